/*
 * Lists verse numbers as tappable buttons, styled by the saved day/night setting and by the app
 * mode, where a "sepia" mode overrides both the text color and the button background. Tapping a
 * button creates a BookChoicePresenter for the IVersesFrag view and passes it the activity found
 * from the clicked view and that button's verse number.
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

public class VersesRecyclerAdapter extends RecyclerView.Adapter<VersesRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Integer> numberItems;
    private BookChoiceView.IVersesFrag iVersesFrag;

    private SettingsPresenter settingsPresenter;

    private Hashtable<Integer, MyViewHolder> mViewHolder;

    /**
     * Read once in the constructor, unlike the day/night setting, which is fetched on every bind.
     */
    private String modeValue;

    public VersesRecyclerAdapter(Context context, ArrayList<Integer> numberItems, BookChoiceView.IVersesFrag iVersesFrag) {

        this.context = context;
        this.numberItems = numberItems;
        this.iVersesFrag = iVersesFrag;

        mViewHolder = new Hashtable<Integer, MyViewHolder>();

        modeValue = CommonPresenter.getAppMode(context);

    }

    @Override
    public VersesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_and_verse, parent, false);
        return new  VersesRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VersesRecyclerAdapter.MyViewHolder holder, int positionItem) {

        holder.positionItem = positionItem;

        // Recorded by position on every bind.
        mViewHolder.put(positionItem, holder);

        int number = numberItems.get(positionItem);

        // Concatenating with "" turns the int into text, so it is not passed to setText as a
        // resource id.
        holder.itemVerse.setText(number + "");

        // A new presenter and setting are fetched on every bind rather than kept in a field.
        settingsPresenter = new SettingsPresenter();
        Setting setting = settingsPresenter.getSettingSelectedData(context);

        // Colors resolve in order: white by default, dark for "day", then sepia over either; "day"
        // with a "sepia" mode therefore ends up with sepia text.
        int defaultTextColor = Color.WHITE;

        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            defaultTextColor = ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            defaultTextColor =  ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        holder.itemVerse.setTextColor(defaultTextColor);

        // Same order as the text color: a white or black button by day/night, replaced by the
        // sepia button when the mode is "sepia".
        int chapter_verse_background = setting.getModeDayNight().equalsIgnoreCase("day")
                ? R.drawable.btn_chapter_and_verse_white : R.drawable.btn_chapter_and_verse_black;

        if (modeValue.equalsIgnoreCase("sepia")) {
            chapter_verse_background = R.drawable.btn_chapter_and_verse_sepia;
        }

        holder.linearLayout.setBackgroundResource(chapter_verse_background);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero buttons.
        return numberItems != null ? numberItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView itemVerse;
        View linearLayout;
        int positionItem;

        public MyViewHolder(View itemView) {

            super(itemView);

            linearLayout = itemView.findViewById(R.id.container);
            itemVerse = (TextView) itemView.findViewById(R.id.item_chapter_and_verse);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh presenter is built on every tap; the verse number comes from
                    // positionItem as set by the latest bind.
                    BookChoicePresenter bookChoicePresenter = new BookChoicePresenter(iVersesFrag);
                    bookChoicePresenter.onVerseItemSelected(bookChoicePresenter.getActivityFromView(v), numberItems.get(positionItem));
                }
            });

        }
    }

}
