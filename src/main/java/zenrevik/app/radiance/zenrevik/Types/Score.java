/*
 * Per-level result counters: score, good, bad and duplicate answer counts, stars, and the level ID
 * they belong to.
 */
package zenrevik.app.radiance.zenrevik.Types;

public class Score
{
    public int getScore() { return mScore; }

    public int getGoodAnswer() { return mGoodAnswer; }

    public int getBadAnswer() { return mBadAnswer; }

    public int getDuplicateAnswer() { return mDuplicateAnswer; }

    public int getStars() { return mStars; }

    public int getLevelID() { return mLevelID; }

    /**
     * Each setter replaces the stored value and does no adding, so callers must pass running
     * totals themselves.
     */
    public void setScore(int Score) { this.mScore = Score; }

    public void setGoodAnswer(int GoodAnswer) { this.mGoodAnswer = GoodAnswer; }

    public void setBadAnswer(int BadAnswer) { this.mBadAnswer = BadAnswer; }

    public void setDuplicateAnswer(int DuplicateAnswer) { this.mDuplicateAnswer = DuplicateAnswer; }

    public void setStars(int Star) { this.mStars = Star; }

    public void setLevelID(int levelID) { this.mLevelID = levelID; }

    private int mScore = 0;
    private int mGoodAnswer = 0;
    private int mBadAnswer = 0;
    private int mDuplicateAnswer = 0;
    private int mStars = 0;
    /**
     * With no initializer it still defaults to 0, like the other counters.
     */
    private int mLevelID;
}
