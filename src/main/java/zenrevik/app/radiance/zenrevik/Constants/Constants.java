/*
 * Shared static values: asset paths for each language's world, level, word and joke files, and key
 * names for configuration and statistics entries. It also holds rule numbers for lives, stars and
 * diamonds, and service identifiers. GameManager reads MAX_LIFE and GAME_LIFE_RESPAWN. GameSounds
 * reads the sounds and musics keys and treats their stored values as booleans.
 */
package zenrevik.app.radiance.zenrevik.Constants;

public class Constants {

    public static String GAME_NAME = "QUIZR";

    public static String FILE_WORLDS_FR = "worlds/worlds_fr.xml";
    public static String FILE_LEVELS_FR = "worlds/levels_fr.xml";
    public static String FILE_WORDS_FR = "words/words_fr.txt";
    public static String FILE_JOKES_FR = "jokes/jokes_fr.txt";

    public static String FILE_WORLDS_EN = "worlds/worlds_en.xml";
    public static String FILE_LEVELS_EN = "worlds/levels_en.xml";
    public static String FILE_WORDS_EN = "words/words_en.txt";
    public static String FILE_JOKES_EN = "jokes/jokes_en.txt";

    // Configurations
    public static String CONFIGURATION_SOUNDS = "sounds";
    public static String CONFIGURATION_MUSICS = "musics";
    public static String CONFIGURATION_LAUNCH_COUNT = "launch_count";
    public static String CONFIGURATION_DIAMOND_COUNT = "diamond_count";
    public static String CONFIGURATION_CURRENT_LIFE = "current_life";
    public static String CONFIGURATION_NEXT_LIFE = "next_life";
    public static String CONFIGURATION_PREMIUM = "premium";

    // Statistics
    public static String STATISTICS_TOTAL_SCORE = "stat_total_score";
    public static String STATISTICS_TOTAL_GOOD_WORDS = "stat_total_good_words";
    public static String STATISTICS_TOTAL_BAD_WORDS = "stat_total_bad_words";
    public static String STATISTICS_TOTAL_DUPLICATE_WORDS = "stat_total_duplicate_words";
    public static String STATISTICS_TOTAL_TIMEOUT_WORDS = "stat_total_timeout_words";
    public static String STATISTICS_TOTAL_GAMES = "stat_total_games";

    /**
     * Time needed to regain one life: 1 × 20 × 60 × 1000 = 1,200,000 ms, i.e. 20 minutes. The
     * product is computed in int before widening to long, and it fits.
     */
    public static long GAME_LIFE_RESPAWN = 1 * 20 * 60 * 1000;

    // Game Rules
    public static double GAME_2_STARS_MULTIPLIER = 1.25;
    public static double GAME_3_STARS_MULTIPLIER = 1.5;

    /**
     * Upper bound on lives; GameManager clamps the stored count to this and clears the next-life
     * timestamp once it is reached.
     */
    public static int MAX_LIFE = 3;

    public static int REQUIRED_DIAMONDS_TO_REPLENISH_LIFE = 3;
    public static int REQUIRED_DIAMONDS_TO_USE_JOKER = 1;

    // Chartboost
    public static String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    public static String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

    public static int CHARTBOOST_DIAMOND_GIVEN = 2;
    public static int CHARTBOOST_LIFE_GIVEN = 1;

    // Mixpanel
    public static String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
}
