/*
 * Holds a theme's int id, title, user email, datetime string and a lbTotalSave string, with
 * setters for each. toString prints all five as JSON-like text.
 */
package bjc.bibledejesuschrist.Model;

public class Theme {

    private int id;
    private String title;
    private String userEmail;
    private String datetime;
    private String lbTotalSave;

    public Theme(){
    }

    /**
     * id stays 0 here until setId is called.
     */
    public Theme(String title,String userEmail,String datetime){

        this.title = title;
        this.userEmail = userEmail;
        this.datetime = datetime;
    }

    public Theme(int id,String title,String userEmail,String datetime){

        this.id = id;
        this.title = title;
        this.userEmail = userEmail;
        this.datetime = datetime;
    }

    /**
     * lbTotalSave comes before datetime. Both are Strings, so exchanging them still compiles.
     */
    public Theme(int id,String title,String userEmail,String lbTotalSave,String datetime){

        this.id = id;
        this.title = title;
        this.userEmail = userEmail;
        this.lbTotalSave = lbTotalSave;
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        // lbTotalSave is printed even when null, as "lbTotalSave" : "null". That happens for the
        // three constructors that do not take it.
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"id\" : \"" + id + "\",";
        maChaine += "\"title\" : \"" + title + "\",";
        maChaine += "\"userEmail\" : \"" + userEmail + "\",";
        maChaine += "\"lbTotalSave\" : \"" + lbTotalSave + "\",";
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

    public String getUserEmail() {
        return userEmail;
    }

    public String getLbTotalSave() {
        return lbTotalSave;
    }

    public void setLbTotalSave(String lbTotalSave) {
        this.lbTotalSave = lbTotalSave;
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
