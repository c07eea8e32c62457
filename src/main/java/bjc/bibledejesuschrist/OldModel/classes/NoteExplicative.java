/*
 * Holds an explanatory note's text with its id, timestamp, mesFavorisDate value and an optional
 * Context, all fixed at construction since there are no setters; fields a constructor does not
 * take stay null.
 */
package bjc.bibledejesuschrist.OldModel.classes;

import android.content.Context;

public class NoteExplicative {
	private String id;
	private String description;
	private String mesFavorisDate;
	private String datetime;
	private Context context;
	
	public NoteExplicative(Context context){
		this.context=context;
	}
	
	public NoteExplicative(String description,String mesFavorisDate){
		this.description=description;
		this.mesFavorisDate=mesFavorisDate;
	}
	
	/**
	 * The argument order differs from the field order: datetime comes before mesFavorisDate here.
	 */
	public NoteExplicative(String id,String description,String datetime,String mesFavorisDate){
		this.id=id;
		this.description=description;
		this.datetime=datetime;
		this.mesFavorisDate=mesFavorisDate;
	}
	
	public NoteExplicative(Context context,String description,String mesFavorisDate){
		this.context=context;
		this.description=description;
		this.mesFavorisDate=mesFavorisDate;
	}

	public Context getContext() {
		return context;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getMesFavorisDate() {
		return mesFavorisDate;
	}
}
