/*
 * Holds a category title with an optional id and timestamp, and prints itself as a JSON-like
 * string.
 */
package bjc.bibledejesuschrist.OldModel.classes;

public class Categorie {
	private String id;
	private String titre;
	private String datetime;
	
	public Categorie(String titre,String datetime){
		this.titre=titre;
		this.datetime=datetime;
	}
	
	/**
	 * Leaves id and datetime null; id has no setter, so only the three-argument constructor can
	 * set it.
	 */
	public Categorie(String titre){
		this.titre=titre;
	}
	
	public Categorie(String id,String titre,String datetime){
		this.id=id;
		this.titre=titre;
		this.datetime=datetime;
	}
	
	/**
	 * Fields are concatenated between quotes without escaping, so an unset field prints as "null"
	 * inside quotes.
	 */
	@Override
	public String toString(){
		String resultat = "";
		resultat=resultat + "{";
			resultat=resultat + "\"id\" : \""+id+"\",";
			resultat=resultat + "\"titre\" : \""+titre+"\",";
			resultat=resultat + "\"datetime\" : \""+datetime+"\"";
		resultat=resultat + "}";
		
		return resultat;
	}
	
	public String getId() {
		return id;
	}
	public String getTitre() {
		return titre;
	}
	
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}	
}
