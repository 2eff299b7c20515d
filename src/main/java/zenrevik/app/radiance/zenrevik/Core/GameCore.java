package zenrevik.app.radiance.zenrevik.Core;

import android.content.Context;

import zenrevik.app.radiance.zenrevik.Enums.NewGameResult;
import zenrevik.app.radiance.zenrevik.Interfaces.IGameCoreListener;
import zenrevik.app.radiance.zenrevik.Interfaces.ILoadingListener;
import zenrevik.app.radiance.zenrevik.Types.Level;

/**
 * Process-wide singleton that owns the game's subsystems. Its getters return null until
 * initializeGameCore has run.
 */
public class GameCore {

    private Context mContext;
    private GamePersistence mGamePersistence;
    private GameWords mGameWords;
    private GameWorld mGameWorld;
    private GameManager mGameManager;

    private IGameCoreListener mGameCoreListener;

    private static GameCore mInstance = null;

    /**
     * Get the instance and create it if needed
     */
    public static GameCore getInstance() {
        // Creation is not synchronized, so a single instance is guaranteed only while calls come
        // from one thread.
        if(mInstance == null) {
            mInstance = new GameCore();
        }
        return mInstance;
    }

    /**
     * Get current context of application
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Get game persistence
     */
    public GamePersistence getGamePersistence() {
        return mGamePersistence;
    }

    /**
     * Get game words
     */
    public GameWords getGameWords() { return mGameWords; }

    /**
     * Get game worlds & levels
     */
    public GameWorld getGameWorld() {
        return mGameWorld;
    }

    /**
     * Get game manager
     */
    public GameManager getGameManager() {return mGameManager; }

    /**
     * Set listener
     */
    public void setGameCoreListener(IGameCoreListener gameCoreListener) {
        mGameCoreListener = gameCoreListener;
    }

    /**
     * Initialize all objects and elements of Game Core and preload with context
     */
    public void initializeGameCore(Context context, ILoadingListener loadingListener) {
        // Get Context
        this.mContext = context;

        // Declare game manager
        this.mGameManager = new GameManager();
        if (loadingListener != null) loadingListener.onLoadingProgressChanged(1, 4);

        // Declare game persistence
        this.mGamePersistence = new GamePersistence();
        if (loadingListener != null) loadingListener.onLoadingProgressChanged(2, 4);

        // Declare game words
        this.mGameWords = new GameWords();
        if (loadingListener != null) loadingListener.onLoadingProgressChanged(3, 4);

        // Declare game world
        this.mGameWorld = new GameWorld();
        if (loadingListener != null) loadingListener.onLoadingProgressChanged(4, 4);

        // Increment launch count
        mGamePersistence.getDAOConfiguration().incrementLaunchCount();
    }

    /**
     * Start a new game with level ID
     */
    public NewGameResult startNewGame(int levelID) {
        NewGameResult result;

        // Find level
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(levelID);

        // Level not found
        if (level == null) {
            result = NewGameResult.NOT_FOUND;
        }

        // No more life
        else if (mGameManager.getCurrentLife() < 1) {
            result = NewGameResult.NOT_ENOUGH_LIFE;
        }

        // Not available
        else if (mGamePersistence.getDAOProgression().getLevelProgress() < level.getID()) {
            result = NewGameResult.NOT_AVAILABLE;
        }

        // Start Game
        else {
            mGameCoreListener.startGame(level);
            result = NewGameResult.SUCCESS;
        }

        return result;
    }

    /**
     * Unlock achievement
     */
    public void unlockAchievement(String achievementID) {
        mGameCoreListener.unlockAchievement(achievementID);
    }

    /**
     * Publish new score
     */
    public void publishNewScore(int score) {
        mGameCoreListener.publishNewScore(score);
    }

    /**
     * Show Leader Board
     */
    public void showLeaderBoard() {
        mGameCoreListener.showLeaderBoard();
    }

    /**
     * Show Achievements
     */
    public void showAchievements() {
        mGameCoreListener.showAchievements();
    }
}
