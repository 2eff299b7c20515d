/*
 * Identifies each sound effect, from clicks and countdowns to answer feedback, game end and dialog
 * show or hide.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum SoundKind {
    CLICK,
    COUNTDOWN,
    GOOD_ANSWER,
    DUPLICATE_ANSWER,
    BAD_ANSWER,
    NO_DIAMOND,
    AFTER_TIME_OUT,
    GO,
    LOSS,
    WIN,
    END_GAME,
    BEFORE_TIME_OUT,
    TIME_OUT,
    SHOW_DIALOG,
    HIDE_DIALOG
}
