/*
 * Binds a list of study notes to a RecyclerView, giving each row a colour from a shuffled palette
 * and text, icon and background colours taken from the day/night setting and the app mode, with
 * sepia overriding both. onBindViewHolder fills rows and records each holder by position in
 * mViewHolder; tapping a row records its note in selectedList and hands it to StudyPresenter,
 * while the more button opens a themed popup menu. Presenters built with this adapter as
 * IStudyNotesRecycler can report edits and deletions through notifyNoteDataSelectedChanged and
 * notifyNoteSelectedHasBeenDeleted, which change noteItems and refresh the list.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class StudyNotesRecyclerAdapter extends RecyclerView.Adapter<StudyNotesRecyclerAdapter.MyViewHolder> implements StudyView.IStudyNotesRecycler {

    /**
     * Rows are edited in and removed from this list directly; getItemCount reports 0 when it is
     * null.
     */
    private ArrayList<Note> noteItems;
    private Context context;
    private StudyPresenter studyPresenter;
    private StudyView.IStudyNotesRecycler iStudyNotesRecycler;
    private StudyView.INote iNote;
    /**
     * Fetched once in the constructor; positions beyond its last index are folded back into range
     * by getNewTableColorIndex.
     */
    private int[] shuffleColors;
    /**
     * Filled on every bind and never emptied; because RecyclerView reuses holders, one holder may
     * be stored under several positions.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Keyed by adapter position and replaced by an empty table on each row tap, so it holds at
     * most the note just tapped.
     */
    private Hashtable<Integer, Note> selectedList;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Read in the constructor and read again each time the popup menu opens.
     */
    private String modeValue;

    /**
     * The day/night setting is read once here, so rows keep that colouring for the adapter's life.
     */
    public StudyNotesRecyclerAdapter(Context context, ArrayList<Note> noteItems, StudyView.INote iNote) {
        this.context = context;
        this.noteItems = noteItems;
        this.iNote = iNote;
        iStudyNotesRecycler = this;
        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        // This presenter is built with iNote; the tap and menu handlers build their own presenters
        // with this adapter so its notify methods can be called back.
        studyPresenter = new StudyPresenter(iNote);
        shuffleColors = studyPresenter.shuffleColorList(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_study_note, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int positionItem) {

        // The click listeners are created once per holder, so they read this at click time to act
        // on whichever note the holder currently shows.
        myViewHolder.positionItem = positionItem;

        int indexColor = positionItem;

        //when the position is greater than the colors size,
        //we do a recount to extract the index of colors array
        indexColor = getNewTableColorIndex(indexColor, shuffleColors.length - 1);

        // For a palette of 5 (last index 4), positions 0 to 4 keep their index, 5 maps to 0 and 6
        // to 1.
        int colorItem = shuffleColors[indexColor];

        // Lets clearAllItemsSelected and notifyNoteDataSelectedChanged reach a row's views by
        // position later.
        mViewHolder.put(positionItem, myViewHolder);

        Note noteItem = noteItems.get(positionItem);

        myViewHolder.itemTitle.setText(noteItem.getTitle());
        myViewHolder.itemDate.setText(studyPresenter.getDifferenceBetweenDateAndCurrentDate(noteItem.getDatetime()));
        myViewHolder.itemDetail.setText(noteItem.getDetail());

        //Change the color of the text and font image
        final int DARK = Color.BLACK;
        final int LIGHT = Color.WHITE;

        // Night starts with white, day switches to black, and sepia replaces either with the sepia
        // text colour, also applied to the date.
        int colorTextAndFontValue = LIGHT;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            colorTextAndFontValue = DARK;
        }
        if (modeValue.equalsIgnoreCase("sepia")) {
            colorTextAndFontValue = ContextCompat.getColor(context, R.color.colorSepiaText);
            myViewHolder.itemDate.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
        }

        myViewHolder.itemTitle.setTextColor(colorTextAndFontValue);
        myViewHolder.itemBtnMore.setColorFilter(colorTextAndFontValue);
        // Only the white case dims the detail text to light grey; sepia below overrides it.
        if (colorTextAndFontValue == LIGHT) {
            myViewHolder.itemDetail.setTextColor(Color.LTGRAY);
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            myViewHolder.itemDetail.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
        }

        myViewHolder.itemCircle.setColorFilter(colorItem);
        studyPresenter.changeImageViewColor(myViewHolder.itemCircle, colorItem);

        //Change the background
        int background = R.drawable.btn_chapter_and_verse_white;
        // Same precedence as the text colour: white background by day, black otherwise, sepia over
        // both.
        if (!setting.getModeDayNight().equalsIgnoreCase("day")) {
            background = R.drawable.btn_chapter_and_verse_black;
        }
        if (modeValue.equalsIgnoreCase("sepia")) {
            background = R.drawable.btn_background_sepia_radius;
        }
        myViewHolder.linearLayout.setBackgroundResource(background);
    }

    @Override
    public int getItemCount() {
        return (noteItems != null) ? noteItems.size() : 0;
    }

    @Override
    public void notifyNoteDataSelectedChanged(int positionItem, String detail) {
        // The position must already have been bound, since its holder is looked up in mViewHolder;
        // setting the text here updates the visible row before the full refresh.
        noteItems.get(positionItem).setDetail(detail);
        mViewHolder.get(positionItem).itemDetail.setText(detail);
        notifyDataSetChanged();
    }

    @Override
    public void notifyNoteSelectedHasBeenDeleted(int positionItem) {
        // ArrayList.remove(int) deletes by index, while the Hashtable call below boxes the int and
        // removes that Integer key.
        noteItems.remove(positionItem);
        selectedList.remove(positionItem);
        notifyDataSetChanged();
        // Once the last note is gone the view is asked to show its empty-list message.
        if (noteItems.size() == 0) {
            if (iNote != null) {
                iNote.showMessageVisibility(View.VISIBLE);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;
        TextView itemDate;
        TextView itemDetail;
        ImageView itemBtnMore;
        View layoutContainer;
        View linearLayout;
        ImageView itemCircle;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutContainer = itemView.findViewById(R.id.study_note_container);
            linearLayout = itemView.findViewById(R.id.study_note_layout);
            itemTitle = (TextView) itemView.findViewById(R.id.study_note_verse_text);
            itemDetail = (TextView) itemView.findViewById(R.id.study_note_title_text);
            itemDate = (TextView) itemView.findViewById(R.id.study_note_date_text);
            itemCircle = (ImageView) itemView.findViewById(R.id.study_note_image_circle);
            itemBtnMore = (ImageView) itemView.findViewById(R.id.study_note_image_more);

            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets each recorded row's container background and starts a new
                    // selectedList, so only the tapped note is selected afterwards.
                    clearAllItemsSelected();

                    //put selected note in a list
                    if (!selectedList.containsKey(positionItem)) {
                        selectedList.put(positionItem, noteItems.get(positionItem));
                        setNoteSelectedData();
                    } else {
                        selectedList.remove(positionItem);
                    }

                    // Passes a null menu item, so the presenter handles the tap as a row click
                    // rather than a menu choice.
                    StudyPresenter studyPresenter = new StudyPresenter(iStudyNotesRecycler);
                    studyPresenter.onStudyNoteMenuItemClick(context, null, positionItem, noteItems.get(positionItem), iNote);
                }
            });

            itemBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStudyNoteMenu(v, positionItem, noteItems.get(positionItem));
                }
            });
        }

        private void clearAllItemsSelected() {
            int resource = R.drawable.ic_image_selected_white;
            if (setting.getModeDayNight().equalsIgnoreCase("day")) {
                resource = R.drawable.ic_image_selected_black;
            }
            // Walks keys 0 up to the map's entry count, applying the selected image that matches
            // the day/night setting.
            for (int position = 0; position < mViewHolder.size(); position++) {
                if (mViewHolder.containsKey(position)) {
                    MyViewHolder viewHolder = mViewHolder.get(position);
                    viewHolder.layoutContainer.setBackgroundResource(resource);
                }
            }
            selectedList = new Hashtable<>();
        }

        private void setNoteSelectedData() {

            Note note = new Note();
            // Keeps the last selected note found; with nothing selected, an empty new Note is
            // passed on.
            for (int position = 0; position < noteItems.size(); position++) {
                if (selectedList.containsKey(position)) {
                    note = selectedList.get(position);
                }
            }

            studyPresenter.setNoteSelectedData(note);
        }

    }

    /**
     * Show a per item note menu
     */
    private void showStudyNoteMenu(final View v, final int positionItem, final Note note) {
        // This local context shadows the field and is the one the menu listener passes on.
        Context context = studyPresenter.getActivityFromView(v);
        // Updates the shared field, so later binds also use the current app mode.
        modeValue = CommonPresenter.getAppMode(context);

        SettingsPresenter settingsPresenter = new SettingsPresenter();
        Setting setting = settingsPresenter.getSettingSelectedData(context);

        // Day/night picks the base style and sepia overrides it; the style reaches the menu
        // through the ContextThemeWrapper.
        int popupMenuStyle = R.style.PopupMenuStyleDayNight;
        if(setting.getModeDayNight().equalsIgnoreCase("day")){
            popupMenuStyle = R.style.PopupMenuStyleDay;
        }

        if(modeValue.equalsIgnoreCase("sepia")) {
            popupMenuStyle = R.style.PopupMenuStyleSepia;
        }

        PopupMenu popup = new PopupMenu(
                new ContextThemeWrapper(context, popupMenuStyle),
                v
        );

        // Reflection reaches PopupMenu's private mPopup helper and calls its
        // setForceShowIcon(true) so items show icons; if any step throws, the stack trace is
        // printed and the menu still opens.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.study_note_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Hands the chosen item to a presenter built with this adapter, together with the
                // position and note captured when the menu opened.
                StudyPresenter studyPresenter = new StudyPresenter(iStudyNotesRecycler);
                studyPresenter.onStudyNoteMenuItemClick(context, item, positionItem, note, iNote);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Receives the last valid index, not the length; larger indexes lose that amount per pass
     * until within range, then lose one more unless already 0.
     */
    private int getNewTableColorIndex(int indexColor, int sizeOfTheColorTable) {
        if (indexColor <= sizeOfTheColorTable) {
            return indexColor;
        }
        // With last index 4: 9 becomes 5, then 1, then 0; 8 becomes 4, then 3.
        while (true) {
            indexColor -= sizeOfTheColorTable;
            if (indexColor <= sizeOfTheColorTable) {
                if (indexColor > 0) {
                    indexColor = indexColor - 1;
                }
                break;
            }
        }
        return indexColor;
    }

}
