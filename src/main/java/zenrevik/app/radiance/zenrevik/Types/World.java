/*
 * Groups Levels under a world with an ID, a name and four colour strings. Levels are appended with
 * addLevel and found either by ID (getLevelByID) or by object identity (containsLevel).
 */
package zenrevik.app.radiance.zenrevik.Types;

import java.util.ArrayList;

public class World
{
    private int             mID;
    private String          mName;
    private String          mColor1;
    private String          mColor2;
    private String          mColor3;
    private String          mColor4;

    /**
     * Created at declaration and emptied only by clearLevels, so this list is never null.
     */
    private ArrayList<Level> mLevels = new ArrayList<Level>();

    public World()
    {

    }

    /**
     * Sets every field except the levels, which start empty.
     */
    public World(int ID, String Name, String color1, String color2, String color3, String color4)
    {
        mID = ID;
        mName = Name;
        mColor1 = color1;
        mColor2 = color2;
        mColor3 = color3;
        mColor4 = color4;
    }

    public int getID() { return mID; }

    public String getName() { return mName; }

    public String getColor1() { return mColor1; }

    public String getColor2() { return mColor2; }

    public String getColor3() { return mColor3; }

    public String getColor4() { return mColor4; }

    /**
     * Returns the live list, so the caller's additions or removals change this world.
     */
    public ArrayList<Level> getLevels() { return mLevels; }



    public void setID(int ID) { this.mID = ID; }

    public void setName(String Name) { this.mName = Name; }

    public void setColor1(String Color1) { this.mColor1 = Color1; }

    public void setColor2(String Color2) { this.mColor2 = Color2; }

    public void setColor3(String Color3) { this.mColor3 = Color3;}

    public void setColor4(String Color4) { this.mColor4 = Color4; }

    public void addLevel(Level level) { mLevels.add(level); }

    public void clearLevels() { mLevels.clear(); }

    /**
     * Linear scan that returns the first Level whose ID matches, or null if none does. With IDs
     * [3, 5, 5], a lookup for 5 returns the second element.
     */
    public Level getLevelByID(int ID)
    {
        Level result = null;

        // On an empty list size() - 1 is -1, so the loop body never runs.
        for (int i = 0; i <= mLevels.size() - 1; i++)
        {
            if (mLevels.get(i).getID() == ID)
            {
                result = mLevels.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Compares references with ==, so a separate Level with identical fields gives false.
     */
    public boolean containsLevel(Level level)
    {
        boolean result = false;

        for (int i = 0; i <= mLevels.size() - 1; i++)
        {
            if (mLevels.get(i) == level)
            {
                result = true;
                break;
            }
        }
        return result;
    }
}
