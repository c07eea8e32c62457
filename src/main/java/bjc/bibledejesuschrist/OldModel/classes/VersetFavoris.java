/*
 * Holds a favourite verse: its livre and description text, id, timestamp, and an optional
 * Categorie, the only field that can change after construction. Seven constructors cover different
 * subsets of the fields and leave the rest null, and toString renders every field except the
 * context as a JSON-like string.
 */
package bjc.bibledejesuschrist.OldModel.classes;

import android.content.Context;

public class VersetFavoris {
	private String id;
	private Context context;
	private String livre;
	private String description;
	private String datetime;
	private Categorie categorie;
	
	@Override
	public String toString(){
		String resultat = "";
		resultat=resultat + "{";
			resultat=resultat + "\"id\" : \""+id+"\",";
			// The category is embedded through Categorie.toString inside quotes, so its own braces
			// and quotes appear unescaped, or "null" appears when no category is set.
			resultat=resultat + "\"categorie\" : \""+categorie+"\",";
			resultat=resultat + "\"livre\" : \""+livre+"\",";
			resultat=resultat + "\"description\" : \""+description+"\",";
			resultat=resultat + "\"datetime\" : \""+datetime+"\"";
		resultat=resultat + "}";
		
		return resultat;
	}
	
	public VersetFavoris(Context context){
		this.context=context;
	}
	
	public VersetFavoris(String livre,String description){
		this.livre=livre;
		this.description=description;
	}
	
	/**
	 * A lone String argument is taken as the timestamp, not as livre.
	 */
	public VersetFavoris(String datetime){
		this.datetime=datetime;
	}
	
	public VersetFavoris(String livre,String description,Categorie categorie){
		this.livre=livre;
		this.description=description;
		this.categorie=categorie;
	}
	
	public VersetFavoris(String livre,String description,String datetime,Categorie categorie){
		this.livre=livre;
		this.description=description;
		this.datetime=datetime;
		this.categorie=categorie;
	}
	
	/**
	 * Sets every field except the context and the category; setCategorie can add the category
	 * later.
	 */
	public VersetFavoris(String id,String livre,String description,String datetime){
		this.id=id;
		this.livre=livre;
		this.description=description;
		this.datetime=datetime;
	}
	
	public VersetFavoris(String id,String livre,String description,String datetime,Categorie categorie){
		this.id=id;
		this.livre=livre;
		this.description=description;
		this.datetime=datetime;
		this.categorie=categorie;
	}
	
	public String getId() {
		return id;
	}

	public Context getContext() {
		return context;
	}

	public void setCategorie(Categorie categorie){
		this.categorie = categorie;
	}
	
	public Categorie getCategorie(){
		return this.categorie;
	}
	
	public String getDescription() {
		return description;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getLivre() {
		return livre;
	}	
}
