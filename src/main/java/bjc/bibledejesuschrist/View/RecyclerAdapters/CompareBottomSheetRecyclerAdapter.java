/*
 * Shows a list of Bible versions in a compare bottom sheet, where the user picks versions to
 * compare and can download or remove each one. Rows 0 and 1 are fixed notice and instruction rows,
 * and each row from 2 on shows the entry of versionItems at its position minus 2. Three tables
 * keyed by adapter position hold the holder bound there, the versions picked for comparison and
 * the versions with a download under way. Holder clicks update these tables and call
 * BottomSheetPresenter, which reports back through this class's callback methods, and those change
 * the row's icons and progress bar.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareBottomSheetRecyclerAdapter extends RecyclerView.Adapter<CompareBottomSheetRecyclerAdapter.MyViewHolder> implements BottomSheetView.ICompareBottomSheetAdapter {

    /**
     * Built over the ICompareBottomSheet passed in; it does the opening, downloading, deleting and
     * file checks for the rows.
     */
    private BottomSheetPresenter sheetPresenter;
    private BottomSheetView.ICompareBottomSheet iCompareBottomSheet;
    private ArrayList<Version> versionItems;
    private Context context;
    /**
     * Versions picked for comparison, keyed by adapter position (not by index in versionItems), so
     * row 2 holds versionItems.get(0).
     */
    private Hashtable<Integer, Version> selectedList;
    /**
     * Holder currently bound at each adapter position; the presenter callbacks use it to reach a
     * row's views by position and do nothing when no holder is mapped there.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Versions whose download was started from this adapter and has not yet finished or failed,
     * keyed by adapter position; a rebind uses it to keep the progress bar showing.
     */
    private Hashtable<Integer, Version> downloadSelected;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private String modeValue;

    /**
     * Holds only the most recently started progress thread; each progress callback replaces it.
     */
    private Thread threadPercentValue;

    /**
     * The adapter itself, handed to the presenter as the listener for download, unzip and delete
     * events.
     */
    private BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter;

    private int colorProgressBar;
    private int colorProgressDrawable;
    private int textColor;


    public CompareBottomSheetRecyclerAdapter(Context context, ArrayList<Version> versionItems, BottomSheetView.ICompareBottomSheet iCompareBottomSheet) {
        this.context = context;
        this.versionItems = versionItems;
        this.iCompareBottomSheet = iCompareBottomSheet;
        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();
        downloadSelected = new Hashtable<>();
        settingsPresenter = new SettingsPresenter();
        // Settings and app mode are read once here, so a later day, night or sepia change only
        // shows up in a new adapter.
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.sheetPresenter = new BottomSheetPresenter(iCompareBottomSheet);
        this.iCompareBottomSheetAdapter = this;
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reading_compare, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A recycled holder may still be mapped under its old position; the mapping is removed
        // only if it points to this holder, so another row's entry is never dropped. Without this,
        // callbacks for the old row would change this holder's views.
        if (mViewHolder.get(holder.positionItem) == holder) {
            mViewHolder.remove(holder.positionItem);
        }
        // Registered before any other work, because verifyDownloadStatus at the end of binding
        // looks the holder up in this table.
        mViewHolder.put(position, holder);
        //map the current holder position to object
        holder.positionItem = position;

        // Everything is hidden first and then shown again by the branch for this row type, so a
        // holder reused from a header row or a version row keeps nothing from its last bind.
        holder.noticeInfo.setVisibility(View.GONE);
        holder.noticeInfoLayout.setVisibility(View.GONE);
        holder.selectInfo.setVisibility(View.GONE);

        holder.linearLayout.setVisibility(View.GONE);
        holder.itemVerticalLine.setVisibility(View.VISIBLE);

        // Day gives a black drawable tint and the toolbar colour for the bar, and any other value
        // gives white and the toolbar text colour; the sepia check below runs afterwards and
        // replaces both.
        colorProgressDrawable = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
        colorProgressBar = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar) : ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);
        if (modeValue.equalsIgnoreCase("sepia")){
            colorProgressDrawable = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
            colorProgressBar = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }

        // MULTIPLY tints both the indeterminate and the determinate drawable, so the bar matches
        // the theme in either state.
        holder.itemProgressBar.getIndeterminateDrawable().setColorFilter(
                colorProgressBar, android.graphics.PorterDuff.Mode.MULTIPLY);
        holder.itemProgressBar.getProgressDrawable().setColorFilter(
                colorProgressDrawable, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Position 0 is the notice row and has no version behind it.
        if (position == 0) {
            holder.noticeInfoLayout.setVisibility(View.VISIBLE);
            holder.noticeInfo.setVisibility(View.VISIBLE);
            holder.itemVerticalLine.setVisibility(View.GONE);

            //sets the resource to change with the default background mode (day and night)
            int bgInfo = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.btn_chapter_and_verse_white :
                    R.drawable.btn_chapter_and_verse_black;

            //check the app mode (only sepia mode)
            bgInfo = modeValue.equalsIgnoreCase("sepia") ? R.drawable.btn_chapter_and_verse_sepia : bgInfo;

            //apply the background and the day and night colors
            holder.noticeInfo.setBackgroundResource(bgInfo);
            holder.noticeInfo.setTextColor(setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : Color.LTGRAY);
            // Day gives the study background and any other mode gives black; sepia, checked next,
            // overrides both text and background.
            holder.noticeInfoLayout.setBackgroundColor(setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK);

            if (modeValue.equalsIgnoreCase("sepia")) {
                //sets the colors while the theme is sepia
                holder.noticeInfo.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
                holder.noticeInfoLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
            }

        } else if (position == 1) {
            // Position 1 is the instruction row above the version list.
            holder.selectInfo.setVisibility(View.VISIBLE);
            holder.itemVerticalLine.setVisibility(View.GONE);

            //change the color resource according to the default mode (day and night)
            holder.selectInfo.setTextColor(setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : ContextCompat.getColor(context, R.color.colorDarkGray));
            holder.selectInfo.setBackgroundColor(setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK);

            if (modeValue.equalsIgnoreCase("sepia")) {
                holder.selectInfo.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
                holder.selectInfo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
            }

        } else if (position >= 2) {      //setting views to work with the new version list
            // Maps the adapter position to the data index, for example position 5 gives
            // versionItems index 3. The click handlers read this index later.
            holder.positionVersion = position - 2;
            holder.linearLayout.setVisibility(View.VISIBLE);

            //change the color resource of the vertical line according to the current mode
            holder.itemVerticalLine.setBackgroundColor(
                    setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorBarLineDay)
                            : ContextCompat.getColor(context, R.color.colorBarLineNight));

            // Sepia is tested after day/night so its colour wins.
            if (modeValue.equalsIgnoreCase("sepia")) {
                holder.itemVerticalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
            }

            Version version = versionItems.get(holder.positionVersion);
            holder.itemTitle.setText(version.getBookTitle());
            holder.itemLanguage.setText(version.getVersionLanguage());

            textColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                    Color.BLACK : Color.WHITE;

            // In sepia the language line also gets its own lighter colour; in other modes its text
            // colour is left as set by earlier binds or the layout.
            if (modeValue.equalsIgnoreCase("sepia")) {
                textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                holder.itemLanguage.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
            }

            holder.itemTitle.setTextColor(textColor);


            // Icon colour: toolbar colour in day, white otherwise, sepia text colour in sepia; it
            // tints the download icon returned by the presenter.
            int colorIcon = setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
            if (modeValue.equalsIgnoreCase("sepia")) {
                colorIcon = ContextCompat.getColor(context, R.color.colorSepiaText);
            }


            Drawable vecDrawable = sheetPresenter.changeDrawableColor(context, R.drawable.ic_cloud_download_32dp, colorIcon);
            holder.itemDownload.setImageDrawable(vecDrawable);

            //day time selected color
            int addBgColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                    R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
            int addBgColor2 = setting.getModeDayNight().equalsIgnoreCase("day") ?
                    R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

            //if sepia mode
            addBgColor = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : addBgColor;
            // In sepia the selected colour is always the dark 15 percent overlay. On the next step
            // a row whose position is in selectedList gets that colour resource, and any other row
            // gets the selected-image drawable. The row click handler switches between the same
            // two resources.
            addBgColor2 = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : addBgColor2;

            //check if the item position is in the selected list and paint the background with the current color
            holder.linearLayout.setBackgroundResource(selectedList.containsKey(position) ? addBgColor2 : addBgColor);

            // Passes the version, this row's adapter position and the adapter as listener; any
            // callbacks that come back carry the same position and are matched through
            // mViewHolder.
            sheetPresenter.unzipCompareBible(context, version, position, iCompareBottomSheetAdapter);

            // Runs after the holder is registered above, because this method reads mViewHolder at
            // the same position.
            holder.verifyDownloadStatus(version, position);


        }
    }

    @Override
    public int getItemCount() {
        if(versionItems != null) {
            // Two header rows come before the versions, so 3 versions give 5 rows; a null list
            // gives an empty adapter.
            return versionItems.size() + 2;
        }else{
            return 0;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBibleFolderDeletingProgress(int itemPosition) {
        // The row is hidden behind a progress bar set to a fixed 80, since no real percentage is
        // passed in. Any exception while updating is caught and the call simply returns.
        final int position = itemPosition;
        try {
            if(mViewHolder.containsKey(itemPosition)){
                mViewHolder.get(position).itemDownload.setVisibility(View.GONE);
                mViewHolder.get(position).itemDelete.setVisibility(View.GONE);
                mViewHolder.get(position).itemProgressBar.setVisibility(View.VISIBLE);
                mViewHolder.get(position).itemProgressBar.setProgress(80);
            }

        }catch (Exception e){
        }
    }

    @Override
    public void onBibleFolderDeletingFinished(int itemPosition) {
        final int position = itemPosition;
        try{
            if(mViewHolder.containsKey(itemPosition)){
                mViewHolder.get(position).itemDownload.setVisibility(View.VISIBLE);
                mViewHolder.get(position).itemDelete.setVisibility(View.GONE);
                mViewHolder.get(position).itemProgressBar.setVisibility(View.GONE);
                mViewHolder.get(position).itemProgressBar.setProgress(0);
            }
        }catch(Exception e){
        }
    }

    @Override
    public void onBibleZipFileProgress(int itemPosition, int percent) {
        final int position = itemPosition;
        final int percentValue = percent;

        try{
            if(mViewHolder.containsKey(position)){
                final Activity activity = CommonPresenter.getActivityFromContext(context);
                threadPercentValue = new Thread(){
                    public void run(){
                        activity.runOnUiThread(new Runnable(){
                            public void run(){
                                // Checked again inside the runnable because the row may be unbound
                                // between posting and running.
                                if(mViewHolder.containsKey(position))
                                    mViewHolder.get(position).itemProgressBar.setProgress(percentValue);
                            }
                        });
                    }
                };
                threadPercentValue.start();
            }

        }catch(Exception e){
        }
    }

    @Override
    public void onBibleZipFileProgressFinished(int itemPosition) {
        final int position = itemPosition;
        try{
            if(mViewHolder.containsKey(position)){
                mViewHolder.get(position).itemDownload.setVisibility(View.GONE);
                mViewHolder.get(position).itemDelete.setVisibility(View.VISIBLE);
                mViewHolder.get(position).itemProgressBar.setVisibility(View.GONE);
                // Removing the pending mark keeps a later rebind of this position from showing the
                // progress bar again.
                if(downloadSelected.containsKey(position)){
                    downloadSelected.remove(position);
                }
                mViewHolder.get(position).itemProgressBar.setProgress(0);
            }
        }catch(Exception e){
        }
    }

    /**
     * The message is always shown. A row with a bound holder goes back to its downloadable state.
     */
    @Override
    public void onBibleZipFileDownloadError(int itemPosition, String message) {
        final int position = itemPosition;
        try{
            // Cleared before the holder check, so the pending mark goes away even when the row is
            // not on screen.
            downloadSelected.remove(position);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if(mViewHolder.containsKey(position)){
                mViewHolder.get(position).itemDownload.setVisibility(View.VISIBLE);
                mViewHolder.get(position).itemDelete.setVisibility(View.GONE);
                mViewHolder.get(position).itemProgressBar.setVisibility(View.GONE);
                mViewHolder.get(position).itemProgressBar.setProgress(0);
            }
        }catch(Exception e){
        }
    }

    /**
     * Holds the views of one row and handles its clicks; listeners are set once per holder and
     * read positionItem and positionVersion from the latest bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Adapter position from the latest bind; it is the key into all three tables.
         */
        int positionItem;
        /**
         * Index into versionItems, set only when the holder is bound to a version row (position 2
         * or more).
         */
        int positionVersion;

        View linearLayout;
        View noticeInfoLayout;
        TextView noticeInfo;
        TextView selectInfo;
        TextView itemVerticalLine;
        TextView itemTitle;
        TextView itemLanguage;
        ImageView itemDownload;
        ImageView itemDelete;
        ProgressBar itemProgressBar;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = (View) view.findViewById(R.id.layout_compare_items);
            noticeInfoLayout = (View) view.findViewById(R.id.item_reading_notice_compare_layout);
            noticeInfo = (TextView)  view.findViewById(R.id.item_reading_notice_compare);
            selectInfo = (TextView)  view.findViewById(R.id.item_reading_select_compare);
            itemVerticalLine = (TextView)  view.findViewById(R.id.item_reading_compare_vertical_line);
            itemTitle = (TextView)  view.findViewById(R.id.item_reading_compare_text);
            itemLanguage = (TextView)  view.findViewById(R.id.item_reading_compare_language);
            itemDownload= (ImageView)  view.findViewById(R.id.img_compare_download_action);
            itemDelete = (ImageView)  view.findViewById(R.id.img_compare_delete_action);
            itemProgressBar = (ProgressBar) view.findViewById(R.id.download_compare_progressbar);


            // Toggles this row in selectedList, paints the matching background, then sends the new
            // selection to the presenter and opens the sheet. The layout is hidden on the two
            // header rows, so only version rows reach this.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectedList.containsKey(positionItem)) {

                        selectedList.put(positionItem, versionItems.get(positionVersion));

                        //day time selected color change
                        int addBgColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                                R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                        //if sepia mode
                        addBgColor = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : addBgColor;
                        //set the new color
                        view.setBackgroundResource(addBgColor);
                    } else {
                        //day time selected color change
                        int addBgColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

                        //if sepia mode
                        addBgColor = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black :
                                addBgColor;

                        //removing from selected list
                        view.setBackgroundResource(addBgColor);
                        selectedList.remove(positionItem);
                    }

                    // Sent after every toggle, including when the last selection is removed, in
                    // which case an empty list goes to the presenter.
                    setVersionSelectedList();
                    sheetPresenter.openBottomSheet();
                }
            });

            itemDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when the presenter reports no connection.
                    if(sheetPresenter.isMobileConnected(context)){
                        // Marked as pending before verifyDownloadStatus, so the progress bar
                        // replaces the icons at once, and before the download call, so early
                        // callbacks find the row already pending.
                        downloadSelected.put(positionItem, versionItems.get(positionVersion));
                        verifyDownloadStatus(versionItems.get(positionVersion), positionItem);
                        sheetPresenter.downloadVersionZip(context, versionItems.get(positionVersion), positionItem, iCompareBottomSheetAdapter);
                    }
                }
            });

            itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter reports back through onBibleFolderDeletingProgress and
                    // onBibleFolderDeletingFinished for this adapter position.
                    sheetPresenter.deleteDownloadVersion(context, versionItems.get(positionVersion), positionItem, iCompareBottomSheetAdapter);
                }
            });
        }

        /**
         * Walks every adapter position in order, so the list follows row order, not click order.
         * Picking row 4 and then row 2 sends versionItems entries 0 and then 2.
         */
        private void setVersionSelectedList() {
            ArrayList<Version> versionSelectedList = new ArrayList<>();

            for (int item = 0; item < (versionItems.size() + 2); item++) {
                if (selectedList.containsKey(item)) {
                    Version version = selectedList.get(item);
                    versionSelectedList.add(version);
                }
            }
            sheetPresenter.setVersionSelectedData(versionSelectedList);
        }

        /**
         * Sets the row's icons from the pending mark first, then lets the presenter's file check
         * win: when it returns true, only the delete icon shows, even while a download is pending.
         * The holder must already be in mViewHolder under itemPosition, as onBindViewHolder and
         * the download click both ensure.
         */
        private void verifyDownloadStatus(Version version, int itemPosition){
            if (downloadSelected.containsKey(itemPosition)){
                mViewHolder.get(itemPosition).itemDownload.setVisibility(View.GONE);
                mViewHolder.get(itemPosition).itemDelete.setVisibility(View.GONE);
                mViewHolder.get(itemPosition).itemProgressBar.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.get(itemPosition).itemProgressBar.setVisibility(View.GONE);
                mViewHolder.get(itemPosition).itemDelete.setVisibility(View.GONE);
                mViewHolder.get(itemPosition).itemDownload.setVisibility(View.VISIBLE);
            }

            // This part changes this holder's own views, while the part above changes the holder
            // mapped at itemPosition; the two are the same holder in both callers.
            boolean isBibleFolderDeleted = sheetPresenter.isBibleFileHasBeenDownloaded(context, version);
            if(isBibleFolderDeleted){
                itemProgressBar.setVisibility(View.GONE);
                itemDownload.setVisibility(View.GONE);
                itemDelete.setVisibility(View.VISIBLE);
            }
        }
    }
}
