/*
 * Records a user's pictures in bjc_picture: author, name, a file path, a URL, width, height, owner
 * email and a SQLite timestamp. Each method calls createTable first, which makes the table if
 * absent and builds the Connexion it then uses, and closes the database before returning. Reads
 * map Cursor rows into Picture objects, either all of one user's, newest first, or one by id,
 * which is null when absent. Writes match rows by id or by owner email.
 */
package bjc.bibledejesuschrist.Model.CRUD;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bjc.bibledejesuschrist.Model.Picture;

import java.util.ArrayList;

public class
CRUDPicture
{

	private Connexion connexion;
	private Context context;
	private Picture picture;
	private String table_name;

	public CRUDPicture (Context c)
	{

		this.context = c;
		this.table_name = "bjc_picture";

	}

	public CRUDPicture (Context c, Picture _picture)
	{

		this.context = c;
		this.picture = _picture;
		this.table_name = "bjc_picture";

	}

	public void createTable ()
	{
		String requete = "CREATE TABLE IF NOT EXISTS " + this.table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, author VARCHAR, name VARCHAR, filepath TEXT, url TEXT, width INTEGER, height INTEGER, userEmail VARCHAR, datetime VARCHAR);";
		connexion = new Connexion(context);
		connexion.getDb().execSQL(requete);
	}

	public void add (String author, String name, String filepath, String url, int width, int height, String userEmail)
	{

		createTable();

		// width and height are quoted as text, but the INTEGER columns store them as numbers,
		// which is why the reads use getInt; every text value is trimmed and quote-doubled.
		String requete = "INSERT INTO " + this.table_name + " (author, name, filepath, url, width, height, userEmail, datetime) VALUES ('" + author.trim().replace("'","''") + "', '" + name.trim().replace("'","''") + "', '" + filepath.trim().replace("'","''") + "', '" + url.trim().replace("'","''") + "', '" + width + "', '" + height + "', '" + userEmail.trim().replace("'","''") + "', CURRENT_TIMESTAMP);";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public ArrayList<Picture> list (String userEmail)
	{

		createTable();

		ArrayList<Picture> pictures = new ArrayList<Picture>();

		// LIKE ignores ASCII case; % and _ in the email are escaped so they match literally. The email
		// is not trimmed here, unlike in add.
		final Cursor cur = connexion.getDb().rawQuery("Select * FROM " + this.table_name + " WHERE userEmail LIKE '" + userEmail.replace("'","''").replace("\\","\\\\").replace("%","\\%").replace("_","\\_") + "' ESCAPE '\\' ORDER BY id DESC" ,null);
		final int count = cur.getCount();
		// The loop runs exactly count times after moveToFirst, so an empty result yields an empty
		// list without reading a column.
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{
			final int id = cur.getInt(cur.getColumnIndex("id"));
			final String author = cur.getString(cur.getColumnIndex("author"));
			final String name = cur.getString(cur.getColumnIndex("name"));
			final String filepath = cur.getString(cur.getColumnIndex("filepath"));
			final String url = cur.getString(cur.getColumnIndex("url"));
			final int width = cur.getInt(cur.getColumnIndex("width"));
			final int height = cur.getInt(cur.getColumnIndex("height"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			// The Picture gets the userEmail argument rather than the stored value, which can
			// differ in ASCII case since LIKE ignored it.
			pictures.add(new Picture(id, author, name, filepath, url, width, height, userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		return pictures;

	}

	public Picture getInfo (int id)
	{

		createTable();

		ArrayList<Picture> pictures = new ArrayList<Picture>();

		final SQLiteDatabase db = connexion.getDb();

		// id is the primary key, so at most one row matches; the quoted int is compared as a
		// number through the column's INTEGER affinity.
		final String c = "Select * FROM " + this.table_name + " WHERE id = '" + id + "'";
		final Cursor cur = db.rawQuery(c, null);
		final int count = cur.getCount();
		cur.moveToFirst();
		Integer i = 0;

		while (i < count)
		{
			final int picture_id = cur.getInt(cur.getColumnIndex("id"));
			final String author = cur.getString(cur.getColumnIndex("author"));
			final String name = cur.getString(cur.getColumnIndex("name"));
			final String filepath = cur.getString(cur.getColumnIndex("filepath"));
			final String url = cur.getString(cur.getColumnIndex("url"));
			final int width = cur.getInt(cur.getColumnIndex("width"));
			final int height = cur.getInt(cur.getColumnIndex("height"));
			final String userEmail = cur.getString(cur.getColumnIndex("userEmail"));
			final String date_time = cur.getString(cur.getColumnIndex("datetime"));

			pictures.add(new Picture(picture_id, author, name, filepath, url, width, height, userEmail, date_time));

			cur.moveToNext();
			i++;
		}

		cur.close();
		connexion.getDb().close();

		if (pictures.size() > 0)
		{
			return pictures.get(0);
		} else
		{
			return null;
		}

	}

	public void modifyUserConnectedActivity (String actual_userEmail, String new_userEmail)
	{

		createTable();

		// Unlike the same method in CRUDNote, backslash, % and _ in the old email are escaped, so
		// only that literal address, in any ASCII case, is rewritten; the new email is
		// quote-doubled but not trimmed.
		String requete = "UPDATE " + this.table_name + " SET userEmail = '" + String.valueOf(new_userEmail).replace("'","''") + "' WHERE userEmail LIKE '" + String.valueOf(actual_userEmail).replace("'","''").replace("\\","\\\\").replace("%","\\%").replace("_","\\_") + "' ESCAPE '\\'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

	public void delete (int id)
	{

		createTable();

		// Only the row is removed; nothing here touches the file at filepath, and an id with no
		// row is not an error.
		String requete = "DELETE FROM " + this.table_name + " WHERE id = '" + id + "'";
		connexion.getDb().execSQL(requete);
		connexion.getDb().close();

	}

}
