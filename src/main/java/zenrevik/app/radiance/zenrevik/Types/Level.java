/*
 * Describes one level: ID, game mode, objective mode and amount, time and round limits, syllable
 * direction, and an ordered list of syllables built up through addSyllable. int fields default to
 * 0 and the enum fields to null until set.
 */
package zenrevik.app.radiance.zenrevik.Types;

import java.util.ArrayList;

import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;

public class Level
{
    private int        mID;
    private GameMode    mGameMode;
    /**
     * Initialized at declaration, so the list is never null, even before any syllable is added.
     */
    private ArrayList<String> mSyllables = new ArrayList<>();
    private SyllableDirection mSyllableDirection;
    private int        mObjective;
    private int        mMaxTime;
    private int        mMaxRound;
    private ObjectiveMode mObjectiveMode;

    public Level()
    {
        mSyllables.clear();

    }

    public int getID() { return mID; }

    public GameMode getGameMode() { return mGameMode; }

    /**
     * Returns the level's own list, not a copy, so changes made by the caller alter this level.
     */
    public ArrayList<String> getSyllables() { return mSyllables;  }

    public SyllableDirection getSyllableDirection() { return mSyllableDirection; }

    public int getObjective() { return mObjective; }

    public int getMaxTime() { return mMaxTime; }

    public int getMaxRound() { return mMaxRound; }

    public ObjectiveMode getObjectiveMode() { return mObjectiveMode; }

    public void setID(int ID) { this.mID = ID; }

    public void setGameMode(GameMode GameMode) { this.mGameMode = GameMode; }

    /**
     * Appends to the end of the list, keeping insertion order, and duplicates are not rejected.
     */
    public void addSyllable(String Syllable) { mSyllables.add(Syllable); }

    public void setSyllableDirection(SyllableDirection SyllableDirection) { this.mSyllableDirection = SyllableDirection; }

    public void setObjective(int Objective) { this.mObjective = Objective; }

    public void setMaxTime(int MaxTime) { this.mMaxTime = MaxTime; }

    public void setMaxRound(int MaxRound) { this.mMaxRound = MaxRound; }

    public void setObjectiveMode(ObjectiveMode ObjectiveMode) { this.mObjectiveMode = ObjectiveMode; }
}
