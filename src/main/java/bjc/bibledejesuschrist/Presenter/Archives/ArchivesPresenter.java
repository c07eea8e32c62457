/*
 * Runs the archive screen: it styles the screen from the saved settings and the app mode, loads
 * the theme or note archive list in the background, and imports, saves, shares or deletes archive
 * files. The toolbar title is the shared state that says which list is active: the themes label or
 * the notes label. Save, refresh, empty-list messages and the stored cache key all read it back,
 * so it must be set before any of them run. Background work goes through two task fields and one
 * throwaway thread that removes media-store rows after a delete. Most methods do nothing when the
 * view callback is null, and they log any exception instead of throwing it.
 */
package bjc.bibledejesuschrist.Presenter.Archives;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.BrowseFilePath;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ArchivesView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter behind ArchivesView. Almost every method checks iArchives first, so a presenter built
 * with the no-argument constructor can only parse JSON, recolour drawables and return the
 * permission request code.
 */
public class ArchivesPresenter implements ArchivesView.IPresenter{

    /**
     * View callback that this presenter drives; it also holds the current selection and the
     * recycler callback, which this class reads back rather than storing itself.
     */
    private ArchivesView.IArchives iArchives;

    /**
     * Latest load task, kept only so cancelAsynctask can cancel it; each new load overwrites this
     * reference without cancelling the earlier task.
     */
    private LoadAnyFileAsyntask anyFileAsyntask;
    /**
     * Latest save task, started either by the save button or by a file chosen in the picker;
     * overwritten on each save.
     */
    private SaveArchiveAsyntask saveArchiveAsyntask;

    /**
     * App mode string from CommonPresenter; it is only ever compared case-insensitively with
     * "sepia", which overrides the day/night colours.
     */
    private String modeValue;


    /**
     * Leaves iArchives null, so view-facing calls on this instance are skipped by their null
     * checks.
     */
    public ArchivesPresenter(){

    }

    public ArchivesPresenter(ArchivesView.IArchives iArchives){
        this.iArchives = iArchives;
    }

    @Override
    public void loadArchivesData(Context ctx){
        try {

            if (iArchives != null && ctx != null){
                iArchives.findWidgets();
                iArchives.widgetsEvents();

                modeValue = CommonPresenter.getAppMode(ctx);

                // Interim title shown while loading; changeArchiveTabsLayoutConfig replaces it
                // with the themes label at the end of this method.
                String loadingProgressLabel = ctx.getString(R.string.lb_loading_progress);
                iArchives.modifyToolbarTitleValue(loadingProgressLabel);


                int backGroundColor, fontColor, progressColor, progressColorDark, progressColorDayNight;

                Setting appSetting = new SettingsPresenter().getSettingSelectedData(ctx);

                // Day mode gives the toolbar colour as background, and any other mode value gives
                // white. For example, "Day" counts as day because the comparison ignores case.
                backGroundColor = appSetting.getModeDayNight().equalsIgnoreCase("day")?
                        ContextCompat.getColor(ctx, R.color.colorToolbar):Color.WHITE;


                // Progress colours come from the stored setting's colour pair unless sepia mode
                // replaces them below.
                progressColor = appSetting.getColor();
                progressColorDark = appSetting.getColorDark();
                progressColorDayNight = appSetting.getModeDayNight().equalsIgnoreCase("day")?
                        ContextCompat.getColor(ctx, R.color.colorToolbar):Color.WHITE;

                modeValue = CommonPresenter.getAppMode(ctx);

                // Sepia wins over day/night: it replaces the background, both progress colours and
                // the day/night progress colour, whatever getModeDayNight returned.
                if (modeValue.equalsIgnoreCase("sepia")){
                    backGroundColor = ContextCompat.getColor(ctx, R.color.colorSepiaNavBar);

                    progressColor = ContextCompat.getColor(ctx, R.color.colorSepiaHeader);
                    progressColorDayNight = ContextCompat.getColor(ctx, R.color.colorSepiaNavBar);

                    progressColorDark = ContextCompat.getColor(ctx, R.color.colorSepiaHeader);
                }

                // Text colour is the toolbar colour in day mode and the on-toolbar text colour
                // otherwise. Sepia then forces the sepia nav-bar colour.
                fontColor = appSetting.getModeDayNight().equalsIgnoreCase("day")? ContextCompat.getColor(ctx, R.color.colorToolbar):ContextCompat.getColor(ctx, R.color.colorTextOnBgToolbar);

                if (modeValue.equalsIgnoreCase("sepia")){
                    fontColor = ContextCompat.getColor(ctx, R.color.colorSepiaNavBar);
                }


                // Argument order is background, progress, dark progress, font, then day/night
                // progress. Swapping two of them would silently miscolour the screen.
                iArchives.changeConfigColor(backGroundColor, progressColor, progressColorDark, fontColor, progressColorDayNight);

                // List background follows the same pattern: study background by day, black by
                // night, and the sepia background when sepia mode is on.
                int recyclerViewBackground = appSetting.getModeDayNight().equalsIgnoreCase("day")?
                        ContextCompat.getColor(ctx, R.color.colorStudyBackground):Color.BLACK;

                if (modeValue.equalsIgnoreCase("sepia")){
                    recyclerViewBackground = ContextCompat.getColor(ctx, R.color.colorSepiaBackground);
                }
                iArchives.recyclerViewBackground(recyclerViewBackground);

                // Position 0 is the themes tab, so the screen always opens on the theme archives
                // and starts loading them.
                changeArchiveTabsLayoutConfig(ctx, 0);

            }

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter->loadArchiveData() : "+e.getMessage());
        }
    }

    @Override
    public void onLoadCSVFinished(Context ctx, ArrayList<Archive> results, String loadFrom){

        if (iArchives != null){

            iArchives.hideSwipeRefreshLayout();
            iArchives.progressBarLayoutVisibility(View.GONE);
            iArchives.progressBarVisibility(View.GONE);
            iArchives.modifyToolbarTitleValue(loadFrom);

            iArchives.setArchiveSelectedData(new ArrayList<Archive>());

            if (results != null && results.size() > 0){

                // Both branches pass 1 as the second argument, so empty and non-empty results
                // reach the view the same way apart from the list itself.
                iArchives.loadArchivesData(results, 1);

            }else {
                // The progress layout is shown again with its spinner still hidden, so it acts
                // only as the holder for the "nothing found" text.
                iArchives.progressBarLayoutVisibility(View.VISIBLE);

                iArchives.loadArchivesData(new ArrayList<Archive>(), 1);

                // The themes label picks the theme message and any other label picks the note
                // message. ctx and loadFrom must be non-null here, because this method has no try
                // block.
                String noArchiveFinded = (!loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives)))?ctx.getString(R.string.lb_no_note_archive_finded):ctx.getString(R.string.lb_no_theme_archive_finded);

                iArchives.modifyProgressBarTextValue(noArchiveFinded);

            }

            // Cache key follows the label: the themes label gives KEY_ARCHIVES_DATA, and anything
            // else gives KEY_ARCHIVES_NOTE_DATA. A null list is stored as "".
            // getArchivesFromJsonData can only read this back if each Archive's toString yields a
            // JSON object with fileName and fileAbsolutePath.
            CommonPresenter.saveDataInSharePreferences(ctx, (loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives)))?"KEY_ARCHIVES_DATA":"KEY_ARCHIVES_NOTE_DATA", (results == null)?"":results.toString());

        }//if (iArchives != null)

    }//onLoadCSVFinished

    @Override
    public void refreshArchivesData(Context ctx){

       try {

           if (iArchives != null){

                   String loadFrom = iArchives.getToolbarTitleValue();

                   iArchives.modifyToolbarTitleValue(loadFrom);

                   iArchives.showSwipeRefreshLayout();

                   loadArchivesInRecyclerView(ctx, null);

           }

       }catch (Exception e){
           Log.e("TAG_ERROR","ArchivesPresenter->refreshArchivesData() : "+e.getMessage());
       }

    }//refreshArchivesData

    @Override
    public void setArchiveSelectedData(ArrayList<Archive> data){
        try {

            if (iArchives != null){

                iArchives.setArchiveSelectedData(data);

            }//if (iArchives != null)

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter-->setArchiveSelectedData() : "+e.getMessage());
        }
    }

    @Override
    public void notifyTotalItemIsChanged(Context ctx, ArrayList<Archive> data){

        try {

            if (iArchives != null){

                iArchives.fabLayoutContainerVisibility(View.GONE);

                if (data == null || data.size() == 0){
                    iArchives.progressBarLayoutVisibility(View.VISIBLE);
                    iArchives.progressBarVisibility(View.GONE);

                    String noArchiveFinded = (iArchives.getToolbarTitleValue().equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives)))?ctx.getString(R.string.lb_no_theme_archive_finded):ctx.getString(R.string.lb_no_note_archive_finded);

                    iArchives.modifyProgressBarTextValue(noArchiveFinded);

                }

            }//if (iArchives != null)

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter-->notifyTotalItemIsChanged() : "+e.getMessage());
        }

    }//notifyTotalItemIsChanged

    @Override
    public void onSaveArchiveFinished(Context ctx, ArrayList<String> results){
        try {

            if (ctx != null && iArchives != null){

                View view = CommonPresenter.getViewInTermsOfContext(ctx);

                if (iArchives != null && results != null){

                    iArchives.progressBarLayoutVisibility(View.GONE);
                    iArchives.progressBarVisibility(View.GONE);

                    if (results.size() > 0){

                        iArchives.getToolbarTitleValue();
                        String message = ctx.getString(R.string.lb_save_success);
                        // Only the first path decides the wording. If it contains neither prefix,
                        // the generic success text stays. The "{S}" placeholder becomes "s" for
                        // two or more paths and "" for one; for example, three saved notes give
                        // the note message with "s".
                        if (results.get(0).indexOf("bjc_theme_") >= 0){
                            message =  ctx.getResources().getString(R.string.lb_theme_data_add_with_success).replace("{S}", results.size()>1?"s":"");
                        }else if (results.get(0).indexOf("bjc_note_") >= 0){
                            message =  ctx.getResources().getString(R.string.lb_note_data_add_with_success).replace("{S}", results.size()>1?"s":"");
                        }

                        CommonPresenter.showMessageSnackBar(view, message);

                        ArchivesView.IArchivesRecycler iArchivesRecycler = iArchives.getIArchivesRecycler();

                        if (iArchivesRecycler != null){
                            iArchivesRecycler.notifyArchiveSelectedHasBeenSaved(results);
                        }

                    }else {
                        CommonPresenter.showMessageSnackBar(view, ctx.getResources().getString(R.string.lb_error_file_no_conform));
                    }

                }else {
                    CommonPresenter.showMessageSnackBar(view, ctx.getResources().getString(R.string.lb_impossible_to_read_file));
                }

            }

    }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter->onSaveArchiveFinished() : "+e.getMessage());
        }
    }

    @Override
    public void cancelAsynctask(){
        try {

            if (this.anyFileAsyntask != null){
                this.anyFileAsyntask.cancel(true);
            }

            if (this.saveArchiveAsyntask != null){
                this.saveArchiveAsyntask.cancel(true);
            }

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter->cancelAsyntask() : "+e.getMessage());
        }
    }

    @Override
    public void retrieveUserAction(View view){

        try {

            if (iArchives != null && view != null){

                Context ctx = view.getContext();
                CommonPresenter.getActivityFromContext(ctx);
                ArrayList<Archive> data = iArchives.getArchiveSelectedData();

                switch (view.getId()){
                    case R.id.toolbar_arrow_left:{
                        // Background tasks are cancelled before the screen closes, so they do not
                        // keep working for a screen that is gone.
                        cancelAsynctask();

                        iArchives.closeActivity();
                    }//case R.id.toolbar_arrow_left:
                    break;

                    case R.id.toolbar_right:{

                        // With storage permission the file picker opens at once. Otherwise the
                        // request is made, and a grant is handled in retrieveUserPermissionAction,
                        // which then opens the picker.
                        if (CommonPresenter.isUserHasPermissionToReadOrWriteFile(ctx)){
                            iArchives.selectFileFromDevice();
                        }else {
                            iArchives.askPermissionToSaveFile();
                        }

                    }
                    break;

                    case R.id.fab_archive_save:{
                            // Collects the path of every selected archive. Unlike the share and
                            // delete cases, data is not null-checked here, so a null selection
                            // ends in the outer catch.
                            ArrayList<String> filesAbsolutePath = new ArrayList<>();


                            for (int i = 0; i < data.size(); i++){
                                filesAbsolutePath.add(data.get(i).getFileAbsolutePath());
                            }

                            String loadFrom = iArchives.getToolbarTitleValue();
                            String themeOrNoteValue = null;

                            // The prefix comes from the active list's label. A title matching
                            // neither label leaves it null, and then no save starts.
                            if (loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives))){
                                themeOrNoteValue = "bjc_theme_";
                            }else if (loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_notes_archives))){
                                themeOrNoteValue = "bjc_note_";
                            }

                            if (themeOrNoteValue != null){
                                // A fresh task is needed for each save; the field keeps only the
                                // newest one for cancelAsynctask.
                                saveArchiveAsyntask = new SaveArchiveAsyntask();
                                saveArchiveAsyntask.initialize(ctx, filesAbsolutePath, iArchives, themeOrNoteValue);
                                saveArchiveAsyntask.execute();
                            }

                    }
                    break;

                    case R.id.fab_archive_share:{
                        // Sharing works on exactly one item. With two or more selected, the click
                        // is ignored.
                        if (data != null && data.size() == 1){
                            CommonPresenter.shareFile(ctx, data.get(0));
                        }
                    }
                    break;

                    case R.id.fab_archive_delete:{
                        // Deletion is never immediate; it first waits for confirmation in a
                        // snackbar.
                        if (data != null && data.size() > 0){

                            snackBarConfirmBeforeDeleting(ctx, data);
                        }
                    }
                    break;

                }//switch (view.getId()){
            }//if (iArchives != null && view != null){
        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter-->retrieveUserAction() : "+e.getMessage());
        }
    }//retrieveUserAction


    /**
     * Shows a long snackbar whose action deletes the selection. Files are removed only if the user
     * taps the action before the snackbar goes. The wording picks one of two fixed phrases,
     * depending on whether more than one file is selected.
     */
    private void snackBarConfirmBeforeDeleting(Context ctx, ArrayList<Archive> data){
        try {

            if (ctx != null && data != null && data.size() > 0){

                String isForThemeOrNoteFile = (data.size()>1)?"ces fichiers":"ce fichier";

                String confirm = ctx.getString(R.string.lb_confirm_delete_theme_or_note).replace("{THEME_OR_NOTE}", isForThemeOrNoteFile);

                View view = CommonPresenter.getViewInTermsOfContext(ctx);

                Snackbar snackbar = Snackbar.make(view, confirm, Snackbar.LENGTH_LONG)
                        .setAction("OUI", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // data is captured by the listener, so the list contents at tap
                                // time are used. A file that is missing or fails to delete is
                                // skipped, and the recycler is not told about it.
                                for (int i = 0 ; i < data.size(); i++){
                                    Archive item = data.get(i);

                                    File file = new File(item.getFileAbsolutePath());

                                    if (file.exists()){

                                        if (!file.delete()){
                                            continue;
                                        }

                                        // Each deleted file gets its own one-element list, so the
                                        // recycler is notified file by file, and only for files
                                        // that were actually removed.
                                        ArrayList<String> selectedFileAbsolutePath = new ArrayList<>();
                                        selectedFileAbsolutePath.add(data.get(i).getFileAbsolutePath());

                                        ArchivesView.IArchivesRecycler iArchivesRecycler = iArchives.getIArchivesRecycler();

                                        if (iArchivesRecycler != null){
                                            iArchivesRecycler.notifyArchiveSelectedHasBeenDeleted(selectedFileAbsolutePath);
                                        }

                                        // "csv" matches none of the video, audio or image
                                        // prefixes, so deleteFile takes its general media-store
                                        // branch.
                                        deleteFile(ctx, file, "csv");

                                    }//if (file.exists())
                                }
                            }
                        });

                // The action colour is resolved through the activity found from the snackbar's
                // anchor view, not from ctx.
                snackbar.setActionTextColor(ContextCompat.getColor(CommonPresenter.getActivityFromView(view), R.color.colorTextOnBgToolbar));

                snackbar.show();

            }

        }catch (Exception e){
            Log.e("TAG_ERROR", "CommonPresenter-->showMessageSnackBar() : "+e.getMessage());
        }
    }

    @Override
    public void retrieveUserPermissionAction(Context ctx, int requestCode, int[] grantResults){

        View view = CommonPresenter.getViewInTermsOfContext(ctx);

        switch (requestCode){
            case CommonPresenter.PERMISSION_TO_SAVE_FILE: {

                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {

                    iArchives.selectFileFromDevice();

                } else {

                    CommonPresenter.showMessageSnackBar(view, ctx.getResources().getString(R.string.lb_storage_file_require));

                }

            }
            break;
        }//switch (requestCode)

    }//retrieveUserPermissionAction

    @Override
    public void saveArchivesDataInSharePreferences(Context ctx, ArrayList<Archive> data, String loadFrom){

        if (ctx != null && data != null){

            try {

                String stringBuffer = (data == null || data.size() == 0)?"":(data.size() > 0)?data.toString():"";

                if (loadFrom == null){
                    String loadFromTmp = iArchives.getToolbarTitleValue();
                    loadFrom = (loadFromTmp.equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives)))?"bjc_theme_":"bjc_note_";
                }

                // Only "bjc_theme_" selects the theme key; any other prefix, including an
                // unexpected one, writes the note key.
                CommonPresenter.saveDataInSharePreferences(ctx, (loadFrom.equalsIgnoreCase("bjc_theme_"))?"KEY_ARCHIVES_DATA":"KEY_ARCHIVES_NOTE_DATA", stringBuffer);

            }catch (Exception e){
                Log.e("TAG_ERROR","ArchivesPresenter->saveArchivesDataInSharePreferences() : "+e.getMessage());
            }

        }//if (ctx != null && data != null)

    }

    @Override
    public int getPermissionToBrowseArchive(){
        return CommonPresenter.PERMISSION_TO_BROWSE_ARCHIVE;
    }

    @Override
    public void retrieveOnActivityResult(Context ctx ,int requestCode, int resultCode, Intent data){

        try {

            if (ctx != null && iArchives != null){

                if (requestCode == getPermissionToBrowseArchive()){

                    if (resultCode == Activity.RESULT_OK) {

                        // data must be non-null here; a null Intent throws and the exception is
                        // logged by the catch below.
                        String path = BrowseFilePath.getPath(ctx, data.getData());

                        if (path != null){

                            ArrayList<String> filesAbsolutePath = new ArrayList<>();
                            filesAbsolutePath.add(path);
                            String loadFrom = iArchives.getToolbarTitleValue();
                            String themeOrNoteValue = null;

                            if (loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_themes_archives))){
                                themeOrNoteValue = "bjc_theme_";
                            }else if (loadFrom.equalsIgnoreCase(ctx.getString(R.string.lb_notes_archives))){
                                themeOrNoteValue = "bjc_note_";
                            }

                            if (themeOrNoteValue != null){
                                saveArchiveAsyntask = new SaveArchiveAsyntask();
                                saveArchiveAsyntask.initialize(ctx, filesAbsolutePath, iArchives, themeOrNoteValue);
                                saveArchiveAsyntask.execute();
                            }

                        }else{
                            // A Uri that BrowseFilePath cannot turn into a path produces the
                            // unreadable-file message, and nothing is saved.
                            CommonPresenter.showMessageSnackBar(ctx, ctx.getString(R.string.lb_impossible_to_read_file), false);
                        }

                    }

                }//if (requestCode == getPermissionToBrowseArchive())

            }//if (ctx != null && iArchives != null)

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter->retrieveOnActivityResult() : "+e.getMessage());
        }

    }//retrieveOnActivityResult


    @Override
    public Context getActivityFromView(View view) {

        if (view != null){
            try {
                return CommonPresenter.getActivityFromView(view);
            }catch (Exception e){
                Log.e("TAG_ERROR","ArchivesPresenter->getActivityFromView() : "+e.getMessage());
            }
        }
        return null;
    }//getActivityFromView

    @Override
    public Drawable changeDrawableColor(Context ctx, int drawableId, int color){
        return CommonPresenter.changeDrawableColor(ctx, drawableId, color);
    }

    @Override
    public void changeFloatingActionButton(Context ctx, FloatingActionButton floatingActionButton, int backgroundColor, int fontColor, int iconColor){
        if (ctx != null && floatingActionButton != null){

            try {
                CommonPresenter.changeFloatingActionButton(ctx, floatingActionButton, backgroundColor, fontColor, iconColor);
            }catch (Exception e){
                Log.e("TAG_ERROR","ArchivesPresenter->changeFloatingActionButton() : "+e.getMessage());
            }

        }//if (ctx != null && floatingActionButton != null){
    }

    @Override
    public void setIArchivesRecycler(ArchivesView.IArchivesRecycler iArchivesRecycler){
        try {

            if (iArchives != null){
                iArchives.setIArchivesRecycler(iArchivesRecycler);
            }

        }catch (Exception e){
            Log.e("TAG_ERROR","ArchivesPresenter->setIArchivesRecycler() : "+e.getMessage());
        }

    }

    @Override
    public void changeArchiveTabsLayoutConfig(Context ctx, int position){
        try {

            if (iArchives != null && ctx != null){

                // The label is passed on explicitly, so the load does not depend on reading the
                // title back.
                String loadFrom = (position == 0)?ctx.getString(R.string.lb_themes_archives):ctx.getString(R.string.lb_notes_archives);

                iArchives.modifyToolbarTitleValue(loadFrom);

                Setting appSetting = new SettingsPresenter().getSettingSelectedData(ctx);
                // Only day mode counts as day; night and any other value, sepia included, pass
                // false to the tab styling.
                boolean isDayMode = appSetting.getModeDayNight().equalsIgnoreCase("day");
                iArchives.changeArchiveTabsLayoutConfig(isDayMode, position);

                loadArchivesInRecyclerView(ctx, loadFrom);

            }

        }catch (Exception e){
            Log.e("TAG_ERROR","StudyPresenter-->changeArchiveTabsLayoutConfig() : "+e.getMessage());
        }
    }//changeArchiveTabsLayoutConfig


    /**
     * Starts a background load for one list. It shows the spinner and its layout and clears any
     * earlier "nothing found" text. A null loadFrom means "use the current title", which is how
     * refreshArchivesData reloads.
     */
    private void loadArchivesInRecyclerView(Context ctx, String loadFrom){

        try {

            if (iArchives != null && ctx != null){

                iArchives.progressBarLayoutVisibility(View.VISIBLE);
                iArchives.progressBarVisibility(View.VISIBLE);
                iArchives.modifyProgressBarTextValue("");

                if (loadFrom == null){
                    loadFrom = iArchives.getToolbarTitleValue();
                }

                // A new task object is made each time, and the previous one is not cancelled here,
                // so two loads can overlap if tabs switch quickly.
                anyFileAsyntask = new LoadAnyFileAsyntask();
                anyFileAsyntask.initialize(ctx, iArchives, loadFrom);
                anyFileAsyntask.execute();

            }

        }catch (Exception e){
            Log.e("TAG_ERROR", "StudyPresenter-->loadAnyFileAsyntask() : "+e.getMessage());
        }

    }//loadArchivesInRecyclerView

    @Override
    public ArrayList<Archive> getArchivesFromJsonData(String jsonFormat){

        ArrayList<Archive> archives = new ArrayList<>();

        if (jsonFormat != null && !jsonFormat.isEmpty()){

            try {

                JSONArray jsonarray = new JSONArray(jsonFormat.trim());

                if (jsonarray.length() > 0){

                    for (int i = 0; i < jsonarray.length(); i++){

                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                        String fileName = jsonObject.getString("fileName");
                        String fileAbsolutePath = jsonObject.getString("fileAbsolutePath");

                        Archive archive = new Archive(fileName, fileAbsolutePath);
                        archives.add(archive);
                    }

                }//if (jsonarray.length() > 0)

            } catch (JSONException e) {
                Log.e("TAG_ERROR","StudyPresenter-->getArchivesFromJsonData() : "+e.getMessage());
            }

        }//if (jsonFormat != null && !jsonFormat.isEmpty())

        return archives;
    }//getArchivesFromJsonData


    /**
     * Removes the media-store row for a deleted file on a separate thread, keeping the
     * content-resolver work off the calling thread. The prefix picks the table: video, audio,
     * image, or the general files table for anything else. Each branch looks up the row whose DATA
     * column equals the file's absolute path and deletes it by id.
     */
    private void deleteFile(final Context ctx, final File file, final String prefix){
        try {

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                if (prefix.equalsIgnoreCase("video")){

                    String[] projection = { MediaStore.Video.Media._ID };

                    ContentResolver cr = ctx.getContentResolver();

                    String where = MediaStore.Video.Media.DATA + " = ?";
                    String[] selectionArgs = new String[] { file.getAbsolutePath() };

                    // moveToFirst means at most one matching row, the first, is deleted, even if
                    // several rows share the path.
                    Cursor c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);

                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                        );

                        ctx.getContentResolver().delete(fileUri, null, null);


                    }

                    c.close();

                }
                else   if (prefix.equalsIgnoreCase("audio")){

                    String[] projection = { MediaStore.Audio.Media._ID };

                    ContentResolver cr = ctx.getContentResolver();

                    String where = MediaStore.Audio.Media.DATA + " = ?";
                    String[] selectionArgs = new String[] { file.getAbsolutePath() };

                    Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);

                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                id
                        );

                        ctx.getContentResolver().delete(fileUri, null, null);


                    }

                    c.close();

                }

                else if (prefix.equalsIgnoreCase("image")){

                    String[] projection = { MediaStore.Images.Media._ID };

                    ContentResolver cr = ctx.getContentResolver();

                    String where = MediaStore.Images.Media.DATA + " = ?";
                    String[] selectionArgs = new String[] { file.getAbsolutePath() };

                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);

                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                        );

                        ctx.getContentResolver().delete(fileUri, null, null);


                    }

                    c.close();

                }

            else {

                    String[] projection = { MediaStore.Files.FileColumns._ID };

                    ContentResolver cr = ctx.getContentResolver();

                    String where = MediaStore.Files.FileColumns.DATA + " = ?";
                    String[] selectionArgs = new String[] { file.getAbsolutePath() };

                    // The general branch checks the external volume first and then the internal
                    // one, so a row registered on either volume is removed.
                    Uri srcUri= MediaStore.Files.getContentUri("external");
                    Cursor c = null;
                    try {
                    c = cr.query(srcUri, projection, where, selectionArgs, null);

                    if (c != null && c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Files.getContentUri("external"),
                                id
                        );

                        ctx.getContentResolver().delete(fileUri, null, null);
                    }

                    // The first cursor is closed and cleared before the second query. If that
                    // query throws, finally then does not close the first cursor a second time.
                    if (c != null){
                        c.close();
                        c = null;
                    }

                    srcUri= MediaStore.Files.getContentUri("internal");
                    c = cr.query(srcUri, projection, where, selectionArgs, null);

                    if (c != null && c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        Uri fileUri = ContentUris.withAppendedId(
                                MediaStore.Files.getContentUri("internal"),
                                id
                        );

                        ctx.getContentResolver().delete(fileUri, null, null);
                    }
                    }catch (Exception e){
                        Log.e("TAG_ERROR","ArchivesPresenter->deleteFile() : "+e.getMessage());
                    }finally {
                        if (c != null){
                            c.close();
                        }
                    }
                }

                }
            });
            // The thread is started, not joined, so this method returns at once and the
            // media-store outcome is never reported back.
            t.start();
        }catch (Exception e){
            // Catches only failures in creating or starting the thread; errors inside run() are
            // handled there or end the thread.
            Log.e("TAG_ERROR","ArchivesPresenter->deleteFile() : "+e.getMessage());
        }
    }

}
