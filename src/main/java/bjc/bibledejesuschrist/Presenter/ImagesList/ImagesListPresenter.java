/*
 * Presenter for the illustrations list screen, driving an ImagesListView.IIMagesList view.
 * loadImagesListData runs the setup in a fixed order: it finds widgets, binds events, computes bar
 * and background colors from the saved settings and the app mode, sets the title, then fills the
 * grid with appendices. When the intent names an image, or when exactly one appendix exists, a
 * short timer later opens the slides screen through zoomImagesList with a space-separated filename
 * list. Every public method catches its own exceptions and logs them under "TAG_ERROR".
 */
package bjc.bibledejesuschrist.Presenter.ImagesList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ImagesListView;

import java.util.ArrayList;

public class ImagesListPresenter implements ImagesListView.IPresenter
{
    /**
     * View this presenter drives; each method does nothing when it is null.
     */
    private ImagesListView.IIMagesList iiMagesList;
    /**
     * App mode read in loadImagesListData; compared case-insensitively with "sepia" there.
     */
    private String modeValue;


    public ImagesListPresenter(ImagesListView.IIMagesList iiMagesList)
    {
        this.iiMagesList = iiMagesList;
    }


    @Override
    public void loadImagesListData(final Context context, Intent intent)
    {
        try
        {
            if ( this.iiMagesList != null  &&  context != null  &&  intent != null )
            {
                // -1 stays as the status and navigation bar colors outside day mode unless sepia
                // replaces them, and is handed to changeConfigColor unchanged.
                int statusBarColor = -1;
                int color;
                int colorDark;
                int navigationBarColor = -1;


                // Find all widgets of the user interface
                //--------------------------------------
                this.iiMagesList.findWidgets();


                // Preparation of widgets
                //-----------------------
                this.iiMagesList.widgetsEvents();
                this.iiMagesList.hideDefaultTitleOnToolBar();


                // Read the selected settings
                //---------------------------
                Setting setting = new SettingsPresenter().getSettingSelectedData( context );
                if ( setting.getModeDayNight().equalsIgnoreCase("day") )
                    statusBarColor = ContextCompat.getColor( context, R.color.colorToolbar);
                color = setting.getColor();
                colorDark = setting.getColorDark();
                if ( setting.getModeDayNight().equalsIgnoreCase("day") )
                    navigationBarColor = ContextCompat.getColor( context, R.color.colorToolbar);



                // Apply theme data to widgets
                //----------------------------

                // Retrieve the saving app mode value
                modeValue = CommonPresenter.getAppMode(context);
                // Sepia is checked after the day/night settings, so it overrides all four bar
                // colors whatever the day/night mode.
                if ( modeValue.equalsIgnoreCase("sepia") )
                {
                    statusBarColor = ContextCompat.getColor( context, R.color.colorSepiaNavBar );
                    navigationBarColor = ContextCompat.getColor( context, R.color.colorSepiaNavBar );
                    color = ContextCompat.getColor( context, R.color.colorSepiaHeader );
                    colorDark = ContextCompat.getColor( context, R.color.colorSepiaHeader );
                }


                // Change the color of the status bar, toolbar and navigation bar.
                this.iiMagesList.changeConfigColor( statusBarColor, color, colorDark, navigationBarColor );


                // Background precedence: sepia wins, then black for any mode other than "day",
                // else the study background color.
                int recyclerViewBGColor = ContextCompat.getColor( context, R.color.colorStudyBackground );
                if ( !setting.getModeDayNight().equalsIgnoreCase("day") )
                    recyclerViewBGColor = Color.BLACK;

                if ( modeValue.equalsIgnoreCase("sepia") )
                    recyclerViewBGColor = ContextCompat.getColor( context, R.color.colorSepiaBackground);

                this.iiMagesList.recyclerViewBackground( recyclerViewBGColor );


                // Retrieve the title value of the Activity
                String titleValue = intent.getStringExtra( "KEY_TITLE_VALUE_FOR_ACTIVITY" );
                int imageToLoadAutomatically = intent.getIntExtra( "KEY_IMAGE_TO_LOAD_AUTOMATICALLY", -1 );
                if ( titleValue.equalsIgnoreCase("all") )
                {
                    String title = context.getResources().getString( R.string.lb_appendices_illustrations );
                    this.iiMagesList.modifyTitleValue( title );
                    this.iiMagesList.saveImageListTitle( title );
                }
                else
                {
                    this.iiMagesList.modifyTitleValue( titleValue );
                    this.iiMagesList.saveImageListTitle( titleValue );
                }


                ArrayList<Appendice> appendices = new AppendicesPresenter().getAppendicesDataInTermsOfTitle(context, titleValue);


                // With no index in the intent (-1) and a single appendix, that appendix is opened
                // automatically; with two or more, the list is only shown.
                if ( imageToLoadAutomatically == -1 )
                    if ( appendices.size() == 1 )
                        imageToLoadAutomatically = 0;


                if ( appendices != null  &&  appendices.size() > 0 )
                {
                    if ( imageToLoadAutomatically >= 0 )
                    {
                        final int indexImageToLoad = imageToLoadAutomatically;

                        CountDownTimer countDownTimer;
                        // A single 100 ms timer with a no-op onTick defers opening the slides
                        // screen until after the current setup call returns.
                        countDownTimer = new CountDownTimer( 100, 100 )
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {

                            }


                            @Override
                            public void onFinish()
                            {
                                String finalStringList = "";
                                // Joins filenames with single spaces, e.g. "a.png" and "b.png"
                                // give "a.png b.png". The index passed on refers to this same
                                // order.
                                for ( int index=0; index < appendices.size(); index++ )
                                {
                                    if ( index == 0 )
                                        finalStringList = finalStringList + appendices.get(index).getFilenameForHtml();
                                    else
                                        finalStringList = finalStringList + " " + appendices.get(index).getFilenameForHtml();
                                }
                                finalStringList = finalStringList.trim();

                                zoomImagesList( finalStringList, indexImageToLoad );
                            }
                        };
                        countDownTimer.start();
                    }


                    // Column count comes from a shared helper rather than from this screen.
                    int numberOfColumns = CommonPresenter.getIllustrationNumberOfColumns( context );


                    // Show all illustrations into RecyclerView
                    this.iiMagesList.loadImagesListData( appendices, numberOfColumns );
                }
            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR","ImagesListPresenter-->loadImagesListData() : " + e.getMessage());
        }
    }


    /**
     * Only the toolbar back arrow is handled; it closes the screen. Any other id is ignored.
     */
    @Override
    public void retrieveUserAction( View view )
    {
        try
        {
            if ( this.iiMagesList != null  &&  view != null )
            {
                switch (view.getId())
                {
                    case R.id.toolbar_arrow_left:
                        this.iiMagesList.closeActivity();
                        break;

                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR","ImagesListPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }


    /**
     * Called from the timer in loadImagesListData; a null list skips the launch, and the index is
     * passed on without a range check.
     */
    @Override
    public void zoomImagesList(String finalStringList, int indexImg)
    {
        try
        {
            if ( this.iiMagesList != null  &&  finalStringList != null )
                this.iiMagesList.launchSlidesActivity( finalStringList, indexImg );
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR","ImagesListPresenter-->zoomImagesList() : " + e.getMessage());
        }
    }


    /**
     * Falls back to 100 when the context is null or the "largeur" entry of the resolution map
     * cannot be read as an Integer.
     */
    @Override
    public int getAppsScreenWidth( Context context )
    {
        int widthScreen = 100;

        if ( context != null )
        {
            try
            {
                // Get the width of the apps screen
                widthScreen = (Integer) CommonPresenter.resolutionEcran( context ).get("largeur");
            }
            catch (Exception e)
            {
                Log.e("TAG_ERROR","ImagesListPresenter-->getAppsScreenWidth() : " + e.getMessage());
            }
        }

        return widthScreen;
    }



    /**
     * Delegates directly to CommonPresenter with no guards or logging of its own.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int drawable, int color)
    {
        return CommonPresenter.changeDrawableColor( context, drawable, color );
    }
}
