/*
 * Holds a letter and its detail text as two strings. Both are set by the only constructor and can
 * be changed by setters, and toString renders them as a JSON-style object.
 */
package bjc.bibledejesuschrist.Model;

public class Comment {

    private String letter;
    private String detail;

    public Comment(String letter, String detail) {
        this.letter = letter;
        this.detail = detail;
    }

    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"letter\" : \"" + letter + "\",";
        rtn += "\"detail\" : \"" + detail + "\"";
        rtn += "}";
        return rtn;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
