package bjc.bibledejesuschrist.Model;

/**
 * Body of zip_json/bym-last-version.json. The Retrofit Gson converter fills date from the "date"
 * key, shaped like "2024-01-15 10:30:00".
 */
public class AppVersion {

    private String date;

    public String getDate() {
        return date;
    }
}
