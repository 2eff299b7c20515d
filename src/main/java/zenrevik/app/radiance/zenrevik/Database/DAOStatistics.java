/*
 * Keeps running game totals as name/value rows in the Statistics table and exposes them as typed
 * getters and setters. Reads go through getValue, which opens the database and queries by name,
 * and writes go through addOrUpdateStatistic. The setters store absolute totals, so a caller adds
 * to a count by reading it with a getter and writing back the sum. resetStatistics clears the
 * table and restores the same six zero rows that DatabaseHandler.onCreate seeds.
 */
package zenrevik.app.radiance.zenrevik.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zenrevik.app.radiance.zenrevik.Constants.Constants;

public class DAOStatistics extends DAOBase {
    public DAOStatistics(Context pContext) {
        super(pContext);
    }

    /**
     * Inserts without checking, and a repeated name would create a second row, so writes go
     * through addOrUpdateStatistic, which looks the name up first.
     */
    private void add(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.STATISTICS_NAME, name);
        values.put(DatabaseHandler.STATISTICS_VALUE, value);

        mDb.insert(DatabaseHandler.TABLE_STATISTICS, null, values);
    }

    private void remove(String name) {
        mDb.delete(DatabaseHandler.TABLE_STATISTICS, DatabaseHandler.STATISTICS_NAME + " = ?", new String[]{name});
    }

    /**
     * A null where clause deletes every row, including the six seeded totals that resetStatistics
     * then restores.
     */
    private void removeAll() {
        mDb.delete(DatabaseHandler.TABLE_STATISTICS, null, null);
    }

    private void update(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.STATISTICS_VALUE, value);

        mDb.update(DatabaseHandler.TABLE_STATISTICS, values, DatabaseHandler.STATISTICS_NAME + " = ?", new String[]{name});
    }

    /**
     * Returns the first matching row's value as text, or null when no row has that name; the
     * cursor is closed on both paths.
     */
    private String get(String name) {
        Cursor cursor = mDb.rawQuery("SELECT " + DatabaseHandler.STATISTICS_VALUE + " FROM " + DatabaseHandler.TABLE_STATISTICS +
                " WHERE " + DatabaseHandler.STATISTICS_NAME + " = ?", new String[]{name});

        String res;

        if (cursor.moveToFirst()) {
            res = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
            res = null;
        }

        return res;
    }

    /**
     * Calls open() before the private get, which uses mDb without opening it; every typed getter
     * below reads through here.
     */
    public String getValue(String name) {
        open();

        return get(name);
    }

    /**
     * Writes to the Statistics table. It inserts when the name is absent
     * and otherwise updates every row with that name.
     */
    public void addOrUpdateStatistic(String name, String value) {
        open();

        String res = get(name);

        if (res == null)
            add(name, value);
        else
            update(name, value);
    }

    public void resetStatistics() {
        open();

        // The delete must run first: the default statements are plain INSERTs and the table has no
        // unique constraint, so without it each reset would add a second row for every name.
        removeAll();

        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_GAMES);
        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_SCORE);
        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_GOOD_WORDS);
        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_BAD_WORDS);
        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_DUPLICATE_WORDS);
        mDb.execSQL(DatabaseHandler.DEFAULT_STATISTICS_TOTAL_TIMEOUT_WORDS);
    }

    public int getTotalScore() {
        int score;
        String scoreS = getValue(Constants.STATISTICS_TOTAL_SCORE);
        // Integer.valueOf throws NumberFormatException if the stored text is not a decimal
        // integer; a missing row reads as 0. The getters below follow the same pattern.
        score = (scoreS != null) ? Integer.valueOf(scoreS) : 0;

        return score;
    }

    public int getTotalGames() {
        int games;
        String gamesS = getValue(Constants.STATISTICS_TOTAL_GAMES);
        games = (gamesS != null) ? Integer.valueOf(gamesS) : 0;

        return games;
    }

    public int getTotalGoodWords() {
        int words;
        String wordsS = getValue(Constants.STATISTICS_TOTAL_GOOD_WORDS);
        words = (wordsS != null) ? Integer.valueOf(wordsS) : 0;

        return words;
    }

    public int getTotalBadWords() {
        int words;
        String wordsS = getValue(Constants.STATISTICS_TOTAL_BAD_WORDS);
        words = (wordsS != null) ? Integer.valueOf(wordsS) : 0;

        return words;
    }

    public int getTotalDuplicateWords() {
        int words;
        String wordsS = getValue(Constants.STATISTICS_TOTAL_DUPLICATE_WORDS);
        words = (wordsS != null) ? Integer.valueOf(wordsS) : 0;

        return words;
    }

    public int getTotalTimeOutWords() {
        int words;
        String wordsS = getValue(Constants.STATISTICS_TOTAL_TIMEOUT_WORDS);
        words = (wordsS != null) ? Integer.valueOf(wordsS) : 0;

        return words;
    }

    /**
     * Integer division truncates: 250 points over 30 good words returns 8. With no good words it
     * returns 0 instead of dividing by zero.
     */
    public int getAverageScorePerWord() {
        int score = getTotalScore();
        int words = getTotalGoodWords();

        return words != 0 ? score / words : 0;
    }

    public void setTotalScore(int score) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_SCORE, String.valueOf(score));
    }

    public void setTotalGoodWords(int words) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_GOOD_WORDS, String.valueOf(words));
    }

    public void setTotalBadWords(int words) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_BAD_WORDS, String.valueOf(words));
    }

    public void setTotalDuplicateWords(int words) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_DUPLICATE_WORDS, String.valueOf(words));
    }

    public void setTotalTimeOutWords(int words) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_TIMEOUT_WORDS, String.valueOf(words));
    }

    public void setTotalGames(int games) {
        addOrUpdateStatistic(Constants.STATISTICS_TOTAL_GAMES, String.valueOf(games));
    }
}
