/*
 * Builds the data for the profile screen off the main thread: a two-entry profile list (photo URL
 * or a default drawable id as text, then a display name) and a flat list of highlighted verses for
 * the connected user. Each highlight's verses are fetched through BiblesPresenter and appended,
 * with one extra header Reading inserted the first time each highlight datetime appears.
 * initialize must run before execute, because onPreExecute builds the AccountPresenter from the
 * view it stores. The result and the profile list are then handed to AccountPresenter on the main
 * thread.
 */
package bjc.bibledejesuschrist.Presenter.Account;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.UserConnected;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import java.util.ArrayList;
import java.util.Hashtable;

public class LoadDisplayProfileAsyntask extends AsyncTask<Void, Void, ArrayList<Reading>> {

    private ArrayList<Reading> readingsList;
    /**
     * Filled in a fixed order: index 0 is the photo source, index 1 the display name.
     */
    private ArrayList<String> userProfile;
    private BiblesPresenter biblesPresenter;
    private AccountPresenter accountPresenter;
    private AccountView.IDisplayProfil iDisplayProfil;
    private Context context;

    @Override
    protected void onPreExecute() {
        // Both lists are created on the main thread before doInBackground fills them, so each run
        // of the task starts from empty lists.
        readingsList = new ArrayList<>();
        userProfile = new ArrayList<>();
        // Uses the view passed to initialize; if initialize was not called, the presenter receives
        // null.
        accountPresenter = new AccountPresenter(iDisplayProfil);
        biblesPresenter = new BiblesPresenter();
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Reading> doInBackground(Void... voids) {
        // When no connected user is found, nothing is added and doInBackground returns the empty
        // readingsList.
        UserConnected userConnected = accountPresenter.getUserConnectedDataFromJSON(context);
        if (userConnected != null) {

            if (userConnected.getPhoto_url() != null && !userConnected.getPhoto_url().isEmpty()) {
                userProfile.add(userConnected.getPhoto_url());
            } else {
                // The default drawable's resource id, as the adapter's own fallback, when the URL is null or empty.
                userProfile.add(R.drawable.rounded_imageview + "");
            }

            // The name is built from whichever parts are non-empty: first "Jean" and no last name
            // gives "Jean " with its trailing space kept. When both parts are empty, the text
            // before the first "@" of the email is used instead.
            String displayName = "";
            if (userConnected.getFirst_name() != null && !userConnected.getFirst_name().isEmpty()) {
                displayName += userConnected.getFirst_name() + " ";
            }
            if (userConnected.getLast_name() != null && !userConnected.getLast_name().isEmpty()) {
                displayName += userConnected.getLast_name();
            }
            if (displayName.trim().isEmpty()) {
                displayName = userConnected.getEmail().split("@")[0];
            }
            userProfile.add(displayName);



            CRUDHighlight crudHightlight = new CRUDHighlight(context);
            // Highlights are looked up by the email saved in shared preferences, not by the email
            // on the UserConnected object read above.
            ArrayList<Book> books_temp = crudHightlight.list(accountPresenter.getDataFromSharePreferences(context,
                    "KEY_USER_CONNECTED_EMAIL"));
            if (books_temp != null && books_temp.size() > 0) {
                ArrayList<Reading> this_readings_save;

                // Used only as a set of datetimes already seen. Two highlights saved with the same
                // datetime therefore share a single header, which shows the first one's book and
                // chapter.
                Hashtable<String, String> hashtable1 = new Hashtable<>();
                String key1;
                for (int i = 0; i < books_temp.size(); i++) {
                    // The verse number is passed as text. A highlight whose lookup returns null or
                    // nothing adds no header and no verses.
                    this_readings_save = biblesPresenter.getReadingSaveTextWithoutTitle(context,
                            books_temp.get(i).getSubCategory(), books_temp.get(i).getSelectedChapter(),
                            books_temp.get(i).getSelectedVerse() + "");

                    if (this_readings_save != null && this_readings_save.size() > 0) {
                        for (int j = 0; j < this_readings_save.size(); j++) {
                            // The key depends only on i, so only the first verse (j == 0) of a new
                            // datetime can add the header.
                            key1 = books_temp.get(i).getDatetime();
                            if (!hashtable1.containsKey(key1)) {
                                hashtable1.put(key1, key1);
                                Reading r = new Reading(context); // En-tête ajouté une seule fois par date de surlignage.
                                // A numero of "0" and verse 0 mark this entry as a header rather
                                // than a real verse.
                                r.setNumero("0");
                                r.setVerseNumber(0);
                                r.setBookTitle(books_temp.get(i).getSubCategory().trim());
                                r.setChapterNumber(books_temp.get(i).getSelectedChapter());
                                r.setSelectedChapter(books_temp.get(i).getSelectedChapter());
                                r.setLibelle(books_temp.get(i).getSubCategory() + " " + books_temp.get(i).getSelectedChapter());
                                r.setLibelleWithoutNote(books_temp.get(i).getSubCategory() + " " + books_temp.get(i).getSelectedChapter());
                                r.setBook(books_temp.get(i));
                                readingsList.add(r);
                            }
                            // Every verse is linked to the Book of its highlight so later code can
                            // trace it back.
                            this_readings_save.get(j).setBook(books_temp.get(i));
                            readingsList.add(this_readings_save.get(j));
                        }
                    }
                }
            }
        }
        return readingsList;
    }

    @Override
    protected void onPostExecute(ArrayList<Reading> readings) {
        super.onPostExecute(readings);
        // Both values are normally non-null here, since they are created in onPreExecute and
        // doInBackground returns readingsList.
        if (readings != null && userProfile != null) {
            accountPresenter.onLoadDisplayProfileFinished(readings, userProfile);
        } else {
            accountPresenter.onLoadDisplayProfileFailed(context);
        }
    }

    /**
     * Must be called before execute(): onPreExecute and doInBackground read these fields.
     */
    public void initialize(Context ctx, AccountView.IDisplayProfil iDisplayPr) {
        this.context = ctx;
        this.iDisplayProfil = iDisplayPr;
    }

}
