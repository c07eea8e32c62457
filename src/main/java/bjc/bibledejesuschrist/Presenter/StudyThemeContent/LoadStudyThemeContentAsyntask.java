/*
 * Loads the studies of one theme and groups their verse text by book, for a screen with one menu
 * entry per book. getMenuListData first collects the distinct display titles of the theme's books
 * in first-seen order; getStudyThemeContent then takes each of those books, gets its distinct
 * chapters from getMenuBookAndChapterListData, and builds a heading row plus verse rows per
 * chapter. The rows of the book at menu index i are stored under key i, so the menu list and the
 * table share one ordering. Exceptions are caught and logged, leaving whatever was built so far.
 * onPostExecute shows the content first, then the menu.
 */
package bjc.bibledejesuschrist.Presenter.StudyThemeContent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class LoadStudyThemeContentAsyntask extends AsyncTask<Void, Void, Hashtable<Integer, ArrayList<Reading>>>
{
    private Context context;
    private Intent intent;
    private StudyThemeContentView.IStudyThemeContent iThemeContent;
    private StudyThemeContentPresenter themeContentPresenter;
    private BiblesPresenter biblesPresenter;
    /**
     * Distinct display book titles; position i here is the key of that book's rows in
     * readingsList.
     */
    private ArrayList<String> menuList;
    /**
     * Maps a menu index to the heading and verse rows of that book, in chapter order of first
     * appearance.
     */
    private Hashtable<Integer,ArrayList<Reading>> readingsList;
    private String titleToolbar;
    private String themeId;

    public LoadStudyThemeContentAsyntask()
    {
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Both presenters are created on the UI thread before doInBackground uses them.
        themeContentPresenter = new StudyThemeContentPresenter();
        biblesPresenter = new BiblesPresenter();
    }

    @Override
    protected Hashtable<Integer, ArrayList<Reading>> doInBackground(Void... voids)
    {
        // The toolbar title is only passed back to the presenter in onPostExecute; the theme id
        // stays a string and is parsed at each query.
        titleToolbar =  intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
        themeId = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

        // Must run first, since getStudyThemeContent walks the menuList built here.
        getMenuListData();
        getStudyThemeContent();

        // readingsList is created before any work that can fail, so the result is never null; with
        // no studies it is an empty table.
        return readingsList;
    }

    @Override
    protected void onPostExecute(Hashtable<Integer, ArrayList<Reading>> listData)
    {
        super.onPostExecute(listData);

        if (listData != null)
        {
            themeContentPresenter.onLoadThemeContentFinished(context,
                    titleToolbar,
                    listData,
                    iThemeContent);

            // Menu items are loaded only after the content, and only on the non-null path.
            themeContentPresenter.loadMenuItems(context, menuList, iThemeContent);
        }
        else
        {
            themeContentPresenter.onLoadThemeContentFailed(context, iThemeContent);
        }

    }

    public void initialize(Context context,
                           Intent intent,
                           StudyThemeContentView.IStudyThemeContent iThemeContent)
    {
        this.context = context;
        this.intent = intent;
        this.iThemeContent = iThemeContent;
    }

    private void getMenuListData()
    {
        try
        {
            menuList = new ArrayList<>();
            // The table only records which titles were seen while the list keeps their order, so
            // studies in books A, B, A give the menu [A, B].
            Hashtable<String, String> checkFirstAppearence = new Hashtable<>();

            CRUDStudy crudStudy = new CRUDStudy(context);
            ArrayList<Study> studyVerseList = crudStudy.listByThemeId(Integer.parseInt(themeId));
            if (studyVerseList != null && studyVerseList.size() > 0 )
            {
                for (int i = 0; i < studyVerseList.size(); i++)
                {
                    String bookTitle = studyVerseList.get(i).getBookTitle();
                    // Old titles are mapped and then translated, the same chain used in
                    // getMenuBookAndChapterListData, so the case-insensitive match there finds
                    // these menu titles.
                    String frenchTitle = CommonPresenter.modifyOldBookTitle(bookTitle);
                    String modifiedbookTitle = BookTitleTranslate.translateToGreekOrHebrew(frenchTitle);
                    if (!checkFirstAppearence.containsKey(modifiedbookTitle))
                    {
                        checkFirstAppearence.put(modifiedbookTitle, modifiedbookTitle);
                        menuList.add(modifiedbookTitle);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // On an exception, such as an unparseable theme id, menuList keeps the titles added so
            // far, possibly none.
            Log.e("TAG_ERROR", "LoadStudyThemeContentAsyntask->getMenuListData() : "+ex.getMessage());
        }
    }

    private void getStudyThemeContent()
    {
        // Created outside the try so a failure still returns a table.
        readingsList = new Hashtable<>();
        try
        {
            if (menuList != null && menuList.size() > 0 )
            {
                CRUDStudy crudStudy = new CRUDStudy(context);
                // Collects the rows of one book; it is stored and replaced at the end of each menu
                // entry.
                ArrayList<Reading> readingData = new ArrayList<>();

                for (int i = 0; i < menuList.size(); i++)
                {
                    // Each "title chapter" string from here becomes one heading row followed by
                    // that chapter's verses.
                    ArrayList<String> menuBookAndChapterList = getMenuBookAndChapterListData(menuList.get(i));
                    if (menuBookAndChapterList != null && menuBookAndChapterList.size() > 0 )
                    {
                        for (int j = 0; j < menuBookAndChapterList.size(); j++)
                        {
                            String libelle = menuBookAndChapterList.get(j);
                            // Only the last space-separated token is the chapter; the rest is
                            // rejoined with trailing spaces and trimmed at use, so "Mattithyah
                            // (Matthieu) 5" gives the book "Mattithyah (Matthieu)" and chapter 5.
                            String[] bookAndChapter = menuBookAndChapterList.get(j).split(" ");
                            String bookTitle = "";
                            String verseNumberList = "";
                            for (int k = 0; k < (bookAndChapter.length - 1); k++)
                            {
                                bookTitle += bookAndChapter[k] + " ";
                            }
                            String chapterNumber = bookAndChapter[bookAndChapter.length-1];

                            // Studies are looked up first under the French form of the title, then
                            // under the display title as shown in the menu.
                            ArrayList<Study> studyVerseList = crudStudy.listByBookTitleAndChapterAndThemeId(
                                    BookTitleTranslate.translateToFrench(bookTitle.trim()),
                                    Integer.parseInt(chapterNumber),
                                    Integer.parseInt(themeId));
                            if (studyVerseList == null || studyVerseList.size() == 0)
                            {
                                studyVerseList = crudStudy.listByBookTitleAndChapterAndThemeId(bookTitle.trim(),
                                        Integer.parseInt(chapterNumber),
                                        Integer.parseInt(themeId));
                            }
                            // A row stored under the old title of Matthieu, which the menu shows under its new one.
                            if ((studyVerseList == null || studyVerseList.size() == 0) && bookTitle.trim().equalsIgnoreCase("Mattithyah (Matthieu)"))
                            {
                                studyVerseList = crudStudy.listByBookTitleAndChapterAndThemeId("Matthaios (Matthieu)",
                                        Integer.parseInt(chapterNumber),
                                        Integer.parseInt(themeId));
                            }

                            // Heading row for the chapter, labelled with the whole "title chapter"
                            // string.
                            Reading tittleData = new Reading(context);
                            tittleData.setNumero("0");
                            tittleData.setVerseNumber(0);
                            tittleData.setBookTitle(bookTitle.trim());
                            tittleData.setChapterNumber(Integer.parseInt(chapterNumber));
                            tittleData.setSelectedChapter(Integer.parseInt(chapterNumber));
                            tittleData.setLibelle(libelle);
                            tittleData.setLibelleWithoutNote(libelle);
                            readingData.add(tittleData);

                            // The verse lists of all matching studies are joined with spaces, e.g.
                            // "5 3" and "1" give "5 3 1", and the presenter then puts them in
                            // ascending order.
                            for (int k = 0; k < studyVerseList.size(); k++)
                            {
                                verseNumberList += studyVerseList.get(k).getVerseNumberList() + " ";
                            }
                            verseNumberList = themeContentPresenter.getVerseNumberListAscending(verseNumberList.trim());

                            // The text is fetched under the French title first, then under the
                            // display title if that gives nothing.
                            ArrayList<Reading> content = biblesPresenter.getReadingSaveTextWithoutTitle(context,
                                    BookTitleTranslate.translateToFrench(bookTitle.trim()),
                                    Integer.parseInt(chapterNumber),
                                    verseNumberList);
                            if (content == null || content.size() == 0)
                            {
                                content = biblesPresenter.getReadingSaveTextWithoutTitle(context,
                                        bookTitle.trim(),
                                        Integer.parseInt(chapterNumber),
                                        verseNumberList);
                            }

                            for (int k = 0; k < content.size(); k++)
                            {
                                // Each verse row is relabelled with the display title, and an
                                // empty or null version title is replaced by "BYM" before
                                // translation.
                                content.get(k).setBookTitle(BookTitleTranslate.translateToGreekOrHebrew(content.get(k).getBookTitle()));
                                String verseTmpTitle = (content.get(k).getVersionTitle() != null && !content.get(k).getVersionTitle().trim().isEmpty()) ? content.get(k).getVersionTitle() : "BYM";
                                content.get(k).setVersionTitle(BookTitleTranslate.translateToGreekOrHebrew(verseTmpTitle));
                                readingData.add(content.get(k));
                            }
                        }
                    }
                    // A book with no chapters is still stored, with an empty list, so each menu
                    // index up to the failure point has a key.
                    readingsList.put(i, readingData);
                    readingData = new ArrayList<>();
                }
            }
        }
        catch (Exception ex)
        {
            // An exception ends the whole loop; books already stored stay in the table and later
            // indexes get no entry.
            Log.e("TAG_ERROR", "LoadStudyThemeContentAsyntask->getStudyThemeContent() : "+ex.getMessage());
        }

    }

    /**
     * Returns the distinct "title chapter" strings of one menu book in first-seen order, or null
     * if anything throws; it re-reads all of the theme's studies on every call.
     */
    private ArrayList<String> getMenuBookAndChapterListData(String menuTitle)
    {
        try
        {
            ArrayList<String> menuBookAndChapterList = new ArrayList<>();
            Hashtable<String,String> checkBookAndChapterFirstAppearence = new Hashtable<>();

            CRUDStudy crudStudy = new CRUDStudy(context);
            ArrayList<Study> studyVerseList = crudStudy.listByThemeId(Integer.parseInt(themeId));
            if (studyVerseList != null && studyVerseList.size() > 0 )
            {
                for (int i = 0; i < studyVerseList.size(); i++)
                {
                    String bookTitle = studyVerseList.get(i).getBookTitle();
                    bookTitle = BookTitleTranslate.translateToGreekOrHebrew(CommonPresenter.modifyOldBookTitle(bookTitle));
                    // Case-insensitive match against the menu title, after the same mapping used
                    // to build the menu.
                    if (bookTitle.equalsIgnoreCase(menuTitle))
                    {
                        // The chapter number is appended after a space, which getStudyThemeContent
                        // later splits off as the last token.
                        String bookAndChapter = bookTitle + " " + studyVerseList.get(i).getChapterNumber();
                        if (!checkBookAndChapterFirstAppearence.containsKey(bookAndChapter))
                        {
                            checkBookAndChapterFirstAppearence.put(bookAndChapter, bookAndChapter);
                            menuBookAndChapterList.add(bookAndChapter);
                        }
                    }
                }
            }

            return  menuBookAndChapterList;
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "LoadStudyThemeContentAsyntask->getMenuBookAndChapterListData() : "+ex.getMessage());
            return null;
        }
    }
}
