/*
 * Four game modes that pair many or one syllable with or without a timer.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum GameMode {
    MANY_SYLLABLES_WITH_TIMER,
    MANY_SYLLABLES_WITHOUT_TIMER,
    ONE_SYLLABLE_WITH_TIMER,
    ONE_SYLLABLE_WITHOUT_TIMER
}
