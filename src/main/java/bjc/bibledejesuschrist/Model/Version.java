package bjc.bibledejesuschrist.Model;

/**
 * One Bible version offered for comparison and download. urlDownload is the chapter URL template
 * with the version's folder and file-name start filled in; {BOOK_TITLE_KEY} and {CHAPTER_NUMBER}
 * are left for the callers to fill.
 */
public class Version {

    private String bookTitle;
    private String bookFolder;
    private String fileNameStart;
    private String urlDownload;
    private String versionLanguage;

    public Version(String bookTitle,String bookFolder,String fileNameStart,String urlDownload,String versionLanguage){

        this.bookTitle = bookTitle;
        this.bookFolder = bookFolder;
        this.fileNameStart = fileNameStart;
        this.urlDownload = urlDownload;
        this.versionLanguage = versionLanguage;
    }

    /**
     * Printed as a JSON object (also inside ArrayList.toString()) that
     * BiblesPresenter.getSelectedVersionsListFromJSON reads back. The values come from the app's
     * own versions list and resources, so they are written as they are.
     */
    @Override
    public String toString() {
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"bookTitle\" : \"" + bookTitle + "\",";
        maChaine += "\"bookFolder\" : \"" + bookFolder + "\",";
        maChaine += "\"fileNameStart\" : \"" + fileNameStart + "\",";
        maChaine += "\"urlDownload\" : \"" + urlDownload + "\",";
        maChaine += "\"versionLanguage\" : \"" + versionLanguage + "\"";
        maChaine += "}";
        return maChaine;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookFolder() {
        return bookFolder;
    }

    public String getFileNameStart() {
        return fileNameStart;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public String getVersionLanguage() {
        return versionLanguage;
    }
}
