/*
 * Holds one row of reference data as a set of optional text fields, grouped into sections by the
 * block comments. There is no constructor beyond the implicit default, so every field starts null.
 * A caller fills only the fields of the section its record belongs to, through the matching
 * setter. Any getter whose section was not filled returns null, and code that reads a record must
 * allow for this.
 */
package bjc.bibledejesuschrist.Model;

/**
 * Plain mutable bean. Each getter returns exactly what its setter stored, with no trimming or
 * validation, and null or empty strings are accepted as given.
 */
public class Annex {

    /*ECUMENICALS*/
    private String name;
    /**
     * author, date, instigator, origine and main_function belong to the same first section as
     * name. date is plain text, so nothing here parses, orders or compares records by date.
     */
    private String author;
    private String date;
    private String instigator;
    private String origine;
    private String main_function;

    /*CHURCHES ou COUNCILES*/
    private String denomination;
    /**
     * father_or_councile and profil_or_dogma each serve both entry kinds named in the section
     * comment. The record itself does not say which kind it holds.
     */
    private String father_or_councile;
    private String profil_or_dogma;

    /*DICTIONARY, ABREVIATIONS, FLEXIONS*/
    private String word;
    /**
     * latin, meaning and verse complete the entries that start with word. One set of fields serves
     * all three kinds listed in the section comment.
     */
    private String latin;
    private String meaning;
    private String verse;

    /*DOCTRINES*/
    private String doctrine;
    /**
     * variant and what_bible_says are filled alongside doctrine, and stay null for records of any
     * other section.
     */
    private String variant;
    private String what_bible_says;

    /*HERESIES*/
    private String party_name;
    /**
     * party_type pairs with party_name, and neither is checked against the other.
     */
    private String party_type;

    /*CHARACTERS*/
    private String birth;
    private String key_character;

    /*DOCTRINAL SPECIFICITY*/
    private String doctrinal_specificity;

    /*MONEY*/
    private String measure_unit;
    /**
     * equivalence and day complete the section started by measure_unit. They are strings, so any
     * amount must be parsed by the reader.
     */
    private String equivalence;
    private String day;

    /*SINGULARITE DES SCIENCES BIBLIQUES*/
    private String old_grec;

    /**
     * Getters and setters are not declared in field order, so find a pair by name. Each pair only
     * reads or writes its own field.
     */
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getParty_type() {
        return party_type;
    }

    public void setParty_type(String party_type) {
        this.party_type = party_type;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getDoctrine() {
        return doctrine;
    }

    public void setDoctrine(String doctrine) {
        this.doctrine = doctrine;
    }

    public String getOrigine() {
        return origine;
    }

    public void setOrigine(String origine) {
        this.origine = origine;
    }

    public String getWhat_bible_says() {
        return what_bible_says;
    }

    public void setWhat_bible_says(String what_bible_says) {
        this.what_bible_says = what_bible_says;
    }

    public String getInstigator() {
        return instigator;
    }

    public void setInstigator(String instigator) {
        this.instigator = instigator;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getKey_character() {
        return key_character;
    }

    public void setKey_character(String key_character) {
        this.key_character = key_character;
    }

    public String getDoctrinal_specificity() {
        return doctrinal_specificity;
    }

    public void setDoctrinal_specificity(String doctrinal_specificity) {
        this.doctrinal_specificity = doctrinal_specificity;
    }

    public String getFather_or_councile() {
        return father_or_councile;
    }

    public void setFather_or_councile(String father_or_councile) {
        this.father_or_councile = father_or_councile;
    }

    public String getProfil_or_dogma() {
        return profil_or_dogma;
    }

    public void setProfil_or_dogma(String profil_or_dogma) {
        this.profil_or_dogma = profil_or_dogma;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }

    public void setMeasure_unit(String measure_unit) {
        this.measure_unit = measure_unit;
    }

    public String getEquivalence() {
        return equivalence;
    }

    public void setEquivalence(String equivalence) {
        this.equivalence = equivalence;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOld_grec() {
        return old_grec;
    }

    public void setOld_grec(String old_grec) {
        this.old_grec = old_grec;
    }

    public String getLatin() {
        return latin;
    }

    public void setLatin(String latin) {
        this.latin = latin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getMain_function() {
        return main_function;
    }

    public void setMain_function(String main_function) {
        this.main_function = main_function;
    }
}
