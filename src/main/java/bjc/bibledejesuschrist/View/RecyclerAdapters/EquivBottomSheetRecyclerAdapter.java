package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Rows for the equivalence bottom sheet. A row with a non-empty header shows only the header. Any
 * other row shows the word and its meaning. Taps keep at most one row marked as selected.
 */
public class EquivBottomSheetRecyclerAdapter extends RecyclerView.Adapter<EquivBottomSheetRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Glossary> glossaries;
    private BottomSheetView.IEquivalenceBottomSheet iEquivalenceBottomSheet;
    private Hashtable<String, Dictionary> dictionaryData;
    /**
     * Keyed by adapter position, so an entry refers to whatever glossary sits at that index.
     */
    private Hashtable<Integer, Glossary> selectedList; /* Data of item selected */
    /**
     * Maps each position to the holder last bound there; clearAllItemsSelected walks this map.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder; /* Data of view holder reference */
    private String modeValue;
    /* Chamando metodos das calsses Presenters */
    private Setting setting;
    private BottomSheetPresenter sheetPresenter;

    public EquivBottomSheetRecyclerAdapter(Context context,
                                           ArrayList<Glossary> glossaries,
                                           BottomSheetView.IEquivalenceBottomSheet iEquivalenceBottomSheet) {
        this.context = context;
        this.glossaries = glossaries;
        this.iEquivalenceBottomSheet = iEquivalenceBottomSheet;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.setting = new SettingsPresenter().getSettingSelectedData(context);
        this.sheetPresenter = new BottomSheetPresenter(iEquivalenceBottomSheet);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_equivalence, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int positionItem) {
        /* Reference of view holder */
        holder.positionItem = positionItem;
        // Binding a position again overwrites its entry. A recycled holder also stays under the
        // positions it had before.
        mViewHolder.put(positionItem, holder);

        // Holders are recycled, so every optional part is hidden and made unclickable first. Each
        // branch below shows again only what its row needs.
        holder.itemHeader.setVisibility(View.GONE);
        holder.itemHeader.setClickable(false);
        holder.itemContainer.setVisibility(View.GONE);
        holder.itemContainer.setClickable(false);
        holder.itemIcon.setVisibility(View.GONE);

        /* Inicializando as variaveis com o modo de exibicao padrao do aplicativo (DAY) */
        int bGroundHeader = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorBarLineDay) : ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
        int bGroundContainer = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : Color.TRANSPARENT;
        int tGroundHeader = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorEquivHeader) : ContextCompat.getColor(context, R.color.colorWhiteOpacity75);
        int tGroundTitle = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : Color.WHITE;
        int tGroundSubtitle = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorEquivSubtitle) : Color.LTGRAY;
        int tGroundVLine = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorBarLineDay) : ContextCompat.getColor(context, R.color.colorBarLineNight);

        /* Verificando que modo de exibicao utilizar pois as configuracoes abaixo serao execultadas somente no modo SEPIA */
        /*
        * No modo de exibicao sepia serao utilizadas as cores resource do projeto qual poderao ser encontrar-se
        * no diretorio --> /res/values/colors.xml
        * */
        if (modeValue.equalsIgnoreCase("sepia")) {
            // Sepia replaces every day/night colour. Both modes are read once in the constructor,
            // so a theme change needs a new adapter.
            bGroundHeader = ContextCompat.getColor(context, R.color.colorSepiaHeader);
            bGroundContainer = ContextCompat.getColor(context, R.color.colorSepiaBackground);
            tGroundHeader = ContextCompat.getColor(context, R.color.colorSepiaText);
            tGroundTitle = ContextCompat.getColor(context, R.color.colorSepiaText);
            tGroundSubtitle = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
            tGroundVLine = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }

        /* Inicializando elementos visuais com as cores obtidas */
        holder.itemHeader.setBackgroundColor(bGroundHeader);
        holder.itemHeader.setTextColor(tGroundHeader);
        holder.itemTitle.setTextColor(tGroundTitle);
        holder.itemSubtitle.setTextColor(tGroundSubtitle);
        holder.itemVerticalLine.setBackgroundColor(tGroundVLine);
        holder.itemContainer.setBackgroundColor(bGroundContainer);

        Glossary glossary = glossaries.get(positionItem);

        // The else-if test is the exact opposite of this one, so exactly one branch runs for every
        // row.
        if (glossary.getHeader() != null && !glossary.getHeader().isEmpty()) {
            /* Header title */
            holder.itemHeader.setText(glossary.getHeader());
            holder.itemHeader.setVisibility(View.VISIBLE);
        } else if (glossary.getHeader() == null || glossary.getHeader().isEmpty()) {
            /* Word and meaning */
            holder.itemTitle.setText(glossary.getWord());
            holder.itemSubtitle.setText(glossary.getMeaning());
            holder.itemContainer.setVisibility(View.VISIBLE);

            // The lookup key is the word lowercased with accents replaced, so dictionary keys must
            // be stored in that same form. dictionaryData stays null until setDictionaryData is
            // called. Rows without a header need a non-null word.
            if (dictionaryData != null && dictionaryData.containsKey(CommonPresenter.replaceAccents(glossary.getWord().toLowerCase()))) {

                /* Inicializando a cor do icone para exibicao do modo DAY por padrao do app */
                int colorDrawable = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;

                /* Caso o modo de exibicao for SEPIA atribui a cor correta para o icone */
                if (modeValue.equalsIgnoreCase("sepia")) {
                    colorDrawable = ContextCompat.getColor(context, R.color.colorSepiaText);
                }

                /* Atribuindo ao icone a cor correspondente ao tema escolhido */
                Drawable icon = sheetPresenter.changeDrawableColor(context, R.drawable.ic_info_equiv_24dp, colorDrawable);

                /* Exibindo o icone */
                holder.itemIcon.setImageDrawable(icon);
                holder.itemIcon.setVisibility(View.VISIBLE);
                // Only rows whose word has a dictionary entry become tappable. Other rows stay
                // unclickable from the reset above.
                holder.itemContainer.setClickable(true);
            }
        }

        // Both values are resource ids for setBackgroundResource: a drawable for an unselected row
        // and a colour for a selected one.
        int bgUnSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        int bgSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

        if (modeValue.equalsIgnoreCase("sepia")) {
            bgUnSelected = R.drawable.ic_image_selected_black;
            bgSelected = R.color.colorBlackOpacity15;
        }

        // Selection is applied on every bind because a recycled holder may still show another
        // row's state.
        int bckGround = selectedList.containsKey(positionItem) ? bgSelected : bgUnSelected;
        holder.itemContainer.setBackgroundResource(bckGround);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.glossaries != null ? this.glossaries.size() : 0;
    }

    /**
     * Recebendo data dictionary
     */
    public void setDictionaryData(Hashtable<String, Dictionary> dictionaryData) {
        // Nothing is notified here, so rows already bound get their icon only when they are bound
        // again.
        this.dictionaryData = dictionaryData;
    }

    /**
     * The click listener is attached once per holder and reads positionItem. It therefore acts on
     * the row last bound to this holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View itemContainer;
        TextView itemHeader;
        TextView itemTitle;
        TextView itemSubtitle;
        ImageView itemIcon;
        TextView itemVerticalLine;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            /* Item header text */
            itemHeader = itemView.findViewById(R.id.item_reading_select_equivalence);
            /* Item container view */
            itemContainer = itemView.findViewById(R.id.layout_equivalence_items);
            /* Word text */
            itemTitle = itemView.findViewById(R.id.item_reading_equivalence_text);
            /* Meaning text */
            itemSubtitle = itemView.findViewById(R.id.item_reading_equivalence_language);
            /* Item Icon */
            itemIcon = itemView.findViewById(R.id.img_equivalence_download_action);
            /* Item vertical line */
            itemVerticalLine = itemView.findViewById(R.id.item_reading_equivalence_vertical_line);
            /* Adicionando listener at item */
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    /* Atualizando selecao */
                    clearAllItemsSelected();
                    // All rows are reset before the tapped one is marked, so no earlier selection
                    // stays visible.
                    notifyDataSetChanged();

                    if (!selectedList.containsKey(positionItem)) {

                        /* Caso a lista nao contenha este item */
                        selectedList.put(positionItem, glossaries.get(positionItem));

                        /* Atualizando a cor para exibicao do modo atual */
                        int bgSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

                        /* Caso o modo de exibicao for SEPIA atribui a cor correta para o fundo */
                        if (modeValue.equalsIgnoreCase("sepia")) {
                            // Sepia uses the same selected colour as day mode.
                            bgSelected = R.color.colorBlackOpacity15;
                        }

                        /* Atribuindo background correspondente ao tema escolhido pelo usuario */
                        view.setBackgroundResource(bgSelected);

                        /* Exibindo o significado na bottom sheet */
                        String itemWord = CommonPresenter.replaceAccents(glossaries.get(positionItem).getWord().toLowerCase());
                        // The meaning is shown only when the same normalised key used in binding
                        // is present.
                        if (dictionaryData != null && dictionaryData.containsKey(itemWord)) {
                            Dictionary dictionary = dictionaryData.get(itemWord);
                            sheetPresenter.showMeaningOfSelectedItem(dictionary);
                        }

                    } else {

                        /* Atualizando a cor para exibicao do modo atual */
                        int bgSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

                        /* Caso o modo de exibicao for SEPIA atribui a cor correta para o fundo */
                        if (modeValue.equalsIgnoreCase("sepia")) {
                            bgSelected = R.drawable.ic_image_selected_black;
                        }

                        /* Atribuindo background correspondente ao tema escolhido pelo usuario */
                        view.setBackgroundResource(bgSelected);

                        /* Caso a lista ja contenha removendo */
                        selectedList.remove(positionItem);
                    }
                }
            });
        }

        /* Metodo para limpar todos os itens selecionados */
        private void clearAllItemsSelected() {
            /* Atualizando a cor para exibicao do modo atual */
            int bgSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

            // Only keys 0 to size-1 are visited, matching positions bound from the top of the
            // list.
            for (int i = 0; i < mViewHolder.size(); i++) {
                if (mViewHolder.containsKey(i)) {
                    MyViewHolder myViewHolder = mViewHolder.get(i);
                    /* Atribuindo background correspondente ao tema escolhido pelo usuario */
                    myViewHolder.itemContainer.setBackgroundResource(bgSelected);
                }
            }
            /* Limpando e add uma nova lista de itens selecionados */
            selectedList = new Hashtable<>();
        }
    }
}
