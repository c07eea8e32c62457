/*
 * Builds the zoomed view of one appendix. loadZoomAppendicesData first has the view bind its
 * widgets and listeners, then reads the selected settings to choose day or night mode. It rebuilds
 * an Appendice from a JSON string in the launching Intent, loads that appendix's HTML file into
 * the view and pushes four colours to it. The view keeps the Appendice so that a later tap on the
 * share button, routed through retrieveUserAction, can fetch it back and share it. Failures in
 * every method that has a try block are logged under TAG_ERROR and swallowed, so none reach the
 * caller.
 */
package bjc.bibledejesuschrist.Presenter.ZoomAppendice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ZoomAppendicesView;

import org.json.JSONObject;

public class ZoomAppendicePresenter implements ZoomAppendicesView.IPresenter {

    /**
     * Both methods that call back into the view check this reference for null first.
     */
    private ZoomAppendicesView.IZoomAppendices iZoomAppendices;

    public ZoomAppendicePresenter(ZoomAppendicesView.IZoomAppendices iZoomAppendices) {
        this.iZoomAppendices = iZoomAppendices;
    }

    @Override
    public void loadZoomAppendicesData(Context context, Intent intent) {
        try{
            // With any null argument the method does nothing, and the view's widgets stay unbound.
            if(context != null && intent != null && iZoomAppendices != null){
                // Références Widgets
                this.iZoomAppendices.findWidgets();
                // Evènements Widgets
                this.iZoomAppendices.widgetsEvents();

                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                // The comparison ignores case, so "Day" or "DAY" also selects day mode; any other
                // value means night mode.
                boolean isDayMode = setting.getModeDayNight().equalsIgnoreCase("day");

                String stringJsonAppendice = intent.getStringExtra("KEY_APPENDICE_TO_STRING");

                Appendice appendice = getAppendiceFromJson(stringJsonAppendice);

                // If the extra was missing or could not be parsed, appendice is null here; the
                // exception that follows is caught below, and neither the web view nor the colours
                // get set.
                this.iZoomAppendices.loadWebViewImageZoom(appendice.getFilenameForHtml(), isDayMode);
                this.iZoomAppendices.saveAppendiceToShare(appendice);

                // CHANGE COULEUR
                int colorIcon = (isDayMode) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                int colorBckg = setting.getColor();
                int colorStatus = setting.getColorDark();
                int colorTitle = (isDayMode) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;

                // Icon and title follow one rule: the toolbar colour in day mode and white at
                // night. Background and status-bar colours come straight from the stored setting.
                this.iZoomAppendices.changeConfigColor(colorIcon, colorBckg, colorStatus, colorTitle);
            }
        } catch(Exception e){
            Log.i("TAG_ERROR", "ZoomAppendicePresenter-->loadZoomAppendicesData() : " +e.getMessage());
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int idDrawable, int newColor) {
        return CommonPresenter.changeDrawableColor(context, idDrawable, newColor);
    }

    @Override
    public void retrieveUserAction(View view) {
        try{
            if(view != null && iZoomAppendices != null){
                switch (view.getId()){
                    case R.id.fab_zoom_close : {
                        this.iZoomAppendices.closeActivity();
                        break;
                    }
                    case R.id.fab_zoom_share : {
                        Appendice appendice = this.iZoomAppendices.retrieveAppendiceToShare();
                        CommonPresenter.shareImageFromRessource(CommonPresenter.getActivityFromView(view), appendice);
                        break;
                    }
                }
            }
        } catch(Exception e){
            Log.i("TAG_ERROR", "ZoomAppendicePresenter-->retrieveUserAction() : " +e.getMessage());
        }
    }

    @Override
    public void changeFloatingActionButton(Context context, FloatingActionButton floatingActionButton, int colorIcon, int circleColor, int strokeColor) {
        CommonPresenter.changeFloatingActionButton(context, floatingActionButton, colorIcon, circleColor, strokeColor);
    }

    // ==========
    // PRIVATE
    // ==========
    private Appendice getAppendiceFromJson(String stringJsonAppendice){
        Appendice appendice = null;
        try{

            // Null, empty or whitespace-only input skips parsing, and the method returns null.
            if(stringJsonAppendice != null && !stringJsonAppendice.trim().isEmpty()){
                JSONObject appendiceJSON = new JSONObject(stringJsonAppendice);
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case falls back to the default shown.
                String title = appendiceJSON.isNull("title") ? "" : appendiceJSON.getString("title");
                String filename = appendiceJSON.isNull("filename") ? "" : appendiceJSON.getString("filename");
                int imageView = appendiceJSON.isNull("imageView") ? 0 : appendiceJSON.getInt("imageView");
                // Width and height are read as strings and then parsed, so a JSON number 12.5 and
                // a string "12.5" both give 12.5f. Non-numeric text throws, and the whole method
                // returns null.
                float width = appendiceJSON.isNull("width") ? 0 : Float.parseFloat(appendiceJSON.getString("width"));
                float height = appendiceJSON.isNull("height") ? 0 : Float.parseFloat(appendiceJSON.getString("height"));
                String filenameForHtml = appendiceJSON.isNull("filenameForHtml") ? "" : appendiceJSON.getString("filenameForHtml");

                appendice = new Appendice(title, filename, imageView, width, height, filenameForHtml);
            }
        } catch(Exception e){
            // Any parse error ends here with appendice still null, so callers receive null rather
            // than a partly filled object.
            Log.i("TAG_ERROR", "ZoomAppendicePresenter-->getAppendiceFromJson() : " +e.getMessage());
        }
        return appendice;
    }

}
