package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.Model.Summary;

import java.util.ArrayList;

/**
 * Reads and writes bjc_autocomplete rows: the words searched so far, shared by every user. As in
 * CRUDTheme, createTable() opens the connection each method uses.
 */
public class CRUDAutoComplete {

    private Context context;
    private Connexion connexion;
    private String table_name;

    public CRUDAutoComplete(Context context) {
        this.context = context;
        this.table_name = "bjc_autocomplete";
    }

    public void createTable() {
        final String QUERY_SQL = "CREATE TABLE IF NOT EXISTS " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, word VARCHAR, datetime VARCHAR);";
        connexion = new Connexion(context);
        connexion.getDb().execSQL(QUERY_SQL);
    }

    /**
     * True when the word is already stored, ignoring ASCII case.
     */
    public boolean isWordExists(String word) {
        createTable();

        Cursor c = connexion.getDb().rawQuery("Select id FROM " + table_name + " WHERE word = ? COLLATE NOCASE", new String[]{word});
        boolean exists = c.getCount() > 0;
        c.close();

        connexion.getDb().close();

        return exists;
    }

    /**
     * Stores the summary's word.
     */
    public void add(Summary summary) {
        createTable();

        final String QUERY_SQL = "INSERT INTO " + table_name + " (word, datetime) VALUES (?, CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{summary.getWord()});
        connexion.getDb().close();
    }

    /**
     * Every stored word, newest first, each in a Summary whose word is never null.
     */
    public ArrayList<Summary> list() {
        createTable();

        ArrayList<Summary> words = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " ORDER BY id DESC", null);

        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            String word = c.getString(c.getColumnIndex("word"));

            Summary summary = new Summary();
            summary.setWord(word != null ? word : "");
            words.add(summary);

            c.moveToNext();
        }
        c.close();

        connexion.getDb().close();

        return words;
    }

}
