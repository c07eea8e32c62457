/*
 * Records one study entry. It links an int theme id and an int note id to a book title, its key, a
 * chapter number and a verse-number list held as one string, plus a user email and a datetime
 * string. The only constructor needs all nine values, so there is no empty instance. Setters
 * change fields afterwards, and toString prints them as JSON-like text.
 */
package bjc.bibledejesuschrist.Model;

public class Study {

    private int id;
    private int themeId;
    private int noteId;
    private String bookTitle;
    private String bookTitleKey;
    /**
     * Kept as a single string; this class neither splits nor checks it.
     */
    private String verseNumberList;
    private int chapterNumber;
    private String userEmail;
    private String datetime;

    /**
     * id, themeId and noteId are three adjacent ints, and bookTitle, bookTitleKey and
     * verseNumberList are three adjacent strings. Swapped arguments therefore still compile and
     * land in the wrong fields.
     */
    public Study(int id,int themeId,int noteId,String bookTitle,String bookTitleKey,String verseNumberList,int chapterNumber,String userEmail,String datetime){

        this.id = id;
        this.themeId = themeId;
        this.noteId = noteId;
        this.bookTitle = bookTitle;
        this.bookTitleKey = bookTitleKey;
        this.verseNumberList = verseNumberList;
        this.chapterNumber = chapterNumber;
        this.userEmail = userEmail;
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        // Every value is quoted, so themeId 2 and noteId 0 print as "themeId" : "2" and "noteId" :
        // "0". The closing datetime pair has no trailing comma.
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"id\" : \"" + id + "\",";
        maChaine += "\"themeId\" : \"" + themeId + "\",";
        maChaine += "\"noteId\" : \"" + noteId + "\",";
        maChaine += "\"bookTitle\" : \"" + bookTitle + "\",";
        maChaine += "\"bookTitleKey\" : \"" + bookTitleKey + "\",";
        maChaine += "\"verseNumberList\" : \"" + verseNumberList + "\",";
        maChaine += "\"chapterNumber\" : \"" + chapterNumber + "\",";
        maChaine += "\"userEmail\" : \"" + userEmail + "\",";
        maChaine += "\"datetime\" : \"" + datetime + "\"";
        maChaine += "}";
        return maChaine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getBookTitleKey() {
        return bookTitleKey;
    }

    public void setBookTitleKey(String bookTitleKey) {
        this.bookTitleKey = bookTitleKey;
    }

    public String getVerseNumberList() {
        return verseNumberList;
    }

    public void setVerseNumberList(String verseNumberList) {
        this.verseNumberList = verseNumberList;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
