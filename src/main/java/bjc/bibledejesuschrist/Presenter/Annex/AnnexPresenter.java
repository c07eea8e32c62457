/*
 * Drives the annex screen of an MVP setup. loadAnnexData prepares the view, picks toolbar, status
 * bar, progress bar and list colours from the saved settings and the app mode, then starts a
 * LoadAnnexAsyntask. That task reports back through onLoadAnnexFinished or onLoadAnnexFailed on a
 * fresh presenter, passing the view in as an argument. onAnnexItemSelected turns a tapped item
 * into one HTML table, chosen by matching the toolbar title against string resources, and asks the
 * view to open the comments activity. retrieveUserAction handles the toolbar back and info
 * buttons, and most methods catch and log any exception under "TAG_ERROR" instead of letting it
 * escape.
 */
package bjc.bibledejesuschrist.Presenter.Annex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AnnexView;

import java.util.ArrayList;
import java.util.Hashtable;

// The presenter between the view and model package : MVP pattern
public class AnnexPresenter implements AnnexView.IPresenter{
    /**
     * View callback given to the constructor. The methods that use the field do nothing when it is
     * null, but the two load callbacks use their own iAnnex argument instead.
     */
    private AnnexView.IAnnex iAnnex;
    /**
     * Task started by the latest loadAnnexData call, kept so cancelAsyntask can stop it; it stays
     * null until a load has been started.
     */
    private LoadAnnexAsyntask annexAsyntask;
    /**
     * App mode read in loadAnnexData; only a case-insensitive match with "sepia" changes anything.
     */
    private String modeValue;

    public AnnexPresenter(AnnexView.IAnnex iAnnex) {
        this.iAnnex = iAnnex;
    }

    /**
     * Sets up the view, shows the loader with a "downloading" title and hides the annexes button,
     * applies the colours, then starts the background load; the loader stays visible until one of
     * the task callbacks runs.
     */
    @Override
    public void loadAnnexData(Context context, Intent intent) {
        try {
            // If the view, context or intent is null, nothing happens: no loader is shown and no
            // task is started.
            if (iAnnex != null && context != null && intent != null){
                // Find widgets and disable the display of the default title on toolbar
                iAnnex.findWidgets();
                iAnnex.widgetsEvents();
                iAnnex.hideDefaultTitleOnToolBar();

                // Display progress loader
                iAnnex.progressBarVisibility(View.VISIBLE);

                // Hide the annexes menu button, in whom the user click in order to retrieve the available annexes for him/her.
                iAnnex.annexesButtonVisibility(View.GONE);

                // Show the title down progressbar
                iAnnex.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));// Change the toolbar title
                // Set the color for progressbar and statusbar navigation and the toolbar
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                // The four bar colours start from the day/night setting. In day mode the toolbar
                // and dark navigation bar both use the colorToolbar resource, otherwise white; the
                // navigation bar and its dark shade always come from the saved setting colours.
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                int color, colorNavBar, colorToolBar, colorDark, colorNavBarDark;
                color = Color.WHITE;
                colorToolBar = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context,
                        R.color.colorToolbar) : color;
                colorNavBar = setting.getColor();
                colorDark = setting.getColorDark();
                colorNavBarDark = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context,
                        R.color.colorToolbar) : color;
                // Sepia is checked after day/night, so in sepia mode all four bar colours are
                // replaced by the sepia navbar and header resources whatever the day/night value.
                modeValue = CommonPresenter.getAppMode(context);
                if (modeValue.equalsIgnoreCase("sepia")){
                    colorToolBar = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    colorNavBarDark = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    colorNavBar = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    colorDark = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }

                // Progress bar colour: sepia navbar colour in sepia mode; otherwise colorToolbar
                // by day and colorTextOnBgToolbar by night.
                int colorToolbarText = setting.getModeDayNight().equalsIgnoreCase("day") ?
                        ContextCompat.getColor(context, R.color.colorToolbar) : ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);
                color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaNavBar) : colorToolbarText;
                iAnnex.progressBarColor(color);
                iAnnex.changeConfigColor(colorToolBar, colorNavBar, colorDark, colorNavBarDark);

                // Set the recyclerview background
                color = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : Color.BLACK;
                int colorBg = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaBackground) : color;
                iAnnex.recyclerViewBackground(colorBg);

                // Load the appendices data
                annexAsyntask = new LoadAnnexAsyntask();
                // initialize must come before execute, because doInBackground reads the intent and
                // context stored by it.
                annexAsyntask.initialize(context, intent, iAnnex);
                // Runs asynchronously; the result comes back on the main thread through the task's
                // onPostExecute.
                annexAsyntask.execute();
            }
        }catch(Exception e){
            // An exception here, such as a null setting, is only logged; if it happens after the
            // loader was shown, the loader stays visible.
            Log.e("TAG_ERROR", "AnnexPresenter-->loadAnnexData() : " + e.getMessage());
        }
    }

    /**
     * Called by the task with the view it was given, so it works on a presenter built without any
     * earlier setup. A null map leaves the loader running.
     */
    @Override
    public void onLoadAnnexFinished(Context context, String titleToolbar, Hashtable<String, ArrayList<Annex>> annexHashtable, AnnexView.IAnnex iAnnex) {
        if (context != null && annexHashtable != null && iAnnex != null){
            try{
                iAnnex.progressBarVisibility(View.GONE);  // Stop the loader
                iAnnex.annexesButtonVisibility(View.VISIBLE); // Show the annexes menu button
                iAnnex.modifyTitleValue(titleToolbar); // Change toolbar title

                // The presentation rows are stored in the view so the info button can show them
                // later in retrieveUserAction.
                ArrayList<Annex> presentationData = annexHashtable.get("presentation");
                if (presentationData != null && presentationData.size() > 0){
                    iAnnex.savePresentationData(presentationData);
                    // Even with presentation rows, the info button is hidden for the measure-unit
                    // and changes annexes; in other cases with rows, its visibility is left as the
                    // view set it.
                    if (titleToolbar != null){
                        if (titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_unit))
                                || titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_changes))){
                            iAnnex.infosButtonVisibility(View.INVISIBLE);
                        }
                    }
                }else{
                    iAnnex.infosButtonVisibility(View.INVISIBLE);
                }

                // The list is filled only when content is present; an empty or missing list leaves
                // it as it was, with no error message.
                ArrayList<Annex> annexResult = annexHashtable.get("content");
                if (annexResult != null && annexResult.size() > 0){
                    iAnnex.loadAnnexData(annexResult, 1);
                }
            }catch(Exception e){
                Log.e("TAG_ERROR", "AnnexPresenter-->onLoadAnnexFinished() : " + e.getMessage());
            }
        }
    }

    /**
     * Stops the loader, restores the annexes button, hides the info button since no presentation
     * data exists, and shows an error snackbar on the view found from the context.
     */
    @Override
    public void onLoadAnnexFailed(Context context, AnnexView.IAnnex iAnnex) {
        if (context != null && iAnnex != null){
            try{
                iAnnex.progressBarVisibility(View.GONE);
                iAnnex.annexesButtonVisibility(View.VISIBLE);
                iAnnex.infosButtonVisibility(View.INVISIBLE);
                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context),
                        context.getResources().getString(R.string.lb_error_during_data_load));
            }catch(Exception e){
                Log.e("TAG_ERROR", "AnnexPresenter-->onLoadAnnexFailed() : " + e.getMessage());
            }
        }
    }

    /**
     * Plain delegation to CommonPresenter, with no null checks or exception handling here.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int colorId) {
        return CommonPresenter.changeDrawableColor(context, drawableId, colorId);
    }

    /**
     * Plain delegation to CommonPresenter, with no null checks or exception handling here.
     */
    @Override
    public void buildTextViewToHtmlData(TextView textView, String value) {
        CommonPresenter.buildTextViewToHtmlData(textView, value);
    }

    /**
     * cancel(true) also asks for the worker thread to be interrupted; a cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so neither load callback fires afterwards.
     */
    @Override
    public void cancelAsyntask() {
        try{
            if (annexAsyntask != null){
                annexAsyntask.cancel(true);
            }
        }catch(Exception e){
            Log.e("TAG_ERROR", "AnnexPresenter-->cancelAsyntask() : " + e.getMessage());
        }
    }

    /**
     * Picks the table layout by comparing the current toolbar title, case-insensitively, with each
     * appendix title resource in turn. Each matching branch sets columnName as the comments title
     * and adds exactly one HTML table to data; an "s" in also_plural or plural turns a column
     * label plural.
     */
    @Override
    public void onAnnexItemSelected(Context context, Annex annex) {
        try{
            if (iAnnex != null && context != null && annex != null){
                // Retrieve the data corresponding to the selected item in order to display them in the comments activity
                String fragment = "", columnName, columnValue, plural = "", also_plural = "";
                String [] columnsName;
                ArrayList<String> data = new ArrayList<>();
                String titleToolbar = iAnnex.retrieveToolBarTitleValue(); // Retrieve the title of toolbar

                if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_yahweh_holidays))){
                    // Two or more colons mean more than one chapter:verse reference. For example
                    // "A 1:2, B 3:4" splits into three parts, so the header becomes "Versets".
                    if (annex.getVerse().split(":").length >= 3){
                        also_plural = "s";
                    }

                    // Columns name
                    columnsName = new String[]{"Verset" + also_plural, "Date", "Signification", "Saison"};

                    // Columns value
                    columnName = annex.getParty_name();
                    // Four column names are paired with four values, and the fifth value slot is
                    // passed as null.
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getVerse(), annex.getDate(), annex.getMeaning(),
                            annex.getParty_type(), null);
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_days_of_week))){
                    // Columns name
                    columnsName = new String[]{"Jour", "Grec ancien", "Latin", "Origine mythologique"};

                    // Columns value
                    columnName = annex.getDay();
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getDay(), annex.getOld_grec(), annex.getLatin(),
                            annex.getOrigine(), null);
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_false_divinity))){
                    // An origin with a comma gives "Origines". Verses are plural with two or more
                    // colons or with any comma.
                    if (annex.getOrigine().split(",").length >= 2){
                        also_plural = "s";
                    }

                    if (annex.getVerse().split(":").length >= 3 ||
                            annex.getVerse().split(",").length >= 2){
                        plural = "s";
                    }

                    // Columns name
                    columnsName = new String[]{"Signification", "Origine" + also_plural, "Équivalent", "Fonction principale", "Verset" + plural};

                    // Columns value
                    columnName = annex.getName();
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getMeaning(), annex.getOrigine(), annex.getEquivalence(),
                            annex.getMain_function(), annex.getVerse());
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_false_doctrine))){
                    // A comma or a pipe marks several instigators or several dates.
                    if (annex.getInstigator().indexOf(",") >= 0 || annex.getInstigator().indexOf("|") >= 0){
                        also_plural = "s";
                    }

                    if (annex.getDate().indexOf(",") >= 0 || annex.getDate().indexOf("|") >= 0){
                        plural = "s";
                    }

                    // Columns name
                    columnsName = new String[]{"Instigateur" + also_plural, "Date" + plural, "Définition", "Origine", "Que dit la bible ?"};

                    // Columns value
                    columnName = annex.getDoctrine();
                    // Instigators split on both commas and pipes into separate lines, but dates
                    // split only on pipes, so a comma inside a date stays as written.
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getInstigator().replace(",", "<br />").replace("|", "<br />"),
                            annex.getDate().replace("|", "<br />"), annex.getMeaning(), annex.getOrigine(), annex.getWhat_bible_says());
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_denominations))){
                    // Also plural when the names are joined by " et "; both words of the label
                    // change, giving "Personnages clés".
                    if (annex.getKey_character().indexOf(",") >= 0 || annex.getKey_character().indexOf("|") >= 0 || annex.getKey_character().indexOf(" et ") >= 0){
                        also_plural = "s";
                    }

                    // Columns name
                    columnsName = new String[]{"Naissance", "Personnage" + also_plural + " clé" + also_plural, "Spécificité doctrinale"};

                    // Columns value
                    columnName = annex.getDenomination();
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getBirth(), annex.getKey_character().replace(",", "<br />")
                                    .replace("|", "<br />"), annex.getDoctrinal_specificity(), null, null);
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_the_councils))){
                    // Line breaks become commas, and ":," is then collapsed to ":". For example
                    // "A: <br />B" becomes "A:,B" and then "A:B"; doubled breaks in the dogma text
                    // shrink to one.
                    String father_or_councile = annex.getFather_or_councile().replace(" <br />", ",").replace(":,", ":"),
                            author = annex.getAuthor().replace(" <br />", ",").replace(":,", ":"),
                            date = annex.getDate(),
                            profil_or_dogma = annex.getProfil_or_dogma().replace("<br /><br />", "<br />");

                    // Several fathers are detected from " et " or " & " in the author text, not
                    // from commas.
                    if (author.indexOf(" et ") >= 0 || author.indexOf(" & ") >= 0){
                        also_plural = "s";
                    }

                    // Columns name
                    columnsName = new String[]{"Père" + also_plural, "Date", "Dogmes défendus"};

                    // Columns value
                    columnName = father_or_councile;
                    // The cleaned author text, not the council name, fills the "Père" column; the
                    // council name becomes the comments title.
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, author, date, profil_or_dogma, null, null);
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_fathers_church))){
                    // Columns name
                    columnsName = new String[]{"Père", "Date", "Profil"};

                    // Columns value
                    columnName = annex.getFather_or_councile().replace(" <br />", "");
                    // The title drops " <br />" entirely, while the cell turns it into commas with
                    // the same ":," clean-up as the councils branch.
                    columnValue = CommonPresenter.getAnnexDataTable(columnsName, annex.getFather_or_councile().replace(" <br />", ",")
                                    .replace(":,", ":"), annex.getDate(), annex.getProfil_or_dogma().replace("<br /><br />", "<br />"),
                            null, null);
                    data.add(columnValue);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_old_alliance))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    // The meaning cell reads "1 <unit> = <meaning> = <equivalence>". For example
                    // unit "x", meaning "y" and equivalence "z" give "1 x = y = z", and the
                    // equivalence also fills the first column.
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_jesus_time))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    // Only this branch and the changes branch collapse any "= =" in the sentence
                    // into a single "=" before it goes in the table.
                    fragment = CommonPresenter.getAnnexDataTable(columnsName,
                            annex.getEquivalence(),
                            annex.getVerse(),
                            columnValue.replace("= =", "="),
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_changes))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    // Same "= =" clean-up as the branch above.
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(),
                            columnValue.replace("= =", "="), null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_width))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_liquids))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_weight))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_solids))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else if (titleToolbar != null && titleToolbar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_unit))){
                    // Columns name
                    columnsName = new String[]{"Équivalence", "Versets", "Signification"};

                    // Columns value
                    columnName = annex.getMeasure_unit();
                    columnValue = "1 " + annex.getMeasure_unit() + " = " + annex.getMeaning() + " = "
                            + annex.getEquivalence();
                    fragment = CommonPresenter.getAnnexDataTable(columnsName, annex.getEquivalence(), annex.getVerse(), columnValue,
                            null, null);
                    data.add(fragment);
                }else{
                    // An unknown or null title leaves columnName empty and data empty, so the
                    // comments activity is not opened.
                    columnName = "";
                }

                // Open the comments activity
                if (!columnName.isEmpty() && data.size() > 0){
                    // Line breaks are turned into commas and bold tags removed for the title. "
                    // <br />" is replaced before "<br />", so its leading space goes too:
                    // "<b>A</b> <br />B" becomes "A,B".
                    iAnnex.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY",
                            columnName.replace(" <br />", ",").replace("<b>", "").replace("</b>", "").replace("<br />", ","),
                            "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", data);
                }
            }
        }catch(Exception e){
            Log.e("TAG_ERROR", "AnnexPresenter-->onAnnexItemSelected() : " + e.getMessage());
        }
    }

    /**
     * Other view ids fall through the switch and are ignored.
     */
    @Override
    public void retrieveUserAction(View view) {
        try{
            if (iAnnex != null && view != null){
                int id = view.getId();
                switch (id){
                    case R.id.toolbar_arrow_left:
                        // Close the current activity
                        iAnnex.closeActivity();
                        break;
                    case R.id.toolbar_right:
                        // Returns the rows saved by onLoadAnnexFinished; when none were saved,
                        // tapping the info button does nothing.
                        ArrayList<Annex> presentationData = iAnnex.retrievePresentationData();
                        String titleToolbar = iAnnex.retrieveToolBarTitleValue(); // Retrieve the title of toolbar
                        ArrayList<String> data = new ArrayList<>();
                        if (presentationData != null && presentationData.size() > 0){
                            // Concatenate the presentation words
                            String fragment = "";
                            for (int i = 0; i < presentationData.size(); i++){
                                // Every word, the last one included, is followed by a line break;
                                // the whole text is then wrapped in one div as the single page for
                                // the comments activity.
                                fragment += presentationData.get(i).getWord() + "<br />";
                            }

                            data.add("<div>" + fragment + "</div>");

                            // Open the comments activity
                            iAnnex.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY",
                                    titleToolbar, "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", data);
                        }
                        break;
                }
            }
        }catch(Exception e){
            Log.e("TAG_ERROR", "AnnexPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }
}
