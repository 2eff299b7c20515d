package zenrevik.app.radiance.zenrevik.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: open() gives them the writable database of the shared DatabaseHandler, which
 * holds the application context.
 */
public class DAOBase {
    protected SQLiteDatabase mDb = null;

    public DAOBase(Context pContext) {
    }

    public void open() {
        mDb = DatabaseHandler.getInstance().getWritableDatabase();
    }
}
