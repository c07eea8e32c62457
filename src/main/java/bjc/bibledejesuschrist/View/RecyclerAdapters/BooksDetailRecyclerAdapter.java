/*
 * Lists book subtitles as tappable rows, each showing a book icon, the title and a right arrow,
 * colored for day, night or sepia mode. Tapping a row passes that row's title string to the
 * BookChoicePresenter through storageBookTitleFromBooksFrag. The settings and the app mode are
 * read once in the constructor. onBindViewHolder then recolors the bar line, title, icons and
 * background from them on every bind.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

import java.util.ArrayList;
import java.util.Hashtable;

public class BooksDetailRecyclerAdapter extends RecyclerView.Adapter<BooksDetailRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> listItems;
    private BookChoiceView.IBooksFrag iBooksFrag;
    private BookChoicePresenter bookChoicePresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private String modeValue;
    private boolean userIsConnected;


    public BooksDetailRecyclerAdapter(Context context, ArrayList<String> listItems, BookChoiceView.IBooksFrag iBooksFrag) {
        this.context            = context;
        this.listItems          = listItems;
        this.iBooksFrag         = iBooksFrag;
        this.bookChoicePresenter = new BookChoicePresenter(iBooksFrag);
        this.settingsPresenter  = new SettingsPresenter();
        this.setting            = settingsPresenter.getSettingSelectedData(context);
        // Contains the bound view holders by position.
        this.mViewHolder        = new Hashtable<>();
        // Tells the application that we are in night or day mode.
        this.modeValue          = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_detail, viewGroup, false);
        return new BooksDetailRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BooksDetailRecyclerAdapter.MyViewHolder myViewHolder, int position) {
        // The click listener is created once per holder, so positionItem must be updated on each
        // bind to say which title the holder now shows.
        mViewHolder.put(position, myViewHolder);
        myViewHolder.positionItem = position;

        // The bar line uses the day color, switches to the night color when the mode is not day,
        // and uses the light sepia text color last, so sepia wins.
        int BARLINE_COLOR = ContextCompat.getColor(context, R.color.colorBarLineDay);
        if ( !setting.getModeDayNight().equalsIgnoreCase("day") ) {
            BARLINE_COLOR = ContextCompat.getColor(context, R.color.colorBarLineNight);
        }
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            BARLINE_COLOR = ContextCompat.getColor(this.context, R.color.colorSepiaTextLight);
        }
        myViewHolder.itemBarLine.setBackgroundColor(BARLINE_COLOR);



        // Titles are black in day mode and white otherwise. Icons use the arrow color in day mode
        // and white otherwise. Sepia mode replaces both colors.
        int COLOR_TITLE = setting.getModeDayNight().equalsIgnoreCase("day")? ContextCompat.getColor(context, R.color.colorBlack) : ContextCompat.getColor(context, R.color.colorWhite);
        int COLOR_ICON  = setting.getModeDayNight().equalsIgnoreCase("day")? ContextCompat.getColor(context, R.color.colorImageArrow) : ContextCompat.getColor(context, R.color.colorWhite);
        // Sepia mode uses its own title and icon colors.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            COLOR_TITLE = ContextCompat.getColor(context, R.color.colorSepiaText);
            COLOR_ICON  = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
        }



        myViewHolder.booksTitle.setText(this.listItems.get(position));
        myViewHolder.booksTitle.setTextColor(COLOR_TITLE);

        // The presenter returns each icon drawable tinted with COLOR_ICON.
        myViewHolder.booksImageLeft.setImageDrawable(bookChoicePresenter.changeDrawableColor(context, R.drawable.ic_book_submenu_32dp, COLOR_ICON));
        myViewHolder.booksImageRight.setImageDrawable(bookChoicePresenter.changeDrawableColor(context, R.drawable.ic_arrow_right_32dp, COLOR_ICON));


        // The background drawable depends on the mode: the black variant in day mode, the white
        // variant otherwise, and the sepia variant in sepia mode.
        int IMG_SELECTED = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        // CHANGE COLOR FOR SEPIA MODE.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            IMG_SELECTED = R.drawable.ic_image_selected_sepia;
        }
        myViewHolder.booksLayout.setBackgroundResource(IMG_SELECTED);

        // Set default value for white background color.
        if ( setting.getModeDayNight().equalsIgnoreCase("day") ) {
            // This runs after setBackgroundResource, so in day mode a plain white color replaces
            // the drawable just set. That also happens when sepia mode is on, because only the day
            // setting is checked here.
            myViewHolder.booksLayout.setBackgroundColor(Color.WHITE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listItems != null ? listItems.size() : 0;
    }




    /**
     * ##########################################################################################
     * MY_VIEW_HOLDER CLASS
     * ##########################################################################################
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View booksLayout;
        public ImageView booksImageLeft;
        public TextView booksTitle;
        public ImageView booksImageRight;
        public int positionItem;
        public TextView itemBarLine;

        public MyViewHolder(View itemView) {
            super(itemView);

            booksLayout      = itemView.findViewById(R.id.book_detail_layout);
            booksImageLeft   = (ImageView) itemView.findViewById(R.id.book_detail_image_left);
            booksTitle       = (TextView)  itemView.findViewById(R.id.book_detail_title);
            booksImageRight  = (ImageView) itemView.findViewById(R.id.book_detail_image_right);
            itemBarLine      = (TextView)  itemView.findViewById(R.id.books_detail_bar_line);;

            booksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title is read at the holder's position at tap time, not at the position
                    // it had when the holder was created.
                    String bookSubTitle = listItems.get(positionItem);
                    bookChoicePresenter.storageBookTitleFromBooksFrag(bookSubTitle);
                }
            });


        }
    }


}
