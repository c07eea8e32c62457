/*
 * Shows a grid of Picture thumbnails, each loaded by Picasso from its URL plus name and resized to
 * the width of one column so the image keeps its aspect ratio. The column count passed to the
 * constructor sets that target width. A tap hands the picture at the holder's last bound position
 * to VerseOnPicturePresenter.loadVerseOnPictureSelected.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.VerseOnPicture.VerseOnPicturePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;

public class VerseOnPictureRecyclerAdapter extends RecyclerView.Adapter<VerseOnPictureRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Picture> listItems;
    private VerseOnPictureView.IVerseOnPicture iVerseOnPicture;
    private Setting setting;

    private SettingsPresenter settingsPresenter;
    private VerseOnPicturePresenter verseOnPicturePresenter;

    /**
     * Divides the app's screen width in onBindViewHolder to give the width of one thumbnail.
     */
    private int numberColumns;

    private Hashtable<Integer, MyViewHolder> mViewHolder;

    public VerseOnPictureRecyclerAdapter(Context context,
                                         ArrayList<Picture> listItems,
                                         VerseOnPictureView.IVerseOnPicture iVerseOnPicture,
                                         int numberColumns) {
        this.context = context;
        this.listItems = listItems;
        this.iVerseOnPicture = iVerseOnPicture;
        this.numberColumns = numberColumns;
        verseOnPicturePresenter = new VerseOnPicturePresenter(iVerseOnPicture);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<Integer, MyViewHolder>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse_on_picture_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int positionItem) {

        // positionItem lets the click listener pick the item this holder currently shows.
        mViewHolder.put(positionItem, holder);
        holder.positionItem = positionItem;

        Picture picture = listItems.get(positionItem);
        // The ratio scales both sides by the same factor: with a width of 1080 and 3 columns the
        // target is 360, so a 720x480 picture gets a ratio of 0.5 and is resized to 360x240.
        float widthScreen = verseOnPicturePresenter.getAppsScreenWidth(context) / numberColumns ;
        float ratio = widthScreen / picture.getWidth();
        float width = picture.getWidth();
        float height = picture.getHeight();
        // The load address is getUrl() and getName() joined with nothing between them;
        // MemoryPolicy.NO_CACHE makes Picasso skip its memory-cache lookup for this request.
        Picasso.with(context)
                .load(picture.getUrl() + picture.getName())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize((int) (width * ratio), (int) (height * ratio))
                .into(holder.itemImageview);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return listItems != null ? listItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImageview;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemImageview = (ImageView) itemView.findViewById(R.id.verseOnPicture_list_imageview);
            itemImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from the latest bind, so a recycled holder opens the
                    // picture it now shows.
                    verseOnPicturePresenter.loadVerseOnPictureSelected(context, listItems.get(positionItem));
                }
            });
        }
    }
}
