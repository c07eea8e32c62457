package bjc.bibledejesuschrist.Model;

/**
 * One row of an alphabet appendix (documents/illustration). Greek rows use letter_maj,
 * letter_min, name, equivalent and number; Hebrew rows use letter, name, meaning and number; a
 * row with a word is presentation text. The reader fills absent keys with "".
 */
public class Alphabet {

    private String word;
    private String letter_maj;
    private String letter_min;
    private String name;
    private String equivalent;
    private String number;
    private String letter;
    private String meaning;

    public Alphabet(){
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getLetter_maj() {
        return letter_maj;
    }

    public void setLetter_maj(String letter_maj) {
        this.letter_maj = letter_maj;
    }

    public String getLetter_min() {
        return letter_min;
    }

    public void setLetter_min(String letter_min) {
        this.letter_min = letter_min;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEquivalent() {
        return equivalent;
    }

    public void setEquivalent(String equivalent) {
        this.equivalent = equivalent;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
