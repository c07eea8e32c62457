/*
 * Holds a word with its etymology and, optionally, a definition and a type. The two-string
 * constructor leaves definition and type null, and toString then prints them as "null".
 */
package bjc.bibledejesuschrist.Model;

public class Dictionary {

    private String word;
    private String etymology;
    private String definition;
    private String type;

    public Dictionary(String word, String etymology) {
        this.word = word;
        this.etymology = etymology;
    }

    /**
     * The argument order matches the field order: word, etymology, definition, type.
     */
    public Dictionary(String word, String etymology, String definition, String type) {
        this.word = word;
        this.etymology = etymology;
        this.definition = definition;
        this.type = type;
    }

    /**
     * Prints in the order word, etymology, type, definition, which is not the declaration order.
     * Every value is wrapped in double quotes.
     */
    @Override
    public String toString() {
        String rtn = "";
        rtn += "{";
        rtn += "\"word\" : \"" + word + "\",";
        rtn += "\"etymology\" : \"" + etymology + "\",";
        rtn += "\"type\" : \"" + type + "\",";
        rtn += "\"definition\" : \"" + definition + "\"";
        rtn += "}";
        return rtn;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getEtymology() {
        return etymology;
    }

    public void setEtymology(String etymology) {
        this.etymology = etymology;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
