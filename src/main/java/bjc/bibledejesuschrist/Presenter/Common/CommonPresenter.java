/*
 * Static helpers shared by the presenters of a Bible-reading Android app. They cover a single
 * private SharedPreferences file that holds string settings and the reading position, three
 * 66-entry arrays describing the books, and a pair of arrays mapping reference abbreviations to
 * titles. There are also HTML table builders and utilities for screen size, sharing, snackbars,
 * dates and bundled assets. The stored reading state flows through getDataFromSharePreferences,
 * which runs the last-read book title through BookTitleTranslate; getBibleAbsolutePath,
 * isBymReadingFileExists, getAppMode and copyTextToClipData build on it. Many methods catch their
 * own exceptions and return a fallback such as null, "" or white, and the dialog methods forward
 * unchanged to WinDialog.
 */
package bjc.bibledejesuschrist.Presenter.Common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.AppVersion;
import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.DifferenceDates;
import bjc.bibledejesuschrist.Model.FacebookAccount;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.GoogleAccount;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.NoteInTheme;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Model.UserConnected;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Compare.ComparePresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.io.File;
import java.io.InputStream;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and there is no instance state, so callers use the class directly without
 * creating one.
 */
public class CommonPresenter {
    /**
     * Version code that copyTextToClipData puts in place of the app's version label and that
     * isBymReadingFileExists passes when it builds its Version.
     */
    public final static String BOOK_BJC_VERSION = "BYM";

    public final static String ACTION_REFRESH_BIBLE_FRAGMENT = "ACTION_REFRESH_BIBLE_FRAGMENT";
    public final static String ACTION_REFRESH_THEME_FRAGMENT = "ACTION_REFRESH_THEME_FRAGMENT";
    public final static String ACTION_REFRESH_NOTE_FRAGMENT = "ACTION_REFRESH_NOTE_FRAGMENT";

    public final static String VALUE_PREFIX_THEME = "bjc_theme_";
    public final static String VALUE_PREFIX_NOTE = "bjc_note_";

    /**
     * Keys for the last reading position. Values are stored as strings, so chapter and verse
     * numbers need Integer.parseInt when read back, as isBymReadingFileExists does.
     */
    public final static String KEY_LAST_READING_BOOK = "KEY_LAST_READING_BOOK";
    public final static String KEY_LAST_READING_CHAPTER = "KEY_LAST_READING_CHAPTER";
    public final static String KEY_LAST_READING_TOTAL_CHAPTER = "KEY_LAST_READING_TOTAL_CHAPTER";
    public final static String KEY_LAST_READING_VERSE = "KEY_LAST_READING_VERSE";
    public final static String KEY_LAST_READING_TOTAL_VERSE = "KEY_LAST_READING_TOTAL_VERSE";
    public final static String KEY_DOWNLOAD_BIBLE_ZIP_TO_COMPARE = "KEY_DOWNLOAD_BIBLE_ZIP_TO_COMPARE";
    public final static String KEY_OLD_BJC_DATA_HAS_BENN_SAVED = "KEY_OLD_BJC_DATA_HAS_BENN_SAVED";

    public final static String KEY_MALAKI_BOOK_TITLE_LIST = "KEY_MALAKI_BOOK_TITLE_LIST";
    public final static String KEY_MALAKI_LAST_VERSE_NUMBER_LIST = "KEY_MALAKI_LAST_VERSE_NUMBER_LIST";


    public final static String KEY_APPENDICE_POSITION = "KEY_APPENDICE_POSITION";
    public final static String KEY_APPENDICE_TO_STRING = "KEY_APPENDICE_TO_STRING";

    /**
     * Folder suffixes appended to a storage root. createFolder uses File.mkdir, which makes only
     * the last segment, so BJC_DIRECTORY_FOLDER must exist before any of the nested folders can be
     * created.
     */
    public final static String BJC_DIRECTORY_FOLDER = "/bjc";
    public final static String BJC_PICTURE_DIRECTORY_FOLDER = "/bjc/pictures/";
    public final static String BJC_COMPARE_DIRECTORY_FOLDER = "/bjc/bibles/";
    public final static String BJC_ARCHIVE_DIRECTORY_FOLDER = "/bjc/csv/";


    public static final String KEYLIST_VERSES_NUMBER = "KEYLIST_VERSES_NUMBER";
    public static final String KEYLIST_STRING_VERSES_NUMBER = "KEYLIST_STRING_VERSES_NUMBER";
    public static final String KEYLIST_BOOKS_TITLES_LIST = "KEYLIST_BOOKS_TITLES_LIST";

    public final static String KEY_IMAGE_TO_LOAD_AUTOMATICALLY = "KEY_IMAGE_TO_LOAD_AUTOMATICALLY";
    public final static String KEY_VERSE_ON_PICTURE_STRING_DATA = "KEY_VERSE_ON_PICTURE_STRING_DATA";

    public final static String KEY_DISPLAY_PROFILE_READING_SELECTED = "KEY_DISPLAY_PROFILE_READING_SELECTED";
    public final static String KEY_SEARCH_READING_SELECTED = "KEY_SEARCH_READING_SELECTED";
    public final static String KEY_THEME_CONTENT_READING_SELECTED = "KEY_THEME_CONTENT_READING_SELECTED";
    public final static String KEY_NOTE_CONTENT_READING_SELECTED = "KEY_NOTE_CONTENT_READING_SELECTED";

    /**
     * Letters used to build dictionary file names; getDictionaryFromJSON loads dictionary_a.json
     * through dictionary_z.json in this order.
     */
    public static final String[] ABC_VALUES = new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

    /**
     * Books in the app's own order. Entries are read in step by index with BOOKS_TITLES and
     * BOOKS_CHAPTERS, and all three arrays hold 66 entries, so inserting or moving a book means
     * editing all three at the same position.
     */
    public static final String[] BOOKS_FOLDERS = new String[]{   "GENESE", "EXODE", "LEVITIQUE", "NOMBRES", "DEUTERONOME", "JOSUE", "JUGES", "1SAMUEL",
            "2SAMUEL", "1ROIS", "2ROIS", "ESAIE", "JEREMIE", "EZECHIEL", "OSEE", "JOEL", "AMOS",
            "ABDIAS", "JONAS", "MICHEE", "NAHUM", "HABAKUK", "SOPHONIE", "AGGEE", "ZACHARIE",
            "MALACHIE","PSAUMES", "PROVERBES", "JOB", "CANTIQUES", "RUTH", "LAMENTATIONS", "ECCLESIASTES", "ESTHER",
            "DANIEL", "ESDRAS", "NEHEMIE", "1CHRONIQUES", "2CHRONIQUES", "MATTHIEU", "MARC", "LUC", "JEAN",
            "ACTES", "JACQUES", "GALATES", "1THESSALONICIENS", "2THESSALONICIENS", "1CORINTHIENS",
            "2CORINTHIENS", "ROMAINS", "EPHESIENS", "PHILIPPIENS", "COLOSSIENS", "PHILEMON", "1TIMOTHEE",
            "TITE", "1PIERRE", "2PIERRE", "2TIMOTHEE", "JUDE", "HEBREUX", "1JEAN", "2JEAN", "3JEAN", "APOCALYPSE"
            };


    /**
     * Display titles matched by getTotalChapter. Index i here pairs with chapter count i; for
     * example, index 26 is "Tehilim (Psaumes)" with "150".
     */
    public static final String[] BOOKS_TITLES = new String[]{  "Bereshit (Genèse)", "Shemot (Exode)", "Vayiqra (Lévitique)", "Bamidbar (Nombres)", "Devarim (Deutéronome)", "Yéhoshoua (Josué)", "Shoftim (Juges)", "1 Shemouél (1 Samuel)",
            "2 Shemouél (2 Samuel)", "1 Melakhim (1 Rois)", "2 Melakhim (2 Rois)", "Yesha'yah (Ésaïe)", "Yirmeyah (Jérémie)", "Yehezkel (Ézéchiel)", "Hoshea (Osée)", "Yoel (Joël)", "Amowc (Amos)",
            "Obadyah (Abdias)", "Yonah (Jonas)", "Miykayah (Michée)", "Nahoum (Nahum)", "Habaqqouq (Habakuk)", "Tsephanyah (Sophonie)", "Chaggay (Aggée)", "Zekaryah (Zacharie)", "Malakhi (Malachie)",
            "Tehilim (Psaumes)", "Mishlei (Proverbes)", "Iyov (Job)", "Shir Hashirim (Cantique des cantiques)", "Routh (Ruth)", "Eikha (Lamentations de Jérémie)", "Qohelet (Ecclésiaste)", "Meguila Esther (Esther)", "Daniye'l (Daniel)", "Ezra (Esdras)", "Nehemyah (Néhémie)", "1 Hayyamim dibre (1 Chroniques)", "2 Hayyamim dibre (2 Chroniques)",
            "Mattithyah (Matthieu)", "Markos (Marc)", "Loukas (Luc)", "Yohanan (Jean)", "Actes","Yaacov (Jacques)", "Galates", "1 Thessaloniciens", "2 Thessaloniciens", "1 Corinthiens" , "2 Corinthiens",
            "Romains", "Éphésiens", "Philippiens", "Colossiens", "Philémon", "1 Timotheos (1 Timothée)", "Titos (Tite)", "1 Petros (1 Pierre)", "2 Petros (2 Pierre)", "2 Timotheos (2 Timothée)", "Yéhouda (Jude)",
            "Hébreux", "1 Yohanan (1 Jean)", "2 Yohanan (2 Jean)",  "3 Yohanan (3 Jean)", "Apokalupsis (Apocalypse)"
            };


    /**
     * Chapter counts are kept as strings and parsed with Integer.parseInt in getTotalChapter, so
     * every entry must stay a plain decimal integer or the parse throws.
     */
    public static final String[] BOOKS_CHAPTERS = new String[]{  "50","40", "27", "36", "34", "24", "21", "31", "24", "22", "25", "66", "52", "48", "14", "4", "9", "1", "4",
            "7", "3", "3", "3", "2", "14", "3", "150", "31", "42", "8", "4", "5", "12", "10", "12", "10", "13", "29", "36", "28", "16", "24", "21", "28", "5", "6", "5", "3",
            "16", "13", "16", "6", "4","4", "1", "6", "3", "5","3","4","1", "13","5","1","1","22"
             };

    /**
     * Abbreviations recognised by getReferenceList and returned by getBookReferenceInTermsOf;
     * entry i maps to REF_BOOKS_TITLES[i], so one title appears for several abbreviations. Entries
     * containing a space, such as "1 Jn", only match because getReferenceList first joins them
     * with '@' and later turns '@' back into a space.
     */
    public static final String[] REF_BOOKS_ABREV = new String[]{

            "Ge.", "Ge", "Gn.", "Gn", "Gen", "Gen.", "Genèse",  "Ex.", "Ex", "Exode", "Lé.", "Le.", "Lé",  "Lév", "Lev", "Lév.", "Lévitique",  "No.", "Nb.", "No", "Nb",  "De.", "De",
            "Jos.", "Jos",  "Jg.", "Jg",  "1 S.", "2 S.", "1 Sa.", "2 Sa.", "1 S", "2 S", "1 R.", "2 R.", "1 R", "2 R",  "Es.", "Es",  "Jé.", "Je.", "Jé", "Je",  "Ez.", "Ez", "Os.", "Os",
            "Joë.", "Joë",  "Am.", "Amos", "Am", "Ab.", "Ab", "Jon.", "Jon", "Jonas",  "Mi.", "Mi",  "Na.", "Na", "Ha.", "Ha",  "So.", "So",  "Ag.", "Ag",  "Za.", "Za",
            "Mal.", "Mal", "Ps.", "Ps", "Psaume", "Psaumes",  "Pr.", "Pr", "Job.", "Job",  "Ca.", "Ca",  "Ru.", "Ru", "La.", "La", "Ec.", "Ec",  "Est.",  "Est",  "Da.", "Da",
            "Esd.", "Esd",  "Né.", "Né", "Ne.", "Ne", "1 Ch.", "2 Ch.", "1 Ch", "2 Ch", "Mt.", "Mt",   "Mat.", "Mat",   "Mc.", "Mc", "Lu.", "Lu", "luc",
            "Jn.", "Jean", "Jn", "Ac.", "Ac", "Actes", "Ja.", "Ja", "Ga.", "Ga", "Gal", "Gal.", "1 Th.", "2 Th.", "1 Th", "2 Th", "1 Co.","1 Co", "2 Co.", "2 Co",  "Ro.", "Ro", "Ep.", "Ep",
            "Ph.", "Ph", "Col.", "Col", "Co", "Co.", "Phm.", "Phm", "1 Ti.", "1 Ti", "1 Tim", "1 Tim.", "Tit.", "Tit", "Ti.", "Tite", "Tite.", "1 Pi.", "2 Pi.", "1 Pi", "2 Pi",
            "1 P.", "2 P.", "1 Pi.", "2 Pi.", "1 P", "2 P", "2 Ti.", "2 Ti", "2 Tim", "2 Tim.", "Jud.", "Jud", "Jude", "Hé.", "He.", "Hé", "He", "Hébreux", "1 Jn.", "2 Jn.", "3 Jn.",
            "1 Jn", "2 Jn", "3 Jn", "Ap.", "Ap"
    };


    /**
     * Full title for the abbreviation at the same index. getBookReferenceInTermsOf returns the
     * abbreviation of the first title that matches, so the order of entries decides which short
     * form it prints.
     */
    public static final String[] REF_BOOKS_TITLES = new String[]{
            "Genèse", "Genèse", "Genèse", "Genèse", "Genèse", "Genèse", "Genèse",  "Exode", "Exode", "Exode", "Lévitique", "Lévitique", "Lévitique",  "Lévitique", "Lévitique", "Lévitique", "Lévitique",  "Nombres", "Nombres", "Nombres", "Nombres",   "Deutéronome", "Deutéronome",
            "Josué", "Josué",  "Juges", "Juges", "1 Samuel", "2 Samuel", "1 Samuel", "2 Samuel", "1 Samuel", "2 Samuel", "1 Rois", "2 Rois", "1 Rois", "2 Rois",   "Ésaïe", "Ésaïe",  "Jérémie", "Jérémie", "Jérémie", "Jérémie", "Ézéchiel", "Ézéchiel", "Osée", "Osée",
            "Joël", "Joël", "Amos", "Amos", "Amos", "Abdias", "Abdias", "Jonas", "Jonas", "Jonas",  "Michée", "Michée", "Nahum", "Nahum", "Habakuk", "Habakuk",  "Sophonie", "Sophonie", "Aggée", "Aggée" , "Zacharie", "Zacharie" , "Malachie", "Malachie",
             "Psaumes", "Psaumes", "Psaumes", "Psaumes",  "Proverbes", "Proverbes", "Job", "Job",  "Cantique des cantiques", "Cantique des cantiques",  "Ruth", "Ruth", "Lamentations de Jérémie", "Lamentations de Jérémie", "Ecclésiaste", "Ecclésiaste", "Esther", "Esther",  "Daniel", "Daniel", "Esdras", "Esdras",
            "Néhémie", "Néhémie", "Néhémie", "Néhémie", "1 Chroniques", "2 Chroniques", "1 Chroniques", "2 Chroniques",  "Matthieu", "Matthieu",  "Matthieu", "Matthieu",  "Marc", "Marc", "Luc", "Luc", "Luc",
            "Jean", "Jean", "Jean", "Actes", "Actes", "Actes", "Jacques", "Jacques" , "Galates", "Galates" , "Galates", "Galates" , "1 Thessaloniciens" , "2 Thessaloniciens", "1 Thessaloniciens", "2 Thessaloniciens", "1 Corinthiens" , "1 Corinthiens" , "2 Corinthiens" , "2 Corinthiens" ,
            "Romains" , "Romains" , "Éphésiens" , "Éphésiens" , "Philippiens" , "Philippiens" , "Colossiens" , "Colossiens","Colossiens" , "Colossiens" , "Philémon" , "Philémon" , "1 Timothée" , "1 Timothée", "1 Timothée" , "1 Timothée",  "Tite" , "Tite", "Tite", "Tite",   "Tite" , "1 Pierre", "2 Pierre" , "1 Pierre", "2 Pierre" , "1 Pierre", "2 Pierre" , "1 Pierre", "2 Pierre" , "1 Pierre", "2 Pierre" , "2 Timothée", "2 Timothée", "2 Timothée", "2 Timothée", "Jude", "Jude", "Jude",
            "Hébreux", "Hébreux", "Hébreux", "Hébreux", "Hébreux", "1 Jean", "2 Jean", "3 Jean", "1 Jean", "2 Jean", "3 Jean", "Apocalypse", "Apocalypse"
    };

    public final static String KEY_TOTAL_SEARCH_TABS_FINDED = "KEY_TOTAL_SEARCH_TABS_FINDED";
    public final static String KEY_USER_CONNECTED_DATA = "KEY_USER_CONNECTED_DATA";
    public final static String KEY_USER_CONNECTED_EMAIL = "KEY_USER_CONNECTED_EMAIL";

    public final static String KEY_GOOGLE_CONNECTION_STATUS = "KEY_GOOGLE_CONNECTION_STATUS";
    public final static String KEY_GOOGLE_SIGN_IN_DATA = "KEY_GOOGLE_SIGN_IN_DATA";

    public final static String KEY_FACEBOOK_CONNECTION_STATUS = "KEY_FACEBOOK_CONNECTION_STATUS";
    public final static String KEY_FACEBOOK_LOGIN_DATA = "KEY_FACEBOOK_LOGIN_DATA";

    public final static String KEY_COMMENT_BOOK_TITLE_AND_CHAPTER = "KEY_COMMENT_BOOK_TITLE_AND_CHAPTER";
    /**
     * The stored string is "KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", which differs from the value of
     * KEY_TITLE_VALUE_FOR_ACTIVITY, so the two keys don't collide in a Bundle or Intent.
     */
    public final static String KEY_TITLE_VALUE_IN_COMMENT_ACTIVITY = "KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY";
    public final static String KEY_OTHER_BOOK_TITLE_AND_CHAPTER = "KEY_OTHER_BOOK_TITLE_AND_CHAPTER";
    public final static String KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY = "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY";
    /**
     * HTML template for a comment card. {VERSE_DETAIL}, {VERSE_REFERENCE} and {VERSE_EXPLAIN} are
     * placeholders to be replaced with content, and the quote images are referenced by relative
     * file name only.
     */
    public final static String VALUE_COMMENT_TABLE_BLOCK = "<div class=\"global\"><table border=\"0\" width=\"100%\"><tr class=\"verse\"><td valign=\"top\"><img class=\"quoteleft\" src=\"quote_left.png\"></td><td><div class=\"detail\">{VERSE_DETAIL}</div></td><td valign=\"bottom\"><img class=\"quoteright\" src=\"quote_right.png\"></td></tr><tr class=\"reference\"><td colspan=\"3\"><div class=\"reference\">{VERSE_REFERENCE}</div></td></tr><tr class=\"explain\"><td colspan=\"3\"><div class=\"detail\">{VERSE_EXPLAIN}</div></td></tr></table></div>";
    /**
     * Marker that replaceCommentBookTitleAndChapter replaces with the value stored under
     * KEY_COMMENT_BOOK_TITLE_AND_CHAPTER before text is copied or shared.
     */
    public final static String VALUE_COMMENT_BOOK_TITLE_AND_CHAPTER = "======@@@@@@@======";

    public final static String KEY_SETTINGS_CONFIRM_QUIT_SELECTED = "KEY_SETTINGS_CONFIRM_QUIT_SELECTED";
    public final static String KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED = "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED";
    public final static String KEY_SETTINGS_MODE_SEPIA_SELECTED = "KEY_SETTINGS_MODE_SEPIA_SELECTED";
    public final static String KEY_SETTINGS_MODE_NIGHT_SELECTED = "KEY_SETTINGS_MODE_NIGHT_SELECTED";
    public final static String KEY_SETTINGS_PITCH_SIZE_SELECTED = "KEY_SETTINGS_PITCH_SIZE_SELECTED";
    public final static String KEY_SETTINGS_POLICE_SELECTED = "KEY_SETTINGS_POLICE_SELECTED";

    public final static String KEY_SETTINGS_READING_MODE_SELECTED = "KEY_SETTINGS_READING_MODE_SELECTED";
    public final static String KEY_SETTINGS_SPEED_READING_SELECTED = "KEY_SETTINGS_SPEED_READING_SELECTED";
    public final static String KEY_SETTINGS_TYPE_OF_VOICE_SELECTED = "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED";
    public final static String KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED = "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED";

    public final static String KEY_SETTINGS_POLICE_SIZE_SELECTED = "KEY_SETTINGS_POLICE_SIZE_SELECTED";
    public final static String KEY_SETTINGS_READING_AUTO_SCROLLING = "KEY_SETTINGS_READING_AUTO_SCROLLING";
    public final static String KEY_SETTINGS_WIFI_DOWNLOAD_SELECTED = "KEY_SETTINGS_WIFI_DOWNLOAD_SELECTED";
    public final static String KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING = "KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING";
    public final static String KEY_SETTINGS_THEME_COLOR_SELECTED = "KEY_SETTINGS_THEME_COLOR_SELECTED";


    public final static String KEY_REFRESH_BIBLE_PASSAGE= "KEY_REFRESH_BIBLE_PASSAGE";
    public final static String KEY_ADD_BIBLE_PASSAGE_THEME= "KEY_ADD_BIBLE_PASSAGE_THEME";
    public final static String KEY_ADD_BIBLE_PASSAGE_READING= "KEY_ADD_BIBLE_PASSAGE_READING";

    public final static String KEY_CONTENT_VALUE_FOR_ACTIVITY = "KEY_CONTENT_VALUE_FOR_ACTIVITY";
    public final static String KEY_TITLE_VALUE_FOR_ACTIVITY = "KEY_TITLE_VALUE_FOR_ACTIVITY";
    public final static String KEY_EQUIV_EXISTS_IN_VERSES_SELECTED = "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED";
    public final static String KEY_STRONG_EXISTS_IN_VERSES_SELECTED = "KEY_STRONG_EXISTS_IN_VERSES_SELECTED";
    public final static String KEY_COMMENT_EXISTS_IN_VERSES_SELECTED = "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED";
    public final static String KEY_COMPARE_VERSES_SELECTED = "KEY_COMPARE_VERSES_SELECTED";
    public final static String KEY_COMPARE_VERSIONS_SELECTED = "KEY_COMPARE_VERSIONS_SELECTED";
    public final static String KEY_COMPARE_BOOK_TITLE = "KEY_COMPARE_BOOK_TITLE";
    public final static String KEY_COMPARE_BOOK_TITLE_KEY = "KEY_COMPARE_BOOK_TITLE_KEY";
    public final static String KEY_COMPARE_CHAPTER_NUMBER = "KEY_COMPARE_CHAPTER_NUMBER";
    public final static String KEY_COMPARE_TOTAL_CHAPTER = "KEY_COMPARE_TOTAL_CHAPTER";

    public final static String KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY = "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY";
    public final static String KEY_COMMENTS_SELECTED_FROM_DIALOG = "KEY_COMMENTS_SELECTED_FROM_DIALOG";
    public final static String KEY_COPY_TEXT_IN_PRESS = "KEY_COPY_TEXT_IN_PRESS";

    public final static String KEY_ARCHIVES_DATA = "KEY_ARCHIVES_DATA";
    public final static String KEY_ARCHIVES_NOTE_DATA = "KEY_ARCHIVES_NOTE_DATA";

    public final static String KEY_BYM_DATE_VERSION  = "KEY_BYM_DATE_VERSION";
    public final static String KEY_START_ACTIVITY_FOR_RESULT = "KEY_START_ACTIVITY_FOR_RESULT";
    public final static String KEY_PATH_ANDROID_10_AND_HIGHER = "KEY_PATH_ANDROID_10_AND_HIGHER";

    public final static String KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED = "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED";
    public final static String KEY_SHOW_COMPARE_BUTTON_ON_DIALOG = "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG";
    public static final int MAX_VERSION_TO_SELECTED = 10;
    public static final int BOOK_CHOICE_REQUEST_CODE = 12;
    public static final int DEFAULT_REQUEST_CODE = 15;

    /**
     * Permission request codes, kept different from BOOK_CHOICE_REQUEST_CODE and
     * DEFAULT_REQUEST_CODE so that result callbacks can tell them apart.
     */
    public static final int PERMISSION_TO_BROWSE_ARCHIVE = 62;
    public static final int PERMISSION_TO_SAVE_FILE = 123;
    /**
     * 13 is also the index where the colorStabilo entries begin in getColorHighlightFromList,
     * after white at 0 and the twelve colorStabiloJour entries at 1 to 12.
     */
    public static final int COLOR_MENU_MORE_FIRST_ITEM = 13;
    /**
     * Not final, so any class can overwrite it. It is shared process-wide and starts again at 0
     * whenever the process restarts.
     */
    public static long DOWNLOAD_BIBLE_ZIP_ID = 0;

    public final static String KEY_LAST_FIRST_COMPARE_VERSE = "KEY_LAST_FIRST_COMPARE_VERSE";

    public final static String KEYLIST_VERSES_WITH_ALPHABET = "KEYLIST_VERSES_WITH_ALPHABET";
    public final static String KEYLIST_VERSES_WITHOUT_ALPHABET = "KEYLIST_VERSES_WITHOUT_ALPHABET";
    public final static String KEYLIST_COMMENTS = "KEYLIST_COMMENTS";


    /**
     * Writes one string into the private "SHARED_PREFERENCES" file that every accessor here uses.
     * A null context, key or value makes the call a no-op rather than removing the key. commit()
     * blocks until the write is done, and its success result is ignored.
     */
    public static void saveDataInSharePreferences(Context context, String key, String value) {
        try{
            if(context != null && key != null && value != null) {

                SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->saveDataInSharePreferences() : "+e.getMessage());
        }

    }

    /**
     * Deletes a key from the same preference file. A null argument does nothing, and any failure
     * is swallowed without logging.
     */
    public static void removeDataFromSharePreferences(Context context, String key) {
        try{
            if(context != null && key != null) {

                SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove(key);
                editor.commit();
            }
        }catch (Exception e){

        }

    }


    /**
     * Returns "" for a key that was never saved, and null only for a null context or key or on an
     * exception, so callers must handle both. Only the last-reading book title goes through
     * BookTitleTranslate.translateToGreekOrHebrew, and that happens on every read, so callers
     * receive the translated title rather than the raw stored string.
     */
    public static String getDataFromSharePreferences(Context context,String key){

        try{

            if(context != null && key != null) {

                SharedPreferences sharedPref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);

                if (key.equalsIgnoreCase(KEY_LAST_READING_BOOK))
                    return BookTitleTranslate.translateToGreekOrHebrew(sharedPref.getString(key, ""));
                else
                    return sharedPref.getString(key, "");
            }
        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getDataFromSharePreferences() : "+e.getMessage());
        }
        return null;
    }


    /**
     * Builds a one-column HTML table with an "Étymologie" section and a "Définition" section, each
     * made of a heading row and a content row. A null or blank argument drops its section, so two
     * blanks give an empty table shell. Values are inserted as raw HTML without escaping.
     */
    public static String getDictionaryTableData(String etymology, String definition){

        String htmlbody = "<div class=\"global\"><table border=\"0\" width=\"100%\">";

        if(etymology != null){
            if(etymology.trim().length() > 0){
                htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">Étymologie</div></td></tr>";
                htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+etymology+"</div></td></tr>";
            }
        }

        if(definition != null){
            if(definition.trim().length() > 0){
                htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">Définition</div></td></tr>";
                htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+definition+"</div></td></tr>";
            }
        }

        htmlbody += "</table></div>";

        return htmlbody;
    }


    /**
     * Same table layout with up to five titled sections. titres[k] is read only when contenu(k+1)
     * is non-blank, so the array needs at least as many entries as the position of the last
     * non-blank content. A shorter array throws inside the try, and the whole result becomes "".
     */
    public static String getAnnexDataTable(String[] titres, String contenu1, String contenu2, String contenu3, String contenu4, String contenu5){

        String htmlbody;

        try {

            htmlbody = "<div class=\"global\"><table border=\"0\" width=\"100%\">";

            if(contenu1 != null){
                if(contenu1.trim().length() > 0){
                    htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">"+titres[0]+"</div></td></tr>";
                    htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+contenu1+"</div></td></tr>";
                }
            }

            if(contenu2 != null){
                if(contenu2.trim().length() > 0){
                    htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">"+titres[1]+"</div></td></tr>";
                    htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+contenu2+"</div></td></tr>";
                }
            }

            if(contenu3 != null){
                if(contenu3.trim().length() > 0){
                    htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">"+titres[2]+"</div></td></tr>";
                    htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+contenu3+"</div></td></tr>";
                }
            }

            if(contenu4 != null){
                if(contenu4.trim().length() > 0){
                    htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">"+titres[3]+"</div></td></tr>";
                    htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+contenu4+"</div></td></tr>";
                }
            }

            if(contenu5 != null){
                if(contenu5.trim().length() > 0){
                    htmlbody += "<tr class=\"verse\"><td><div class=\"detail dicotitle\">"+titres[4]+"</div></td></tr>";
                    htmlbody += "<tr class=\"explain\"><td><div class=\"detail dictionary\">"+contenu5+"</div></td></tr>";
                }
            }

            htmlbody += "</table></div>";

        }catch (Exception e){
            htmlbody = "";
        }

        return htmlbody;
    }




    /**
     * Newlines are turned into <br /> first because Html.fromHtml treats plain line breaks as
     * ordinary whitespace. A null TextView or htmlData throws and is only logged, leaving the
     * view's text unchanged.
     */
    public static void buildTextViewToHtmlData(TextView textViewContent, String htmlData){

        try{

            // From API 24 the flag-taking overload is required; FROM_HTML_MODE_LEGACY matches the
            // output of the single-argument call used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)   // build textview to HTML format.
                textViewContent.setText(Html.fromHtml(htmlData.replace("\n", "<br />"), Html.FROM_HTML_MODE_LEGACY));
            else
                textViewContent.setText(Html.fromHtml(htmlData.replace("\n", "<br />")));

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->buildTextViewToHtmlData() : "+e.getMessage());
        }
    }

    /**
     * Loads the drawable and tints it with SRC_ATOP, so the colour covers only its opaque pixels
     * and keeps transparency. Returns null when the resource can't be loaded or the context is
     * null.
     */
    public static Drawable changeDrawableColor(Context context, int drawable, int color){

        try{
            Drawable drawableToRetrun = ContextCompat.getDrawable(context, drawable);
            drawableToRetrun.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            return drawableToRetrun;

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->changeDrawableColor() : "+e.getMessage());
            return null;
        }

    }

    public static void changeImageViewColor(ImageView imageView, int color){

        try{
            imageView.setColorFilter(color);
        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->changeImageViewColor() : "+e.getMessage());
        }

    }


    /**
     * Walks the ContextWrapper chain from the view's context until it reaches an Activity. Returns
     * null when the chain ends without one, as for an application context, and also when the view
     * is null.
     */
    public static Activity getActivityFromView(View view){

        try{

            Context context = view.getContext();

            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity)context;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getActivityFromView() : "+e.getMessage());
            return null;
        }

        return null;
    }


    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the Activity's window. A context that is not an
     * Activity fails the cast, and that failure is only logged.
     */
    public static void keepOnScreenOn(Context context, boolean keep) {

        try{
            if (keep)
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->keepOnScreenOn() : "+e.getMessage());
        }

    }

    /**
     * Rewrites each space-separated word of a search query into the spelling used by the text.
     * Each word is lowercased and stripped of accents; if the result is a key of the table, the
     * table value replaces the word, otherwise the original word stays. Example: "Pierre et Élie"
     * becomes "Petros et Eliyah".
     */
    public static String replaceNameInSearchData(String stringToSearch){

        try{

            // The table is rebuilt on every call. When the same key is put twice, Hashtable keeps
            // the later value, so only the last mapping of a repeated key takes effect.
            Hashtable<String, String> hashtableBookReplace =  new Hashtable<>();
            hashtableBookReplace.put("abihu", "Abihou"); hashtableBookReplace.put("abijam", "Abiyam"); hashtableBookReplace.put("achazia", "Achazyah"); hashtableBookReplace.put("achija", "Achiyah"); hashtableBookReplace.put("agur", "Agour");
            hashtableBookReplace.put("alexandre", "Alexandros"); hashtableBookReplace.put("amatsia", "Amatsyah"); hashtableBookReplace.put("andre", "Andreas"); hashtableBookReplace.put("archippe", "Archippos"); hashtableBookReplace.put("aristarque", "Aristarchos");
            hashtableBookReplace.put("athalie", "Athalyah"); hashtableBookReplace.put("azaria", "Azaryah"); hashtableBookReplace.put("barthelemi", "Bar-Talmaï"); hashtableBookReplace.put("barthelemy", "Bar-Talmaï"); hashtableBookReplace.put("bartimee", "Bartimaios");
            hashtableBookReplace.put("basan", "Bashân"); hashtableBookReplace.put("benjamin", "Benyamin"); hashtableBookReplace.put("aggee", "Chaggay"); hashtableBookReplace.put("haggai", "Chaggay"); hashtableBookReplace.put("ananias", "Chananyah");
            hashtableBookReplace.put("hanania", "Chananyah"); hashtableBookReplace.put("anne", "Channah"); hashtableBookReplace.put("eve", "Chavvah"); hashtableBookReplace.put("chuza", "Chouzas"); hashtableBookReplace.put("daniel", "Daniye'l");
            hashtableBookReplace.put("didyme", "Didymos"); hashtableBookReplace.put("eleazar", "Èl'azar"); hashtableBookReplace.put("lazare", "Èl'azar"); hashtableBookReplace.put("elisabeth", "Élischéba"); hashtableBookReplace.put("elischeba", "Élischéba");
            hashtableBookReplace.put("elie", "Eliyah"); hashtableBookReplace.put("elisee", "Eliysha"); hashtableBookReplace.put("enos", "Enowsh"); hashtableBookReplace.put("enosch", "Enowsh"); hashtableBookReplace.put("esau", "Ésav");
            hashtableBookReplace.put("esdras", "Ezra"); hashtableBookReplace.put("gabriel", "Gabriy'el"); hashtableBookReplace.put("gaius", "Gaïos"); hashtableBookReplace.put("habakuk", "Habaquq"); hashtableBookReplace.put("ezechias", "Hizqiyah");
            hashtableBookReplace.put("hosee", "Hoshea"); hashtableBookReplace.put("osee", "Hoshea"); hashtableBookReplace.put("hulda", "Houlda"); hashtableBookReplace.put("hymenee", "Hymenaïos"); hashtableBookReplace.put("emmanuel", "Immanou-El");
            hashtableBookReplace.put("caiphe", "Kaïaphas"); hashtableBookReplace.put("cephas", "Kephas"); hashtableBookReplace.put("corneille", "Kornelios"); hashtableBookReplace.put("canaan", "Kena'ân"); hashtableBookReplace.put("lemuel", "Lemouel");
            hashtableBookReplace.put("luc", "Loukas"); hashtableBookReplace.put("madeleine", "Magdeleine"); hashtableBookReplace.put("magdeleine", "Magdeleine"); hashtableBookReplace.put("magdala", "Magdeleine"); hashtableBookReplace.put("magdalene", "Magdeleine");
            hashtableBookReplace.put("malachie", "Malakhi"); hashtableBookReplace.put("markos", "Marc"); hashtableBookReplace.put("marthe", "Martha"); hashtableBookReplace.put("christ", "Mashiah");
            hashtableBookReplace.put("messie", "Mashiah"); hashtableBookReplace.put("oint", "Mashiah"); hashtableBookReplace.put("matthieu", "Mattithyah");
            hashtableBookReplace.put("matthias", "Matyah"); hashtableBookReplace.put("mattathias", "Mattithyah"); hashtableBookReplace.put("matthithia", "Mattithyah");
            hashtableBookReplace.put("manasse", "Menashè"); hashtableBookReplace.put("mathusala", "Metoushèlah"); hashtableBookReplace.put("methuselah", "Metoushèlah");
            hashtableBookReplace.put("metuschelah", "Metoushèlah"); hashtableBookReplace.put("michael", "Miyka'el"); hashtableBookReplace.put("michel", "Miyka'el");
            hashtableBookReplace.put("mical", "Miykal"); hashtableBookReplace.put("michol", "Miykal"); hashtableBookReplace.put("mikal", "Miykal"); hashtableBookReplace.put("mikhal", "Miykal");
            hashtableBookReplace.put("michee", "Miykayah"); hashtableBookReplace.put("michee", "Miykah"); hashtableBookReplace.put("moise", "Moshé"); hashtableBookReplace.put("marie", "Myriam");
            hashtableBookReplace.put("nahum", "Nahoum"); hashtableBookReplace.put("nehemie", "Nehemyah"); hashtableBookReplace.put("nathanael", "Netanél"); hashtableBookReplace.put("nethaneel", "Netanél");
            hashtableBookReplace.put("nethania", "Nethanyah"); hashtableBookReplace.put("noe", "Noah"); hashtableBookReplace.put("abdias", "Obadyah"); hashtableBookReplace.put("onesime", "Onesimos");
            hashtableBookReplace.put("onesiphore", "Onésiphoros"); hashtableBookReplace.put("ur", "Our"); hashtableBookReplace.put("urie", "Ouriyah"); hashtableBookReplace.put("paul", "Paulos");
            hashtableBookReplace.put("paulus", "Paulos"); hashtableBookReplace.put("pierre", "Petros"); hashtableBookReplace.put("philete", "Philètos"); hashtableBookReplace.put("philippe", "Philippos");
            hashtableBookReplace.put("roboam", "Rehabam"); hashtableBookReplace.put("ruben", "Reouben"); hashtableBookReplace.put("rufus", "Rhouphos"); hashtableBookReplace.put("ruth", "Routh"); hashtableBookReplace.put("salem", "Shalem"); hashtableBookReplace.put("saul", "Shaoul");
            hashtableBookReplace.put("salome", "Shelomit"); hashtableBookReplace.put("salomon", "Shelomoh"); hashtableBookReplace.put("schemaeja", "Shema'yah"); hashtableBookReplace.put("samuel", "Shemouél");
            hashtableBookReplace.put("simeon", "Shim'ôn"); hashtableBookReplace.put("simon", "Shim'ôn"); hashtableBookReplace.put("samson", "Shimshôn"); hashtableBookReplace.put("silo", "Shiyloh");
            hashtableBookReplace.put("sunem", "Shouném"); hashtableBookReplace.put("sunamite", "Shounamite"); hashtableBookReplace.put("susanne", "Shoushan"); hashtableBookReplace.put("etienne", "Stephanos");
            hashtableBookReplace.put("timothee", "Timotheos"); hashtableBookReplace.put("tite", "Titos"); hashtableBookReplace.put("tubal", "Toubal"); hashtableBookReplace.put("sophonie", "Tsephanyah");
            hashtableBookReplace.put("sedecias", "Tsidqiyah"); hashtableBookReplace.put("tychique", "Tuchikos"); hashtableBookReplace.put("jaasciel", "Ya'asiy'el");
            hashtableBookReplace.put("jaasiel", "Ya'asiy'el"); hashtableBookReplace.put("jasiel", "Ya'asiy'el"); hashtableBookReplace.put("jaezer", "Ya'azeyr");
            hashtableBookReplace.put("jahzer", "Ya'azeyr"); hashtableBookReplace.put("jacob", "Yaacov"); hashtableBookReplace.put("jacques", "Yaacov");
            hashtableBookReplace.put("jabal", "Yabal"); hashtableBookReplace.put("jabes", "Yabesh"); hashtableBookReplace.put("jabesch", "Yabesh"); hashtableBookReplace.put("jachaziel", "Yachaziy'el");
            hashtableBookReplace.put("jakhaziel", "Yachaziy'el"); hashtableBookReplace.put("jair", "Yaïr"); hashtableBookReplace.put("jairus", "Yaïr"); hashtableBookReplace.put("jakin", "Yakîn");
            hashtableBookReplace.put("japhlet", "Yaphlet"); hashtableBookReplace.put("japhleth", "Yaphlet"); hashtableBookReplace.put("jaffa", "Yapho"); hashtableBookReplace.put("japho", "Yapho");
            hashtableBookReplace.put("jourdain", "Yarden"); hashtableBookReplace.put("jeroboam", "Yarobam"); hashtableBookReplace.put("javan", "Yavan"); hashtableBookReplace.put("jebus", "Yebous");
            hashtableBookReplace.put("jehiel", "Yechiy'el"); hashtableBookReplace.put("jekhiel", "Yechiy'el"); hashtableBookReplace.put("yehiel", "Yechiy'el"); hashtableBookReplace.put("jeduthun", "Yedoutoun");
            hashtableBookReplace.put("ezechiel", "Yehezkel"); hashtableBookReplace.put("ezechias", "Yehizqiyah"); hashtableBookReplace.put("joachaz", "Yehoachaz"); hashtableBookReplace.put("joas", "Yehoash");
            hashtableBookReplace.put("jonadab", "Yehonadab"); hashtableBookReplace.put("jonadab", "Yonadab"); hashtableBookReplace.put("jonathan", "Yehonathan"); hashtableBookReplace.put("jonathan", "Yonathan");
            hashtableBookReplace.put("joram", "Yehoram"); hashtableBookReplace.put("joram", "Yoram"); hashtableBookReplace.put("josaphat", "Yehoshaphat"); hashtableBookReplace.put("jesus", "Yéhoshoua");
            hashtableBookReplace.put("josue", "Yéhoshoua"); hashtableBookReplace.put("juda", "Yéhouda"); hashtableBookReplace.put("judas", "Yéhouda"); hashtableBookReplace.put("jude", "Yéhouda"); hashtableBookReplace.put("judith", "Yehoudith");
            hashtableBookReplace.put("jehoiada", "Yehoyada"); hashtableBookReplace.put("jehojada", "Yehoyada"); hashtableBookReplace.put("jehojadah", "Yehoyada");
            hashtableBookReplace.put("jojakim", "Yehoyaqim"); hashtableBookReplace.put("jojakin", "Yehoyaqin"); hashtableBookReplace.put("jehu", "Yehuw");
            hashtableBookReplace.put("jeconia", "Yekonyah"); hashtableBookReplace.put("jeconia", "Konyah"); hashtableBookReplace.put("jeconias", "Konyah"); hashtableBookReplace.put("jeconias", "Yekonyah"); hashtableBookReplace.put("jehush", "Yéoush");
            hashtableBookReplace.put("jeush", "Yéoush"); hashtableBookReplace.put("jeusch", "Yéoush"); hashtableBookReplace.put("jeisch", "Yéoush"); hashtableBookReplace.put("jehu", "Yéoush");
            hashtableBookReplace.put("jehush", "Yéoush"); hashtableBookReplace.put("japhet", "Yepheth"); hashtableBookReplace.put("jephunne", "Yephounné"); hashtableBookReplace.put("jericho", "Yeriycho");
            hashtableBookReplace.put("jerimoth", "Yeriymoth"); hashtableBookReplace.put("jeremoth", "Yeriymoth"); hashtableBookReplace.put("jerocham", "Yeroham"); hashtableBookReplace.put("jeroham", "Yeroham");
            hashtableBookReplace.put("jerokham", "Yeroham"); hashtableBookReplace.put("jerusalem", "Yeroushalaim"); hashtableBookReplace.put("esaie", "Yesha'yah"); hashtableBookReplace.put("jeschua", "Yéshoua");
            hashtableBookReplace.put("josue", "Yéshoua"); hashtableBookReplace.put("jether", "Yether"); hashtableBookReplace.put("jethro", "Yether"); hashtableBookReplace.put("jimna", "Yimna");
            hashtableBookReplace.put("jimnah", "Yimna"); hashtableBookReplace.put("jimna", "Yimnah"); hashtableBookReplace.put("jimra", "Yimrah"); hashtableBookReplace.put("jeremie", "Yirmeyah");
            hashtableBookReplace.put("jisba", "Yishbaq"); hashtableBookReplace.put("jischbak", "Yishbaq"); hashtableBookReplace.put("jishbak", "Yishbaq"); hashtableBookReplace.put("jischmaeja", "Yishma'yah");
            hashtableBookReplace.put("jishmaeja", "Yishma'yah"); hashtableBookReplace.put("jishmahia", "Yishma'yah"); hashtableBookReplace.put("jismahja", "Yishma'yah");
            hashtableBookReplace.put("ismael", "Yishmael"); hashtableBookReplace.put("jischva", "Yishvah"); hashtableBookReplace.put("jischvi", "Yishvah"); hashtableBookReplace.put("issacar", "Yissakar");
            hashtableBookReplace.put("jithran", "Yithran"); hashtableBookReplace.put("jethro", "Yithro"); hashtableBookReplace.put("isaac", "Yitzhak");
            hashtableBookReplace.put("jizreel", "Yizre'e'l"); hashtableBookReplace.put("joab", "Yoab"); hashtableBookReplace.put("joas", "Yoash"); hashtableBookReplace.put("jobab", "Yobab");
            hashtableBookReplace.put("joel", "Yoel"); hashtableBookReplace.put("joela", "Yoelah"); hashtableBookReplace.put("jeanne", "Yohana"); hashtableBookReplace.put("jean", "Yohanan");
            hashtableBookReplace.put("jokebed", "Yokebed"); hashtableBookReplace.put("jonas", "Yonah"); hashtableBookReplace.put("joksan", "Yoqshan");
            hashtableBookReplace.put("jokshan", "Yoqshan"); hashtableBookReplace.put("jockthan", "Yoqtan"); hashtableBookReplace.put("jokthan", "Yoqtan");
            hashtableBookReplace.put("josias", "Yoshiyah"); hashtableBookReplace.put("joseph", "Yossef");
            hashtableBookReplace.put("jose", "Yosséi"); hashtableBookReplace.put("joses", "Yosséi"); hashtableBookReplace.put("joseph", "Yosséi");
            hashtableBookReplace.put("joatham", "Yotham"); hashtableBookReplace.put("jotham", "Yotham"); hashtableBookReplace.put("jubal", "Youbal"); hashtableBookReplace.put("jozabad", "Yozabad");
            hashtableBookReplace.put("jesus christ", "Yéhoshoua Mashiah"); hashtableBookReplace.put("jesus-christ", "Yéhoshoua Mashiah"); hashtableBookReplace.put("zabdi", "Zabdi");
            hashtableBookReplace.put("zebedee", "Zabdi"); hashtableBookReplace.put("zabbai", "Zakkay"); hashtableBookReplace.put("zaccai", "Zakkay"); hashtableBookReplace.put("zachee", "Zakkay");
            hashtableBookReplace.put("zabulon", "Zebouloun"); hashtableBookReplace.put("zacharie", "Zekaryah"); hashtableBookReplace.put("dieu", "Elohîm"); hashtableBookReplace.put("eglise", "Assemblée");
            hashtableBookReplace.put("eternel", "YHWH"); hashtableBookReplace.put("l'eternel", "YHWH"); hashtableBookReplace.put("yahweh", "YHWH"); hashtableBookReplace.put("yahveh", "YHWH"); hashtableBookReplace.put("yahve", "YHWH");

            String retour = "";
            String[] arrayOfStr = stringToSearch.trim().split(" ");

            // Words that are not found keep their original case, while found words take the
            // capitalisation written in the table.
            for (int i=0; i < arrayOfStr.length; i++)
                if(hashtableBookReplace.containsKey(replaceAccents(arrayOfStr[i].toLowerCase())))
                    retour += hashtableBookReplace.get(replaceAccents(arrayOfStr[i].toLowerCase()))+" ";
                else
                    retour += arrayOfStr[i]+" ";

            // Each word was appended with a trailing space, so trim removes only the last one.
            return retour.trim();

        }catch (Exception e){
            Log.e("tAG_ERROR", "CommonPresenter-->replaceNameInSearchData() : "+e.getMessage());
            return stringToSearch.trim();
        }
    }


    /**
     * Reports whether the active network is Wi-Fi or cellular. Any other transport, such as
     * Ethernet, counts as not connected, and so do a null ConnectivityManager and the absence of
     * an active network.
     */
    public static boolean isMobileConnected(Context context){

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Marshmallow: use the active network info.
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // Below API 23 a network that is still connecting is reported as not connected,
                // because isConnected must also be true.
                if (netInfo != null)
                    return (netInfo.isConnected() && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE));

            } else {
                // Marshmallow and above: use the capabilities of the active network.
                final Network activeNetwork = conMgr.getActiveNetwork();

                if (activeNetwork != null) {
                    final NetworkCapabilities capabilities = conMgr.getNetworkCapabilities(activeNetwork);

                    // From API 23 only the transport type of the active network is checked; its
                    // connection state is not.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        }

        return false;

    }


    /**
     * Recreates the current Activity by starting a new instance of its own class and finishing the
     * old one half a second later. Nothing happens when savedInstanceState is null, so a call from
     * a first-time onCreate is a no-op. The context must be an Activity, because the timer casts
     * it in order to finish it.
     */
    public static void restartActivity(Context context, Bundle savedInstanceState) {

        if(savedInstanceState != null){
            try{

                // The Intent is built from context.getClass() and carries no extras, so the new
                // instance starts without the old instance's Intent data.
                final Intent intent = new Intent(context, context.getClass());
                context.startActivity(intent);

                // set new event after 1/2 seconde.
                new CountDownTimer(500, 500) {

                    // fired after the specified time expiry specified for CountDownTimer
                    public void onFinish() {
                        // finish this activity so that it dosen't remain in back stack
                        ((Activity) context).finish();
                    }

                    // fired after every tick at a specified intervals
                    public void onTick(long int_TimeDuration) { }

                }.start();

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->restartActivity() : "+e.getMessage());
            }
        }
    }


    /**
     * Builds <app external files dir>/bjc/pictures/<fileName>. File drops the folder's trailing
     * slash, so only one separator comes before the name, e.g. "/x/bjc/pictures/a.jpg". If
     * getExternalFilesDir returns null, the call on it throws inside the try and "" is returned.
     */
    public static String getPicturesAbsolutePath(Context context, String fileName){

        String absolutePathDownloadFile =  "";

        try{

            String bjcUserPictureFolderPath = null;
            String currentPath = context.getExternalFilesDir(null).getAbsolutePath();

            if(currentPath != null){
                bjcUserPictureFolderPath = currentPath + BJC_PICTURE_DIRECTORY_FOLDER;
                File userBibleFolder = new File(bjcUserPictureFolderPath);
                absolutePathDownloadFile = userBibleFolder.getAbsolutePath();
                absolutePathDownloadFile += "/" + fileName;
            }

        }catch (Exception e){
            Log.e("TAG_APP_ERROR","CommonPresenter-->getPicturesAbsolutePath() : "+e.getMessage());
        }

        return absolutePathDownloadFile;
    }


    /**
     * Turns a book title into its short reference form. The argument and each REF_BOOKS_TITLES
     * entry both go through translateToGreekOrHebrew and are compared ignoring case, and the
     * abbreviation at the first matching index is returned. Example: "Genèse", 1, 3 matches index
     * 0 and returns "Ge. 1:3". Returns null when nothing matches or the title is null.
     */
    public static String getBookReferenceInTermsOf(String bookTitle, int chapter, int verse){
        try{
            String bookTitleToFind = BookTitleTranslate.translateToGreekOrHebrew(bookTitle.trim());
            for(int i = 0; i< REF_BOOKS_TITLES.length; i++){
                if(BookTitleTranslate.translateToGreekOrHebrew(REF_BOOKS_TITLES[i].trim()).equalsIgnoreCase(bookTitleToFind)){
                    return REF_BOOKS_ABREV[i]+" "+chapter+":"+verse;
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getBookReferenceInTermsOf() : "+e.getMessage());
        }
        return null;
    }


    /**
     * Builds <root>/bjc/bibles/<fileName>. The root is the app's external files dir below API 33
     * and the public Documents folder from API 33 on. Returns "" when the root can't be read.
     */
    public static String getBibleAbsolutePath(Context context, String fileName){
        String BIBLE_ABSOLUTE_PATH_1 = "";

        try{
            String bjcFolderPath = null;
            String currentPath = context.getExternalFilesDir(null).getAbsolutePath();
            // 33 is written as a literal; it has the same value as Build.VERSION_CODES.TIRAMISU.
            if(Build.VERSION.SDK_INT >= 33)
                currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();


            if(currentPath != null){
                bjcFolderPath = currentPath + BJC_COMPARE_DIRECTORY_FOLDER;
                File userBibleFolder = new File(bjcFolderPath);
                BIBLE_ABSOLUTE_PATH_1 = userBibleFolder.getAbsolutePath();
                BIBLE_ABSOLUTE_PATH_1 += "/" + fileName;
            }

            Log.i("TAG_APP_PATH", "CommonPresenter-->getBibleAbsolutePath(BIBLE_ABSOLUTE_PATH_1) : "+BIBLE_ABSOLUTE_PATH_1);

        }catch (Exception e){
            Log.e("TAG_APP_ERROR", "CommonPresenter-->getBibleAbsolutePath() : " + e.getMessage());
        }
        return BIBLE_ABSOLUTE_PATH_1;
    }

    /**
     * Path of one chapter file: <bible folder>/<bookKey in lower case>/<fileNameStart>_<bookKey in
     * lower case>_chapitre_<n>.json. For example, bookKey "GENESE" with chapter 3 gives
     * .../genese/<start>_genese_chapitre_3.json. A null version or context returns "", and a null
     * bookKey throws inside the try and also gives "".
     */
    public static String getBibleAbsolutePath(Context context, Version version, String bookKey, int chapterNumber){
        String BIBLE_ABSOLUTE_PATH_2 = "";
        try{
            if(version != null && context != null){
                BIBLE_ABSOLUTE_PATH_2 = getBibleAbsolutePath(context, version.getBookFolder()) +"/"+bookKey.toLowerCase() +"/" + version.getFileNameStart()+"_"+bookKey.toLowerCase()+"_chapitre_"+chapterNumber+".json";

                Log.i("TAG_APP_PATH", "CommonPresenter-->getBibleAbsolutePath(BIBLE_ABSOLUTE_PATH_2) : "+BIBLE_ABSOLUTE_PATH_2);
            }

        }catch (Exception e){
            BIBLE_ABSOLUTE_PATH_2 = "";
        }
        return BIBLE_ABSOLUTE_PATH_2;
    }



    /**
     * Checks the storage permission that matches the platform level: READ_MEDIA_IMAGES from API
     * 33, WRITE_EXTERNAL_STORAGE from API 23 to 32, and always true below API 23, where
     * permissions are granted at install time. It only checks and never requests a permission.
     */
    public static boolean isUserHasPermissionToReadOrWriteFile(Context context){
        boolean retour;

        if(Build.VERSION.SDK_INT >= 33){
            // Check if the read media image permission has been granted.
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                retour = false;
            else
                retour = true;

        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Check if the write external storage permission has been granted.
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                retour = false;
            else
                retour = true;

        }else{
            retour = true;
        }

        return retour;
    }

    /**
     * Recursive form of the loop in getActivityFromView. Unwrapping stops at the first Activity,
     * or at a base context that is not a wrapper, which gives null.
     */
    public static Activity getActivityFromContext(Context context){
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());

        return null;
    }

    /**
     * Treats the LARGE and XLARGE screen-size buckets as tablets. This is the configured size
     * class, not the pixel dimensions.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    /**
     * Grid column count: 6 in portrait and 11 in landscape on a tablet, 5 in portrait and 9 in
     * landscape on a phone. The initial 5 is returned if isPortrait throws, for example when the
     * context has no Activity.
     */
    public static int getNumberOfColumns(Context context){

        int nCol = 5;
        try{

            if(isTablet(context))
                nCol = isPortrait(context) ? 6 : 11;
            else
                nCol = !isPortrait(context) ? 9 : 5;

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getNumberOfColumns() : "+e.getMessage());
        }
        return nCol;

    }


    /**
     * Same scheme for illustration grids: 3 or 6 columns on a tablet and 2 or 4 on a phone, for
     * portrait and landscape. On an exception the initial 5 is kept, a value none of the normal
     * branches return.
     */
    public static int getIllustrationNumberOfColumns(Context context){

        int nCol = 5;
        try{

            if(isTablet(context))
                nCol = isPortrait(context) ? 3 : 6;
            else
                nCol = isPortrait(context) ? 2 : 4;

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getNumberOfColumns() : "+e.getMessage());
        }
        return nCol;

    }

    /**
     * Portrait means the display height in pixels is greater than the width, so a square display
     * counts as landscape. The context must unwrap to an Activity; otherwise the null from
     * getActivityFromContext throws NullPointerException to the caller, as this method catches
     * nothing.
     */
    public static boolean isPortrait(Context context) {

        Display display = getActivityFromContext(context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (height > width) {
            return true;
        } else{
            return false;
        }
    }


    /**
     * Maps a highlight position to a colour: 0 is white (no highlight), 1 to 12 are
     * colorStabiloJour1 to 12, and 13 to 91 are colorStabilo1 to 79, 92 entries in all. Positions
     * 92 and above return white. A negative position throws ArrayIndexOutOfBoundsException, which
     * the catch also turns into white. The array and all its resource lookups are rebuilt on every
     * call.
     */
    public static int getColorHighlightFromList(Context context, int position){
        try{

            int[] colorsList = new int[]{ Color.WHITE,  // default color no selected

                    context.getResources().getColor(R.color.colorStabiloJour1),
                    context.getResources().getColor(R.color.colorStabiloJour2),
                    context.getResources().getColor(R.color.colorStabiloJour3),
                    context.getResources().getColor(R.color.colorStabiloJour4),
                    context.getResources().getColor(R.color.colorStabiloJour5),
                    context.getResources().getColor(R.color.colorStabiloJour6),
                    context.getResources().getColor(R.color.colorStabiloJour7),
                    context.getResources().getColor(R.color.colorStabiloJour8),
                    context.getResources().getColor(R.color.colorStabiloJour9),
                    context.getResources().getColor(R.color.colorStabiloJour10),
                    context.getResources().getColor(R.color.colorStabiloJour11),
                    context.getResources().getColor(R.color.colorStabiloJour12),

                    context.getResources().getColor(R.color.colorStabilo1),
                    context.getResources().getColor(R.color.colorStabilo2),
                    context.getResources().getColor(R.color.colorStabilo3),
                    context.getResources().getColor(R.color.colorStabilo4),
                    context.getResources().getColor(R.color.colorStabilo5),
                    context.getResources().getColor(R.color.colorStabilo6),
                    context.getResources().getColor(R.color.colorStabilo7),
                    context.getResources().getColor(R.color.colorStabilo8),
                    context.getResources().getColor(R.color.colorStabilo9),
                    context.getResources().getColor(R.color.colorStabilo10),
                    context.getResources().getColor(R.color.colorStabilo11),
                    context.getResources().getColor(R.color.colorStabilo12),
                    context.getResources().getColor(R.color.colorStabilo13),
                    context.getResources().getColor(R.color.colorStabilo14),
                    context.getResources().getColor(R.color.colorStabilo15),
                    context.getResources().getColor(R.color.colorStabilo16),
                    context.getResources().getColor(R.color.colorStabilo17),
                    context.getResources().getColor(R.color.colorStabilo18),
                    context.getResources().getColor(R.color.colorStabilo19),
                    context.getResources().getColor(R.color.colorStabilo20),
                    context.getResources().getColor(R.color.colorStabilo21),
                    context.getResources().getColor(R.color.colorStabilo22),
                    context.getResources().getColor(R.color.colorStabilo23),
                    context.getResources().getColor(R.color.colorStabilo24),
                    context.getResources().getColor(R.color.colorStabilo25),
                    context.getResources().getColor(R.color.colorStabilo26),
                    context.getResources().getColor(R.color.colorStabilo27),
                    context.getResources().getColor(R.color.colorStabilo28),
                    context.getResources().getColor(R.color.colorStabilo29),
                    context.getResources().getColor(R.color.colorStabilo30),
                    context.getResources().getColor(R.color.colorStabilo31),
                    context.getResources().getColor(R.color.colorStabilo32),
                    context.getResources().getColor(R.color.colorStabilo33),
                    context.getResources().getColor(R.color.colorStabilo34),
                    context.getResources().getColor(R.color.colorStabilo35),
                    context.getResources().getColor(R.color.colorStabilo36),
                    context.getResources().getColor(R.color.colorStabilo37),
                    context.getResources().getColor(R.color.colorStabilo38),
                    context.getResources().getColor(R.color.colorStabilo39),
                    context.getResources().getColor(R.color.colorStabilo40),
                    context.getResources().getColor(R.color.colorStabilo41),
                    context.getResources().getColor(R.color.colorStabilo42),
                    context.getResources().getColor(R.color.colorStabilo43),
                    context.getResources().getColor(R.color.colorStabilo44),
                    context.getResources().getColor(R.color.colorStabilo45),
                    context.getResources().getColor(R.color.colorStabilo46),
                    context.getResources().getColor(R.color.colorStabilo47),
                    context.getResources().getColor(R.color.colorStabilo48),
                    context.getResources().getColor(R.color.colorStabilo49),
                    context.getResources().getColor(R.color.colorStabilo50),
                    context.getResources().getColor(R.color.colorStabilo51),
                    context.getResources().getColor(R.color.colorStabilo52),
                    context.getResources().getColor(R.color.colorStabilo53),
                    context.getResources().getColor(R.color.colorStabilo54),
                    context.getResources().getColor(R.color.colorStabilo55),
                    context.getResources().getColor(R.color.colorStabilo56),
                    context.getResources().getColor(R.color.colorStabilo57),
                    context.getResources().getColor(R.color.colorStabilo58),
                    context.getResources().getColor(R.color.colorStabilo59),
                    context.getResources().getColor(R.color.colorStabilo60),
                    context.getResources().getColor(R.color.colorStabilo61),
                    context.getResources().getColor(R.color.colorStabilo62),
                    context.getResources().getColor(R.color.colorStabilo63),
                    context.getResources().getColor(R.color.colorStabilo64),
                    context.getResources().getColor(R.color.colorStabilo65),
                    context.getResources().getColor(R.color.colorStabilo66),
                    context.getResources().getColor(R.color.colorStabilo67),
                    context.getResources().getColor(R.color.colorStabilo68),
                    context.getResources().getColor(R.color.colorStabilo69),
                    context.getResources().getColor(R.color.colorStabilo70),
                    context.getResources().getColor(R.color.colorStabilo71),
                    context.getResources().getColor(R.color.colorStabilo72),
                    context.getResources().getColor(R.color.colorStabilo73),
                    context.getResources().getColor(R.color.colorStabilo74),
                    context.getResources().getColor(R.color.colorStabilo75),
                    context.getResources().getColor(R.color.colorStabilo76),
                    context.getResources().getColor(R.color.colorStabilo77),
                    context.getResources().getColor(R.color.colorStabilo78),
                    context.getResources().getColor(R.color.colorStabilo79)};

            if(position < colorsList.length)
                return colorsList[position];
            else
                return Color.WHITE;

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getColorHighlightFromList() : "+e.getMessage());
            return Color.WHITE;
        }
    }

    /**
     * Shuffles the array in place with Fisher–Yates: each position i is swapped with a random
     * index in [i, n-1], so every permutation is equally likely. An empty array is left unchanged.
     */
    public static void shuffleIntegerArray(int[] array) {
        int n = array.length;
        Random random = new Random();
        random.nextInt();
        for (int i = 0; i < n; i++) {
            // Random for remaining positions.
            int randomValue = i + random.nextInt(n - i);
            swap(array, i, randomValue);
        }
    }

    /**
     * Swaps two entries; when i equals change, the array stays the same.
     */
    static private void swap(int[] a, int i, int change) {
        int helper = a[i];
        a[i] = a[change];
        a[change] = helper;
    }


    /**
     * Gives the age of a "yyyy-MM-dd ..." string relative to today, comparing only the date parts.
     * Both dates are built at local midnight, so the difference counts whole days. The tests run
     * in order: whole years (days/365), then months (days/30), then exact weeks, then days,
     * otherwise "Auj.". Examples: 400 days gives "1 an", 45 gives "1 mois", 14 gives "2 sem.", 10
     * gives "10 j." because 10 is not a multiple of 7, and 0 or a future date gives "Auj.".
     */
    public static String getDifferenceBetweenDateAndDateNow(String imageDate){

        String[] date = imageDate.split(" ")[0].split("-");
        // The Date constructor used here takes the year minus 1900 and a 0-based month, hence the
        // -1900 and the -1.
        Date date1 = new Date(Integer.parseInt(date[0]) - 1900, Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));

        // currentDateTime begins with the same yyyy-MM-dd prefix, so today is parsed exactly like
        // the input.
        String[] dateToNow = currentDateTime().split(" ")[0].split("-");
        Date date2 = new Date(Integer.parseInt(dateToNow[0]) - 1900, Integer.parseInt(dateToNow[1]) - 1, Integer.parseInt(dateToNow[2]));

        Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);

        long milliseconds1 = c1.getTimeInMillis();
        long milliseconds2 = c2.getTimeInMillis();
        long diff = milliseconds2 - milliseconds1;

        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        // Integer division truncates toward zero, so a negative diff from a future date never
        // passes the "> 0" tests below.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        String tempsEcoule;

        // Years and months are approximated as 365 and 30 days, so 364 days already reads as "12
        // mois".
        long diffYears = diffDays / 365;
        if(diffYears > 0){
            tempsEcoule = diffYears+" an"+((diffYears > 1)?"s":"");
        }else if((diffDays / 30) > 0){
            tempsEcoule = (diffDays / 30)+" mois";
        }else if(diffDays % 7 == 0 && diffDays >= 7){
            tempsEcoule = (diffDays / 7)+" sem.";
        }else if(diffDays > 0){
            tempsEcoule = diffDays+" j.";
        }else{
            tempsEcoule = "Auj.";
        }

        return tempsEcoule;
    }


    /**
     * Spelled-out age of a dd/MM/yyyy date, built from the counts DifferenceDates returns under
     * NUMBER_OF_YEARS, NUMBER_OF_MONTHS, NUMBER_OF_WEEKS and NUMBER_OF_DAYS. Years and months are
     * added whenever non-zero, while weeks and days are added only while fewer than two units are
     * already in the text, so at most two units appear. ", " goes before the second unit, and the
     * plural follows the count: 1 day gives "1 jour", 3 give "3 jours", and all zeros give
     * "Aujourd'hui".
     */
    public static String getDifferenceBetweenDateAndCurrentDateFullString(String date1){

        String tempsEcoule = "";
        int nombre = 0;


        Hashtable<String, Integer> details = new DifferenceDates( "dd/MM/yyyy", date1 ).getInfos();

        if(details.get("NUMBER_OF_YEARS") >= 1){
            tempsEcoule += ""+details.get("NUMBER_OF_YEARS")+" an"+((details.get("NUMBER_OF_YEARS") > 1)?"s":"")+" "; nombre++;
        }

        if(details.get("NUMBER_OF_MONTHS") >= 1){
            tempsEcoule += ((nombre == 1)?", ":"")+""+details.get("NUMBER_OF_MONTHS")+" mois "; nombre++;
        }

        if((details.get("NUMBER_OF_WEEKS") >= 1) && nombre <= 1){
            tempsEcoule += ((nombre == 1)?", ":"")+""+details.get("NUMBER_OF_WEEKS")+" semaine"+((details.get("NUMBER_OF_WEEKS") > 1)?"s":"")+" "; nombre++;
        }

        if(details.get("NUMBER_OF_DAYS") >= 1 && nombre <= 1){
            tempsEcoule += ((nombre == 1)?", ":"")+""+details.get("NUMBER_OF_DAYS")+" jour"+((details.get("NUMBER_OF_DAYS") > 1)?"s":"")+" "; nombre++;
        }

        if(nombre < 1)
            tempsEcoule = "Aujourd'hui";


        return tempsEcoule.trim();
    }


    /**
     * Short form of the method above, using "sem." and "j.", with no separator and with a plural
     * only for "ans". For example, 3 months and 4 days gives "3 mois 4 j.", and all zeros give
     * "Auj.". The same two-unit limit applies to weeks and days.
     */
    public static String getDifferenceBetweenDateAndCurrentDate(String date1){

        String tempsEcoule = "";
        int nombre = 0;


        Hashtable<String, Integer> details = new DifferenceDates( "dd/MM/yyyy", date1 ).getInfos();

        if(details.get("NUMBER_OF_YEARS") >= 1){
            tempsEcoule += ""+details.get("NUMBER_OF_YEARS")+" an"+((details.get("NUMBER_OF_YEARS") > 1)?"s":"")+" "; nombre++;
        }

        if(details.get("NUMBER_OF_MONTHS") >= 1){
            tempsEcoule += ""+details.get("NUMBER_OF_MONTHS")+" mois "; nombre++;
        }

        if((details.get("NUMBER_OF_WEEKS") >= 1) && nombre <= 1){
            tempsEcoule += ""+details.get("NUMBER_OF_WEEKS")+" sem. "; nombre++;
        }

        if(details.get("NUMBER_OF_DAYS") >= 1 && nombre <= 1){
            tempsEcoule += ""+details.get("NUMBER_OF_DAYS")+" j. "; nombre++;
        }

        if(nombre < 1)
            tempsEcoule = "Auj.";


        return tempsEcoule.trim();
    }


    /**
     * Local-time timestamp in yyyy-MM-dd HH:mm:ss; getDifferenceBetweenDateAndDateNow reads only
     * its date part.
     */
    private static String currentDateTime(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Copies text to the clipboard after the comment marker is replaced with the stored book title
     * and chapter and the app's version label is replaced with BOOK_BJC_VERSION. It then confirms
     * with a snackbar on the Activity's content view. If the context doesn't unwrap to an
     * Activity, getViewInTermsOfContext gives null and no message appears.
     */
    public static void copyTextToClipData(Context context, String text) {

        text = replaceCommentBookTitleAndChapter(context, text);

        text = text.replace("BYM", "BYM");
        text = text.replace(context.getResources().getString(R.string.lb_app_bjc_version), BOOK_BJC_VERSION);

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // KEY_COPY_TEXT_IN_PRESS is only the clip's label; what gets pasted is the text.
        android.content.ClipData clip = android.content.ClipData.newPlainText(KEY_COPY_TEXT_IN_PRESS, text);
        clipboard.setPrimaryClip(clip);

        showMessageSnackBar(getViewInTermsOfContext(context), context.getResources().getString(R.string.lb_text_copy));
    }


    /**
     * Shares plain text through the system chooser. The three spellings of the HTML line break are
     * turned into newlines because receivers get text/plain. If replaceCommentBookTitleAndChapter
     * fails, it returns "", and an empty message is shared.
     */
    public static void shareMessage(Context context, String text) {

        text = replaceCommentBookTitleAndChapter(context, text);

        String shareBody = text;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody.replace("<br />","\n").replace("<br>","\n").replace("<br/>","\n"));
        sharingIntent.setType("text/plain");
        // createChooser shows the app picker even when the user has set a default app for sending
        // text.
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getText(R.string.lb_share)));
    }


    /**
     * Passes the default address from resources and the stored user address to
     * modifyUserConnectedActivity on each of six stores, in the order listed. One catch wraps them
     * all, so an exception in one store skips every store after it.
     */
    public static void updateUserConnectedActivity(Context context){

        if(context != null){

            try {

                // A user address that was never saved is read as "" and passed on as such.
                String EMAIL_BY_DEFAULT = context.getString(R.string.lb_default_mail_address);
                String EMAIL_USER_CONNECTED = getDataFromSharePreferences(context, KEY_USER_CONNECTED_EMAIL);

                new CRUDHighlight(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);
                new CRUDHistorical(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);
                new CRUDNote(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);
                new CRUDPicture(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);
                new CRUDStudy(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);
                new CRUDTheme(context).modifyUserConnectedActivity(EMAIL_BY_DEFAULT, EMAIL_USER_CONNECTED);

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->modifyUserConnectedActivity() : "+e.getMessage());
            }
        }

    }


    public static void shareFile(Context context, Archive archive) {

        // A null context or archive does nothing.
        if(context != null && archive != null){

            try{
                // Relaxed VM policy so that a file:// Uri can be shared.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // The new policy has no detections enabled. It replaces the process-wide policy
                // for the rest of the process, not just for this share.
                StrictMode.setVmPolicy(builder.build());

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, archive.getFileName());
                // An empty recipient array leaves the address field blank in apps that read it.
                sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                sharingIntent.putExtra(Intent.EXTRA_TEXT, archive.getFileName());
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(archive.getFileAbsolutePath())));

                // The wildcard type lets any app that accepts files appear in the chooser.
                sharingIntent.setType("*/*");
                context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.lb_share_with_list)));

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->shareFile() : "+e.getMessage());
            }

        }

    }


    /**
     * Decodes the image from its drawable resource id, inserts it into the MediaStore image
     * collection, and shares the returned content Uri with a caption made of the file name and the
     * app name. Each call inserts a new entry into the shared image store.
     */
    public static void shareImageFromRessource(Context context, Appendice appendice) {

        if(context != null && appendice != null){

            try{
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), appendice.getImageView());
                String filename = appendice.getFilename();
                String sharePath = filename+"\n"+context.getString(R.string.lb_app_bym)+" : "+context.getString(R.string.lb_app_bjc);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/png");
                // insertImage writes the bitmap to the shared image store and returns the new
                // content Uri as a string, which is parsed for EXTRA_STREAM.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), icon, filename, sharePath);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                share.putExtra(Intent.EXTRA_TEXT, sharePath);
                context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.lb_share_with_list)));

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->shareImageFromRessource() : "+e.getMessage());
            }

        }

    }


    public static void shareImageFromDirectory(Context context, String completeFilePath) {

        if(context != null && completeFilePath != null){

            try{

                // Relaxed VM policy so that a file:// Uri can be shared.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                File file = new File(completeFilePath);
                String imageFolderPath = completeFilePath.replace("/"+file.getName(),"");


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageFolderPath, file.getName())));
                context.startActivity(Intent.createChooser(shareIntent, file.getName()));

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->shareImageFromDirectory() : "+e.getMessage());
            }

        }

    }



    /**
     * Tints a FloatingActionButton's background through a ColorStateList and sets its icon tinted
     * with colorIcon. ColorStateList uses the first state spec that matches, so a disabled button
     * is transparent and an enabled button that is not checked or not pressed gets colorButton.
     * Any failure, such as a null button, is swallowed without logging.
     */
    public static void changeFloatingActionButton(Context context,
                                                  FloatingActionButton floatingActionButton,
                                                  int colorButton,
                                                  int fActionIcon,
                                                  int colorIcon){

        try{
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_enabled}, // disabled
                    new int[] { -android.R.attr.state_enabled}, // disabled
                    new int[] { -android.R.attr.state_checked}, // unChecked
                    new int[] { -android.R.attr.state_pressed}  // not pressed
            };

            // Colours pair with the state specs above by index.
            int[] colors = new int[] {
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    colorButton,
                    colorButton
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            floatingActionButton.setBackgroundTintList(colorStateList);
            // changeDrawableColor returns null when the icon can't be loaded, and
            // setImageDrawable(null) then clears the icon.
            floatingActionButton.setImageDrawable(changeDrawableColor(context, fActionIcon, colorIcon));

        }catch (Exception e){

        }

    }


    /**
     * Sets the view's width to 98% of the screen's shorter side in pixels and leaves the height
     * unchanged. For example, 1080 x 2340 gives (int)(1080 * 0.98) = 1058. The view must already
     * have layout params, or params.width throws.
     */
    public static void changeMenuDrawerResolution(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        Hashtable<String,Integer> res = resolutionEcran(context);
        int resolutionLargeur = res.get("largeur");
        int resolutionHauteur = res.get("hauteur");
        // Using the shorter side gives the same width in either orientation.
        int resolutionImage = (resolutionLargeur > resolutionHauteur)? resolutionHauteur:resolutionLargeur;

        params.width = (int) (resolutionImage * 0.98F);
        view.setLayoutParams(params);
    }


    /**
     * Returns the shorter screen side in pixels whatever the orientation, e.g. 1080 for a 1080 x
     * 2340 display.
     */
    public static int getDialogWith(Context context) {

        Hashtable<String,Integer> res = resolutionEcran(context);
        int resolutionLargeur = res.get("largeur");
        int resolutionHauteur = res.get("hauteur");
        int resolutionImage = (resolutionLargeur > resolutionHauteur)? resolutionHauteur:resolutionLargeur;

        return resolutionImage;
    }

    /**
     * Rebuilds the stored sign-in account from the JSON under KEY_GOOGLE_SIGN_IN_DATA. Null, ""
     * and "[]" all mean no account and give null. All seven keys must be present, since getString
     * throws for a missing key and the method then returns null.
     */
    public static GoogleAccount getGoogleAccountDataFromJSON(Context context) {

        String googleUserAccountToUse = CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_GOOGLE_SIGN_IN_DATA);

        if(googleUserAccountToUse != null)
            if(!googleUserAccountToUse.isEmpty())
                if(!googleUserAccountToUse.trim().equalsIgnoreCase("[]")){

                    try {
                        JSONObject jsonObj = new JSONObject(googleUserAccountToUse);
                        String id = jsonObj.getString("id");
                        String idToken = jsonObj.getString("idToken");
                        String displayName = jsonObj.getString("displayName");
                        String familyName = jsonObj.getString("familyName");
                        String givenName = jsonObj.getString("givenName");
                        String email = jsonObj.getString("email");
                        String photoUrl = jsonObj.getString("photoUrl");

                        GoogleAccount googleAccount = new GoogleAccount(id,idToken,displayName,familyName,givenName,email,photoUrl);
                        return googleAccount;
                    }catch (org.json.JSONException e){
                        Log.e("TAG_ERROR","CommonPresenter-->getUserGoogleAccountFromJSON() : "+e.getMessage());
                        e.printStackTrace();
                    }
                }
        return null;
    }

    /**
     * Same pattern for the JSON under KEY_FACEBOOK_LOGIN_DATA, with five required keys: id,
     * first_name, last_name, email and photo_url. A missing key or malformed text gives null.
     */
    public static FacebookAccount getFaceBookAccountDataFromJSON(Context context) {

        String userAccountToUse = CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_FACEBOOK_LOGIN_DATA);

        if(userAccountToUse != null)
            if(!userAccountToUse.isEmpty())
                if(!userAccountToUse.trim().equalsIgnoreCase("[]")){

                    try {
                        JSONObject jsonObj = new JSONObject(userAccountToUse);
                        String id = jsonObj.getString("id");
                        String firstName = jsonObj.getString("first_name");
                        String lastName = jsonObj.getString("last_name");
                        String email = jsonObj.getString("email");
                        String photo_url = jsonObj.getString("photo_url");

                        FacebookAccount facebookAccount = new FacebookAccount(id,firstName,lastName,email,photo_url);
                        return facebookAccount;
                    }catch (org.json.JSONException e){
                        Log.e("TAG_ERROR","CommonPresenter-->getUserFaceBookAccountFromJSON() : "+e.getMessage());
                        e.printStackTrace();
                    }
                }
        return null;
    }


    /**
     * Reads the connected user more leniently. JSONObject.isNull is true for both a missing key
     * and a JSON null, so absent fields become 0 for id and "" for strings instead of failing.
     * Only text that is not a JSON object, or an id that can't be read as a number, makes it
     * return null.
     */
    public static UserConnected getUserConnectedDataFromJSON(Context context) {

        UserConnected userConnected = null;
        String userAccountToUse = CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_USER_CONNECTED_DATA);

        if(userAccountToUse != null)
            if(!userAccountToUse.isEmpty())
                if(!userAccountToUse.trim().equalsIgnoreCase("[]")){

                    try {
                        JSONObject jsonObj = new JSONObject(userAccountToUse);

                        int id = jsonObj.isNull("id") ? 0 : jsonObj.getInt("id");
                        String civility = jsonObj.isNull("civility") ? ""  : jsonObj.getString("civility");
                        String social_networks_id = jsonObj.isNull("social_networks_id") ? ""  : jsonObj.getString("social_networks_id");
                        String last_name = jsonObj.isNull("last_name") ? ""  : jsonObj.getString("last_name");
                        String first_name = jsonObj.isNull("first_name") ? ""  : jsonObj.getString("first_name");
                        String email = jsonObj.isNull("email") ? ""  : jsonObj.getString("email");
                        String secondEmail = jsonObj.isNull("secondEmail") ? ""  : jsonObj.getString("secondEmail");
                        String password = jsonObj.isNull("password") ? ""  : jsonObj.getString("password");
                        String photo_url = jsonObj.isNull("photo_url") ? ""  : jsonObj.getString("photo_url");
                        String connected_from = jsonObj.isNull("connected_from") ? ""  : jsonObj.getString("connected_from");

                        userConnected = new UserConnected(id,civility,social_networks_id,last_name,first_name,email,secondEmail,password,photo_url,connected_from);
                    }catch (org.json.JSONException e){
                        Log.e("TAG_ERROR","CommonPresenter-->getUserConnectedDataFromJSON() : "+e.getMessage());
                        e.printStackTrace();
                    }
                }
        return userConnected;
    }

    /**
     * Empty or null input is false. Otherwise the whole sequence must match
     * Patterns.EMAIL_ADDRESS, so leading or trailing spaces make it fail.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Extracts Bible references from free text. The text is first normalised so that each
     * reference becomes a book token followed by a number token, then split on spaces. A token
     * that, once cleaned, equals an entry of REF_BOOKS_ABREV starts a reference, and the next
     * token is read as a chapter, chapter:verse or chapter range. Example: "voir Jn 3:16," becomes
     * the tokens voir, Jn, 3:16 and ";", and yields one Book with chapter 3, verse 16 and key "Jn
     * 3:16".
     */
    public static ArrayList<Book> getReferenceList(String contentToParse){

            // The first group joins numbered abbreviations with '@' so that split(" ") keeps "1
            // Jn" as one token. The second group turns "<br />" into a run of '@', newlines into
            // spaces, and guillemets or brackets stuck to colons and commas into spaces. It also
            // collapses runs of spaces and turns each comma into " ; ", so comma-separated
            // references become separate tokens. Spaces next to colons are marked with '@' here.
            contentToParse = contentToParse.replace("1 S.","1@S.").replace("2 S.","2@S.").replace("1 S","1@S").replace("2 S","2@S").replace("1 Sa.","1@Sa.").replace("2 Sa.","2@Sa.") // short chapter value [1s. or 1 S].
                    .replace("1 R.","1@R.").replace("2 R.","2@R.").replace("1 R","1@R").replace("2 R","2@R")
                    .replace("1 Ch.","1@Ch.").replace("2 Ch.","2@Ch.").replace("1 Ch","1@Ch").replace("2 Ch","2@Ch")
                    .replace("1 Th.","1@Th.").replace("2 Th.","2@Th.").replace("1 Th","1@Th").replace("2 Th","2@Th")
                    .replace("1 Co.","1@Co.").replace("2 Co.","2@Co.").replace("1 Co","1@Co").replace("2 Co","2@Co")
                    .replace("1 Ti.","1@Ti.").replace("2 Ti.","2@Ti.").replace("1 Ti","1@Ti").replace("2 Ti","2@Ti").replace("1 Tim","1@Tim").replace("2 Tim","2@Tim").replace("1 Tim.","1@Tim.").replace("2 Tim.","2@Tim.")
                    .replace("1 Pi.","1@Pi.").replace("2 Pi.","2@Pi.").replace("1 Pi","1@Pi").replace("2 Pi","2@Pi")
                    .replace("1 P.","1@P.").replace("2 P.","2@P.").replace("1 P","1@P").replace("2 P","2@P").replace("1 Pi.","1@Pi.").replace("2 Pi.","2@Pi.")
                    .replace("1 Jn.","1@Jn.").replace("2 Jn.","2@Jn.").replace("3 Jn.","3@Jn.").replace("1 Jn","1@Jn").replace("2 Jn","2@Jn").replace("3 Jn","3@Jn")

                    .replace("<br />","@@@@@@@").replace("\n"," ").replace("\">","\"> ").replace(":«"," ").replace(")«"," ").replace("(«"," ").replace("(«"," ").replace(": ",":@").replace(" :","@:")
                    .replace(":«"," ").replace("«:"," ").replace(")«"," ").replace("«)"," ").replace("(«"," ").replace("«("," ")
                    .replace("),"," ").replace(",)"," ").replace("(,"," ").replace(",("," ").replace("):"," ").replace(":)"," ").replace("(:"," ").replace(":("," ").replace(": ",":@").replace(" :","@:")
                    .replace(".:"," ").replace("     "," ").replace("    "," ").replace("   "," ").replace("  "," ").replace(",", " ; ").replace(").", " ").replace(")", " ").replace(" (", " ");

            // Restores the colon spacing marked above: "@:@" becomes " : " and ":@" becomes ": ".
            contentToParse = contentToParse.replace("@:@"," : ").replace(":@",": ");


        ArrayList<Book> arrayList = new ArrayList<>();

        // Rebuilt on every call, this table maps each abbreviation to a book folder key through
        // translateGreekOrHebrewToFolder on the paired title. Lookup is exact and case-sensitive,
        // so "jn" does not match while "luc" does, because "luc" is listed in lower case.
        Hashtable<String, String> hashtable =  new Hashtable<>();
        for (int i = 0; i < REF_BOOKS_ABREV.length; i++) {
            hashtable.put(REF_BOOKS_ABREV[i], BookTitleTranslate.translateGreekOrHebrewToFolder(REF_BOOKS_TITLES[i]));
        }

        String [] tab = contentToParse.split(" ");
        // len is the last valid index, used to check that a token follows the abbreviation.
        int len = tab.length-1;
        for (int i = 0; i < tab.length;  i++) {

            // Cleans the candidate abbreviation: '(' is removed, and '@' becomes a space,
            // rejoining "1@Jn" into "1 Jn". The elisions d' and l' are removed so that "d'Ex." can
            // match "Ex.", and closing brackets and semicolons are stripped.
            String libele = tab[i].replace("(","");
            libele = libele.replace("@"," ");

            libele = libele.replace("d'","");
            libele = libele.replace("l'","");

            libele = libele.replace(").","");
            libele = libele.replace("),","");
            libele = libele.replace(")).","");
            libele = libele.replace(".))","");
            libele = libele.replace(".)","");
            libele = libele.replace(",)","");
            libele = libele.replace(");","");

            libele = libele.replace(" ; "," ").replace("; ","").replace(" ;","").replace(")","").replace(";","").replace("\n"," ").trim();

            // Only a token that exactly equals a listed abbreviation starts a reference.
            if(hashtable.containsKey(libele)){
                String libeleValue = hashtable.get(libele);
                int nextIndex = (i + 1);

                // getTotalChapter is given the folder key here; it returns -1 when it finds no
                // matching title.
                int chapitreNumber = getTotalChapter(libeleValue); // total number of chapters of the book
                // An abbreviation that is the last token has nothing after it and adds no
                // reference.
                if(nextIndex <= len){

                    // The following token gets the same cleanup except the '(' removal, and any
                    // '@' left in it becomes a space.
                    String valeur = tab[nextIndex];

                    valeur = valeur.replace("d'","");

                    valeur = valeur.replace("l'","");
                    valeur = valeur.replace(").","");
                    valeur = valeur.replace("),","");
                    valeur = valeur.replace(")).","");
                    valeur = valeur.replace(".))","");
                    valeur = valeur.replace(".)","");
                    valeur = valeur.replace(",)","");
                    valeur = valeur.replace(");","");

                    valeur = valeur.replace(" ; "," ").replace("; ","").replace(" ;","").replace(")","").replace(";","").replace("@"," ");

                    // verifyValue is all digits only for a token shaped like "3:16", "5-7" or
                    // "12."; anything else, for example "Jn", fails isNumber, and the abbreviation
                    // is ignored.
                    String verifyValue = valeur.replace(":","");
                    verifyValue = verifyValue.replace("-","");
                    verifyValue = verifyValue.replace(".","");
                    verifyValue = verifyValue.replace("(","");
                    verifyValue = verifyValue.replace(")","");
                    verifyValue = verifyValue.replace(" ","");
                    verifyValue = verifyValue.trim();

                    if(isNumber(verifyValue)){
                        // Dots and commas are dropped, so "12." becomes "12" and is taken as a
                        // bare chapter.
                        valeur = removeDotAndCommaInString(valeur);

                        if(valeur.endsWith("."))
                            valeur = (valeur.split(".")[0]);

                        // Bare chapter: the verse is 1, and a chapter above the book's count falls
                        // back to 1 before the key is built. For a book with 150 chapters, "200"
                        // therefore gives chapter 1 and the key "<abbreviation> 1".
                        if(isNumber(valeur)){

                            int chapitre = Integer.parseInt(valeur);

                            if(chapitre > chapitreNumber)
                                chapitre = 1; // chapter out of range, fall back to the first one.

                            String key = libele+" "+chapitre;
                            arrayList.add(new Book(libeleValue,libele, chapitre, 1, key));
                        }else{
                            // chapter:verse form. The verse is the part after the first colon; for
                            // a range like "3:16-18" only the start, 16, is kept. With nothing
                            // after the colon the verse defaults to 1. The chapter is not checked
                            // against the book's count here.
                            if(valeur.indexOf(":") >= 0){
                                String[] data = valeur.split(":");
                                String chapitreValue = removeDotAndCommaInString(data[0]);

                                if(isNumber(chapitreValue)){
                                    int chapitre = Integer.parseInt(chapitreValue);
                                    String versetValue;

                                    if(data.length >= 2){
                                        if(data[1].indexOf("-") >= 0)
                                            versetValue = removeDotAndCommaInString(data[1].split("-")[0].trim());
                                        else
                                            versetValue = removeDotAndCommaInString(data[1].trim());
                                    }else{
                                        versetValue = "1";
                                    }

                                    if(isNumber(versetValue)){
                                        int verset = Integer.parseInt(versetValue);
                                        String key = libele+" "+valeur; // keeps the whole "chapter:verse" text, e.g. 'Co 10:11'.

                                        arrayList.add(new Book(libeleValue,libele, chapitre,verset, key));
                                    }
                                }

                            }else if(valeur.indexOf("-") >= 0){
                                String[] data = valeur.split("-");

                                if(isNumber(data[0])){
                                    int chapitre = Integer.parseInt(data[0]);
                                    String key = libele+" "+valeur;
                                    arrayList.add(new Book(libeleValue,libele, chapitre,1, key));
                                }
                            }
                        }
                    }
                }
            }
        }

        return arrayList;
    }


    /**
     * Returns false when the app's package is listed in a process marked IMPORTANCE_FOREGROUND
     * (API 21 and later) or owns the top running task (earlier levels), and true otherwise.
     */
    public static boolean applicationIsClosed(Context context){

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isCloseInTermesOfApi = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isCloseInTermesOfApi = false;
                        }
                    }
                }
            }
        }else{
            // getRunningTasks(1) asks only for the most recent task, whose top activity's package
            // is compared with this app's.
            List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName()))
                isCloseInTermesOfApi = false;
        }

        return isCloseInTermesOfApi;
    }


    /**
     * Strips accents, then replaces every character that is not a letter, digit or underscore with
     * '-'. NFD splits "é" into 'e' plus a combining mark, the non-ASCII mark is dropped, and then
     * spaces and punctuation become '-'. Example: "Élie a dit" gives "Elie-a-dit". A character
     * with no ASCII base, such as 'œ', is removed entirely, which shortens the string.
     */
    public static String removeAccent(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
        return normalized.replaceAll("[^\\p{ASCII}]", "").replaceAll("\\W","-");
    }


    /**
     * Long snackbar on the given view. The "Action" button has a null listener, which Snackbar
     * treats as no action, so only the message is shown. A null view or message does nothing.
     */
    public static void showMessageSnackBar(View view, String message){

        if(view != null && message != null){
            try{
                Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                // The colour lookup needs an Activity found from the view; when none is found the
                // call throws, and the snackbar is not shown, only logged.
                snackbar.setActionTextColor(ContextCompat.getColor(CommonPresenter.getActivityFromView(view), R.color.colorTextOnBgToolbar));
                snackbar.show();

            }catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->showMessageSnackBar(MSG) : " + e.getMessage());
            }
        }
    }

    /**
     * Snackbar on the Activity's content view; with quitApp, its "yes" action finishes the
     * Activity when tapped. If the context doesn't lead to an Activity, Snackbar.make receives a
     * null view and throws, so nothing is shown.
     */
    public static void showMessageSnackBar(Context context, String message, boolean quitApp){

        if(context != null && message != null){
            try{
                Snackbar snackbar = Snackbar.make(getViewInTermsOfContext(context), message, Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorTextOnBgToolbar));
                // setDuration(3000) overrides the LENGTH_LONG passed to make, so the message stays
                // three seconds.
                snackbar.setDuration(3000);

                if(quitApp){
                    snackbar.setAction(context.getString(R.string.lb_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { // quit.
                            getActivityFromContext(context).finish();
                        }
                    });
                }

                snackbar.show();

            }catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->showMessageSnackBar(MSG-QUIT) : " + e.getMessage());
            }
        }
    }


    /**
     * Ten-second snackbar announcing an update, whose download action opens the download dialog
     * through showDialogDownloadBYM with the same version and presenter. Nothing happens if any
     * argument is null.
     */
    public static void notifyNewVersionExists(Context context, AppVersion appVersion, HomePresenter homePresenter){

        if(context != null && appVersion != null && homePresenter != null){
            try{
                Snackbar snackbar = Snackbar.make(getViewInTermsOfContext(context), context.getString(R.string.lb_update_exists), Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorTextOnBgToolbar));
                snackbar.setDuration(10000);

                snackbar.setAction(context.getString(R.string.lb_download), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { // show dialog update.
                        CommonPresenter.showDialogDownloadBYM(context, appVersion, homePresenter);
                    }
                });

                snackbar.show();

            }catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->notifyNewVersionExists() : " + e.getMessage());
            }
        }
    }

    /**
     * With quitApp the snackbar stays for 86,400,000 ms, effectively until dismissed, and its
     * action uses the given button label to finish the Activity. Without quitApp it is a plain
     * long snackbar, and the button label is not used.
     */
    public static void showMessageSnackBar(Context context, String message, String button, boolean quitApp){

        if(context != null && message != null){
            try{
                Snackbar snackbar = Snackbar.make(getViewInTermsOfContext(context), message, Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorTextOnBgToolbar));

                if(quitApp){
                    snackbar.setDuration(86400000); // 1 jour d'affichage
                    snackbar.setAction(button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { // quit.
                            getActivityFromContext(context).finish();
                        }
                    });
                }

                snackbar.show();

            }catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->showMessageSnackBar(MSG-QUIT) : " + e.getMessage());
            }
        }
    }

    /**
     * Colours every case-insensitive occurrence of the trimmed keyword in the trimmed text.
     * Overlapping hits are included, since each search restarts one character after the previous
     * hit. A second pass searches an accent-stripped copy, so "elie" also colours "Élie"; its
     * offsets are applied to the original text and stay aligned only while removeAccent keeps one
     * character for each character. The keyword itself is not stripped, and a keyword containing a
     * space finds nothing in the second pass because removeAccent turns spaces into '-'.
     */
    public static Spannable colorKeyWord(String texte, String motCle, int couleur) {
        texte = texte.trim();
        motCle = motCle.trim();

        final Spannable spannableTexte = new SpannableString(texte);
        final int keyLen = motCle.length();
        int fromIndex = -1;
        while ((fromIndex = String.valueOf(texte).toLowerCase().indexOf(String.valueOf(motCle).toLowerCase(), ++fromIndex)) != -1) {
            spannableTexte.setSpan(new ForegroundColorSpan(couleur), fromIndex, fromIndex + keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Second pass on the text without accents.
        fromIndex = -1;
        while ((fromIndex = removeAccent(String.valueOf(texte).toLowerCase()).indexOf(String.valueOf(motCle).toLowerCase(), ++fromIndex)) != -1) {
            spannableTexte.setSpan(new ForegroundColorSpan(couleur), fromIndex, fromIndex + keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableTexte;
    }


    /**
     * Get the content view of the activity behind the given context.
     * @return content view or null
     */
    public static View getViewInTermsOfContext(Context context) {

        try{
            Activity activity = getActivityFromContext(context);
            // android.R.id.content is the root of the Activity's own layout, which Snackbar.make
            // accepts as its anchor. A context that doesn't unwrap to an Activity throws here, and
            // the method then returns null.
            View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            return view;
        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getViewInTermsOfContext() : " +e.getMessage());
        }

        return null;
    }




    /**
     * Reads a whole asset as UTF-8 and trims it. Returns null if the asset can't be opened or
     * read, and "" for an empty asset, so callers must check both.
     */
    public static String loadJSONFromAsset(Context context, String jsonPath) {

        String json = "";
        try {
            InputStream is = context.getAssets().open(jsonPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            json = null;
        }

        if(json != null)
            json = json.trim();

        return json;
    }


    /**
     * Removes superscript letter markers written exactly as <sup>x</sup>, for lowercase a to z
     * only; uppercase letters and tags with attributes are left in place.
     */
    public static String removeLettersFromText(String verset) {
        verset = verset.replace("<sup>a</sup>","");
        verset = verset.replace("<sup>b</sup>","");
        verset = verset.replace("<sup>c</sup>","");
        verset = verset.replace("<sup>d</sup>","");
        verset = verset.replace("<sup>e</sup>","");
        verset = verset.replace("<sup>f</sup>","");
        verset = verset.replace("<sup>g</sup>","");
        verset = verset.replace("<sup>h</sup>","");
        verset = verset.replace("<sup>i</sup>","");
        verset = verset.replace("<sup>j</sup>","");
        verset = verset.replace("<sup>k</sup>","");
        verset = verset.replace("<sup>l</sup>","");
        verset = verset.replace("<sup>m</sup>","");
        verset = verset.replace("<sup>n</sup>","");
        verset = verset.replace("<sup>o</sup>","");
        verset = verset.replace("<sup>p</sup>","");
        verset = verset.replace("<sup>q</sup>","");
        verset = verset.replace("<sup>r</sup>","");
        verset = verset.replace("<sup>s</sup>","");
        verset = verset.replace("<sup>t</sup>","");
        verset = verset.replace("<sup>u</sup>","");
        verset = verset.replace("<sup>v</sup>","");
        verset = verset.replace("<sup>w</sup>","");
        verset = verset.replace("<sup>x</sup>","");
        verset = verset.replace("<sup>y</sup>","");
        verset = verset.replace("<sup>z</sup>","");

        return verset;
    }


    /**
     * Folder key for a title: the same mapping getReferenceList applies to REF_BOOKS_TITLES.
     */
    public static String getBookTitleKeyInTermsOfBookTitle(String bookTitle) {
        return BookTitleTranslate.translateGreekOrHebrewToFolder(bookTitle);
    }

    /**
     * Current display size in pixels under the keys "largeur" (width) and "hauteur" (height), so
     * the two values swap when the device rotates. The context must unwrap to an Activity.
     */
    public static Hashtable<String, Integer> resolutionEcran(Context context) {

        Hashtable<String, Integer> res =  new Hashtable<>();

        Display display = getActivityFromContext(context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int largeur = size.x;
        int hauteur = size.y;

        res.put("largeur", largeur);
        res.put("hauteur", hauteur);
        return res;
    }


    /**
     * True when the value parses as an int after trimming and removing every space, so " 1 2 "
     * counts as 12. Null, text and values outside the int range give false.
     */
    public static boolean isInteger(String value){

        try{
            Integer.parseInt(value.trim().replace(" ",""));
            return true;
        } catch(NumberFormatException e) {
            return false;
        } catch(NullPointerException e) {
            return false;
        }
    }


    /**
     * These dialog entry points pass their arguments unchanged to the matching WinDialog method.
     */
    public static void showDialogAddTheme(Context context, StudyView.ITheme iTheme, BottomSheetView.IThemeBottomSheet iThemeBottomSheet) {
        WinDialog.showDialogAddTheme(context, iTheme, iThemeBottomSheet);
    }

    public static void showDialogCompareMalaki(Context context, String reading, ComparePresenter comparePresenter) {
        WinDialog.showDialogCompareMalaki(context, reading, comparePresenter);
    }

    public static void showDialogModifyThemeOrNote(Context context, Theme theme, StudyThemeContentView.IStudyThemeContent iStudyThemeContent, Note note, StudyNoteContentView.IStudyNoteContent iStudyNoteContent) {
        WinDialog.showDialogModifyThemeOrNote(context, theme, iStudyThemeContent, note, iStudyNoteContent);
    }

    public static void showDialogAddNote(Context context, String theText, ArrayList<Reading> arrayList) {
        WinDialog.showDialogAddNote(context, theText, arrayList);
    }

    public static void showDialogDownloadBYM(Context context, AppVersion appVersion, HomePresenter homePresenter) {
        WinDialog.showDialogDownloadBYM(context, appVersion, homePresenter);
    }

    public static void showDialogAddOrModifyNoteInTheme(Context context, Theme theme, NoteInTheme noteInTheme, StudyView.IStudyThemesRecycler iStudyThemesRecycler, StudyThemeContentView.IStudyThemeContent iStudyThemeContent, int notePosition) {
        WinDialog.showDialogAddOrModifyNoteInTheme(context, theme, noteInTheme, iStudyThemesRecycler, iStudyThemeContent, notePosition);
    }

    public static void showMoreColors(Context context, ArrayList<Reading> arrayList, SearchPresenter searchPresenter, StudyThemeContentPresenter studyThemeContentPresenter, StudyNoteContentPresenter studyNoteContentPresenter, HomePresenter homePresenter, CommentsPresenter commentsPresenter, BiblesPresenter biblesPresenter, CommentsView.IReferenceRecycler iReferenceRecycler) {
        WinDialog.showMoreColors(context, arrayList, searchPresenter, studyThemeContentPresenter, studyNoteContentPresenter, homePresenter, commentsPresenter, biblesPresenter, iReferenceRecycler);
    }

    public static String getTextFromHtmlData(String htmlData) {
        return ExtractText.getTextFromHtmlData(htmlData);
    }


    /**
     * Shows or hides the soft keyboard for the Activity behind the context. All failures are
     * ignored, including hiding when no view has focus.
     */
    public static void setKeyBoardVisibility(Context context, boolean show){

        try{
            Activity activity = getActivityFromContext(context);

            if(show)
                openKeyboard(activity);
            else
                closeKeyboard(activity);
        }catch (Exception e){

        }

    }

    /**
     * Hiding needs the window token of the focused view. With no focused view, getCurrentFocus
     * returns null and the call throws, which setKeyBoardVisibility swallows.
     */
    private static void closeKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = context.getCurrentFocus();
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * toggleSoftInput flips the keyboard's current state, so if the keyboard is already showing,
     * this call hides it.
     */
    private static void openKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }


    /**
     * Unlike removeAccent, this deletes only the combining marks produced by NFD and keeps spaces,
     * punctuation and other non-ASCII letters. For example, "Élie et Œ" becomes "Elie et Œ". It
     * builds the accent-free keys for search names, dictionary entries and glossary entries.
     */
    public static String replaceAccents(String str){

        str = Normalizer.normalize(str, Normalizer.Form.NFD);
        str = str.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");

        return str;
    }

    /**
     * Drops every '.' and ',' anywhere in the string and then trims, so "3:16." gives "3:16" and
     * "1,2" gives "12".
     */
    private static String removeDotAndCommaInString(String value){

        char[] tab = value.toCharArray();
        String retour = "";

        for (int i = 0; i < tab.length; i++) {
            if(tab[i] != '.' && tab[i] != ',')
                retour += tab[i];
        }

        return retour.trim();
    }

    /**
     * Like isInteger, but parses a long, so values above the int range still pass; null or any
     * parse error gives false.
     */
    private static boolean isNumber(String valeur){

        try{
            Long number = Long.parseLong(valeur.trim().replace(" ",""));
            return true;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Chapter count of a book. The title is translated with translateToGreekOrHebrew and compared
     * case-insensitively with BOOKS_TITLES, and the count at the same index is parsed from
     * BOOKS_CHAPTERS. For example, a title whose translation equals "Tehilim (Psaumes)" matches
     * index 26 and gives 150. No match returns -1, and a null title throws.
     */
    public static int getTotalChapter(String bookTitle){

        String bookTitleToFind = BookTitleTranslate.translateToGreekOrHebrew(bookTitle.trim());
        for(int i=0; i<BOOKS_TITLES.length; i++){
            if(BOOKS_TITLES[i].trim().toLowerCase().equalsIgnoreCase(bookTitleToFind.trim().toLowerCase())){
                return Integer.parseInt(BOOKS_CHAPTERS[i]);
            }
        }
        return -1;
    }


    /**
     * Replaces every VALUE_COMMENT_BOOK_TITLE_AND_CHAPTER marker with the value stored under
     * KEY_COMMENT_BOOK_TITLE_AND_CHAPTER; text without the marker comes back unchanged. A null
     * context, null text or a failure returns "" rather than the input.
     */
    public static String replaceCommentBookTitleAndChapter(Context context, String text) {

        if(context != null && text != null){
            try {
                return text.replace(CommonPresenter.VALUE_COMMENT_BOOK_TITLE_AND_CHAPTER, getDataFromSharePreferences(context,KEY_COMMENT_BOOK_TITLE_AND_CHAPTER));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->replaceCommentBookTitleAndChapter() : " + e.getMessage());
            }
        }

        return "";
    }


    /**
     * Opens the app's store page and applies a fade transition. The context must unwrap to an
     * Activity, since that Activity starts both intents and applies the transition.
     */
    public static void launchGooglePlayStore(Context context) {

        if(context != null){

            try {

                Activity activity = getActivityFromContext(context);

                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app directly. ActivityNotFoundException
                    // means no app handles that scheme, so the web page is opened instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommonPresenter-->launchGooglePlayStore() : " + e.getMessage());
            }
        }

    }


    /**
     * Creates <root><folderPath>, where the root is the public Documents folder from API 33 and
     * the app's external files dir below that level. mkdir makes only the last folder, and its
     * false result is ignored when a parent is missing, so BJC_DIRECTORY_FOLDER has to be created
     * before its subfolders.
     */
    public static void createFolder(Context context, String folderPath) {

        try{

            String currentPath;
            // The same switch at API 33 as in getBibleAbsolutePath, so folders made here sit under
            // the same root as the bible paths it builds.
            if(Build.VERSION.SDK_INT >= 33)
                currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            else
                currentPath = context.getExternalFilesDir(null).getAbsolutePath();

            File file = new File(currentPath+folderPath);
            if (!file.exists()) {
                file.mkdir();
                Log.i("TAG_APP_PATH", "CommonPresenter-->createFolder(CREATE_FOLDER) : "+file.getAbsolutePath());
            }

        }catch (Exception e){
            Log.e("TAG_APP_ERROR", "CommonPresenter-->createFolder() : " + e.getMessage());
        }
    }


    /**
     * Loads the dictionary from 26 asset files, dictionary_a.json to dictionary_z.json. Each file
     * is a JSON array of objects with optional word, type, etymology and definition fields.
     * Entries are keyed by the lowercased, accent-stripped word, so a later file or entry with the
     * same key replaces an earlier one. A bad file or entry throws out of the whole loop, and the
     * entries loaded up to that point are returned.
     */
    public static Hashtable<String, Dictionary> getDictionaryFromJSON(Context context){

        Hashtable<String, Dictionary> hDico = new  Hashtable<>();

        String dataJSON;
        String word, type, etymology, definition;
        JSONArray jsonArray;
        String key;

        try{
            for(int i = 0; i < ABC_VALUES.length; i++) {

                int l = i;
                dataJSON = loadJSONFromAsset(context, "documents/dictionary/dictionary_" + ABC_VALUES[l] + ".json");

                // A missing file reads as null and is skipped. Content shorter than three
                // characters, such as "[]", is treated as empty.
                if (dataJSON != null)
                    if (!dataJSON.trim().isEmpty())
                        if (dataJSON.trim().length() >= 3) {

                            // Each file must hold a top-level JSON array; an object or malformed
                            // text throws and ends the load.
                            jsonArray = new JSONArray(dataJSON.trim());


                            if (jsonArray != null)
                                if (jsonArray.length() > 0) {

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(j);
                                        word = jsonObj.isNull("word") ? "" : jsonObj.getString("word");
                                        type = jsonObj.isNull("type") ? "" : jsonObj.getString("type");
                                        etymology = jsonObj.isNull("etymology") ? "" : jsonObj.getString("etymology");
                                        definition = jsonObj.isNull("definition") ? "" : jsonObj.getString("definition");

                                        // Only case and accents change in the key; inner spaces
                                        // and punctuation are kept.
                                        key = replaceAccents(word.toLowerCase()); // remove accent

                                        // Only the first character is capitalised, e.g. "ÉGLISE"
                                        // becomes "Église". An empty word throws here and ends the
                                        // load.
                                        word = word.trim().toLowerCase().substring(0, 1).toUpperCase()+word.trim().toLowerCase().substring(1); // set first character in uppercase, others in lower case.

                                        // Backslashes are removed from definitions, etymology and
                                        // definition are trimmed, and type is kept as read.
                                        hDico.put(key, new Dictionary(word, etymology.trim(), definition.trim().replace("\\",""), type));

                                    }
                                }

                        }
            }


        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getDictionaryFromJSON() : "+e.getMessage());
        }

        return hDico;
    }


    /**
     * Loads glossary entries from a single asset, keyed by the lowercased, accent-stripped word.
     * Unlike the dictionary, word and meaning are required, and a missing one stops the load. A
     * missing asset makes dataJSON null, trim then throws, and an empty table is returned.
     */
    public static Hashtable<String, Glossary> getGlossaryFromJSON(Context context){

        Hashtable<String, Glossary> hGlossary = new  Hashtable<>();
        String word, meaning, dataJSON;
        JSONArray jsonArray;
        String key;

        try{
            dataJSON = loadJSONFromAsset(context, "documents/summary/glossaire.json");
            jsonArray = new JSONArray(dataJSON.trim());

            if(jsonArray != null)
                if(jsonArray.length() > 0){

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        word = jsonObj.getString("word");
                        meaning = jsonObj.getString("meaning");

                        key = replaceAccents(word.toLowerCase()); // remove accent
                        hGlossary.put(key, new Glossary(word, meaning));
                    }
                }

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->getGlossaryFromJSON() : "+e.getMessage());
        }

        return hGlossary;

    }


    /**
     * Maps the stored KEY_SETTINGS_MODE_SEPIA_SELECTED value to a mode name: "" or "1" gives
     * "day", "0" gives "night" and "2" gives "sepia". Because a key that was never saved reads as
     * "", a fresh install is in "day". "night" is also returned for a null context, a null read or
     * any other value.
     */
    public static String getAppMode(Context context) {

        // default selected mode (is night)
        String mode = "night";

        if(context != null){

            try{

                String modeSepia = CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_SETTINGS_MODE_SEPIA_SELECTED);

                if(modeSepia != null){
                    if(modeSepia.trim().isEmpty() || modeSepia.equalsIgnoreCase("1")){
                        mode = "day";
                    }else if(modeSepia.equalsIgnoreCase("0")){
                        mode = "night";
                    }else if(modeSepia.equalsIgnoreCase("2")){
                        mode = "sepia";
                    }
                }

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->getAppMode() : "+e.getMessage());
            }

        }

        return mode;
    }


    /**
     * Checks whether the chapter file for the last reading position exists, using a Version built
     * for BOOK_BJC_VERSION. The stored chapter must parse as an integer; an empty preference
     * throws NumberFormatException, and the method returns false.
     */
    public static boolean isBymReadingFileExists(Context context) {

        if(context != null){
            try{
                // getBibleAbsolutePath uses only this Version's book folder and file-name start.
                Version version = new Version(BOOK_BJC_VERSION, "bjc", "bjc", "", "Version française");
                String bookTitle = CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_LAST_READING_BOOK);
                int chapter = Integer.parseInt( CommonPresenter.getDataFromSharePreferences(context, CommonPresenter.KEY_LAST_READING_CHAPTER));
                // The stored title is turned into its folder key, which getBibleAbsolutePath
                // lowercases into the path.
                String pathBible2 = CommonPresenter.getBibleAbsolutePath(context, version, getBookTitleKeyInTermsOfBookTitle(bookTitle), chapter);
                File bibleFile = new File(pathBible2);

                return bibleFile.exists();

            }catch (Exception e){
                Log.e("TAG_ERROR","CommonPresenter-->isBymReadingExists() : "+e.getMessage());
            }
        }

        return false;
    }

    /**
     * Rewrites the stored last-read title "Matthaios (Matthieu)" as "Mattithyah (Matthieu)". The
     * comparison uses the value returned by getDataFromSharePreferences, which has already passed
     * through translateToGreekOrHebrew.
     */
    public static void changeLastBookTitle(Context context) {

        try{
            String lastReadingBook = CommonPresenter.getDataFromSharePreferences(context, KEY_LAST_READING_BOOK);

            if(lastReadingBook != null)
                if(lastReadingBook.trim().equalsIgnoreCase("Matthaios (Matthieu)"))
                    CommonPresenter.saveDataInSharePreferences(context, KEY_LAST_READING_BOOK, "Mattithyah (Matthieu)");

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->changeLastBookTitle() : "+e.getMessage());
        }

    }


    /**
     * Same rename for a single title value; any other title, or null, is returned unchanged.
     */
    public static String modifyOldBookTitle(String bookTitle) {

        try{
            if(bookTitle != null)
                if(bookTitle.equalsIgnoreCase("Matthaios (Matthieu)"))
                    bookTitle = "Mattithyah (Matthieu)";

        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->modifyOldBooktitle() : "+e.getMessage());
        }

        return bookTitle;
    }

    /**
     * Applies the same rename to the highlight, history, study and note stores, in that order. The
     * first store that throws ends the method, and the stores after it keep the old title.
     */
    public static void modifyBookTitleInDataBase(Context context) {
        try{
            String newBookTitle = "Mattithyah (Matthieu)";
            String oldBookTitle = "Matthaios (Matthieu)";

            new CRUDHighlight(context).modifyBookTitle(oldBookTitle, newBookTitle);
            new CRUDHistorical(context).modifyBookTitle(oldBookTitle, newBookTitle);
            new CRUDStudy(context).modifyBookTitle(oldBookTitle, newBookTitle);
            new CRUDNote(context).modifyBookTitle(oldBookTitle, newBookTitle);


        }catch (Exception e){
            Log.e("TAG_ERROR","CommonPresenter-->modifyBookTitleInDataBase() : "+e.getMessage());
        }

    }
}
