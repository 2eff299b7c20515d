/*
 * Names each dialog the game can show, from life and level errors to eight tutorial steps.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum DialogMessage {
    NO_LIFE_REMAINING,
    LEVEL_NOT_FOUND,
    LEVEL_NOT_AVAILABLE,
    BASIC_ACCEPT,
    BASIC_CANCEL,
    WATCH_REWARDED_VIDEO,
    EXIT_GAME,
    TUTORIAL1,
    TUTORIAL2,
    TUTORIAL3,
    TUTORIAL4,
    TUTORIAL5,
    TUTORIAL6,
    TUTORIAL7,
    TUTORIAL8
}
