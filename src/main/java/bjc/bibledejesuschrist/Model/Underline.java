package bjc.bibledejesuschrist.Model;

import java.util.ArrayList;

/**
 * A group of highlighted verses (same book, colour and chapter) with the date of its first row.
 * getBooks returns the list itself, so books added to it join the group.
 */
public class Underline {

    private ArrayList<Book> books;
    private String dateTime;

    public Underline(ArrayList<Book> books,String dateTime){

        this.books = books;
        this.dateTime = dateTime;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    public String getDateTime() {
        return dateTime;
    }
}
