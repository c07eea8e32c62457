/*
 * Carries book, chapter and verse data for several different uses. Each constructor fills only the
 * fields its use needs, and the rest keep null or 0. Depending on the constructor, an instance
 * holds a chapter count with a file name, a chapter list at a position, a reference with an
 * abbreviation, a found count, or an id with stabiloColor and datetime. It implements
 * Serializable, and every field is a String, an int or a String array.
 */
package bjc.bibledejesuschrist.Model;

import java.io.Serializable;

public class Book implements Serializable {

    private String category;
    private String subCategory;
    /**
     * totalChapter and selectedChapter are independent ints. No code here ties selectedChapter to
     * totalChapter or limits either to a range.
     */
    private int totalChapter;
    private String fileNameTree;
    private int position;
    /**
     * The constructor, getter and setter all store or return this same array reference. A change
     * to its elements through any holder is therefore seen by every holder.
     */
    private String[] chaptersList;
    private String referenceValue;
    /**
     * Set only by the single-int constructor or by its setter.
     */
    private int totalFinded;

    private int selectedChapter;
    private int selectedVerse;
    private String abrevSubCategory;

    /**
     * id and stabiloColor are filled only by the last two constructors, and datetime only by the
     * very last. datetime is plain text with no format enforced here.
     */
    private int id;
    private int stabiloColor;
    private String datetime;

    public Book() {}

    public Book(int totalFinded) {
        this.totalFinded = totalFinded;
    }

    public Book(int position, String[] chaptersList) {
        this.position = position;
        this.chaptersList = chaptersList;
    }

    /**
     * Sets subCategory and totalChapter only. The next two constructors add fileNameTree, and then
     * category and selectedChapter.
     */
    public Book(String subCategory, int totalChapter) {
        this.subCategory = subCategory;
        this.totalChapter = totalChapter;
    }

    public Book(String subCategory, int totalChapter, String fileNameTree) {
        this.subCategory = subCategory;
        this.totalChapter = totalChapter;
        this.fileNameTree = fileNameTree;
    }

    public Book(String category, String subCategory, int totalChapter, String fileNameTree, int selectedChapter) {
        this.category = category;
        this.subCategory = subCategory;
        this.totalChapter = totalChapter;
        this.fileNameTree = fileNameTree;
        this.selectedChapter = selectedChapter;
    }

    /**
     * Shares the parameter prefix (String, String, int, int, String) with the next constructor.
     * Here the fifth argument becomes referenceValue, while the six-argument form puts
     * fileNameTree there and takes referenceValue last.
     */
    public Book(String subCategory, String abrevSubCategory, int selectedChapter, int selectedVerse, String referenceValue) {
        this.subCategory = subCategory;
        this.abrevSubCategory = abrevSubCategory;
        this.selectedChapter = selectedChapter;
        this.selectedVerse = selectedVerse;
        this.referenceValue = referenceValue;
    }

    public Book(String subCategory, String abrevSubCategory, int selectedChapter, int selectedVerse, String fileNameTree,
            String referenceValue) {
        this.subCategory = subCategory;
        this.abrevSubCategory = abrevSubCategory;
        this.selectedChapter = selectedChapter;
        this.selectedVerse = selectedVerse;
        this.fileNameTree = fileNameTree;
        this.referenceValue = referenceValue;
    }

    public Book(String subCategory, int selectedChapter, int selectedVerse) {
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.selectedVerse = selectedVerse;
    }

    /**
     * Same as the next constructor except that datetime stays null.
     */
    public Book(int id, String subCategory, int selectedChapter, int selectedVerse, int stabiloColor) {
        this.id = id;
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.selectedVerse = selectedVerse;
        this.stabiloColor = stabiloColor;
    }

    public Book(int id, String subCategory, int selectedChapter, int selectedVerse, int stabiloColor, String datetime) {
        this.id = id;
        this.subCategory = subCategory;
        this.selectedChapter = selectedChapter;
        this.selectedVerse = selectedVerse;
        this.stabiloColor = stabiloColor;
        this.datetime = datetime;
    }

    /**
     * Covers only category, subCategory, totalChapter, fileNameTree, position, chaptersList and
     * selectedChapter. Verse, reference, abbreviation, found count, id, colour and datetime are
     * left out. chaptersList is concatenated as an array, so it prints the array's default
     * type-and-hash text rather than its elements.
     */
    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"category\" : \"" + category + "\",";
        rtn += "\"subCategory\" : \"" + subCategory + "\",";
        rtn += "\"totalChapter\" : \"" + totalChapter + "\",";
        rtn += "\"fileNameTree\" : \"" + fileNameTree + "\",";
        rtn += "\"position\" : \"" + position + "\",";
        rtn += "\"chaptersList\" : \"" + chaptersList + "\",";
        rtn += "\"selectedChapter\" : \"" + selectedChapter + "\"";
        rtn += "}";
        return rtn;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public String getFileNameTree() {
        return fileNameTree;
    }

    public void setFileNameTree(String fileNameTree) {
        this.fileNameTree = fileNameTree;
    }

    public int getSelectedChapter() {
        return selectedChapter;
    }

    public void setSelectedChapter(int selectedChapter) {
        this.selectedChapter = selectedChapter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public String[] getChaptersList() {
        return chaptersList;
    }

    public void setChaptersList(String[] chaptersList) {
        this.chaptersList = chaptersList;
    }

    public int getSelectedVerse() {
        return selectedVerse;
    }

    public void setSelectedVerse(int selectedVerse) {
        this.selectedVerse = selectedVerse;
    }

    public String getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(String referenceValue) {
        this.referenceValue = referenceValue;
    }

    public String getAbrevSubCategory() {
        return abrevSubCategory;
    }

    public void setAbrevSubCategory(String abrevSubCategory) {
        this.abrevSubCategory = abrevSubCategory;
    }

    public int getTotalFinded() {
        return totalFinded;
    }

    public void setTotalFinded(int totalFinded) {
        this.totalFinded = totalFinded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStabiloColor() {
        return stabiloColor;
    }

    public void setStabiloColor(int stabiloColor) {
        this.stabiloColor = stabiloColor;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
