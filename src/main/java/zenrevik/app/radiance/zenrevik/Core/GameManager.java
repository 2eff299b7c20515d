/*
 * Tracks the player's lives on top of stored configuration. Both the count and the timestamp at
 * which the next life is due are persisted. Lives are regenerated lazily whenever the current
 * count is requested, not by a timer. A stored next-life value of 0 means no regeneration is
 * pending. Every call goes through the GameCore singleton, so persistence must exist first.
 */
package zenrevik.app.radiance.zenrevik.Core;

import zenrevik.app.radiance.zenrevik.Constants.Constants;

public class GameManager {

    public GameManager () {}

    public int getCurrentLife() {

        int currentLife = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentLife();
        long nextLife = getNextLife();

        if (currentLife >= Constants.MAX_LIFE) {
            if (nextLife != 0) {
                GameCore.getInstance().getGamePersistence().getDAOConfiguration().setNextLife(0L);
            }
            if (currentLife > Constants.MAX_LIFE) {
                GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(Constants.MAX_LIFE);
            }
        }
        else {
            long currentTime = System.currentTimeMillis();
            // Below the cap with nextLife 0, this difference is the whole epoch time, so the count
            // below jumps straight to MAX_LIFE.
            long timeDifference = currentTime - nextLife;

            // Update life
            if (timeDifference >= 0) {
                // The first life is due at nextLife itself, then one more per 20-minute period.
                // E.g. 0 lives, 25 minutes past nextLife: 1,500,000 / 1,200,000 = 1, since long
                // division already floors, plus 1 gives 2 lives.
                int lifeToAdd = (int)Math.floor(timeDifference / Constants.GAME_LIFE_RESPAWN) + 1;
                currentLife = currentLife + lifeToAdd;

                if (currentLife > Constants.MAX_LIFE) {
                    currentLife = Constants.MAX_LIFE;
                }

                GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(currentLife);

                if (currentLife >= Constants.MAX_LIFE) {
                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setNextLife(0L);
                }

                // Calculate next life
                if (currentLife < Constants.MAX_LIFE) {
                    // Moves nextLife to the due time of the following life. In the example: now −
                    // (1,500,000 − 2,400,000) = now + 900,000 ms, i.e. 15 minutes ahead.
                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setNextLife(currentTime - (timeDifference - (lifeToAdd * Constants.GAME_LIFE_RESPAWN)));
                }
            }
        }

        return currentLife;
    }

    public void removeOneLife() {
        int currentLife = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentLife();
        long nextLife = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getNextLife();

        // Premium players and players already at zero keep their count. The respawn clock starts
        // only when none is running, so losing a second life does not push back the first one.
        if (currentLife > 0 && !GameCore.getInstance().getGamePersistence().getDAOConfiguration().isPremium()) {
            currentLife--;

            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(currentLife);

            if (nextLife == 0) {
                GameCore.getInstance().getGamePersistence().getDAOConfiguration().setNextLife(System.currentTimeMillis() + Constants.GAME_LIFE_RESPAWN);
            }
        }
    }

    public long getNextLife() {
        return GameCore.getInstance().getGamePersistence().getDAOConfiguration().getNextLife();
    }

    /**
     * Returns now minus the due time, so the result is negative while waiting, e.g. −300,000 five
     * minutes before the next life.
     */
    public long getTimeInMillisecondsBeforeNextLife() {
        return System.currentTimeMillis() - getNextLife();
    }
}
