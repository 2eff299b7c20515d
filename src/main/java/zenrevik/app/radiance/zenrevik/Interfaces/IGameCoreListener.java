/*
 * Callbacks for game actions: show leaderboard or achievements, publish a score, unlock an
 * achievement by ID, start a Level.
 */
package zenrevik.app.radiance.zenrevik.Interfaces;

import zenrevik.app.radiance.zenrevik.Types.Level;

public interface IGameCoreListener
{
    public void showLeaderBoard();

    public void showAchievements();

    public void publishNewScore(int Score);

    public void unlockAchievement(String achievementID);

    public void startGame(Level level);
}
