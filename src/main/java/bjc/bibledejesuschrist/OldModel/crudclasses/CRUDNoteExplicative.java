/*
 * Keeps explanatory notes in bjc_note_explicative, each linked to a favourite through the
 * mes_favoris_date text. Every method runs creerTable first, which opens a new Connexion and
 * creates the table if needed, and then closes the handle itself. ajouter writes a note with an
 * SQLite timestamp. lister returns all notes newest first, and infosBy looks one up by its
 * favourite's date. Deletion is by the note's own datetime.
 */
package bjc.bibledejesuschrist.OldModel.crudclasses;

import android.content.Context;
import android.database.Cursor;

import bjc.bibledejesuschrist.OldModel.classes.NoteExplicative;

import java.util.ArrayList;

public class CRUDNoteExplicative {
    private Connexion connexion;
    private Context context;
    private NoteExplicative noteExplicative;
    private String table_name;

    public CRUDNoteExplicative(Context context){
        this.context = context;
        this.table_name = "bjc_note_explicative";
    }

    public CRUDNoteExplicative(Context context, NoteExplicative noteExplicative){
        this.context = context;
        this.noteExplicative = noteExplicative;
        this.table_name = "bjc_note_explicative";
    }

    public void creerTable(){
        String query = "CREATE TABLE IF NOT EXISTS "+this.table_name+" (id INTEGER PRIMARY KEY AUTOINCREMENT, mes_favoris_date VARCHAR, description VARCHAR, datetime VARCHAR);";
        this.connexion = new Connexion(context);
        connexion.getDb().execSQL(query);
    }

    public void ajouter(){
        creerTable();
        // Single quotes are doubled in both text values to keep the literals valid. The datetime
        // comes from CURRENT_TIMESTAMP.
        String query = "INSERT INTO "+this.table_name+" (mes_favoris_date, description, datetime) VALUES " +
                "('"+this.noteExplicative.getMesFavorisDate().replace("'", "''")+"', '"+this.noteExplicative.getDescription().replace("'", "''")+"', CURRENT_TIMESTAMP);";
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public ArrayList<NoteExplicative> lister(){
        creerTable();
        ArrayList<NoteExplicative> list = new ArrayList<>();

        String req = "Select * FROM "+this.table_name+" ORDER BY id DESC";
        final Cursor cursor = connexion.getDb().rawQuery(req, null);

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, description, datetime, mesFavorisDate;
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            description = cursor.getString(cursor.getColumnIndex("description"));

            datetime = cursor.getString(cursor.getColumnIndex("datetime"));
            mesFavorisDate = cursor.getString(cursor.getColumnIndex("mes_favoris_date"));

            // The constructor takes description and datetime before mesFavorisDate, which differs
            // from the column order of the table.
            list.add(new NoteExplicative(id, description, datetime, mesFavorisDate));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        return list;
    }

    public NoteExplicative infosBy(String dateFavoris){
        creerTable();
        ArrayList<NoteExplicative> list = new ArrayList<>();

        // LIKE without wildcards works like equality, but it ignores ASCII case, and any % or _
        // inside dateFavoris acts as a wildcard.
        String req = "Select * FROM "+this.table_name+" WHERE mes_favoris_date LIKE ?";
        final Cursor cursor = connexion.getDb().rawQuery(req, new String[]{String.valueOf(dateFavoris)});

        //Nombre d'élements dans le résultat de la requete
        Integer nb = cursor.getCount();

        String id, description, datetime;
        cursor.moveToFirst();
        for(Integer i=0;i<nb;i++){
            id = cursor.getString(cursor.getColumnIndex("id"));
            description = cursor.getString(cursor.getColumnIndex("description"));

            datetime = cursor.getString(cursor.getColumnIndex("datetime"));
            // The parameter is reused to hold each row's stored value.
            dateFavoris = cursor.getString(cursor.getColumnIndex("mes_favoris_date"));

            list.add(new NoteExplicative(id, description, datetime, dateFavoris));
            cursor.moveToNext();
        }
        cursor.close();
        connexion.getDb().close();
        // There is no ORDER BY, so with several matches the note returned is whichever row SQLite
        // yields first. Returns null when nothing matches.
        return (list.size() > 0) ? list.get(0) : null;
    }

    public void vider(){
        creerTable();
        // Drops the table instead of deleting rows; the next operation recreates it empty.
        String query = "DROP TABLE IF EXISTS "+this.table_name;
        connexion.getDb().execSQL(query);
        connexion.getDb().close();
    }

    public void supprimer(String datetime){
        creerTable();
        // Substring match on datetime, so a single call can remove several notes.
        String query = "DELETE FROM "+this.table_name+" WHERE datetime LIKE '%' || ? || '%'";
        connexion.getDb().execSQL(query, new Object[]{datetime});
        connexion.getDb().close();
    }
}
