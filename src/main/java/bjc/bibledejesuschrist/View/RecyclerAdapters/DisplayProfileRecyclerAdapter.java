/*
 * Feeds a RecyclerView with a user profile page: row 0 shows the photo, row 1 the name, row 2 a
 * separator, and each later row shows one entry of readingItems, offset by three. An entry whose
 * numero is zero or less is drawn as a book header with its title and a relative date, and any
 * other entry is drawn as a numbered verse with its stored highlight. Tapping a verse adds it to
 * or removes it from selectedList, and every change is saved through the account presenter, which
 * also rebuilds the nested menu. The presenter calls highlightReadingSelected back to recolour the
 * selected verses and store the chosen highlight.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Hashtable;

public class DisplayProfileRecyclerAdapter extends RecyclerView.Adapter<DisplayProfileRecyclerAdapter.MyViewHolder> implements AccountView.IDisplayProfilRecycler {

    /**
     * Number of fixed rows (photo, name, separator) before the first reading, so adapter position
     * = reading index + 3.
     */
    private final int totalBeforeReading = 3;
    private Context context;
    private ArrayList<Reading> readingItems;
    private ArrayList<String> userProfiles;
    private Setting setting;
    private AccountPresenter accountPresenter;
    private SettingsPresenter settingsPresenter;
    private BiblesPresenter biblesPresenter;
    private boolean applyColorThemeToReading;
    /**
     * Selected verses keyed by reading index (adapter position minus totalBeforeReading), not by
     * adapter position.
     */
    private Hashtable<Integer, Reading> selectedList;
    /**
     * Last holder bound at each adapter position; an entry is overwritten whenever a recycled
     * holder is bound to that position again.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    /**
     * Registers itself with the account presenter so that presenter can call
     * highlightReadingSelected; the setting and the theme-colour flag are read once here and kept
     * for the adapter's lifetime.
     */
    public DisplayProfileRecyclerAdapter(Context context, ArrayList<Reading> readingItems, ArrayList<String> userProfiles, AccountView.IDisplayProfil instance) {
        this.context = context;
        this.readingItems = readingItems;
        this.userProfiles = userProfiles;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.accountPresenter = new AccountPresenter(instance);
        this.accountPresenter.setIDisplayProfilRecyclerInstance(this);
        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.biblesPresenter = new BiblesPresenter();
        this.applyColorThemeToReading = this.settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_user, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored so the click listener, created once per holder, knows which row the holder
        // currently shows.
        holder.positionItem = position;

        //sauvegarde du holder
        this.mViewHolder.put(position, holder);

        //cacher tous les layouts
        holder.itemProfileImage.setVisibility(View.GONE);
        // Every section is hidden first because a recycled holder may still show views from
        // another row type.
        holder.itemProfileFullName.setVisibility(View.GONE);
        holder.separatorGroupLayout.setVisibility(View.GONE);
        holder.itemBookTitleAndDateLayout.setVisibility(View.GONE);
        holder.itemProfileUnderlineLayout.setVisibility(View.GONE);

        final int black = Color.BLACK;
        final int white = Color.WHITE;
        // With a setting colour of 0xFF3366CC this gives "#ff3366cc" and then "#3366cc"; a white
        // setting is swapped for black, giving "#000000".
        final String blackHex = "#" + Integer.toHexString((white == setting.getColor()) ? black : setting.getColor());
        final String colorHex = blackHex.replace("#ff", "#");

        // In night mode a black theme colour becomes light gray so it stays visible on the dark
        // background.
        final int colorTitleDateAndLineAppBar = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(colorHex) : (colorHex.equalsIgnoreCase("#000000") ? Color.LTGRAY : Color.parseColor(colorHex));
        final int colorDetailsForReading = setting.getModeDayNight().equalsIgnoreCase("day") ? black : white;
        // Theme colour when the user chose to apply it to readings, otherwise plain black/white
        // for the mode.
        final int colorDetailsForReadingTheme = applyColorThemeToReading ? colorTitleDateAndLineAppBar : colorDetailsForReading;

        //bar-line
        final int barLineColor = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(this.context, R.color.colorBarLineDay) : ContextCompat.getColor(this.context, R.color.colorBarLineNight);
        holder.itemBarLine.setBackgroundColor(barLineColor);

        //configuration sur ui en fonction de la variable position

        if (position == 0) {//afficher la photo du user
            holder.itemProfileImage.setVisibility(View.VISIBLE);
            holder.itemProfileImage.setBorderColor(colorDetailsForReading);
            holder.itemProfileImage.setImageDrawable(settingsPresenter.changeDrawableColor(this.context, R.drawable.ic_user_profil_default_100dp, colorDetailsForReading));
            // The default drawable id is kept as a string so the last branch can turn it back into
            // a resource id with Integer.parseInt.
            String userProfileImage = R.drawable.rounded_imageview + "";
            if (this.userProfiles.size() >= 1) {
                userProfileImage = this.userProfiles.get(0);
            }

            // A Facebook graph URL anywhere in the string is loaded like any other remote image.
            if (userProfileImage.indexOf("graph.facebook.com") >= 0) {
                //c'est une image de Facebook
                RequestOptions options = new RequestOptions().dontAnimate();
                Glide.with(this.context).load(userProfileImage).into(holder.itemProfileImage);
            } else if (userProfileImage.startsWith("https://") || userProfileImage.startsWith("http://")) {
                //c'est une image distante
                Glide.with(this.context).load(userProfileImage).into(holder.itemProfileImage);
            } else if (userProfileImage.startsWith("http://")) {
            } else {
                //c'est une image par défaut
                Glide.with(this.context).load(Integer.parseInt(userProfileImage)).into(holder.itemProfileImage);
            }
        } else if (position == 1) {//afficher le nom du users
            // Falls back to "Unknow" when the profile list has fewer than two entries.
            String userFullName = "Unknow";
            if (this.userProfiles.size() >= 2) {
                userFullName = this.userProfiles.get(1);
            }
            holder.itemProfileFullName.setVisibility(View.VISIBLE);
            holder.itemProfileFullName.setText(userFullName);
            holder.itemProfileFullName.setTextColor(colorDetailsForReading);
        } else if (position == 2) {//afficher la barre séparatrice
            holder.separatorGroupLayout.setVisibility(View.VISIBLE);
            holder.itemSeparatorBar_1.setBackgroundColor(colorDetailsForReadingTheme);
            holder.itemSeparatorBar_2.setBackgroundColor(colorDetailsForReadingTheme);
            holder.itemSeparatorText.setTextColor(colorDetailsForReadingTheme);
            holder.itemSeparatorText.setAllCaps(true);
        } else if (position >= 3) {//afficher la liste des lectures/commentaires
            // Converts the adapter position to the reading index; position 5 reads
            // readingItems[2].
            final int pos = position - this.totalBeforeReading;
            final Reading readingItem = this.readingItems.get(pos);
            final Book book = readingItem.getBook();

            // numero must parse as an integer, or Integer.parseInt throws NumberFormatException;
            // values of 0 or less mark header entries.
            if (Integer.parseInt(readingItem.getNumero()) <= 0) {//c'est un Book (titre et date)
                holder.itemBookTitleAndDateLayout.setVisibility(View.VISIBLE);

                holder.itemProfileUnderlineLayout.setVisibility(View.GONE);

                holder.itemBookTitle.setText(readingItem.getLibelle());
                holder.itemBookDate.setText(this.accountPresenter.getDifferenceBetweenDateAndCurrentDate(readingItem.getBook().getDatetime()));

                //appliquer les couleurs
                holder.itemBookTitle.setTextColor(colorDetailsForReading);
                holder.itemBookDate.setTextColor(colorDetailsForReadingTheme);
            } else if (Integer.parseInt(readingItem.getNumero()) >= 1) {//c'est une lecture
                holder.itemBookTitleAndDateLayout.setVisibility(View.GONE);

                holder.itemProfileUnderlineLayout.setVisibility(View.VISIBLE);
                holder.itemVerseNumber.setText(readingItem.getNumero());
                holder.itemVerseNumber.setTextColor(colorDetailsForReadingTheme);

                // A result of 0 means no highlight is stored for this verse in its book and
                // chapter.
                final int lectureHighlighSelected = this.biblesPresenter.getReadingHighligth(this.context, book.getSubCategory(), book.getSelectedChapter(), Integer.parseInt(readingItem.getNumero()));
                final Spannable spannableVerses = this.biblesPresenter.highlightReadingText(readingItem.getLibelle(), (lectureHighlighSelected == 0) ? 0 : lectureHighlighSelected, colorDetailsForReadingTheme);
                // Highlighted text is drawn black over the highlight colour, while plain text uses
                // the mode's detail colour.
                holder.itemVerseNumberDetail.setTextColor((lectureHighlighSelected == 0) ? (colorDetailsForReading) : black);
                holder.itemVerseNumberDetail.setText(spannableVerses, TextView.BufferType.SPANNABLE);
                //highlight text if there is a highlight stocked in database

                final int colorSelectedThemeImage = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                final int colorSelectedThemeBackground = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

                // Selected verses get the translucent mode background, the others the mode's
                // unselected drawable, so the state survives recycling.
                holder.itemProfileUnderlineLayout.setBackgroundResource((selectedList.containsKey(pos)) ? colorSelectedThemeBackground : colorSelectedThemeImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, while an empty list still gives the three fixed rows.
        return (this.readingItems != null) ? this.readingItems.size() + totalBeforeReading : 0;
    }

    @Override
    public void highlightReadingSelected(String idReading, final int  idResultat) {
        final int black = Color.BLACK;
        final int white = Color.WHITE;
        // Read before the selection is saved again below, so it holds the list last written to the
        // JSON file.
        final ArrayList<Reading> allReadingSelectedList = this.accountPresenter.getReadingsSelectedListFromJsonReading(this.context);

        if (selectedList.size() > 0) {
            for(final int pos : selectedList.keySet()) {
                final String blackHex = "#" + Integer.toHexString((white == setting.getColor()) ? black : setting.getColor());
                final String colorHex = blackHex.replace("#ff", "#");

                final int colorTitleDateAndLineAppBar = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(colorHex) : (colorHex.equalsIgnoreCase("#000000") ? Color.LTGRAY : Color.parseColor(colorHex));
                final int colorDetailsForReading = setting.getModeDayNight().equalsIgnoreCase("day") ? black : white;
                final int colorDetailsForReadingTheme = applyColorThemeToReading ? colorTitleDateAndLineAppBar : colorDetailsForReading;

                // Holders are cached by adapter position, so the reading index is shifted back by
                // totalBeforeReading.
                final MyViewHolder holder = mViewHolder.get(pos + totalBeforeReading);
                holder.itemVerseNumberDetail.setTextColor((idResultat != -1) ? black : (colorDetailsForReading));
                final Spannable spannableVerses = this.biblesPresenter.highlightReadingText(this.readingItems.get(pos).getLibelle(), (idResultat == -1) ? 0 : idResultat, colorDetailsForReadingTheme);
                holder.itemVerseNumberDetail.setText(spannableVerses, TextView.BufferType.SPANNABLE);
            }
            // Rebinding afterwards lets onBindViewHolder redraw every row from the database
            // highlight and selectedList.
            this.notifyDataSetChanged();

            //enregistrement des versets selectionnés sur le profil
            this.checkedReadingItemsSelected();
        }

        //enregistrement en base de données les versets couleurs
        this.biblesPresenter.manageDifferentesItemsHighlightInDatabase(context, allReadingSelectedList, idResultat);
    }

    /**
     * Saves the current selection; with nothing selected it saves an empty list and skips the menu
     * reload.
     */
    private void checkedReadingItemsSelected() {
        //enregistrement les données selectionnés sur fichier json
        final ArrayList<Reading> selectedReadingList = new ArrayList<>();
        if ((selectedList != null) && selectedList.size() > 0) {
            // Probes indexes 0 through 6999 so the saved list is in ascending reading order rather
            // than Hashtable order.
            for (int i = 0; i < 7000; i ++) {
                if (selectedList.containsKey(i)) {
                    selectedReadingList.add(readingItems.get(i));
                }
            }

            //reloading Nested Menu
            this.accountPresenter.reloadAllNestedMenu(this.context, this.isCommentsExist(), this.isStrongExists(), this.isManyChapterSelected());
            //mettre à jour la listedans le fichier JSON
            this.accountPresenter.saveDisplayProfileReadingSelected(context, selectedReadingList);
        } else {
            this.accountPresenter.saveDisplayProfileReadingSelected(context, selectedReadingList);
        }
    }

    /**
     * Returns the stored selection reduced to entries with a non-blank note; it walks backwards so
     * each removal leaves the indexes still to visit unchanged.
     */
    private ArrayList<Reading> getReadingCommentItemsSelected() {
        final ArrayList<Reading> list = this.accountPresenter.getReadingsSelectedListFromJsonReading(this.context);
        if (list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i --) {
                if (list.get(i).getNote() == null || (list.get(i).getNote() != null && list.get(i).getNote().trim().isEmpty())) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * True as soon as one selected reading has a note that is not blank after trimming.
     */
    private boolean isCommentsExist() {
        if (this.selectedList.size() > 0) {
            for(int pos : this.selectedList.keySet()) {
                final Reading readingCurrentlySelected = this.readingItems.get(pos);
                if (readingCurrentlySelected.getNote() != null && !readingCurrentlySelected.getNote().trim().isEmpty()) return true;
            }
        }
        return false;
    }

    /**
     * Keys are "subCategory chapter", so verses from chapters 3 and 4 of one book give two keys
     * and return true, while any number of verses from one chapter give one key.
     */
    private boolean isManyChapterSelected() {
        final Hashtable<String, String> titleList = new Hashtable<>();
        if (selectedList.size() > 0) {
            for (int pos : selectedList.keySet()) {
                final Reading readingCurrentlySelected = this.readingItems.get(pos);
                titleList.put(readingCurrentlySelected.getBook().getSubCategory() + " " + readingCurrentlySelected.getBook().getSelectedChapter(), readingCurrentlySelected.getBook().getSubCategory());
            }
        }
        return ((titleList != null) && titleList.size() >= 2) ? true : false;
    }

    /**
     * Returns false in every case, so the menu reload always receives false for this flag.
     */
    private boolean isStrongExists() {
        //créer une fonction qui retourne ture si strongs est active sur un des chapitres
        return false;
    }

    /**
     * Inner, non-static class so the click listener can reach the adapter's selectedList,
     * readingItems and setting.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView itemProfileImage;
        TextView itemProfileFullName;
        LinearLayout separatorGroupLayout;
        TextView itemSeparatorBar_1;
        TextView itemSeparatorBar_2;
        TextView itemSeparatorText;

        LinearLayout itemBookTitleAndDateLayout;
        TextView itemBookTitle;
        TextView itemBookDate;

        View itemProfileUnderlineLayout;
        TextView itemVerseNumber;
        TextView itemVerseNumberDetail;
        TextView itemBarLine;
        int  positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemProfileImage = (CircleImageView) itemView.findViewById(R.id.profile_user_image);
            itemProfileFullName = (TextView) itemView.findViewById(R.id.profile_user_full_name);
            separatorGroupLayout = (LinearLayout) itemView.findViewById(R.id.profile_layout_separator);
            itemSeparatorBar_1 = (TextView) itemView.findViewById(R.id.profile_user_verticalBar_1);
            itemSeparatorBar_2 = (TextView) itemView.findViewById(R.id.profile_user_verticalBar_2);
            itemSeparatorText = (TextView) itemView.findViewById(R.id.profile_user_infoText);

            itemBookTitleAndDateLayout = (LinearLayout) itemView.findViewById(R.id.profile_underline_bookTitleDate_layout);
            itemBookTitle = (TextView) itemView.findViewById(R.id.profile_underline_book_title);
            itemBookDate = (TextView) itemView.findViewById(R.id.profile_underline_date);

            itemProfileUnderlineLayout = (View) itemView.findViewById(R.id.profile_underline_content_layout);
            itemVerseNumber = (TextView) itemView.findViewById(R.id.item_profile_underline_verse);
            itemVerseNumberDetail = (TextView) itemView.findViewById(R.id.item_profile_underline_text);
            itemBarLine = (TextView) itemView.findViewById(R.id.profile_underline_line);

            // Attached only to the verse layout, which is hidden on the photo, name, separator and
            // header rows, so only verse rows respond to taps.
            itemProfileUnderlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same offset as in onBindViewHolder, so the key matches the one used
                    // there to choose the background.
                    int position = positionItem - totalBeforeReading;
                    if (!selectedList.containsKey(position)) {
                        //selectionner l'élément
                        selectedList.put(position, readingItems.get(position));
                        //appliquer le fond de sélection
                        view.setBackgroundResource((setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25));
                    } else {
                        //remettre le fond non sélectionné
                        int colorSelectedThemeImage = (setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white);
                        // The background is changed here directly, without waiting for a rebind,
                        // and the save below runs for both select and deselect.
                        view.setBackgroundResource(colorSelectedThemeImage);
                        //deselectionner l'élément
                        selectedList.remove(position);
                    }

                    //enregistrement des données sur fichier
                    checkedReadingItemsSelected();
                }
            });
        }
    }
}
