/*
 * Stores notes attached to themes in bjc_note_in_theme; lookups, updates and deletes match on the
 * themeId column rather than the row's own id. Each method first calls createTable to make the
 * table and a new Connexion, runs one statement or query, then closes the database. Rows are read
 * through a Cursor into NoteInTheme objects, listed newest first per user.
 */
package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bjc.bibledejesuschrist.Model.NoteInTheme;

import java.util.ArrayList;

public class
CRUDNoteInTheme
{

	private Connexion connexion;
	private Context context;
	private NoteInTheme note;
	private String table_name;


	public CRUDNoteInTheme (Context c)
	{

		this.context = c;
		this.table_name = "bjc_note_in_theme";

	}

	public void createTable ()
	{
		String requete = "CREATE TABLE IF NOT EXISTS " + this.table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, themeId INTEGER, userEmail VARCHAR, detail TEXT, datetime VARCHAR);";
		connexion = new Connexion(context);
		connexion.getDb().execSQL(requete);
	}

	public void add (int themeId, String userEmail, String detail)
	{

		createTable();

		// themeId is written as quoted text, which the INTEGER column affinity stores as a number;
		// the email and detail are trimmed and quote-doubled.
		String requete = "INSERT INTO " + this.table_name + " (themeId, userEmail, detail, datetime) VALUES ('" + themeId + "', '" + userEmail.trim().replace("'","''") + "', '" + detail.trim().replace("'","''") + "', CURRENT_TIMESTAMP);";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public ArrayList<NoteInTheme> list (String userEmail)
	{

		createTable();

		ArrayList<NoteInTheme> all_notes = new ArrayList<NoteInTheme>();

		final Cursor cur = connexion.getDb().rawQuery("Select * FROM " + this.table_name + " WHERE userEmail LIKE '" + userEmail.replace("'","''").replace("\\","\\\\").replace("%","\\%").replace("_","\\_") + "' ESCAPE '\\' ORDER BY id DESC" ,null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int id = cur.getInt(cur.getColumnIndex("id"));
			final int themeId = cur.getInt(cur.getColumnIndex("themeId"));
			final String detail = cur.getString(cur.getColumnIndex("detail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			// The userEmail argument is used rather than the stored column, so a row matched by
			// LIKE despite different case comes back with the caller's spelling.
			all_notes.add(new NoteInTheme(id, themeId, userEmail, detail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		return all_notes;

	}

	public NoteInTheme getInfo (int themeId)
	{

		createTable();

		ArrayList<NoteInTheme> notes = new ArrayList<NoteInTheme>();

		final SQLiteDatabase db = connexion.getDb();

		// Filters on themeId, not id; if add ran more than once for a theme, several rows match
		// and only the first the cursor yields is returned.
		final String c = "Select * FROM " + this.table_name + " WHERE themeId = '" + themeId + "'";
		final Cursor cur = db.rawQuery(c, null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int notes_id = cur.getInt(cur.getColumnIndex("id"));
			final String userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String detail = cur.getString(cur.getColumnIndex("detail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			notes.add(new NoteInTheme(notes_id, themeId, userEmail, detail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		if (notes.size() > 0)
		{
			return notes.get(0);
		} else {
			return null;
		}

	}

	public void modifyByThemeId (int themeId, String detail)
	{

		createTable();

		// Every row with this themeId gets the same trimmed detail; a themeId with no rows changes
		// nothing.
		String requete = "UPDATE " + this.table_name + " SET detail = '" + detail.trim().replace("'","''") + "' WHERE themeId = '" + themeId + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void deleteByThemeId (int themeId)
	{

		createTable();

		// Removes all rows of the theme at once; no matching row is not an error.
		String requete = "DELETE FROM " + this.table_name + " WHERE themeId = '" + themeId + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

}
