/*
 * Shows chapter numbers as tappable cells colored for day, night or sepia mode. Each bind reads
 * the settings again and sets the text color and background. Tapping a cell sends its number to
 * onChapterItemSelected on a new BookChoicePresenter, built on the IChaptersFrag given to the
 * constructor.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChaptersRecyclerAdapter extends RecyclerView.Adapter<ChaptersRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Integer> numberItems;
    private BookChoiceView.IChaptersFrag iChaptersFrag;
    private SettingsPresenter settingsPresenter;
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    // Tells the application that we are in night or day mode.
    private String modeValue;

    public ChaptersRecyclerAdapter(Context context, ArrayList<Integer> numberItems, BookChoiceView.IChaptersFrag iChaptersFrag) {
        this.context = context;
        this.numberItems = numberItems;
        this.iChaptersFrag = iChaptersFrag;
        this.mViewHolder   = new Hashtable<>();
        // Tells the application that we are in night or day mode.
        this.modeValue     = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter_and_verse, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // Holders are reused, so positionItem must be set on every bind for the click listener to
        // read the right number.
        myViewHolder.positionItem = position;
        mViewHolder.put(position, myViewHolder);
        int value = this.numberItems.get(position);
        // Appending an empty string turns the int into text; TextView.setText with a bare int
        // would treat it as a string resource id.
        myViewHolder.itemChapter.setText(value + "");

        // The settings are read again on every bind, unlike the app mode, which is fixed at
        // construction.
        this.settingsPresenter = new SettingsPresenter();
        Setting setting = settingsPresenter.getSettingSelectedData(context);

        // The text is white by default, dark in day mode, and uses the sepia text color in sepia
        // mode, which is checked last and wins.
        int textColor = Color.WHITE;
        if ( setting.getModeDayNight().equalsIgnoreCase("day") ) {
            textColor = ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
        }
        // Sepia mode uses its own text color.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            textColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
        }
        // Apply color to textview;
        myViewHolder.itemChapter.setTextColor(textColor);

        // The background is the white drawable in day mode, the black one otherwise, and the sepia
        // one in sepia mode.
        int DAY_IMG = R.drawable.btn_chapter_and_verse_white;
        if ( !setting.getModeDayNight().equalsIgnoreCase("day") ) {
            DAY_IMG = R.drawable.btn_chapter_and_verse_black;
        }
        // CHANGE COLOR FOR SEPIA MODE.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            DAY_IMG = R.drawable.btn_chapter_and_verse_sepia;
        }
        myViewHolder.linearLayout.setBackgroundResource(DAY_IMG);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return numberItems != null ? numberItems.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View       linearLayout;
        public TextView   itemChapter;
        public int        positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.container);
            itemChapter  = (TextView) itemView.findViewById(R.id.item_chapter_and_verse);


            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new presenter is created for each tap, and the chapter number is read at
                    // the holder's current position.
                    BookChoicePresenter bookChoicePresenter = new BookChoicePresenter(iChaptersFrag);
                    Integer value = numberItems.get(positionItem);
                    bookChoicePresenter.onChapterItemSelected(value);
                }
            });


        }

    }



}
