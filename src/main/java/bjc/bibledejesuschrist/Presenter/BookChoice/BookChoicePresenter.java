/*
 * Runs a three-page picker of book, then chapter, then verse for a book-choice activity and its
 * three fragments. Each view builds its own instance through the matching constructor, so an
 * instance starts with a single view reference and reaches the others through the views'
 * getRef...Instance methods. Loading the activity reads the last reading position from shared
 * preferences and colours the toolbar. Loading a fragment sets its background from the day/night
 * setting, and sepia mode overrides it. Chapter and verse lists are produced by task objects and
 * delivered to the fragments through onReloadChaptersListFinished and onReloadVersesListFinished.
 * Choosing a verse, or pressing the validate button, saves book, chapter, verse and chapter count
 * to shared preferences and closes the activity with a result.
 */
package bjc.bibledejesuschrist.Presenter.BookChoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

import java.util.ArrayList;

public class BookChoicePresenter implements BookChoiceView.IPresenter{

    /**
     * Set through setSavedInstanceState and passed on to CommonPresenter.restartActivity at the
     * end of loadBookChoiceData, so it must be set before that call to take effect; otherwise null
     * is passed.
     */
    private Bundle savedInstanceState;

    /**
     * Only the field matching the constructor used is set at first; the others stay null until a
     * method fills them lazily from another view's reference, e.g. iBookChoice from
     * iBooksFrag.getRefIBookChoiceInstance().
     */
    private BookChoiceView.IBookChoice iBookChoice;
    private BookChoiceView.IBooksFrag iBooksFrag;
    private BookChoiceView.IChaptersFrag iChaptersFrag;
    private BookChoiceView.IVersesFrag iVersesFrag;

    /**
     * Refreshed from CommonPresenter.getAppMode on every load and compared case-insensitively with
     * "sepia"; a null value throws inside the try and ends that load.
     */
    private String modeValue;

    /**
     * Only the latest task of each kind is kept, because each reload overwrites the reference;
     * cancelAsyntask can reach only these two.
     */
    private LoadChaptersAsyntask chaptersAsyntask;
    private LoadVersesAsyntask versesAsyntask;

    //Constructors
    public BookChoicePresenter(){}
    /**
     * One constructor per view type; the presenter behaves according to which single view
     * reference it holds.
     */
    public BookChoicePresenter(BookChoiceView.IBookChoice iBookChoice){
        this.iBookChoice = iBookChoice;
    }
    public BookChoicePresenter(BookChoiceView.IBooksFrag iBooksFrag){
        this.iBooksFrag = iBooksFrag;
    }
    public BookChoicePresenter(BookChoiceView.IChaptersFrag iChaptersFrag){
        this.iChaptersFrag = iChaptersFrag;
    }
    public BookChoicePresenter(BookChoiceView.IVersesFrag iVersesFrag){
        this.iVersesFrag = iVersesFrag;
    }
    //---------------------------------------------------------------------------------------------

    @Override
    public void loadBookChoiceData(Context context) {
        try {
            // Only an activity-bound instance does anything here; an instance built for a fragment
            // returns without effect.
            if (iBookChoice != null){
                //Retrieve current mode data
                modeValue = CommonPresenter.getAppMode(context);

                //retrieve last data from shared preference strored
                String lastBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                // parseInt throws on any stored value that is not a decimal integer, including
                // null; the catch then skips every remaining setup step, so no widgets are found
                // and no colours are applied.
                int lastChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                int lastVerse = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_VERSE"));

                //Retrieve menu group position
                int menuGoupPosition = this.getMenuGoupPosition(lastBook);
                iBookChoice.storageBookMenuGroupPosition(menuGoupPosition);

                //Storage retrieved value in activity
                iBookChoice.storageBookSelected(lastBook);
                iBookChoice.storageChapterSelected(lastChapter);
                iBookChoice.storageVerseSelected(lastVerse);

                //Load main widget
                iBookChoice.findWidgets();
                iBookChoice.widgetsEvents();
                iBookChoice.hideDefaultTitleOnToolBar();

                iBookChoice.modifyTitleOfActionBar(context.getString(R.string.lb_selected_book));

                //Change current color
                //Retrieve the last color selected
                Setting currentSettings = new SettingsPresenter().getSettingSelectedData(context);
                // With a white theme colour the header gets the colorToolbar resource and the text
                // is black (next lines); with any other colour both header and text are white. The
                // two status colours come straight from the setting.
                int colorHeader = (currentSettings.getColor() == Color.WHITE) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;

                int statusHeader = currentSettings.getColor();
                int statusDark = currentSettings.getColorDark();
                int textHeader = (currentSettings.getColor() == Color.WHITE) ? Color.BLACK : Color.WHITE;

                //Change the color theme
                if (modeValue.equalsIgnoreCase("sepia")){
                    colorHeader = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    textHeader = ContextCompat.getColor(context, R.color.colorSepiaText);
                    statusHeader = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    statusDark = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }

                iBookChoice.changeConfigColor(colorHeader, statusHeader, statusDark, textHeader);

                //Restart Activity
                CommonPresenter.restartActivity(context, savedInstanceState);
            }
        }catch (Exception e){
            // Errors are only logged, so the screen can be left partly configured.
            Log.e("TAG_ERROR", "BookChoicePresenter-->loadBookChoiceData()");
        }
    }

    @Override
    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void loadBooksFragData(Context context) {
        try{
            if (iBooksFrag != null){
                BookChoiceView.IBookChoice refIBookChoice = iBooksFrag.getRefIBookChoiceInstance();
                if (refIBookChoice != null){
                    // Kept in the field so later calls on this instance can reach the activity
                    // without going through the fragment again.
                    iBookChoice = iBooksFrag.getRefIBookChoiceInstance();

                    //Get stored selected position back from to prevent configuration change
                    int tempSelectedPosition = (refIBookChoice == null) ? -1 : refIBookChoice.getTemporarySectionPosition();
                    //Get stored selected position back from if configuration changing
                    if (tempSelectedPosition < 0) {
                        tempSelectedPosition = refIBookChoice.retrieveBookMenuGroupPositionFromStorage();
                    }

                    iBooksFrag.findWidgets();
                    iBooksFrag.widgetsEvents();
                    iBooksFrag.loadBooksFragmentData(tempSelectedPosition);


                    //Retrieve the last color selected
                    Setting currentSetting = new SettingsPresenter().getSettingSelectedData(context);
                    // Any mode other than "day" gives black; when sepia is active the background
                    // is set a second time, to the sepia colour.
                    int bgColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK);
                    iBooksFrag.setViewBackgroundColor(bgColor);

                    modeValue = CommonPresenter.getAppMode(context);
                    if (modeValue.equalsIgnoreCase("sepia")){
                        bgColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                        iBooksFrag.setViewBackgroundColor(bgColor);
                    }

                    //Retrieve all books section menu list data
                    ArrayList<String> sectionMenuList = new ArrayList<>();
                    // Copies the section names in order, so list index i is the same section index
                    // used for the sub-menu rows below.
                    for (int i = 0; i < getAllBooksMenu().length; i++){
                        sectionMenuList.add(getAllBooksMenu()[i]);
                    }

                    iBooksFrag.loadBooksSectionMenu(sectionMenuList, tempSelectedPosition);
                    //**********************************************************************************

                    //Retrieve all book list data of the selected menu section
                    ArrayList<String> sectionList = new ArrayList<>();
                    // tempSelectedPosition indexes a sub-menu row; a value outside the array
                    // throws, the catch logs it, and the book list is not loaded.
                    for (int i = 0; i < getAllBooksSubMenu()[tempSelectedPosition].length; i++){
                        sectionList.add(getAllBooksSubMenu()[tempSelectedPosition][i]);
                    }

                    iBooksFrag.loadBooksSectionSelectedData(sectionList, 1);
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->loadBooksFragData()");
        }
    }

    @Override
    public void bookMenuSectionItemIsSelected(Context context, int position) {
        try{
            //Check variables
            if (iBooksFrag != null) {
                if (context != null) {
                    // The previous section is read before being overwritten, so the book list is
                    // rebuilt only when the section really changes; picking the same section again
                    // keeps the current list.
                    String oldSection = iBooksFrag.retrieveCurrentSectionValue();
                    String currentSection = getAllBooksMenu()[position];

                    // Stored before the rebuild so retrieveCurrentSectionValue returns the new
                    // section; the info button in retrieveUserAction relies on that value.
                    iBooksFrag.setCurrentSectionValue(currentSection);

                    if (!oldSection.equalsIgnoreCase(currentSection)) {
                        ArrayList<String> sectionList = new ArrayList<>();
                        if (position >= 0) {
                            for (int i = 0; i < getAllBooksSubMenu()[position].length; i++) {
                                sectionList.add(getAllBooksSubMenu()[position][i]);
                            }
                            iBooksFrag.loadBooksSectionSelectedData(sectionList, 1);
                        }
                    }

                    // Recording the position as temporary on the activity lets loadBooksFragData
                    // reopen the same section when the fragment is rebuilt.
                    iBookChoice = iBooksFrag.getRefIBookChoiceInstance();
                    if (iBookChoice != null){
                        iBookChoice.setTemporarySectionPosition(position);
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->bookMenuSectionItemIsSelected()");
        }
    }

    @Override
    public void loadChaptersFragData(Context context) {
        try{
            if (iChaptersFrag != null){
                BookChoiceView.IBookChoice refIBookChoice = iChaptersFrag.getRefIBookChoiceInstance();
                if (refIBookChoice != null){
                    // The book comes from the activity's storage, which
                    // storageBookTitleFromBooksFrag fills when a book is picked.
                    String bookToLoad = refIBookChoice.retrieveBookSelectedFromStorage();

                    iChaptersFrag.findWidgets();
                    iChaptersFrag.widgetsEvents();

                    // Starts the chapter task before the background colours are applied; the list
                    // arrives later through onReloadChaptersListFinished.
                    reloadChaptersList(bookToLoad);

                    //retrieve user setting day or nith mode
                    Setting currentSettings = new SettingsPresenter().getSettingSelectedData(context);

                    int parentBgColor = (currentSettings.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;
                    iChaptersFrag.setViewBackgroundColor(parentBgColor);

                    //Change color mode in function of the current color selected
                    modeValue = CommonPresenter.getAppMode(context);
                    if (modeValue.equalsIgnoreCase("sepia")) {
                        parentBgColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                        iChaptersFrag.setViewBackgroundColor(parentBgColor);
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->loadChaptersFragData()");
        }
    }

    @Override
    public void reloadChaptersList(String bookToLoad) {
        try{

            // On the activity-bound instance (e.g. when the activity asks for a reload), the
            // chapters fragment is obtained from the activity; if neither reference exists nothing
            // is started.
            if (iChaptersFrag == null && iBookChoice != null){
                iChaptersFrag = iBookChoice.getRefIChaptersFragInstance();
            }

            if (iChaptersFrag != null) {
                // The progress bar is shown here and hidden only in onReloadChaptersListFinished.
                iChaptersFrag.progressBarVisibility(View.VISIBLE);
                chaptersAsyntask = new LoadChaptersAsyntask();
                // The presenter is handed to the task together with the book, and the previous
                // task reference is dropped without being cancelled.
                chaptersAsyntask.initialize(bookToLoad, this);
                chaptersAsyntask.execute();
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->reloadChaptersList()");
        }
    }

    @Override
    public void onReloadChaptersListFinished(ArrayList<Integer> chaptersList) {
        try{
            int totalColumns = 0;
            Activity activity = null;

            // On an activity-bound instance the activity reference is used directly; otherwise the
            // activity is reached through the chapters fragment. A null chaptersList, or both
            // references being null, throws inside the try, and the progress bar stays visible.
            if (iChaptersFrag == null && iBookChoice != null){
                iChaptersFrag = iBookChoice.getRefIChaptersFragInstance();
                activity = iBookChoice.getBookChoiceActivityInstance();
                // Stores the chapter count, e.g. a list of 50 chapters stores 50;
                // notifyBookSelectionIsDone later saves it as KEY_LAST_READING_TOTAL_CHAPTER, and
                // configurationIsChanged rebuilds the list from it.
                iBookChoice.storageTotalChapterSelectedFromStorage(chaptersList.size());
            }else {
                BookChoiceView.IBookChoice refIBookChoice = iChaptersFrag.getRefIBookChoiceInstance();
                activity = refIBookChoice.getBookChoiceActivityInstance();
                refIBookChoice.storageTotalChapterSelectedFromStorage(chaptersList.size());
            }

            // The grid column count depends on the activity, which is why the activity reference
            // is resolved in both branches above.
            totalColumns = CommonPresenter.getNumberOfColumns(activity);

            if (iChaptersFrag != null){
                iChaptersFrag.progressBarVisibility(View.GONE);
                iChaptersFrag.loadChaptersFragmentData(chaptersList, totalColumns);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->onReloadChaptersListFinished() : " + e.getMessage());
        }
    }

    @Override
    public void onChapterItemSelected(int position) {
        try{
            // A chapters-fragment instance obtains the activity reference from its fragment the
            // first time it is needed and keeps it.
            if (iBookChoice == null && iChaptersFrag != null){
                iBookChoice = iChaptersFrag.getRefIBookChoiceInstance();
            }

            if (iBookChoice != null){
                // The position is stored and shown as the chapter number itself, e.g. position 3
                // gives the title "<book> 3".
                iBookChoice.storageChapterSelected(position);
                //Update in termes of verse to first one
                iBookChoice.storageVerseSelected(1);

                //Modifiy title of action bar in termes of the new chapter selected
                String bookSelected = iBookChoice.retrieveBookSelectedFromStorage();
                String newTitle = bookSelected + " " + position;

                iBookChoice.modifyTitleOfActionBar(newTitle);
                iBookChoice.moveToVersesFragment();
                // Only the book name is saved, without the chapter; the back arrow puts it back as
                // the title when it returns to the chapters page.
                iBookChoice.setTemporaryToolberTitle(bookSelected);

                Log.i("TAG_APP_TITLE", "TOOLBAR_TITLE_SAVE = " + bookSelected);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->onChapterItemSelected() : " + e.getMessage());
        }
    }

    @Override
    public ArrayList<Integer> getChaptersListInTermsOf(String bookSelected) {
        try{
            // BOOKS_TITLES and BOOKS_CHAPTERS are read as parallel arrays: the first title that
            // matches case-insensitively gives the chapter count at the same index, e.g. a count
            // of "5" gives [1, 2, 3, 4, 5].
            for (int i = 0; i < CommonPresenter.BOOKS_TITLES.length; i++){
                if (CommonPresenter.BOOKS_TITLES[i].equalsIgnoreCase(bookSelected)){
                    int totalChapters = Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[i]);

                    ArrayList<Integer> chapterList = new ArrayList<>();
                    for (int j = 1; j <= totalChapters; j++){
                        chapterList.add(j);
                    }

                    return chapterList;
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->getChaptersListBy()");
        }
        // Reached when no title matches or when parsing fails, so callers can receive null.
        return null;
    }

    @Override
    public void loadVersesFragData(Context context) {
        try{

            if (iVersesFrag != null){
                BookChoiceView.IBookChoice refIBookChoice = iVersesFrag.getRefIBookChoiceInstance();
                if (refIBookChoice != null){
                    String bookSelected = refIBookChoice.retrieveBookSelectedFromStorage();
                    // Despite its name, this holds the selected chapter number read from storage,
                    // and it is passed as the chapter whose verses are loaded.
                    int totalChapterSelected = refIBookChoice.retrieveChapterSelectedFromStorage();

                    iVersesFrag.findWidgets();
                    iVersesFrag.widgetsEvents();
                    reloadVersesList(context, bookSelected, totalChapterSelected);

                    //retrieve user setting day or nith mode
                    Setting currentSettings = new SettingsPresenter().getSettingSelectedData(context);
                    int parentBgColor = (currentSettings.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;

                    iVersesFrag.setViewBackgroundColor(parentBgColor);

                    //Change color mode in function of the current color selected
                    modeValue = CommonPresenter.getAppMode(context);
                    if (modeValue.equalsIgnoreCase("sepia")){
                        parentBgColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                        iVersesFrag.setViewBackgroundColor(parentBgColor);
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->loadVersesFragData()");
        }
    }

    @Override
    public void reloadVersesList(Context context, String bookToLoad, int chapterNumber) {
        try {
            // If both the fragment and the activity reference are null, the next line throws, the
            // catch logs it, and no task starts.
            if (iVersesFrag == null && iBookChoice != null){
                iVersesFrag = iBookChoice.getRefIVersesFragInstance();
            }

            iVersesFrag.progressBarVisibility(View.VISIBLE);
            versesAsyntask = new LoadVersesAsyntask();
            versesAsyntask.initialize(context, bookToLoad, chapterNumber, this);
            versesAsyntask.execute();
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->reloadVersesList()");
        }
    }

    @Override
    public void onReloadVersesListFinished(ArrayList<Integer> versesList) {
        try {
            int totalColumns = 0;
            Activity activity = null;
            // Mirrors onReloadChaptersListFinished but stores the verse count; the same null cases
            // throw and leave the progress bar visible.
            if (iVersesFrag == null && iBookChoice != null) {
                iVersesFrag = iBookChoice.getRefIVersesFragInstance();
                activity = iBookChoice.getBookChoiceActivityInstance();
                iBookChoice.storageTotalVerseSelectedFromStorage(versesList.size());
            } else{
                BookChoiceView.IBookChoice refIBookChoice = iVersesFrag.getRefIBookChoiceInstance();
                activity = refIBookChoice.getBookChoiceActivityInstance();
                refIBookChoice.storageTotalVerseSelectedFromStorage(versesList.size());
            }

            totalColumns = CommonPresenter.getNumberOfColumns(activity);

            if (iVersesFrag != null) {
                iVersesFrag.progressBarVisibility(View.GONE);
                iVersesFrag.loadVersesFragmentData(versesList, totalColumns);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->onReloadVersesListFinished()");
        }
    }

    @Override
    public void onVerseItemSelected(Context context, int position) {
        try{
            // A verses-fragment instance obtains the activity reference from its fragment the
            // first time it is needed.
            if (iBookChoice == null && iVersesFrag != null){
                iBookChoice = iVersesFrag.getRefIBookChoiceInstance();
            }

            if (iBookChoice != null){
                iBookChoice.storageVerseSelected(position);
            }

            // Called even when no activity reference was found; notifyBookSelectionIsDone then
            // does nothing because of its own null check.
            notifyBookSelectionIsDone(context);

        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->onVerseItemSelected() : " + e.getMessage());
        }
    }

    @Override
    public void notifyBookSelectionIsDone(Context context) {
        try{
            // Saves all four values as strings; loadBookChoiceData later reads back book, chapter
            // and verse, parsing chapter and verse with parseInt.
            if (iBookChoice != null) {
                //Retrieve saved data from iBookChoiceInterface
                String bookSelectedFromStorage = iBookChoice.retrieveBookSelectedFromStorage();
                int chapterSelectedFromStorage = iBookChoice.retrieveChapterSelectedFromStorage();
                int totalChapterSelectedFromStorage = iBookChoice.retrieveTotalChapterSelectedFromStorage();
                int verseSelectedFromStorage = iBookChoice.retrieveVerseSelectedFromStorage();

                //Use shared preference for easier data retrieve
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_BOOK", bookSelectedFromStorage);
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", "" + chapterSelectedFromStorage);
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", "" + verseSelectedFromStorage);
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER", "" + totalChapterSelectedFromStorage);

                // Closing happens only after all four values are written, so the caller that
                // refreshes on the result can read them.
                closeActivityByCallingResult(context);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->notifyBookSelectionIsDone() : " + e.getMessage());
        }
    }

    @Override
    public void closeActivityByCallingResult(Context context) {
        try{
            // The result intent carries the action string under a fixed key. The context must be
            // an Activity: any other context throws ClassCastException inside the try, and the
            // activity is not closed.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_BIBLE_FRAGMENT");

            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);

            iBookChoice.closeActivitiy();
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->closeActivityByCallingResult()");
        }

    }

    @Override
    public ArrayList<Integer> getVersesListInTermsOf(Context context, String bookToLoad, int chapterNumber) {
        try {

            BiblesPresenter biblesPresenter = new BiblesPresenter();
            // Builds the chapter's file name from the book and chapter, then reads its readings;
            // the verse list is taken from those readings.
            String urlToLoad = biblesPresenter.getBjcBibleFileNameTree(bookToLoad, chapterNumber);
            ArrayList<Reading> readingsList = biblesPresenter.getReadingTextWithAnnotations(context, urlToLoad);

            ArrayList<Integer> versesList = new ArrayList<>();
            for (int i = 0; i < readingsList.size(); i++) {
                // Only readings with a positive verse number are kept, in file order, e.g. verse
                // numbers 0, 1, 2, 0, 3 give [1, 2, 3]. Any failure returns null.
                if (readingsList.get(i).getVerseNumber() > 0) {//Remove all array space where there is not verse number
                    versesList.add(readingsList.get(i).getVerseNumber());
                }
            }

            return versesList;

        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->getVersesListInTermsOf()");
        }

        return null;
    }

    @Override
    public void cancelAsyntask() {
        try{
            // cancel(true) is asked only of tasks that were created; a task that has already ended
            // is unaffected in the usual AsyncTask-style contract.
            if (chaptersAsyntask != null){
                chaptersAsyntask.cancel(true);
            }

            if (versesAsyntask != null){
                versesAsyntask.cancel(true);
            }

        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->cancelAsyntask()");
        }
    }

    @Override
    public void storageBookMenuGroupExpandFromBooksFrag(int position) {
        try{
            if (iBooksFrag != null){
                BookChoiceView.IBookChoice refIBookChoice = iBooksFrag.getRefIBookChoiceInstance();
                if (refIBookChoice != null){
                    refIBookChoice.storageBookMenuGroupPosition(position);
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->storageBookMenuGroupExpandFromBooksFrag()");
        }
    }

    @Override
    public void storageBookTitleFromBooksFrag(String bookTitle) {
        try{
            if (iBooksFrag != null) {
                BookChoiceView.IBookChoice refIBookChoice = iBooksFrag.getRefIBookChoiceInstance();
                if (refIBookChoice != null) {
                    // Picking a book resets chapter and verse to 1, shows the book name as the
                    // title, and moves the pager to the chapters page.
                    refIBookChoice.storageBookSelected(bookTitle);
                    refIBookChoice.storageChapterSelected(1);
                    refIBookChoice.storageVerseSelected(1);

                    refIBookChoice.modifyTitleOfActionBar(bookTitle);
                    refIBookChoice.moveToChaptersFragment();
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->storageBookTitleFromBooksFrag()");
        }
    }

    @Override
    public void cancelCountDownTimer(CountDownTimer countDownTimer) {
        // The null check sits outside the try, so a null timer is simply ignored.
        if (countDownTimer != null){
            try{
                countDownTimer.cancel();
            }catch (Exception e){
                Log.e("TAG_ERROR", "BookChoicePresenter-->cancelCountDownTimer()");
            }
        }
    }

    @Override
    public void retrieveUserAction(View view) {
        try {
            if (iBookChoice != null) {
                int id = view.getId();

                // The validate button saves the current selection and closes, using the activity
                // found from the clicked view as the context.
                if (id == R.id.fab_book_choice) {

                    //Validate the current book selection
                    this.notifyBookSelectionIsDone(getActivityFromView(view));

                } else if (id == R.id.toolbar_arrow_left) {//Element klike an gôch toolBar la se klav oubyen premye fragman an;

                    //retrieve actual page to see what action we will take
                    int tempViewPagerPosition = iBookChoice.getcurrentViewPagerPosition();

                    if (tempViewPagerPosition == 0) {//Se premye fragman an
                        //Close actual activity
                        iBookChoice.closeActivitiy();
                    } else {

                        iBookChoice.changeViewPagerPosition((tempViewPagerPosition - 1));

                        // Landing on page 1 (chapters) restores the book-name title saved by
                        // onChapterItemSelected; landing on page 0 leaves the title as it is here.
                        if ((tempViewPagerPosition - 1) == 1) {
                            String temporaryToolberTitle = iBookChoice.getTemporaryToolberTitle();
                            if (temporaryToolberTitle != null) {
                                iBookChoice.modifyTitleOfActionBar(temporaryToolberTitle);
                            }

                            Log.i("TAG_APP_TITLE", "TOOLBAR_TITLE = " + (temporaryToolberTitle == null ? "NULL" : temporaryToolberTitle));
                        }
                    }

                } else if (id == R.id.toolbar_right) {//Image info sou toolBar la, ke a klike

                    // isFound starts true and becomes false only when the section name matches
                    // none of the five section string resources.
                    ArrayList<String> pageToLoadList = new ArrayList<>();
                    boolean isFound = true;
                    String sectionValue = "";

                    AppendicesPresenter appendicesPresenter = new AppendicesPresenter();

                    ArrayList<Summary> summariesList = null;

                    // Refreshed from the activity because this instance may have been built for
                    // the activity, not the books fragment; if the fragment is absent, the click
                    // does nothing.
                    iBooksFrag = iBookChoice.getRefIBooksFragInstance();
                    if (iBooksFrag != null) {
                        sectionValue = iBooksFrag.retrieveCurrentSectionValue();

                        // The section name is trimmed and compared case-insensitively with each
                        // section string resource; each match selects one summary JSON file.
                        if (sectionValue.trim().equalsIgnoreCase(view.getContext().getResources().getString(R.string.tab_text_torah))) {
                            summariesList = appendicesPresenter.getSummaryFromJSON(view.getContext(), "torah.json");
                        } else if (sectionValue.trim().equalsIgnoreCase(view.getContext().getResources().getString(R.string.tab_text_neviim))) {
                            summariesList = appendicesPresenter.getSummaryFromJSON(view.getContext(), "neviim.json");
                        } else if (sectionValue.trim().equalsIgnoreCase(view.getContext().getResources().getString(R.string.tab_text_ketouvim))) {
                            summariesList = appendicesPresenter.getSummaryFromJSON(view.getContext(), "ketouvim.json");
                        } else if (sectionValue.trim().equalsIgnoreCase(view.getContext().getResources().getString(R.string.tab_text_evangile))) {
                            summariesList = appendicesPresenter.getSummaryFromJSON(view.getContext(), "evangiles.json");
                        } else if (sectionValue.trim().equalsIgnoreCase(view.getContext().getResources().getString(R.string.tab_text_testament_jesus))) {
                            summariesList = appendicesPresenter.getSummaryFromJSON(view.getContext(), "testament_de_Yehoshoua.json");
                        } else {
                            isFound = false;
                        }

                        // A matched section whose JSON gives null or an empty list still launches
                        // the comments screen, but with an empty page list.
                        if (summariesList != null && summariesList.size() > 0) {
                            for (int i = 0; i < summariesList.size(); i++) {

                                //Retrive summary data
                                String title = summariesList.get(i).getTitle();
                                String subtitle = summariesList.get(i).getSubtitle();
                                String body = summariesList.get(i).getWord();

                                String pageContent;
                                // Each summary adds up to three HTML fragments in order: a bold
                                // centred title if it is non-empty, a centred bold subtitle if it
                                // is non-empty, and always the body div; a null body is
                                // concatenated as the text "null".
                                if (title != null && !title.isEmpty()) {
                                    pageContent = "<div><font class=\"title center\"><b>" + title + "</b></font></div>";
                                    //Add title in pageToLoadList
                                    pageToLoadList.add(pageContent);
                                }

                                if (subtitle != null && !subtitle.isEmpty()) {
                                    pageContent = "<div><font class=\"center\"><b>" + subtitle + "</b></font></div>";
                                    //Add subtitle in pageToLoadList
                                    pageToLoadList.add(pageContent);
                                }

                                pageContent = "<div>" + body + "</div>";
                                //Add body in pageToLoadList
                                pageToLoadList.add(pageContent);
                            }
                        }

                        if (isFound){
                            // Passes the key names together with their values, so the comments
                            // activity receives the section name as title and the HTML fragments
                            // as the page.
                            iBookChoice.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", sectionValue, "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", pageToLoadList);
                        }else{
                            //No page to load found in book choice activity
                            CommonPresenter.showMessageSnackBar(view, view.getContext().getResources().getString(R.string.lb_selected_section_require));
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->retrieveUserAction()");
        }
    }



    @Override
    public void onViewPagerSelected(Context context, int position) {
        try{
            if (iBookChoice != null){
                if (context != null){
                    // The info image appears only on the books page, where the title is also
                    // reset; both branches set the same back-arrow icon.
                    if (position == 0){
                        iBookChoice.imageInfoVisibility(View.VISIBLE);
                        iBookChoice.changeTopLeftDrawable(R.drawable.ic_arrow_back_white_32dp);

                        iBookChoice.modifyTitleOfActionBar(context.getString(R.string.lb_selected_book));
                    }else {
                        iBookChoice.imageInfoVisibility(View.INVISIBLE);
                        iBookChoice.changeTopLeftDrawable(R.drawable.ic_arrow_back_white_32dp);
                    }

                    // Runs on every page change, whichever page is selected.
                    iBookChoice.reinitScrollFlagsPropertyInToolBar();
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->onViewPagerSelected()");
        }
    }

    @Override
    public String[] getAllBooksMenu() {
        // Section index i here corresponds to row i of getAllBooksSubMenu, as the
        // section-selection methods index both with the same position.
        return BookTitleTranslate.getAllSections();
    }

    @Override
    public String[][] getAllBooksSubMenu() {
        return BookTitleTranslate.getAllBySecion();
    }

    @Override
    public Drawable changeDrawableColor(Context context, int iconRes, int color) {
        return CommonPresenter.changeDrawableColor(context, iconRes, color);
    }

    @Override
    public Activity getActivityFromView(View view) {
        return CommonPresenter.getActivityFromView(view);
    }

    @Override
    public void configurationIsChanged(int totalChapterSelectedFromStorage, BookChoiceView.IChaptersFrag iChaptersFrag,
                                       int totalVerseSelectedFromStorage, BookChoiceView.IVersesFrag iVersesFrag) {

        try{
            // Rebuilds the lists as 1..n from the stored counts without running the tasks, e.g. a
            // count of 4 gives [1, 2, 3, 4]. The fragment parameters only decide whether to
            // rebuild; the onReload...Finished methods use this presenter's own fields.
            if (totalChapterSelectedFromStorage > 0 && iChaptersFrag != null){
                //Load all chapters for this new book
                ArrayList<Integer> chaptersList = new ArrayList<>();
                for (int i = 1; i <= totalChapterSelectedFromStorage; i++){
                    chaptersList.add(i);
                }

                onReloadChaptersListFinished(chaptersList);
            }

            // Verses are rebuilt as consecutive numbers from 1, even though the original list held
            // the verse numbers read from the file.
            if (totalVerseSelectedFromStorage > 0 && iVersesFrag != null){
                //Load all verses for this chapter
                ArrayList<Integer> verseList = new ArrayList<>();
                for (int i = 1; i <= totalVerseSelectedFromStorage; i++){
                    verseList.add(i);
                }

                onReloadVersesListFinished(verseList);
            }

        }catch (Exception e){
            Log.e("TAG_ERROR", "BookChoicePresenter-->configurationIsChanged()");
        }
    }
    //==============================================================================================

    /**
     * @return les goup position lenpoten nan menu ki disponib pou lis tout liv yo.
     * @param bookTitle
     */
    private int getMenuGoupPosition(String bookTitle){
        // Returns the index of the first section whose book list contains the title
        // case-insensitively; a null or unknown title matches nothing and gives 0, the first
        // section.
        for (int i = 0; i < getAllBooksSubMenu().length; i++){
            String[] bookList = getAllBooksSubMenu()[i];
            for (int j = 0; j < bookList.length; j++){
                if (bookList[j].equalsIgnoreCase(bookTitle)){
                    return i;
                }
            }
        }

        return 0;
    }
}
