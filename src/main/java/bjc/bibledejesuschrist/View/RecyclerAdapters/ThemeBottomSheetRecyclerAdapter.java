/*
 * A RecyclerView adapter for a bottom sheet that lists themes. It colours each row for day, night
 * or sepia mode, highlights a search keyword in titles, and lets rows be selected or renamed
 * inline. Selection is held in a table keyed by adapter position. Each selection change sends the
 * selected themes, in position order, to a BottomSheetPresenter and opens the sheet. For saving
 * and menu actions, the adapter passes itself to new presenters as the recycler callback. Its
 * interface methods switch a row between its display and edit layouts, and they apply deletions to
 * the list and to the selection table.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class ThemeBottomSheetRecyclerAdapter extends RecyclerView.Adapter<ThemeBottomSheetRecyclerAdapter.MyViewHolder>
        implements BottomSheetView.IThemeBottomSheetRecycler {

    private Context context;
    private BottomSheetView.IThemeBottomSheet iThemeBottomSheet;
    /**
     * The caller's list is stored by reference, not copied, so removals and renames here change
     * the caller's list too.
     */
    private ArrayList<Theme> themeItems;
    private BottomSheetPresenter sheetPresenter;
    /**
     * Stays null unless the four-argument constructor is used; when null, titles are shown without
     * highlighting.
     */
    private String keyWordEnter;
    /**
     * Read once at construction. A value of "sepia" overrides every day/night colour choice below.
     */
    private String modeValue;
    private SettingsPresenter settingsPresenter;
    /**
     * Read once at construction. A mode of "day" (in any case) gives day colours, and any other
     * value is treated as night.
     */
    private Setting setting;
    /**
     * Keys are adapter positions and values are the themes at those positions. Deleting a row
     * shifts the keys so they stay aligned with themeItems.
     */
    private Hashtable<Integer, Theme> selectedList;
    /**
     * Maps each position to the holder last bound there. Holders are recycled, so an entry can
     * point to a holder that now shows another row. Positions that were never bound have no entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Points to this adapter so that anonymous listeners, where this means the listener, can hand
     * the adapter to presenters.
     */
    private BottomSheetView.IThemeBottomSheetRecycler iThemeBottomSheetRecycler;

    /**
     * Without a keyword, onBindViewHolder leaves titles as plain text.
     */
    public ThemeBottomSheetRecyclerAdapter(Context context, ArrayList<Theme> themeItems,
                                           BottomSheetView.IThemeBottomSheet iThemeBottomSheet) {

        this.context = context;
        this.themeItems = themeItems;
        this.iThemeBottomSheet = iThemeBottomSheet;
        this.iThemeBottomSheetRecycler = this;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.settingsPresenter = new SettingsPresenter();
        // Settings and app mode are captured here, so a later mode change shows only once a new
        // adapter is built.
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.sheetPresenter = new BottomSheetPresenter(iThemeBottomSheet);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    public ThemeBottomSheetRecyclerAdapter(Context context, ArrayList<Theme> themeItems,
                                           String keyWordEnter, BottomSheetView.IThemeBottomSheet iThemeBottomSheet) {

        this.context = context;
        this.themeItems = themeItems;
        this.iThemeBottomSheet = iThemeBottomSheet;
        this.iThemeBottomSheetRecycler = this;
        this.keyWordEnter = keyWordEnter;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.sheetPresenter = new BottomSheetPresenter(iThemeBottomSheet);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reading_theme, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        /**
         * Set Item Select Info
         * */
        if (position == 0) {
            // Only the first row shows the selection hint header above its item.
            holder.itemSelectInfo.setVisibility(View.VISIBLE);

            // color select item info text
            holder.itemSelectInfo.setTextColor(setting.getModeDayNight().equalsIgnoreCase("day")
                            ? ContextCompat.getColor(context, R.color.colorBlackOpacityDark)
                            : ContextCompat.getColor(context, R.color.colorDarkGray)
            );

            // color select item info background
            holder.itemSelectInfo.setBackgroundColor(setting.getModeDayNight().equalsIgnoreCase("day") ?
                    ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK
            );


            // Sepia replaces the day/night hint colours just set above.
            if (modeValue.equalsIgnoreCase("sepia")) {
                holder.itemSelectInfo.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
                holder.itemSelectInfo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
            }

        } else if (position > 0) {
            // Hiding the header again is needed because a holder recycled from position 0 would
            // otherwise keep it visible.
            holder.itemSelectInfo.setVisibility(View.GONE);
        }

        // The stored position is what the click listeners in MyViewHolder use to find their theme
        // and selection entry.
        holder.positionItem = position;
        mViewHolder.put(position, holder);
        Theme item = themeItems.get(position);
        holder.itemTitle.setText(item.getTitle());
        if (keyWordEnter != null) {
            // The highlighted span replaces the plain title set just above.
            Spannable text = sheetPresenter.colorKeyWord(item.getTitle(), keyWordEnter, Color.RED);
            holder.itemTitle.setText(text);
        }


        // Every bind resets the row to display mode, because a recycled holder may still show the
        // edit layout.
        holder.itemLayoutTitle.setVisibility(View.VISIBLE);
        holder.itemMenuMore.setVisibility(View.VISIBLE);
        holder.itemEditLayout.setVisibility(View.GONE);
        // The edit field is prefilled with the current title, so a rename starts from the existing
        // text.
        holder.itemEditTitle.setText(item.getTitle());
        holder.itemTotalVerse.setText(item.getLbTotalSave());
        int textColor = setting.getModeDayNight().equalsIgnoreCase("day")
                ? Color.BLACK
                : Color.WHITE;

        if (modeValue.equalsIgnoreCase("sepia")) {
            // In sepia the title colour is overridden and the verse total gets its own lighter
            // colour. In day or night mode the total keeps its layout colour.
            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);

            // total verse
            holder.itemTotalVerse.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
        }

        holder.itemTitle.setTextColor(textColor);
        holder.itemEditTitle.setTextColor(textColor);
        holder.itemBtnValidate.setColorFilter(textColor);

        // more menu image
        int moreColor = setting.getModeDayNight().equalsIgnoreCase("day")
                ? Color.DKGRAY
                : Color.WHITE;

        if (modeValue.equalsIgnoreCase("sepia")) {
            moreColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
        }

        // The more icon is tinted with the mode colour, for example dark gray by day or white by
        // night.
        Drawable image = sheetPresenter.changeDrawableColor(context, R.drawable.ic_menu_more_24dp, moreColor);
        holder.itemMenuMore.setImageDrawable(image);

        int background = setting.getModeDayNight().equalsIgnoreCase("day") ?
                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

        int selectedColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

        // Sepia reuses the day background and selection colour.
        if (modeValue.equalsIgnoreCase("sepia")) {
            background = R.drawable.ic_image_selected_black;
            selectedColor = R.color.colorBlackOpacity15;
        }

        // The row shows the selection colour when its position is in selectedList, and the mode
        // background otherwise. Both layouts get the same choice.
        holder.linearLayout.setBackgroundResource(selectedList.containsKey(position) == true ? selectedColor : background);
        holder.itemEditLayout.setBackgroundResource(selectedList.containsKey(position) == true ? selectedColor : background);
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return themeItems != null ? themeItems.size() : 0;
    }

    @Override
    public void editThemeDataSelected(int positionItem) {

        // Switches the row from title display to the edit field. The position must already have a
        // cached holder, or the lookup gives null.
        mViewHolder.get(positionItem).itemLayoutTitle.setVisibility(View.GONE);
        mViewHolder.get(positionItem).itemMenuMore.setVisibility(View.GONE);
        mViewHolder.get(positionItem).itemEditLayout.setVisibility(View.VISIBLE);

        int background = setting.getModeDayNight().equalsIgnoreCase("day") ?
                R.drawable.ic_border_study_day_radius : R.drawable.ic_border_study_night_radius;

        if (modeValue.equalsIgnoreCase("sepia")) {
            // Sepia uses its own bordered background while editing.
            background = R.drawable.ic_border_study_sepia_radius;
        }

        mViewHolder.get(positionItem).itemEditLayout.setBackgroundResource(background);
        // Focus moves to the edit field so the user can type right away.
        mViewHolder.get(positionItem).itemEditTitle.requestFocus();
    }

    @Override
    public void notifyThemeDataSelectedChanged(int positionItem) {

        // Returns the row to display mode, then rebinds every row so a saved title is shown.
        mViewHolder.get(positionItem).itemLayoutTitle.setVisibility(View.VISIBLE);
        mViewHolder.get(positionItem).itemMenuMore.setVisibility(View.VISIBLE);
        mViewHolder.get(positionItem).itemEditLayout.setVisibility(View.GONE);

        notifyDataSetChanged();
    }

    @Override
    public void notifyThemeSelectedHasBeenDeleted(int positionItem) {
        // delete from list
        themeItems.remove(positionItem);

        // check in selected list
        if (selectedList.containsKey(positionItem)) {
            // The deleted row's own selection entry is dropped before the remaining keys are
            // shifted.
            selectedList.remove(positionItem);
        }

        // shift the selected positions that were below the deleted item
        Hashtable<Integer, Theme> shiftedList = new Hashtable<>();
        for (Integer key : selectedList.keySet()) {
            // For example, deleting position 2 with selected keys {1, 3, 5} gives {1, 2, 4}. Keys
            // below the deleted row keep their values.
            shiftedList.put(key > positionItem ? key - 1 : key, selectedList.get(key));
        }
        selectedList = shiftedList;

        // refresh the list
        notifyDataSetChanged();

        // When the last theme is removed, the sheet shows its empty-list message, if a sheet
        // callback was given.
        if (themeItems.size() == 0) {

            // show the empty message when there is no item in the list
            if (iThemeBottomSheet != null) {
                iThemeBottomSheet.showMessageVisibility(View.VISIBLE);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind, so the listeners below always read the row the holder currently
         * shows.
         */
        int positionItem;
        TextView itemSelectInfo;
        View linearLayout;
        View itemLayoutTitle;
        TextView itemTitle;
        TextView itemTotalVerse;
        ImageView itemMenuMore;
        View itemEditLayout;
        EditText itemEditTitle;
        ImageView itemBtnValidate;

        public MyViewHolder(View view) {
            super(view);

            // select info layout
            itemSelectInfo = view.findViewById(R.id.select_theme_info);

            // Theme data view
            linearLayout = view.findViewById(R.id.layout_theme_items);
            itemLayoutTitle = view.findViewById(R.id.layout_theme_title);
            itemTitle = view.findViewById(R.id.item_reading_theme_text);
            itemTotalVerse = view.findViewById(R.id.item_reading_theme_total);
            itemMenuMore = view.findViewById(R.id.img_theme_action);

            // edit theme layout
            itemEditLayout = view.findViewById(R.id.edit_theme_layout);
            itemEditTitle = view.findViewById(R.id.theme_title_edittext);
            itemBtnValidate = view.findViewById(R.id.theme_title_btnValidate);

            // Tapping a row toggles its selection, recolours the row and reports the new
            // selection.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These are the day/night defaults. Selecting swaps in the selection colour,
                    // and deselecting keeps the background.
                    int background = setting.getModeDayNight().equalsIgnoreCase("day") ?
                            R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

                    int selectedColor = setting.getModeDayNight().equalsIgnoreCase("day") ?
                            R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

                    if (!selectedList.containsKey(positionItem)) {

                        // The theme is stored under its position, so deletions must keep these
                        // keys in step with themeItems.
                        selectedList.put(positionItem, themeItems.get(positionItem));
                        background = selectedColor;
                        if (modeValue.equalsIgnoreCase("sepia")) {
                            background = R.color.colorBlackOpacity15;
                        }
                    } else {

                        if (modeValue.equalsIgnoreCase("sepia")) {
                            // In sepia a deselected row goes back to the day background.
                            background = R.drawable.ic_image_selected_black;
                        }

                        selectedList.remove(positionItem);
                    }

                    // set item to the selected items list
                    setThemeSelectedList();

                    // Only the tapped view is recoloured here, without rebinding. The next bind
                    // draws the same colour from selectedList.
                    view.setBackgroundResource(background);
                    // The bottom sheet is opened after every toggle, including when the last item
                    // is deselected.
                    sheetPresenter.openBottomSheet();
                }
            });

            // Before the menu opens, every other cached row is returned from edit mode, so at most
            // the row being acted on stays in edit mode.
            itemMenuMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // close any other theme item currently being edited
                    closeOldEditThemeSelected();

                    // show bottom sheet theme menu
                    showBottomSheetThemeMenu(view, positionItem, themeItems.get(positionItem));
                }
            });

            itemBtnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the same object as the list entry. The presenter is called before
                    // setTitle, so during that call it still holds the previous title.
                    Theme oldTheme = themeItems.get(positionItem);
                    String theme = itemEditTitle.getText().toString().trim();
                    // Input that is only whitespace trims to empty and is rejected with a
                    // required-field error instead of being saved.
                    if (theme.length() >= 1) {

                        BottomSheetPresenter bSPresenter = new BottomSheetPresenter(iThemeBottomSheetRecycler);
                        bSPresenter.onSaveThemeItemSelected(view, theme, positionItem, oldTheme);

                        // set new theme title in list
                        themeItems.get(positionItem).setTitle(theme);
                    } else {
                        itemEditTitle.setError(context.getResources().getString(R.string.lb_field_required));
                    }
                }
            });
        }

        /**
         * Walks positions from 0 to the list size because Hashtable order is unspecified. For
         * example, selected keys {3, 0} give [theme 0, theme 3].
         */
        private void setThemeSelectedList() {

            ArrayList<Theme> selectedThemeList = new ArrayList<>();
            for (int i = 0; i < themeItems.size(); i++) {
                if (selectedList.containsKey(i)) {
                    selectedThemeList.add(selectedList.get(i));
                }
            }

            // set selected item list
            sheetPresenter.setThemeSelectedData(selectedThemeList);
        }

        /**
         * Visits cached positions from 0 up to one less than the cache size. It skips the current
         * row and puts each other row back into display mode with the mode background.
         */
        private void closeOldEditThemeSelected() {

            try {
                int background;
                for (int position = 0; position < mViewHolder.size(); position++) {

                    if (mViewHolder.containsKey(position) && (position != positionItem)) {

                        mViewHolder.get(position).itemLayoutTitle.setVisibility(View.VISIBLE);
                        mViewHolder.get(position).itemMenuMore.setVisibility(View.VISIBLE);
                        mViewHolder.get(position).itemEditLayout.setVisibility(View.GONE);
                        background = setting.getModeDayNight().equalsIgnoreCase("day") ?
                                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

                        if (modeValue.equalsIgnoreCase("sepia")) {
                            background = R.drawable.ic_image_selected_sepia;
                        }

                        mViewHolder.get(position).itemEditLayout.setBackgroundResource(background);
                    }
                }
            } catch (Exception exception) {

            }
        }

        private void showBottomSheetThemeMenu(View view, int positionItem, Theme theme) {
            // The popup is built on the activity behind the clicked view, rather than the
            // adapter's context.
            Context context = sheetPresenter.getActivityFromView(view);

            // set dynamic menu theme
            int styleMenu = new SettingsPresenter().getSettingSelectedData(context)
                    .getModeDayNight().equalsIgnoreCase("day") ? R.style.PopupMenuStyleDay : R.style.PopupMenuStyleDayNight;

            if (modeValue.equalsIgnoreCase("sepia")) {
                // Sepia takes priority over the day/night popup style read just above.
                styleMenu = R.style.PopupMenuStyleSepia;
            }

            // create popup menu
            PopupMenu themePopupMenu = new PopupMenu(new ContextThemeWrapper(context, styleMenu), view);

            // force menu icons to show through reflection
            try {
                // PopupMenu does not show icons by default. This finds its private mPopup helper
                // and calls setForceShowIcon(true) on it by reflection. If that fails, the stack
                // trace is printed and the menu opens without icons.
                Field[] fields = themePopupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(themePopupMenu);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The menu items come from the theme popup menu resource.
            themePopupMenu.getMenuInflater().inflate(R.menu.bible_theme_popup_menu, themePopupMenu.getMenu());

            themePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // A fresh presenter gets this adapter as its callback, so menu actions such as
                    // edit or delete can update the rows.
                    BottomSheetPresenter bSPresenter = new BottomSheetPresenter(iThemeBottomSheetRecycler);
                    bSPresenter.onThemeMenuItemClick(context, menuItem, positionItem, theme);
                    // Returning true marks every menu click as handled.
                    return true;
                }
            });

            themePopupMenu.show();
        }
    }
}
