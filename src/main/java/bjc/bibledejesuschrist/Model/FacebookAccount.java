/*
 * Holds the profile values given at construction: id, first and last name, email and photo URL.
 * There are no setters, and toString prints all five, email included, as a JSON-style object.
 */
package bjc.bibledejesuschrist.Model;

public class FacebookAccount {

    /**
     * None of these fields is final, but only the constructor writes them, so they keep their
     * constructed values.
     */
    private String id;
    private String first_name;
    private String last_name;
    private String email;
    private String photo_url;

    /**
     * Five String parameters of one type. The argument order must match id, first_name, last_name,
     * email, photo_url.
     */
    public FacebookAccount(String id, String first_name, String last_name, String email, String photo_url) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.photo_url = photo_url;
    }

    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"id\" : \"" + id + "\",";
        rtn += "\"first_name\" : \"" + first_name + "\",";
        rtn += "\"last_name\" : \"" + last_name + "\",";
        rtn += "\"email\" : \"" + email + "\",";
        rtn += "\"photo_url\" : \"" + photo_url + "\"";
        rtn += "}";
        return rtn;
    }

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
