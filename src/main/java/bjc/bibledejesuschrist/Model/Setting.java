/*
 * Groups display and speech preferences with the fields for a menu row. The preferences are
 * colours, text size, font, day/night mode, a file name, audio speed, voice type, speech rate and
 * pitch; the row has two side drawables, a title, a header flag and a visibility value. Each
 * constructor fills one such set and leaves the other fields at 0, 0.0, false or null, and setters
 * fill the rest. toString prints all fifteen fields as JSON-like text.
 */
package bjc.bibledejesuschrist.Model;

public class Setting {

    /**
     * Set only by setTextFont, since no constructor takes a font.
     */
    private String textFont;
    private int color;
    private int colorDark;
    private int textSize;
    private String modeDayNight;
    private String filename;
    private float speedAudio;
    private String title;
    private int drawableLeft;
    private int drawableRight;
    private boolean isHeader;
    private int visibility;
    private float pitch, speechRate;
    private String typeOfVoice;

    /**
     * The overload is chosen by argument types: (int, int, String) lands here, while (int, String,
     * int) goes to the drawable constructor. So Setting(a, b, "x") sets color and colorDark, but
     * Setting(a, "x", b) sets drawableLeft and drawableRight.
     */
    public Setting(int color ,int colorDark,String title){

        this.color = color;
        this.colorDark = colorDark;
        this.title = title;
    }

    public Setting(String title,String filename){

        this.title = title;
        this.filename = filename;
    }

    public Setting(int drawableLeft,String title,int drawableRight){

        this.drawableLeft = drawableLeft;
        this.title = title;
        this.drawableRight = drawableRight;
    }

    public Setting(int color ,int colorDark,int textSize,String modeDayNight,String filename,float speedAudio){

        this.color = color;
        this.colorDark = colorDark;
        this.textSize = textSize;
        this.modeDayNight = modeDayNight;
        this.filename = filename;
        this.speedAudio = speedAudio;
    }

    /**
     * Takes speech rate before pitch, the reverse of the field declaration. Setting("v", 1.5f,
     * 0.8f) therefore stores rate 1.5 and pitch 0.8.
     */
    public Setting(String typeOfVoice,float speechRate, float pitch){

        this.typeOfVoice = typeOfVoice;
        this.speechRate = speechRate;
        this.pitch = pitch;
    }

    /**
     * Extends the three-argument drawable form with the header flag and visibility. The plain form
     * leaves isHeader false and visibility 0.
     */
    public Setting(int drawableLeft,String title,int drawableRight,boolean isHeader,int visibility){

        this.drawableLeft = drawableLeft;
        this.title = title;
        this.drawableRight = drawableRight;
        this.isHeader = isHeader;
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        // Floats print through Java's float-to-text rules, so speedAudio 1.0f shows as "1.0" and
        // an unset pitch as "0.0". The final drawableRight pair closes without a comma.
        String maChaine = "";
        maChaine += "{";
        maChaine += "\"color\" : \"" + color + "\",";
        maChaine += "\"colorDark\" : \"" + colorDark + "\",";
        maChaine += "\"title\" : \"" + title + "\",";
        maChaine += "\"textSize\" : \"" + textSize + "\",";
        maChaine += "\"modeDayNight\" : \"" + modeDayNight + "\",";
        maChaine += "\"textFont\" : \"" + textFont + "\",";
        maChaine += "\"speedAudio\" : \"" + speedAudio + "\",";
        maChaine += "\"filename\" : \"" + filename + "\",";
        maChaine += "\"drawableLeft\" : \"" + drawableLeft + "\",";
        maChaine += "\"isHeader\" : \"" + isHeader + "\",";
        maChaine += "\"visibility\" : \"" + visibility + "\",";
        maChaine += "\"speechRate\" : \"" + speechRate + "\",";
        maChaine += "\"pitch\" : \"" + pitch + "\",";
        maChaine += "\"typeOfVoice\" : \"" + typeOfVoice + "\",";
        maChaine += "\"drawableRight\" : \"" + drawableRight + "\"";
        maChaine += "}";
        return maChaine;

    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorDark() {
        return colorDark;
    }

    public void setColorDark(int colorDark) {
        this.colorDark = colorDark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getModeDayNight() {
        return modeDayNight;
    }

    public void setModeDayNight(String modeDayNight) {
        this.modeDayNight = modeDayNight;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public float getSpeedAudio() {
        return speedAudio;
    }

    public void setSpeedAudio(float speedAudio) {
        this.speedAudio = speedAudio;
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

    public boolean getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public float getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public String getTypeOfVoice() {
        return typeOfVoice;
    }

    public void setTypeOfVoice(String typeOfVoice) {
        this.typeOfVoice = typeOfVoice;
    }
}
