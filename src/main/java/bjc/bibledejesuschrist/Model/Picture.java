package bjc.bibledejesuschrist.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background picture for a verse. Pictures listed by the server have only author, name (the
 * file name), url (the folder URL, ending with "/"), width and height; saved pictures also have
 * their id, filepath, userEmail and date from bjc_picture.
 */
public class Picture {

    private int id;
    private String author;
    private String name;
    private String filepath;
    private String url;
    private int width;
    private int height;
    private String userEmail;
    private String date;

    public Picture(String author,String name,String url,int width,int height){

        this.author = author;
        this.name = name;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public Picture(int id,String author,String name,String filepath,String url,int width,int height,String userEmail,String date){

        this.id = id;
        this.author = author;
        this.name = name;
        this.filepath = filepath;
        this.url = url;
        this.width = width;
        this.height = height;
        this.userEmail = userEmail;
        this.date = date;
    }

    /**
     * JSON object read back by VerseOnPicturePresenter.getPicturesListFromJSON, which needs all
     * nine keys. Author and url come from the network, so JSONObject escapes them; an unset field
     * is written as JSON null.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("author", author != null ? author : JSONObject.NULL);
            jsonObject.put("name", name != null ? name : JSONObject.NULL);
            jsonObject.put("filepath", filepath != null ? filepath : JSONObject.NULL);
            jsonObject.put("url", url != null ? url : JSONObject.NULL);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("userEmail", userEmail != null ? userEmail : JSONObject.NULL);
            jsonObject.put("date", date != null ? date : JSONObject.NULL);
        } catch (JSONException e) {
            // Only non-finite numbers make put throw, and all numbers here are ints.
        }
        return jsonObject.toString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
