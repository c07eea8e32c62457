/*
 * Stores a user's notes in the SQLite table bjc_note and turns its rows into Note objects. Every
 * public method first calls createTable, which makes the table if absent and builds the Connexion
 * the method then uses, and closes that database before returning, so no open handle is shared
 * between calls. Text values are put straight into the SQL strings with each single quote doubled.
 * Reads walk a Cursor into an ArrayList; the single-row lookups return its first element or null.
 */
package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bjc.bibledejesuschrist.Model.Note;

import java.util.ArrayList;

public class
CRUDNote
{

	private Connexion connexion;
	private Context context;
	private Note note;
	private String table_name;


	public CRUDNote (Context c)
	{

		this.context = c;
		this.table_name = "bjc_note";

	}

	public CRUDNote (Context c, Note e)
	{

		this.context = c;
		this.note = e;
		this.table_name = "bjc_note";

	}

	/**
	 * This is the only place connexion is assigned. Every method closes the database after use, so
	 * each call needs this fresh connection before it queries.
	 */
	public void createTable ()
	{
		// IF NOT EXISTS lets every method call this first without harm; with AUTOINCREMENT, SQLite
		// does not reuse the id of a deleted row.
		String requete = "CREATE TABLE IF NOT EXISTS " + this.table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, detail TEXT, userEmail VARCHAR, datetime VARCHAR);";
		connexion = new Connexion(context);
		connexion.getDb().execSQL(requete);
	}

	public void add (String title, String detail, String userEmail)
	{

		createTable();

		// Each text is trimmed and its single quotes doubled, so " it's " is stored as it's;
		// datetime comes from SQLite's CURRENT_TIMESTAMP, UTC text like YYYY-MM-DD HH:MM:SS.
		String requete = "INSERT INTO " + this.table_name + " (title, detail, userEmail, datetime) VALUES ('" + title.trim().replace("'","''") + "', '" + detail.trim().replace("'","''") + "', '" + userEmail.trim().replace("'","''") + "', CURRENT_TIMESTAMP);";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public ArrayList<Note> list(String userEmail)
	{

		createTable();

		ArrayList<Note> notes = new ArrayList<Note>();

		// LIKE ignores ASCII case; % and _ in the email are escaped so they match literally. add trims the
		// email but this query does not, so a value with surrounding spaces finds nothing.
		final Cursor cur = connexion.getDb().rawQuery("Select * FROM " + this.table_name + " WHERE userEmail LIKE '" + userEmail.replace("'","''").replace("\\","\\\\").replace("%","\\%").replace("_","\\_") + "' ESCAPE '\\' ORDER BY id DESC" ,null);
		// The loop runs exactly count times after moveToFirst, so an empty result reads no column
		// and yields an empty list.
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int id = cur.getInt(cur.getColumnIndex("id"));
			final String title = cur.getString(cur.getColumnIndex("title"));
			final String detail = cur.getString(cur.getColumnIndex("detail"));
			final String note_userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			notes.add(new Note(id, title, detail, note_userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		// Newest first, since rows are ordered by descending id.
		return notes;

	}

	public Note getInfo (int id)
	{

		createTable();

		ArrayList<Note> notes = new ArrayList<Note>();

		final SQLiteDatabase db = connexion.getDb();

		// The int is quoted, but the column's INTEGER affinity turns '7' back into 7 for the
		// comparison; the primary key allows at most one match.
		final String c = "Select * FROM " + this.table_name + " WHERE id = '" + id + "'";
		final Cursor cur = db.rawQuery(c, null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int notes_id = cur.getInt(cur.getColumnIndex("id"));
			final String title = cur.getString(cur.getColumnIndex("title"));
			final String detail = cur.getString(cur.getColumnIndex("detail"));
			final String userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			notes.add(new Note(notes_id, title, detail, userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		if (notes.size() > 0)
		{
			return notes.get(0);
		} else
		{
			return null;
		}

	}

	public Note getInfoByTitle (String title)
	{

		createTable();

		ArrayList<Note> notes = new ArrayList<Note>();

		final SQLiteDatabase db = connexion.getDb();

		// Unlike list, % and _ are not escaped, so they act as LIKE wildcards, and ASCII case is
		// ignored; when several rows match, the first one the cursor yields is returned.
		final String c = "Select * FROM " + this.table_name + " WHERE title LIKE '" + title.replace("'","''") + "'";
		final Cursor cur = db.rawQuery(c, null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int notes_id = cur.getInt(cur.getColumnIndex("id"));
			final String e_detail = cur.getString(cur.getColumnIndex("detail"));
			final String e_userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			// The Note gets the title argument, not the stored column, so a search for "psaume"
			// that matches a row titled "Psaume" returns a Note titled "psaume".
			notes.add(new Note(notes_id, title, e_detail, e_userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		if (notes.size() > 0)
		{
			return notes.get(0);
		} else
		{
			return null;
		}

	}

	public Note getLastNoteSave ()
	{

		createTable();

		ArrayList<Note> notes = new ArrayList<Note>();

		final SQLiteDatabase db = connexion.getDb();

		// No WHERE clause, so rows of all users are read; only the first, the highest id and so
		// the latest inserted, is returned.
		final String c = "Select * FROM " + this.table_name + " ORDER BY id DESC";
		final Cursor cur = db.rawQuery(c, null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{

			final int notes_id = cur.getInt(cur.getColumnIndex("id"));
			final String e_title = cur.getString(cur.getColumnIndex("title"));
			final String e_detail = cur.getString(cur.getColumnIndex("detail"));
			final String e_userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			notes.add(new Note(notes_id, e_title, e_detail, e_userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		if (notes.size() > 0)
		{
			return notes.get(0);
		} else
		{
			return null;
		}

	}

	public void modify (int id, String title)
	{

		createTable();

		// Changes only the title, trimmed and quote-doubled as in add; an id with no row updates
		// nothing and raises no error.
		String requete = "UPDATE " + this.table_name + " SET title = '" + title.trim().replace("'","''") + "' WHERE id = '" + id + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	/**
	 * This overload is told apart from the others by parameter types and order: two Strings then
	 * the id. It sets detail and owner email and leaves the title unchanged.
	 */
	public void modify (String detail, String userEmail, int id)
	{

		createTable();

		String requete = "UPDATE " + this.table_name + " SET detail = '" + detail.trim().replace("'","''") + "', userEmail = '" + userEmail.trim().replace("'","''") + "' WHERE id = '" + id + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void modify (String title, String detail, String userEmail, int id)
	{

		createTable();

		String requete = "UPDATE " + this.table_name + " SET title = '" + title.trim().replace("'","''") + "', detail = '" + detail.trim().replace("'","''") + "', userEmail = '" + userEmail.trim().replace("'","''") + "' WHERE id = '" + id + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void modifyUserConnectedActivity (String actual_userEmail, String new_userEmail)
	{

		createTable();

		// Moves every note of one email to another; this LIKE has no ESCAPE clause, so % or _ in
		// the old email are wildcards, and neither email is trimmed. String.valueOf turns a null
		// argument into the text "null".
		String requete = "UPDATE " + this.table_name + " SET userEmail = '" + String.valueOf(new_userEmail).replace("'","''") + "' WHERE userEmail LIKE '" + String.valueOf(actual_userEmail).replace("'","''") + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void delete(int id)
	{

		createTable();

		String requete = "DELETE FROM " + this.table_name + " WHERE id = '" + id + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void modifyBookTitle (String old_title_book, String new_title_book)
	{

		createTable();

		String old_title = String.valueOf(old_title_book).replace("'","''");
		// LIKE '%old%' selects titles containing the old text in any ASCII case, while REPLACE
		// swaps only exact-case occurrences: old "Jean", new "John" turns "Jean 3:16" into "John
		// 3:16", but "jean 3" is selected and left unchanged.
		String requete = "UPDATE " + this.table_name + " SET title = REPLACE(title, '" + old_title + "', '" + String.valueOf(new_title_book).replace("'","''") + "') WHERE title LIKE '%" + old_title + "%'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

}
