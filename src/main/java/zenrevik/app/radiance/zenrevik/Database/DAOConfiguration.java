/*
 * Stores app settings as name/value text rows in the Configuration table and exposes them as typed
 * getters and setters. Each public read goes through getValue, which calls open() and then the
 * private get. Each write goes through addOrUpdateConfiguration, which looks the name up first and
 * then inserts or updates. Typed getters parse the stored text and use a default only when no row
 * is found, so the rows seeded by DatabaseHandler.onCreate normally supply the values. The private
 * helpers touch mDb without calling open(), so they are only reached from public methods that call
 * it first.
 */
package zenrevik.app.radiance.zenrevik.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zenrevik.app.radiance.zenrevik.Constants.Constants;

public class DAOConfiguration extends DAOBase {
    public DAOConfiguration(Context pContext) {
        super(pContext);
    }

    /**
     * Inserts a new row without checking for an existing one; only addOrUpdateConfiguration calls
     * it, and only after get has returned null.
     */
    private void add(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.CONFIGURATION_NAME, name);
        values.put(DatabaseHandler.CONFIGURATION_VALUE, value);

        mDb.insert(DatabaseHandler.TABLE_CONFIGURATION, null, values);
    }

    private void remove(String name) {
        mDb.delete(DatabaseHandler.TABLE_CONFIGURATION, DatabaseHandler.CONFIGURATION_NAME + " = ?", new String[]{name});
    }

    /**
     * Rewrites the value of every row whose name matches; when no row matches nothing changes,
     * which is why addOrUpdateConfiguration looks the name up before choosing this or add.
     */
    private void update(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.CONFIGURATION_VALUE, value);

        mDb.update(DatabaseHandler.TABLE_CONFIGURATION, values, DatabaseHandler.CONFIGURATION_NAME + " = ?", new String[]{name});
    }

    /**
     * Returns the value column of the first matching row as text, or null when no row matches; the
     * cursor is closed on both branches before returning.
     */
    private String get(String name) {
        Cursor cursor = mDb.rawQuery("SELECT " + DatabaseHandler.CONFIGURATION_VALUE + " FROM " + DatabaseHandler.TABLE_CONFIGURATION +
                " WHERE " + DatabaseHandler.CONFIGURATION_NAME + " = ?", new String[]{name});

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

    public String getValue(String name) {
        open();

        return get(name);
    }

    public void addOrUpdateConfiguration(String name, String value) {
        open();

        String res = get(name);

        if (res == null)
            add(name, value);
        else
            update(name, value);
    }

    /**
     * Read then write through two separate lookups: a stored count of 4 is read and "5" is written
     * back.
     */
    public void incrementLaunchCount() {
        int launchCount = getLaunchCount();

        addOrUpdateConfiguration(Constants.CONFIGURATION_LAUNCH_COUNT, String.valueOf(launchCount + 1));
    }

    public int getLaunchCount() {
        int launchCount;
        String launchCountS = getValue(Constants.CONFIGURATION_LAUNCH_COUNT);
        launchCount = (launchCountS != null) ? Integer.valueOf(launchCountS) : 0;

        return launchCount;
    }

    public int getCurrentDiamond() {
        int currentdiamond;
        String currentDiamondS = getValue(Constants.CONFIGURATION_DIAMOND_COUNT);
        currentdiamond = (currentDiamondS != null) ? Integer.valueOf(currentDiamondS) : 0;

        return currentdiamond;
    }

    public boolean isPremium() {
        boolean premium;
        String premiumS = getValue(Constants.CONFIGURATION_PREMIUM);
        // Boolean.parseBoolean ignores case, so the seeded 'False' reads as false and only text
        // equal to "true" in any letter case reads as true.
        premium = (premiumS != null) ? Boolean.parseBoolean(premiumS) : false;

        return premium;
    }

    public int getCurrentLife() {
        int currentlife;
        String currentLifeS = getValue(Constants.CONFIGURATION_CURRENT_LIFE);
        // The fallback applies only when the row is missing. On a fresh database the row holds
        // Constants.MAX_LIFE too.
        currentlife = (currentLifeS != null) ? Integer.valueOf(currentLifeS) : Constants.MAX_LIFE;

        return currentlife;
    }

    public Long getNextLife() {
        Long nextlife;
        String nextlifeS = getValue(Constants.CONFIGURATION_NEXT_LIFE);
        nextlife = (nextlifeS != null) ? Long.valueOf(nextlifeS) : 0L;

        return nextlife;
    }

    public void setCurrentDiamond(int diamond) {
        addOrUpdateConfiguration(Constants.CONFIGURATION_DIAMOND_COUNT, String.valueOf(diamond));
    }

    public void setPremium(boolean premium) {
        addOrUpdateConfiguration(Constants.CONFIGURATION_PREMIUM, String.valueOf(premium));
    }

    public void setCurrentLife(int lifes) {
        addOrUpdateConfiguration(Constants.CONFIGURATION_CURRENT_LIFE, String.valueOf(lifes));
    }

    public void setNextLife(long next) {
        addOrUpdateConfiguration(Constants.CONFIGURATION_NEXT_LIFE, String.valueOf(next));
    }
}
