/*
 * Stores each level's best score and star count in the Score table, one row per level_id.
 * addOrUpdateLevelScore reads the existing row for the level and keeps the higher score and the
 * higher star count separately. It then writes the merged row back, or inserts the new entry when
 * the level has no row yet. resetScores empties the table.
 */
package zenrevik.app.radiance.zenrevik.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zenrevik.app.radiance.zenrevik.Types.Score;

public class DAOScore extends DAOBase {
    public DAOScore(Context pContext) {
        super(pContext);
    }

    private void add(Score entry) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.SCORES_LEVELID, entry.getLevelID());
        values.put(DatabaseHandler.SCORES_SCORE, entry.getScore());
        values.put(DatabaseHandler.SCORES_STARS, entry.getStars());

        mDb.insert(DatabaseHandler.TABLE_SCORES, null, values);
    }

    private void remove(int levelID) {
        mDb.delete(DatabaseHandler.TABLE_SCORES, DatabaseHandler.SCORES_LEVELID + " = ?", new String[]{String.valueOf(levelID)});
    }

    /**
     * A null where clause deletes every row.
     */
    private void removeAll() {
        mDb.delete(DatabaseHandler.TABLE_SCORES, null, null);
    }

    private void update(Score scoreEntry) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.SCORES_SCORE, scoreEntry.getScore());
        values.put(DatabaseHandler.SCORES_STARS, scoreEntry.getStars());

        // Rows are matched by level id only, so an update never changes level_id itself.
        mDb.update(DatabaseHandler.TABLE_SCORES, values, DatabaseHandler.SCORES_LEVELID + " = ?",
                new String[]{String.valueOf(scoreEntry.getLevelID())});
    }

    private Score get(int levelID) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + DatabaseHandler.TABLE_SCORES
                        + " WHERE " + DatabaseHandler.SCORES_LEVELID + " = ?",
                new String[]{String.valueOf(levelID)});

        Score res;

        if (cursor.moveToFirst()) {
            res = new Score();
            // Columns are read by position, so this depends on the order level_id, best_score,
            // stars from CREATE_TABLE_SCORES.
            res.setLevelID(cursor.getInt(0));
            res.setScore(cursor.getInt(1));
            res.setStars(cursor.getInt(2));
            cursor.close();
        } else {
            cursor.close();
            res = null;
        }

        return res;
    }

    public Score getLevelScore(int levelID) {
        open();

        return get(levelID);
    }

    public void addOrUpdateLevelScore(Score score) {
        open();

        Score res = get(score.getLevelID());

        // Merges field by field: a stored 120 points with 2 stars and a new 90 points with 3 stars
        // become 120 points with 3 stars.
        if (res != null) {
            if (res.getScore() < score.getScore())
                res.setScore(score.getScore());

            if (res.getStars() < score.getStars())
                res.setStars(score.getStars());
        }

        if (res == null) {
            add(score);
        } else {
            update(res);
        }
    }

    public void resetScores() {
        open();

        removeAll();
    }

}
