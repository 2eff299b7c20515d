/*
 * Whether a level's goal is a minimum score or a minimum number of words.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum ObjectiveMode {
    MINIMUM_SCORE,
    MINIMUM_WORD
}
