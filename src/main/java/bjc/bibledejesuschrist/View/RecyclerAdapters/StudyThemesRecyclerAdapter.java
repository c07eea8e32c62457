/*
 * Shows study themes as list rows with a title, a relative date, a saved-count label, a note count
 * and a coloured circle, and lets the user select, rename or act on each one. The adapter is its
 * own IStudyThemesRecycler callback: row clicks, the validate button and the popup menu go to
 * StudyPresenter instances, which call back into editThemeDataSelected and the notify methods.
 * Those callbacks find rows through mViewHolder, which maps each bound position to its holder.
 * Colours and backgrounds follow the day/night setting and the app mode read at construction, and
 * sepia mode takes priority over day/night.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class StudyThemesRecyclerAdapter extends RecyclerView.Adapter<StudyThemesRecyclerAdapter.MyViewHolder>  implements StudyView.IStudyThemesRecycler {

    private Context context;
    private ArrayList<Theme> themeItems;
    /**
     * Filled in onBindViewHolder and never cleared, so a recycled holder can stay stored under its
     * old position as well as its new one; the callbacks below expect the position they get to
     * have been bound.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Holds at most one theme after a row click, because clearAllItemsSelected replaces the table
     * before the click adds its entry.
     */
    private Hashtable<Integer, Theme> selectedList;
    private StudyView.IStudyThemesRecycler iStudyThemesRecycler;
    private StudyPresenter studyPresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private StudyView.ITheme iTheme;
    /**
     * Colour list from the presenter; rows pick from it through getNewTableColorIndex, so rows
     * past the end of the list reuse colours.
     */
    private int[] shuffleColors;
    /**
     * App mode; a value of "sepia" overrides the day/night colours and styles, and
     * showStudyThemeMenu reads it again before building the menu.
     */
    private String modeValue;

    public StudyThemesRecyclerAdapter(Context context, ArrayList<Theme> themeItems, StudyView.ITheme itheme) {
        this.context = context;
        this.themeItems = themeItems;
        this.iTheme = itheme;
        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        studyPresenter = new StudyPresenter(itheme);
        shuffleColors = studyPresenter.shuffleColorList(context);
        // Each new StudyPresenter built in this adapter gets this reference, so presenter results
        // come back to the methods of this class.
        iStudyThemesRecycler = this;
        modeValue = CommonPresenter.getAppMode(this.context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set again on every bind, so listeners created once in the constructor always act on the
         * row's current position.
         */
        int positionItem;
        View linearLayout;
        View editLinearLayout;
        TextView itemTitle;
        TextView itemTotalVerse;
        TextView itemTotalNote;
        TextView itemDate;
        ImageView itemCircle;
        ImageView itemBtnMore;
        EditText itemEditTitle;
        ImageView itemBtnValidate;
        View layoutContainer;

        public MyViewHolder(View itemListView) {
            super(itemListView);
            this.layoutContainer = itemListView.findViewById(R.id.study_theme_container);
            this.linearLayout = itemListView.findViewById(R.id.study_theme_layout);
            this.editLinearLayout = itemListView.findViewById(R.id.study_edittheme_layout);
            this.itemTitle = (TextView) itemListView.findViewById(R.id.study_theme_title_text);
            this.itemTotalVerse = (TextView) itemListView.findViewById(R.id.study_theme_total_verse_text);
            this.itemTotalNote = (TextView) itemListView.findViewById(R.id.study_theme_total_note_text);
            this.itemDate = (TextView) itemListView.findViewById(R.id.study_theme_date_text);
            this.itemCircle = (ImageView) itemListView.findViewById(R.id.study_theme_image_circle);
            this.itemEditTitle = (EditText) itemListView.findViewById(R.id.study_theme_title_edittext);
            this.itemBtnValidate = (ImageView) itemListView.findViewById(R.id.study_theme_title_btnValidate);
            this.itemBtnMore = (ImageView) itemListView.findViewById(R.id.study_theme_image_more);

            /*
            * clicks events
            * */
            this.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the selection is emptied first, the check below finds no entry, and
                    // the clicked theme becomes the only selected one.
                    clearAllItemsSelected();

                    if(!selectedList.containsKey(positionItem)){
                        closeOldEditThemeSelected();
                        selectedList.put(positionItem, themeItems.get(positionItem));
                        setThemeSelectedData();
                    }else{
                        selectedList.remove(positionItem);
                    }
                    // The row click is sent to the menu handler with a null menu item.
                    new StudyPresenter(iStudyThemesRecycler).onStudyThemeMenuItemClick(context, null, positionItem, themeItems.get(positionItem),iTheme);
                }
            });

            this.itemBtnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Theme theme = themeItems.get(positionItem);
                    // The title is trimmed, so a title of only spaces shows the required-field
                    // error instead of being saved.
                    String title = itemEditTitle.getText().toString().trim();
                    if(title.length() >= 1){

                        new StudyPresenter(iStudyThemesRecycler).onSaveStudyThemeItemSelected(view, title, positionItem, theme);
                        // The in-memory theme is renamed as well, so later binds show the new
                        // title.
                        themeItems.get(positionItem).setTitle(title);

                    }else{
                        itemEditTitle.setError(context.getResources().getString(R.string.lb_field_required));
                    }
                }
            });

            this.itemBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showStudyThemeMenu(v, positionItem, themeItems.get(positionItem));
                }
            });

        }

        private void clearAllItemsSelected(){

            // Day mode resets rows to the black drawable, any other mode to the white one; the
            // loop checks keys 0 to size-1 only, and containsKey skips gaps.
            int image = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
            for (int i = 0; i < mViewHolder.size(); i++) {
                if(mViewHolder.containsKey(i)){
                    mViewHolder.get(i).layoutContainer.setBackgroundResource(image);
                }
            }
            selectedList = new Hashtable<>();
        }

        /**
         * Pushes the selected theme with the highest index to the presenter, or an empty Theme
         * when nothing is selected.
         */
        private void setThemeSelectedData(){
            Theme theme = new Theme();
            for (int i = 0; i < themeItems.size(); i++) {

                if(selectedList.containsKey(i)){ theme = selectedList.get(i); }
            }
            studyPresenter.setThemeSelectedData(theme);
        }

        /**
         * Returns every other bound row to display mode so only the clicked row can stay in edit
         * mode; any exception is ignored.
         */
        private void closeOldEditThemeSelected(){
             try {
                 for (int i = 0; i < mViewHolder.size(); i++) {
                     if(mViewHolder.containsKey(i)){
                         if(i != positionItem){
                             mViewHolder.get(i).linearLayout.setVisibility(View.VISIBLE);
                             mViewHolder.get(i).editLinearLayout.setVisibility(View.GONE);
                         }
                     }
                 }
            } catch (Exception e){}
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_theme, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int positionItem) {

        holder.positionItem = positionItem;
        // Passes the last valid index. With 5 colours (last index 4): position 3 gives 3, position
        // 7 gives 7-4=3 then 2, and position 8 gives 8-4=4 then 3.
        final int position = getNewTableColorIndex(positionItem, (shuffleColors.length - 1));
        final int color = shuffleColors[position];

        mViewHolder.put(positionItem, holder);

        final Theme theme = themeItems.get(positionItem);
        holder.itemTitle.setText(theme.getTitle());
        holder.itemEditTitle.setText(theme.getTitle());
        holder.itemDate.setText(studyPresenter.getDifferenceBetweenDateAndCurrentDate(theme.getDatetime()));
        holder.itemTotalVerse.setText(theme.getLbTotalSave());

        final boolean day = setting.getModeDayNight().equalsIgnoreCase("day");

        CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(context);
        // The count is 0 or 1: 0 when no note record exists or its trimmed detail is empty,
        // otherwise 1.
        int totalNote = (crudNoteInTheme.getInfo(theme.getId()) == null) ? 0 : (!crudNoteInTheme.getInfo(theme.getId()).getDetail().trim().isEmpty()) ? 1 : 0;
        holder.itemTotalNote.setText(totalNote + " note");
        holder.itemTotalNote.setTextColor(ContextCompat.getColor(context, R.color.colorWhiteOpacity75));
        int itemTotalNoteBg = (day) ? R.drawable.btn_false_doctrines_radius : R.drawable.btn_background_black_radius;
        holder.itemTotalNote.setBackgroundResource(itemTotalNoteBg);

        // Black text in day mode, white otherwise; in sepia mode color_2 uses the sepia text
        // colour instead.
        int color_1 = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
        int color_2 = (modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(context, R.color.colorSepiaText) : color_1;
        if(modeValue.equalsIgnoreCase("sepia")) { holder.itemDate.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
                                                  holder.itemTotalNote.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
                                                  holder.itemTotalNote.setBackgroundResource(R.drawable.btn_nav_sepia_radius); }

        holder.itemBtnValidate.setColorFilter(color_2);
        holder.itemBtnMore.setColorFilter(color_2);
        holder.itemTitle.setTextColor(color_2);
        holder.itemEditTitle.setTextColor(color_2);
        // The verse total turns light grey only in night mode outside sepia, where color_2 is
        // white.
        if(color_2 == Color.WHITE){ holder.itemTotalVerse.setTextColor(Color.LTGRAY);}


        holder.itemCircle.setColorFilter(color);
        // The circle is tinted directly and also passed to the presenter with the same colour.
        studyPresenter.changeImageViewColor(holder.itemCircle, color);

        /*
        * set background of views
        * */
        int imgId_1 = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.btn_chapter_and_verse_white : R.drawable.btn_chapter_and_verse_black;
        // Same precedence as the text colours: sepia background first, otherwise white for day and
        // black for night; display and edit layouts share it.
        int imgId_2 = (modeValue.equalsIgnoreCase("sepia")) ? R.drawable.btn_background_sepia_radius : imgId_1;
        holder.linearLayout.setBackgroundResource(imgId_2);
        holder.editLinearLayout.setBackgroundResource(imgId_2);

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (themeItems != null) ? themeItems.size() : 0;
    }

    @Override
    public void editThemeDataSelected(int positionItem) {

        // Swaps the row to its edit layout and focuses the title field; the position must already
        // have a bound holder.
        mViewHolder.get(positionItem).linearLayout.setVisibility(View.GONE);
        mViewHolder.get(positionItem).editLinearLayout.setVisibility(View.VISIBLE);
        mViewHolder.get(positionItem).itemEditTitle.requestFocus();
    }

    @Override
    public void notifyThemeDataSelectedChanged(int positionItem) {

        mViewHolder.get(positionItem).linearLayout.setVisibility(View.VISIBLE);
        mViewHolder.get(positionItem).editLinearLayout.setVisibility(View.GONE);
        // Refreshes every row so the new title is shown in the display layout.
        notifyDataSetChanged();
    }

    @Override
    public void notifyThemeSelectedHasBeenDeleted(int positionItem) {

        // Removing the theme shifts later items down one position; notifyDataSetChanged rebinds
        // the rows so mViewHolder is filled again with the new positions.
        themeItems.remove(positionItem);
        selectedList.remove(positionItem);
        notifyDataSetChanged();
        // When the last theme is gone, the host view is asked to show its empty-list message, if a
        // host was given.
        if(themeItems.size() == 0){
            if(iTheme != null){ iTheme.showMessageVisibility(View.VISIBLE); }
        }
    }

    @Override
    public void notifyNoteInThemedHasBeenSave(int positionItem) {
        // The label is set at once, but the rebind that follows recomputes it from the stored note
        // record.
        mViewHolder.get(positionItem).itemTotalNote.setText(context.getString(R.string.lb_one_note_saved));
        notifyDataSetChanged();
    }

    private void showStudyThemeMenu(View view, final int positionItem, final Theme theme) {

        // The popup is themed from the activity context of the clicked view rather than the
        // adapter's stored context.
        final Context context = studyPresenter.getActivityFromView(view);
        modeValue = CommonPresenter.getAppMode(context);
        // Day mode picks the day style and any other mode the night style; sepia then overrides
        // both.
        int popupMenu = (new SettingsPresenter().getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day")) ? R.style.PopupMenuStyleDay : R.style.PopupMenuStyleDayNight;
        popupMenu = (modeValue.equalsIgnoreCase("sepia")) ? R.style.PopupMenuStyleSepia : popupMenu;

        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, popupMenu), view);

        try {
            // PopupMenu does not show item icons by default, so reflection looks for its mPopup
            // field and calls setForceShowIcon(true) on it; if any step fails, the trace is
            // printed and the menu opens without icons.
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
        inflater.inflate(R.menu.study_theme_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The chosen item goes to the presenter with the position and theme captured when
                // the menu was opened.
                new StudyPresenter(iStudyThemesRecycler).onStudyThemeMenuItemClick(context, item, positionItem, theme, iTheme);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Maps a row position onto a colour index, where sizeTableColor is the last valid index.
     * Positions up to that index are used as they are; larger ones are reduced by sizeTableColor
     * until they fit, then lowered by one if above zero. For example, with last index 4, position
     * 5 becomes 1 and then 0.
     */
    private int getNewTableColorIndex(int positionTableColor, int sizeTableColor) {

        if(positionTableColor <= sizeTableColor) return positionTableColor;

        while (positionTableColor > sizeTableColor) { positionTableColor -= sizeTableColor; }

        positionTableColor = (positionTableColor > 0) ? positionTableColor - 1 : positionTableColor;

        return positionTableColor;
    }

}
