/*
 * Defines the schema, seed data and open helper for the game's SQLite database, and hands out one
 * shared instance. The DAO classes build their queries from the table and column name constants.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, which creates four tables and
 * inserts default rows. It calls onUpgrade when VERSION is higher than the stored version, which
 * drops every table and runs onCreate again. A VERSION change therefore resets scores, progress,
 * settings and statistics to their defaults.
 */
package zenrevik.app.radiance.zenrevik.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static DatabaseHandler mInstance = null;
    public static final String TABLE_SCORES = "Score";
    public static final String SCORES_LEVELID = "level_id";
    public static final String SCORES_SCORE = "best_score";
    public static final String SCORES_STARS = "stars";
    public static final String TABLE_PROGRESSION = "Progression";
    public static final String PROGRESSION_CURRENTLEVEL = "current_level";
    public static final String TABLE_CONFIGURATION = "Configuration";
    public static final String CONFIGURATION_NAME = "name";
    public static final String CONFIGURATION_VALUE = "value";
    public static final String TABLE_STATISTICS = "Statistics";
    public static final String STATISTICS_NAME = "name";
    public static final String STATISTICS_VALUE = "value";

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, and a higher
     * value here triggers onUpgrade on the next open.
     */
    protected static final int VERSION = 41;
    protected static final String DATABASE_NAME = "database.db";
    public static final String CREATE_TABLE_SCORES = "CREATE TABLE " + TABLE_SCORES + " ("
            + SCORES_LEVELID + " INTEGER, "
            + SCORES_SCORE + " INTEGER, "
            + SCORES_STARS + " INTEGER"
            + ");";

    public static final String DROP_TABLE_SCORES = "DROP TABLE IF EXISTS " + TABLE_SCORES + ";";

    public static final String CREATE_TABLE_PROGRESSION = "CREATE TABLE " + TABLE_PROGRESSION + " ("
            + PROGRESSION_CURRENTLEVEL + " INTEGER"
            + ");";

    public static final String DROP_TABLE_PROGRESSION = "DROP TABLE IF EXISTS " + TABLE_PROGRESSION + ";";

    /**
     * Both columns are declared INTEGER yet hold names and text values. Under SQLite type
     * affinity, text that looks like an integer, such as '0', is stored as an integer, while other
     * text such as 'True' stays text. getString returns either one as a string.
     */
    public static final String CREATE_TABLE_CONFIGURATION = "CREATE TABLE " + TABLE_CONFIGURATION + " ("
            + CONFIGURATION_NAME + " INTEGER" + ", "
            + CONFIGURATION_VALUE + " INTEGER"
            + ");";

    public static final String DROP_TABLE_CONFIGURATION = "DROP TABLE IF EXISTS " + TABLE_CONFIGURATION + ";";

    public static final String CREATE_TABLE_STATISTICS = "CREATE TABLE " + TABLE_STATISTICS + " ("
            + STATISTICS_NAME + " INTEGER" + ", "
            + STATISTICS_VALUE + " INTEGER"
            + ");";

    public static final String DROP_TABLE_STATISTICS = "DROP TABLE IF EXISTS " + TABLE_STATISTICS + ";";
    /**
     * These INSERTs list no columns, so each value pair depends on the column order name, value
     * from the CREATE statements above.
     */
    public static final String DEFAULT_CONFIGURATION_SOUNDS = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_SOUNDS + "', '" + "True" + "')";
    public static final String DEFAULT_CONFIGURATION_MUSICS = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_MUSICS + "', '" + "True" + "')";
    public static final String DEFAULT_CONFIGURATION_PREMIUM = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_PREMIUM + "', '" + "False" + "')";
    public static final String DEFAULT_CONFIGURATION_LAUNCH_COUNT = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_LAUNCH_COUNT + "', " + 0 + ")";
    /**
     * A fresh database starts with 10 diamonds; the 0 fallback in getCurrentDiamond applies only
     * if this row is missing.
     */
    public static final String DEFAULT_CONFIGURATION_DIAMOND_COUNT = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_DIAMOND_COUNT + "', " + 10 + ")";
    public static final String DEFAULT_CONFIGURATION_CURRENT_LIFE = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_CURRENT_LIFE + "', " + Constants.MAX_LIFE + ")";
    public static final String DEFAULT_CONFIGURATION_NEXT_LIFE = "INSERT INTO " + TABLE_CONFIGURATION + " VALUES ('" + Constants.CONFIGURATION_NEXT_LIFE + "', '0')";
    public static final String DEFAULT_STATISTICS_TOTAL_SCORE = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_SCORE + "', " + 0 + ")";
    public static final String DEFAULT_STATISTICS_TOTAL_GOOD_WORDS = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_GOOD_WORDS + "', " + 0 + ")";
    public static final String DEFAULT_STATISTICS_TOTAL_BAD_WORDS = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_BAD_WORDS + "', " + 0 + ")";
    public static final String DEFAULT_STATISTICS_TOTAL_DUPLICATE_WORDS = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_DUPLICATE_WORDS + "', " + 0 + ")";
    public static final String DEFAULT_STATISTICS_TOTAL_TIMEOUT_WORDS = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_TIMEOUT_WORDS + "', " + 0 + ")";
    public static final String DEFAULT_STATISTICS_TOTAL_GAMES = "INSERT INTO " + TABLE_STATISTICS + " VALUES ('" + Constants.STATISTICS_TOTAL_GAMES + "', " + 0 + ")";
    /**
     * Seeding one row means DAOProgression sees level 0 rather than its -1 empty marker on a fresh
     * database.
     */
    public static final String DEFAULT_PROGRESSION = "INSERT INTO " + TABLE_PROGRESSION + " VALUES (0)";

    /**
     * Created lazily on first call from the context held by GameCore, so GameCore must be able to
     * supply its context before any database access. Later calls return the same object.
     */
    public static DatabaseHandler getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseHandler(
                    GameCore.getInstance().getContext(),
                    DatabaseHandler.DATABASE_NAME,
                    null,
                    DatabaseHandler.VERSION);
        }
        return mInstance;
    }

    /**
     * Only forwards to SQLiteOpenHelper; the database file is opened or created later, when a
     * readable or writable database is first requested.
     */
    public DatabaseHandler(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before the seed inserts that target them.
        db.execSQL(CREATE_TABLE_SCORES);
        db.execSQL(CREATE_TABLE_PROGRESSION);
        db.execSQL(CREATE_TABLE_CONFIGURATION);
        db.execSQL(CREATE_TABLE_STATISTICS);

        db.execSQL(DEFAULT_CONFIGURATION_SOUNDS);
        db.execSQL(DEFAULT_CONFIGURATION_MUSICS);
        db.execSQL(DEFAULT_CONFIGURATION_LAUNCH_COUNT);
        db.execSQL(DEFAULT_CONFIGURATION_DIAMOND_COUNT);
        db.execSQL(DEFAULT_CONFIGURATION_CURRENT_LIFE);
        db.execSQL(DEFAULT_CONFIGURATION_NEXT_LIFE);
        db.execSQL(DEFAULT_CONFIGURATION_PREMIUM);

        // These are the same six statistic rows that DAOStatistics.resetStatistics re-inserts.
        db.execSQL(DEFAULT_STATISTICS_TOTAL_SCORE);
        db.execSQL(DEFAULT_STATISTICS_TOTAL_GOOD_WORDS);
        db.execSQL(DEFAULT_STATISTICS_TOTAL_BAD_WORDS);
        db.execSQL(DEFAULT_STATISTICS_TOTAL_DUPLICATE_WORDS);
        db.execSQL(DEFAULT_STATISTICS_TOTAL_TIMEOUT_WORDS);
        db.execSQL(DEFAULT_STATISTICS_TOTAL_GAMES);

        db.execSQL(DEFAULT_PROGRESSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE IF EXISTS lets the upgrade succeed even when a table is absent. onCreate then
        // rebuilds the schema and reseeds the defaults, so no data from the older database
        // survives.
        db.execSQL(DROP_TABLE_SCORES);
        db.execSQL(DROP_TABLE_PROGRESSION);
        db.execSQL(DROP_TABLE_CONFIGURATION);
        db.execSQL(DROP_TABLE_STATISTICS);

        onCreate(db);
    }
}
