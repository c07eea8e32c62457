/*
 * Groups device and storage helpers used across screens: a day/night colour table, small text
 * files in the app's private storage, cleaning of asset text, accent stripping, and screen and
 * network checks. The Context from the second constructor backs every method that touches files,
 * assets, resources, the display or connectivity; the no-argument constructor leaves it null, and
 * the methods that need none are parametreCouleur, filtrerIntegerHashTable, sansAccent and the
 * file-name getters. getInfosDerniereLecture reads through getDataConfiguration using a file name
 * held here, and writeDataConfiguration is the writing counterpart.
 */
package bjc.bibledejesuschrist.OldModel.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Hashtable;

public class Configuration {

	private Context context;
	
	/**
	 * File names in the app's private storage, exposed by the getters at the end for use with
	 * getDataConfiguration and writeDataConfiguration.
	 */
	private final String fileNotificationQuotidienne="myNotificationQuotidienne.txt";
	private final String fileConfiguration = "configuration.txt";
	private final String fileDerniereLecture = "dernierelecture.txt";
	private final String filePositionDicoWord = "positionDicoWord.txt";
	private final String filePositionHistoireBible = "positionHistoireBible.txt";
	private final String filePositionTetragramme = "positionTetragramme.txt";
	
	public Configuration(){}
	
	public Configuration(Context context){
		this.context=context;
	}
	
	/**
	 * A value equal to "nuit", ignoring case, selects the dark palette and anything else the light
	 * one; the argument must not be null. The two header entries trim it first while the others
	 * compare it as given, so " nuit " darkens only those two.
	 */
	public Hashtable<String,String> parametreCouleur(String gettypeLuminosite,String tailleporte){
		Hashtable<String,String> tableCouleur = new Hashtable<String, String>();

		tableCouleur.put("COLOR_BARRE_HEADER", (gettypeLuminosite.trim().equalsIgnoreCase("nuit"))? "#424242":"#222222");
		tableCouleur.put("COLOR_PAGER_TABSTRIP", (gettypeLuminosite.trim().equalsIgnoreCase("nuit"))? "#424242":"#222222");
		tableCouleur.put("COLOR_MENU_TEXTE", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#f1f1f1":"#111111");
		tableCouleur.put("COLOR_SOUSMENU_TEXTE", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#849396":"#424242");
		tableCouleur.put("COLOR_LISTVIEW", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#000000":"#ffffff");
		tableCouleur.put("COLOR_GRIDVIEW", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#000000":"#ffffff");
		tableCouleur.put("BACKGROUND_CHAPITRE", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#777777":"#000000");
		tableCouleur.put("BACKGROUND_VERSET", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#777777":"#000000");
		tableCouleur.put("COLOR_EXPANDABLE_LISTVIEW", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#000000":"#ffffff");
		
		tableCouleur.put("COLOR_LAYOUT", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#000000":"#ffffff");
		tableCouleur.put("COLOR_LOGO",(gettypeLuminosite.equalsIgnoreCase("nuit"))?"#424242":"#000000");
		// Unlike the other entries this one holds a resource name, not a hex colour.
		tableCouleur.put("COLOR_MENU_BARRE", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "bg_menu_nuit":"bg_menu_jour");
		
		tableCouleur.put("COLOR_EXPANDABLE_CHILD_DIVIDEUR", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#444444":"#444444");//divider expandable
		
		tableCouleur.put("COLOR_SOUS_TEXTE",(gettypeLuminosite.equalsIgnoreCase("nuit"))? "#919ca2":"#919ca2");
		
		tableCouleur.put("COLOR_NAVIGATION", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#000000":"#ffffff");
		// The font size and brightness mode are passed back unchanged so the table carries every
		// display setting together.
		tableCouleur.put("TAILLE_POLICE",tailleporte);
		tableCouleur.put("TYPE_LUMINOSITE", gettypeLuminosite);
		
		tableCouleur.put("COLOR_DIALOG", (gettypeLuminosite.equalsIgnoreCase("nuit"))? "#555555":"#ffffff");
		return tableCouleur;
	}
	
	public String getDataConfiguration(String nomFichier){
	    char[] inputBuffer = new char[255];
	    String data = null;
	    FileInputStream fis = null;
	    InputStreamReader isr = null;
	    try{   
	        fis = context.openFileInput(nomFichier);
	        isr = new InputStreamReader(fis);
	        isr.read(inputBuffer);

	        data = new String(inputBuffer);
	    }catch(Exception error){
	    }finally{
	        // Closing the reader also closes the stream it wraps, so the stream is closed directly
	        // only when the reader was never created.
	        try{
	            if(isr != null) isr.close();
	            else if(fis != null) fis.close();
	        }catch(IOException ioe){}
	    }

	    return data;
	}
	
	public void writeDataConfiguration(String nomFichier,String data) {
	    FileOutputStream fos = null;
	    OutputStreamWriter osw = null;
	    try{
	        // MODE_PRIVATE replaces any earlier content of the file rather than appending.
	        fos = context.openFileOutput(nomFichier, Context.MODE_PRIVATE);
	        osw = new OutputStreamWriter(fos);
	        osw.write(data);
	        osw.flush();
	        
	    }catch(Exception e){
	        // A failed write is reported to the user with a short toast instead of being thrown.
	        Toast.makeText(context, "Donn\u00e9es non sauvegard\u00e9es", Toast.LENGTH_SHORT).show();
	    }finally{
	        try{
	            osw.close();
	            fos.close(); 
	        }catch(IOException ioe){
	            Toast.makeText(context, "Donn\u00e9es non sauvegard\u00e9es", Toast.LENGTH_SHORT).show();
	        }
	    }
	}
	
	/**
	 * True for the large and extra-large screen size classes; normal and small screens give false.
	 */
	public boolean isTablette() {
	    return (getContext().getResources().getConfiguration().screenLayout
	            & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE
	           || (getContext().getResources().getConfiguration().screenLayout
	                 & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Methode pour savoir si on est en mode portrait ou en mode paysage
	 * @return
	 */
	public boolean isPortrait(){
		// The cast requires the Context to be an Activity. A square screen counts as landscape,
		// since height must strictly exceed width.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		if( height>width ) return true; else return false;
	}
	
	/**
	 * Methode qui retoure la resolution de l'ecran
	 * @return
	 */
	public Hashtable<String,Integer> resolutionEcran(){
		Hashtable<String,Integer> table = new Hashtable<String, Integer>();
		// Same Activity requirement as isPortrait; both sizes are in pixels as reported by
		// getSize.
		final Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		
		int largeur = outSize.x;
		int hauteur = outSize.y;
		
		table.put("largeur", largeur);
		table.put("hauteur", hauteur);
		return table;
	}
	
	public ArrayList<String> filtrerFichierTexte(String nomFichier){
		ArrayList<String> listes = new ArrayList<String>();
		
		try {
			InputStream ips=context.getAssets().open(nomFichier);  
			InputStreamReader ipsr=new InputStreamReader(ips);
			BufferedReader br=new BufferedReader(ipsr);
			
			String ligne;
			while ((ligne=br.readLine())!=null){
				if(ligne.trim().length()>=2){
					if(ligne.indexOf("@debutTitre")>=0 ) continue;//c'est un titre a ignorer
					if(ligne.indexOf("@debutNote")>=0){//on une note explicative
						String chaineInitiale = "";
						// Splitting on the opening marker gives pieces; a piece holding finNote@
						// keeps only the text after it. Example: "A @debutNote n finNote@ B" gives
						// "A " and " n finNote@ B", which end up as "A B".
						String[] tableau = ligne.split("@debutNote");
						String groupeChaine = "";
						for(int i=0;i<tableau.length;i++){
							String groupeChaine2 = tableau[i];
							if(groupeChaine2.indexOf("finNote@")>=0){
								String[] tableauNote = groupeChaine2.split("finNote@");
								// A piece ending in finNote@ splits into one part, because split
								// drops trailing empty strings, so that piece adds nothing to the
								// line.
								if(tableauNote.length==2){
									groupeChaine2 = tableauNote[1];
									groupeChaine2 = groupeChaine2.trim();
									//- il y aura d'autres autres groupes suivront
									groupeChaine2 = groupeChaine2+" ";
									groupeChaine = groupeChaine+groupeChaine2;
								}
							}else {
								groupeChaine2=groupeChaine2.trim();
								groupeChaine2 = groupeChaine2+" ";
								//- on recupere les autres groupes pour association
								groupeChaine = groupeChaine+groupeChaine2;
							}
						}
						//---on fusionne et nettoyage ligne de bout en bout
						chaineInitiale = groupeChaine;
						chaineInitiale = chaineInitiale.trim();
							
						//on ajoute dans l'Arraylist la chaine de caractere
						listes.add(chaineInitiale);
					}else listes.add(ligne.trim());
				}
			}
			br.close(); 
		}catch (Exception e){
			Toast.makeText(context,"Erreur\n"+e.toString(),1).show();
		}
		
		return listes;
	}
	
	/**
	 * Joins the values under keys verset_0 to verset_500 in numeric order, each followed by a
	 * blank line; missing keys are skipped and higher numbers are never read. Bold lines lose
	 * their tags and are upper-cased, e.g. "<b>Psaume</b>" becomes "PSAUME" plus two newlines.
	 */
	public String filtrerIntegerHashTable(Hashtable<String,String> hashContenuVerset){
		String rechercheTotal = "";
		for(int i=0;i<=500;i++){
			if(hashContenuVerset.containsKey("verset_"+i)){
				String ligneVerset = hashContenuVerset.get("verset_"+i).toString();
				// The font-wrapped form is tested first; removing only <b> and </b> would leave
				// the <font> tags around the text.
				if( ligneVerset.indexOf("<font><b>")>=0 || ligneVerset.indexOf("</b></font>")>=0)
					rechercheTotal = rechercheTotal+ligneVerset.replace("<font><b>","").replace("</b></font>","").toUpperCase()+"\n\n";
				else if(ligneVerset.indexOf("<b>")>=0 || ligneVerset.indexOf("</b>")>=0)
					rechercheTotal = rechercheTotal+ligneVerset.replace("<b>","").replace("</b>","").toUpperCase()+"\n\n";
				else
					rechercheTotal = rechercheTotal+ligneVerset+"\n\n";
			}
		}
		return rechercheTotal;
	}
	
	/**
	 * Expects the stored text to hold four to six space-separated tokens. The last three stay
	 * separate and the leading one to three are joined by spaces, e.g. "A B C D E" gives "A
	 * B@C@D@E". Returns null when the file can't be read.
	 */
	public String getInfosDerniereLecture(){
		String derniereLecture = null;
		String result = this.getDataConfiguration(this.getFileDerniereLecture());
		if(result != null){
			// The split is on single spaces, so two spaces in a row produce an empty token that
			// shifts the positions used below.
			String[] tableau = result.trim().split(" ");
			int index = tableau.length;
			derniereLecture = (tableau.length == 6)?tableau[index-6]+" "+tableau[index-5]+" "+tableau[index-4]:(tableau.length == 5)?tableau[index-5]+" "+tableau[index-4]:tableau[index-4];
			derniereLecture = derniereLecture+"@"+tableau[index-3]+"@"+tableau[index-2]+"@"+tableau[index-1];
		}
		return derniereLecture;
	}
	
	/**
	 * Decomposes accented letters into base letter plus mark, drops every non-ASCII char, then
	 * turns each char outside [A-Za-z0-9_] into an underscore, e.g. "Épître 1" becomes "Epitre_1".
	 */
	public String sansAccent(final String str) {
	    String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD); 
	    return nfdNormalizedString.replaceAll("[^\\p{ASCII}]", "").replaceAll("\\W", "_");
	}
	
	public boolean isConnexionExiste(){
		ConnectivityManager connecManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfos  = connecManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which yields false; a
		// connection still being set up counts as present.
		return (null!=netInfos && netInfos.isConnectedOrConnecting())? true:false;
	}

	public Context getContext() {
		return context;
	}

	public String getFileConfiguration() {
		return fileConfiguration;
	}

	public String getFileDerniereLecture() {
		return fileDerniereLecture;
	}

	public String getFileNotificationQuotidienne() {
		return fileNotificationQuotidienne;
	}

	public String getFilePositionDicoWord() {
		return filePositionDicoWord;
	}

	public String getFilePositionHistoireBible() {
		return filePositionHistoireBible;
	}

	public String getFilePositionTetragramme() {
		return filePositionTetragramme;
	}
}
