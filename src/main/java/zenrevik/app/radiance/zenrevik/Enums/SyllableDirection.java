/*
 * Where the syllable must sit in a word: at the beginning, at the end, or chosen at random.
 */
package zenrevik.app.radiance.zenrevik.Enums;

public enum SyllableDirection {
    AT_THE_BEGINNING,
    AT_THE_END,
    RANDOM
}
