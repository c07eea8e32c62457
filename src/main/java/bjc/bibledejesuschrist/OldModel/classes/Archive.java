/*
 * Moves CSV data between lists of string rows and files under a bjc/csv folder on external
 * storage, and hands a file to a mail app. importerCSV and exporterCSV convert between rows and
 * files with OpenCSV, creerRepertoire and getNombreThemeCSV prepare and scan the folder,
 * deplacerFichier copies a file into it, and envoyerMailAvecFichierJoint builds a send intent.
 * Subject and body come from fields that setObjetMail and setBodyMail must fill before mailing,
 * and the Context given to the constructor starts the mail chooser.
 */
package bjc.bibledejesuschrist.OldModel.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Archive {
	
	/**
	 * Used in the shown methods only to start the mail chooser activity.
	 */
	private Context context;
	private VersetFavoris versetFavoris;
	private Categorie categorie;
	private NoteExplicative noteExplicative;
	/**
	 * Rebuilt on every call to envoyerMailAvecFichierJoint, so nothing carries over from one mail
	 * to the next.
	 */
	private Intent intent;
	/**
	 * Subject of the mail and also the chooser title; null until setObjetMail is called.
	 */
	private String objetMail;
	private String bodyMail;
	
	public Archive(Context context){
		this.context=context;
	}

	/**
	 * Reads every row of the file at once, each String[] holding one row's fields. Returns null
	 * when the file can't be opened or parsed, with the error logged, so callers must check for
	 * null.
	 */
	public List<String[]> importerCSV(File file){
		List<String[]> listeImport = null;
		CSVReader csvReader = null;
		try {
			csvReader = new CSVReader(new FileReader(file));
			listeImport = csvReader.readAll();
		} catch (Exception e) {
			Log.e("TAG_ERROR","Archive-->importerCSV() : "+e.getMessage());
		} finally {
			// Closes the reader whether reading succeeded or not; a failure while closing is
			// ignored.
			try { if (csvReader != null) csvReader.close(); } catch (Exception e) {}
		}
		
		return listeImport;
	}
	
	/**
	 * Methode d'exportation de fichier CSV vers le repertoire SDCARD
	 * @param listesExport
	 */
	public int exporterCSV(String nomFichier,List<String[]> listesExport){
		// Only a list with two or more rows is written, e.g. a header plus one data row; an empty
		// or one-row list writes nothing.
		if(null!=listesExport && listesExport.size()>1){
			String folder_main = "/bjc/csv";
			File root = Environment.getExternalStorageDirectory();
			File directory = Environment.getExternalStoragePublicDirectory(root+folder_main);
			String nomRepertoire = directory.getAbsolutePath();
			
			File fileDirectory = new File(nomRepertoire);
			// Creates the whole folder chain when missing so the file can be created below it.
			if (!fileDirectory.exists()) {
			     fileDirectory.mkdirs();
			}
			
			// An existing file of this name is overwritten, since FileWriter truncates it on
			// opening.
			File file = new File(nomRepertoire+"/"+nomFichier);
			try {
				file.createNewFile();
			    CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
			    
			   for(int i=0;i<listesExport.size();i++){
		        	String[] row = listesExport.get(i);
		        	csvWrite.writeNext(row);
		        }
			    csvWrite.close();
			} catch (Exception e) {
				Log.e("TAG_ERROR","Archive-->exporterCSV() : "+e.getMessage());
			}
		}
		
		// Returns the row count even when nothing was written (size 0 or 1, or a write error that
		// was only logged), and -1 for a null list.
		return (null!=listesExport)? listesExport.size():-1;
	}
	
	/**
	 * Methode pour creer le repertoire de l'exportation dans le SDCARD si non existe
	 */
	public void creerRepertoire(){
		try {
			String folder_main = "bjc";
		    String folder_main2 = "bjc/csv";
		    
		    String[] stringsFolderMain = new String[]{folder_main,folder_main2};
		    // Creating bjc/csv alone would also create bjc; any failure here is swallowed
		    // silently.
		    for(int i=0;i<stringsFolderMain.length;i++){
		    	File f = new File(Environment.getExternalStorageDirectory(),stringsFolderMain[i]);
			    if (!f.exists()) {
			        f.mkdirs();
			    }
		    }
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Counts entries in the given folder below external storage whose full path contains
	 * bjc_theme_ or bjc_categorie_ and also .csv, e.g. .../bjc/csv/bjc_theme_paix.csv counts once.
	 * The folder is created when missing, and the count is then 0.
	 */
	public int getNombreThemeCSV(String nomRepertoireCSV) {
		int nbreVersetBJC = 0;
		
		File f = new File(Environment.getExternalStorageDirectory(),nomRepertoireCSV);
	    if (!f.exists()) {
	        f.mkdirs();
	    }
	    
	    File[] listeFichierExteneCSV= f.listFiles();
	    // listFiles returns null when the path is not a readable directory; the loop then ends at
	    // once.
	    for(int i=0;listeFichierExteneCSV!=null && i<listeFichierExteneCSV.length;i++){
	    	String nomFichierCSV = listeFichierExteneCSV[i]+"";
	    	if(nomFichierCSV.indexOf("bjc_theme_")>=0 || nomFichierCSV.indexOf("bjc_categorie_")>=0){
	    		if(nomFichierCSV.indexOf(".csv")>=0)
	    			nbreVersetBJC=nbreVersetBJC+1;
	    	}
	    }
		return nbreVersetBJC;
	}
	
	/**
	 * Methode pour copier un fichier dans le répertoire Interne SDCARD
	 * @param sFileName
	 * @param cheminDestination
	 * @return boolean
	 */
	public boolean deplacerFichier(String sFileName,String cheminDestination) {
	     // Copies without removing the source; returns true only when the source exists and the
	     // whole copy finished without an exception.
	     boolean delete = false;
		int nbreOctetLecture = 1024;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		String path = Environment.getExternalStorageDirectory().toString();
		File source = new File(sFileName);
		// The destination name is resolved under bjc/csv on external storage and overwritten if
		// present; the folder must already exist for the copy to succeed.
		File destination = new File(path + "/bjc/csv/"+cheminDestination);
	          try {    
	        	   if(source.exists()){
	        	       inputStream = new FileInputStream(source);
	        	       outputStream = new FileOutputStream(destination);
        	           byte[] buf = new byte[nbreOctetLecture];
        	           int len;
        	           // Copies in chunks of up to 1024 bytes until read returns -1 at end of
        	           // file.
        	           while ((len = inputStream.read(buf)) > 0) {
        	               outputStream.write(buf, 0, len);
        	           }
        	           inputStream.close();
        	           outputStream.close();
        	           delete = true;
	        	   }
	        	     
	          }
	          catch (NullPointerException npe){
	        	  npe.printStackTrace();
	          }
	          catch (Exception e){
	        	  e.printStackTrace();
	          }  
	          finally {
	        	  // Closing in finally releases streams left open when the copy threw midway;
	        	  // after a successful copy the streams are already closed and closing them again
	        	  // has no effect.
	        	  try { if (inputStream != null) inputStream.close(); } catch (Exception e) {}
	        	  try { if (outputStream != null) outputStream.close(); } catch (Exception e) {}
	          }
	     return delete;
	}
	
	/**
	 * The path is relative to the external storage root. objetMail and bodyMail must be set first,
	 * or a null subject and text are sent.
	 */
	public void envoyerMailAvecFichierJoint(String cheminFichierCSVToUpload){
		intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		// A single empty recipient, so the user types the address in the mail app.
		intent.putExtra(android.content.Intent.EXTRA_EMAIL  , new String[]{""});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,objetMail);
		intent.putExtra(android.content.Intent.EXTRA_TEXT,bodyMail);
		
		File file = new File(Environment.getExternalStorageDirectory(), cheminFichierCSVToUpload);
		// The file is attached only when it exists and is readable; otherwise the mail is offered
		// without attachment.
		if (file.exists() && file.canRead()) {
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		
		// Always shows a chooser titled with the subject rather than opening a default mail app
		// directly.
		context.startActivity(Intent.createChooser(intent,objetMail));
	}
	
	public void setCategorie(Categorie categorie){
		this.categorie = categorie;
	}
	
	public void setVersetFavoris(VersetFavoris versetFavoris){
		this.versetFavoris = versetFavoris;
	}
	
	public void setNoteExplicative(NoteExplicative noteExplicative){
		this.noteExplicative = noteExplicative;
	}
	
	public void setObjetMail(String objetMail){
		this.objetMail=objetMail;
	}
	public void setBodyMail(String bodyMail){
		this.bodyMail=bodyMail;
	}
}
