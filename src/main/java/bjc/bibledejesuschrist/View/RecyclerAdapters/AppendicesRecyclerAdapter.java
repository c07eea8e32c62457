/*
 * Shows Appendice items as image tiles whose size and placeholder depend on typeDisplay
 * ("illustrations", "changes" or "measures"). Tile width is the screen width from
 * AppendicesPresenter divided by ratioReduce, and height is a fixed multiple of that width.
 * Picasso loads each image without the memory cache, resized to that box. A tap passes the row's
 * Appendice, typeDisplay and the view callback to AppendicesPresenter.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AppendicesView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;

public class AppendicesRecyclerAdapter extends RecyclerView.Adapter<AppendicesRecyclerAdapter.MyViewHolder>{

    /**
     * Divisor of the screen width; starts at 2.5 and is set to 2.7 when an illustrations row is
     * bound, with no reset afterwards.
     */
    private float ratioReduce = 2.5f;
    /**
     * Last computed tile size and placeholder; reused as-is when typeDisplay matches none of the
     * three types.
     */
    private int imageWidth, imageHeight, imageDefault;
    private Context context;
    private ArrayList<Appendice> listItems;
    private String typeDisplay;
    private AppendicesView.IAppendices iAppendices;
    private AppendicesPresenter appendicesPresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Records each bound holder under the position it was last bound to.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    public AppendicesRecyclerAdapter(Context context, ArrayList<Appendice> listItems, AppendicesView.IAppendices iAppendices, String typeDisplay) {
        this.context = context;
        this.listItems = listItems;
        this.typeDisplay = typeDisplay;
        this.iAppendices = iAppendices;
        appendicesPresenter = new AppendicesPresenter(iAppendices);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
    }

    @Override
    public AppendicesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appendices, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AppendicesRecyclerAdapter.MyViewHolder holder, int position) {
        mViewHolder.put(position, holder);
        // The click listener reads positionItem, so it is refreshed on every bind to follow
        // recycling.
        holder.positionItem = position;
        Appendice appendice = listItems.get(position);

        // Example with a 1080-pixel screen width: illustrations give 1080 / 2.7 = 400 wide and 400
        // * 1.4 = 560 high; changes or measures give 1080 / 2.5 = 432 wide and 432 * 0.67 =
        // 289.44, cast to 289 high.
        if (typeDisplay.equalsIgnoreCase("illustrations")){
            ratioReduce = 2.7f;
            float width = appendicesPresenter.getAppsScreenWidth(context) / ratioReduce;
            imageWidth = (int) width;
            imageHeight = (int) (width * 1.4f);
            imageDefault = R.mipmap.image_default_illustration;
        }else if (typeDisplay.equalsIgnoreCase("changes")){
            float width = appendicesPresenter.getAppsScreenWidth(context) / ratioReduce;
            imageWidth = (int) width;
            imageHeight = (int) (width * 0.67f);
            imageDefault = R.mipmap.image_default_money;
        }else if (typeDisplay.equalsIgnoreCase("measures")){
            float width = appendicesPresenter.getAppsScreenWidth(context) / ratioReduce;
            imageWidth = (int) width;
            imageHeight = (int) (width * 0.67f);
            imageDefault = R.mipmap.image_default_measure;
        }

        // The caption view is sized to the same box as the image.
        holder.appendices_textView.setWidth(imageWidth);
        holder.appendices_textView.setHeight(imageHeight);
        holder.appendices_textView.setText(appendice.getFilename());

        // NO_CACHE skips reading and storing in Picasso's memory cache; the placeholder for the
        // type shows until the load finishes.
        Picasso.with(context)
                .load(appendice.getImageView())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize(imageWidth, imageHeight)
                .placeholder(imageDefault)
                .into(holder.appendices_imageview);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return listItems != null ? listItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        int positionItem;
        View appendices_container;
        TextView appendices_textView;
        ImageView appendices_imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            appendices_container = itemView.findViewById(R.id.appendices_container);
            appendices_imageview = (ImageView) itemView.findViewById(R.id.appendices_imageview);
            appendices_textView = (TextView) itemView.findViewById(R.id.appendices_textView);
            appendices_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the adapter's iAppendices and typeDisplay, so every tile in one adapter
                    // reports the same display type.
                    appendicesPresenter.onAppendicesImagesListItemClick(context, listItems.get(positionItem), typeDisplay, iAppendices);
                }
            });
        }
    }
}
