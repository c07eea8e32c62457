/*
 * Holds a word and its meaning, with an optional header that the two-argument constructor leaves
 * null. All three fields can be changed through setters.
 */
package bjc.bibledejesuschrist.Model;

public class Glossary {

    private String word;
    private String meaning;
    private String header;

    public Glossary(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public Glossary(String word, String meaning, String header) {
        this.word = word;
        this.meaning = meaning;
        this.header = header;
    }

    /**
     * Unlike the JSON-style models above, this wraps word and meaning in single quotes and prints
     * header unquoted. For example: {word='a', meaning='b', header=null}.
     */
    @Override
    public String toString() {
        return "{" +
                "word='" + word + '\'' +
                ", meaning='" + meaning + '\'' +
                ", header=" + header +
                '}';
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
