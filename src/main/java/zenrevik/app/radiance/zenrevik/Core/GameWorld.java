/*
 * Builds the in-memory catalogue of worlds and their levels from two XML assets, chosen as French
 * or English by the device language. The constructor parses the worlds file first and then the
 * levels file, attaching each level to the world whose id equals the level's world_id, so the
 * worlds must exist before the levels are read. Parse errors are logged rather than thrown,
 * leaving whatever was read up to that point. The lookup methods scan the worlds and their levels
 * linearly. isWorldUnlocked compares the stored level progress, obtained through GameCore, with
 * the level ids of one world.
 */
package zenrevik.app.radiance.zenrevik.Core;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

public class GameWorld
{
    /**
     * Worlds appear in the order of the worlds file. Each World holds its own level list, which
     * loadLevels fills and clears.
     */
    private ArrayList<World> mWorlds;


    public GameWorld()
    {
        // array init
        mWorlds = new ArrayList<World>();

        // load data
        loadWorlds();
        // This order is required: loadLevels only attaches levels to worlds already in mWorlds, so
        // running it first would drop every level.
        loadLevels();
    }

    /**
     * Load worlds from xml file
     */
    private void loadWorlds()
    {
        InputStream     worldsStream = null;
        XmlPullParser   worldsParser = null;

        // get language
        Locale locale    = Locale.getDefault();

        String fileWorlds = Constants.FILE_WORLDS_EN;


        // set language file
        if(locale.getLanguage().equalsIgnoreCase("fr"))
            fileWorlds = Constants.FILE_WORLDS_FR;

        // clear old data
        mWorlds.clear();

        try
        {
            // get xml factory object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // new parser
            worldsParser = factory.newPullParser();

            // get worlds file
            worldsStream = GameCore.getInstance().getContext().getResources().getAssets().open(fileWorlds);

            // set parser
            worldsParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser determine the encoding from the document itself.
            worldsParser.setInput(worldsStream, null);

            int eventType = worldsParser.next();

            World world = null;

            // read xml file
            while (eventType != XmlPullParser.END_DOCUMENT)
            {

                // Only start and end tags matter here. Text is read through nextText when a known
                // child tag starts, and other events are skipped.
                switch (eventType)
                {
                    // tags
                    case  XmlPullParser.START_TAG:

                        String currentTagName = worldsParser.getName();

                            // xml
                        if(currentTagName.equalsIgnoreCase("world"))
                        {
                            // Each <world> start begins a fresh object. Child tags met before the
                            // first <world> are ignored because world is still null.
                            world = new World();
                        }
                        else
                        {
                            if(world != null)
                            {
                                // id
                                if(currentTagName.equalsIgnoreCase("id"))
                                {
                                    // A non-numeric id makes Integer.valueOf throw, which jumps to
                                    // the catch and stops parsing. Worlds already completed remain
                                    // in the list.
                                    world.setID(Integer.valueOf(worldsParser.nextText()));
                                }
                                else
                                    // name
                                    if(currentTagName.equalsIgnoreCase("name"))
                                    {
                                        world.setName(worldsParser.nextText());
                                    }
                                    else
                                    // color1
                                    if(currentTagName.equalsIgnoreCase("color1"))
                                    {
                                        world.setColor1(worldsParser.nextText());
                                    }
                                    else
                                    // color2
                                    if(currentTagName.equalsIgnoreCase("color2"))
                                    {
                                        world.setColor2(worldsParser.nextText());
                                    }
                                    else
                                    // color3
                                    if(currentTagName.equalsIgnoreCase("color3"))
                                    {
                                        world.setColor3(worldsParser.nextText());
                                    }
                                    else
                                    // color4
                                    if(currentTagName.equalsIgnoreCase("color4"))
                                    {
                                        world.setColor4(worldsParser.nextText());
                                    }
                            }
                        }

                        break;

                    case  XmlPullParser.END_TAG:

                        // A world is added only at its closing tag, so a world interrupted by a
                        // parse error is never added.
                        if(worldsParser.getName().equalsIgnoreCase("world"))
                        {
                            // add world to worlds
                            if(world != null)
                                mWorlds.add(world);
                        }

                        break;
                }


                eventType = worldsParser.next();
            }

        }
        catch (Exception e)
        {
            // Only logged, so a partial or empty catalogue is possible and the later lookups
            // simply return null or false.
            Log.e(Constants.GAME_NAME, "GameWorld->loadWorlds --- Exception : " + e.toString());
        }
        finally
        {
            try
            {
                if(worldsStream != null)
                    worldsStream.close();
            }
            catch (Exception e)
            {
                Log.e(Constants.GAME_NAME, "GameWords->loadWorlds --- Exception : " + e.toString());
            }
        }
    }

    /**
     * load levels from xml file
     */
    public void loadLevels()
    {
        // Public so levels can be reloaded. It clears and refills the levels of the worlds already
        // loaded, but does not reload the worlds.
        int worldIndex = 0;

        InputStream levelsStream = null;

        XmlPullParser levelsParser = null;

        // get language
        Locale locale    = Locale.getDefault();

        String fileLevels = Constants.FILE_LEVELS_EN;

        // set language file
        if(locale.getLanguage().equalsIgnoreCase("fr"))
            fileLevels = Constants.FILE_LEVELS_FR;

        // clear levels (of current worlds)
        for(worldIndex = 0; worldIndex <= (mWorlds.size() - 1); worldIndex++)
        {
            // Clearing first keeps a second call from adding every level twice.
            mWorlds.get(worldIndex).clearLevels();
        }

        try
        {
            // get xml factory object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // new parser
            levelsParser = factory.newPullParser();

            // get levels file
            levelsStream = GameCore.getInstance().getContext().getResources().getAssets().open(fileLevels);

            // set parser
            levelsParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            levelsParser.setInput(levelsStream, null);

            int eventType = levelsParser.next();

            Level level = null;
            int i = 0;

            // Holds the last world_id read. It is not reset at each <level>, so a level without
            // its own world_id goes to the same world as the level before it.
            int worldId = -1;

            // read xml file
            while (eventType != XmlPullParser.END_DOCUMENT)
            {

                switch (eventType)
                {
                    // tags
                    case  XmlPullParser.START_TAG:

                        String currentTagName = levelsParser.getName();

                        // xml
                        if(currentTagName.equalsIgnoreCase("level"))
                        {
                            level = new Level();
                        }
                        else
                        {

                            // if level
                            if(level != null)
                            {
                                // id
                                if(currentTagName.equalsIgnoreCase("id")) {
                                    level.setID(Integer.valueOf(levelsParser.nextText()));
                                }

                                // worldId
                                if(currentTagName.equalsIgnoreCase("world_id")) {
                                    worldId = Integer.valueOf(levelsParser.nextText());
                                }
                                else
                                    // gameMode
                                    if(currentTagName.equalsIgnoreCase("game_mode")) {
                                        // GameMode.valueOf needs the exact constant name. Unknown
                                        // text throws IllegalArgumentException, which ends the
                                        // whole load in the catch below.
                                        level.setGameMode(GameMode.valueOf(levelsParser.nextText()));
                                    }
                                    else
                                    // objectiveMode
                                    if(currentTagName.equalsIgnoreCase("objective_mode")) {
                                        level.setObjectiveMode(ObjectiveMode.valueOf(levelsParser.nextText()));
                                    }
                                    else
                                    // syllableDirection
                                    if(currentTagName.equalsIgnoreCase("syllable_direction")) {
                                        level.setSyllableDirection(SyllableDirection.valueOf(levelsParser.nextText()));
                                    }
                                    else
                                    // syllable
                                    if(currentTagName.equalsIgnoreCase("syllable")) {
                                        // Syllable tags accumulate, so one level can carry several
                                        // syllables.
                                        level.addSyllable(levelsParser.nextText());
                                    }
                                    else
                                    // objective
                                    if(currentTagName.equalsIgnoreCase("objective")) {
                                        level.setObjective(Integer.valueOf(levelsParser.nextText()));
                                    }
                                    else
                                    // maxTime
                                    if(currentTagName.equalsIgnoreCase("max_time")) {
                                        level.setMaxTime(Integer.valueOf(levelsParser.nextText()));
                                    }
                                    else
                                    // maxRound
                                    if(currentTagName.equalsIgnoreCase("max_round")) {
                                        level.setMaxRound(Integer.valueOf(levelsParser.nextText()));
                                    }
                            }
                        }


                        break;

                    case  XmlPullParser.END_TAG:

                        if(levelsParser.getName().equalsIgnoreCase("level"))
                        {
                            // add level to levels
                            if(level != null)
                            {
                                // look in all worlds
                                for(worldIndex = 0; worldIndex <= (mWorlds.size() - 1); worldIndex++)
                                {
                                    // if the world is found
                                    if(mWorlds.get(worldIndex).getID() == worldId)
                                    {
                                        // add level
                                        mWorlds.get(worldIndex).addLevel(level);

                                        i++;
                                    }
                                }
                            }
                        }

                        break;
                }


                eventType = levelsParser.next();
            }

        }
        catch (Exception e)
        {
            // Levels attached before the error stay, and the rest of the file is skipped.
            Log.e(Constants.GAME_NAME, "GameWorld->loadLevels --- Exception : " + e.toString());
        }
        finally
        {
            try
            {
                if(levelsStream != null)
                    levelsStream.close();
            }
            catch (Exception e)
            {
                Log.e(Constants.GAME_NAME, "GameWords->loadLevels --- Exception : " + e.toString());
            }
        }
    }

    /**
     * Gets max level id.
     *
     * @return max level id
     */
    public int getMaxLevelID()
    {
        // Starting from 0 means an empty catalogue, or one with only non-positive ids, yields 0.
        // For example, worlds holding levels 1–5 and 6–10 give 10.
        int levelIDMax = 0;

        int worldIndex = 0;
        int levelIndex = 0;


        for(worldIndex = 0; worldIndex <= (mWorlds.size()-1); worldIndex++)
        {
            for(levelIndex = 0; levelIndex<= (mWorlds.get(worldIndex).getLevels().size()-1); levelIndex++)
            {
                // max
                if(mWorlds.get(worldIndex).getLevels().get(levelIndex).getID() > levelIDMax)
                {
                    levelIDMax = mWorlds.get(worldIndex).getLevels().get(levelIndex).getID();
                }
            }
        }

        return  levelIDMax;
    }

    public World getWorldByID(int worldID)
    {
        World world = null;

        int worldIndex = 0;

        for(worldIndex = 0; worldIndex <= (mWorlds.size() - 1); worldIndex++)
        {
            // Returns the first world with this id, or null when none matches.
            if(mWorlds.get(worldIndex).getID() == worldID)
            {
                world = mWorlds.get(worldIndex);

                break;
            }
        }

        return world;
    }

    public World getWorldByLevel(Level level)
    {
        World world = null;

        int worldIndex = 0;

        for(worldIndex = 0; worldIndex <= (mWorlds.size() - 1); worldIndex++)
        {
            // Returns the first world whose containsLevel accepts the level, or null if none does.
            if(mWorlds.get(worldIndex).containsLevel(level))
            {
                world = mWorlds.get(worldIndex);

                break;
            }
        }

        return world;
    }

    public Level getLevelByID(int levelID)
    {
        Level level = null;

        int worldIndex = 0;

        for(worldIndex = 0; worldIndex <= (mWorlds.size() - 1); worldIndex++)
        {
            // Delegates to each world in order and stops at the first non-null result. The result
            // is null when no world has the id.
            level = mWorlds.get(worldIndex).getLevelByID(levelID);

            if(level != null)
            {
                break;
            }
        }

        return level;
    }


    /**
     *
     * @return Worlds count
     */
    public int getWorldCount()
    {
        return mWorlds.size();
    }

    /**
     *
     * @return true if the world is unlocked
     */
    public boolean isWorldUnlocked(int worldID)
    {
        boolean unlocked = false;

        // index < worlds count
        if(worldID <= (getWorldCount()-1))
        {
            int levelIndex = 0;

            // get level progress (unlock worlds depending on progress)
            int currentLevel = GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress();

            // for each currentWorld levels
            for(levelIndex = 0; levelIndex <= (mWorlds.get(worldID).getLevels().size()-1); levelIndex++)
            {
                // if a level of this world has already been reached
                if(mWorlds.get(worldID).getLevels().get(levelIndex).getID() <= currentLevel)
                {
                    unlocked = true;

                    break;
                }
            }
        }

        return unlocked;
    }

}
