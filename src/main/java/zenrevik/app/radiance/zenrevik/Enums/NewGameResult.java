/*
 * Outcome of starting a new game: success, or one of three refusal reasons.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum NewGameResult {
    SUCCESS,
    NOT_ENOUGH_LIFE,
    NOT_FOUND,
    NOT_AVAILABLE
}
