/*
 * Drives the appendices screen: it colors the screen and fills its three lists, turns taps on
 * buttons, menu labels and list items into launches of other screens through the home view, and
 * reads the JSON assets those screens display. The click handlers push an eleven-entry icon array
 * to the menu block, then choose a title and asset file names or build a list of HTML fragments,
 * and hand them to a HomeView.IHome launch method, skipping the launch when no home reference is
 * available. loadAppendicesData has to run before retrieveUserAction(View), because only it stores
 * the color mode that the click handler reads. The three JSON readers turn each array element into
 * a model and replace missing or null keys with empty strings. Two of the readers also split rows
 * into a presentation part and a content part, depending on whether the word field is blank.
 */
package bjc.bibledejesuschrist.Presenter.Appendices;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Alphabet;
import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AppendicesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the concrete implementation of the {@link AppendicesView.IPresenter}
 * <p></p>
 * This class is the presenter/animator of the Appendices screen in the application
 * @see AppendicesView.IPresenter
 * @see AppendicesView.IAppendices
 */
public class AppendicesPresenter implements AppendicesView.IPresenter {

    /**
     * View this presenter updates and launches from. It stays null with the no-argument
     * constructor. In that case loadAppendicesData and retrieveUserAction(View) do nothing, and
     * the label handler launches no screen at all.
     */
    private AppendicesView.IAppendices iAppendices;
    /**
     * Color mode from CommonPresenter.getAppMode. It is written only by loadAppendicesData and
     * read by retrieveUserAction(View) for the sepia icon choice, so it stays null until the
     * screen data has been loaded once.
     */
    private String modeValue;

    /**
     * Builds a presenter with no view. The asset readers, getAppsScreenWidth, changeDrawableColor
     * and onAppendicesImagesListItemClick still work, because the last one takes its view as a
     * parameter.
     */
    public AppendicesPresenter() {
    }


    /**
     * Binds the presenter to the screen whose widgets it colors and whose home reference it uses
     * for every launch.
     */
    public AppendicesPresenter(AppendicesView.IAppendices iAppendices) {
        this.iAppendices = iAppendices;
    }


    /**
     * This method is the one that load all elements of the AppendicesActivity
     *
     * @param context used in this method for:
     *                * find colors for text actual background
     *                * find colors for line background
     */
    @Override
    public void loadAppendicesData(Context context) {
        // Any exception is logged under TAG_ERROR and ends the remaining steps. A failure after
        // events() leaves the widgets bound but without colors or list data.
        try {
            // Without a bound view the call returns quietly. The context is not checked here, so a
            // null context fails at the first color lookup after widgets are already found and
            // events bound, and the catch logs it.
            if (iAppendices != null) {
                // Widget lookup and event binding come before every color and data call in this
                // method, which keeps that order for the view.
                iAppendices.findWidgets();
                iAppendices.events();
                //=================================================================================================
                // widgets active/selected
                //---------------------------------------------------------------------------------------------------
                int headerColor = Color.WHITE;
                // These starting values equal the day choices, and every one of them is
                // overwritten by the day/night tests that follow.
                int backgroundValue = ContextCompat.getColor(context, R.color.colorToolbar);
                int mainContentTextColor = ContextCompat.getColor(context, R.color.colorBlack);
                int mainContentBarLineColor = ContextCompat.getColor(context, R.color.colorBarLineDay);
                int mainContentArrowColor = ContextCompat.getColor(context, R.color.colorImageArrow);
                // Getting the application mode
                modeValue = CommonPresenter.getAppMode(context);
                // Getting the selected settings
                SettingsPresenter presenter = new SettingsPresenter();
                // The day/night tests compare getModeDayNight() with "day" ignoring case, so any
                // other value, including an empty one, selects the night colors. A null mode
                // throws inside the try and the catch logs it, so no colors or lists reach the
                // view.
                Setting setting = presenter.getSettingSelectedData(context);

                // Choosing colors according to the day/night mode
                //----------------------------------------------------------------------------------------
                if (setting.getModeDayNight().equalsIgnoreCase("day"))
                    headerColor = Color.WHITE;
                else
                    headerColor = Color.DKGRAY;
                //---------------------------------------------------------
                if (setting.getModeDayNight().equalsIgnoreCase("day"))
                    backgroundValue = ContextCompat.getColor(context, R.color.colorToolbar);
                else
                    backgroundValue = ContextCompat.getColor(context, R.color.colorToolbar);
                //---------------------------------------------------------
                if (setting.getModeDayNight().equalsIgnoreCase("day"))
                    mainContentTextColor = ContextCompat.getColor(context, R.color.colorBlack);
                else
                    mainContentTextColor = ContextCompat.getColor(context, R.color.colorWhite);
                //---------------------------------------------------------
                if (setting.getModeDayNight().equalsIgnoreCase("day"))
                    mainContentBarLineColor = ContextCompat.getColor(context, R.color.colorBarLineDay);
                else
                    mainContentBarLineColor = ContextCompat.getColor(context, R.color.colorBarLineNight);
                //---------------------------------------------------------
                if (setting.getModeDayNight().equalsIgnoreCase("day"))
                    mainContentArrowColor = ContextCompat.getColor(context, R.color.colorImageArrow);
                else
                    mainContentArrowColor = Color.WHITE;
                //---------------------------------------------------------
                if (modeValue.equalsIgnoreCase("sepia")) {
                    // Sepia replaces all five colors whatever the day/night result, so the mode
                    // from getAppMode wins over the settings value. The bar line takes the sepia
                    // background color and the arrow takes the nav bar color, the same color as
                    // the background value.
                    headerColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    backgroundValue = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    mainContentTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    mainContentBarLineColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    mainContentArrowColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                }
                // Adjusting colors
                iAppendices.changeConfigColor(headerColor, mainContentTextColor, mainContentBarLineColor, mainContentArrowColor, backgroundValue);
                // Loading Illustrations, Changes and Measure Unit data
                //------------------------------------------------------------------------------------------
                if (getAppendicesData(context) != null && getAppendicesData(context).size() >= 3) {
                    // Index 0 is illustrations, 1 is changes and 2 is measures, matching the order
                    // in which getAppendicesData adds them. The null and size-at-least-3 guard
                    // keeps a failed build from reaching the view. getAppendicesData builds new
                    // lists on every call, so each get here works on its own freshly built copy.
                    iAppendices.loadIllustrationsData(getAppendicesData(context).get(0));
                    iAppendices.loadChangesData(getAppendicesData(context).get(1));
                    iAppendices.loadMeasureUnitData(getAppendicesData(context).get(2));
                }

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->loadAppendicesData() : " + e.getMessage());
        }
    }


    /**
     * Handles taps on the appendices buttons. It resets the menu icons, then maps the tapped view
     * id to a page title and a space-separated string of JSON asset names, and asks the home view
     * to open the annex page with them. The see-all illustrations button instead opens the image
     * list for every group.
     */
    @Override
    public void retrieveUserAction(final View view) {
        try {
            // A null view or an unbound presenter makes the tap do nothing.
            if (iAppendices != null && view != null) {
                // Every switch path sets succeeded. Together with a non-empty title and file
                // string, it decides whether the shared annex launch at the end runs.
                boolean succeeded;
                // Initialize the title of the activity
                String title = "";
                // Initialize the list of filenames with empty value
                String filenames = "";
                // Getting the mode (day or night)
                SettingsPresenter presenter = new SettingsPresenter();
                Setting setting = presenter.getSettingSelectedData(view.getContext());
                //=================================================================================================
                // widgets active/selected
                //-------------------------------------------------------------------------------------------------
                // Initialize image of the icon for active day
                int IC_IMAGE_SELECTED;
                // Day selects the black selected icon and any other value the white one; sepia
                // then forces black. modeValue comes from loadAppendicesData, so if that has not
                // run yet the sepia test throws, the catch logs it and no page opens.
                IC_IMAGE_SELECTED = (setting.getModeDayNight().equalsIgnoreCase("day"))
                        ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                // Initialize image of the icon for active in mode sepia
                if (modeValue.equalsIgnoreCase("sepia"))
                    IC_IMAGE_SELECTED = R.drawable.ic_image_selected_black;
                // Set visible color for active
                if (iAppendices != null)
                    iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                            IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});

                // Ids not listed reach default and open nothing. The four text buttons and the
                // changes and measures see-all buttons each set a title and a file string.
                // seeAll_3 launches on its own and sets succeeded to false, so the shared launch
                // below is skipped.
                switch (view.getId()) {
                    case R.id.btnTxT_appendices_false_doctrine:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_false_doctrine);
                        // Setting filenames of JSON
                        filenames = "false_doctrines_through_centuries_1.json ";
                        // Each name except the last ends with one space, so the ten doctrine files
                        // arrive as one space-separated string ordered 1 to 10.
                        filenames += "false_doctrines_through_centuries_2.json ";
                        filenames += "false_doctrines_through_centuries_3.json ";
                        filenames += "false_doctrines_through_centuries_4.json ";
                        filenames += "false_doctrines_through_centuries_5.json ";
                        filenames += "false_doctrines_through_centuries_6.json ";
                        filenames += "false_doctrines_through_centuries_7.json ";
                        filenames += "false_doctrines_through_centuries_8.json ";
                        filenames += "false_doctrines_through_centuries_9.json ";
                        // The last name has no trailing space, so splitting on single spaces gives
                        // exactly ten names and no empty one at the end.
                        filenames += "false_doctrines_through_centuries_10.json";
                        succeeded = true;
                        break;
                    case R.id.btnTxT_appendices_fathers_church:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_fathers_church);
                        // Setting filenames of JSON
                        filenames = "fathers_of_church_1.json ";
                        // Four father files use the same scheme: three separating spaces between
                        // four names.
                        filenames += "fathers_of_church_2.json ";
                        filenames += "fathers_of_church_3.json ";
                        filenames += "fathers_of_church_4.json";
                        succeeded = true;
                        break;
                    case R.id.btnTxT_appendices_church_council:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_the_councils);
                        // Setting filenames of JSON
                        filenames = "councils_of_church.json";
                        succeeded = true;
                        break;
                    case R.id.btnTxT_appendices_denomination:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_denominations);
                        // Setting filenames of JSON
                        filenames = "denominations_through_centuries_1.json ";
                        // Two denomination files, in the order 1 then 2.
                        filenames += "denominations_through_centuries_2.json";
                        succeeded = true;
                        break;
                    case R.id.btnImg_appendices_seeAll_3:
                        // Launch Images List Activity with all illustrations
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        // A missing home reference skips the launch without any message. The value
                        // "all" is the token that getAppendicesDataInTermsOfTitle matches against
                        // every illustration group.
                        if (iHome != null)
                            iHome.launchImagesListActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", "all");
                        // Sets the success test status
                        succeeded = false;
                        break;
                    case R.id.btnImg_appendices_seeAll_4:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_changes);
                        // Setting filenames of JSON
                        filenames = "coins_under_the_old_alliance.json ";
                        // Both coin files open together on one page here, while
                        // onAppendicesImagesListItemClick opens only the one that matches a single
                        // tapped item.
                        filenames += "coins_at_the_time_of_Jesus.json";
                        succeeded = true;
                        break;
                    case R.id.btnImg_appendices_seeAll_5:
                        // Setting title of the page
                        title = view.getContext().getResources().getString(R.string.lb_appendices_measure_unit);
                        // Setting filenames of JSON
                        filenames = "length_measurements.json ";
                        // All four measurement files open on one page, in the order length,
                        // liquids, weight, solids; the list-item handler opens these same names
                        // one at a time.
                        filenames += "capacity_measurements_for_liquids.json ";
                        filenames += "weight_measurements.json ";
                        filenames += "capacity_measurement_for_solid.json";
                        succeeded = true;
                        break;
                    default:
                        succeeded = false;
                        break;
                }

                // Launch Activity
                if (succeeded && !title.isEmpty() && !filenames.isEmpty()) {
                    // Initialize variable
                    HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                    // Every annex launch in this class uses the same title and content keys; only
                    // the values differ.
                    if (iHome != null)
                        iHome.launchAnnexActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", title,
                                "KEY_CONTENT_VALUE_FOR_ACTIVITY", filenames);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }


    /**
     * This method is the one that take action when the user clicks on a element of pageIndexList
     *
     * @param option contains the title of appendices element displayed on screen
     */
    @Override
    public void retrieveUserAction(final Context context, final String option) {
        // Handles a tap on a menu label. The label text is trimmed and compared, ignoring case,
        // with the localized label strings in turn, and the first match wins. Each match
        // highlights its slot in the eleven-entry icon array, then either opens another screen
        // directly (alphabets, annex pages, concordance) or loads a summary JSON that becomes HTML
        // fragments shown in the comments screen.
        try {
            // A null context, a null option or an empty option skips everything; text that matches
            // no label also changes nothing.
            if (context != null && option != null && !option.isEmpty()) {
                // Initialize list of HTML
                ArrayList<String> arrayList = new ArrayList<>();
                // Stays null for the branches that open another screen themselves, which keeps the
                // HTML loop below from running for them.
                ArrayList<Summary> summaryArrayList = null;
                // Initialize settings
                SettingsPresenter presenter = new SettingsPresenter();
                Setting setting = presenter.getSettingSelectedData(context);
                //=================================================================================================
                // widgets active/selected
                //-------------------------------------------------------------------------------------------------
                // Initialize image of the icon selected
                int IC_IMAGE_SELECTED;
                // Inactive slots get a drawable id, while the chosen slot gets the color resource
                // id from COLOR_FOR_CATEGORY_APPENDICES_IC. So block_1_ItemsSelected receives
                // drawable ids and one color id in the same array, and the color id marks the
                // active entry.
                IC_IMAGE_SELECTED = (setting.getModeDayNight().equalsIgnoreCase("day"))
                        ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                // Initialize image of the icon inactive
                int COLOR_FOR_CATEGORY_APPENDICES_IC = (setting.getModeDayNight().equalsIgnoreCase("day"))
                        ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                // Getting summary appendices from JSON
                boolean isSummaryAppendices, isPlainText;
                // Slot positions across this chain: 0 preface, 1 alphabet_hebrew, 2
                // alphabet_greek, 3 histoire_bible, 4 tetragramme, 5 biblical_times, 6
                // yahweh_holidays, 7 days_of_week, 8 false_divinity, 9 archeology, 10 concordance.
                // They follow the positions inside each array, not the order in which the branches
                // are tested.
                if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_preface))) {
                    // The preface is a summary page, so its title, subtitle and word rows are
                    // rendered by the isSummaryAppendices branch of the loop below.
                    summaryArrayList = getSummaryFromJSON(context, "preface.json");
                    // Setting visible color for active icon
                    if (iAppendices != null)
                        iAppendices.block_1_ItemsSelected(new int[]{COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                    // Initialize sign of display
                    isSummaryAppendices = true;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_histoire_bible))) {
                    // getSummaryFromJSON looks in documents/summary/ first and falls back to
                    // documents/illustration/ only when the first lookup returns null.
                    summaryArrayList = getSummaryFromJSON(context, "histoire_de_la_bible.json");
                    // Setting visible color for active icon
                    if (iAppendices != null)
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                    // Initialize sign of display
                    isSummaryAppendices = true;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_tetragramme))) {
                    // The tetragramme page is built like the preface, with its highlight at slot
                    // 4.
                    summaryArrayList = getSummaryFromJSON(context, "nom_de_Elohim_YHWH.json");
                    // Setting visible color for active icon
                    if (iAppendices != null)
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                    // Initialize sign of display
                    isSummaryAppendices = true;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_alphabet_greek))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        // The alphabet branches build no HTML. Both flags end false, so the
                        // comments screen is not launched, and only the alphabet screen opens with
                        // greek_alphabet.json as its content value.
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                        // Launch Alphabet Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.launchAlphabetActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_appendices_alphabet_greek),
                                    "KEY_CONTENT_VALUE_FOR_ACTIVITY", "greek_alphabet.json");
                    }
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_alphabet_hebrew))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        // Same flow as the Greek branch, with slot 1 highlighted and
                        // hebrew_alphabet.json passed.
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                        // Launch Alphabet Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.launchAlphabetActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_appendices_alphabet_hebrew),
                                    "KEY_CONTENT_VALUE_FOR_ACTIVITY", "hebrew_alphabet.json");
                    }
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_biblical_times))) {
                    // Biblical times is the only plain-text branch. Empty title, subtitle and word
                    // values are each skipped, and there is no archeology image handling.
                    summaryArrayList = getSummaryFromJSON(context, "biblical_times.json");
                    // Setting visible color for active icon
                    if (iAppendices != null)
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = true;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_yahweh_holidays))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        // The holidays, days-of-week and false-divinity branches each pass one
                        // file name, so the annex page receives a single name with no separator.
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                        // Launch Annex Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.launchAnnexActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_appendices_yahweh_holidays),
                                    "KEY_CONTENT_VALUE_FOR_ACTIVITY", "the_Yahweh_holidays.json");
                    }
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_days_of_week))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                        // Launch Annex Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.launchAnnexActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_appendices_days_of_week),
                                    "KEY_CONTENT_VALUE_FOR_ACTIVITY", "days_of_week.json");
                    }
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_false_divinity))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                        // Launch Annex Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.launchAnnexActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_appendices_false_divinity),
                                    "KEY_CONTENT_VALUE_FOR_ACTIVITY", "false_divinity.json");
                    }
                    // Initialize sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_archeology))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        // Unlike the other summary branches, archeology loads its JSON only when a
                        // view is bound; without one, the else branch clears the list and both
                        // flags, so nothing is built or launched.
                        summaryArrayList = getSummaryFromJSON(context, "archeology.json");
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC, IC_IMAGE_SELECTED});
                        // Setting sign of display for archeology
                        isSummaryAppendices = true;
                        isPlainText = false;
                    } else {
                        summaryArrayList = null;
                        isSummaryAppendices = false;
                        isPlainText = false;
                    }
                } else if (option.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_concordance))) {
                    // Setting visible color for active icon
                    if (iAppendices != null) {
                        // Concordance opens the dictionary screen by passing the localized
                        // concordance label; no asset file name is involved.
                        iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                                IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, COLOR_FOR_CATEGORY_APPENDICES_IC});
                        // Launch Dictionary activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        if (iHome != null)
                            iHome.loadDictionaryActivity(context.getString(R.string.lb_appendices_concordance));
                    }
                    // Setting sign of display
                    isSummaryAppendices = false;
                    isPlainText = false;
                } else {
                    // Unmatched text gets no highlight change, no HTML and no launch.
                    summaryArrayList = null;
                    isSummaryAppendices = false;
                    isPlainText = false;
                }

                // Building the HTML content from summaryArrayList
                if (summaryArrayList != null && summaryArrayList.size() > 0)
                    for (int idx = 0; idx < summaryArrayList.size(); idx++) {
                        // Rows are read in file order, and each row adds up to three div fragments
                        // to arrayList in that order, so the page shows content in the sequence of
                        // the JSON array.
                        String title = summaryArrayList.get(idx).getTitle();
                        String subtitle = summaryArrayList.get(idx).getSubtitle();
                        String word = summaryArrayList.get(idx).getWord();

                        // In the summary branch the word div is added even when the word is empty,
                        // whereas the plain-text branch below leaves out empty words.
                        if (isSummaryAppendices) {
                            // Setting title if is not null
                            if (title != null && !title.isEmpty())
                                arrayList.add("<div><font class=\"header center\"><b>" + title + "</b></font></div>");
                            // Setting subtitle if is not null
                            boolean isArcheology = false;
                            // isArcheology is computed only when the subtitle is non-empty. The
                            // word is never null here, because getSummaryFromJSON turns missing
                            // words into empty strings.
                            if (subtitle != null && !subtitle.isEmpty()) {
                                // Example: with subtitle "S" and word "archeology_1.png", the row
                                // yields one fragment, a div holding "S" in a centered font
                                // element followed by an img of class zoom whose src is
                                // archeology_1.png. With an empty subtitle the same word is
                                // emitted as plain text inside a div.
                                isArcheology = (word.trim().startsWith("archeology_")
                                        && word.trim().endsWith(".png"));
                                if (!isArcheology)
                                    arrayList.add("<div><font class=\"center\"><b>" + subtitle + "</b></font></div>");
                            }
                            // Setting word, or the archeology image with its subtitle
                            if (!isArcheology)
                                arrayList.add("<div>" + word + "</div>");
                            else
                                arrayList.add("<div><font class=\"center\">" + subtitle
                                        + "</font><img class=\"zoom\" src=\"" + word + "\" /></div>");

                        } else if (isPlainText) {
                            // Setting title if is not null
                            if (title != null && !title.isEmpty())
                                arrayList.add("<div><font class=\"header center\"><b>" + title + "</b></font></div>");
                            // Setting subtitle if is not null
                            if (subtitle != null && !subtitle.isEmpty())
                                arrayList.add("<div><font class=\"center\"><b>" + subtitle + "</b></font></div>");
                            // Setting word if is not null
                            if (word != null && !word.isEmpty())
                                arrayList.add("<div>" + word + "</div>");
                        }
                    }
                // Any summary or plain-text branch opens the comments screen even if arrayList
                // ended up empty, for example when the JSON failed to parse. The option text as
                // passed, without trimming, becomes the screen title.
                if (isSummaryAppendices || isPlainText) {
                    if (iAppendices != null) {
                        // Launch Comment Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        // The comments screen uses its own key names, which differ from the keys
                        // used for the annex and alphabet launches.
                        if (iHome != null)
                            iHome.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", option,
                                    "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", arrayList);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }


    /**
     * This method is the one that get the size of width of the screen
     * This size is useful for organising UI/dialog
     *
     * @param context use to:
     *                * find the dialog width
     */
    @Override
    public int getAppsScreenWidth(final Context context) {
        try {
            // Returns the dialog width from CommonPresenter.getDialogWith. A null context, or any
            // exception during the lookup, yields the fixed value 100 instead.
            if (context != null) {
                return CommonPresenter.getDialogWith(context);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->getAppsScreenWidth() : " + e.getMessage());
        }
        return 100;
    }


    /**
     * This method is the one that takes action when the user clicks on an item of the appendices lists
     * (illustrations, changes and measure unit)
     *
     * @param context used in this method to get application context
     * @param title   the category of the clicked item ("illustrations", "changes" or "measures")
     */
    @Override
    public void onAppendicesImagesListItemClick(Context context, Appendice appendice, String title,
                                                AppendicesView.IAppendices iAppendices) {
        // All four arguments must be non-null, or the call does nothing. The iAppendices parameter
        // shadows the field, so the view passed in, not the bound one, gets the icon reset and
        // supplies the home reference.
        if (iAppendices != null && context != null && appendice != null && title != null) {
            try {
                // Getting the mode (day or night)
                SettingsPresenter presenter = new SettingsPresenter();
                // Settings are read on every click; a null day/night value throws inside the try
                // and the catch logs it.
                Setting setting = presenter.getSettingSelectedData(context);
                //=================================================================================================
                // widgets active/selected
                //-------------------------------------------------------------------------------------------------
                // Initialize image of the icon for active day
                int IC_IMAGE_SELECTED;
                // Unlike retrieveUserAction(View), sepia mode is not consulted here, so the icon
                // depends only on whether the mode is "day".
                IC_IMAGE_SELECTED = (setting.getModeDayNight().equalsIgnoreCase("day"))
                        ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                // Set visible color for active
                if (iAppendices != null)
                    iAppendices.block_1_ItemsSelected(new int[]{IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED,
                            IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED, IC_IMAGE_SELECTED});
                // Getting the filename of the clicked item
                String title_activity = appendice.getFilename();
                // Initialize filename of JSON
                String filenames = "";
                // Setting data according to title
                switch (title) {
                    // The switch matches the category string exactly, with case. Any other
                    // category leaves filenames empty and opens nothing.
                    case "illustrations":
                        // Launch Images List Activity
                        HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                        // The image list receives the item's filename as its title value.
                        // getAppendicesDataInTermsOfTitle normalizes such a value, replacing
                        // accents and turning spaces into hyphens, before matching groups.
                        if (iHome != null)
                            iHome.launchImagesListActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", title_activity);
                        break;
                    case "changes":
                        // The item's filename is compared, ignoring case, with the two localized
                        // change labels. An item matching neither leaves filenames empty, so the
                        // launch after the switch is skipped.
                        if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_old_alliance)))
                            filenames = "coins_under_the_old_alliance.json";
                        else if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_jesus_time)))
                            filenames = "coins_at_the_time_of_Jesus.json";
                        break;
                    case "measures":
                        // Four measure labels map one to one onto the four measurement files. A
                        // non-matching item opens nothing, like in the changes case.
                        if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_width)))
                            filenames = "length_measurements.json";
                        else if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_liquids)))
                            filenames = "capacity_measurements_for_liquids.json";
                        else if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_weight)))
                            filenames = "weight_measurements.json";
                        else if (title_activity.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_solids)))
                            filenames = "capacity_measurement_for_solid.json";
                        break;
                }
                // Launch Annexes Activity
                if (!title_activity.isEmpty() && !filenames.isEmpty()) {
                    // Initialize data
                    HomeView.IHome iHome = iAppendices.getRefIHomeInstance();
                    // Launch Annex Activity
                    if (iHome != null)
                        iHome.launchAnnexActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", title_activity,
                                "KEY_CONTENT_VALUE_FOR_ACTIVITY", filenames);
                }
            } catch (Exception e) {
                Log.e("TAG_ERROR", "AppendicesPresenter-->onAppendicesImagesListItemClick() : " + e.getMessage());
            }
        }
    }


    /**
     * This method is the one that change the color of the drawable container
     */
    @Override
    public Drawable changeDrawableColor(Context context, int idDrawable, int idColor) {
        // Passes the same arguments straight to CommonPresenter.changeDrawableColor and adds no
        // checks of its own.
        return CommonPresenter.changeDrawableColor(context, idDrawable, idColor);
    }


    /**
     * This method is the one that retrieve an array list of generic bible appendices information's (illustrations),
     * according to the image title
     *
     * @param title use to filter on image name
     * @return ArrayList<Appendice> the arraylist of generic bible appendices information's <b>=></b> (key, title, rid_mipmap, width, height, filename)
     */
    @Override
    public ArrayList<Appendice> getAppendicesDataInTermsOfTitle(Context context, String title) {
        // Initialize list of appendices data
        ArrayList<Appendice> arrayList = new ArrayList<>();

        // A null context or title returns an empty list, never null.
        if (context != null && title != null) {
            try {
                // Remove all accent in the title
                title = CommonPresenter.replaceAccents(title);
                // Search and match the element
                title = title.replace(" ", "-");
                // map geographic
                String ressourceValue = context.getResources().getString(R.string.lb_appendices_map_geographic);
                // Each group label goes through the same normalization as the title, accents
                // replaced and spaces turned into hyphens, and is then compared ignoring case. For
                // example, a title "a b" becomes "a-b" and matches a label "A b". The normalized
                // label, not the raw text, is stored as the key of every item added.
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                // Groups are tested one by one rather than as an else-if chain. So "all" collects
                // every group in a fixed order: five map_geographic, four jerusalem_temple, two
                // chrono_array, one christian_arm, three prophetics_events and one
                // bible_traductions image, sixteen items in total.
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => map_geographic
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_map_geographic_title_1),
                            R.mipmap.map_geographic_1, 1122F, 1564F, "map_geographic_1.png"));
                    // Width and height are passed as floats. The images here are 1122 by 1564,
                    // except chrono_array_2 and bible_traductions_1.
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_map_geographic_title_2),
                            R.mipmap.map_geographic_2, 1122F, 1564F, "map_geographic_2.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_map_geographic_title_3),
                            R.mipmap.map_geographic_3, 1122F, 1564F, "map_geographic_3.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_map_geographic_title_4),
                            R.mipmap.map_geographic_4, 1122F, 1564F, "map_geographic_4.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_map_geographic_title_5),
                            R.mipmap.map_geographic_5, 1122F, 1564F, "map_geographic_5.png"));
                }
                // Jerusalem Temple
                ressourceValue = context.getResources().getString(R.string.lb_appendices_jerusalem_temple);
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => jerusalem_temple
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_jerusalem_temple_title_1),
                            R.mipmap.jerusalem_temple_1, 1122F, 1564F, "jerusalem_temple_1.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_jerusalem_temple_title_2),
                            R.mipmap.jerusalem_temple_2, 1122F, 1564F, "jerusalem_temple_2.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_jerusalem_temple_title_3),
                            R.mipmap.jerusalem_temple_3, 1122F, 1564F, "jerusalem_temple_3.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_jerusalem_temple_title_4),
                            R.mipmap.jerusalem_temple_4, 1122F, 1564F, "jerusalem_temple_4.png"));
                }
                // Getting Chrono Array
                ressourceValue = context.getResources().getString(R.string.lb_appendices_chrono_array);
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => chrono_array
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_chrono_array_title_1),
                            R.mipmap.chrono_array_1, 1122F, 1564F, "chrono_array_1.png"));
                    // chrono_array_2 is the one chrono image with a height of 1539 instead of
                    // 1564.
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_chrono_array_title_2),
                            R.mipmap.chrono_array_2, 1122F, 1539F, "chrono_array_2.png"));
                }
                // Getting Christian Arm
                ressourceValue = context.getResources().getString(R.string.lb_appendices_christian_arm);
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => christian_arm
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_christian_arm_title_1),
                            R.mipmap.christian_arm_1, 1122F, 1564F, "christian_arm_1.png"));
                }
                // Getting Prophetics events
                ressourceValue = context.getResources().getString(R.string.lb_appendices_prophetics_events);
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => prophetics_events
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_prophetics_events_title_1),
                            R.mipmap.prophetics_events_1, 1122F, 1564F, "prophetics_events_1.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_prophetics_events_title_2),
                            R.mipmap.prophetics_events_2, 1122F, 1564F, "prophetics_events_2.png"));
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_prophetics_events_title_3),
                            R.mipmap.prophetics_events_3, 1122F, 1564F, "prophetics_events_3.png"));
                }
                // Getting Bible Traductions
                ressourceValue = context.getResources().getString(R.string.lb_appendices_bible_yehoshoua_death);
                // This group is keyed by the lb_appendices_bible_yehoshoua_death label, while its
                // item uses the bible_traductions title and image. It matches the illustrations
                // entry that getAppendicesData builds with the same label and bible_traductions_1,
                // which is 1631 high.
                ressourceValue = CommonPresenter.replaceAccents(ressourceValue).replace(" ", "-");
                if (title.equalsIgnoreCase(ressourceValue) || title.equalsIgnoreCase("all")) {
                    // Build key condition => bible_traductions
                    arrayList.add(new Appendice(ressourceValue,
                            context.getResources().getString(R.string.lb_appendices_bible_traductions_title_1),
                            R.mipmap.bible_traductions_1, 1122F, 1631F, "bible_traductions_1.png"));
                }

            } catch (Exception e) {
                // An exception part way through still returns the groups already added before it.
                Log.e("TAG_ERROR", "AppendicesPresenter-->getAppendicesDataInTermsOfTitle() : " + e.getMessage());
            }
        }
        return arrayList;
    }


    /**
     * This method is the one that retrieve an array list of bible generic appendices information's (illustrations, changes and measure unit)
     *
     * @param context to get access to application context
     * @return ArrayList<ArrayList<Appendice>> which contain three lists of bible generic appendices information's
     * (icon, category, filename, rid_mipmap), or null on error.
     * index 0 => Illustrations
     * index 1 => Changes
     * index 2 => Measure unit
     */
    private ArrayList<ArrayList<Appendice>> getAppendicesData(Context context) {
        // A null context throws at the first resource lookup, and the method then returns null,
        // which loadAppendicesData guards against.
        try {
            // Initialize list of all appendices data
            ArrayList<ArrayList<Appendice>> parent = new ArrayList<>();
            // Initialize list of illustrations data
            ArrayList<Appendice> listOfIllustrations = new ArrayList<>();
            // Build item => illustrations
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_map_geographic),
                    R.mipmap.map_geographic_1));
            // Illustration entries share one icon and one category text. The third argument is the
            // same group label resource that getAppendicesDataInTermsOfTitle normalizes and
            // compares, and the mipmap is the first image of that group.
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_jerusalem_temple),
                    R.mipmap.jerusalem_temple_1));
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_chrono_array),
                    R.mipmap.chrono_array_1));
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_christian_arm),
                    R.mipmap.christian_arm_1));
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_prophetics_events),
                    R.mipmap.prophetics_events_1));
            listOfIllustrations.add(new Appendice(
                    R.drawable.ic_illustration_32dp,
                    context.getResources().getString(R.string.lb_appendices_illustrations),
                    context.getResources().getString(R.string.lb_appendices_bible_yehoshoua_death),
                    R.mipmap.bible_traductions_1));
            // Add all illustrations data in parent
            parent.add(listOfIllustrations);
            // Initialize list of Changes data
            ArrayList<Appendice> listOfChanges = new ArrayList<>();
            // Build item => changes
            listOfChanges.add(new Appendice(R.drawable.ic_changes_32dp,
                    context.getResources().getString(R.string.lb_appendices_changes),
                    context.getResources().getString(R.string.lb_appendices_change_old_alliance),
                    R.mipmap.change_old_alliance_1));
            // The two change labels here are the same strings onAppendicesImagesListItemClick
            // compares with to choose a coins file.
            listOfChanges.add(new Appendice(R.drawable.ic_changes_32dp,
                    context.getResources().getString(R.string.lb_appendices_changes),
                    context.getResources().getString(R.string.lb_appendices_change_jesus_time),
                    R.mipmap.change_jesus_time_1));
            // Add all changes data in parent
            parent.add(listOfChanges);
            // Initialize list of measure unit data
            ArrayList<Appendice> listOfMeasureUnits = new ArrayList<>();
            // Build item => measure unit
            listOfMeasureUnits.add(new Appendice(R.drawable.ic_measure_32dp,
                    context.getResources().getString(R.string.lb_appendices_measure_unit),
                    context.getResources().getString(R.string.lb_appendices_measure_width),
                    R.mipmap.measure_width_1));
            // Measure entries come in the order width, liquids, weight, solids, whose labels the
            // list-item handler maps to the four measurement files.
            listOfMeasureUnits.add(new Appendice(R.drawable.ic_measure_32dp,
                    context.getResources().getString(R.string.lb_appendices_measure_unit),
                    context.getResources().getString(R.string.lb_appendices_measure_for_liquids),
                    R.mipmap.measure_for_liquids_1));

            listOfMeasureUnits.add(new Appendice(R.drawable.ic_measure_32dp,
                    context.getResources().getString(R.string.lb_appendices_measure_unit),
                    context.getResources().getString(R.string.lb_appendices_measure_for_weight),
                    R.mipmap.measure_for_weight_1));
            listOfMeasureUnits.add(new Appendice(R.drawable.ic_measure_32dp,
                    context.getResources().getString(R.string.lb_appendices_measure_unit),
                    context.getResources().getString(R.string.lb_appendices_measure_for_solids),
                    R.mipmap.measure_for_solids_1));
            // Add all measure unit data in parent
            parent.add(listOfMeasureUnits);

            // When returned, the outer list holds exactly three lists: six illustrations, two
            // changes and four measures.
            return parent;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->getAppendicesMenuData() : " + e.getMessage());
        }
        return null;
    }


    /**
     * This method is the one that retrieves the content of a summary
     *
     * @param context context use to load JSON file in assets
     * @param file    The file name of JSON to load the summary from assets
     * @return ArrayList<Summary> instance of the summary's appendices collection
     */
    @Override
    public ArrayList<Summary> getSummaryFromJSON(Context context, String file) {
        // Initialize list of summary data
        ArrayList<Summary> dataArrayList = new ArrayList<>();

        try {
            // documents/summary/ is tried first. Only a null result, not an empty string, triggers
            // the second attempt in documents/illustration/.
            String JSON_ILLUSTRATION = CommonPresenter.loadJSONFromAsset(context, "documents/summary/" + file);
            if (JSON_ILLUSTRATION == null)
                JSON_ILLUSTRATION = CommonPresenter.loadJSONFromAsset(context, "documents/illustration/" + file);

            // Parse the data into jsonobject to get original data in form of json.
            JSONArray jsonArray = new JSONArray(JSON_ILLUSTRATION);

            // Getting all elements of summary from JSON
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                // Missing keys and JSON null values both become empty strings, so the Summary
                // fields set below are never null.
                JSONObject jsonObject = jsonArray.getJSONObject(idx);
                // Validation and getting info value using key
                String title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
                String subtitle = jsonObject.isNull("subtitle") ? "" : jsonObject.getString("subtitle");
                String word = jsonObject.isNull("word") ? "" : jsonObject.getString("word");
                // Building the model with the value of the JSON item
                Summary summary = new Summary();
                // The model is filled in field by field; every parsed element is kept, with no
                // filtering by step as in the other two readers.
                summary.setTitle(title);
                summary.setSubtitle(subtitle);
                summary.setWord(word);
                // Adding item into summary data
                dataArrayList.add(summary);
            }
        } catch (JSONException e) {
            // Only JSONException is caught. The list keeps the rows parsed before the failure, and
            // an array that does not parse at all gives an empty list. Other exceptions go up to
            // the caller, whose own catch logs them.
            Log.e("TAG_ERROR", "AppendicesPresenter-->getSummaryFromJSON() : " + e.getMessage());
        }

        return dataArrayList;
    }


    /**
     * This method is the one that retrieves the content of Alphabet (alphabet)
     *
     * @param context use to load JSON file in assets
     * @param file    The file name of JSON to load Alphabet (alphabet) from assets
     * @return ArrayList<Alphabet> instance of the Alphabet's appendices collection
     */
    @Override
    public ArrayList<Alphabet> getAlphabetFromJSON(Context context, String file, String step) {
        // Initialize list of Alphabet data
        ArrayList<Alphabet> dataArrayList = new ArrayList<>();
        // Reads only documents/illustration/, without the summary-folder fallback used by
        // getSummaryFromJSON.
        try {
            // Loading alphabet from JSON
            String JSON_ILLUSTRATION = CommonPresenter.loadJSONFromAsset(context, "documents/illustration/" + file);
            // Parse the data into jsonobject to get original data in form of json.
            JSONArray jsonArray = new JSONArray(JSON_ILLUSTRATION);
            // Getting all elements of Alphabet from JSON
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                JSONObject jsonObject = jsonArray.getJSONObject(idx);
                // Validation and getting info value using key
                String word = jsonObject.isNull("word") ? "" : jsonObject.getString("word");
                // Eight keys are read per row; any absent or null key becomes an empty string.
                String letter_maj = jsonObject.isNull("letter_maj") ? "" : jsonObject.getString("letter_maj");
                String letter_min = jsonObject.isNull("letter_min") ? "" : jsonObject.getString("letter_min");
                String name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                String equivalent = jsonObject.isNull("equivalent") ? "" : jsonObject.getString("equivalent");
                String number = jsonObject.isNull("number") ? "" : jsonObject.getString("number");
                String letter = jsonObject.isNull("letter") ? "" : jsonObject.getString("letter");
                String meaning = jsonObject.isNull("meaning") ? "" : jsonObject.getString("meaning");
                // Building the model with the value of the JSON item
                Alphabet alphabet = new Alphabet();
                // All setters run before the step test, so rows that are filtered out are still
                // fully built and then discarded.
                alphabet.setWord(word);
                alphabet.setLetter_maj(letter_maj);
                alphabet.setLetter_min(letter_min);
                alphabet.setName(name);
                alphabet.setEquivalent(equivalent);
                alphabet.setNumber(number);
                alphabet.setLetter(letter);
                alphabet.setMeaning(meaning);
                // Adding item into presentation data
                if (step.equalsIgnoreCase("presentation")) {
                    // With step "presentation", only rows whose word is non-blank after trimming
                    // are kept; with "content", only rows with a blank word. For words "x", "" and
                    // " ", presentation gets one row and content gets two. Any other step returns
                    // an empty list. A null step throws NullPointerException, which the
                    // JSONException catch does not handle.
                    if (!word.trim().isEmpty())
                        dataArrayList.add(alphabet);
                }
                // Adding item into content data
                else if (step.equalsIgnoreCase("content")) {
                    if (word.trim().isEmpty())
                        dataArrayList.add(alphabet);
                }
            }
        } catch (JSONException e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->getAlphabetFromJSON() : " + e.getMessage());
        }

        return dataArrayList;
    }


    /**
     * This method is the one that retrieves the content of annex description
     *
     * @param context context use to load JSON file in assets
     * @param files   The file name of JSON to load annex description from assets
     * @param step    use for building category list of item
     * @return ArrayList<Annex> instance of the annex's appendices collection
     */
    @Override
    public ArrayList<Annex> getAnnexDataFromJSON(Context context, String[] files, String step) {
        // Initialize list of Annex data
        ArrayList<Annex> dataArrayList = new ArrayList<>();

        // Files are read in array order and their kept rows are appended to one list, so the annex
        // screen sees the first file's rows before the second file's.
        try {
            // files must be non-null, or the loop throws and an empty list comes back. Any
            // exception is caught here and ends the whole loop: a file that fails to load or parse
            // stops processing of the files after it, while rows already collected from earlier
            // files are returned.
            for (String file : files) {
                // Loading all JSON file from assets
                String JSON_ILLUSTRATION = CommonPresenter.loadJSONFromAsset(context, "documents/illustration/" + file);
                // Parse the data into jsonobject to get original data in form of json.
                JSONArray jsonArray = new JSONArray(JSON_ILLUSTRATION);
                // OK process data
                if (JSON_ILLUSTRATION != null) {
                    // Getting all elements from JSON original
                    for (int idx2 = 0; idx2 < jsonArray.length(); idx2++) {
                        // All twenty-five keys are read for every row, whichever file it comes
                        // from; keys a file does not use become empty strings.
                        JSONObject jsonObject = jsonArray.getJSONObject(idx2);
                        String word = jsonObject.isNull("word") ? "" : jsonObject.getString("word");
                        String author = jsonObject.isNull("author") ? "" : jsonObject.getString("author");
                        String party_name = jsonObject.isNull("party_name") ? "" : jsonObject.getString("party_name");
                        String party_type = jsonObject.isNull("party_type") ? "" : jsonObject.getString("party_type");
                        String verse = jsonObject.isNull("verse") ? "" : jsonObject.getString("verse");
                        String date = jsonObject.isNull("date") ? "" : jsonObject.getString("date");
                        String meaning = jsonObject.isNull("meaning") ? "" : jsonObject.getString("meaning");
                        String doctrine = jsonObject.isNull("doctrine") ? "" : jsonObject.getString("doctrine");
                        String origine = jsonObject.isNull("origine") ? "" : jsonObject.getString("origine");
                        String what_bible_says = jsonObject.isNull("what_bible_says") ? "" : jsonObject.getString("what_bible_says");
                        String instigator = jsonObject.isNull("instigator") ? "" : jsonObject.getString("instigator");
                        String denomination = jsonObject.isNull("denomination") ? "" : jsonObject.getString("denomination");
                        String birth = jsonObject.isNull("birth") ? "" : jsonObject.getString("birth");
                        String key_character = jsonObject.isNull("key_character") ? "" : jsonObject.getString("key_character");
                        String doctrinal_specificity = jsonObject.isNull("doctrinal_specificity") ? "" : jsonObject.getString("doctrinal_specificity");
                        String father_or_councile = jsonObject.isNull("father_or_councile") ? "" : jsonObject.getString("father_or_councile");
                        String profil_or_dogma = jsonObject.isNull("profil_or_dogma") ? "" : jsonObject.getString("profil_or_dogma");
                        String measure_unit = jsonObject.isNull("measure_unit") ? "" : jsonObject.getString("measure_unit");
                        String equivalence = jsonObject.isNull("equivalence") ? "" : jsonObject.getString("equivalence");
                        String day = jsonObject.isNull("day") ? "" : jsonObject.getString("day");
                        String old_grec = jsonObject.isNull("old_grec") ? "" : jsonObject.getString("old_grec");
                        String latin = jsonObject.isNull("latin") ? "" : jsonObject.getString("latin");
                        String name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                        String variant = jsonObject.isNull("variant") ? "" : jsonObject.getString("variant");
                        String main_function = jsonObject.isNull("main_function") ? "" : jsonObject.getString("main_function");
                        // Building the model with the value of the JSON item
                        Annex annex = new Annex();
                        // Each field is copied one to one, and word also decides below which step
                        // keeps the row.
                        annex.setWord(word);
                        annex.setAuthor(author);
                        annex.setParty_name(party_name);
                        annex.setParty_type(party_type);
                        annex.setVerse(verse);
                        annex.setDate(date);
                        annex.setMeaning(meaning);
                        annex.setDoctrine(doctrine);
                        annex.setOrigine(origine);
                        annex.setWhat_bible_says(what_bible_says);
                        annex.setInstigator(instigator);
                        annex.setDenomination(denomination);
                        annex.setBirth(birth);
                        annex.setKey_character(key_character);
                        annex.setDoctrinal_specificity(doctrinal_specificity);
                        annex.setFather_or_councile(father_or_councile);
                        annex.setProfil_or_dogma(profil_or_dogma);
                        annex.setMeasure_unit(measure_unit);
                        annex.setEquivalence(equivalence);
                        annex.setDay(day);
                        annex.setOld_grec(old_grec);
                        annex.setLatin(latin);
                        annex.setName(name);
                        annex.setVariant(variant);
                        annex.setMain_function(main_function);
                        // Adding item into presentation data
                        if (step.equalsIgnoreCase("presentation")) {
                            // Same presentation/content split as getAlphabetFromJSON, applied row
                            // by row across all files. For files a and b, the presentation list
                            // holds a's worded rows and then b's.
                            if (!word.trim().isEmpty())
                                dataArrayList.add(annex);
                        }
                        // Adding item into content data
                        else if (step.equalsIgnoreCase("content")) {
                            if (word.trim().isEmpty())
                                dataArrayList.add(annex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AppendicesPresenter-->getAnnexDataFromJSON() : " + e.getMessage());
        }

        // Never null: an empty list comes back for an unknown step, a null file array or a failure
        // on the first file.
        return dataArrayList;
    }

}
