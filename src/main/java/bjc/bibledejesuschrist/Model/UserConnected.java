package bjc.bibledejesuschrist.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept as JSON under KEY_USER_CONNECTED_DATA and read back by
 * CommonPresenter.getUserConnectedDataFromJSON. Keys keep the snake_case of the other account
 * models.
 */
public class UserConnected {

    private int id;
    private String civility;
    private String social_networks_id;
    private String last_name;
    private String first_name;
    private String email;
    private String secondEmail;
    private String password;
    private String photo_url;
    private String connected_from;

    public UserConnected(int id,String civility,String social_networks_id,String last_name,String first_name,String email,String secondEmail,String password,String photo_url,String connected_from){

        this.id = id;
        this.civility = civility;
        this.social_networks_id = social_networks_id;
        this.last_name = last_name;
        this.first_name = first_name;
        this.email = email;
        this.secondEmail = secondEmail;
        this.password = password;
        this.photo_url = photo_url;
        this.connected_from = connected_from;
    }

    /**
     * Values come from the sign-in account, so JSONObject escapes them. A null value is written
     * as JSON null, which the reader turns into "" (never the text "null").
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("civility", civility != null ? civility : JSONObject.NULL);
            jsonObject.put("social_networks_id", social_networks_id != null ? social_networks_id : JSONObject.NULL);
            jsonObject.put("last_name", last_name != null ? last_name : JSONObject.NULL);
            jsonObject.put("first_name", first_name != null ? first_name : JSONObject.NULL);
            jsonObject.put("email", email != null ? email : JSONObject.NULL);
            jsonObject.put("secondEmail", secondEmail != null ? secondEmail : JSONObject.NULL);
            jsonObject.put("password", password != null ? password : JSONObject.NULL);
            jsonObject.put("photo_url", photo_url != null ? photo_url : JSONObject.NULL);
            jsonObject.put("connected_from", connected_from != null ? connected_from : JSONObject.NULL);
        } catch (JSONException e) {
            // put throws only for non-finite numbers; id is an int.
        }
        return jsonObject.toString();
    }

    public String getCivility() {
        return civility;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getEmail() {
        return email;
    }

    public String getSecondEmail() {
        return secondEmail;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getConnected_from() {
        return connected_from;
    }
}
