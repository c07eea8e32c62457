/*
 * Drives the screen that shows one saved study note. Loading colours the screen from the saved
 * settings and app mode, then starts a background load of the note's verses. When that load
 * finishes, it fills the list, the title and the nested action menu, and the "add verses" list for
 * the same chapter. Toolbar, menu and add-panel actions come back here; adding or deleting verses
 * rewrites the Study verse list and the Note title in the database, then reloads through a fresh
 * task. Most state shared between calls lives on the bound view (intent, selected note,
 * selections, add-panel flag, modified flag), while this object keeps only the running tasks and
 * the timer so that closing can cancel them.
 */
package bjc.bibledejesuschrist.Presenter.StudyNoteContent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.LoadCopyAndShareAsyntask;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Which view an instance serves depends on the constructor: the activity interface, the recycler
 * interface, or neither; each method checks the reference it needs and quietly does nothing when
 * it is null.
 */
public class StudyNoteContentPresenter implements StudyNoteContentView.IPresenter {

    /**
     * Activity side of the screen; null when the instance was built for the recycler, in which
     * case almost every method here is a no-op.
     */
    private StudyNoteContentView.IStudyNoteContent iNoteContent;
    /**
     * Recycler side; this field is only read by the string/tab click forwarder and the colour-menu
     * guard, while the activity-bound path fetches its recycler from the view instead.
     */
    private StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler;
    /**
     * Latest note-loading task; each reload replaces it, so cancelAsyntask can only reach the most
     * recent one.
     */
    private LoadStudyNoteContentAsyntask noteContentAsyntask;
    //variables
    private String modeValue;
    /**
     * Set only by the share action, kept so closing the screen can cancel it.
     */
    private LoadCopyAndShareAsyntask copyAndShareAsyntask;
    /**
     * Short timer that opens the note menu bottom sheet after content is shown; kept so
     * closeActivity can cancel it before the activity goes away.
     */
    private CountDownTimer downTimer;

    /**
     * Binds no view, so only the stateless helpers (drawable colouring, highlighting, title
     * parsing) do anything on such an instance.
     */
    public StudyNoteContentPresenter(){

    }

    public StudyNoteContentPresenter(StudyNoteContentView.IStudyNoteContent iNoteContent){
        this.iNoteContent = iNoteContent;
    }

    public StudyNoteContentPresenter(StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler){
        this.iStudyNoteContentRecycler = iStudyNoteContentRecycler;
    }

    /**
     * Entry point of the screen; requires a bound activity, a context and an intent, otherwise it
     * returns without touching the UI.
     */
    @Override
    public void loadNoteContentData(Context context, Intent intent) {
        try{

            if(iNoteContent!=null && context!=null){
                if(intent==null) return;

                // Widgets must be looked up and wired before any of the colour and visibility
                // calls below, which act on those widgets.
                iNoteContent.findWidgets();
                iNoteContent.widgetsEvents();

                iNoteContent.hideDefaultTitleOnToolBar();

                //settings
                Setting setting  = (new SettingsPresenter()).getSettingSelectedData(context);

                // Worked case: night mode, not sepia, gives a white background and white icons
                // with header and status bar from the setting; day mode swaps background and icons
                // to the toolbar colour.
                int colorBackground = Color.WHITE;
                int colorHeaderAndFooter = setting.getColor();
                int colorStatusBar = setting.getColorDark();

                if(setting.getModeDayNight().equalsIgnoreCase("day")) colorBackground = ContextCompat.getColor(context,R.color.colorToolbar);
                int colorIcon = Color.WHITE;
                if(setting.getModeDayNight().equalsIgnoreCase("day")) colorIcon = ContextCompat.getColor(context,R.color.colorToolbar);

                //get app mode
                modeValue = CommonPresenter.getAppMode(context);
                // Sepia replaces all four colours at once, whatever the day/night setting says.
                if(modeValue.equalsIgnoreCase("sepia")){
                    colorBackground = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    colorIcon = ContextCompat.getColor(context, R.color.colorSepiaText);
                    colorHeaderAndFooter = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    colorStatusBar = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }

                iNoteContent.changeConfigColor(colorBackground, colorHeaderAndFooter, colorStatusBar, colorIcon);

                // Recycler background: black at night, white by day, sepia background in sepia
                // mode.
                int colorRecyclerBack = Color.BLACK;
                if(setting.getModeDayNight().equalsIgnoreCase("day")) colorRecyclerBack = Color.WHITE;

                //sepia mode
                if(modeValue.equalsIgnoreCase("sepia")){
                    colorRecyclerBack = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }


                iNoteContent.recyclerViewBackground(colorRecyclerBack);

                //nested reading color menu
                ArrayList<Reading> readingsColorMenu = (new BiblesPresenter()).getAllReadingColorMenu(context);
                iNoteContent.loadAllNestedColorMenu(readingsColorMenu);

                // Colour menu background is the opposite test: white by day, dark gray otherwise,
                // and sepia header colour in sepia mode.
                int colorMenu = Color.WHITE;
                if(!setting.getModeDayNight().equalsIgnoreCase("day")) colorMenu = ContextCompat.getColor(context, R.color.colorDarkGray);

                //sepia mode
                if(modeValue.equalsIgnoreCase("sepia")) colorMenu = ContextCompat.getColor(context, R.color.colorSepiaHeader);

                iNoteContent.backgroundOfNestedRecycler(colorMenu);

                //downloading text
                iNoteContent.modifyTitleValue(context.getString(R.string.lb_downloading));
                //show progress bar
                iNoteContent.progressBarVisibility(View.VISIBLE);

                // A new task is built on every load because an AsyncTask instance can only be
                // executed once.
                noteContentAsyntask = new LoadStudyNoteContentAsyntask();
                noteContentAsyntask.initialize(context, intent, iNoteContent);
                noteContentAsyntask.execute();
            }

        }catch (Exception ex){
            // Any failure is only logged, so the screen can stay with the downloading title and
            // visible progress bar.
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->loadNoteContentData() : "+ex.getMessage());
        }
    }

    /**
     * Completes a load: needs a bound activity, non-null readings and the intent whose title and
     * id extras describe the note.
     */
    @Override
    public void onLoadNoteContentDataFinished(Context context, Intent intent, String currentVersesList, ArrayList<Reading> readings) {
        try{

            if(iNoteContent!=null && readings!=null && intent!=null){
                //hide progress bar
                iNoteContent.progressBarVisibility(View.GONE);

                iNoteContent.setReadingToAddIsShowValue(false);

                // The title extra is expected as "book chapter : verses" and the content extra as
                // the numeric note id.
                String titleValue = intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
                String itemId = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                //obtenir le nom du livre et le chapitre
                String tmp [] = titleValue.split(" : ");
                String data [] = tmp[0].split(" ");

                int chapter = Integer.parseInt(data[data.length - 1]);
                String bookTitle = "";
                for(int i=0; i<data.length - 1; i++) {
                    bookTitle += data[i] + " ";
                }

                // The note row is fetched again by id, so a non-numeric id extra throws here and
                // nothing below runs.
                CRUDNote crudNote = new CRUDNote(context);
                Note note = crudNote.getInfo(Integer.parseInt(itemId));

                //save data
                iNoteContent.saveNoteSelected(note);
                iNoteContent.saveNoteContentData(readings);

                //load data
                iNoteContent.loadNoteContentData(readings, 1);

                //set title on Toolbar
                iNoteContent.modifyTitleValue(titleValue);

                //show header button
                iNoteContent.headerButtonVisibility(View.VISIBLE);

                //load adapter
                ArrayList<Reading> themesMenu = getAllNoteContentMenu(context, false, false);
                iNoteContent.loadAllNestedMenu(themesMenu);

                //show sheet menu
                downTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        iNoteContent.showNoteMenuBottomSheet();
                    }
                }.start();

                //hide verses and buttons
                iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);

                //obtenir la liste des readings d'une note
                loadNoteReadingToAddData(context, bookTitle.trim(), chapter, currentVersesList.trim());
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->onLoadNoteContentDataFinished() : "+ex.getMessage());
        }
    }

    @Override
    public void onLoadNoteContentFailed(Context context) {
        try{

            if(context!=null && iNoteContent!=null){
                //hide progress bar
                iNoteContent.progressBarVisibility(View.GONE);

                //hide verses and buttons
                iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);

                View view = CommonPresenter.getViewInTermsOfContext(context);
                CommonPresenter.showMessageSnackBar(view, context.getResources().getString(R.string.lb_no_passage_save));

                //close activity
                closeActivity();
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->onLoadNoteContentFailed() : "+ex.getMessage());
        }
    }

    /**
     * Loads the whole chapter for the add panel and marks which verses the note already contains;
     * needs a bound activity and non-null title and verse list.
     */
    @Override
    public void loadNoteReadingToAddData(Context context, String bookTitle, int chapter, String currentVersesList) {
        try{

            if(iNoteContent!=null && bookTitle!=null && currentVersesList!=null){
                BiblesPresenter biblesPresenter = new BiblesPresenter();

                //obtenir le nom du fichier du livre
                String fileName = biblesPresenter.getBjcBibleFileNameTree(bookTitle.trim(), chapter);

                // Reading text is read from a book file named from title and chapter.
                ArrayList<Reading> readings = biblesPresenter.getReadingTextWithAnnotations(context, fileName);

                //verses already in the note
                Hashtable<Integer, String> table = new Hashtable<>();

                // Example "3 5 7" gives keys 3, 5, 7; an empty list splits to one empty token and
                // a double space yields an empty token, and either makes parseInt throw, so the
                // panel is not loaded.
                String verses [] = currentVersesList.trim().split(" ");
                // verses.length is always at least one after split, so in practice the real test
                // is that the chapter produced readings.
                if(verses.length > 0 && readings != null && readings.size() > 0){
                    //ajouter
                    for(int i=0; i<verses.length; i++){
                        table.put(Integer.parseInt(verses[i]), verses[i]);
                    }

                    //chargement des versets du chapitre
                    iNoteContent.loadNoteReadingToAddData(readings, 1, table);
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->loadNoteReadingToAddData() : "+ex.getMessage());
        }
    }

    /**
     * Only meaningful on an instance built for the recycler: it hands the clicked data and tab
     * straight back to it.
     */
    @Override
    public void itemNestedRecyclerIsClicked(String data, int tab) {
        try{

            if(iStudyNoteContentRecycler!=null){
                iStudyNoteContentRecycler.retrieveNestedRecyclerUserAction(data, tab);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->itemNestedRecyclerIsClicked() : "+ex.getMessage());
        }
    }

    /**
     * Opens the extra colour picker with this presenter in the slot the helper expects for note
     * content; all other presenter slots are null.
     */
    @Override
    public void showMoreColor(Context context, ArrayList<Reading> readingsColorMenu) {
        try{

            if(context!=null && iStudyNoteContentRecycler!=null){
                CommonPresenter.showMoreColors(context, readingsColorMenu, null, null,StudyNoteContentPresenter.this, null, null, null, null);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->showMoreColor() : "+ex.getMessage());
        }
    }

    /**
     * Plain delegate with no try, so any exception from the helper reaches the caller.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int newColor) {
        return CommonPresenter.changeDrawableColor(context, drawableId, newColor);
    }

    /**
     * Dispatches every clickable widget of the screen by id; requires a bound activity and a
     * non-null view.
     */
    @Override
    public void retrieveUserAction(View view) {
        try{

            if(iNoteContent!=null && view!=null){
                //obtenir l'id du widget
                int viewId = view.getId();

                switch (viewId){
                    // Back arrow works in two steps: if the add panel is open it only closes the
                    // panel and restores the share button; otherwise it tells the parent to
                    // refresh when something changed and closes, without the timer and task
                    // cancelling done in closeActivity.
                    case R.id.toolbar_arrow_left:
                        //verifier si la liste menu d'ajout de verset est afficher
                        if(iNoteContent.retrieveReadingToAddIsShow()){
                            //hide passages menu
                            iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                            iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                            iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);

                            //show share button
                            iNoteContent.shareButtonVisibility(View.VISIBLE);
                            iNoteContent.setReadingToAddIsShowValue(false);
                        }else{
                            if(iNoteContent.retrieveModifyHasBeenDone()){
                                //notify parent activity to refresh
                                iNoteContent.notifyFatherActivityForModification("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_NOTE_FRAGMENT");
                            }
                            //close activity
                            iNoteContent.closeActivity();
                        }


                        break;
                    // Share reads the note again from the database by the id in the current
                    // intent, so a title changed by add or delete is what gets shared.
                    case R.id.toolbar_right:

                        //obtenir les données Intents
                        Intent intent = iNoteContent.retrieveIntentData();
                        if(intent!=null){
                            String itemId = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                            //obtenir l'objet Note
                            CRUDNote crudNote = new CRUDNote(view.getContext());
                            Note note = crudNote.getInfo(Integer.parseInt(itemId));

                            //partager
                            copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                            copyAndShareAsyntask.initialize(view.getContext(), note, "share");
                            copyAndShareAsyntask.execute();
                        }

                        break;
                    // Closes the add panel and clears its flag; unlike the back arrow it does not
                    // change the share button.
                    case R.id.note_nested_reading_menu_close:

                        if(iNoteContent!=null){
                            //hide passages menu
                            iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                            iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                            iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);
                            iNoteContent.setReadingToAddIsShowValue(false);
                        }
                        break;
                    // Validate adds the verses picked in the add panel to the note.
                    case R.id.note_nested_reading_fab_validate:

                        Intent noteIntent = iNoteContent.retrieveIntentData();
                        if(noteIntent!=null){
                            //recuperer les verses selectionner
                            ArrayList<Reading> verses2add = iNoteContent.retrieveNoteReadingMenuToAddSelected();
                            if(verses2add!=null && verses2add.size()>0){
                                String verseNumbers = "";

                                // Builds a space-separated list, e.g. picked verses 4 and 6 give
                                // "4 6 ".
                                for(int i=0; i<verses2add.size(); i++){
                                    verseNumbers += verses2add.get(i).getVerseNumber() + " ";
                                }

                                // Nothing is written when no verse number was produced, but the
                                // selection is still reset below.
                                if(!verseNumbers.trim().isEmpty()){
                                    //modification done
                                    iNoteContent.saveModifyHasBeenDone(true);

                                    //hide passages menu
                                    iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                                    iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                                    iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);

                                    //obtenir la Note
                                    Note theme = iNoteContent.retrieveNoteSelected();

                                    //obtenir l'objet Study
                                    CRUDStudy crudStudy = new CRUDStudy(view.getContext());
                                    // Only the first Study of the note is updated; the new numbers
                                    // are appended to its stored list, e.g. "3 5" plus "4" gives
                                    // "3 5 4", and the helper's result becomes the new stored
                                    // list.
                                    ArrayList<Study> studyArrayList = crudStudy.listByNoteId(theme.getId());

                                    if(studyArrayList.size()>0){

                                        //obtenir le nom du livre et le chapitre
                                        String bookTitle = studyArrayList.get(0).getBookTitle();
                                        int chapter = studyArrayList.get(0).getChapterNumber();

                                        //get all concerning verses of the chapter
                                        verseNumbers = new StudyThemeContentPresenter().getVerseNumberListAscending(studyArrayList.get(0).getVerseNumberList() + " " + verseNumbers.trim());

                                        //update study
                                        crudStudy.modifyVerseNumberList(studyArrayList.get(0).getId(), verseNumbers);

                                        //update the item
                                        CRUDNote crudNote = new CRUDNote(view.getContext());
                                        // The title is rebuilt from book, chapter and the new
                                        // list, then written to both the database and the intent
                                        // so that the reload and any later title parsing see the
                                        // same value.
                                        String title = new BottomSheetPresenter().getNoteTitleBy(bookTitle, chapter, verseNumbers);
                                        crudNote.modify(theme.getId(), title.trim());

                                        //update intent note title
                                        noteIntent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title.trim());
                                        noteIntent.putExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY", theme.getId()+"");

                                        //save intent data
                                        iNoteContent.setIntentData(noteIntent);

                                        //chargement de la task asynctask
                                        //show progress bar
                                        iNoteContent.progressBarVisibility(View.VISIBLE);

                                        // Reload with the updated intent; its completion redraws
                                        // list, title and add panel.
                                        noteContentAsyntask = new LoadStudyNoteContentAsyntask();
                                        noteContentAsyntask.initialize(view.getContext(), noteIntent, iNoteContent);
                                        noteContentAsyntask.execute();
                                    }
                                }

                                //reset verses to add to study
                                iNoteContent.saveNoteReadingMenuToAddItemsSelected(new ArrayList<Reading>());
                            }
                        }



                        break;
                    // Shows the commentaries of the verses picked in the add panel.
                    case R.id.note_nested_reading_fab_comment:
                        //obtenir data intent
                        Intent intentComment = iNoteContent.retrieveIntentData();
                        if(intentComment!=null){
                            ArrayList<Reading> verses2add= iNoteContent.retrieveNoteReadingMenuToAddSelected();
                            if(verses2add!=null && verses2add.size()>0){

                                ArrayList<Reading> readingArrayList  = new ArrayList<>();

                                //show comments
                                for(int i=0; i<verses2add.size(); i++){
                                    Reading reading = verses2add.get(i);

                                    // Each reading gets a Book carrying its chapter and its book
                                    // title as subCategory; this changes the same Reading objects
                                    // the view holds as its selection.
                                    Book book = new Book();
                                    book.setSelectedChapter(reading.getChapterNumber());
                                    book.setSubCategory(reading.getBookTitle());

                                    reading.setBook(book);
                                    readingArrayList.add(reading);
                                }

                                //voir les commentaires
                                new BiblesPresenter().showSelectedComments(CommonPresenter.getActivityFromView(view), readingArrayList);
                            }
                        }

                        break;
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->retrieveUserAction() : "+ex.getMessage());
        }
    }

    /**
     * Two-stage close: the first call only collapses an open add panel; the next one notifies the
     * parent if the note changed, cancels the timer and background tasks, then closes.
     */
    @Override
    public void closeActivity() {
        try{

            if(iNoteContent!=null){
                if(iNoteContent.retrieveReadingToAddIsShow()){
                    iNoteContent.viewNoteReadingToAddVisibility(View.GONE);
                    iNoteContent.fabValidateReadingSelectedVisibility(View.GONE);
                    iNoteContent.fabCommentReadingSelectedVisibility(View.GONE);

                    //show share button
                    iNoteContent.shareButtonVisibility(View.VISIBLE);

                    iNoteContent.setReadingToAddIsShowValue(false);
                }else{
                    if(iNoteContent.retrieveModifyHasBeenDone()){
                        //notify parent activity to refresh
                        iNoteContent.notifyFatherActivityForModification("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_NOTE_FRAGMENT");
                    }

                    //cancel all asynctask tasks
                    cancelCountDownTimer();
                    cancelAsyntask();

                    //close activity
                    iNoteContent.closeActivity();
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->closeActivity() : "+ex.getMessage());
        }
    }

    /**
     * Whenever the sheet collapses it is shown again, so the note menu stays reachable.
     */
    @Override
    public void onNestedScrollViewChange(BottomSheetBehavior bottomSheetBehavior, int newState) {
        try{

            if(iNoteContent!=null && bottomSheetBehavior!=null){
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    iNoteContent.showNoteMenuBottomSheet();
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->onNestedScrollViewChange() : "+ex.getMessage());
        }
    }

    /**
     * Null or empty verses leave the text view as it was.
     */
    @Override
    public void buildTextViewToHtmlData(TextView textView, String verse) {
        try{

            if(verse!=null && !verse.isEmpty()){
                CommonPresenter.buildTextViewToHtmlData(textView, verse);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->buildTextViewToHtmlData() : "+ex.getMessage());
        }
    }

    /**
     * Reads back the selection saved by saveNoteContentReadingSelected under the same key; returns
     * null if reading or parsing fails.
     */
    @Override
    public ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context) {
        try{

            String jsonReading;
            jsonReading = CommonPresenter.getDataFromSharePreferences(context, "KEY_NOTE_CONTENT_READING_SELECTED");

            return (new BiblesPresenter()).getReadingsListFromJSON(context, jsonReading);

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->getReadingsSelectedListFromJsonReading() : "+ex.getMessage());
        }
        return null;
    }

    /**
     * Called when the list selection changes: stores it, hides the add panel and rebuilds the menu
     * for the new selection.
     */
    @Override
    public void onNoteContentItemClicked(Context context, ArrayList<Reading> readings, boolean isCommentExists) {
        try{

            if(iNoteContent!=null){
                //save note content readings
                iNoteContent.saveNoteContentItemSelected(readings);

                //hide note reading to add
                iNoteContent.viewNoteReadingToAddVisibility(View.GONE);

                // With at least one item the menu becomes Comments (only if a selected verse has
                // one), Add, Modify, Delete; with none it is Add and Modify, and the colour menu
                // is hidden.
                boolean isOneItemSelected = false;
                if(readings!=null && readings.size()>0) isOneItemSelected = true;

                //nested menu
                ArrayList<Reading> readingArrayList = getAllNoteContentMenu(context, isCommentExists, isOneItemSelected);
                iNoteContent.loadAllNestedMenu(readingArrayList);

                iNoteContent.colorMenuVisibility((readings!=null && readings.size()>0)? View.VISIBLE : View.GONE);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->onNoteContentItemClicked() : "+ex.getMessage());
        }
    }

    /**
     * Saves a copy of the selected readings for getReadingsSelectedListFromJsonReading; a null or
     * empty list stores the empty list's "[]", clearing any earlier selection.
     */
    @Override
    public void saveNoteContentReadingSelected(Context context, ArrayList<Reading> readings) {
        try{

            ArrayList<Reading> filterReadings = new ArrayList<>();
            if(readings!=null && readings.size()>0){
                for(int i=0; i<readings.size(); i++){
                    String category = readings.get(i).getCategory();
                    String subCategory = readings.get(i).getSubCategory();
                    int chapterNumber = readings.get(i).getSelectedChapter();
                    String version = readings.get(i).getVersionTitle();

                    // When a Book is attached, as the comment actions do, its category,
                    // subCategory and chapter win over the reading's own fields.
                    if(readings.get(i).getBook()!=null){
                        category = readings.get(i).getBook().getCategory();
                        subCategory = readings.get(i).getBook().getSubCategory();
                        chapterNumber = readings.get(i).getBook().getSelectedChapter();
                    }

                    Reading reading = new Reading(readings.get(i).getLibelle(),
                            readings.get(i).getLibelleWithoutNote(),
                            readings.get(i).getNumero(),
                            readings.get(i).getNote(),
                            readings.get(i).getIsLibelleTitre(),
                            category,
                            subCategory,
                            chapterNumber,
                            version);

                    filterReadings.add(reading);
                }
            }

            // The list's toString() is the text stored under this key and later parsed back by the
            // Bibles presenter.
            CommonPresenter.saveDataInSharePreferences(context, "KEY_NOTE_CONTENT_READING_SELECTED", filterReadings.toString());

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->saveKeySearchReadingSelected() : "+ex.getMessage());
        }
    }

    /**
     * Updates the add-panel selection and its buttons; a null list is ignored.
     */
    @Override
    public void onNoteReadingMenuToAddItemClicked(Context context, ArrayList<Reading> readingsToAdd) {
        try{

            if(iNoteContent!=null && context!=null && readingsToAdd!=null){
                iNoteContent.saveNoteReadingMenuToAddItemsSelected(readingsToAdd);

                // Validate appears only with a non-empty selection; the comment button only when a
                // selected verse has a commentary.
                iNoteContent.fabValidateReadingSelectedVisibility((readingsToAdd.size() == 0)? View.GONE : View.VISIBLE);
                iNoteContent.fabCommentReadingSelectedVisibility(isCommentExists(readingsToAdd) ? View.VISIBLE : View.GONE);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->onNoteReadingMenuToAddItemClicked() : "+ex.getMessage());
        }
    }

    /**
     * Stops at the first reading with a commentary; null, empty or a failing check give false.
     */
    private boolean isCommentExists(ArrayList<Reading> readings){
        boolean finded = false;
        try{

            if(readings!=null && readings.size()>0){
                for(int i=0; i<readings.size(); i++){
                    if(readings.get(i).isCommentExists()){
                        finded = true;
                        break;
                    }
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->isCommentExists() : "+ex.getMessage());
        }
        return finded;
    }

    /**
     * Handles a tap on the nested action menu; ignored while the add panel is open so only panel
     * actions apply there.
     */
    @Override
    public void itemNestedRecyclerIsClicked(Context context, Reading reading) {
        try{

            if(iNoteContent!=null && reading!=null && context!=null){
                //verifier si la bottom sheet de presentation des passages est afficher
                if(iNoteContent.retrieveReadingToAddIsShow()) return;

                //obtenir l'objet recycler
                StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler;
                // Taken from the view, where setIStudyNoteContentRecyclerInstance stored it,
                // because an activity-bound instance has its own recycler field null.
                iStudyNoteContentRecycler = iNoteContent.getIStudyNoteContentRecyclerInstance();

                if(iStudyNoteContentRecycler!=null){
                    // Actions are matched on the localized label text, case-insensitively, so they
                    // must equal the labels built in getAllNoteContentMenu.
                    if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_select_all))){
                        //select all items
                        iStudyNoteContentRecycler.selectdAllItems();
                    }else if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_unselect_all))){
                        //select all items
                        iStudyNoteContentRecycler.selectdAllItems();
                    }else if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_add))){
                        //show nest recycler view
                        iNoteContent.showNoteReadingToAddWithAnimation();
                        iNoteContent.setReadingToAddIsShowValue(true);

                        //hide share button
                        iNoteContent.shareButtonVisibility(View.INVISIBLE);

                        //refresh buttons for the verses already selected
                        onNoteReadingMenuToAddItemClicked(context, iNoteContent.retrieveNoteReadingMenuToAddSelected());
                    }else if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_modify))){
                        //obtenir data intent
                        Intent intent = iNoteContent.retrieveIntentData();
                        if(intent!=null){
                            String itemId = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                            //obtenir l'objet Note
                            CRUDNote crudNote = new CRUDNote(context);
                            Note note = crudNote.getInfo(Integer.parseInt(itemId));

                            //show dialog of modify theme or note
                            CommonPresenter.showDialogModifyThemeOrNote(context, null, null, note, iNoteContent);
                        }
                    }else if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_comments))){
                        ArrayList<Reading> contentNoteSelected = iNoteContent.retrieveNoteContentItemSelected();
                        if(contentNoteSelected!=null && contentNoteSelected.size()>0){
                            ArrayList<Reading> readingArrayList  = new ArrayList<>();

                            //show comments
                            for(int i=0; i<contentNoteSelected.size(); i++){
                                Reading reading1 = contentNoteSelected.get(i);

                                Book book = new Book();
                                book.setSelectedChapter(reading1.getChapterNumber());
                                book.setSubCategory(reading1.getBookTitle());

                                reading1.setBook(book);
                                readingArrayList.add(reading1);
                            }

                            //show comments
                            new BiblesPresenter().showSelectedComments(context, readingArrayList);
                        }
                    }else if(reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_delete))){
                        ArrayList<Reading> contentNoteSelected = iNoteContent.retrieveNoteContentItemSelected();
                        if(contentNoteSelected!=null && contentNoteSelected.size()>0){
                            String verses2Delete="";
                            // Example: deleting verses 5 and 9 builds "5 9 ".
                            for(int i=0; i<contentNoteSelected.size(); i++){
                                verses2Delete += contentNoteSelected.get(i).getVerseNumber()+" ";
                            }

                            //obtenir la note
                            Note note = iNoteContent.retrieveNoteSelected();
                            // Stays true when no study changed, and then no reload is started.
                            boolean updateData=true;

                            int chapter = -1;
                            String bookTitle="", newVerses="", newTitle="";

                            if(note!=null){
                                //obtenir les studies de la note
                                CRUDStudy crudStudy = new CRUDStudy(context);
                                ArrayList<Study> studyArrayList = crudStudy.listByNoteId(note.getId());

                                if(studyArrayList!=null && studyArrayList.size()>0){
                                    for(int i=0; i<studyArrayList.size(); i++){
                                        //obtenir tous les verses restants
                                        newVerses = getAllVersesToUpdate(verses2Delete.trim(), studyArrayList.get(i).getVerseNumberList().trim());
                                        if(!newVerses.isEmpty()){
                                            //update
                                            crudStudy.modifyVerseNumberList(studyArrayList.get(i).getId(), newVerses);
                                            //modification done
                                            iNoteContent.saveModifyHasBeenDone(true);

                                            //update the note title
                                            CRUDNote crudNote = new CRUDNote(context);

                                            BottomSheetPresenter bottomSheetPresenter = new BottomSheetPresenter();
                                            bookTitle = studyArrayList.get(i).getBookTitle();
                                            chapter = studyArrayList.get(i).getChapterNumber();

                                            // Title rebuilt from book, chapter and remaining
                                            // verses, e.g. chapter 3 with "3 7"; with several
                                            // studies the last one changed decides the title.
                                            newTitle = bottomSheetPresenter.getNoteTitleBy(bookTitle, chapter, newVerses);
                                            crudNote.modify(note.getId(), newTitle.trim());

                                            //update data
                                            updateData = false;
                                        }
                                    }
                                }

                            }

                            //update recycler view
                            iStudyNoteContentRecycler.notifyThatItemsAreDeleted();

                            //update note title
                            if(!newTitle.isEmpty()){
                                iNoteContent.modifyTitleValue(newTitle);

                                //update title intent
                                Intent intent=iNoteContent.retrieveIntentData();
                                intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", newTitle.trim());
                                iNoteContent.setIntentData(intent);

                                //refresh nested menu
                                ArrayList<Reading> readingArrayList = getAllNoteContentMenu(context, false, false);
                                iNoteContent.loadAllNestedMenu(readingArrayList);

                                //update note content of menu
                                loadNoteReadingToAddData(context, bookTitle.trim(), chapter, newVerses.trim());
                            }

                            //start task update data
                            if(!updateData){

                                //show progress bar
                                iNoteContent.progressBarVisibility(View.VISIBLE);

                                noteContentAsyntask = new LoadStudyNoteContentAsyntask();
                                noteContentAsyntask.initialize(context, iNoteContent.retrieveIntentData(), iNoteContent);
                                noteContentAsyntask.execute();
                            }
                        }
                    }
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->itemNestedRecyclerIsClicked() : "+ex.getMessage());
        }
    }

    /**
     * Safe to call before any load; it only acts when a timer was started.
     */
    @Override
    public void cancelCountDownTimer() {
        try{

            if(downTimer!=null){
                downTimer.cancel();
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->cancelCountDownTimer() : "+ex.getMessage());
        }
    }

    /**
     * Stores the recycler on the activity view, which is where the menu click handler later looks
     * it up.
     */
    @Override
    public void setIStudyNoteContentRecyclerInstance(StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler) {
        try{

            if(iNoteContent!=null && iStudyNoteContentRecycler!=null){
                iNoteContent.setIStudyNoteContentRecyclerInstance(iStudyNoteContentRecycler);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->setIStudyNoteContentRecyclerInstance() : "+ex.getMessage());
        }
    }

    /**
     * The snackbar is attached to the view found from the context; failures are only logged.
     */
    @Override
    public void showMessageSnackBar(Context context, String message) {
        try{

            View view = CommonPresenter.getViewInTermsOfContext(context);
            CommonPresenter.showMessageSnackBar(view, message);

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->showMessageSnackBar() : "+ex.getMessage());
        }
    }

    /**
     * cancel(true) also asks a running task to interrupt; only the latest loading and sharing
     * tasks are reachable.
     */
    @Override
    public void cancelAsyntask() {
        try{

            if(noteContentAsyntask!=null){
                noteContentAsyntask.cancel(true);
            }

            //cancel copyAndShareAsyntask
            if(copyAndShareAsyntask!=null){
                copyAndShareAsyntask.cancel(true);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->cancelAsyntask() : "+ex.getMessage());
        }
    }

    /**
     * The book title is translated first and the Bibles presenter works on the translated name;
     * there is no try, so exceptions reach the caller.
     */
    @Override
    public int getReadingHighligth(Context context, String bookTitle, int chapter, int read) {
        BiblesPresenter biblesPresenter = new BiblesPresenter();

        String bookTitle1 = BookTitleTranslate.translateToGreekOrHebrew(bookTitle);

        return biblesPresenter.getReadingHighligth(context, bookTitle1, chapter, read);
    }

    /**
     * Delegates to the Bibles presenter with the same start and length.
     */
    @Override
    public Spannable highlightReadingText(String entireText, int start, int length) {
        return (new BiblesPresenter()).highlightReadingText(entireText, start, length);
    }

    /**
     * Returns null for a null view or when lookup fails.
     */
    @Override
    public Context getActivityFromView(View view) {
        if(view!=null){
            try{
                return CommonPresenter.getActivityFromView(view);
            }catch (Exception ex){
                Log.e("TAG_ERROR", "StudyNoteContentPresenter->getActivityFromView() : "+ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns an empty string for null or blank input and when translation throws.
     */
    @Override
    public String translateBookTitleToGreekOrHebrew(String languageTitle) {
        try{

            if(languageTitle!=null && !languageTitle.trim().isEmpty()){
                return BookTitleTranslate.translateToGreekOrHebrew(languageTitle);
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->translateBookTitleToGreekOrHebrew() : "+ex.getMessage());
        }

        return "";
    }

    /**
     * Drops the trailing chapter word: "1 Jean 3" gives "1 Jean", a single word is returned
     * trimmed, and null or blank input gives null.
     */
    @Override
    public String getBookTitleInTermsOfBookTitleAndChapter(String bookTitleAndChapter) {
        if(bookTitleAndChapter!=null && bookTitleAndChapter.trim().length() > 0){
            String [] data = bookTitleAndChapter.split(" ");

            //eliminer le chapitre du livre
            String bookTitle1 = "";
            if(data.length == 1) return data[0].trim();

            for(int i=0; i<data.length - 1; i++) {
                bookTitle1 += data[i] + " ";
            }
            return bookTitle1.trim();
        }

        return null;
    }

    /**
     * Keeps the existing verses that are not in the delete list, in their stored order, e.g.
     * delete "5 9" from "3 5 7" gives "3 7".
     */
    private String getAllVersesToUpdate(String verses2Delete, String existantVerses){
        String newVerses = "";
        try{

            //decoupe le verses a supprimer
            String v2DelList[] = verses2Delete.split(" ");
            // Keys are compared as text, so "05" and "5" count as different verses.
            Hashtable<String, String> table = new Hashtable<>();

            for(int i=0; i<v2DelList.length; i++){
                table.put(v2DelList[i], v2DelList[i]);
            }

            //decoupons sur la liste des verses existant
            String existantVersesList[] = existantVerses.split(" ");
            for(int i=0; i<existantVersesList.length; i++){
                if(!table.containsKey(existantVersesList[i])){
                    newVerses += existantVersesList[i] + " ";
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->getAllVersesToUpdate() : "+ex.getMessage());
        }
        // On an exception the verses gathered so far are returned, trimmed.
        return newVerses.trim();
    }

    /**
     * Builds the nested menu entries in display order; a null context or an exception gives null
     * instead of a list.
     */
    private ArrayList<Reading> getAllNoteContentMenu(Context context, boolean isCommentExists, boolean isOneItemSelected){
        try{

            if(context!=null){
                ArrayList<Reading> readingArrayList = new ArrayList<>();

                // No selection: Add and Modify only; with a selection Delete is added and Comments
                // goes first when a commentary exists.
                if(!isOneItemSelected){
                    readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_add), R.drawable.ic_add_theme_a32dp, -1));
                    readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_modify), R.drawable.ic_modify_a32dp, -1));
                }else{
                    if(isCommentExists) readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_comments), R.drawable.ic_fab_comment_32dp, -1));

                    readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_add), R.drawable.ic_add_theme_a32dp, -1));
                    readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_modify), R.drawable.ic_modify_a32dp, -1));
                    readingArrayList.add(new Reading(context.getResources().getString(R.string.lb_delete), R.drawable.ic_delete_a32dp, -1));
                }

                return readingArrayList;
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "StudyNoteContentPresenter-->getAllThemeContentMenu() : "+ex.getMessage());
        }
        return null;
    }
}
