/*
 * Manages favourite verses in bjc_mes_favoris. Each row holds the book, a description, its own
 * timestamp, and a link to a category stored as both categorie_id and categorie_date. Like the
 * other CRUD classes, every method calls creerTable to open a new Connexion and create the table
 * if absent, then closes the handle when done. Inserts take all their values from the
 * VersetFavoris passed to the constructor, including its nested Categorie. Lookups and deletions
 * by category match categorie_date as a substring, which pairs with the datetime that
 * CRUDCategorie stamps on each category.
 */
package bjc.bibledejesuschrist.OldModel.crudclasses;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.OldModel.classes.Categorie;
import bjc.bibledejesuschrist.OldModel.classes.VersetFavoris;

import java.util.ArrayList;

public class CRUDVersetFavoris {
    private Connexion connexion;
    private Context context;
    private VersetFavoris versetFavoris;
    private Categorie categorie;
    private String table_name;

    public CRUDVersetFavoris(Context context){
        this.context = context;
        this.table_name = "bjc_mes_favoris";
    }

    public CRUDVersetFavoris(Context context, VersetFavoris versetFavoris){
        this.context = context;
        this.versetFavoris = versetFavoris;
        this.table_name = "bjc_mes_favoris";
    }

    public CRUDVersetFavoris(Context context, VersetFavoris versetFavoris, Categorie categorie){
        this.context = context;
        this.versetFavoris = versetFavoris;
        this.categorie = categorie;
        this.table_name = "bjc_mes_favoris";
    }

    public void creerTable(){
        // categorie_id and categorie_date are filled only from the verse's Categorie on insert and
        // changed only by modifier.
        String query = "CREATE TABLE IF NOT EXISTS "+this.table_name+" (id INTEGER PRIMARY KEY AUTOINCREMENT, livre VARCHAR, description VARCHAR, datetime VARCHAR, categorie_id INTEGER, categorie_date VARCHAR);";
        this.connexion = new Connexion(context);
        connexion.getDb().execSQL(query);
    }

    public void ajouter(){
        creerTable();
        // The category id and datetime come from versetFavoris.getCategorie(), which must be
        // non-null along with both values. Quotes in every literal are doubled.
        String query = "INSERT INTO "+this.table_name+" (livre, description, categorie_id, categorie_date, datetime) VALUES " +
                "('"+this.versetFavoris.getLivre().replace("'", "''")+"', '"+this.versetFavoris.getDescription().replace("'", "''")+"', " +
                "'"+this.versetFavoris.getCategorie().getId().replace("'", "''")+"', '"+this.versetFavoris.getCategorie().getDatetime().replace("'", "''")+"', CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public void ajouterWithDateTime(){
        creerTable();
        // Same as ajouter, except the row keeps the datetime already held by versetFavoris, bound
        // as a parameter, instead of the current time.
        String query = "INSERT INTO "+this.table_name+" (livre, description, categorie_id, categorie_date, datetime) VALUES " +
                "('"+this.versetFavoris.getLivre().replace("'", "''")+"', '"+this.versetFavoris.getDescription().replace("'", "''")+"', " +
                "'"+this.versetFavoris.getCategorie().getId().replace("'", "''")+"', '"+this.versetFavoris.getCategorie().getDatetime().replace("'", "''")+"', ?);";
        connexion.getDb().execSQL(query, new Object[]{this.versetFavoris.getDatetime()});
        connexion.getDb().close();
    }

    public void modifier(String id_categorie, String date_categorie, String id){
        creerTable();
        // Moves one favourite, selected by exact id, to another category by rewriting both link
        // columns.
        String query = "UPDATE "+this.table_name+" SET categorie_id = ?, categorie_date = ? WHERE id = ?";
        connexion.getDb().execSQL(query, new Object[]{id_categorie, date_categorie, id});
        connexion.getDb().close();
    }

    public ArrayList<VersetFavoris> lister(){
        creerTable();
        ArrayList<VersetFavoris> list = new ArrayList<>();

        // The table name is written literally here rather than taken from table_name, so both must
        // stay the same.
        String req = "Select * FROM bjc_mes_favoris ORDER BY id ASC";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, livre, description, datetime;
        // On an empty result nb is 0 and the loop is skipped, so the list comes back empty.
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            livre = cursor.getString(cursor.getColumnIndex("livre"));
            description = cursor.getString(cursor.getColumnIndex("description"));

            datetime = cursor.getString(cursor.getColumnIndex("datetime"));

            // Neither lister method reads the category columns, so the returned objects carry only
            // id, book, description and datetime.
            list.add(new VersetFavoris(id, livre, description, datetime));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        return list;
    }


    public ArrayList<VersetFavoris> lister(String datetime){
        creerTable();
        ArrayList<VersetFavoris> list = new ArrayList<>();

        // The argument is wrapped in % wildcards, so every favourite whose categorie_date contains
        // it is returned. Its quotes are doubled to keep the literal valid.
        String req = "Select * FROM bjc_mes_favoris WHERE categorie_date LIKE '%"+datetime.replace("'", "''")+"%' ORDER BY id ASC";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, livre, description, datetime1;
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            livre = cursor.getString(cursor.getColumnIndex("livre"));
            description = cursor.getString(cursor.getColumnIndex("description"));

            datetime1 = cursor.getString(cursor.getColumnIndex("datetime"));

            list.add(new VersetFavoris(id, livre, description, datetime1));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        return list;
    }

    public void vider(){
        creerTable();
        // Drops the table; the next operation recreates it empty through creerTable.
        String query = "DROP TABLE IF EXISTS "+this.table_name;
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public void supprimer(String id_favoris){
        creerTable();
        // An exact id match removes at most one row.
        String query = "DELETE FROM "+this.table_name+" WHERE id = ?";
        connexion.getDb().execSQL(query, new Object[]{id_favoris});
        connexion.getDb().close();
    }

    public void supprimerBy(String date_categorie){
        creerTable();
        // Removes every favourite whose categorie_date contains the argument, which clears all
        // favourites of one category by that category's datetime.
        String query = "DELETE FROM "+this.table_name+" WHERE categorie_date LIKE '%' || ? || '%'";
        connexion.getDb().execSQL(query, new Object[]{date_categorie});
        connexion.getDb().close();
    }
}
