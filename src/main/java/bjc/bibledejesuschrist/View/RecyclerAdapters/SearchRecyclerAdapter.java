/*
 * Shows search results as a list of verse rows and book header rows, and lets the user select
 * verses to act on. Binding styles each row from the saved day/night setting and the app mode,
 * with sepia overriding both, and colors the last autocomplete search term inside the verse text.
 * Tapping a verse toggles it in a position-keyed selection, saves the ordered selection through
 * the search presenter, then works out which bottom-sheet menu entries apply and shows or hides
 * the sheet. When a menu entry is chosen, the action reads that saved selection back and passes it
 * to the search or bibles presenter.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.MyViewHolder> implements SearchView.ISearchRecycler {

	private ArrayList<Reading> readingItems;
	private Context context;
	/**
	 * Selected rows keyed by adapter position; an empty table means nothing is selected and the
	 * bottom sheet is hidden.
	 */
	private Hashtable<Integer, Reading> selectedList;
	/**
	 * Last holder bound at each position, used by the underline action to restyle visible rows
	 * without a full rebind.
	 */
	private Hashtable<Integer, MyViewHolder> mViewHolder;
	/**
	 * The autocomplete value is read once at construction from the last search and stays null when
	 * no ISearch instance is reachable.
	 */
	private String modeValue, autoCompleteValue;
	private SearchView.IPlaceholder iPlaceholder;
	private SearchPresenter searchPresenter;
	private BiblesPresenter biblesPresenter;
	private SettingsPresenter settingsPresenter;
	private Setting setting;
	/**
	 * Looked up by accent-stripped lower-case word; stays null until setGlossaryData receives a
	 * non-null ISearch, and then no equivalence is ever found.
	 */
	private Hashtable<String, Glossary> glossaryData;
	/**
	 * Collects titled glossary sections across the selected readings during one equivalence check,
	 * then is replaced by a new list.
	 */
	private ArrayList<Glossary> glossarySelected=new ArrayList<>();

	public SearchRecyclerAdapter(Context context, ArrayList<Reading> readings, SearchView.IPlaceholder iPlaceholder){
		this.context=context;
		this.readingItems=readings;
		this.iPlaceholder=iPlaceholder;
		mViewHolder=new Hashtable<>();
		selectedList=new Hashtable<>();
		// Registers this adapter with the presenter so the nested bottom-sheet menu can call back
		// into retrieveNestedRecyclerUserAction.
		searchPresenter=new SearchPresenter(this.iPlaceholder);
		searchPresenter.setISearchRecyclerInstance(this);
		settingsPresenter=new SettingsPresenter();
		// Settings are read once here, so a day/night or color change takes effect only in a new
		// adapter.
		setting=settingsPresenter.getSettingSelectedData(context);
		biblesPresenter=new BiblesPresenter();
		modeValue= CommonPresenter.getAppMode(context);
		SearchView.ISearch iSearch = searchPresenter.getISearchInstanceFromPlaceHolder();
		if(iSearch!=null)
			autoCompleteValue=iSearch.retrieveLastSearchAutoCompleteValue();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search,parent,false);
		 return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Stores the bound position so the click listener and the underline loop act on the row
		// this holder currently shows.
		holder.positionItem=position;
		mViewHolder.put(position,holder);
		Reading reading=readingItems.get(position);
		Book book=reading.getBook();

		int colorText=(setting.getModeDayNight().equalsIgnoreCase("day"))?Color.BLACK:Color.WHITE;
		if(modeValue.equalsIgnoreCase("sepia"))
			colorText=ContextCompat.getColor(context,R.color.colorSepiaText);

		// Both row variants are hidden first because holders are recycled; only the variant
		// matching this reading is made visible again below.
		holder.itemSearchLayout.setVisibility(View.GONE);
		holder.itemSearchBarBookTitle.setVisibility(View.GONE);
		int colorBar=(setting.getModeDayNight().equalsIgnoreCase("day"))
				?ContextCompat.getColor(context,R.color.colorBarLineDay)
				:ContextCompat.getColor(context,R.color.colorBarLineNight);
		if(modeValue.equalsIgnoreCase("sepia"))
			colorBar = ContextCompat.getColor(context,R.color.colorSepiaTextLight);
		holder.itemSearchBarLine_1.setBackgroundColor(colorBar);
		holder.itemSearchBarLine_2.setBackgroundColor(colorBar);

		int colorImage=(setting.getModeDayNight().equalsIgnoreCase("day"))
				?ContextCompat.getColor(context,R.color.colorImageArrow)
				:ContextCompat.getColor(context,R.color.colorWhite);
		if(modeValue.equalsIgnoreCase("sepia"))
			colorImage = ContextCompat.getColor(context,R.color.colorSepiaNavBar);
		holder.itemSearchImage.setColorFilter(colorImage);

		// A reading without a book is a header row whose libelle is shown as the title.
		if (book==null){
			holder.itemSearchBarBookTitle.setVisibility(View.VISIBLE);
			holder.itemSearchBookTitle.setText(reading.getLibelle());
			holder.itemSearchBookTitle.setTextColor(colorText);
		}else if(book!=null){
			holder.itemSearchLayout.setVisibility(View.VISIBLE);

			// Strips a fully opaque alpha prefix: Color.BLACK gives "ff000000", so "#ff000000"
			// becomes "#000000"; any other alpha leaves eight digits, which parseColor reads as
			// ARGB.
			String colorStr="#"+Integer.toHexString(setting.getColor()!=-1?setting.getColor():Color.BLACK);
			colorStr=colorStr.replace("#ff","#");
			int colorHighlight=(setting.getModeDayNight().equalsIgnoreCase("day"))
					?Color.parseColor(colorStr)
					:context.getResources().getColor(R.color.colorDivider);

			holder.itemSearchVerseNumber.setTextColor(colorText);

			// Fetches the highlight stored for this verse by book, chapter and verse number; the
			// verse number must parse as an integer.
			int readingHighlight = biblesPresenter.getReadingHighligth(context, book.getSubCategory(), book.getSelectedChapter(), Integer.parseInt(reading.getNumero()));

			int colorForEqueivalences = Color.parseColor("#E04006");

			// Colors the search term inside the verse while keeping any stored highlight, so a
			// search result shows both marks at once.
			Spannable spannable=biblesPresenter.colorKeyWord(reading.getLibelle(),searchPresenter.replaceNameInSearchData(autoCompleteValue),
					colorForEqueivalences, colorText, readingHighlight, colorHighlight);

			holder.itemSearchText.setText(spannable,TextView.BufferType.SPANNABLE);
			holder.itemSearchVerseNumber.setText(reading.getNumero());

			int imageId=(setting.getModeDayNight().equalsIgnoreCase("day"))
					?R.drawable.ic_image_selected_black
					:R.drawable.ic_image_selected_white;
			int colorId=(setting.getModeDayNight().equalsIgnoreCase("day"))
					?R.color.colorBlackOpacity15
					:R.color.colorWhiteOpacity25;

			//IMAGE
			if(modeValue.equalsIgnoreCase("sepia"))
				imageId=R.drawable.ic_image_selected_black;

			//BACKGROUND
			if(modeValue.equalsIgnoreCase("sepia"))
				colorId=R.color.colorBlackOpacity15;

			// Selected rows get the translucent color and unselected rows the drawable, which
			// keeps a recycled holder from showing another row's selection.
			int colorFinalId= (selectedList.containsKey(position))
					?colorId
					:imageId;
			holder.itemSearchLayout.setBackgroundResource(colorFinalId);
		}

	}

	@Override
	public int getItemCount() {
		return (readingItems!=null)?readingItems.size():0;
	}

	@Override
	public void retrieveNestedRecyclerUserAction(String libelle, int color) {

		// Reads the selection saved by getReadingItemsSelected on the last tap, so it follows list
		// order.
		ArrayList<Reading> readingsSelected = searchPresenter.getReadingsSelectedListFromJsonReading(context);

		if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_comments))){

			ArrayList<Reading> commentsSelected = getReadingCommentItemsSelected();
			if(commentsSelected!=null && commentsSelected.size()>0){
				biblesPresenter.showSelectedComments(context,commentsSelected);
			}

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_equivalences))){

			searchPresenter.showEquivalencesSelected();

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_strongs))){

			Log.i("TAG_SEARCH_RECYCLER", "STRONGS => retrieveNestedRecyclerUserAction()");

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline))){

			// Nothing is recolored or stored unless the saved selection has readings.
			if(readingsSelected.size()>0) {
				if(selectedList.size()>0) {
					for (int i : selectedList.keySet()) {
						int colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;

						String colorStr = "#" + Integer.toHexString(setting.getColor() == -1 ? Color.BLACK : setting.getColor());
						colorStr = colorStr.replace("#ff", "#");
						int colorHighlight = (setting.getModeDayNight().equalsIgnoreCase("day"))
								? Color.parseColor(colorStr)
								: context.getResources().getColor(R.color.colorDivider);

						Reading readingItem = readingItems.get(i);
						MyViewHolder myViewHolder = mViewHolder.get(i);
						// Skips a cached holder that was recycled to another position so it is not
						// painted with this reading's text.
						if (myViewHolder.positionItem != i)
							continue;
						// A color of -1 removes the underline: text returns to the theme color
						// over a transparent highlight; any other color draws black text over that
						// color.
						myViewHolder.itemSearchText.setTextColor(color == -1 ? colorText : Color.BLACK);
						Spannable spannable = biblesPresenter.highlightReadingText(readingItem.getLibelle(), (color == -1 ? Color.TRANSPARENT : color), colorHighlight);
						myViewHolder.itemSearchText.setText(spannable, TextView.BufferType.SPANNABLE);
					}
				}

				// Persists the highlight for every saved selected reading, including rows not
				// currently on screen.
				biblesPresenter.manageDifferentesItemsHighlightInDatabase(context, readingsSelected, color);
			}

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_note))){

			if(readingsSelected!=null)
			searchPresenter.showNotesBottomSheet(readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_share))){

			if(readingsSelected!=null)
				biblesPresenter.shareReadingText(context,readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_copy))){

			if(readingsSelected!=null)
			biblesPresenter.copyReadingText(context,readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_compare))){

			if(readingsSelected!=null)
			searchPresenter.showCompareBottomSheet(readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_favorite))){

			searchPresenter.showThemeBottomSheet(readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_bible))){

			if(readingsSelected!=null)
			searchPresenter.showReadingInDialog(context,readingsSelected);

		}else if(libelle.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_image))){

			if(readingsSelected!=null)
			searchPresenter.showVerseOnPictureActivity(context,readingsSelected);

		}
	}

	@Override
	public void deselectAllItemsSelected() {
			Log.i("TAG_SEARCH_RECYCLER", "SearchRecyclerAdapter-->deselectAllItemsSelected()");

	}

	//SHOW/HIDE BOTTOM SHEET
	private void showOrHideSearchBottomSheet(){
		if (selectedList!=null && selectedList.size()>0){
			// Menu flags are recomputed from the current selection on every toggle; the Strong
			// flag passed here is always false.
			searchPresenter.reloadAllNestedMenu(context,isCommentsExist(),isStrongExists(),isManyChapterSelected(),isEquivalenceExists());

			searchPresenter.showSearchBottomSheet();
		}else {
			searchPresenter.hideSearchBottomSheet();
		}
	}

	private ArrayList<Reading> getReadingItemsSelected(){
		ArrayList<Reading> readings=new ArrayList<>();
		if (selectedList.size()>0){
			// Scans every position in ascending order so the saved selection follows list
			// order, not the hash table's order.
			for (int i = 0; i <readingItems.size(); i++) {
				if (selectedList.containsKey(i)){
					Reading r= readingItems.get(i);
					readings.add(r);
				}
			}
		}

		// Saved even when empty, so the stored selection always matches the table after a tap.
		searchPresenter.saveSearchReadingSelected(context, readings);

		return  readings;
	}

	private ArrayList<Reading> getReadingCommentItemsSelected(){
		ArrayList<Reading> readings=searchPresenter.getReadingsSelectedListFromJsonReading(context);

		if(readings.size()>0){
			// Walks backwards so removing an entry does not shift the indexes still to be checked.
			for (int i=(readings.size()-1);i>=0;i--){
				// Keeps only readings that have a non-blank note.
				if(readings.get(i).getNote()==null || readings.get(i).getNote().trim().isEmpty()){
					readings.remove(i);
				}
			}
		}
		return  readings;
	}

	private boolean isEquivalenceExists(){
		boolean found=false;
		// Only checked when the selection stays within one chapter; otherwise it returns false
		// without touching the glossary list.
		if (selectedList.size()>0 && !isManyChapterSelected()){
			for (int i = 0; i < readingItems.size(); i++) {
				if (selectedList.containsKey(i)) {
					Reading r = readingItems.get(i);
					ArrayList<Glossary> glossaries=new ArrayList<>();
					// Apostrophes and punctuation become spaces before splitting: "Dieu, dieu."
					// gives "Dieu", "" and "dieu"; the accent-stripped lower-case key "dieu" is
					// looked up once, and the empty word is skipped because it is shorter than two
					// characters.
					String[] array_reading=r.getLibelleWithoutNote().replace("\'"," ")
							.replace("."," ")
							.replace(","," ")
							.replace(";"," ").split(" ");
					if (array_reading.length>0){
						Hashtable<String,String> unicMotsTable=new Hashtable<>();

						for (int j=0;j<array_reading.length;j++){
							String word=array_reading[j].trim();
							String keyRegle=CommonPresenter.replaceAccents(word.trim().toLowerCase());
							if(!unicMotsTable.containsKey(keyRegle)) {
								unicMotsTable.put(CommonPresenter.replaceAccents(word.trim().toLowerCase()),word);
								if (word.length()>=2){
									String key=CommonPresenter.replaceAccents(word.trim().toLowerCase());
									if(glossaryData!=null && glossaryData.containsKey(key)){
										glossaries.add(glossaryData.get(key));
										found=true;
									}
								}
							}
						}
					}


					// Only readings with a verse number above zero get a titled section, such as
					// "Book 3:16 (2 résultats)", with the plural added when more than one entry
					// matched.
					if(Integer.parseInt(r.getNumero())>0){
						String title_reading=r.getBook().getSubCategory() + " " + r.getBook().getSelectedChapter() + ":" + r.getNumero() + " (" + glossaries.size() + " résultat"+ ((glossaries.size()>1)?"s":"") +")";
						if (!title_reading.isEmpty() && glossaries.size()>0){
							glossarySelected.add(new Glossary("","",title_reading));
							for (int m=0;m<glossaries.size();m++) {
								glossarySelected.add(new Glossary(glossaries.get(m).getWord(),glossaries.get(m).getMeaning(),""));
							}

							if(iPlaceholder!=null){
								SearchView.ISearch iSearch=iPlaceholder.getISearchInstance();
								if(iSearch!=null){
									// Saves the list accumulated so far, so after each reading
									// with matches it holds every earlier section as well.
									iSearch.saveAllGlossarySelected(glossarySelected);
								}
							}
						}
					}

				}

			}

			// Reset so the next check starts from an empty list.
			glossarySelected=new ArrayList<>();
		}
		return found;
	}


	private boolean isCommentsExist(){
		if (selectedList.size()>0){
			for (int i : selectedList.keySet()) {
				// Returns true at the first selected reading that has a non-blank note.
				if(readingItems.get(i).getNote()!=null && !readingItems.get(i).getNote().trim().isEmpty()){
					return true;
				}
			}
		}else{
			return false;
		}

		return false;
	}

	private boolean isManyChapterSelected(){
		// Keys combine book and chapter, so one chapter number taken from two books counts twice.
		Hashtable<String,String> chapters=new Hashtable<>();
		if (selectedList.size()>0){
			for (int i : selectedList.keySet()) {
				Reading readingItem=readingItems.get(i);
				chapters.put(readingItem.getBook().getSubCategory()+":"+readingItem.getBook().getSelectedChapter(),readingItem.getBook().getSubCategory());
			}
		}
		// Two or more distinct book:chapter keys count as a multi-chapter selection; one or none
		// does not.
		if (chapters.size()>=2){
			return true;
		}else{
			return false;
		}
	}

	private boolean isStrongExists(){

		// Always reports no Strong data, so the menu is built as if none exists.
		return false;
	}


	public void setGlossaryData(SearchView.ISearch iSearch){
		// A null argument leaves any earlier glossary data in place.
		if (iSearch!=null){
			glossaryData = iSearch.getAllGlossaryData();
		}

	}

	public class MyViewHolder extends RecyclerView.ViewHolder{
		View itemSearchLayout, itemSearchBarBookTitle;
		TextView itemSearchVerseNumber, itemSearchText, itemSearchBookTitle, itemSearchBarLine_1,itemSearchBarLine_2;
		int positionItem;
		ImageView itemSearchImage;

		public MyViewHolder(View itemView) {
			super(itemView);
			itemSearchLayout=itemView.findViewById(R.id.item_search_layout);
			itemSearchVerseNumber=itemView.findViewById(R.id.item_search_content_verse);
			itemSearchText=itemView.findViewById(R.id.item_search_content_text);
			itemSearchBarBookTitle=itemView.findViewById(R.id.item_search_content_header);
			itemSearchBarLine_1=itemView.findViewById(R.id.item_search_content_bar_1);
			itemSearchBarLine_2=itemView.findViewById(R.id.item_search_content_bar_2);
			itemSearchBookTitle=itemView.findViewById(R.id.item_search_content_title);
			itemSearchImage=itemView.findViewById(R.id.item_search_content_image);


			// Toggles the row whose position was stored at bind time, updates its background right
			// away, then saves the ordered selection and refreshes the bottom sheet, in that
			// order, because the menu flags and later actions read the updated selection.
			itemSearchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!selectedList.containsKey(positionItem)){
						selectedList.put(positionItem,readingItems.get(positionItem));
						int resourceId=(setting.getModeDayNight().equalsIgnoreCase("day"))
								?R.color.colorBlackOpacity15
								:R.color.colorWhiteOpacity25;
						v.setBackgroundResource((modeValue.equalsIgnoreCase("sepia"))?R.color.colorBlackOpacity15:resourceId);
					}else{
						int resourceId=(setting.getModeDayNight().equalsIgnoreCase("day"))
								?R.drawable.ic_image_selected_black
								:R.drawable.ic_image_selected_white;
						v.setBackgroundResource((modeValue.equalsIgnoreCase("sepia"))?R.drawable.ic_image_selected_black:resourceId);
						selectedList.remove(positionItem);
					}
					getReadingItemsSelected();
					showOrHideSearchBottomSheet();
				}
			});
		}
	}


}
