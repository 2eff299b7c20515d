/*
 * Result codes for an answer check: good, wrong, duplicate, timed out or short of diamonds.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum MessageResult {
    GOOD_ANSWER,
    WRONG_ANSWER,
    DUPLICATE_ANSWER,
    TIME_OUT,
    NOT_ENOUGH_DIAMOND
}
