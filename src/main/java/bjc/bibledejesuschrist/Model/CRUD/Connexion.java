/*
 * Opens or creates the app-private SQLite database file when built, and hands out that one open
 * handle through the getter.
 */
package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Connexion {

    private final String database = "db_application_bjc";
    private SQLiteDatabase db;
    private Context context;

    public Connexion(Context context) {
        this.context = context;
        // A null cursor factory makes queries return the default cursors.
        this.db = context.openOrCreateDatabase(database, Context.MODE_PRIVATE, null);
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
