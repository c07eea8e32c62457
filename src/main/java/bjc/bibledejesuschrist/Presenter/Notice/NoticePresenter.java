/*
 * Presenter for the first-run notice screens: an activity with a six-page pager and bottom text,
 * plus five fragments. Each constructor binds one view interface and leaves the rest null, and
 * every method checks the view it needs, so an instance serves only the screen it was built for.
 * loadNoticeData first migrates settings and data from the earlier app's storage into the current
 * SharedPreferences and database tables, then colors the bars and shows page 0. Navigating past
 * the last page builds preface HTML from preface.json, opens the comments screen, records a
 * preference flag and finishes the activity.
 */
package bjc.bibledejesuschrist.Presenter.Notice;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.OldModel.classes.Categorie;
import bjc.bibledejesuschrist.OldModel.classes.VersetFavoris;
import bjc.bibledejesuschrist.OldModel.crudclasses.CRUDCategorie;
import bjc.bibledejesuschrist.OldModel.crudclasses.CRUDVersetFavoris;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.NoticeView;

import java.util.ArrayList;

public class NoticePresenter implements NoticeView.IPresenter
{
    /**
     * Set only by the activity constructor; the activity-level methods require it.
     */
    private NoticeView.INotice iNotice;
    /**
     * Each fragment field is set only by its matching constructor and used only by its matching
     * loadNoticeFragData method.
     */
    private NoticeView.INoticeFragment_1 iNoticeFragment_1;
    private NoticeView.INoticeFragment_2 iNoticeFragment_2;
    private NoticeView.INoticeFragment_3 iNoticeFragment_3;
    private NoticeView.INoticeFragment_4 iNoticeFragment_4;
    private NoticeView.INoticeFragment_5 iNoticeFragment_5;


    public NoticePresenter(NoticeView.INotice iNotice)
    {
        this.iNotice = iNotice;
    }


    public NoticePresenter(NoticeView.INoticeFragment_1 iNoticeFragment_1)
    {
        this.iNoticeFragment_1 = iNoticeFragment_1;
    }


    public NoticePresenter(NoticeView.INoticeFragment_2 iNoticeFragment_2)
    {
        this.iNoticeFragment_2 = iNoticeFragment_2;
    }


    public NoticePresenter(NoticeView.INoticeFragment_3 iNoticeFragment_3)
    {
        this.iNoticeFragment_3 = iNoticeFragment_3;
    }


    public NoticePresenter(NoticeView.INoticeFragment_4 iNoticeFragment_4)
    {
        this.iNoticeFragment_4 = iNoticeFragment_4;
    }


    public NoticePresenter(NoticeView.INoticeFragment_5 iNoticeFragment_5)
    {
        this.iNoticeFragment_5 = iNoticeFragment_5;
    }


    @Override
    public void loadNoticeData( Context context )
    {
        // Both the settings migration and the guarded data migration run inside this call, before
        // any colors are applied.
        if ( context != null )
        {
            try
            {
                if ( this.iNotice != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNotice.findWidgets();


                    // Preparation of widgets
                    //-----------------------
                    this.iNotice.widgetsEvents();


                    // Save old app settings
                    saveOldAppSettings( context );

                    // Save old data values in newest app data
                    String oldAppDataHasBeenSaved = CommonPresenter.getDataFromSharePreferences( context, "KEY_OLD_BJC_DATA_HAS_BENN_SAVED" );
                    // The migration runs only while the flag is unset; saveOldAppDataInNewAppData
                    // sets it only after it has looped through every old category.
                    if ( oldAppDataHasBeenSaved == null  ||  oldAppDataHasBeenSaved.isEmpty() )
                        saveOldAppDataInNewAppData( context, this.iNotice );


                    // Use the toolbar color for both bars
                    int toolbarColor = ContextCompat.getColor( context, R.color.colorToolbar );
                    int navBarColor = ContextCompat.getColor( context, R.color.colorToolbar );


                    // Change the color of the status bar, toolbar and navigation bar.
                    this.iNotice.changeConfigColor( toolbarColor, navBarColor );


                    // Change text value regarding of the current screen pictures
                    String text = context.getString( R.string.lb_notice_text_0 );
                    this.iNotice.modifyBottomText( text );
                    // Page 0's text and highlighted circle are shown together so they match the
                    // pager's starting page.
                    this.iNotice.changeCircleColor( 0 );
                }
            }
            catch ( Exception e )
            {
                Log.e("TAG_ERROR","NoticePresenter-->loadNoticeData() : " + e.getMessage());
            }
        }
    }


    @Override
    public void retrieveUserAction( View view )
    {
        try
        {
            if ( view != null  &&  this.iNotice != null )
            {
                Activity activity = CommonPresenter.getActivityFromView( view );
                boolean redirectToAdsActivity = false;
                // Pages run from 0 to 5; this position is adjusted and written back through
                // changeCurrentViewPager.
                int currentPosition = this.iNotice.getCurrentViewPager();
                switch ( view.getId() )
                {
                    case R.id.fab_notice_next:
                        currentPosition++;
                        // Example: at page 5, "next" makes 6, which skips the pager update and
                        // takes the preface path below.
                        if ( currentPosition <= 5 )
                        {
                            redirectToAdsActivity = false;
                            this.iNotice.changeCurrentViewPager( currentPosition );
                        }
                        else
                        {
                            // Get preface data and send it into CommentsActivity
                            AppendicesPresenter appendicesPresenter = new AppendicesPresenter();
                            ArrayList<Summary> summaries = appendicesPresenter.getSummaryFromJSON(view.getContext(), "preface.json");
                            String title;
                            String subtitle;
                            String word;

                            ArrayList<String> prefaceDataValueList = new ArrayList<>();
                            // Each summary adds a bold centered title div and a subtitle div, each
                            // only when non-empty, then always adds a div wrapping its word text.
                            // An empty or missing list still opens the comments screen, with no
                            // content.
                            if ( summaries != null  &&  summaries.size() > 0 )
                            {
                                for ( int i=0; i < summaries.size(); i++ )
                                {
                                    title = summaries.get(i).getTitle();
                                    subtitle = summaries.get(i).getSubtitle();
                                    word = summaries.get(i).getWord();


                                    // Put all data value on ArrayList variable
                                    if ( title != null  &&  !title.isEmpty() )
                                        prefaceDataValueList.add( "<div><font class=\"title center\"><b>" + title + "</b></font></div>" );

                                    if ( subtitle != null  &&  !subtitle.isEmpty() )
                                        prefaceDataValueList.add( "<div><font class=\"center\"><b>" + subtitle + "</b></font></div>" );

                                    prefaceDataValueList.add( "<div>" + word + "</div>" );
                                }
                            }


                            String lbPreface = view.getContext().getResources().getString( R.string.lb_appendices_preface );
                            this.iNotice.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", lbPreface, "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", prefaceDataValueList );


                            // Allow the app open the preface only on once time
                            redirectToAdsActivity = true;
                            // The flag is written under the same key that
                            // getPrefaceDataFromNoticeActivity returns.
                            CommonPresenter.saveDataInSharePreferences(activity, "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY", "YES" );
                        }
                        break;

                    case R.id.fab_notice_previous:
                        currentPosition--;
                        // "previous" on page 0 gives -1, which is ignored, so the pager stays put.
                        if ( currentPosition >= 0 )
                        {
                            redirectToAdsActivity = false;
                            this.iNotice.changeCurrentViewPager( currentPosition );
                        }
                        break;

                    case R.id.circle_0:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 0 );
                        break;

                    case R.id.circle_1:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 1 );
                        break;

                    case R.id.circle_2:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 2 );
                        break;

                    case R.id.circle_3:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 3 );
                        break;

                    case R.id.circle_4:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 4 );
                        break;

                    case R.id.circle_5:
                        redirectToAdsActivity = false;
                        this.iNotice.changeCurrentViewPager( 5 );
                        break;

                    default:
                        break;
                }

                // Only the preface path sets this, so the activity finishes just after the
                // comments screen is launched.
                if ( redirectToAdsActivity )
                    activity.finish();
            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR","NoticePresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }


    @Override
    public void setCurrentCircle( Context context, int position )
    {
        try
        {
            if ( this.iNotice != null  &&  context != null )
            {
                // Change the color of the selected circle
                this.iNotice.changeCircleColor( position );


                // Change the text locate on the bottom of the screen picture
                int[] data = { R.string.lb_notice_text_0, R.string.lb_notice_text_1, R.string.lb_notice_text_2, R.string.lb_notice_text_3, R.string.lb_notice_text_4, R.string.lb_notice_text_5 };
                // Text ids follow the page order 0 to 5. A position outside that range throws here
                // after the circle color has already changed, and the catch only logs it.
                this.iNotice.modifyBottomText( context.getString(data[position]) );
            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR","NoticePresenter-->setCurrentCircle() : " + e.getMessage());
        }
    }


    /**
     * Copies each old category into the theme table and its favorite verses into the study table
     * under the theme just created. For each favorite, the old book field holds the book words
     * followed by the chapter, and each line of the description starts with a verse number.
     */
    private void saveOldAppDataInNewAppData( Context context, NoticeView.INotice iNotice )
    {
        if ( iNotice != null  &&  context != null )
        {
            try
            {
                final String TAG = "TAG_APP_OLD_DATA";

                // Object to get old app data values
                CRUDCategorie crudCategorie = new CRUDCategorie(context);
                ArrayList<Categorie> categories = crudCategorie.lister();


                // String to save old categories and favorites data value for debug
                String categoryValueOfString = "Method saveOldAppDataInNewAppData() : \n";


                // Save data values
                if ( categories != null  &&  categories.size() > 0 )
                {
                    String oldCategoryId;
                    String categoryTitle;
                    String categoryDatetime;
                    String userEmail;
                    int themeId;
                    int noteId = 0;
                    String bookTitle;
                    String bookTitleKey;
                    String verseNumberList;
                    int chapterNumber;
                    for ( int i=0; i < categories.size(); i++ )
                    {
                        oldCategoryId = categories.get(i).getId();
                        categoryTitle = categories.get(i).getTitre();
                        categoryDatetime = categories.get(i).getDatetime();
                        // The connected user's email is read again on every category and stored on
                        // both the theme and the study rows.
                        userEmail = CommonPresenter.getDataFromSharePreferences( context, "KEY_USER_CONNECTED_EMAIL" );


                        // Save data value from old app to table-theme
                        CRUDTheme crudTheme = new CRUDTheme( context );
                        crudTheme.add( categoryTitle, userEmail, categoryDatetime );


                        // Add all saving theme data into String variable for debug
                        categoryValueOfString = categoryValueOfString + "\n--- SAVE TO TABLE-THEME ---" +
                                "\nTITLE : " + categoryTitle +
                                "\nUSER_EMAIL : " + userEmail +
                                "\nDATETIME : " + categoryDatetime +
                                "\n-------";


                        // Get favorite data from old app
                        CRUDVersetFavoris crudVersetFavoris = new CRUDVersetFavoris( context );
                        // Favorites are linked to their category by its datetime, not by its id.
                        ArrayList<VersetFavoris> versetFavoris = crudVersetFavoris.lister( categories.get(i).getDatetime() );


                        // Save versetFavoris data values
                        if ( versetFavoris != null  &&  versetFavoris.size() > 0 )
                        {
                            // Get the last inserted theme id
                            Theme theme = crudTheme.getLastThemeSave();


                            if ( theme != null )
                            {
                                themeId = theme.getId();


                                // Save all favorite data from old app to table-Study of new app
                                categoryValueOfString = categoryValueOfString + "\n--- SAVE TO TABLE-STUDY ---";

                                VersetFavoris versetFavorisSelected;
                                String[] elements1;
                                String[] elements2;
                                String[] elements3;
                                for ( int a=0; a < versetFavoris.size(); a++ )
                                {
                                    // First step : get book Title from data String such as "Luc 1"
                                    versetFavorisSelected = versetFavoris.get(a);
                                    elements1 = versetFavorisSelected.getLivre().split(" ");


                                    bookTitle = "";
                                    for ( int k=0; k < elements1.length - 1; k++ )
                                        bookTitle += elements1[k] + " ";

                                    bookTitle = BookTitleTranslate.translateToGreekOrHebrew( bookTitle.trim() );
                                    bookTitleKey = CommonPresenter.getBookTitleKeyInTermsOfBookTitle( bookTitle );


                                    // Second Step : get all verse number from the this string such "101 102 103 104..."
                                    verseNumberList = "";
                                    elements2 = versetFavorisSelected.getDescription().split("\n");
                                    for ( int b=0; b < elements2.length; b++ )
                                    {
                                        // Get current verse number
                                        elements3 = elements2[b].split(" ");
                                        // The first space-separated token of each line is taken as
                                        // its verse number. Example: lines "16 Car…" and "17 En…"
                                        // give "16 17".
                                        verseNumberList = verseNumberList + elements3[0] + " ";
                                    }
                                    verseNumberList = verseNumberList.trim();


                                    // Third Step : get the chapter number from the last element
                                    chapterNumber = Integer.parseInt( elements1[elements1.length - 1] );


                                    // Save data value from old app to table-study
                                    new CRUDStudy( context ).add( themeId, noteId, bookTitle, bookTitleKey, verseNumberList, chapterNumber, userEmail );


                                    // Add data value into String variable for debug
                                    categoryValueOfString = categoryValueOfString + "\n" +
                                            "themeId : " + themeId +
                                            "\nnoteId : " + noteId +
                                            "\nbookTitle : " + bookTitle +
                                            "\nbookTitleKey : " + bookTitleKey +
                                            "\nverseNumberList : " + verseNumberList +
                                            "\nchapterNumber : " + chapterNumber +
                                            "\n-------";
                                }
                            }
                        }
                    }


                    // Display categories and favorites data value on logcat
                    Log.i(TAG, categoryValueOfString);


                    // Save the status of data saving
                    CommonPresenter.saveDataInSharePreferences( context, "KEY_OLD_BJC_DATA_HAS_BENN_SAVED", "YES" );
                }
                else
                    Log.i(TAG, context.getString(R.string.lb_no_data_found));
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->saveOldAppDataInNewAppData() : " + e.getMessage());
            }
        }
    }


    @Override
    public void changeFloatingActionButton( Context context, FloatingActionButton floatingActionButton, int floating_action_button_size, int width, int height )
    {
        if ( context != null  &&  floatingActionButton != null )
        {
            try
            {
                // Delegates to CommonPresenter; exceptions are caught and logged here.
                CommonPresenter.changeFloatingActionButton( context, floatingActionButton, floating_action_button_size, width, height );
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->changeFloatingActionButton() : " + e.getMessage());
            }
        }
    }


    @Override
    public void changeImageViewResolution(Context context, ImageView imageView)
    {
        if ( context != null  &&  imageView != null )
        {
            try
            {
                // Get the height of the apps screen
                int screenHeight = (Integer) CommonPresenter.resolutionEcran( context ).get("hauteur");


                // Calculate new height value
                float init = screenHeight * 0.65f;
                float coef = 1.0f;
                if ( init < 2160.0f )
                    coef = 2160.0f / init;


                // Calculate new width and height of images
                float width = 1080.0f / coef;
                float height = 2160.0f / coef;


                // Modify both width and height values of the ImageView
                imageView.requestLayout();
                // The layout params object is modified in place; it is not reassigned to the
                // ImageView.
                imageView.getLayoutParams().height = (int)height;
                imageView.getLayoutParams().width = (int)width;
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR", "NoticePresenter->changeImageViewResolution() : " + e.getMessage());
            }
        }
    }


    @Override
    public void loadNoticeFragData_1(Context context)
    {
        // The five fragment loaders are identical apart from their view; each only finds widgets,
        // and only if this instance was built with that fragment.
        if ( context != null )
        {
            try
            {
                if ( this.iNoticeFragment_1 != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNoticeFragment_1.findWidgets();
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->loadNoticeFragData_1() : " + e.getMessage());
            }
        }
    }


    @Override
    public void loadNoticeFragData_2(Context context)
    {
        if ( context != null )
        {
            try
            {
                if ( this.iNoticeFragment_2 != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNoticeFragment_2.findWidgets();
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->loadNoticeFragData_2() : " + e.getMessage());
            }
        }
    }


    @Override
    public void loadNoticeFragData_3(Context context)
    {
        if ( context != null )
        {
            try
            {
                if ( this.iNoticeFragment_3 != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNoticeFragment_3.findWidgets();
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->loadNoticeFragData_3() : " + e.getMessage());
            }
        }
    }


    @Override
    public void loadNoticeFragData_4(Context context)
    {
        if ( context != null )
        {
            try
            {
                if ( this.iNoticeFragment_4 != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNoticeFragment_4.findWidgets();
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->loadNoticeFragData_4() : " + e.getMessage());
            }
        }
    }


    @Override
    public void loadNoticeFragData_5(Context context)
    {
        if ( context != null )
        {
            try
            {
                if ( this.iNoticeFragment_5 != null )
                {
                    // Find all widgets of the user interface
                    //--------------------------------------
                    this.iNoticeFragment_5.findWidgets();
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","NoticePresenter->loadNoticeFragData_5() : " + e.getMessage());
            }
        }
    }


    /**
     * Runs on each loadNoticeData call, with no flag of its own, and overwrites the current
     * preference keys from the old entries each time.
     */
    private void saveOldAppSettings( Context context )
    {
        if ( context != null )
        {
            try
            {
                String appSettingValue;


                // Save old app data values
                appSettingValue = CommonPresenter.getDataFromSharePreferences( context, "config-dernierelecture.txt" );
                if ( appSettingValue != null  &&  !appSettingValue.trim().isEmpty() )
                {
                    String[] elements = appSettingValue.trim().split(" ");


                    // The last-reading entry is read as book words, then total chapters, chapter
                    // and verse. Example: "Jean 21 3 16" gives book "Jean", total 21, chapter 3
                    // and verse 16. Fewer than four tokens skip this part.
                    if ( elements.length >= 4 )
                    {
                        // Get chapter value from appSettingValue
                        String totalChapter = elements[elements.length - 3];
                        String chapter = elements[elements.length - 2];
                        String verse = elements[elements.length - 1];
                        String book = "";
                        for ( int i = 0; i < elements.length - 3; i++ )
                            book += elements[i] + " ";


                        // Translate book data to specific language
                        book = BookTitleTranslate.correctTranslate( book.trim() );


                        // Check if the current book is on list
                        for ( int i = 0; i < CommonPresenter.BOOKS_TITLES.length; i++ )
                        {
                            if ( CommonPresenter.BOOKS_TITLES[i].equalsIgnoreCase(book.trim()) )
                            {
                                // Save current book title into SharePreferences
                                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_BOOK", book.trim());


                                // Save current data chapter into SharePreferences
                                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", chapter);


                                // Save current data verse into SharePreferences
                                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", verse);


                                // Save current data totalChapter into SharePreferences
                                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER", totalChapter);


                                break;
                            }
                        }
                    }



                    // Save old app data values without taking in account the language of device
                    appSettingValue = CommonPresenter.getDataFromSharePreferences( context, "config-configuration.txt" );
                    // This lookup sits inside the last-reading branch, so the old configuration is
                    // migrated only when a non-empty last-reading entry exists.
                    if ( appSettingValue != null  &&  !appSettingValue.trim().isEmpty() )
                    {
                        String[] settingElements = appSettingValue.trim().split(" ");


                        // Exactly two tokens are expected, the mode and the font size. Example:
                        // "jour 18" gives mode night 0, reading mode "0", theme color "1", mode
                        // night "0" and size "18". Any mode word other than "jour" counts as
                        // night.
                        if ( settingElements.length == 2 )
                        {
                            // Get data value into appSettingValue
                            int modeNight = 0;
                            if ( settingElements[settingElements.length - 2].equalsIgnoreCase("jour") )
                                modeNight = 0;
                            else
                                modeNight = 1;


                            String policeSize = settingElements[settingElements.length - 1];


                            int readingMode = modeNight;
                            // Theme color is the inverse of the night flag, so day maps to 1 and
                            // night to 0.
                            int appColorSelected = modeNight == 0 ? 1 : 0;


                            // Save current data policeSize into SharePreferences
                            CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_POLICE_SIZE_SELECTED", policeSize);


                            // Save current data readingMode into SharePreferences
                            CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED", readingMode == 0 ? "0" : "1");


                            // Save current data appColorSelected into SharePreferences
                            CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED", appColorSelected == 0 ? "0" : "1");


                            // Save current data modeNight into SharePreferences
                            CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_MODE_NIGHT_SELECTED", modeNight == 0 ? "0" : "1");
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR", "NoticePresenter->saveOldAppSettings() : " + e.getMessage());
            }
        }
    }


    /**
     * Exposes the preference key that retrieveUserAction writes once the preface has been opened
     * from this screen.
     */
    @Override
    public String getPrefaceDataFromNoticeActivity()
    {
        return "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY";
    }
}
