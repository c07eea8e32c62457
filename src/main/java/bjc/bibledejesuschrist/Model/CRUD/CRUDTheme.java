package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.R;

import java.util.ArrayList;

/**
 * Reads and writes bjc_theme rows. As in CRUDStudy, createTable() opens the connection each method
 * uses.
 */
public class CRUDTheme {

    private Context context;
    private Connexion connexion;
    private String table_name;
    private Theme theme;

    public CRUDTheme(Context context) {
        this.context = context;
        this.table_name = "bjc_theme";
    }

    public CRUDTheme(Context context, Theme theme) {
        this.context = context;
        this.theme = theme;
        this.table_name = "bjc_theme";
    }

    public void createTable() {
        // Définnir la structure de la requête (id, titre, userEmail, dateTime)
        final String QUERY_SQL = "CREATE TABLE IF NOT EXISTS " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, userEmail VARCHAR, datetime VARCHAR);";
        // Crée une connexion
        connexion = new Connexion(context);
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
    }

    /**
     * Single quotes are doubled to keep them inside the SQL literal. datetime is the current UTC
     * time from SQLite.
     */
    public void add(String title, String userEmail) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "INSERT INTO " + table_name + " (title, userEmail, datetime) VALUES ('" + title.trim().replace("'", "''") + "', '" + userEmail.trim().replace("'", "''") + "', CURRENT_TIMESTAMP);";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Stores a theme with a caller-supplied timestamp. dateTime is stored as given and not
     * trimmed, while title and email are.
     */
    public void add(String title, String userEmail, String dateTime) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "INSERT INTO " + table_name + " (title, userEmail, datetime) VALUES (?, ?, ?);";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL, new Object[]{title.trim(), userEmail.trim(), dateTime});
        connexion.getDb().close();
    }

    public ArrayList<Theme> list(String userEmail) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Theme> themes = new ArrayList<>();
        // Newest first. LIKE matches the email ignoring ASCII case.
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE userEmail LIKE '" + userEmail.replace("'", "''").replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "' ESCAPE '\\' ORDER BY id DESC", null);
        try {

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id = c.getInt(c.getColumnIndex("id"));
            String title = c.getString(c.getColumnIndex("title"));
            String theUserEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Nombre de passages enregistrés pour ce thème
            int totalSave = getTotalSaveInTermsOfThemeId(context, id);
            // totalSave comes from a separate query on bjc_study, run once per theme through its
            // own Connexion.
            String save;
            // The plural suffix is added only above one: 1 gives "1 passage enregistré", 3 gives
            // "3 passages enregistrés". 0 uses the resource string instead.
            if (totalSave > 1) {
                save = "s";
            } else {
                save = "";
            }
            String totalSaveValue = totalSave == 0 ? context.getResources().getString(R.string.lb_no_passage_save) : totalSave + " passage" + save + " enregistré" + save;

            // Ajouter
            themes.add(new Theme(id, title, theUserEmail, totalSaveValue, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }

        } finally {
            // Déconnexion à la base de donnée
            c.close();
            connexion.getDb().close();
        }

        return themes;
    }

    /**
     * Returns null when no theme has this id. The saved-passage text is not filled here.
     */
    public Theme getInfo(int id) {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Theme> themes = new ArrayList<>();
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " WHERE id = '" + id + "'", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id1 = c.getInt(c.getColumnIndex("id"));
            String title = c.getString(c.getColumnIndex("title"));
            String theUserEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            themes.add(new Theme(id1, title, theUserEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }

        // Déconnexion à la base de donnée
        c.close();
        connexion.getDb().close();

        return themes.size() > 0 ? themes.get(0) : null;
    }

    public Theme getLastThemeSave() {
        // Crée la table en avance !
        createTable();

        // Instancier une ArrayList et définnir la structure de la requête
        ArrayList<Theme> themes = new ArrayList<>();
        // Not filtered by userEmail: it returns the highest-id theme of any user, or null when the
        // table is empty. Every row is read though only the first is kept.
        Cursor c = connexion.getDb().rawQuery("Select * FROM " + table_name + " ORDER BY id DESC", null);

        // Exécuter la requête et retourner le résultat
        int nbreResultats = c.getCount();
        c.moveToFirst();
        for (Integer i = 0; i < nbreResultats; i++) {
            // Récupérer les données
            int id1 = c.getInt(c.getColumnIndex("id"));
            String title = c.getString(c.getColumnIndex("title"));
            String theUserEmail = c.getString(c.getColumnIndex("userEmail"));
            String datetime = c.getString(c.getColumnIndex("datetime"));

            // Ajouter
            themes.add(new Theme(id1, title, theUserEmail, datetime));

            // Déplacer vers le numéro d'enregistrement suivant
            c.moveToNext();
        }

        // Déconnexion à la base de donnée
        c.close();
        connexion.getDb().close();

        return themes.size() > 0 ? themes.get(0) : null;
    }

    /**
     * Overwrites both the title and the owner email of one row.
     */
    public void modify(String title, String userEmail, int id) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "UPDATE " + table_name + " SET title = '" + title.trim().replace("'", "''") + "', userEmail = '" + userEmail.trim().replace("'", "''") + "' WHERE id = '" + id + "'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Uses the same LIKE rules as in CRUDStudy. bjc_study rows are changed separately through
     * CRUDStudy.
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

    /**
     * Studies of this theme stay in bjc_study; CRUDStudy.deleteByThemeId removes them.
     */
    public void delete(int id) {
        // Crée la table en avance !
        createTable();

        // La requête SQL
        final String QUERY_SQL = "DELETE FROM " + table_name + " WHERE id = '" + id + "'";
        // Envoyer la requête
        connexion.getDb().execSQL(QUERY_SQL);
        connexion.getDb().close();
    }

    /**
     * Counts the bjc_study rows with this themeId, giving 0 when there are none.
     */
    private int getTotalSaveInTermsOfThemeId(Context context, int themeId) {
        int total = 0;

        // Get Total save in terms of themeId
        ArrayList<Study> listsStudyThemeId = new CRUDStudy(context).listByThemeId(themeId);
        if (listsStudyThemeId != null) {
            if (listsStudyThemeId.size() > 0) {
                total = listsStudyThemeId.size();
            }
        }

        return total;
    }

}
