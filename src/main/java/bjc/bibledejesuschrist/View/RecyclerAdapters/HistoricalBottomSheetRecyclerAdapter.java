/*
 * Shows the reading-history entries in a list inside a bottom sheet, each as a book, chapter and
 * verse title with the action taken and a relative date. The constructor reads the settings and
 * app mode once, and onBindViewHolder uses them to pick text colors and an item background for
 * day, night or sepia. Each view holder gets its click listeners once, at creation, and reads the
 * position that the latest bind stored in it. Tapping an item asks the presenter to open that
 * reading. Tapping the delete icon removes the entry from storage and from the list, and closes
 * the sheet once nothing is left.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

public class HistoricalBottomSheetRecyclerAdapter extends RecyclerView.Adapter<HistoricalBottomSheetRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Historical> historicals;
    /**
     * Maps each bound position to the holder last bound there; a later bind at the same position
     * replaces the entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder; /* Data of view holder reference */
    private Hashtable<Integer, Archive> selectedList; /* Data of item selected */
    private String modeValue;

    /* Chamando metodos das calsses Presenters */
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private BottomSheetPresenter sheetsPresenter;
    private BiblesPresenter biblesPresenter;

    private BottomSheetView.IHistoricalBottomSheet iHistoricalBottomSheet;

    public HistoricalBottomSheetRecyclerAdapter(Context context, ArrayList<Historical> historicals, BottomSheetView.IHistoricalBottomSheet historicalBottomSheet) {
        this.context = context;
        this.historicals = historicals;
        this.iHistoricalBottomSheet = historicalBottomSheet;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.settingsPresenter = new SettingsPresenter();
        // The setting and the mode are read once here, so a theme change made while this adapter
        // exists does not reach the colors it binds.
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.sheetsPresenter = new BottomSheetPresenter(historicalBottomSheet);
        this.biblesPresenter = new BiblesPresenter();
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historical_bottom_sheet, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int positionItem) {
        /* Reference of view holder */
        holder.positionItem = positionItem;
        // The holder's listeners are attached in its constructor, so they depend on this field to
        // act on the entry currently shown rather than the one first bound.
        mViewHolder.put(positionItem, holder);

        /* Verificanco tipo de exibicao para colorir textos e os fundos das barras das abas (tabs layout) */
        int fontColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
        int dateColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.DKGRAY : Color.LTGRAY;
        // bgColor holds a drawable resource id, not a color value, which is why it is applied with
        // setBackgroundResource below.
        int bgColor = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.btn_chapter_and_verse_white : R.drawable.btn_chapter_and_verse_black;

        // Sepia overrides both day and night choices, and it uses the same sepia text color for
        // the date as for the title and detail.
        if (modeValue.equalsIgnoreCase("sepia")) {
            fontColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            dateColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            bgColor = R.drawable.btn_chapter_and_verse_sepia;
        }

        Historical historical = historicals.get(positionItem);
        String detail = historical.getActionPerformed();
        // For book "Jean", chapter 3 and verse list "16", the title reads "Jean 3 : 16".
        String title = historical.getBookTitle() + " " + historical.getChapterNumber() + " : " + historical.getListOfVerseNumber();
        String date = historical.getDatetime();

        holder.itemTitle.setText(title);
        holder.itemTitle.setTextColor(fontColor);
        holder.itemDetail.setText(detail);
        holder.itemDetail.setTextColor(fontColor);
        // The stored datetime is turned into text relative to the current time before it is shown.
        holder.itemDate.setText(sheetsPresenter.getDifferenceBetweenDateAndCurrentDate(date));
        holder.itemDate.setTextColor(dateColor);
        holder.itemLayout.setBackgroundResource(bgColor);
    }

    @Override
    public int getItemCount() {
        return this.historicals != null ? this.historicals.size() : 0;
    }

    /**
     * Deletando o historico selecionado; caso a lista fique vazia a bottom sheet e fechada
     * e uma mensagem e exibida
     */
    private void snackBarConfirmBeforeDeleting(final Context context, Historical historical, int positionItem) {
        // With a null context or entry the call does nothing, and the list stays as it was.
        if (context != null && historical != null) {
            try {
                CRUDHistorical crudHistorical = new CRUDHistorical(context);
                // Only the text before the first space is passed to delete, so the record is
                // matched by book title, chapter number and that day part.
                String date = historical.getDatetime().split(" ")[0];
                crudHistorical.delete(historical.getBookTitle() + "", historical.getChapterNumber(), date);
                // The entry is removed by position, and notifyDataSetChanged then rebinds every
                // row so the holders' stored positions match the shorter list.
                historicals.remove(positionItem);
                notifyDataSetChanged();

                final View view = CommonPresenter.getViewInTermsOfContext(context);
                // An emptied list closes the sheet, and after a single 500 ms countdown a snackbar
                // reports that no history is left; onTick has no work to do.
                if (historicals.size() == 0) {
                    sheetsPresenter.closeBottomSheet();
                    new CountDownTimer(500, 500){
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            CommonPresenter.showMessageSnackBar(view,
                                context.getString(R.string.lb_no_historical_find));
                        }
                    }.start();
                }
            } catch (Exception ex) {
                // Any exception is logged and swallowed; if it is thrown before the removal, the
                // list and the screen are left unchanged.
                Log.e("TAG_ERROR", "HistoricalBottomSheetRecyclerAdapter-->snackBarConfirmBeforeDeleting() : " + ex.getMessage());
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        TextView itemTitle;
        TextView itemDate;
        TextView itemDetail;
        ImageView itemDelete;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_historical_layout);
            itemTitle = itemView.findViewById(R.id.item_historical_title_text);
            itemDate = itemView.findViewById(R.id.item_historical_date_text);
            itemDetail = itemView.findViewById(R.id.item_historical_detail_text);
            itemDelete = itemView.findViewById(R.id.item_historical_image_delete);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetsPresenter.showReadingFromHistorical(context, historicals.get(positionItem));
                }
            });

            // The entry is deleted as soon as the icon is tapped, with no confirmation step in
            // this listener.
            itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Historical historical = historicals.get(positionItem);
                    snackBarConfirmBeforeDeleting(context, historical, positionItem);
                }
            });
        }
    }
}
