/*
 * Pairs a file name with an absolute path string. Nothing checks that the path ends with the name
 * or that the file exists. toString renders both as a JSON-style object.
 */
package bjc.bibledejesuschrist.Model;

public class Archive {

    private String fileName;
    private String fileAbsolutePath;

    /**
     * Leaves both fields null until the setters are called.
     */
    public Archive() {}

    public Archive(String fileName, String fileAbsolutePath) {
        this.fileName = fileName;
        this.fileAbsolutePath = fileAbsolutePath;
    }

    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"fileName\" : \"" + fileName + "\",";
        rtn += "\"fileAbsolutePath\" : \"" + fileAbsolutePath + "\"";
        rtn += "}";
        return rtn;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }
}
