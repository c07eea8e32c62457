package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.Model.Study;

import java.util.ArrayList;

/**
 * Reads and writes bjc_study rows. Each public method starts with createTable(), which also opens
 * the connection that method uses, so the table exists even on first launch.
 */
public class CRUDStudy {

    private Context context;
    private Connexion connexion;
    private String table_name;
    private Study study;

    public CRUDStudy(Context context) {
        this.context = context;
        this.table_name = "bjc_study";
    }

    public CRUDStudy(Context context, Study study) {
        this.context = context;
        this.study = study;
        this.table_name = "bjc_study";
    }

    /**
     * Must run before any getDb() call, because it is the only place connexion is assigned. Each
     * call opens a fresh Connexion, and IF NOT EXISTS makes repeat calls harmless.
     */
    public void createTable() {
        // Définnir la structure de la requête
        final String QUERY_SQL = "CREATE TABLE IF NOT EXISTS " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, themeId INTEGER, noteId INTEGER, bookTitle VARCHAR, bookTitleKey VARCHAR, verseNumberList VARCHAR, chapterNumber INTEGER, userEmail VARCHAR, datetime VARCHAR);";
        // Crée une connexion
        connexion = new Connexion(context);
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
    }

    /**
     * Strings are trimmed and each single quote is doubled so it stays inside the SQL literal:
     * L'Exode is written as 'L''Exode'. A null string throws from trim(). The ints are quoted, but
     * INTEGER column affinity stores them as numbers. datetime is filled by SQLite
     * CURRENT_TIMESTAMP as UTC text in YYYY-MM-DD HH:MM:SS form.
     */
    public void add(int themeId, int noteId, String bookTitle, String bookTitleKey, String verseNumberList, int chapterNumber, String userEmail) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "INSERT INTO " + table_name + " (themeId , noteId, bookTitle, bookTitleKey, verseNumberList, chapterNumber, userEmail, datetime) VALUES ('" + themeId + "', '" + noteId + "', '" + bookTitle.trim().replace("'", "''") + "', '" + bookTitleKey.trim().replace("'", "''") + "', '" + verseNumberList.trim().replace("'", "''") + "', '" + chapterNumber + "', '" + userEmail.trim().replace("'", "''") + "', CURRENT_TIMESTAMP);";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    public ArrayList<Study> listByThemeId(int themeId) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Study> bjcStudies = new ArrayList<>();
        // The quoted '5' still compares as the number 5 because the column has INTEGER affinity.
        // AUTOINCREMENT ids make ASC the insertion order.
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE themeId = '"+themeId+"' ORDER BY id ASC", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        // With no rows the loop never runs and an empty list is returned, never null.
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id = c.getInt(c.getColumnIndex("id"));
            // themeId comes from the argument, which the WHERE clause guarantees equals the column
            // value.
            int noteId = c.getInt(c.getColumnIndex("noteId"));
            String bookTitle = c.getString(c.getColumnIndex("bookTitle"));
            String bookTitleKey = c.getString(c.getColumnIndex("bookTitleKey"));
            String verseNumberList = c.getString(c.getColumnIndex("verseNumberList"));
            int chapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            String userEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            bjcStudies.add(new Study(id, themeId, noteId, bookTitle, bookTitleKey, verseNumberList, chapterNumber, userEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }
        c.close();
        // Ends this call's connection. A later call reopens one through createTable().
        connexion.getDb().close();
        return bjcStudies;
    }

    public ArrayList<Study> listByBookTitleAndChapterAndThemeId(String bookTitle, int chapterNumber, int themeId) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Study> bjcStudies = new ArrayList<>();
        // LIKE without % or _ acts as an equality that ignores ASCII case, so "exode" matches
        // "Exode". A % or _ inside bookTitle would act as a wildcard. The title is trimmed to
        // match the trimmed value add stores.
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE themeId = '"+themeId+"' AND chapterNumber = '"+chapterNumber+"' AND bookTitle LIKE '"+bookTitle.trim().replace("'", "''")+"' ORDER BY id ASC", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id = c.getInt(c.getColumnIndex("id"));
            int noteId = c.getInt(c.getColumnIndex("noteId"));
            String theBookTitle = c.getString(c.getColumnIndex("bookTitle"));
            String bookTitleKey = c.getString(c.getColumnIndex("bookTitleKey"));
            String verseNumberList = c.getString(c.getColumnIndex("verseNumberList"));
            int theChapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            String userEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            bjcStudies.add(new Study(id, themeId, noteId, theBookTitle, bookTitleKey, verseNumberList, theChapterNumber, userEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }
        c.close();
        connexion.getDb().close();
        return bjcStudies;
    }

    public ArrayList<Study> listByNoteId(int noteId) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Study> bjcStudies = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE noteId = '"+noteId+"' ORDER BY id ASC", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id = c.getInt(c.getColumnIndex("id"));
            int themeId = c.getInt(c.getColumnIndex("themeId"));
            String bookTitle = c.getString(c.getColumnIndex("bookTitle"));
            String bookTitleKey = c.getString(c.getColumnIndex("bookTitleKey"));
            String verseNumberList = c.getString(c.getColumnIndex("verseNumberList"));
            int chapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            String userEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            bjcStudies.add(new Study(id, themeId, noteId, bookTitle, bookTitleKey, verseNumberList, chapterNumber, userEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }
        c.close();
        connexion.getDb().close();
        return bjcStudies;
    }

    /**
     * The value is bound, so no quote doubling is needed. Whitespace-only input is trimmed to '',
     * which makes the row a target of deleteWhereVerseNumberListIsEmpty.
     */
    public void modifyVerseNumberList(int id, String verseNumberList) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET verseNumberList = ? WHERE id = '"+id+"'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{verseNumberList.trim()});
        connexion.getDb().close();
    }

    /**
     * Moves one row, the one whose id equals idSimilarThemeId, to themeId. The second argument is
     * a row id.
     */
    public void modifyByThemeId(int themeId, int idSimilarThemeId) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET themeId = '"+themeId+"' WHERE id = '"+idSimilarThemeId+"'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Works like modifyByThemeId for noteId: idSimilarNoteId is matched against the row id.
     */
    public void modifyByNoteId(int noteId, int idSimilarNoteId) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET noteId = '"+noteId+"' WHERE id = '"+idSimilarNoteId+"'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Returns the lowest-id row matching all fields, or null. Inputs are not trimmed here while
     * add trims, so pass trimmed values to find rows it stored. verseNumberList uses = and is
     * case-sensitive, while the LIKE fields ignore ASCII case.
     */
    public Study getStudyByThemeInfo(int themeId, String bookTitle, String bookTitleKey, String verseNumberList, int chapterNumber, String userEmail) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Study> bjcStudies = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE themeId = '" + themeId + "' AND bookTitle LIKE '"+bookTitle.replace("'", "''")+"' AND bookTitleKey LIKE '"+bookTitleKey.replace("'", "''")+"' AND verseNumberList = '" + verseNumberList.replace("'", "''") + "' AND chapterNumber = '" + chapterNumber + "' AND userEmail LIKE '" + userEmail.replace("'", "''").replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "' ESCAPE '\\' ORDER BY id ASC", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id = c.getInt(c.getColumnIndex("id"));
            int noteId = c.getInt(c.getColumnIndex("noteId"));
            String bookTitleValue = c.getString(c.getColumnIndex("bookTitle"));
            String bookTitleKeyValue = c.getString(c.getColumnIndex("bookTitleKey"));
            String verseNumberList1 = c.getString(c.getColumnIndex("verseNumberList"));
            int chapterNumber1 = c.getInt(c.getColumnIndex("chapterNumber"));
            String userEmailValue = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            bjcStudies.add(new Study(id, themeId, noteId, bookTitleValue, bookTitleKeyValue, verseNumberList1, chapterNumber1, userEmailValue, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }
        c.close();
        connexion.getDb().close();

        // Only the first row is returned, though every match is read.
        return bjcStudies.size() > 0 ? bjcStudies.get(0) : null;
    }

    /**
     * Returns null when no row has this id.
     */
    public Study getInfo(int id) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Study> bjcStudies = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE id = '" + id + "'", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id1 = c.getInt(c.getColumnIndex("id"));
            int themeId = c.getInt(c.getColumnIndex("themeId"));
            int noteId = c.getInt(c.getColumnIndex("noteId"));
            String bookTitle = c.getString(c.getColumnIndex("bookTitle"));
            String bookTitleKey = c.getString(c.getColumnIndex("bookTitleKey"));
            String verseNumberList = c.getString(c.getColumnIndex("verseNumberList"));
            int chapterNumber = c.getInt(c.getColumnIndex("chapterNumber"));
            String userEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            bjcStudies.add(new Study(id1, themeId, noteId, bookTitle, bookTitleKey, verseNumberList, chapterNumber, userEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }
        c.close();
        connexion.getDb().close();

        return bjcStudies.size() > 0 ? bjcStudies.get(0) : null;
    }

    /**
     * LIKE makes the match ignore ASCII case, and a % or _ in oldUserEmail matches any text. Bound
     * parameters need no quote doubling.
     */
    public void modifyUserConnectedActivity(String oldUserEmail, String newUserEmail) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET userEmail = ? WHERE userEmail LIKE ?";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{newUserEmail, oldUserEmail});
        connexion.getDb().close();
    }

    public void delete(int id) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE id = '"+id+"'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Only an exact '' matches, so NULL rows are kept. Because add and modifyVerseNumberList trim,
     * whitespace-only lists also end up as ''.
     */
    public void deleteWhereVerseNumberListIsEmpty() {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE verseNumberList = ''";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Removes every study of the theme. The bjc_theme row itself is handled by CRUDTheme.
     */
    public void deleteByThemeId(int themeId) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE themeId = '" + themeId + "'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    public void deleteByNoteId(int noteId) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE noteId = '" + noteId + "'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Uses the same LIKE matching as modifyUserConnectedActivity. Titles stored by add are
     * trimmed, but newBookTitle is stored as given.
     */
    public void modifyBookTitle(String oldBookTitle, String newBookTitle) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET bookTitle = ? WHERE bookTitle LIKE ?";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{newBookTitle, oldBookTitle});
        connexion.getDb().close();
    }

}
