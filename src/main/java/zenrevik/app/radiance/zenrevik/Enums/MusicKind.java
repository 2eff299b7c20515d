/*
 * Selects which music plays: the menu, game or results track.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum MusicKind {
    MENU,
    GAME,
    RESULTS
}
