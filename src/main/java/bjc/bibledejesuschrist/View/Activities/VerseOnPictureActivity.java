/*
 * Android screen where the user picks a picture from a grid, writes a verse over it with chosen
 * font, colour, size, alignment and style, then saves or shares the result. The activity is the
 * passive view of a presenter: onCreate builds the presenter and hands it the launching intent,
 * then every click, seek-bar move and swipe refresh is forwarded to that presenter, which calls
 * back into the setters and getters here. Text styling is kept twice, on the EditText and in int
 * fields, so the presenter can read the current size, colour, gravity, bold, italic and underline
 * state back without inspecting the view. A visibility flag and the selected picture, found
 * pictures and last saved path are held here for the presenter to store and fetch.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.VerseOnPicture.VerseOnPicturePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.VerseOnPictureMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.VerseOnPictureRecyclerAdapter;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @see         VerseOnPictureActivity
 * @see         AppCompatActivity
 * @see         VerseOnPictureView.IVerseOnPicture
 */
public class VerseOnPictureActivity extends AppCompatActivity implements VerseOnPictureView.IVerseOnPicture {

    /**
     * Created in onCreate with this activity as its view; every widget listener delegates to it,
     * so it must exist before widgetsEvents runs.
     */
    private VerseOnPicturePresenter picturePresenter;
    /**
     * True while the writing panel is shown; set by showWriteVerseOnPictureData and
     * hideWriteVerseOnPictureData and also by the presenter through saveWriteVerseOnPictureIsShow.
     */
    private boolean writeVerseOnPictureIsShow;
    /**
     * writingText keeps the last text pushed in by saveWritingText, while retrieveWritingText
     * reads the EditText itself, so user edits are seen there and not here; lastSaveImagePath is
     * only stored and returned for the presenter.
     */
    private String writingText, lastSaveImagePath;
    /**
     * The launching intent, kept so the swipe refresh and retrieveIntenData can pass the same
     * extras again after onCreate.
     */
    private Intent intent;

    /**
     * Widget references start null and are filled only by findWidgets, so every method below that
     * touches a view needs findWidgets to have run first.
     */
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private RecyclerView verse_on_picture_recycler, verse_on_picture_color_recycler, verse_on_picture_font_recycler;
    private ImageView verse_on_picture_imageView, toolbar_backpress, toolbar_save, verse_on_picture_image_text, verse_on_picture_text_position_left, verse_on_picture_text_position_center,
            verse_on_picture_text_position_right, verse_on_picture_text_position_underlined, verse_on_picture_text_position_italic, verse_on_picture_text_position_bold;
    private FloatingActionButton verse_on_picture_fab_share;
    private LinearLayout verse_on_picture_action_layout;
    private RelativeLayout verse_on_picture_RelativeLayout, write_verse_on_picture_layout;
    private SwipeRefreshLayout verse_on_picture_swipeRefreshLayout;
    private EditText verse_on_picture_editText;
    private SeekBar verse_on_picture_police_seekbar;
    private ProgressBar verse_on_picture_progressbar, verse_on_picture_progressBarStyleSmall;
    private TextView toolbar_title;

    /**
     * Picture chosen by the user, stored and returned for the presenter; null until
     * savePictureSelected is called.
     */
    private Picture pictureSelected;
    private ArrayList<Picture> picturesFinded;
    /**
     * Style state mirrored from the EditText: size in sp starting at 20, colour, underline as
     * paint flags or 0, italic and bold as Typeface style constants (NORMAL is 0), and gravity as
     * Gravity flags, 0 until changeEditTextGravity runs.
     */
    private int editTextSize = 20, editTextColor, editTextUnderlined, editTextItalic = 0, editTextBold = 0, editTextGravity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_on_picture);
        // The intent is stored before the presenter is created, so retrieveIntenData already
        // returns it during loadVerseOnPictureData.
        intent = getIntent();
        picturePresenter = new VerseOnPicturePresenter(this);
        // The activity passes itself both as context and as the view; all further setup is driven
        // from the presenter call.
        picturePresenter.loadVerseOnPictureData(this, intent);
    }
    
    /**
     * @see         IVerseOnPicture.findWidgets
     */
    @Override
    public void findWidgets() {
        // Looks up each widget by id in the layout set in onCreate; a missing id leaves its field
        // null and the later call on it throws.
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_backpress = findViewById(R.id.toolbar_left);
        toolbar_save = findViewById(R.id.toolbar_right);
        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        verse_on_picture_swipeRefreshLayout = findViewById(R.id.verse_on_picture_swipeRefreshLayout);
        verse_on_picture_recycler = findViewById(R.id.verse_on_picture_recycler);
        verse_on_picture_RelativeLayout = findViewById(R.id.verse_on_picture_RelativeLayout);
        verse_on_picture_progressbar = findViewById(R.id.verse_on_picture_progressbar);
        verse_on_picture_progressBarStyleSmall = findViewById(R.id.verse_on_picture_progressBarStyleSmall);
        write_verse_on_picture_layout = findViewById(R.id.write_verse_on_picture_layout);
        verse_on_picture_action_layout = findViewById(R.id.verse_on_picture_action_layout);
        verse_on_picture_imageView = findViewById(R.id.verse_on_picture_imageView);
        verse_on_picture_editText = findViewById(R.id.verse_on_picture_editText);
        verse_on_picture_image_text = findViewById(R.id.verse_on_picture_image_text);
        verse_on_picture_color_recycler = findViewById(R.id.verse_on_picture_color_recycler);
        verse_on_picture_font_recycler = findViewById(R.id.verse_on_picture_font_recycler);
        verse_on_picture_police_seekbar = findViewById(R.id.verse_on_picture_police_seekbar);
        verse_on_picture_text_position_left = findViewById(R.id.verse_on_picture_text_position_left);
        verse_on_picture_text_position_center = findViewById(R.id.verse_on_picture_text_position_center);
        verse_on_picture_text_position_right = findViewById(R.id.verse_on_picture_text_position_right);
        verse_on_picture_text_position_underlined = findViewById(R.id.verse_on_picture_text_position_underlined);
        verse_on_picture_text_position_italic = findViewById(R.id.verse_on_picture_text_position_italic);
        verse_on_picture_text_position_bold = findViewById(R.id.verse_on_picture_text_position_bold);
        verse_on_picture_fab_share = findViewById(R.id.verse_on_picture_fab_share);
    }

    /**
     * @see         IVerseOnPicture.widgetsEvents
     * @see         View.OnClickListener
     * @see         SeekBar.OnSeekBarChangeListener
     * @see         SwipeRefreshLayout.OnRefreshListener
     */
    @Override
    public void widgetsEvents() {
        // Every click listener passes its View unchanged, so the presenter tells the actions apart
        // from the View it receives.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        // INVISIBLE rather than GONE keeps the toolbar layout stable; showWriteVerseOnPictureData
        // makes it visible once the writing panel opens.
        toolbar_save.setVisibility(View.INVISIBLE);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_police_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Forwarded on every progress change, including ones set in code, because fromUser
                // is not checked; the presenter turns progress into a text size.
                picturePresenter.retrievePoliceProgressAction(VerseOnPictureActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        verse_on_picture_text_position_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_text_position_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_text_position_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_text_position_underlined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_text_position_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_text_position_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picturePresenter.retrieveUserAction(v);
            }
        });

        verse_on_picture_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the grid from the stored intent; the presenter is expected to stop the
                // spinner through hideSwipeRefreshLayout.
                picturePresenter.reloadVerseOnPictureRecyclerData(VerseOnPictureActivity.this, intent);
            }
        });
    }

    /**
     * @see     IVerseOnPicture.showSwipeRefreshLayout
     */
    @Override
    public void showSwipeRefreshLayout() {
        // Starts the refresh spinner from code, e.g. during an initial load that was not triggered
        // by a swipe.
        verse_on_picture_swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * @see     IVerseOnPicture.hideSwipeRefreshLayout
     */
    @Override
    public void hideSwipeRefreshLayout() {
        verse_on_picture_swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * @see     IVerseOnPicture.loadVerseOnPictureData
     * @see     VerseOnPictureRecyclerAdapter
     */
    @Override
    public void loadVerseOnPictureData(ArrayList<Picture> picturesList, int numberOfColumns) {

        // GridLayoutManager throws IllegalArgumentException for a span count below 1, so
        // numberOfColumns must be at least 1; the same count is given to the adapter so its cells
        // match the grid.
        final GridLayoutManager MANAGER = new GridLayoutManager(this, numberOfColumns);
        verse_on_picture_recycler.setLayoutManager(MANAGER);
        // The grid keeps a fixed size while its items change, which spares a relayout on each
        // update.
        verse_on_picture_recycler.setHasFixedSize(true);
        // A new adapter replaces the old one on each call, so a refresh rebuilds the whole grid
        // from picturesList.
        VerseOnPictureRecyclerAdapter adapter = new VerseOnPictureRecyclerAdapter(this, picturesList, this, numberOfColumns);
        verse_on_picture_recycler.setAdapter(adapter);
    }

    /**
     * @see     IVerseOnPicture.recyclerViewBackground
     */
    @Override
    public void recyclerViewBackground(int color) {
        // The five containers behind the grid, the font and colour menus and the writing panel all
        // take the same colour so the screen reads as one surface.
        verse_on_picture_swipeRefreshLayout.setBackgroundColor(color);
        verse_on_picture_RelativeLayout.setBackgroundColor(color);
        verse_on_picture_color_recycler.setBackgroundColor(color);
        verse_on_picture_font_recycler.setBackgroundColor(color);
        write_verse_on_picture_layout.setBackgroundColor(color);
    }

    /**
     * @see     IVerseOnPicture.hideDefaultTitleOnToolBar
     */
    @Override
    public void hideDefaultTitleOnToolBar() {
        // getSupportActionBar() returns null when the activity has no action bar, so this needs
        // one; the toolbar_title TextView then stands in for the hidden default title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    /**
     * @see     IVerseOnPicture.closeActivity
     */
    @Override
    public void closeActivity() {
        // Called by the presenter, for example from its handling of the back key, to end the
        // screen.
        this.finish();
    }

    /**
     * @see     IVerseOnPicture.modifyTitleValue
     */
    @Override
    public void modifyTitleValue(String favoriteVerseText) {
        // Writes into the custom toolbar TextView, since the default action bar title is hidden.
        toolbar_title.setText(favoriteVerseText);
    }

    /**
     * @see     IVerseOnPicture.changeConfigColor
     * @see     android.os.Build
     * @see     Color
     * @see     ContextCompat
     * @see     ColorStateList
     * @see     PorterDuff.Mode
     * @see     android.graphics.drawable.Drawable
     * @see     EditText
     */
    @Override
    public void changeConfigColor(int textColor, int toolbarItemColor, int toolbarBackgroundColor, int colorPrimaryDark, int colorTitleToolbar) {
        // App bar and toolbar take the same colour so no seam shows between them.
        appbar.setBackgroundColor(toolbarBackgroundColor);
        toolbar.setBackgroundColor(toolbarBackgroundColor);

        // setNavigationBarColor and setStatusBarColor exist only from API 21, so older devices
        // keep the theme's bars.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // A white toolbar would give a white navigation bar, so colorPrimaryDark is used
            // instead in that case.
            getWindow().setNavigationBarColor(toolbarBackgroundColor == Color.WHITE ? colorPrimaryDark : toolbarBackgroundColor);
            getWindow().setStatusBarColor(colorPrimaryDark);
        }

        toolbar_title.setTextColor(colorTitleToolbar);
        verse_on_picture_swipeRefreshLayout.setColorSchemeColors(colorPrimaryDark);

        // toolbar_backpress
        Drawable imgToolbarBackPress = picturePresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, toolbarItemColor);
        toolbar_backpress.setImageDrawable(imgToolbarBackPress);

        // toolbar_save
        Drawable imgToolbarSave = picturePresenter.changeDrawableColor(this, R.drawable.ic_save_image_32dp, toolbarItemColor);
        toolbar_save.setImageDrawable(imgToolbarSave);

        // Share floating action button
        Drawable imgFloatingActionButton = picturePresenter.changeDrawableColor(this, R.drawable.ic_share_a32dp, toolbarItemColor);
        verse_on_picture_fab_share.setImageDrawable(imgFloatingActionButton);


        // Colours for the share button's background tint; unchecked and disabled both resolve to
        // transparent.
        int colorUnChecked = Color.TRANSPARENT;
        int colorTransparent = Color.TRANSPARENT;
        int colorChecked = toolbarBackgroundColor;
        int colorPressed = toolbarBackgroundColor;


        // ColorStateList picks the first row whose state spec matches, reading top to bottom. An
        // enabled, not-checked button skips the first two rows, which need the disabled state, and
        // matches the third, so it is tinted with the toolbar background colour; a disabled button
        // matches the first row and turns transparent.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] {-android.R.attr.state_pressed}  // not pressed
        };

        // Entries line up one to one with the state rows above; both arrays must keep the same
        // length and order.
        int[] colors = new int[] {
                colorTransparent,
                colorUnChecked,
                colorChecked,
                colorPressed
        };

        ColorStateList colorByDefault = new ColorStateList(states, colors);
        verse_on_picture_fab_share.setBackgroundTintList(colorByDefault);

        // Progress bars
        int myColor;
        // A white toolbar item colour selects the colorTextOnBgToolbar resource for the spinners,
        // any other colour selects colorToolbar.
        if(toolbarItemColor== Color.WHITE) {
            myColor = ContextCompat.getColor(this, R.color.colorTextOnBgToolbar);
        } else {
            myColor = ContextCompat.getColor(this, R.color.colorToolbar);
        }

        // MULTIPLY blends the colour with the indeterminate drawable, so the spinner's own shading
        // survives.
        verse_on_picture_progressbar.getIndeterminateDrawable().setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
        verse_on_picture_progressBarStyleSmall.getIndeterminateDrawable().setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
        // SRC_ATOP paints the track and thumb in the text colour while keeping their shape.
        verse_on_picture_police_seekbar.getProgressDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        // SeekBar.getThumb() exists only from API 16.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            verse_on_picture_police_seekbar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        verse_on_picture_editText.setTextColor(textColor);
        // The chosen text colour is mirrored in the field, since retrieveEditTextContentTextColor
        // returns the field, not the view's colour.
        editTextColor = textColor;

        // All formatting buttons are tinted with the text colour so they stay readable on the
        // panel background set by recyclerViewBackground.
        verse_on_picture_image_text.setColorFilter(textColor);
        verse_on_picture_text_position_left.setColorFilter(textColor);
        verse_on_picture_text_position_center.setColorFilter(textColor);
        verse_on_picture_text_position_right.setColorFilter(textColor);
        verse_on_picture_text_position_underlined.setColorFilter(textColor);
        verse_on_picture_text_position_italic.setColorFilter(textColor);
        verse_on_picture_text_position_bold.setColorFilter(textColor);




    }

    /**
     * @see     IVerseOnPicture.saveWritingText
     */
    @Override
    public void saveWritingText(String writingText) {
        // Sets the field and the view together; later typing changes only the view, which
        // retrieveWritingText reads.
        this.writingText = writingText;
        verse_on_picture_editText.setText(writingText);
        // Focus moves to the EditText so the user can keep typing straight away.
        verse_on_picture_editText.requestFocus();
    }

    /**
     * @see     IVerseOnPicture.retrieveWritingText
     */
    @Override
    public String retrieveWritingText() {
        // Reads live from the EditText, so the result includes edits made after saveWritingText.
        return verse_on_picture_editText.getText().toString();
    }

    /**
     * @see     IVerseOnPicture.changeEditTextGravity
     * @see     Gravity
     */
    @Override
    public void changeEditTextGravity(int gravityIndex) {
        // The value goes straight to setGravity, so despite its name it must be a Gravity flag
        // value, not a position in a list.
        editTextGravity = gravityIndex;
        verse_on_picture_editText.setGravity(editTextGravity);
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextGravityValue
     * @see     Gravity
     */
    @Override
    public int retrieveEditTextGravityValue() {
        // Returns the stored gravity, 0 before any call to changeEditTextGravity.
        return editTextGravity;
    }

    /**
     * @see     IVerseOnPicture.changeButtonGravityBackground
     */
    @Override
    public void changeButtonGravityBackground(int[] drawableId) {
        // The array must hold at least three drawable ids in the order left, centre, right; a
        // shorter one throws ArrayIndexOutOfBoundsException.
        verse_on_picture_text_position_left.setBackgroundResource(drawableId[0]);
        verse_on_picture_text_position_center.setBackgroundResource(drawableId[1]);
        verse_on_picture_text_position_right.setBackgroundResource(drawableId[2]);
    }

    /**
     * @see     IVerseOnPicture.changeButtonUnderlinedBackground
     */
    @Override
    public void changeButtonUnderlinedBackground(int drawableId) {
        verse_on_picture_text_position_underlined.setBackgroundResource(drawableId);
    }

    /**
     * @see     IVerseOnPicture.changeButtonItalicBackground
     */
    @Override
    public void changeButtonItalicBackground(int drawableId) {
        verse_on_picture_text_position_italic.setBackgroundResource(drawableId);
    }

    /**
     * @see     IVerseOnPicture.changeButtonBoldBackground
     */
    @Override
    public void changeButtonBoldBackground(int drawableId) {
        verse_on_picture_text_position_bold.setBackgroundResource(drawableId);
    }

    /**
     * @see     IVerseOnPicture.underlinedEditTextContent
     * @see     Paint
     */
    @Override
    public void underlinedEditTextContent() {
        // The stored value is the whole paint flag set with the underline bit added, so it is
        // non-zero whenever underline is on; removeUnderlinedToEditText resets it to 0.
        editTextUnderlined = verse_on_picture_editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
        verse_on_picture_editText.setPaintFlags(verse_on_picture_editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * @see     IVerseOnPicture.removeUnderlinedToEditText
     * @see     Paint
     */
    @Override
    public void removeUnderlinedToEditText() {
        editTextUnderlined = 0;
        // Only the underline bit is cleared; other paint flags on the EditText are kept.
        verse_on_picture_editText.setPaintFlags(verse_on_picture_editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextUnderlineValue
     */
    @Override
    public int retrieveEditTextUnderlineValue() {
        // Non-zero means underlined, 0 means not, as set by the two methods above.
        return editTextUnderlined;
    }

    /**
     * @see     IVerseOnPicture.italicEditTextContent
     * @see     Typeface
     */
    @Override
    public void italicEditTextContent() {
        // The field is set first because the next two calls read the stored italic and bold state.
        editTextItalic = Typeface.ITALIC;
        // TextView.setTypeface with a style of 0 keeps the given typeface as it is, so the second
        // call leaves italic in place when bold is off and reapplies the stored bold state
        // otherwise.
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextItalic);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextBold);
    }

    /**
     * @see     IVerseOnPicture.removeItalicToEditText
     * @see     Typeface
     */
    @Override
    public void removeItalicToEditText() {
        // The field is updated before the view so retrieveEditTextItalicValue already reports
        // NORMAL.
        editTextItalic = Typeface.NORMAL;
        // The current family is kept with its style cleared. The following call restores the stored bold
        // state, so removing italic keeps bold.
        verse_on_picture_editText.setTypeface(Typeface.create(verse_on_picture_editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextBold);
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextItalicValue
     */
    @Override
    public int retrieveEditTextItalicValue() {
        return editTextItalic;
    }

    /**
     * @see     IVerseOnPicture.boldItalicEditTextContent
     * @see     Typeface
     */
    @Override
    public void boldItalicEditTextContent() {
        // Both flags are set so a later removal of one keeps the other's state in the fields.
        editTextBold = Typeface.BOLD;
        editTextItalic = Typeface.ITALIC;
        // BOLD_ITALIC is applied in one call, without the two-step reapply used by the
        // single-style methods.
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), Typeface.BOLD_ITALIC);
    }

    /**
     * @see     IVerseOnPicture.boldEditTextContent
     * @see     Typeface
     */
    @Override
    public void boldEditTextContent() {
        // Mirrors italicEditTextContent: set bold, then reapply the stored italic state on top.
        editTextBold = Typeface.BOLD;
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextBold);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextItalic);
    }

    /**
     * @see     IVerseOnPicture.removeBoldToEditText
     * @see     Typeface
     */
    @Override
    public void removeBoldToEditText() {
        // The field is updated first so retrieveEditTextBoldValue reports NORMAL at once.
        editTextBold = Typeface.NORMAL;
        // As in removeItalicToEditText: keep the current family with its style cleared, then restore the stored
        // italic state so removing bold keeps italic.
        verse_on_picture_editText.setTypeface(Typeface.create(verse_on_picture_editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextItalic);
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextBoldValue
     */
    @Override
    public int retrieveEditTextBoldValue() {
        // Returns Typeface.BOLD or Typeface.NORMAL as last stored.
        return editTextBold;
    }

    /**
     * @see     IVerseOnPicture.modifyEditTextContentSize
     */
    @Override
    public void modifyEditTextContentSize(int size) {
        // setTextSize with one argument uses sp units, so the seek bar's value becomes a scaled
        // size.
        verse_on_picture_editText.setTextSize(size);
        // Mirrored so retrieveEditTextContentSize does not need to convert the view's pixel size
        // back to sp.
        editTextSize = size;
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextContentSize
     */
    @Override
    public float retrieveEditTextContentSize() {
        // Returns 20 until the first size change, whatever size the layout gave the EditText.
        return editTextSize;
    }

    /**
     * @see     IVerseOnPicture.modifyTypefaceOfEditTextContent
     * @see     Typeface
     */
    @Override
    public void modifyTypefaceOfEditTextContent(Typeface typeface) {
        // A new font replaces the family and drops any style, so the stored bold and italic states
        // are reapplied afterwards.
        verse_on_picture_editText.setTypeface(typeface);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextBold);
        verse_on_picture_editText.setTypeface(verse_on_picture_editText.getTypeface(), editTextItalic);
    }

    /**
     * @see     IVerseOnPicture.modifyColorOfEditTextContent
     */
    @Override
    public void modifyColorOfEditTextContent(int color) {
        verse_on_picture_editText.setTextColor(color);
        // Mirrored so the presenter reads the colour without querying the view.
        editTextColor = color;
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextContentTypeface
     * @see     Typeface
     */
    @Override
    public Typeface retrieveEditTextContentTypeface() {
        // Read from the view, so it reflects the family and style after all the calls above.
        return verse_on_picture_editText.getTypeface();
    }

    /**
     * @see     IVerseOnPicture.retrieveEditTextContentTextColor
     */
    @Override
    public int retrieveEditTextContentTextColor() {
        // Returns the last colour from changeConfigColor or modifyColorOfEditTextContent.
        return editTextColor;
    }

    /**
     * @see     IVerseOnPicture.floatingActionButtonVisibility
     */
    @Override
    public void floatingActionButtonVisibility(int visible) {
        // visible takes a View visibility constant such as View.VISIBLE or View.GONE.
        verse_on_picture_fab_share.setVisibility(visible);
    }

    /**
     * @see     IVerseOnPicture.progressBarVisibility
     * @see     ProgressBar
     */
    @Override
    public void progressBarVisibility(int visible) {
        // The two bars are shown in turn: VISIBLE shows the large bar and hides the small one,
        // while GONE or INVISIBLE hides the large bar and shows the small one.
        verse_on_picture_progressbar.setVisibility(visible);
        verse_on_picture_progressBarStyleSmall.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * @see     IVerseOnPicture.savePicturesFinded
     */
    @Override
    public void savePicturesFinded(ArrayList<Picture> picturesFinded) {
        // Only stored here; the activity does not read this list itself.
        this.picturesFinded = picturesFinded;
    }

    /**
     * @see     IVerseOnPicture.saveWriteVerseOnPictureIsShow
     */
    @Override
    public void saveWriteVerseOnPictureIsShow(boolean writeVerseOnPictureIsShow) {
        // Lets the presenter set the flag without changing any view.
        this.writeVerseOnPictureIsShow = writeVerseOnPictureIsShow;
    }

    /**
     * @see     IVerseOnPicture.getWriteVerseOnPictureIsShow
     */
    @Override
    public boolean getWriteVerseOnPictureIsShow() {
        // Read by the presenter to decide what an action, such as back, should do.
        return writeVerseOnPictureIsShow;
    }

    /**
     * @see     IVerseOnPicture.showWriteVerseOnPictureData
     * @see     ProgressBar
     * @see     View
     */
    @Override
    public void showWriteVerseOnPictureData() {
        // The flag is set first so it matches the views even if a later call fails.
        writeVerseOnPictureIsShow = true;
        // The writing panel, its action row and the EditText are shown, and the share button is
        // hidden until an image has been rendered.
        verse_on_picture_progressbar.setVisibility(View.GONE);
        write_verse_on_picture_layout.setVisibility(View.VISIBLE);
        verse_on_picture_action_layout.setVisibility(View.VISIBLE);
        verse_on_picture_editText.setVisibility(View.VISIBLE);
        verse_on_picture_editText.requestFocus();
        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setVisibility(View.VISIBLE);
        verse_on_picture_fab_share.setVisibility(View.GONE);
    }

    /**
     * @see     IVerseOnPicture.saveLastSaveImagePath
     */
    @Override
    public void saveLastSaveImagePath(String lastSaveImagePath) {
        this.lastSaveImagePath = lastSaveImagePath;
    }

    /**
     * @see     IVerseOnPicture.retrieveLastSaveImagePath
     */
    @Override
    public String retrieveLastSaveImagePath() {
        return lastSaveImagePath;
    }

    /**
     * @see     IVerseOnPicture.hideWriteVerseOnPictureData
     * @see     ProgressBar
     * @see     View
     */
    @Override
    public void hideWriteVerseOnPictureData() {
        // Hides the panel but leaves the EditText and action row visibility as is;
        // showWriteVerseOnPictureData makes them visible again.
        writeVerseOnPictureIsShow = false;
        verse_on_picture_progressbar.setVisibility(View.GONE);
        write_verse_on_picture_layout.setVisibility(View.GONE);
        verse_on_picture_fab_share.setVisibility(View.GONE);
        // INVISIBLE, as in widgetsEvents, keeps the toolbar layout unchanged.
        toolbar_save.setVisibility(View.INVISIBLE);
    }

    /**
     * @see     IVerseOnPicture.loadVerseOnPictureTextFontMenu
     * @see     ArrayList
     * @see     Setting
     * @see     LinearLayoutManager
     * @see     VerseOnPictureMenuRecyclerAdapter
     */
    @Override
    public void loadVerseOnPictureTextFontMenu(ArrayList<Setting> settingList) {
        // The string tells the shared menu adapter which kind of menu it shows; the colour menu
        // below passes a different one.
        VerseOnPictureMenuRecyclerAdapter adapter = new VerseOnPictureMenuRecyclerAdapter(this, settingList, this, "textFont");

        verse_on_picture_font_recycler.setHasFixedSize(true);

        // A horizontal list lets the font choices scroll sideways in a single row.
        final LinearLayoutManager MANAGER = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        verse_on_picture_font_recycler.setLayoutManager(MANAGER);
        verse_on_picture_font_recycler.setAdapter(adapter);

    }

    /**
     * @see     IVerseOnPicture.loadVerseOnPictureTextColorMenu
     * @see     ArrayList
     * @see     Setting
     * @see     LinearLayoutManager
     * @see     VerseOnPictureMenuRecyclerAdapter
     */
    @Override
    public void loadVerseOnPictureTextColorMenu(ArrayList<Setting> settingList) {
        // Same adapter class as the font menu, told apart by its tag string.
        VerseOnPictureMenuRecyclerAdapter adapter = new VerseOnPictureMenuRecyclerAdapter(this, settingList, this, "textColor");

        verse_on_picture_color_recycler.setHasFixedSize(true);

        final LinearLayoutManager MANAGER_COLORS = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        verse_on_picture_color_recycler.setLayoutManager(MANAGER_COLORS);
        verse_on_picture_color_recycler.setAdapter(adapter);
    }

    /**
     * @see     IVerseOnPicture.savePictureSelected
     * @see     Picture
     */
    @Override
    public void savePictureSelected(Picture pictureSelected) {
        // Kept so the presenter can read the chosen picture back later, e.g. when saving.
        this.pictureSelected = pictureSelected;
    }

    /**
     * @see     IVerseOnPicture.retrievePictureSelected
     */
    @Override
    public Picture retrievePictureSelected() {
        return pictureSelected;
    }

    /**
     * @see     IVerseOnPicture.showImageInTermsOfUrl
     * @see     Picasso
     */
    @Override
    public void showImageInTermsOfUrl(String url, int headerWidth, int headerHeight) {

        /**
         * Clear the currently displayed image.
         */
        verse_on_picture_imageView.setImageBitmap(null);

        // NO_CACHE makes Picasso neither read nor write its memory cache, so each picture is
        // fetched again. resize scales to the header size; Picasso rejects negative values or both
        // being zero.
        Picasso.with(this)
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)//Cache Memory handled here
                .resize(headerWidth, headerHeight)
                .into(verse_on_picture_imageView);
    }

    /**
     * @see     IVerseOnPicture.showImageInTermsOfBitmap
     * @see     Bitmap
     * @see     View
     */
    @Override
    public void showImageInTermsOfBitmap(Bitmap imageBitmap) {
        // Shows the rendered image in place of the editor: the text field and action row are
        // hidden and save becomes invisible, while the share button's visibility is left as it
        // was.
        verse_on_picture_imageView.setImageBitmap(imageBitmap);
        verse_on_picture_editText.setVisibility(View.GONE);
        verse_on_picture_action_layout.setVisibility(View.GONE);
        toolbar_save.setVisibility(View.INVISIBLE);
    }

    /**
     * @see     IVerseOnPicture.retrieveIntenData
     * @see     Intent
     */
    @Override
    public Intent retrieveIntenData() {
        // Returns the intent captured in onCreate, not a fresh getIntent().
        return intent;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not run here; the presenter decides whether to close the
        // writing panel or the screen.
        picturePresenter.closeActivity();
    }
}
