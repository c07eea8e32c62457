/*
 * Holds one history entry in either of two shapes: a label with id and timestamp, or a reading
 * position with chapter title, chapter, verse and chapter count. Each constructor fills only its
 * own fields and leaves the rest null, and there are no setters, so nothing changes after
 * construction.
 */
package bjc.bibledejesuschrist.OldModel.classes;

import android.content.Context;

public class Historique {
	private String id;
	private String libelle;
	private String datetime;
	private Context context;
	private String titreChapitre;
	private String chapitreSelected;
	private String versetSelected;
	private String totalChapitre;
	
	/**
	 * Only this constructor sets the context, and it leaves every other field null.
	 */
	public Historique(Context context){
		this.context=context;
	}
	
	public Historique(String libelle,String datetime){
		this.libelle=libelle;
		this.datetime=datetime;
	}
	
	public Historique(String libelle){
		this.libelle=libelle;
	}
	
	public Historique(String id,String libelle,String datetime){
		this.id=id;
		this.libelle=libelle;
		this.datetime=datetime;		
	}
	
	/**
	 * Chapter, verse and chapter count are kept as strings exactly as given, without parsing.
	 */
	public Historique(String id,String titreChapitre,String chapitreSelected,String versetSelected,String totalChapitre,String datetime){
		this.id=id;
		this.titreChapitre=titreChapitre;
		this.chapitreSelected=chapitreSelected;
		this.versetSelected=versetSelected;
		this.totalChapitre=totalChapitre;
		this.datetime=datetime;
	}
	
	public String getId() {
		return id;
	}

	public Context getContext() {
		return context;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getDatetime() {
		return datetime;
	}
	
	public String getTitreChapitre() {
		return titreChapitre;
	}

	public String getChapitreSelected() {
		return chapitreSelected;
	}

	public String getVersetSelected() {
		return versetSelected;
	}

	public String getTotalChapitre() {
		return totalChapitre;
	}
}
