/*
 * Shows saved pictures in a grid. Each picture is scaled to the column width with its aspect ratio
 * kept and loaded from its file by Picasso without the memory cache. When the file is missing, a
 * dark grey "image not found" label is shown the same size as the picture. The constructor
 * registers the adapter with the presenter as its IPicturesSavedRecycler, which lets the presenter
 * call back into it, for example through notifyItemHasBeenDeleted. A tap sends the Picture and its
 * position to the presenter.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.PicturesSaved.PicturesSavedPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.PicturesSavedView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class PicturesSavedRecyclerAdapter extends RecyclerView.Adapter<PicturesSavedRecyclerAdapter.MyViewHolder> implements PicturesSavedView.IPicturesSavedRecycler {

    private Context context;
    private ArrayList<Picture> listItems;
    private Setting setting;
    /**
     * Divides the app screen width to get each cell's width; it is used as a divisor on every
     * bind.
     */
    private int numberColumns;
    private PicturesSavedView.IPicturesSaved iPicturesSaved;
    private PicturesSavedPresenter picturesSavedPresenter;
    private SettingsPresenter settingsPresenter;
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    public PicturesSavedRecyclerAdapter(Context context, ArrayList<Picture> listItems, int numberColumns, PicturesSavedView.IPicturesSaved iPicturesSaved) {
        this.context = context;
        this.listItems = listItems;
        this.iPicturesSaved = iPicturesSaved;
        this.numberColumns = numberColumns;
        this.picturesSavedPresenter = new PicturesSavedPresenter(iPicturesSaved);
        // Registration happens before any bind, so callbacks can reach this adapter as soon as it
        // exists.
        this.picturesSavedPresenter.saveIPicturesSavedRecyclerInstance(this);

        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.mViewHolder = new Hashtable<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind and read at tap time to choose the Picture and the reported position.
         */
        int positionItem;
        View itemContainer;
        ImageView itemImageview;
        TextView itemTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.pictures_saved_list_container);
            itemImageview = (ImageView) itemView.findViewById(R.id.pictures_saved_list_imageview);
            itemTextView = (TextView)itemView.findViewById(R.id.pictures_saved_list_textView);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //---------------------------------------
                    // Notify the presenter of the selected picture
                    picturesSavedPresenter.onPicturesSavedItemSelected(context, listItems.get(positionItem), positionItem);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pictures_saved_list, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(PicturesSavedRecyclerAdapter.MyViewHolder holder, int position) {
        // notifyItemHasBeenDeleted acts only on positions recorded here.
        mViewHolder.put(position, holder);
        holder.positionItem = position;

        //----------------------------------------------------
        // Picture item object
        Picture picture = listItems.get(position);

        // One column's width; each picture is fitted to it.
        float screen_width = picturesSavedPresenter.getAppsScreenWidth(context) / numberColumns;
        float imageWidth = (float) picture.getWidth();
        float imageHeight = (float) picture.getHeight();

        // Scale the image to the column width
        float _ratio = (screen_width / imageWidth);
        float imgWidth = imageWidth * _ratio;
        float imgHeight = imageHeight * _ratio;

        //----------------------
        // Picture file resource
        File fileRes = new File(picture.getFilepath());
        // The label is blanked and made INVISIBLE rather than GONE, so it still keeps its size in
        // the layout.
        if(fileRes.exists()){
            holder.itemTextView.setVisibility(View.INVISIBLE);
            holder.itemTextView.setText("");
        }else if(!fileRes.exists()){
            holder.itemTextView.setVisibility(View.VISIBLE);
            holder.itemImageview.setBackgroundColor(Color.DKGRAY);
            holder.itemTextView.setBackgroundColor(Color.DKGRAY);
            holder.itemTextView.setText(context.getResources().getString(R.string.lb_image_not_found));
        }

        // The label gets the same computed box as the image, so a missing-file placeholder takes
        // the picture's space.
        holder.itemTextView.setWidth((int) imgWidth);
        holder.itemTextView.setHeight((int) imgHeight);

        // NO_CACHE skips Picasso's memory cache for this request, so each bind decodes the file
        // again at the computed size.
        Picasso.with(context)
                .load(new File(picture.getFilepath()))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize((int) imgWidth, (int) imgHeight)
                .into(holder.itemImageview);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (listItems != null) ? listItems.size() : 0;
    }

    @Override
    public void notifyItemHasBeenDeleted(int position){
        // Nothing happens unless a holder was bound at that position. Removing from the list
        // shifts every later picture down by one, and notifyDataSetChanged then rebinds all rows
        // so their stored positions match the list again.
        if(this.mViewHolder.containsKey(position)){
            //------------------------------------------
            // Remove deleted item in Array adapter
            this.listItems.remove(position);
            this.mViewHolder.remove(position);

            //---------------------------------------------
            // Refresh adapter
            this.notifyDataSetChanged();
        }
    }
}
