/*
 * Shows images in a grid, each scaled to fill one column width while keeping its width-to-height
 * ratio. onBindViewHolder works out the scale from the screen width and the column count, sizes
 * the caption to the same box, and loads the image with Picasso, bypassing its memory cache and
 * showing a placeholder until it arrives. Tapping an item joins the HTML filenames of every item
 * in the list and passes them, with the tapped position, to the presenter's zoom view.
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
import bjc.bibledejesuschrist.Presenter.ImagesList.ImagesListPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ImagesListView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;

public class ImagesListRecyclerAdapter extends RecyclerView.Adapter<ImagesListRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Appendice> listItems;
    private ImagesListView.IIMagesList iiMagesList;
    private Hashtable<Integer, MyViewHolder> mViewHolder; /* Data of view holder reference */
    private ImagesListPresenter imagesListPresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Divides the screen width to get one column's width, so it must be positive for the computed
     * sizes to mean anything.
     */
    private int numberColumns;

    public ImagesListRecyclerAdapter(Context context, ArrayList<Appendice> listItems, ImagesListView.IIMagesList iiMagesList, int numberColumns) {
        this.context = context;
        this.listItems = listItems;
        this.iiMagesList = iiMagesList;
        this.numberColumns = numberColumns;
        this.imagesListPresenter = new ImagesListPresenter(iiMagesList);
        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.mViewHolder = new Hashtable<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int positionItem) {

        /* Reference of view holder */
        mViewHolder.put(positionItem, holder);
        // The click listener is attached when the holder is created, so it reads this field to
        // know which item is tapped now.
        holder.positionItem = positionItem;

        Appendice appendice = listItems.get(positionItem);

        /* Calculando width e height do imageview para centalizar igualmente o imageview bem como o retangulo */
        float width = appendice.getWidth();
        float height = appendice.getHeight();
        // With a screen width of 1080 and 3 columns, each column is 360 wide.
        float perWidth = imagesListPresenter.getAppsScreenWidth(context) / numberColumns;
        /* Aplicando uma regra de 3 para encontrar o % de redimensionar a imagem  %/height=x/perWidth */
        float percent = perWidth / width;

        /* Exibindo o titulo da imagem */
        holder.itemTextView.setText(appendice.getFilename());
        // The caption gets the same scaled width and height as the image, so both fill the same
        // rectangle.
        holder.itemTextView.setWidth((int) (width * percent));
        holder.itemTextView.setHeight((int) (height * percent));

        /* Exibindo as imagens com o picaso */
        Picasso.with(context)
                .load(appendice.getImageView())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize((int) (width * percent), (int) (height * percent))
                .placeholder(R.mipmap.image_default_illustration)
                .into(holder.itemImageview);
    }

    @Override
    public int getItemCount() {
        return (listItems != null ? listItems.size() : 0);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        View itemContainer;
        ImageView itemImageview;
        TextView itemTextView;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.images_list_container);
            itemImageview = itemView.findViewById(R.id.images_list_imageview);
            itemTextView = itemView.findViewById(R.id.images_list_textView);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /* Juntando os nomes dos arquivos da lista atual separados por espaco */
                    String list = "";
                    // The first name is added without a leading space, so items "a", "b" and "c"
                    // become "a b c".
                    for (int i = 0; i < listItems.size(); i++) {
                        if (i == 0) {
                            list += listItems.get(i).getFilenameForHtml();
                        } else {
                            list += " " + listItems.get(i).getFilenameForHtml();
                        }
                    }
                    // trim removes any surrounding spaces from the joined names before they are
                    // sent.
                    imagesListPresenter.zoomImagesList(list.trim(), positionItem);
                }
            });
        }
    }
}
