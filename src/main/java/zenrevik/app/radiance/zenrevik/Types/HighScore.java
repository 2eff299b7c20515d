/*
 * Record of one high score: a long date value, player name, score and level ID, each set and read
 * separately.
 */
package zenrevik.app.radiance.zenrevik.Types;

public class HighScore
{
    private long mDate;

    public long getDate() { return mDate; }

    public String getPlayer() { return mPlayer; }

    public int   getScore() { return mScore; }

    public int   getLevelID() { return mLevelID; }

    public void setDate(long Date)
    {
        mDate = Date;
    }

    public void setPlayer(String Player)
    {
        mPlayer = Player;
    }

    public void setScore(int Score)
    {
        mScore = Score;
    }

    public void setLevelID(int LevelID)
    {
        mLevelID = LevelID;
    }

    /**
     * These fields are declared after the accessors and stay null or zero until their setters run.
     */
    private String mPlayer;
    private int mScore;
    private int mLevelID;
}
