package bjc.bibledejesuschrist.Model;

/**
 * A note attached to a theme, as stored in bjc_note_in_theme. Unlike Note, userEmail comes
 * before detail in the constructor, following the table's column order.
 */
public class NoteInTheme {

    private int id;
    private int themeId;
    private String userEmail;
    private String detail;
    private String datetime;

    public NoteInTheme(int id,int themeId,String userEmail,String detail,String datetime){

        this.id = id;
        this.themeId = themeId;
        this.userEmail = userEmail;
        this.detail = detail;
        this.datetime = datetime;
    }

    public String getDetail() {
        return detail;
    }
}
