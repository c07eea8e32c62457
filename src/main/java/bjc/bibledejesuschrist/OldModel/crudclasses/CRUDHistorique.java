/*
 * Keeps a history of entries in bjc_historique, each stored as a single libelle string, and turns
 * the rows back into Historique objects. As in the other CRUD classes here, each method opens its
 * own Connexion through creerTable and closes it when done. lister expects each libelle to pack
 * four fields separated by '@' and splits them on read.
 */
package bjc.bibledejesuschrist.OldModel.crudclasses;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.OldModel.classes.Historique;

import java.util.ArrayList;

public class CRUDHistorique {
    private Connexion connexion;
    private Context context;
    private Historique historique;
    private String table_name;

    public CRUDHistorique(Context context){
        this.context = context;
        this.table_name = "bjc_historique";
    }

    public CRUDHistorique(Context context, Historique historique){
        this.context = context;
        this.historique = historique;
        this.table_name = "bjc_historique";
    }

    public void creerTable(){
        String query = "CREATE TABLE IF NOT EXISTS "+this.table_name+" (id INTEGER PRIMARY KEY AUTOINCREMENT, libelle VARCHAR, datetime VARCHAR);";
        this.connexion = new Connexion(context);
        connexion.getDb().execSQL(query);
    }

    public void ajouter(){
        creerTable();
        // Single quotes in libelle are doubled to keep the literal valid. The row's datetime comes
        // from CURRENT_TIMESTAMP.
        String query = "INSERT INTO "+this.table_name+" (libelle, datetime) VALUES ('"+this.historique.getLibelle().replace("'", "''")+"', CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public ArrayList<Historique> lister(){
        creerTable();
        ArrayList<Historique> list = new ArrayList<>();

        // Newest first, since ids grow with each insert.
        String req = "Select * FROM "+this.table_name+" ORDER BY id DESC";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);
        // The finally block closes the cursor and the database even when parsing a malformed
        // libelle throws.
        try {
            //Nombre d'élements dans le résultat de la requete
            Integer nb = cursor.getCount();

            String id, libelle, versetLivre, versetChapitre, versetNumero, versetDetails, datetime;
            cursor.moveToFirst();
            for(Integer i=0;i<nb;i++){
                id = cursor.getString(cursor.getColumnIndex("id"));
                libelle = cursor.getString(cursor.getColumnIndex("libelle"));

                // Example: "Jean@3@16@texte" gives livre Jean, chapitre 3, numero 16 and details
                // texte. Text after a fourth '@' is dropped, and a value with fewer than four
                // fields throws ArrayIndexOutOfBoundsException.
                versetLivre = libelle.trim().split("@")[0];
                versetChapitre = libelle.trim().split("@")[1];
                versetNumero = libelle.trim().split("@")[2];
                versetDetails = libelle.trim().split("@")[3];

                datetime = cursor.getString(cursor.getColumnIndex("datetime"));

                list.add(new Historique(id, versetLivre, versetChapitre, versetNumero, versetDetails, datetime));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            connexion.getDb().close();
        }
        return list;
    }

    public void vider(){
        creerTable();
        // Drops the table; the next operation recreates it empty.
        String query = "DROP TABLE IF EXISTS "+this.table_name;
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    /**
     * Deletes every row whose datetime contains the argument, not only exact matches.
     */
    public void supprimer(String datetime){
        creerTable();
        String query = "DELETE FROM "+this.table_name+" WHERE datetime LIKE '%' || ? || '%'";
        connexion.getDb().execSQL(query, new Object[]{datetime});
        connexion.getDb().close();
    }
}
