package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.Model.Book;

import java.util.ArrayList;

/**
 * Reads and writes bjc_highlight rows: one highlighted verse (book title, chapter, verse, ARGB
 * colour) per user. As in CRUDTheme, createTable() opens the connection each method uses.
 */
public class CRUDHighlight {

    private Context context;
    private Connexion connexion;
    private String table_name;

    public CRUDHighlight(Context context) {
        this.context = context;
        this.table_name = "bjc_highlight";
    }

    public void createTable() {
        final String QUERY_SQL = "CREATE TABLE IF NOT EXISTS " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bookTitle VARCHAR, chapterNumber INTEGER, verseNumber INTEGER, color INTEGER, userEmail VARCHAR, datetime VARCHAR);";
        connexion = new Connexion(context);
        connexion.getDb().execSQL(QUERY_SQL);
    }

    /**
     * datetime is the current UTC time from SQLite.
     */
    public void add(String bookTitle, int chapterNumber, int verseNumber, int color, String userEmail) {
        createTable();

        final String QUERY_SQL = "INSERT INTO " + table_name + " (bookTitle, chapterNumber, verseNumber, color, userEmail, datetime) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{bookTitle, chapterNumber, verseNumber, color, userEmail});
        connexion.getDb().close();
    }

    /**
     * Returns the highlight of one verse for this user, or null when the verse is not highlighted.
     */
    public Book getInfo(String bookTitle, int chapterNumber, int verseNumber, String userEmail) {
        createTable();

        ArrayList<Book> books = readBooks("Select * FROM " + table_name + " WHERE bookTitle = ? AND chapterNumber = ? AND verseNumber = ? AND userEmail LIKE ? ESCAPE '\\' ORDER BY id DESC",
                new String[]{bookTitle, "" + chapterNumber, "" + verseNumber, userEmail.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")});

        return books.size() > 0 ? books.get(0) : null;
    }

    /**
     * The user's highlights, the rows of one book, chapter and colour next to each other (as
     * LoadUnderlineAsyntask groups them), newest group first and newest first within a group.
     */
    public ArrayList<Book> list(String userEmail) {
        createTable();

        return readBooks("Select * FROM " + table_name + " h WHERE userEmail LIKE ? ESCAPE '\\' ORDER BY (SELECT MAX(id) FROM " + table_name
                + " g WHERE g.bookTitle = h.bookTitle AND g.chapterNumber = h.chapterNumber AND g.color = h.color AND g.userEmail = h.userEmail) DESC, id DESC", new String[]{userEmail.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")});
    }

    public void modifyColor(String bookTitle, int chapterNumber, int verseNumber, int color, String userEmail) {
        createTable();

        final String QUERY_SQL = "UPDATE " + table_name + " SET color = ? WHERE bookTitle = ? AND chapterNumber = ? AND verseNumber = ? AND userEmail LIKE ? ESCAPE '\\'";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{color, bookTitle, chapterNumber, verseNumber, userEmail.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")});
        connexion.getDb().close();
    }

    public void deleteBy(String bookTitle, int chapterNumber, int verseNumber, String userEmail) {
        createTable();

        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE bookTitle = ? AND chapterNumber = ? AND verseNumber = ? AND userEmail LIKE ? ESCAPE '\\'";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{bookTitle, chapterNumber, verseNumber, userEmail.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")});
        connexion.getDb().close();
    }

    public void delete(String id) {
        createTable();

        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE id = ?";
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{id.trim()});
        connexion.getDb().close();
    }

    /**
     * ids are joined with commas, for example "4, 9".
     */
    public void deleteSeveralId(String ids) {
        createTable();

        String[] idList = ids.split(",");
        String placeholders = "";
        for (int i = 0; i < idList.length; i++) {
            idList[i] = idList[i].trim();
            placeholders += (i == 0) ? "?" : ", ?";
        }
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE id IN (" + placeholders + ")";
        connexion.getDb().execSQL(QUERY_SQL, idList);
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

    /**
     * Runs a query on the connection opened by createTable() and closes it.
     */
    private ArrayList<Book> readBooks(String query, String[] args) {
        ArrayList<Book> books = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery(query, args);

        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            int id = c.getInt(c.getColumnIndex("id"));
            String bookTitle = c.getString(c.getColumnIndex("bookTitle"));
            int chapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            int verseNumber = c.getInt(c.getColumnIndex("verseNumber"));
            int color = c.getInt(c.getColumnIndex("color"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            books.add(new Book(id, bookTitle, chapterNumber, verseNumber, color, datetime));

            c.moveToNext();
        }
        c.close();

        connexion.getDb().close();

        return books;
    }

}
