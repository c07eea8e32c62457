/*
 * Presenter for the alphabet appendix screen, driving the view through the AlphabetView.IAlphabet
 * interface. loadAlphabetData sets up the widgets and picks status bar, toolbar and list colours
 * from the saved Setting and the app mode, with sepia overriding the day/night choices. It then
 * reads the title and JSON file name from the Intent, loads the "presentation" and "content"
 * sections through AppendicesPresenter, and picks the column headers by comparing the title with
 * the Greek alphabet label. retrieveUserAction handles the back arrow, builds a share text from
 * the list stored by saveAlphabetToShare, and opens the comments screen with the presentation
 * words as HTML. Each method that can fail catches every exception and only logs it.
 */
package bjc.bibledejesuschrist.Presenter.Alphabet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Alphabet;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AlphabetView;

import java.util.ArrayList;

public class AlphabetPresenter implements AlphabetView.IPresenter {

    /**
     * Null when the no-argument constructor is used; the methods that check it then do nothing.
     */
    private AlphabetView.IAlphabet iAlphabet;
    /**
     * Set on each loadAlphabetData call from CommonPresenter.getAppMode.
     */
    private String modeValue;

    public AlphabetPresenter() {

    }

    public AlphabetPresenter(AlphabetView.IAlphabet ial) {
        iAlphabet = ial;
    }

    @Override
    public void loadAlphabetData(Context context, Intent intent) {
        try {
            if (iAlphabet != null && context != null && intent != null) {
                iAlphabet.findWidgets();
                iAlphabet.widgetsEvents();
                iAlphabet.hideDefaultTitleOnToolBar();

                // -1 stays as the value passed to the view whenever day mode or sepia does not
                // assign a colour, e.g. status bar and toolbar in night mode without sepia.
                int statusBar_mode = -1;
                int statusBar_perso = -1;
                int statusBar_perso_dark = -1;
                int toolbar_mode = -1;

                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                if (setting.getModeDayNight().equalsIgnoreCase("day")) {
                    statusBar_mode = ContextCompat.getColor(context, R.color.colorToolbar);
                }
                statusBar_perso = setting.getColor();
                statusBar_perso_dark = setting.getColorDark();

                if (setting.getModeDayNight().equalsIgnoreCase("day")) {
                    toolbar_mode = ContextCompat.getColor(context, R.color.colorToolbar);
                }
                // Sepia is checked after day/night, so it replaces all four colours whatever the
                // day/night setting is.
                modeValue = CommonPresenter.getAppMode(context);
                if (modeValue.equalsIgnoreCase("sepia")) {
                    statusBar_mode = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    toolbar_mode = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    statusBar_perso = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    statusBar_perso_dark = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }
                iAlphabet.changeConfigColor(statusBar_mode, statusBar_perso, statusBar_perso_dark, toolbar_mode);

                int recyclerViewBackground = -1;
                // Background follows the same precedence: day gives the study colour, anything
                // else gives black, and sepia then overrides both.
                if (setting.getModeDayNight().equalsIgnoreCase("day")) {
                    recyclerViewBackground = ContextCompat.getColor(context, R.color.colorStudyBackground);
                } else {
                    recyclerViewBackground = ContextCompat.getColor(context, R.color.colorBlack);
                }
                if (modeValue.equalsIgnoreCase("sepia")) {
                    recyclerViewBackground = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                iAlphabet.recyclerViewBackground(recyclerViewBackground);


                // Title and file name come from Intent extras set by the launching screen; the
                // title is also used below to choose the headers.
                String myTitle = intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
                iAlphabet.modifyTitleValue(myTitle);
                String fileName = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");


                AppendicesPresenter appendicesPresenter = new AppendicesPresenter();

                // The presentation section is only stored when it is non-empty; otherwise the view
                // keeps whatever presentation data it already held.
                ArrayList<Alphabet> presentation = appendicesPresenter.getAlphabetFromJSON(context, fileName, "presentation");
                if (presentation != null && presentation.size() > 0) {
                    iAlphabet.savePresentationData(presentation);
                }

                ArrayList<Alphabet> content = appendicesPresenter.getAlphabetFromJSON(context, fileName, "content");
                if (content != null && content.size() > 0) {
                    iAlphabet.loadAlphabetData(content, 1);
                }

                // Matching the Greek label selects the four-column header with combined
                // upper/lower case letters and "Équivalent"; every other title gets the
                // "Lettres/Sens" header. A null title throws here, and the catch below only logs
                // it.
                if (myTitle.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_alphabet_greek))) {
                    String[] header = {"Lettres\nMaj/Min", "Noms", "Équivalent", "N°"};
                    iAlphabet.fillAlphabetHeaderData(header);
                } else {
                    String[] header = {"Lettres", "Noms", "Sens", "N°"};
                    iAlphabet.fillAlphabetHeaderData(header);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AlphabetPresenter-->loadAlphabetData() : " + e.getMessage());
        }
    }

    @Override
    public void buildTextViewToHtmlData(TextView textView, String data) {
        CommonPresenter.buildTextViewToHtmlData(textView, data);
    }

    @Override
    public void saveAlphabetToShare(ArrayList<Alphabet> list) {
        try {
            if (iAlphabet != null) {
                iAlphabet.saveAlphabetToShare(list);
                int visibility_fab = View.GONE;
                if (list != null && list.size() > 0) {
                    visibility_fab = View.VISIBLE;
                }
                iAlphabet.fabShareAlphabetVisibility(visibility_fab);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AlphabetPresenter-->saveAlphabetToShare() : " + e.getMessage());
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int iconId, int colorId) {
        return CommonPresenter.changeDrawableColor(context, iconId, colorId);
    }

    @Override
    public void retrieveUserAction(View view) {
        try {
            if (iAlphabet != null && view != null) {
                switch (view.getId()) {
                    case R.id.toolbar_arrow_left:
                        iAlphabet.closeActivity();
                        break;
                    case R.id.fab_alphabet_share:
                        // Reads back the list stored by saveAlphabetToShare, so sharing does
                        // nothing until a non-empty list has been saved.
                        ArrayList<Alphabet> list = iAlphabet.retrieveAlphabetToShare();
                        if (list != null && list.size() > 0) {
                            String toolBartitle = iAlphabet.retrieveToolBarTitleValue();
                            String message = toolBartitle;
                            for (int i = 0; i < list.size(); i++) {
                                // Entries with both upper and lower case letters use the Maj/Min,
                                // "Equivalent" layout; otherwise a non-empty single letter uses
                                // the "Sens" layout; entries with neither are left out. Each entry
                                // starts after a blank line, e.g. the title, then an empty line,
                                // then "Lettres (Maj/Min) : A  a", then the name, equivalent and
                                // number lines.
                                if ((!list.get(i).getLetter_maj().trim().isEmpty()) && (!list.get(i).getLetter_min().trim().isEmpty())) {
                                    message += "\n";
                                    message += "\n" + "Lettres (Maj/Min) : " + list.get(i).getLetter_maj() + "  " + list.get(i).getLetter_min();
                                    message += "\n" + "Noms : " + list.get(i).getName();
                                    message += "\n" + "Equivalent : " + list.get(i).getEquivalent();
                                    message += "\n" + "N° : " + list.get(i).getNumber();
                                } else if (!list.get(i).getLetter().trim().isEmpty()) {
                                    message += "\n";
                                    message += "\n" + "Lettre : " + list.get(i).getLetter();
                                    message += "\n" + "Noms : " + list.get(i).getName();
                                    message += "\n" + "Sens : " + list.get(i).getMeaning();
                                    message += "\n" + "N° : " + list.get(i).getNumber();
                                }
                            }
                            // Shares the built text through the context of the clicked view.
                            CommonPresenter.shareMessage(view.getContext(), message);
                        }
                        break;
                    case R.id.toolbar_right:
                        // Presentation words are each followed by "<br />", wrapped in one div and
                        // sent as a single-element list. With no presentation data the comments
                        // screen is not opened.
                        ArrayList<Alphabet> _presen = iAlphabet.retrievePresentationData();
                        String _title = iAlphabet.retrieveToolBarTitleValue();
                        String _webviewContent = "";
                        ArrayList<String> _webviewContent_array = new ArrayList<>();
                        if (_presen != null && _presen.size() > 0) {
                            for (int i = 0; i < _presen.size(); i++) {
                                _webviewContent += _presen.get(i).getWord() + "<br />";
                            }
                            _webviewContent_array.add("<div>" + _webviewContent + "</div>");
                            iAlphabet.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", _title,
                                    "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", _webviewContent_array);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "AlphabetPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }
}
