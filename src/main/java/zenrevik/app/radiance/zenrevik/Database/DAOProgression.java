/*
 * Keeps the player's current level in the single-column Progression table, which onCreate seeds
 * with one row holding 0. Public methods call open(), read the first row with -1 meaning the table
 * is empty, then insert or overwrite.
 */
package zenrevik.app.radiance.zenrevik.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DAOProgression extends DAOBase {
    public DAOProgression(Context pContext) {
        super(pContext);
    }

    private void add(int currentLevel) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.PROGRESSION_CURRENTLEVEL, currentLevel);
        mDb.insert(DatabaseHandler.TABLE_PROGRESSION, null, values);
    }

    private void remove(int levelID) {
        mDb.execSQL("SELECT * FROM Progression");
    }

    /**
     * The UPDATE has no WHERE clause, so it sets current_level on every row in the table.
     */
    private void update(int currentLevel) {
        mDb.execSQL("UPDATE Progression SET current_level = " + currentLevel);
    }

    private int get() {
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + DatabaseHandler.TABLE_PROGRESSION,
                null);

        int res;

        // Column 0 is current_level, the table's only column; an empty table yields -1.
        if (cursor.moveToFirst()) {
            res = cursor.getInt(0);
            cursor.close();
        } else {
            cursor.close();
            res = -1;
        }

        return res;
    }

    public int getLevelProgress() {
        open();

        return get();
    }

    public void addOrUpdateLevelProgress(int LevelProgress) {
        open();

        int res = get();

        if (res == -1) {
            add(LevelProgress);
        } else {
            update(LevelProgress);
        }
    }

    public void resetLevelProgress() {
        open();

        int res = get();

        if (res == -1) {
            add(0);
        } else {
            update(0);
        }
    }
}
