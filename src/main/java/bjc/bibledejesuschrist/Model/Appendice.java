/*
 * Carries the data for one list item: a title, an optional subtitle, file names, int attributes
 * and a width and height. Five constructors each fill a different subset of fields. Every field a
 * constructor skips keeps its default: null for strings, 0 for ints, 0.0f for floats. Code that
 * reads an item therefore has to know which constructor built it. toString renders all eleven
 * fields as a JSON-style object.
 */
package bjc.bibledejesuschrist.Model;

public class Appendice {

    /**
     * No constructor sets position or subtitle, so they are written only through their setters. A
     * fresh item has 0 and null.
     */
    private int position;
    private String title;
    private String subtitle;
    private String filename;
    private int backgroundColor;
    private int drawableLeft;
    private int drawableRight;
    private int imageView;
    private float width;
    private float height;
    private String filenameForHtml;

    /**
     * Leaves every field at its default, so callers fill the item through setters.
     */
    public Appendice() {}

    /**
     * Sets only backgroundColor and title. The drawables, image and size stay 0.
     */
    public Appendice(int backgroundColor, String title) {
        this.backgroundColor = backgroundColor;
        this.title = title;
    }

    /**
     * The parameter order is left value, title, right value. This is the only constructor that
     * sets drawableRight.
     */
    public Appendice(int drawableLeft, String title, int drawableRight) {
        this.drawableLeft = drawableLeft;
        this.title = title;
        this.drawableRight = drawableRight;
    }

    /**
     * Sets drawableLeft together with filename and imageView, while drawableRight stays 0.
     */
    public Appendice(int drawableLeft, String title, String filename, int imageView) {
        this.drawableLeft = drawableLeft;
        this.title = title;
        this.filename = filename;
        this.imageView = imageView;
    }

    /**
     * The only constructor that sets width, height and filenameForHtml. backgroundColor and both
     * drawables stay 0.
     */
    public Appendice(String title, String filename, int imageView, float width, float height, String filenameForHtml) {
        this.title = title;
        this.filename = filename;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.filenameForHtml = filenameForHtml;
    }

    /**
     * Builds the text by repeated concatenation. Every value, numbers included, is wrapped in
     * double quotes. A null string prints as "null", and floats use Java's float text, such as
     * "0.0".
     */
    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"title\" : \"" + title + "\",";
        rtn += "\"position\" : \"" + position + "\",";
        rtn += "\"subtitle\" : \"" + subtitle + "\",";
        rtn += "\"filename\" : \"" + filename + "\",";
        rtn += "\"backgroundColor\" : \"" + backgroundColor + "\",";
        rtn += "\"drawableLeft\" : \"" + drawableLeft + "\",";
        rtn += "\"drawableRight\" : \"" + drawableRight + "\",";
        rtn += "\"imageView\" : \"" + imageView + "\",";
        rtn += "\"width\" : \"" + width + "\",";
        rtn += "\"height\" : \"" + height + "\",";
        // The last pair has no trailing comma, so the object closes directly after it.
        rtn += "\"filenameForHtml\" : \"" + filenameForHtml + "\"";
        rtn += "}";
        return rtn;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getDrawableLeft() {
        return drawableLeft;
    }

    public void setDrawableLeft(int drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public int getDrawableRight() {
        return drawableRight;
    }

    public void setDrawableRight(int drawableRight) {
        this.drawableRight = drawableRight;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getImageView() {
        return imageView;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getFilenameForHtml() {
        return filenameForHtml;
    }

    public void setFilenameForHtml(String filenameForHtml) {
        this.filenameForHtml = filenameForHtml;
    }
}
