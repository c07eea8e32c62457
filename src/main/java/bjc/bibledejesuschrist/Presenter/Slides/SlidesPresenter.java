/*
 * Presenter shared by the slide host screen and by up to twenty slide fragments. Each instance is
 * built with exactly one view, and the other view fields stay null, so each load method only
 * affects the view it was given. The host path reads a space-separated list of slide identifiers
 * and a start position from the Intent, stores the list in shared preferences, and sets up the
 * pager and colors. Each fragment path reads that stored list back and loads its own entry, so it
 * depends on the host having saved it first. Sharing starts a ShareImageFromUrlAsyntask, which
 * calls back into shareImageFromDirectory, and cancelAsynctask stops the last task started.
 */
package bjc.bibledejesuschrist.Presenter.Slides;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SlidesView;

public class SlidesPresenter implements SlidesView.IPresenter {

    /**
     * Set only by the host constructor. In fragment instances it is null, so
     * loadSlidesData(Context, Intent) does nothing there.
     */
    private SlidesView.ISlides iSlides;
    /**
     * Fragment field N receives entry N-1 of the stored list, for example iFragSlide_3 gets index
     * 2.
     */
    private SlidesView.IFragSlide_1 iFragSlide_1;
    private SlidesView.IFragSlide_2 iFragSlide_2;
    private SlidesView.IFragSlide_3 iFragSlide_3;
    private SlidesView.IFragSlide_4 iFragSlide_4;
    private SlidesView.IFragSlide_5 iFragSlide_5;
    private SlidesView.IFragSlide_6 iFragSlide_6;
    private SlidesView.IFragSlide_7 iFragSlide_7;
    private SlidesView.IFragSlide_8 iFragSlide_8;
    private SlidesView.IFragSlide_9 iFragSlide_9;
    private SlidesView.IFragSlide_10 iFragSlide_10;
    private SlidesView.IFragSlide_11 iFragSlide_11;
    private SlidesView.IFragSlide_12 iFragSlide_12;
    private SlidesView.IFragSlide_13 iFragSlide_13;
    private SlidesView.IFragSlide_14 iFragSlide_14;
    private SlidesView.IFragSlide_15 iFragSlide_15;
    private SlidesView.IFragSlide_16 iFragSlide_16;
    private SlidesView.IFragSlide_17 iFragSlide_17;
    private SlidesView.IFragSlide_18 iFragSlide_18;
    private SlidesView.IFragSlide_19 iFragSlide_19;
    private SlidesView.IFragSlide_20 iFragSlide_20;

    /**
     * Holds the most recently started download so cancelAsynctask can reach it. Each share
     * replaces it, so only the latest one can be cancelled.
     */
    private ShareImageFromUrlAsyntask shareImageFromUrlAsyntask;
    /**
     * Filled in by loadSlidesData(Context, Intent) from the app mode. Only the value "sepia"
     * (case-insensitive) changes behaviour.
     */
    private String modeValue;

    public SlidesPresenter(SlidesView.ISlides iSlides) {
        this.iSlides = iSlides;
    }

    /**
     * Each fragment constructor sets only its own field, so only the matching block in
     * loadSlidesData(Context) can run.
     */
    public SlidesPresenter(SlidesView.IFragSlide_1 iFragSlide_1) {
        this.iFragSlide_1 = iFragSlide_1;
    }

    public SlidesPresenter(SlidesView.IFragSlide_2 iFragSlide_2) {
        this.iFragSlide_2 = iFragSlide_2;
    }

    public SlidesPresenter(SlidesView.IFragSlide_3 iFragSlide_3) {
        this.iFragSlide_3 = iFragSlide_3;
    }

    public SlidesPresenter(SlidesView.IFragSlide_4 iFragSlide_4) {
        this.iFragSlide_4 = iFragSlide_4;
    }

    public SlidesPresenter(SlidesView.IFragSlide_5 iFragSlide_5) {
        this.iFragSlide_5 = iFragSlide_5;
    }

    public SlidesPresenter(SlidesView.IFragSlide_6 iFragSlide_6) {
        this.iFragSlide_6 = iFragSlide_6;
    }

    public SlidesPresenter(SlidesView.IFragSlide_7 iFragSlide_7) {
        this.iFragSlide_7 = iFragSlide_7;
    }

    public SlidesPresenter(SlidesView.IFragSlide_8 iFragSlide_8) {
        this.iFragSlide_8 = iFragSlide_8;
    }

    public SlidesPresenter(SlidesView.IFragSlide_9 iFragSlide_9) {
        this.iFragSlide_9 = iFragSlide_9;
    }

    public SlidesPresenter(SlidesView.IFragSlide_10 iFragSlide_10) {
        this.iFragSlide_10 = iFragSlide_10;
    }

    public SlidesPresenter(SlidesView.IFragSlide_11 iFragSlide_11) {
        this.iFragSlide_11 = iFragSlide_11;
    }

    public SlidesPresenter(SlidesView.IFragSlide_12 iFragSlide_12) {
        this.iFragSlide_12 = iFragSlide_12;
    }

    public SlidesPresenter(SlidesView.IFragSlide_13 iFragSlide_13) {
        this.iFragSlide_13 = iFragSlide_13;
    }

    public SlidesPresenter(SlidesView.IFragSlide_14 iFragSlide_14) {
        this.iFragSlide_14 = iFragSlide_14;
    }

    public SlidesPresenter(SlidesView.IFragSlide_15 iFragSlide_15) {
        this.iFragSlide_15 = iFragSlide_15;
    }

    public SlidesPresenter(SlidesView.IFragSlide_16 iFragSlide_16) {
        this.iFragSlide_16 = iFragSlide_16;
    }

    public SlidesPresenter(SlidesView.IFragSlide_17 iFragSlide_17) {
        this.iFragSlide_17 = iFragSlide_17;
    }

    public SlidesPresenter(SlidesView.IFragSlide_18 iFragSlide_18) {
        this.iFragSlide_18 = iFragSlide_18;
    }

    public SlidesPresenter(SlidesView.IFragSlide_19 iFragSlide_19) {
        this.iFragSlide_19 = iFragSlide_19;
    }

    public SlidesPresenter(SlidesView.IFragSlide_20 iFragSlide_20) {
        this.iFragSlide_20 = iFragSlide_20;
    }

    @Override
    public void loadSlidesData(Context context) {
        try {
            if(context != null) {
                // The parent folder is created before its pictures subfolder.
                CommonPresenter.createFolder(context, "/bjc");
                CommonPresenter.createFolder(context, "/bjc/pictures/");
                Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                String modeDayNight = setting.getModeDayNight();
                // Any mode other than "day", in any letter case, is treated as night.
                boolean isDay = modeDayNight.equalsIgnoreCase("day");
                // This list was saved by loadSlidesData(Context, Intent) under the same key.
                String newAppendice = CommonPresenter.getDataFromSharePreferences(context, "KEY_APPENDICE_TO_STRING");
                // The string is split on single spaces. For example, "A1 A2 A3" gives nombre = 3,
                // so fragments 1 to 3 load, and fragment 4 fails its nombre >= 4 check instead of
                // indexing past the array.
                String[] strings = newAppendice.split(" ");
                int nombre = strings.length;

                // findWidgets is called before loadWebViewImageZoom so the fragment's widgets are
                // bound before the image is loaded into them.
                if(iFragSlide_1 != null && nombre >= 1)  {
                    iFragSlide_1.findWidgets();
                    // Splitting again yields the same array as strings, so index 0 here is the
                    // first identifier.
                    iFragSlide_1.loadWebViewImageZoom(newAppendice.split(" ")[0], isDay);
                }

                if(iFragSlide_2 != null && nombre >= 2) {
                    iFragSlide_2.findWidgets();
                    iFragSlide_2.loadWebViewImageZoom(newAppendice.split(" ")[1], isDay);
                }

                if(iFragSlide_3 != null && nombre >= 3) {
                    iFragSlide_3.findWidgets();
                    iFragSlide_3.loadWebViewImageZoom(newAppendice.split(" ")[2], isDay);
                }

                if(iFragSlide_4 != null && nombre >= 4) {
                    iFragSlide_4.findWidgets();
                    iFragSlide_4.loadWebViewImageZoom(newAppendice.split(" ")[3], isDay);
                }

                if(iFragSlide_5 != null && nombre >= 5) {
                    iFragSlide_5.findWidgets();
                    iFragSlide_5.loadWebViewImageZoom(newAppendice.split(" ")[4], isDay);
                }

                if(iFragSlide_6 != null && nombre >= 6) {
                    iFragSlide_6.findWidgets();
                    iFragSlide_6.loadWebViewImageZoom(newAppendice.split(" ")[5], isDay);
                }

                if(iFragSlide_7 != null && nombre >= 7) {
                    iFragSlide_7.findWidgets();
                    iFragSlide_7.loadWebViewImageZoom(newAppendice.split(" ")[6], isDay);
                }

                if(iFragSlide_8 != null && nombre >= 8) {
                    iFragSlide_8.findWidgets();
                    iFragSlide_8.loadWebViewImageZoom(newAppendice.split(" ")[7], isDay);
                }

                if(iFragSlide_9 != null && nombre >= 9) {
                    iFragSlide_9.findWidgets();
                    iFragSlide_9.loadWebViewImageZoom(newAppendice.split(" ")[8], isDay);
                }

                if(iFragSlide_10 != null && nombre >= 10) {
                    iFragSlide_10.findWidgets();
                    iFragSlide_10.loadWebViewImageZoom(newAppendice.split(" ")[9], isDay);
                }

                if(iFragSlide_11 != null && nombre >= 11) {
                    iFragSlide_11.findWidgets();
                    iFragSlide_11.loadWebViewImageZoom(newAppendice.split(" ")[10], isDay);
                }

                if(iFragSlide_12 != null && nombre >= 12) {
                    iFragSlide_12.findWidgets();
                    iFragSlide_12.loadWebViewImageZoom(newAppendice.split(" ")[11], isDay);
                }

                if(iFragSlide_13 != null && nombre >= 13) {
                    iFragSlide_13.findWidgets();
                    iFragSlide_13.loadWebViewImageZoom(newAppendice.split(" ")[12], isDay);
                }

                if(iFragSlide_14 != null && nombre >= 14) {
                    iFragSlide_14.findWidgets();
                    iFragSlide_14.loadWebViewImageZoom(newAppendice.split(" ")[13], isDay);
                }

                if(iFragSlide_15 != null && nombre >= 15) {
                    iFragSlide_15.findWidgets();
                    iFragSlide_15.loadWebViewImageZoom(newAppendice.split(" ")[14], isDay);
                }

                if(iFragSlide_16 != null && nombre >= 16) {
                    iFragSlide_16.findWidgets();
                    iFragSlide_16.loadWebViewImageZoom(newAppendice.split(" ")[15], isDay);
                }

                if(iFragSlide_17 != null && nombre >= 17) {
                    iFragSlide_17.findWidgets();
                    iFragSlide_17.loadWebViewImageZoom(newAppendice.split(" ")[16], isDay);
                }

                if(iFragSlide_18 != null && nombre >= 18) {
                    iFragSlide_18.findWidgets();
                    iFragSlide_18.loadWebViewImageZoom(newAppendice.split(" ")[17], isDay);
                }

                if(iFragSlide_19 != null && nombre >= 19) {
                    iFragSlide_19.findWidgets();
                    iFragSlide_19.loadWebViewImageZoom(newAppendice.split(" ")[18], isDay);
                }

                if(iFragSlide_20 != null && nombre >= 20) {
                    iFragSlide_20.findWidgets();
                    iFragSlide_20.loadWebViewImageZoom(newAppendice.split(" ")[19], isDay);
                }

            }
        }catch (Exception e) {
            Log.e("TAG_ERROR", "SlidesPresenter-->loadSlidesData() : "+e.getMessage());
        }
    }

    @Override
    public void loadSlidesData(Context context, Intent intent) {
        try {
                // All three must be non-null, otherwise the method returns without touching the
                // screen.
                if(context != null && iSlides!= null && intent != null) {
                    Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                    String modeDayNight = setting.getModeDayNight();
                    boolean isDay = modeDayNight.equalsIgnoreCase("day");
                    // toolbarColor stays -1 in night mode unless sepia replaces it below. The
                    // other three colors are always reassigned before use.
                    int toolbarColor = -1;
                    int primaryColor = -1;
                    int primaryDarkColor = -1;
                    int navigationBarColor = -1;

                    String appendices = intent.getStringExtra("KEY_APPENDICE_TO_STRING");
                    String appendicePosition = intent.getStringExtra("KEY_APPENDICE_POSITION");

                    // The list is saved before the fragments are loaded, because each fragment's
                    // loadSlidesData(Context) reads it from preferences instead of from the
                    // Intent.
                    CommonPresenter.saveDataInSharePreferences(context,
                            "KEY_APPENDICE_TO_STRING", appendices);
                    String[] strings = appendices.split(" ");

                    int totalSlide = strings.length;
                    // The position is zero-based. For example, "2 " trims to 2, and the counter
                    // then shows slide 3. A non-numeric value throws, which is caught and logged
                    // after the list has already been saved.
                    int position = Integer.parseInt(appendicePosition.trim());
                    // Call order is: bind widgets, set the total, show the number, create
                    // fragments, select the page, then attach events. That way events attach only
                    // after the fragments exist.
                    iSlides.findWidgets();
                    iSlides.setTotalSlides(totalSlide);
                    iSlides.changeSlideNumber(position+1);
                    iSlides.loadAllFragments();
                    iSlides.loadFragments(totalSlide, position);
                    iSlides.widgetsEvents();

                    if(isDay) {
                        toolbarColor = ContextCompat.getColor(context, R.color.colorToolbar);
                    }
                    primaryColor = setting.getColor();
                    primaryDarkColor = setting.getColorDark();
                    // The navigation bar is white by day and black by night, unless sepia
                    // overrides it.
                    navigationBarColor = isDay ? Color.WHITE : Color.BLACK;

                    modeValue = CommonPresenter.getAppMode(context);
                    // Sepia overrides all four colors, including the day/night choices made above.
                    if(modeValue.equalsIgnoreCase("sepia")) {
                        toolbarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                        navigationBarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);

                        primaryColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                        primaryDarkColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    }
                    // The four colors are applied in one call after every override is settled.
                    iSlides.changeConfigColor(toolbarColor, primaryColor, primaryDarkColor, navigationBarColor);
                }
        }catch (Exception e) {
            Log.e("TAG_ERROR", "SlidesPresenter-->loadSlidesData() : "+e.getMessage());
        }
    }

    @Override
    public void changeFloatingActionButton(Context context, FloatingActionButton floatingActionButton, int borderColor, int pressedColor, int rippleColor) {
        CommonPresenter.changeFloatingActionButton(context, floatingActionButton, borderColor, pressedColor, rippleColor);
    }

    @Override
    public void shareCurrentSlide(Context context, String url) {
        try {
            if(context != null && url != null) {
                // The download URL is the shared-slide base string from resources followed by the
                // slide identifier passed in.
                url = context.getString(R.string.share_slide_url)+url;
                shareImageFromUrlAsyntask = new ShareImageFromUrlAsyntask();
                shareImageFromUrlAsyntask.initialize(context, url, this);
                // execute must run on the main thread, because onPreExecute shows the progress
                // dialog on the thread that calls it.
                shareImageFromUrlAsyntask.execute();
                Log.i("TAG_APP_DATA", "slideToShare = "+url);
            }
        }catch (Exception e) {
            Log.e("TAG_ERROR", "SlidesPresenter-->shareCurrentSlide() : "+e.getMessage());
        }
    }

    @Override
    public void shareImageFromDirectory(Context context, String result) {

        try {
            // Error messages from the download task are recognised by their "ERROR" prefix after
            // trimming. Anything else is treated as a local file path to share.
            if(result.trim().startsWith("ERROR")) {
                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), result);
            }else {
                CommonPresenter.shareImageFromDirectory(context, result);
            }

        }catch (Exception e) {
            // A null result or a failed share is only logged, so the user sees nothing.
            Log.i("TAG_APP_ERROR", "SlidesPresenter-->shareImageFromDirectory() : "+e.getMessage());
        }
    }

    @Override
    public void cancelAsynctask() {
        try {
            if (shareImageFromUrlAsyntask != null) {
                // cancel(true) may interrupt the download thread. A cancelled AsyncTask calls
                // onCancelled instead of onPostExecute, so the share callback does not run.
                shareImageFromUrlAsyntask.cancel(true);
            }
        }catch (Exception e) {
            Log.i("TAG_APP_ERROR", "SlidesPresenter-->cancelAsynctask() : "+e.getMessage());
        }
    }

}
