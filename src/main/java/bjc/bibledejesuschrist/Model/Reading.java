/*
 * Serves as one record type for several roles. These are a labelled item with a drawable and
 * colour, a file name with its path, a holder of an Android Context, and a line of text with its
 * number, note, title flag, book, category, chapter, comments and detail. Each constructor fills
 * only the fields of its role and leaves the others at null, 0 or false, and setters fill the rest
 * afterwards. toString dumps most fields as JSON-like text, and isInteger tests whether a string
 * parses as an int.
 */
package bjc.bibledejesuschrist.Model;

import android.content.Context;

public class Reading {

    /**
     * Set only by the Reading(Context) constructor. There is no setter, so objects from the other
     * constructors keep it null.
     */
    private Context context;
    private String libelle;
    private String versionTitle;
    private int drawable;
    private int color;
    private String fileName;
    private String fileNamePath;
    private String libelleWithoutNote;
    private String numero;
    private String note;
    private boolean isLibelleTitre;
    private Book book;
    private String category;
    private String subCategory;
    private int selectedChapter;

    /**
     * Ten strings, each made of six letters joined by hyphens. final fixes the reference but not
     * the elements, and getListeAlphabet hands out this same array.
     */
    private final String[] listeAlphabet = new String[]{"a-b-c-d-e-f", "f-g-h-i-j-k", "k-l-m-n-o-p", "p-q-r-s-t-u", "u-v-w-x-y-z", "b-c-d-e-f-g", "g-h-i-j-k-l", "l-m-n-o-p-q", "q-r-s-t-u-v", "v-w-x-y-z-a"};
    private String bookTitle;
    private String bookTitleKey;
    private boolean isCommentExists;
    private int chapterNumber;
    private int verseNumber;
    /**
     * toString prints this through string concatenation, which for an array gives its
     * type-and-hash text rather than the Comment elements.
     */
    private Comment[] commentsDetails;
    private String verseDetail;
    private String paragraphTitle;

    /**
     * Fills only libelle, drawable and color; all text-role fields stay null.
     */
    public Reading(String libelle, int drawable, int color) {

        this.libelle = libelle;
        this.drawable = drawable;
        this.color = color;
    }

    /**
     * Only fileName and fileNamePath are set, and neither appears in the toString output.
     */
    public Reading(String fileName, String fileNamePath) {

        this.fileName = fileName;
        this.fileNamePath = fileNamePath;
    }

    public Reading(Context context) {

        this.context = context;
    }

    public Reading(String libelle, String libelleWithoutNote, String numero, String note, boolean isLibelleTitre) {

        this.libelle = libelle;
        this.libelleWithoutNote = libelleWithoutNote;
        this.numero = numero;
        this.note = note;
        this.isLibelleTitre = isLibelleTitre;
    }

    public Reading(String libelle, String libelleWithoutNote, String numero, String note, boolean isLibelleTitre, Book book) {

        this.libelle = libelle;
        this.libelleWithoutNote = libelleWithoutNote;
        this.numero = numero;
        this.note = note;
        this.isLibelleTitre = isLibelleTitre;
        this.book = book;
    }

    /**
     * Unlike the five- and six-argument forms, this one takes no Book, so book stays null.
     * selectedChapter and versionTitle are the extra values it stores.
     */
    public Reading(String libelle, String libelleWithoutNote, String numero, String note, boolean isLibelleTitre, String category, String subCategory, int selectedChapter,String versionTitle) {

        this.libelle = libelle;
        this.libelleWithoutNote = libelleWithoutNote;
        this.numero = numero;
        this.note = note;
        this.isLibelleTitre = isLibelleTitre;
        this.category = category;
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.versionTitle = versionTitle;
    }

    /**
     * This sixteen-argument form differs from the fifteen-argument one below only by the bookTitle
     * string placed before bookTitleKey. Java picks between them by argument count.
     */
    public Reading(String libelle, String libelleWithoutNote, String numero, String note, boolean isLibelleTitre, String category, String subCategory, int selectedChapter,String versionTitle,String bookTitle,String bookTitleKey, boolean isCommentExists,int chapterNumber, int verseNumber, Comment[] commentsDetails, String verseDetail) {

        this.libelle = libelle;
        this.libelleWithoutNote = libelleWithoutNote;
        this.numero = numero;
        this.note = note;
        this.isLibelleTitre = isLibelleTitre;
        this.category = category;
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.versionTitle = versionTitle;
        this.bookTitle = bookTitle;
        this.bookTitleKey = bookTitleKey;
        this.isCommentExists = isCommentExists;
        this.chapterNumber = chapterNumber;
        this.verseNumber = verseNumber;
        this.commentsDetails = commentsDetails;
        this.verseDetail = verseDetail;
    }

    /**
     * Leaves bookTitle null, so toString shows "bookTitle" : "null" for objects built here.
     */
    public Reading(String libelle, String libelleWithoutNote, String numero, String note, boolean isLibelleTitre, String category, String subCategory, int selectedChapter,String versionTitle,String bookTitleKey, boolean isCommentExists,int chapterNumber, int verseNumber, Comment[] commentsDetails, String verseDetail) {

        this.libelle = libelle;
        this.libelleWithoutNote = libelleWithoutNote;
        this.numero = numero;
        this.note = note;
        this.isLibelleTitre = isLibelleTitre;
        this.category = category;
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.versionTitle = versionTitle;
        this.bookTitleKey = bookTitleKey;
        this.isCommentExists = isCommentExists;
        this.chapterNumber = chapterNumber;
        this.verseNumber = verseNumber;
        this.commentsDetails = commentsDetails;
        this.verseDetail = verseDetail;
    }

    @Override
    public String toString() {
        // Pairs follow a fixed order that is not the field order. paragraphTitle, which only its
        // setter fills, is included, while context, fileName, fileNamePath and listeAlphabet are
        // left out. Each value is quoted, so isLibelleTitre true prints as "isLibelleTitre" :
        // "true".
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"libelle\" : \"" + libelle + "\",";
        maChaine += "\"libelleWithoutNote\" : \"" + libelleWithoutNote + "\",";
        maChaine += "\"numero\" : \"" + numero + "\",";
        maChaine += "\"note\" : \"" + note + "\",";
        maChaine += "\"versionTitle\" : \"" + versionTitle + "\",";
        maChaine += "\"isLibelleTitre\" : \"" + isLibelleTitre + "\",";
        // The book is written through its own toString, or as null when no Book was given.
        maChaine += "\"bookObject\" : \"" + book + "\",";
        maChaine += "\"drawable\" : \"" + drawable + "\",";
        maChaine += "\"color\" : \"" + color + "\",";
        maChaine += "\"category\" : \"" + category + "\",";
        maChaine += "\"subCategory\" : \"" + subCategory + "\",";
        maChaine += "\"selectedChapter\" : \"" + selectedChapter + "\",";
        maChaine += "\"bookTitle\" : \"" + bookTitle + "\",";
        maChaine += "\"paragraphTitle\" : \"" + paragraphTitle + "\",";
        maChaine += "\"bookTitleKey\" : \"" + bookTitleKey + "\",";
        maChaine += "\"isCommentExists\" : \"" + isCommentExists + "\",";
        maChaine += "\"chapterNumber\" : \"" + chapterNumber + "\",";
        maChaine += "\"verseNumber\" : \"" + verseNumber + "\",";
        maChaine += "\"commentsDetails\" : \"" + commentsDetails + "\",";
        maChaine += "\"verseDetail\" : \"" + verseDetail + "\"";
        maChaine += "}";
        return maChaine;
    }

    /**
     * Uses no field of the instance. "12", "-7" and "+7" give true. "1.5", " 12", an empty string,
     * null and "3000000000" (beyond int range) give false, because parseInt throws and the catch
     * turns any exception into false.
     */
    public boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns the array itself, so a caller that writes an element changes it for every later
     * caller on this object.
     */
    public String[] getListeAlphabet() {
        return listeAlphabet;
    }

    public void setLibelle(String libelle) {
        this.libelle=libelle;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setNote(String note) {
        this.note=note;
    }

    public String getNote() {
        return note;
    }

    public Context getContext() {
        return context;
    }

    public void setIsLibelleTitre(boolean isLibelleTitre) {
        this.isLibelleTitre=isLibelleTitre;
    }

    public boolean getIsLibelleTitre() {
        return isLibelleTitre;
    }

    public void setNumero(String numero) {
        this.numero=numero;
    }

    public String getNumero() {
        return numero;
    }

    public String getLibelleWithoutNote() {
        return libelleWithoutNote;
    }

    public void setLibelleWithoutNote(String libelleWithoutNote) {
        this.libelleWithoutNote=libelleWithoutNote;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle=versionTitle;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book  book) {
        this.book=book;
    }

    public void setDrawable(int drawable) {
        this.drawable=drawable;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setColor(int color) {
        this.color=color;
    }

    public int getColor() {
        return color;
    }

    /**
     * category has no setter, so it gets a value only from the nine-, fifteen- or sixteen-argument
     * constructor.
     */
    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory=subCategory;
    }

    public int getSelectedChapter() {
        return selectedChapter;
    }

    public void setSelectedChapter(int selectedChapter) {
        this.selectedChapter=selectedChapter;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileNamePath(String fileNamePath) {
        this.fileNamePath = fileNamePath;
    }

    public String getFileNamePath() {
        return fileNamePath;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getParagraphTitle() {
        return paragraphTitle;
    }

    public void setParagraphTitle(String paragraphTitle) {
        this.paragraphTitle = paragraphTitle;
    }

    public String getBookTitleKey() {
        return bookTitleKey;
    }

    public void setBookTitleKey(String bookTitleKey) {
        this.bookTitleKey = bookTitleKey;
    }

    /**
     * Read through isCommentExists() but written through setCommentExists. It stays false unless
     * one of the two longest constructors or the setter sets it.
     */
    public boolean isCommentExists() {
        return isCommentExists;
    }

    public void setCommentExists(boolean commentExists) {
        isCommentExists = commentExists;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    /**
     * Returns the stored array reference, just as the setter stores the one it receives.
     */
    public Comment[] getCommentsDetails() {
        return commentsDetails;
    }

    public void setCommentsDetails(Comment[] commentsDetails) {
        this.commentsDetails = commentsDetails;
    }

    public String getVerseDetail() {
        return verseDetail;
    }

    public void setVerseDetail(String verseDetail) {
        this.verseDetail = verseDetail;
    }
}
