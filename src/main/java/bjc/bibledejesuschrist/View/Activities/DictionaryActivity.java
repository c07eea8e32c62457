/*
 * Displays a dictionary browsed by letter: a horizontal letter menu above a grid of entries, with
 * a toolbar that can switch to a search field with voice input. onCreate keeps the launch intent,
 * builds a DictionaryPresenter around this activity and lets it load the data; the presenter then
 * drives the screen through the interface methods here. Entries are held in a map keyed by letter
 * string alongside the current letter, and typed or spoken search terms are passed back to the
 * presenter. Back presses, from the system or from the search bar's arrow, are handed to the
 * presenter together with whether the search form is showing.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Dictionary.DictionaryPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.DictionaryView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.DictionaryRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SectionMenuRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class DictionaryActivity extends AppCompatActivity implements DictionaryView.IDictionary {

    //global variables data
    private String modeValue;
    /**
     * Only searchLayoutVisibility updates this flag, and onBackPressed passes it on so the
     * presenter can choose between leaving search mode and closing the screen.
     */
    private boolean isSearchFormVisible=false;
    private String currentABC;
    private Hashtable<String, ArrayList<Dictionary>> dictionaries;
    /**
     * Kept so the presenter can read the launch extras later through retrieveIntentData.
     */
    private Intent intent;

    //toolbar and appbarlayout
    private Toolbar toolbar;
    private AppBarLayout appbar;
    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;

    //widgets another
    private RecyclerView dictionary_menu_recycler, dictionary_recycler;
    private ProgressBar dictionary_progressbar;
    private RelativeLayout containerLayout;

    private View headerToolbarLayout, searchLayout;
    private ImageView toolbar_left_dico, toolbar_cancel_dico, toolbar_keyboard_voice_dico;
    private EditText toolbar_edittext_search;

    //class and interface
    private DictionaryPresenter dictionaryPresenter;

    //methods lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        //get intent data
        intent = getIntent();

        //initialise presenter
        dictionaryPresenter = new DictionaryPresenter(this);

        //load data and send intent
        dictionaryPresenter.loadDictionaryData(this, intent);
    }

    //Impleemnting methodes

    @Override
    public void findWidgets() {

        //get widgets from interface
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // Registering the toolbar as the support action bar is what lets hideDefaultTitleOnToolBar
        // reach it, so findWidgets must run before that method.
        setSupportActionBar(toolbar);

        //getting others widgets
        containerLayout = findViewById(R.id.containerLayout);
        dictionary_menu_recycler = findViewById(R.id.dictionary_menu_recycler);
        dictionary_recycler = findViewById(R.id.dictionnary_recycler);
        dictionary_progressbar = findViewById(R.id.dictionary_progressbar);

        //widgets from toolbar
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_backpress = findViewById(R.id.toolbar_arrow_left);
        toolbar_right = findViewById(R.id.toolbar_right);

        //widgets from appbar
        toolbar = findViewById(R.id.toolbar);

        //search layout widgets
        headerToolbarLayout = findViewById(R.id.toolbar_header_content);
        toolbar_left_dico = findViewById(R.id.toolbar_left_dico);
        searchLayout = findViewById(R.id.toolbar_search_layout);
        toolbar_cancel_dico = findViewById(R.id.toolbar_cancel_dico);
        toolbar_edittext_search = findViewById(R.id.toolbar_auto_complet_dico);
        toolbar_keyboard_voice_dico = findViewById(R.id.toolbar_keyboard_voice_dico);
    }

    @Override
    public void widgetsEvents() {

        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do back press
                dictionaryPresenter.retrieveUserAction(view);
            }
        });

        // Routes through the overridden onBackPressed, so the search bar's arrow behaves exactly
        // like the system back button.
        toolbar_left_dico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide search layout
                onBackPressed();
            }
        });

        toolbar_keyboard_voice_dico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //prompt voice dialog
                dictionaryPresenter.launchGoogleVoiceDialog();
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //visible search form
                dictionaryPresenter.retrieveUserAction(view);
            }
        });

        toolbar_cancel_dico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cancel search
                dictionaryPresenter.retrieveUserAction(view);
            }
        });

        // Fires on every keystroke and also when modifySearchEditText sets the text
        // programmatically, so the presenter receives a new term each time the field changes.
        toolbar_edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //get search term from editext
                String term = charSequence.toString().trim().toLowerCase();
                // This is the String overload of retrieveUserAction, distinct from the View
                // overload used by the buttons.
                dictionaryPresenter.retrieveUserAction(term);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void dictionaryButtonVisibility(int mode) {
        toolbar_backpress.setVisibility(mode);
        toolbar_right.setVisibility(mode);
    }

    @Override
    public void searchVoiceButtonVisibility(int mode) {
        toolbar_keyboard_voice_dico.setVisibility(mode);
        // The voice and cancel buttons are kept exclusive: VISIBLE shows voice and hides cancel,
        // and GONE or INVISIBLE hides voice and shows cancel.
        toolbar_cancel_dico.setVisibility((mode==View.VISIBLE)?View.GONE:View.VISIBLE);
    }

    @Override
    public void progressBarVisibility(int mode) {
        dictionary_progressbar.setVisibility(mode);
    }

    @Override
    public void progressBarColor(int color) {
        dictionary_progressbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadDictionaryData(final ArrayList<Dictionary> dictionaryList, int columnSize, String title) {

        //errors while loading are ignored
        try{

            //instanciate recycle adapter for dictionaries
            GridLayoutManager layoutManager = new GridLayoutManager(DictionaryActivity.this, columnSize);
            // The layout manager and adapter are replaced on each call, so a new column count or
            // title takes full effect.
            dictionary_recycler.removeAllViews();
            dictionary_recycler.setLayoutManager(layoutManager);
            dictionary_recycler.setHasFixedSize(true);
            DictionaryRecyclerAdapter dictionaryRecyclerAdapter = new DictionaryRecyclerAdapter(
                this, dictionaryList, this, title
            );
            dictionary_recycler.setAdapter(dictionaryRecyclerAdapter);
        }catch (Exception ex) {return;}
    }
    @Override
    public void loadABCDictionaryData(final ArrayList<String> abcList, final int position) {

        //errors while loading are ignored
        try{

            //instanciate recycle adapter for dictionaries ABC menu
            SectionMenuRecyclerAdapter sectionMenuRecyclerAdapter = new SectionMenuRecyclerAdapter(
                    this, abcList, position, this
            );
            dictionary_menu_recycler.removeAllViews();
            dictionary_menu_recycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(DictionaryActivity.this, LinearLayoutManager.HORIZONTAL, false);
            dictionary_menu_recycler.setLayoutManager(layoutManager);
            dictionary_menu_recycler.setAdapter(sectionMenuRecyclerAdapter);
            // A single 100 ms countdown runs onFinish on the main thread after this method
            // returns, so the scroll to the selected letter is issued after the new adapter has
            // been attached.
            new CountDownTimer(100,100){

                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    dictionary_menu_recycler.smoothScrollToPosition(position);
                }
            }.start();
        }catch (Exception ex) {return;}
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void modifyTitleValue(String title) {
        toolbar_title.setText(title);
    }

    @Override
    public void modifySearchEditText(String search) {
        toolbar_edittext_search.setText(search);
    }
    @Override
    public void putFocusOnSearchEditText() {
        toolbar_edittext_search.requestFocus();
    }

    @Override
    public String retrieveSearchEditTextValue() {
        // Unlike the text watcher, this value is trimmed but not lowercased.
        return toolbar_edittext_search.getText().toString().trim();
    }

    @Override
    public void searchLayoutVisibility(int mode) {
        searchLayout.setVisibility(mode);
        // Any mode other than VISIBLE, including INVISIBLE, counts as the search form being
        // hidden.
        isSearchFormVisible=(mode==View.VISIBLE);
    }

    @Override
    public void headerToolbarVisibility(int mode) {
        headerToolbarLayout.setVisibility(mode);
    }

    @Override
    public void setCurrentABC(String abc) {
        currentABC=abc;
    }

    @Override
    public String retrieveCurrentABC() {
        return currentABC;
    }

    @Override
    public void changeConfigColor(int iconColor, int primaryColor, int primaryColorDark, int textPrimaryColor) {

        //detect mode
        modeValue = CommonPresenter.getAppMode(this);

        //1. change toolbar + appbarlayout
        appbar.setBackgroundColor(primaryColor);
        toolbar.setBackgroundColor(primaryColor);

        //2. change status+navigation bar color if sdk>21 (current lollipop so 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //navigation bar
            getWindow().setNavigationBarColor(primaryColor==Color.WHITE?primaryColorDark:primaryColor);

            //status bar
            getWindow().setStatusBarColor(primaryColorDark);

            // In sepia mode both system bars use the sepia bar colour resource, overriding the two
            // values set just above.
            if (modeValue.equalsIgnoreCase("sepia")) {

                //navigation bar
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorSepiaNavBar));

                //status bar
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorSepiaNavBar));
            }
        }

        //3. change toolbar_title textcolor
        toolbar_title.setTextColor(textPrimaryColor);

        //4. change arrowback icons color
        Drawable dr_arrow = dictionaryPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, iconColor);
        // The same tinted arrow drawable is shown in the normal toolbar and in the search bar.
        toolbar_backpress.setImageDrawable(dr_arrow);
        toolbar_left_dico.setImageDrawable(dr_arrow);

        //5. change search icon color
        Drawable drr_right_icon = dictionaryPresenter.changeDrawableColor(this, R.drawable.ic_search_white_32dp, iconColor);
        toolbar_right.setImageDrawable(drr_right_icon);

        //6. change cancel icon color
        int color_state = iconColor==Color.BLACK?ContextCompat.getColor(this,R.color.colorTextLight):ContextCompat.getColor(this,R.color.colorDarkGray);
        Drawable dr_cancel = dictionaryPresenter.changeDrawableColor(this, R.drawable.ic_cancel_search_24dp, color_state);
        toolbar_cancel_dico.setImageDrawable(dr_cancel);

        //7. change keyboard icon color
        int color_test = iconColor==Color.BLACK?ContextCompat.getColor(this,R.color.colorToolbar):iconColor;
        Drawable dr_keyboard_icon = dictionaryPresenter.changeDrawableColor(this, R.drawable.ic_keyboard_voice_black_24dp, color_test);
        toolbar_keyboard_voice_dico.setImageDrawable(dr_keyboard_icon);
    }

    @Override
    public void recyclerViewBackground(int color) {
        // The letter menu takes the colour as given, while the entry grid and container switch on
        // black only; a gray colour gives a gray menu, a white grid and the study background
        // behind them.
        dictionary_menu_recycler.setBackgroundColor(color);
        dictionary_recycler.setBackgroundColor(color==Color.BLACK?Color.BLACK:Color.WHITE);
        containerLayout.setBackgroundColor(color!=Color.BLACK?ContextCompat.getColor(this, R.color.colorStudyBackground):Color.BLACK);

        //detect mode
        modeValue = CommonPresenter.getAppMode(this);
        // Sepia mode then overrides the grid and container with the sepia background, leaving the
        // menu colour unchanged.
        if (modeValue.equalsIgnoreCase("sepia")) {
            dictionary_recycler.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
            containerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
        }
    }

    @Override
    public void saveDictionaryData(Hashtable<String, ArrayList<Dictionary>> dictData) {
        dictionaries = dictData;
    }

    @Override
    public ArrayList<Dictionary> retrieveDictionaryData(String currentABC) {
        // Returns null for a letter with no entries, and needs saveDictionaryData to have run
        // first.
        return dictionaries.get(currentABC);
    }

    @Override
    public void displayGoogleVoiceDialog() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form recognition in the device's default language tag, for example "fr-FR", with
        // the prompt taken from string resources.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.lb_say_something));
        try {
            // The request code comes from the presenter so the result reaching onActivityResult
            // can be identified by it.
            startActivityForResult(intent, dictionaryPresenter.getKeyGoogleReturnData());
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this,
                    getString(R.string.lb_error_activity_not_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        //result from search voice
        dictionaryPresenter.retrieveOnActivityResultData(this, requestCode, resultCode, data);
    }

    @Override
    public void launchCommentsActivity(String sizeExtra, String sizeExtraValue, String commentExtra, ArrayList<String> commentsList) {

        //intent send comments data to comments activity
        Intent mainActIntent = new Intent(this, CommentsActivity.class);
        // The extra keys are chosen by the caller, so this method does not depend on their names.
        mainActIntent.putExtra(sizeExtra, sizeExtraValue);
        mainActIntent.putStringArrayListExtra(commentExtra, commentsList);
        startActivity(mainActIntent);
        // Replaces the default launch animation with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public Intent retrieveIntentData() {
        return intent;
    }


    @Override
    public void onBackPressed() {
        // Super is not called, so the system back button never finishes the activity directly;
        // closing happens only if the presenter calls closeActivity.
        dictionaryPresenter.closeActivity(this, isSearchFormVisible);
    }
}
