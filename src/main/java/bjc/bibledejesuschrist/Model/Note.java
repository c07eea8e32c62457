/*
 * Carries a note's title, detail text, user email and datetime string, plus an int id, and prints
 * them as JSON-like text in toString.
 */
package bjc.bibledejesuschrist.Model;

public class Note {

    private int id;
    private String title;
    private String detail;
    private String userEmail;
    private String datetime;

    public Note(){
    }

    /**
     * Leaves id at 0 until setId supplies it, so a Note built here and printed before that shows
     * "id" : "0".
     */
    public Note(String title,String detail,String userEmail,String datetime){

        this.title = title;
        this.detail = detail;
        this.userEmail = userEmail;
        this.datetime = datetime;
    }

    public Note(int id,String title,String detail,String userEmail,String datetime){

        this.id = id;
        this.title = title;
        this.detail = detail;
        this.userEmail = userEmail;
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"id\" : \"" + id + "\",";
        maChaine += "\"title\" : \"" + title + "\",";
        maChaine += "\"detail\" : \"" + detail + "\",";
        maChaine += "\"userEmail\" : \"" + userEmail + "\",";
        // The final pair has no comma. Each value is inserted unchanged between quotes, and a null
        // field prints as null.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

}
