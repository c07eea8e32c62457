/*
 * Shows the saved archives as rows of file name and path, lets the user toggle rows on and off,
 * and removes the chosen rows once they have been saved or deleted. Each tap updates selectedList,
 * which is keyed by adapter position, and hands the selected Archive objects to the
 * ArchivesPresenter in list order. The adapter registers itself with that presenter as its
 * IArchivesRecycler. The two notify methods drop every archive whose path matches one of the given
 * strings, refresh the list, clear the selection, save what is left and report the new total.
 * Colors and backgrounds follow the day or night setting, and sepia mode takes precedence over
 * both.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Archives.ArchivesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ArchivesView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ArchivesRecyclerAdapter extends RecyclerView.Adapter<ArchivesRecyclerAdapter.MyViewHolder> implements ArchivesView.IArchivesRecycler {

    private Context context;
    private ArchivesView.IArchives iArchives;
    private ArchivesView.IArchivesRecycler iArchivesRecycler;
    private ArrayList<Archive> archiveItems;
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected archives, keyed by their adapter position. A key being present is what marks a row
     * as selected, both when a row is bound and when it is toggled.
     */
    private Hashtable<Integer, Archive> selectedList;
    private ArchivesPresenter archivesPresenter;
    private SettingsPresenter settingsPresenter;
    /**
     * Settings are read once, in the constructor. Their day or night mode drives colors here, so a
     * changed setting reaches this adapter only when a new adapter is created.
     */
    private Setting setting;
    // Tells the application that we are in night or day mode.
    private String modeValue;

    public ArchivesRecyclerAdapter(Context context, ArrayList<Archive> archiveItems, ArchivesView.IArchives iArchives) {
        this.context                = context;
        this.archiveItems           = archiveItems;
        this.iArchives              = iArchives;
        this.iArchivesRecycler      = this;
        this.mViewHolder            = new Hashtable<>();
        this.selectedList           = new Hashtable<>();
        this.settingsPresenter      = new SettingsPresenter();
        this.setting                = settingsPresenter.getSettingSelectedData(context);
        this.archivesPresenter      = new ArchivesPresenter(iArchives);
        // Registers this adapter with the presenter through the IArchivesRecycler interface, whose
        // notify methods below act on a saved or deleted selection.
        this.archivesPresenter.setIArchivesRecycler(this);
        this.modeValue              = CommonPresenter.getAppMode(context);
    }

    @Override
    public ArchivesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_archives, viewGroup, false);
        return new ArchivesRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        // The click listener is built once per holder, but holders are reused for other positions,
        // so positionItem must be set on every bind for a tap to act on the right row.
        myViewHolder.positionItem = position;
        mViewHolder.put(position, myViewHolder);

        Archive item = archiveItems.get(position);

        myViewHolder.itemTitle.setText(item.getFileName());
        myViewHolder.itemPath.setText(item.getFileAbsolutePath());

        int titleColor = Color.WHITE;
        // The title is white by default (night), uses the toolbar color in day mode, and uses the
        // sepia text color in sepia mode. Sepia is checked last, so it wins.
        if ( setting.getModeDayNight().equalsIgnoreCase("day") ) {
            titleColor = ContextCompat.getColor(context, R.color.colorToolbar);
        }
        // Sepia mode uses its own text color.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            titleColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
        }
        // Apply color to textview;
        myViewHolder.itemTitle.setTextColor(titleColor);

        // Only a white title gives the path light gray; in every other case the path keeps the
        // text color it already has.
        if ( titleColor == Color.WHITE ) {
            myViewHolder.itemPath.setTextColor(Color.LTGRAY);
        }
        myViewHolder.itemImage.setColorFilter(titleColor);  // Icon image filled with the title color.


        //-----------------------------//
        //  Start Change Color Layout  //
        //-----------------------------//
        int DAY_IMG = R.drawable.btn_chapter_and_verse_white;
        int DAY_SELECTED_IMG = R.drawable.btn_chapter_and_verse_white_selected;

        // Backgrounds for normal and selected rows come in pairs: white drawables in day mode,
        // black ones otherwise, and sepia ones in sepia mode, with sepia again winning.
        if ( !setting.getModeDayNight().equalsIgnoreCase("day") ) {
            DAY_IMG = R.drawable.btn_chapter_and_verse_black;
            DAY_SELECTED_IMG = R.drawable.btn_chapter_and_verse_black_selected;
        }
        // CHANGE COLOR FOR SEPIA MODE.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            DAY_IMG = R.drawable.btn_chapter_and_verse_sepia;
            DAY_SELECTED_IMG = R.drawable.btn_chapter_and_verse_sepia_selected;

        }
        // A reused holder must show the state of its new position, so the background is read from
        // selectedList rather than kept from the holder's earlier row.
        int DRAWABLE = selectedList.containsKey(position) ? DAY_SELECTED_IMG : DAY_IMG;
        myViewHolder.itemLayout.setBackgroundResource(DRAWABLE);
        //-----------------------------//
        //  End Change Color Layout    //
        //-----------------------------//



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return archiveItems != null ? archiveItems.size() : 0;
    }

    /**
     * Removes from archiveItems every archive whose trimmed path equals one of the given strings,
     * ignoring case.
     */
    @Override
    public void notifyArchiveSelectedHasBeenSaved(ArrayList<String> archiveSelectedItems) {
        // Any exception raised during removal, saving or notification is only logged.
        try {
            // Lets find the item archive:  archiveSelectedItems
            // Then We remove all the selected item archives.
            for ( int i = archiveItems.size() - 1; i >= 0; i-- ) {
                // The outer loop runs from the end so that removing index i never shifts an index
                // still to be visited; with 3 items, for example, removing index 2 leaves indexes
                // 0 and 1 in place.
                Archive archive = this.archiveItems.get(i);
                for ( int j = 0; j < archiveSelectedItems.size(); j++ ) {
                    if ( archiveSelectedItems.get(j).trim().equalsIgnoreCase(archive.getFileAbsolutePath().trim()) ) {
                        this.archiveItems.remove(i);
                    }
                }
            } // end for loop.
            // Refresh the list, clear the selection and save the remaining archives.
            notifyDataSetChanged();
            // Positions shift after removals, so the old position-keyed selection is dropped
            // instead of being reused.
            this.selectedList = new Hashtable<>();
            // The remaining archives are persisted through the presenter before the new total is
            // reported.
            archivesPresenter.saveArchivesDataInSharePreferences(context, this.archiveItems, null);

            // We notify about the new total of archives.
            this.archivesPresenter.notifyTotalItemIsChanged(context, this.archiveItems);

        } catch(Exception errorContext) {
            Log.e( "TAG_ERROR", "ArchivesRecyclerAdapter-->notifyArchiveSelectedHasBeenSaved() : " + errorContext.getMessage() );
        }
    }

    /**
     * Runs the same removal, refresh, selection reset and save steps as
     * notifyArchiveSelectedHasBeenSaved, here for a selection that has been deleted.
     */
    @Override
    public void notifyArchiveSelectedHasBeenDeleted(ArrayList<String> archiveSelectedItems) {
        try {
            // Lets find the item archive:  archiveSelectedItems
            // Then We remove all the selected item archives.
            for ( int i = archiveItems.size() - 1; i >= 0; i-- ) {
                Archive archive = this.archiveItems.get(i);
                for ( int j = 0; j < archiveSelectedItems.size(); j++ ) {
                    if ( archiveSelectedItems.get(j).trim().equalsIgnoreCase(archive.getFileAbsolutePath().trim()) ) {
                        this.archiveItems.remove(i);
                    }
                }
            } // end for loop.
            // Refresh the list, clear the selection and save the remaining archives.
            notifyDataSetChanged();
            this.selectedList = new Hashtable<>();
            archivesPresenter.saveArchivesDataInSharePreferences(context, this.archiveItems, null);

            // We notify about the new total of archives.
            this.archivesPresenter.notifyTotalItemIsChanged(context, this.archiveItems);

        } catch(Exception errorContext) {
            Log.e("TAG_ERROR", "ArchivesRecyclerAdapter-->notifyArchiveSelectedHasBeenDeleted() : " + errorContext.getMessage());
        }
    }

    /**
     * Holds the views of one row. Its click listener reads positionItem together with the
     * adapter's selectedList, archiveItems, setting and modeValue.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View       layoutContainer;
        public View       itemLayout;
        public TextView   itemTitle;
        public TextView   itemPath;
        public ImageView  itemImage;
        public int        positionItem;


        public MyViewHolder(final View itemView) {

            super(itemView);

            layoutContainer = itemView.findViewById(R.id.archives_container);
            itemLayout = itemView.findViewById(R.id.archives_layout);
            itemTitle  = (TextView)  itemView.findViewById(R.id.archives_title);
            itemPath   = (TextView)  itemView.findViewById(R.id.archives_path);
            itemImage  = (ImageView) itemView.findViewById(R.id.archives_image);


            // Toggle the selection of the archive.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //---------------------------------------//
                    // We select or unselect the archive.    //
                    //---------------------------------------//
                    int DRAWABLE = 0;
                    // If the row is not yet selected, the archive at this position is added and
                    // the selected background is shown. Otherwise it is removed and the normal
                    // background is shown, using the same day, night and sepia choice as
                    // onBindViewHolder.
                    if ( !selectedList.containsKey(positionItem) ) {
                        selectedList.put(positionItem, archiveItems.get(positionItem));
                        // Set Selected Layout (day).
                        DRAWABLE = R.drawable.btn_chapter_and_verse_white_selected;
                        if ( !setting.getModeDayNight().equalsIgnoreCase("day") ) {
                            // Set Selected Layout (night).
                            DRAWABLE = R.drawable.btn_chapter_and_verse_black_selected;
                        }
                        // CHANGE COLOR FOR SEPIA MODE.
                        if ( modeValue.equalsIgnoreCase("sepia") ) {
                            DRAWABLE = R.drawable.btn_chapter_and_verse_sepia_selected;
                        }
                    } else {
                        selectedList.remove(positionItem);
                        // Set Normal layout (day).
                        DRAWABLE = R.drawable.btn_chapter_and_verse_white;
                        if ( !setting.getModeDayNight().equalsIgnoreCase("day") ) {
                            // Set Normal layout (night).
                            DRAWABLE = R.drawable.btn_chapter_and_verse_black;
                        }
                        // CHANGE COLOR FOR SEPIA MODE.
                        if ( modeValue.equalsIgnoreCase("sepia") ) {
                            DRAWABLE = R.drawable.btn_chapter_and_verse_sepia;
                        }
                    }
                    view.setBackgroundResource(DRAWABLE);
                    // The updated selection is sent to the presenter after every toggle, so the
                    // presenter holds the current set.
                    setArchiveSelectedData();
                }
            });

        }

        /**
         * Passes the selected archives, in list order, to the presenter so that they can be saved or deleted.
         */
        private void setArchiveSelectedData() {
            ArrayList<Archive> items = new ArrayList<>();
            // Walking positions from 0 to size-1 keeps list order; for example, selecting rows 3
            // and then 1 yields the archives at 1 and 3, in that order.
            for ( int i = 0; i < archiveItems.size(); i++ ) {
                if ( selectedList.containsKey(i) ) {
                    Archive item = selectedList.get(i);
                    items.add(item);
                }
            }
            archivesPresenter.setArchiveSelectedData(items);
        }

    }



}
