/*
 * Holds one history record and renders it as JSON-like text through toString. The record has a
 * type, a book title, a chapter number, a verse-number list kept as one string, a user email, an
 * action and a datetime string. Values go in through the full constructor or through the setters.
 * The id can only be given to the full constructor, since no setter exists for it.
 */
package bjc.bibledejesuschrist.Model;

public class Historical {

    private int id;
    private String type;
    private String bookTitle;
    private int chapterNumber;
    private String listOfVerseNumber;
    private String userEmail;
    private String actionPerformed;
    private String datetime;

    /**
     * Leaves id and chapterNumber at 0 and every String field null until setters fill them. An
     * object built this way keeps id 0 for its whole life.
     */
    public Historical(){
    }

    public Historical(int id,String type,String bookTitle,int chapterNumber,String listOfVerseNumber,String userEmail,String actionPerformed,String datetime){

        this.id = id;
        this.type = type;
        this.bookTitle = bookTitle;
        this.chapterNumber = chapterNumber;
        this.listOfVerseNumber = listOfVerseNumber;
        this.userEmail = userEmail;
        this.actionPerformed = actionPerformed;
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is written between double quotes. For example, id 7 with
        // chapter 3 yields {"id" : "7", ... "chapterNumber" : "3", ...}, and a null field appears
        // as "null".
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"id\" : \"" + id + "\",";
        maChaine += "\"type\" : \"" + type + "\",";
        maChaine += "\"bookTitle\" : \"" + bookTitle + "\",";
        maChaine += "\"chapterNumber\" : \"" + chapterNumber + "\",";
        maChaine += "\"listOfVerseNumber\" : \"" + listOfVerseNumber + "\",";
        maChaine += "\"userEmail\" : \"" + userEmail + "\",";
        maChaine += "\"actionPerformed\" : \"" + actionPerformed + "\",";
        // The last pair has no trailing comma, so the text ends with "datetime" : "..." followed
        // by the closing brace.
        maChaine += "\"datetime\" : \"" + datetime + "\"";
        maChaine += "}";
        return maChaine;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getListOfVerseNumber() {
        return listOfVerseNumber;
    }

    public void setListOfVerseNumber(String listOfVerseNumber) {
        this.listOfVerseNumber = listOfVerseNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }
}
