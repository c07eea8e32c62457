/*
 * Turns a list of Setting items into a selectable menu for styling text on a picture. The
 * constructor's typeAction string ("textFont" or "textColor", compared ignoring case) decides
 * whether each row previews a typeface or a color swatch. Day or night mode is read once from
 * SettingsPresenter at construction and sets text colors and row backgrounds. Each bound holder is
 * recorded by position, so a click can reset every recorded row before VerseOnPicturePresenter is
 * told about the chosen item and the clicked row is highlighted.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.VerseOnPicture.VerseOnPicturePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;

import java.util.ArrayList;
import java.util.Hashtable;

public class VerseOnPictureMenuRecyclerAdapter extends RecyclerView.Adapter<VerseOnPictureMenuRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Setting> settingsItems;
    /**
     * Any value other than "textFont" or "textColor" hides both the icon and the title and applies
     * no style, so the row shows only its background.
     */
    private String typeAction;
    private Typeface typeface;
    private VerseOnPictureView.IVerseOnPicture iVerseOnPicture;

    private SettingsPresenter settingsPresenter;
    private VerseOnPicturePresenter verseOnPicturePresenter;

    /**
     * setting is the day/night snapshot taken in the constructor; settingSelected is the last
     * clicked item, which is null before any click and again after clearAllItemsSelected.
     */
    private Setting setting, settingSelected;
    /**
     * Maps an adapter position to the holder last bound there; a recycled holder stays under its
     * old key as well as its new one, because no key is removed.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    public VerseOnPictureMenuRecyclerAdapter(Context context, ArrayList<Setting> settingsItems, VerseOnPictureView.IVerseOnPicture iVerseOnPicture, String typeAction) {
        this.context = context;
        this.settingsItems = settingsItems;
        this.typeAction = typeAction;
        this.iVerseOnPicture = iVerseOnPicture;
        mViewHolder = new Hashtable<Integer, MyViewHolder>();
        verseOnPicturePresenter = new VerseOnPicturePresenter(iVerseOnPicture);
        settingsPresenter  = new SettingsPresenter();
        // Read only here, so a mode change made after construction does not reach this adapter's
        // colors.
        setting = settingsPresenter.getSettingSelectedData(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse_on_picture_menu, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int positionItem) {

        // Recorded so clearAllItemsSelected can reach the rows, and so the click listener can find
        // its item through positionItem.
        mViewHolder.put(positionItem, holder);
        holder.positionItem = positionItem;

        holder.item_title_icon.setVisibility(typeAction.equalsIgnoreCase("textColor") ? View.VISIBLE : View.GONE);
        holder.item_title.setVisibility(typeAction.equalsIgnoreCase("textFont") ? View.VISIBLE : View.GONE);

        int defaultTextColor;

        // "day" gives black text; any other mode gives white.
        defaultTextColor = setting.getModeDayNight().equalsIgnoreCase("day")
                ? Color.BLACK: Color.WHITE;

        // Read for every type but used only by the color branch.
        int settingColor = settingsItems.get(positionItem).getColor();

        if (typeAction.equalsIgnoreCase("textFont")) {

            // A null filename shows the default typeface.
            if (settingsItems.get(positionItem).getFilename() != null) {
                // The filename is treated as an asset path, and the typeface is created again on
                // every bind.
                typeface = Typeface.createFromAsset(context.getAssets(), settingsItems.get(positionItem).getFilename());
                holder.item_title.setTypeface(typeface);
            } else {
                holder.item_title.setTypeface(Typeface.DEFAULT);
            }

            holder.item_title.setTextColor(defaultTextColor);

        } else if (typeAction.equalsIgnoreCase("textColor")) {

            holder.item_title_icon.setColorFilter(settingColor);

            //SHAPE
            GradientDrawable drawableShape = new GradientDrawable();

            // Pure white and pure black get a gray border so the swatch stays visible on a
            // matching background; for example Color.WHITE gives a white fill with a 1 px GRAY
            // stroke.
            if (settingColor == Color.WHITE) {

                drawableShape.setColor(Color.WHITE);
                drawableShape.setStroke(1, Color.GRAY);

            } else if (settingColor == Color.BLACK) {

                drawableShape.setColor(Color.BLACK);
                drawableShape.setStroke(1, Color.DKGRAY);

            } else if (settingColor != Color.WHITE && settingColor != Color.BLACK) {

                drawableShape.setColor(settingColor);
                drawableShape.setStroke(1, settingColor);

            }

            // A 60 px radius rounds the swatch's corners.
            drawableShape.setCornerRadius(60);
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.item_title_icon.setBackgroundDrawable(drawableShape);
            } else {
                holder.item_title_icon.setBackground(drawableShape);
            }

            verseOnPicturePresenter.changeImageViewColor(holder.item_title_icon, settingColor);
        }

        int ic_image_selected_day_night_res = setting.getModeDayNight().equalsIgnoreCase("day")
                ? R.drawable.ic_image_selected_black: R.drawable.ic_image_selected_white;

        int color_day_night_res = setting.getModeDayNight().equalsIgnoreCase("day")
                ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

        // The row whose title matches settingSelected, ignoring case, gets the translucent color
        // and every other row gets the drawable, so the highlight survives rebinding while
        // scrolling; rows sharing a title are all highlighted.
        holder.setting_menu_layout.setBackgroundResource(settingSelected != null && settingSelected.getTitle().equalsIgnoreCase(settingsItems.get(positionItem).getTitle()) ? color_day_night_res : ic_image_selected_day_night_res);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return settingsItems != null ? settingsItems.size() : 0;
    }

    /**
     * Non-static inner class, so the click listener can use the adapter's fields and presenter
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_title;
        ImageView item_title_icon;
        View setting_menu_layout;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            setting_menu_layout = itemView.findViewById(R.id.item_verse_on_picture_layout);
            item_title_icon = (ImageView) itemView.findViewById(R.id.item_verse_on_picture_title_icon);
            item_title = (TextView) itemView.findViewById(R.id.item_verse_on_picture_title);

            setting_menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing first and then highlighting v leaves the clicked row as the only
                    // highlighted one among the recorded holders.
                    clearAllItemsSelected();

                    if (typeAction.equalsIgnoreCase("textFont")) {
                        // positionItem is the position from this holder's latest bind.
                        verseOnPicturePresenter.onTextFontItemSelected(context, settingsItems.get(positionItem));
                    } else if (typeAction.equalsIgnoreCase("textColor")) {
                        verseOnPicturePresenter.onTextColorItemSelected(context, settingsItems.get(positionItem));
                    }

                    settingSelected = settingsItems.get(positionItem);
                    // Uses the same translucent colors as onBindViewHolder, so the highlight
                    // matches after a rebind.
                    v.setBackgroundResource(setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25);

                }
            });

        }

        private void clearAllItemsSelected() {

            int ic_image_selected_day_night_res = setting.getModeDayNight().equalsIgnoreCase("day")
                    ? R.drawable.ic_image_selected_black: R.drawable.ic_image_selected_white;

            // Walks keys 0 to size-1 only; if holders are stored under 0, 1 and 5, size is 3 and
            // key 5 is never visited.
            for (int i = 0; i < mViewHolder.size(); i++) {

                if (mViewHolder.containsKey(i)) {
                    MyViewHolder holder = mViewHolder.get(i);
                    holder.setting_menu_layout.setBackgroundResource(ic_image_selected_day_night_res);
                }

            }

            settingSelected = null;

        }
    }

}
