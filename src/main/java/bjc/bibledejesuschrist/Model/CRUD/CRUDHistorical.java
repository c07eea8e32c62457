package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.Model.Historical;

import java.util.ArrayList;

/**
 * Reads and writes bjc_historical rows: what was read, highlighted or copied (type), where, by
 * whom and when. As in CRUDTheme, createTable() opens the connection each method uses.
 */
public class CRUDHistorical {

    private Context context;
    private Connexion connexion;
    private String table_name;

    public CRUDHistorical(Context context) {
        this.context = context;
        this.table_name = "bjc_historical";
    }

    public void createTable() {
        final String QUERY_SQL = "CREATE TABLE IF NOT EXISTS " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR, bookTitle VARCHAR, chapterNumber INTEGER, listOfVerseNumber VARCHAR, userEmail VARCHAR, actionPerformed VARCHAR, datetime VARCHAR);";
        connexion = new Connexion(context);
        connexion.getDb().execSQL(QUERY_SQL);
    }

    /**
     * listOfVerseNumber holds space-separated verse numbers. datetime is the current UTC time from
     * SQLite, shaped like YYYY-MM-DD HH:MM:SS.
     */
    public void add(String type, String bookTitle, int chapterNumber, String listOfVerseNumber, String userEmail, String actionPerformed) {
        createTable();

        final String QUERY_SQL = "INSERT INTO " + table_name + " (type, bookTitle, chapterNumber, listOfVerseNumber, userEmail, actionPerformed, datetime) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{type, bookTitle, chapterNumber, listOfVerseNumber, userEmail, actionPerformed});
        connexion.getDb().close();
    }

    /**
     * Every user's rows, newest first.
     */
    public ArrayList<Historical> list() {
        createTable();

        ArrayList<Historical> historicals = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " ORDER BY id DESC", null);

        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            int id = c.getInt(c.getColumnIndex("id"));
            String type = c.getString(c.getColumnIndex("type"));
            String bookTitle = c.getString(c.getColumnIndex("bookTitle"));
            int chapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            String listOfVerseNumber = c.getString(c.getColumnIndex("listOfVerseNumber"));
            String userEmail = c.getString(c.getColumnIndex("userEmail"));
            String actionPerformed = c.getString(c.getColumnIndex("actionPerformed"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            historicals.add(new Historical(id, type, bookTitle, chapterNumber, listOfVerseNumber, userEmail, actionPerformed, datetime));

            c.moveToNext();
        }
        c.close();

        connexion.getDb().close();

        return historicals;
    }

    /**
     * Removes the rows of one book chapter written on one day; date is shaped like YYYY-MM-DD.
     */
    public void delete(String bookTitle, int chapterNumber, String date) {
        createTable();

        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE bookTitle = ? AND chapterNumber = ? AND date(datetime) = ?";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{bookTitle, chapterNumber, date});
        connexion.getDb().close();
    }

    public void modifyUserConnectedActivity(String oldUserEmail, String newUserEmail) {
        createTable();

        final String QUERY_SQL = "UPDATE " + table_name + " SET userEmail = ? WHERE userEmail LIKE ?";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{newUserEmail, oldUserEmail});
        connexion.getDb().close();
    }

    public void modifyBookTitle(String oldBookTitle, String newBookTitle) {
        createTable();

        final String QUERY_SQL = "UPDATE " + table_name + " SET bookTitle = ? WHERE bookTitle = ?";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{newBookTitle, oldBookTitle});
        connexion.getDb().close();
    }

}
