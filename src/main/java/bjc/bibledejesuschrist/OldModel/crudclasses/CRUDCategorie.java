/*
 * Stores category titles in the SQLite table bjc_categorie and reads them back. Every operation
 * first calls creerTable, which opens a new Connexion and creates the table if needed, then runs
 * its statement and closes the database handle, so each call works on its own handle. New rows get
 * an SQLite-generated timestamp, and modifier and supprimer choose rows by a substring match on
 * that timestamp text rather than by id. The Categorie given to the constructor or to setCategorie
 * supplies the title and timestamp that the write methods use.
 */
package bjc.bibledejesuschrist.OldModel.crudclasses;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.OldModel.classes.Categorie;

import java.util.ArrayList;

public class CRUDCategorie {
    /**
     * Replaced by creerTable on every operation and null until the first one runs.
     */
    private Connexion connexion;
    private Context context;
    /**
     * Must be set before ajouter, modifier or supprimer, which all dereference it.
     */
    private Categorie categorie;
    private String table_name;

    public CRUDCategorie(Context context){
        this.context = context;
        this.table_name = "bjc_categorie";
    }

    public CRUDCategorie(Context context, Categorie categorie){
        this.context = context;
        this.categorie = categorie;
        this.table_name = "bjc_categorie";
    }

    /**
     * Because it also reassigns connexion, every other method has to call it before using getDb.
     */
    public void creerTable(){
        String query = "CREATE TABLE IF NOT EXISTS "+this.table_name+" (id INTEGER PRIMARY KEY AUTOINCREMENT, titre VARCHAR, datetime VARCHAR);";
        this.connexion = new Connexion(context);
        connexion.getDb().execSQL(query);
    }

    public void ajouter(){
        creerTable();
        // Quotes in the title are doubled so the SQL literal stays well formed, e.g. O'Neil
        // becomes O''Neil. SQLite fills datetime with CURRENT_TIMESTAMP, which is UTC text.
        String query = "INSERT INTO "+this.table_name+" (titre, datetime) VALUES ('"+this.categorie.getTitre().replace("'", "''")+"', CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public void modifier(){
        creerTable();
        // Any row whose datetime contains the given text is updated, so a shorter string, such as
        // only the day part, matches every category stamped on that day.
        String query = "UPDATE "+this.table_name+" SET titre = '"+this.categorie.getTitre().replace("'", "''")+"' WHERE datetime LIKE '%' || ? || '%'";
        connexion.getDb().execSQL(query, new Object[]{categorie.getDatetime()});
        connexion.getDb().close();
    }

    public ArrayList<Categorie> lister(){
        creerTable();
        ArrayList<Categorie> list = new ArrayList<>();

        String req = "Select * FROM "+this.table_name+" ORDER BY id ASC";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, titre, datetime;
        // On an empty result nb is 0 and the loop never reads the cursor, so the method returns an
        // empty list.
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            titre = cursor.getString(cursor.getColumnIndex("titre"));
            datetime = cursor.getString(cursor.getColumnIndex("datetime"));

            list.add(new Categorie(id, titre, datetime));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        return list;
    }


    public Categorie derniereCategorie(){
        creerTable();
        ArrayList<Categorie> list = new ArrayList<>();

        // Ids autoincrement, so the highest id is the row inserted last.
        String req = "Select * FROM "+this.table_name+" ORDER BY id DESC LIMIT 1";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, titre, datetime;
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            titre = cursor.getString(cursor.getColumnIndex("titre"));
            datetime = cursor.getString(cursor.getColumnIndex("datetime"));

            list.add(new Categorie(id, titre, datetime));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        // Returns null when the table has no rows.
        return (list.size() > 0) ? list.get(0) : null;
    }

    public void vider(){
        creerTable();
        // Drops the whole table instead of deleting its rows; the next call recreates it empty
        // through creerTable.
        String query = "DROP TABLE IF EXISTS "+this.table_name;
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public void supprimer(){
        creerTable();
        String query = "DELETE FROM "+this.table_name+" WHERE datetime LIKE '%' || ? || '%'";
        connexion.getDb().execSQL(query, new Object[]{categorie.getDatetime()});
        connexion.getDb().close();
    }

    /**
     * Null until a data method has run, since only creerTable creates the Connexion.
     */
    public Connexion getConnexion() {
        return connexion;
    }

    public Categorie getCategorie() {
        return categorie;
    }

    public void setCategorie(Categorie categorie) {
        this.categorie = categorie;
    }
}
