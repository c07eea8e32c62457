/*
 * Opens or creates the app-private SQLite database db_application_bjc on construction and exposes
 * the handle; each instance holds its own handle.
 */
package bjc.bibledejesuschrist.OldModel.crudclasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Connexion {
    private final String database = "db_application_bjc";
    private SQLiteDatabase db;
    private Context context;

    public Connexion(Context context){
        this.context = context;
        this.db = context.openOrCreateDatabase(this.database, Context.MODE_PRIVATE, null);
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
