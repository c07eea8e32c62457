/*
 * Holds account values given at construction: id, idToken, display, family and given names, email
 * and photo URL. No method changes them after the constructor, and each getter returns its field
 * unchanged.
 */
package bjc.bibledejesuschrist.Model;

public class GoogleAccount {

    private String id;
    private String idToken;
    private String displayName;
    private String familyName;
    private String givenName;
    private String email;
    private String photoUrl;

    /**
     * Takes seven String parameters of the same type, so the argument order must match id,
     * idToken, displayName, familyName, givenName, email, photoUrl. Swapping two of them still
     * compiles.
     */
    public GoogleAccount(String id, String idToken, String displayName, String familyName, String givenName, String email, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.familyName = familyName;
        this.givenName = givenName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /**
     * Writes all seven fields, idToken and email included, in declaration order as quoted
     * JSON-style pairs. A null value prints as "null".
     */
    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"id\" : \"" + id + "\",";
        rtn += "\"idToken\" : \"" + idToken + "\",";
        rtn += "\"displayName\" : \"" + displayName + "\",";
        rtn += "\"familyName\" : \"" + familyName + "\",";
        rtn += "\"givenName\" : \"" + givenName + "\",";
        rtn += "\"email\" : \"" + email + "\",";
        rtn += "\"photoUrl\" : \"" + photoUrl + "\"";
        rtn += "}";
        return rtn;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
