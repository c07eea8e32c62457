/*
 * Lists saved underlines in a bottom sheet, one row per Underline, each showing a reference title,
 * the reference texts, a relative date and the highlight colour. Tapping a row asks
 * BottomSheetPresenter to open the reading for that underline. The more icon opens a themed popup
 * menu whose item clicks go to the same presenter together with this adapter. The adapter passes
 * itself as the IUnderlineBottomSheetRecyclerAdapter callback so the presenter can report a
 * deletion; the row is then removed and, when none remain, the sheet is closed and a message
 * shown.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class UnderlineBottomSheetRecyclerAdapter extends RecyclerView.Adapter<UnderlineBottomSheetRecyclerAdapter.MyViewHolder>
        implements BottomSheetView.IUnderlineBottomSheetRecyclerAdapter {


    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private Hashtable<Integer, Archive> selectedList;
    private ArrayList<Underline> underlines;
    private Context context;

    private SettingsPresenter settingsPresenter;
    private Setting setting;

    private BottomSheetPresenter sheetsPresenter;
    private BiblesPresenter biblesPresenter;

    private BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet;

    /**
     * Read at construction and overwritten each time a popup menu is opened, so binds after that
     * use the latest mode.
     */
    private String modeValue;

    /**
     * Holds this adapter itself so the anonymous menu listener can hand it to the presenter as the
     * deletion callback.
     */
    private BottomSheetView.IUnderlineBottomSheetRecyclerAdapter iRecyclerAdapter;

    public UnderlineBottomSheetRecyclerAdapter(Context context, ArrayList<Underline> underlines,
                                               BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet){

        this.context = context;
        this.underlines = underlines;
        this.iUnderlineBottomSheet = iUnderlineBottomSheet;

        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();

        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);

        sheetsPresenter = new BottomSheetPresenter(iUnderlineBottomSheet);
        biblesPresenter = new BiblesPresenter();

        modeValue = CommonPresenter.getAppMode(context);

        iRecyclerAdapter = this;
    }

    @Override
    public UnderlineBottomSheetRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_underline_bottom_sheet, parent, false);

        UnderlineBottomSheetRecyclerAdapter.MyViewHolder mViewHolder = new UnderlineBottomSheetRecyclerAdapter.MyViewHolder(v);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(UnderlineBottomSheetRecyclerAdapter.MyViewHolder holder, int position) {

        //ajouter la position de la vue
        holder.positionItem = position;

        //ajouter position dans une liste
        mViewHolder.put(position, holder);

        //set text color if night, day
        int textColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
        // The date uses a softer grey: dark grey in day mode, light grey otherwise.
        int textDateColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.DKGRAY : Color.LTGRAY;

        //set background of linear layout
        int idBg = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.btn_chapter_and_verse_white : R.drawable.btn_chapter_and_verse_black;

        //if sepia mode
        if (modeValue.equalsIgnoreCase("sepia")){

            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            textDateColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            // Sepia replaces both text colours with a single sepia colour and uses the sepia row
            // background.
            idBg = R.drawable.btn_chapter_and_verse_sepia;
        }

        //get current underline
        Underline underline = underlines.get(position);
        // Each book entry adds its selected verse number to versesList and its reference value to
        // refs, one per line. For two entries with verses 3 and 4, versesList is ["3", "4"] and
        // refs holds the two references separated by a newline.
        ArrayList<String> versesList = new ArrayList<>();

        String refs = "";

        for (int i = 0; i < underline.getBooks().size(); i++) {

            versesList.add(underline.getBooks().get(i).getSelectedVerse()+"");

            if (i == 0){

                refs = underline.getBooks().get(i).getReferenceValue();

            }else if (i > 0){

                refs+="\n"+underline.getBooks().get(i).getReferenceValue();
            }
        }

        // The title uses only the first book entry's sub-category and chapter, followed by the
        // verse list as formatted by BiblesPresenter. Every underline must therefore hold at least
        // one book entry, or get(0) throws.
        String title = underline.getBooks().get(0).getSubCategory() + " "
                + underline.getBooks().get(0).getSelectedChapter() + " : "
                + biblesPresenter.versesStringByList(versesList);

        String date = underline.getDateTime();

        //add content on views
        holder.itemTitle.setText(title);
        holder.itemTitle.setTextColor(textColor);

        holder.itemDetail.setText(refs);
        holder.itemDetail.setTextColor(textColor);

        // The stored date string is shown as its difference from the current date, as computed by
        // the presenter.
        holder.itemDate.setText(sheetsPresenter.getDifferenceBetweenDateAndCurrentDate(date));
        holder.itemDate.setTextColor(textDateColor);

        holder.itemLayout.setBackgroundResource(idBg);

        // The circle takes the first entry's stabilo colour. It is applied as a colour filter and
        // then passed to the presenter along with the view.
        int stabiloColor = underline.getBooks().get(0).getStabiloColor();
        holder.itemColor.setColorFilter(stabiloColor);

        sheetsPresenter.changeUnderlineImageViewColor(holder.itemColor,stabiloColor);

        // The more icon is tinted with the same colour as the text.
        holder.itemMore.setColorFilter(textColor);
    }

    @Override
    public int getItemCount() {
        return (underlines != null) ? underlines.size() : 0;
    }

    @Override
    public void notifyUnderlineSelectedHasBeenDeleted(int positionItem) {

        // Removes by index, so positionItem must still match the list's current order.
        // notifyDataSetChanged then rebinds every visible row, which refreshes each holder's
        // positionItem.
        underlines.remove(positionItem);
        notifyDataSetChanged();

        // When the list becomes empty, the sheet is closed and the no-underline message is shown
        // once, when the 500 ms timer finishes. The tick interval equals the total time, so onTick
        // has nothing to do.
        if (underlines.size() == 0){

            sheetsPresenter.closeBottomSheet();

            // The view for the snackbar is looked up from the context before the timer starts.
            View view = CommonPresenter.getViewInTermsOfContext(context);

            new CountDownTimer(500,500) {

                @Override
                public void onTick(long l) {}

                @Override
                public void onFinish() {
                    CommonPresenter.showMessageSnackBar(view,context.getString(R.string.lb_no_underline_find));
                }
            }.start();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        int positionItem;
        View itemLayout;
        TextView itemTitle, itemDetail, itemDate;
        ImageView itemMore, itemColor;

        public MyViewHolder(final View view) {
            super(view);

            itemLayout     = view.findViewById(R.id.item_underline_layout);

            itemTitle      = view.findViewById(R.id.item_underline_title_text);
            itemColor      = view.findViewById(R.id.item_underline_image_circle);
            itemDate       = view.findViewById(R.id.item_underline_date_text);
            itemMore       = view.findViewById(R.id.item_underline_image_more);
            itemDetail     = view.findViewById(R.id.item_underline_detail_text);

            // Both click handlers read positionItem at click time, so they act on the underline
            // this holder was last bound to.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sheetsPresenter.showReadingFromUnderline(context, underlines.get(positionItem));
                }
            });

            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showUnderlineMenu(v, positionItem, underlines.get(positionItem));
                }
            });
        }

        /**
         * Reads the mode and settings again from the activity holding the view, and stores the
         * mode back into modeValue.
         */
        private void showUnderlineMenu(View view, final int positionItem, final Underline underline) {

            final Context context = CommonPresenter.getActivityFromView(view);

            modeValue = CommonPresenter.getAppMode(context);

            SettingsPresenter settingsPresenter = new SettingsPresenter();

            Setting setting = settingsPresenter.getSettingSelectedData(context);

            int dayNight = setting.getModeDayNight().equalsIgnoreCase("day") ? R.style.PopupMenuStyleDay : R.style.PopupMenuStyleDayNight;
            // Sepia takes priority over day/night when choosing the popup style.
            dayNight = modeValue.equalsIgnoreCase("sepia") ? R.style.PopupMenuStyleSepia : dayNight;

            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(context, dayNight), view);

            // force the popup menu to show its icons
            try {

                // Uses reflection to find PopupMenu's declared mPopup field and call
                // setForceShowIcon(true) on it so menu items show their icons. If no field has
                // that name nothing happens; if a lookup or the call throws, the stack trace is
                // printed and the menu still opens.
                Field[] fields = popupMenu.getClass().getDeclaredFields();

                for (Field field : fields) {

                    if ("mPopup".equals(field.getName())) {

                        field.setAccessible(true);

                        Object menuPopupHelper = field.get(popupMenu);

                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                        setForceIcons.invoke(menuPopupHelper, true);

                        break;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            MenuInflater popupInflater = popupMenu.getMenuInflater();
            popupInflater.inflate(R.menu.underline_popup_menu, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The clicked item, the row's position, its underline and this adapter go to
                    // the presenter. Returning true marks the click as handled.
                    sheetsPresenter.onUnderlineMenuItemClick(context, item, positionItem, underline,iRecyclerAdapter);

                    return true;
                }
            });

            popupMenu.show();
        }
    }
}
