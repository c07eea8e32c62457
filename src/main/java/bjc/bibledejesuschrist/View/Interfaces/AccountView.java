package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.UserConnected;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Contains all {@link IAccount} {@link IPresenter} interfaces used by "Account" feature
 */
public class AccountView
{
    /**
     * This interface describes all methods of the account view
     * used by its {@link IPresenter}
     *
     */
    public interface IAccount
    {
        /**
         * Use native {@link android.view.View#findViewById(int)} method to retrieve
         * all {@link android.widget.Button}, {@link android.widget.LinearLayout}, etc ... from
         * layout and initialize private variables having same name.
         */
        void findWidgets();
        /**
         * Use to create all listeners on {@link android.widget.Button}, {@link android.support.design.widget.BottomNavigationView},
         * etc used in activity.
         */
        void widgetsEvents();
        /**
         * Use to replace the current item of {@link android.support.v4.view.ViewPager}
         * @param index This is the item to display
         */
        void modifyFragmentPosition(int index);
        /**
         * Use to change the value of {@link android.support.v7.widget.Toolbar}
         * according to position space.
         *
         * @param titleValue The value to display
         */
        void modifyTitleValue(String titleValue);
        /**
         * Get the  value of the current {@link android.support.v7.widget.Toolbar}
         * according to position space
         *
         * @return The string value of the current {@link android.support.v7.widget.Toolbar}
         */
        String getToolbarTitleValue();
        /**
         * Use to get the current position of {@link android.support.v4.view.ViewPager}
         *
         * @return The current position in {@link android.support.v4.view.ViewPager}
         */
        int getViewPagerCurrentItem();
        /**
         * Use to get the bottom sheet behavior state
         *
         * @return The state value
         */
        int getBottomSheetBehaviorState();
        /**
         * Use to get all colors' user of the application
         *
         * @return ArrayList of {@link Reading} which contains all colors' used
         */
        ArrayList<Reading> getUserProfileReading();
        /**
         * Use to set all colors' user
         *
         * @param lists The list of data to set to the list of colors
         */
        void setUserProfileReading(ArrayList<Reading> lists);
        /**
         * Use to get information of user
         *
         * @return ArrayList of {@link String} which contains all user information
         */
        ArrayList<String> getUserProfileData();
        /**
         * Use to set information of user
         *
         * @param lists The list of data to set to the {@link String} ArrayList
         */
        void setUserProfileData(ArrayList<String> lists);
        /**
         * Use to hide or show {@link android.support.v7.widget.Toolbar} menu
         *
         * @param visibility The state to apply to {@link android.support.v7.widget.Toolbar} menu
         */
        void menuMoreVisibility(int visibility);
        /**
         * Use to get the {@link GoogleSignInOptions} instance
         *
         * @return The {@link GoogleSignInOptions} instance
         */
        GoogleSignInOptions getGoogleSignInOptions();
        /**
         * Use to set the {@link GoogleSignInOptions} instance
         *
         * @param googleSignInOptions The data to set to {@link GoogleSignInOptions} instance
         */
        void setGoogleSignInOptions(GoogleSignInOptions googleSignInOptions);
        /**
         * Use to get the {@link IDisplayProfilRecycler} instance
         *
         * @return The {@link IDisplayProfilRecycler} instance
         */
        IDisplayProfilRecycler getIDisplayProfilRecyclerInstance();
        /**
         * Use to set the {@link IDisplayProfilRecycler} instance
         *
         * @param instance The data to set to {@link IDisplayProfilRecycler} instance
         */
        void setIDisplayProfilRecyclerInstance(IDisplayProfilRecycler instance);
        /**
         * Use to setup all configuration colors to view.
         *
         * @param background_id The background color to apply
         * @param foreground_id The foreground color to apply
         * @param primary_id The primary color to apply
         * @param accent_id The accent color to apply
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);

        /**
         * Use to change the background color of the nested bottom sheet.
         *
         * @param background_id The color to apply
         */
        void changeNestedBackgroundColor(int background_id);

        /**
         * Use to load all readings to the nested menu
         * @param allReading The readings list to add to the nested menu
         */
        void loadAllNestedMenu(ArrayList<Reading> allReading);
        /**
         * Use to load all readings which own color to the nested menu
         * @param allReading The readings list to add to the nested menu
         */
        void loadAllNestedColorMenu(ArrayList<Reading> allReading);
        /**
         * Use to show the theme bottom sheet
         *
         * @param userReading The reading selected
         */
        void showThemeBottomSheet(ArrayList<Reading> userReading);
        /**
         * Use to show the notes bottom sheet
         *
         * @param userReading The reading selected
         */
        void showNotesBottomSheet(ArrayList<Reading> userReading);
        /**
         * Use to show the compare bottom sheet
         *
         * @param userReading The reading selected
         */
        void showCompareBottomSheet(ArrayList<Reading> userReading);
        /**
         * Use to show the nested bottom sheet
         */
        void showNestedBottomSheet();
        /**
         * Use to hide the nested bottom sheet
         */
        void hideNestedBottomSheet();
        /**
         * Use to hide the bottom sheet
         */
        void hideBottomSheet();
        /**
         * Use to close the activity
         */
        void closeActivity();
        /**
         * Use to launch the verse on picture activity
         *
         * @param data The data may contain a comment, verse, etc ...
         * @param title The title of the activity
         */
        void launchVerseOnPictureActivity(String data, String title);

        /**
         * Use to set the {@link IRegister} instance
         *
         * @param instance The instance
         */
        void setRefIRegisterInstance(IRegister instance);
        /**
         * Use to set the {@link IPasswordForgot} instance
         *
         * @param instance The instance
         */
        void setRefIPasswordForgotInstance(IPasswordForgot instance);
        /**
         * Use to set the {@link ILogin} instance
         *
         * @param instance The instance
         */
        void setRefILoginInstance(ILogin instance);
        /**
         * Use to set the {@link IDisplayProfil} instance
         *
         * @param instance The instance
         */
        void setRefIDisplayProfilInstance(IDisplayProfil instance);
        /**
         * Use to set the {@link IEditProfil} instance
         *
         * @param instance The instance
         */
        void setRefIEditProfilInstance(IEditProfil instance);
        /**
         * Use to set the {@link IEditPassword} instance
         *
         * @param instance The instance
         */
        void setRefIEditPasswordInstance(IEditPassword instance);
    }
    /**
     * This contains all methods of the account presenter.
     * They change the state or the activity.
     * <p>
     * The purpose of this interface is to separate layer in MVP pattern.
     * </p>
     *
     */
    public interface IPresenter
    {
        /**
         * Use to set all listener values or method to get view data.
         */
        void loadAccountData(Context context,Intent intent);
        /**
         * Use to set a {@link View} to all listener values
         */
        void retrieveUserAction(View view);
        /**
         * Use to set action to feed the user action data
         *
         * @param id The id position of the view
         */
        void retrieveUserAction(int id);
        /**
         * Use to set action to feed the user action data
         *
         * @param activity The {@link Context} instance
         * @param resultCode The result code of the response
         * @param requestCode The request code origin
         * @param data The data to send back to activity
         */
        void retrieveFaceBookResultAction(Context activity, int requestCode,int resultCode, Intent data);
        /**
         * Use to set action to feed the user action data
         *
         * @param activity The {@link Context} instance
         * @param requestCode The request code origin
         * @param data The data to send back to activity
         */
        void retrieveGoogleSignInAction(Context activity, int requestCode, Intent data);
        /**
         * Use to get the {@link GoogleSignInOptions} instance
         *
         * @param context The {@link Context} instance
         * @return The {@link GoogleSignInOptions} instance
         */
        GoogleSignInOptions getGoogleSignInOptions(Context context);
        /**
         * Use to save a {@link Reading} selected in a {@link ArrayList} list
         *
         * @param context The {@link Context} instance
         * @param readingsList The array list data to save selection
         */
        void saveDisplayProfileReadingSelected(Context context, ArrayList<Reading> readingsList);
        /**
         * Use to feed {@link ArrayList} of {@link String} which containing user profile data
         *
         * @param context The {@link Context} instance
         */
        void loadDisplayProfilData(Context context);
        /**
         * Use to feed {@link ArrayList} of {@link String} which containing user profile data
         * when process is fully loaded
         *
         * @param readingsList The reading selection of user
         * @param userData The user personal data
         */
        void onLoadDisplayProfileFinished(ArrayList<Reading> readingsList, ArrayList<String> userData);
        /**
         * Use to fix error when failed its load
         *
         * @param context The {@link Context} instance
         */
        void onLoadDisplayProfileFailed(Context context);
        /**
         * Use to load data for {@link IEditProfil}
         *
         * @param context The {@link Context} instance
         */
        void loadEditProfilData(Context context);
        /**
         * Use to load data for {@link IEditPassword}
         *
         * @param context The {@link Context} instance
         */
        void loadEditPasswordData(Context context);
        /**
         * Use to load data for {@link IRegister}
         *
         * @param context The {@link Context} instance
         */
        void loadRegisterData(Context context);
        /**
         * Use to load data for {@link IPasswordForgot}
         *
         * @param context The {@link Context} instance
         */
        void loadPasswordForgotData(Context context);
        /**
         * Use to load data for {@link ILogin}
         *
         * @param context The {@link Context} instance
         */
        void loadLoginData(Context context);
        /**
         * Use to apply a color on a key word of a {@link TextView} text
         *
         * @param textViewToChange The {@link TextView} reference to modify value
         * @param textToChange The {@link String} text to change in textView
         * @param keyWorkToApplyColorOn The reference value to apply color on
         * @param isNewLineEnabled The state to enable a new line in textView
         */
        void changeTextColorInTextView(TextView textViewToChange, String textToChange, String keyWorkToApplyColorOn, boolean isNewLineEnabled);
        /**
         * Use to replace some HTML tags in data text
         *
         * @param textViewToChange The {@link TextView} reference to modify value
         * @param textToChange The {@link String} text to change in textView
         */
        void buildTextViewToHtmlData(TextView textViewToChange, String textToChange);
        /**
         * Use to change the title of {@link android.support.v7.widget.Toolbar}
         * and to replace the wanted fragment in ViewPager.
         *
         * @param context The {@link Context} instance
         * @param intent The {@link Intent} containing the fragment to display
         */
        void changeTitleToolbarAndFragPosition(Context context, Intent intent);
        /**
         * Use to change the title of {@link android.support.v7.widget.Toolbar}
         *
         * @param context     The {@link Context} instance
         * @param menuId The menu to select
         */
        void changeToolbarTitleByFragPosition(Context context, int menuId);

        /**
         * Use to change a {@link Drawable} color
         *
         * @param drawableId_SRC The id of the drawable file to process
         * @param color_ID The color of the drawable to apply
         * @return The instance of {@link Drawable} with new color
         */
        Drawable changeDrawableColor(Context context, int drawableId_SRC, int color_ID);

        /**
         * Use to get the difference between the value of date parameter and the current date
         *
         * @param oldDate The old date value to compare
         * @return The difference between the 2 dates
         */
        String getDifferenceBetweenDateAndCurrentDate(String oldDate);

        /**
         * Use to retrieve a value by key found in shared preference
         * @param context The {@link Context} instance
         * @param key The key to search
         * @return The value to search
         */
        String getDataFromSharePreferences(Context context, String key);

        /**
         * Use to retrieve a {@link ArrayList} of {@link Reading} defined
         * as settings for selection
         * @param context The {@link Context} instance
         * @return The {@link ArrayList} of {@link Reading}
         */
        ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context);

        /**
         * Use to retrieve {@link UserConnected} data from JSON which contains
         * all user information like the name, firstName, profile image, etc ...
         *
         * @param context The {@link Context} instance
         * @return The {@link UserConnected} data
         */
        UserConnected getUserConnectedDataFromJSON(Context context);

        /**
         * Use to set from user the first item shown in {@link android.support.v7.widget.RecyclerView}
         * @param context The {@link Context} instance
         * @param position The first item shown
         * @param caller The caller to move position
         */
        void retrieveRecyclerFirstItemPosition(Context context, int position, String caller);

        /**
         * Use when a {@link android.support.v7.widget.RecyclerView} item is clicked
         * @param context The {@link Context} instance
         * @param reading The {@link String} value of item clicked
         * @param position The position of the item clicked
         */
        void itemNestedRecyclerIsClicked(Context context, String reading, int position);

        /**
         * Receives the nested sheet's BottomSheetBehavior along with an int state, so the
         * presenter can react without holding the sheet itself. state is a plain int. Keep it in
         * the same value space as IAccount.getBottomSheetBehaviorState so the two can be compared
         * directly.
         */
        void onNestedScrollViewChange(Context context, BottomSheetBehavior behavior, int state);

        /**
         * Rebuilds the nested menu. The three flags have the same type, so swapped arguments still
         * compile. Pass them in the order isColorShown, isMoreShown, isReload.
         * BiblesView.IPresenter.reloadAllNestedMenu has the same shape with differently named
         * flags, so do not copy calls between them without checking the names.
         */
        void reloadAllNestedMenu(Context context, boolean isColorShown, boolean isMoreShown, boolean isReload);

        /**
         * Use to set the {@link IDisplayProfilRecycler} instance
         *
         * @param instance The {@link IDisplayProfilRecycler} instance
         */
        void setIDisplayProfilRecyclerInstance(IDisplayProfilRecycler instance);

        /**
         * Use to show or hide the nested bottom sheet
         * @param isVisible The state to show the nested bottom sheet
         */
        void showOrHideNestedBottomSheet(boolean isVisible);
    }

    /**
     * This is the interface used to highlight
     * the reading selected in the profile list.
     */
    public interface IDisplayProfilRecycler
    {

        /**
         * Marks one reading as selected in the profile list. The reading text and its position
         * travel as a pair, as in IPresenter.itemNestedRecyclerIsClicked. The position must be the
         * one of that same reading, or the highlight lands on another row.
         */
        void highlightReadingSelected(String reading, int position);
    }
    /**
     * Use to edit the user account password
     */
    public interface IEditPassword
    {
        /**
         * Use to setup all configuration colors to view.
         *
         * @param background_id The background color to apply
         * @param foreground_id The foreground color to apply
         * @param primary_id The primary color to apply
         * @param accent_id The accent color to apply
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);
        /**
         * Use to get the {@link EditText} of the old password
         * @return The {@link EditText} instance
         */
        EditText getEdit_profile_pwd_old();
        /**
         * Use to get the {@link EditText} of the new password
         * @return The {@link EditText} instance
         */
        EditText getEdit_profile_pwd_new();
        /**
         * Use to get the {@link EditText} of the new password confirmation
         * @return The {@link EditText} instance
         */
        EditText getEdit_profile_pwd_newConfirm();
        /**
         * Use to feed the form with the current data user
         * @param oldPassword The old value of the password
         * @param newPassword The value of the new password
         * @param newPasswordConfirm The value of the new password confirm
         * @param email The email of user
         */
        void modifyFormData(String oldPassword, String newPassword, String newPasswordConfirm, String email);
        /**
         * Use to set the color by id of {@link android.widget.ProgressBar}
         * @param progressBarColor_id The color to apply
         */
        void progressBarColor(int progressBarColor_id);
        /**
         * Use to set the visibility of {@link android.widget.ProgressBar}
         * @param progressBarVisible The visibility to apply
         */
        void progressBarVisibility(int progressBarVisible);
        /**
         * Use to setup all listener on widgets
         */
        void widgetsEvents();
        /**
         * User to get all widgets from layout
         */
        void findWidgets();
        /**
         * Get the {@link IAccount} instance
         * @return The {@link IAccount} instance
         */
        IAccount getRefIAccountInstance();
    }


    /**
     * Contract for the profile edit form. The getters return the form widgets themselves, so the
     * presenter reads current input from them. As the findWidgets contract describes, the widgets
     * are looked up there, so it must run before any getter is used.
     */
    public interface IEditProfil {
        /**
         * Four color ids in the fixed order background, foreground, primary, accent, the same as
         * IAccount.changeConfigColor. All four are ints, so a swapped pair compiles and only shows
         * up as wrong colors on screen.
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);
        /**
         * The profile picture is a CircleImageView from the de.hdodenhof library, not a plain
         * ImageView.
         */
        CircleImageView getEdit_profile_user_image();
        /**
         * Civility is read from a RadioGroup. modifyFormData receives the same choice as the int
         * isMale.
         */
        RadioGroup getEdit_profile_user_civility();
        /**
         * First name, last name and second email come in the same order as the String arguments of
         * modifyFormData.
         */
        EditText getEdit_profile_user_firstname();
        EditText getEdit_profile_user_lastname();
        EditText getEdit_profile_user_SecondEmail();

        /**
         * Fills the form. isMale is an int, not a boolean, so the values callers pass must agree
         * with how the civility RadioGroup is read back. The four Strings come in the order
         * firstName, lastName, secondEmail, image, and the compiler cannot tell them apart if
         * swapped.
         */
        void modifyFormData(int isMale, String firstName, String lastName, String secondEmail, String image);

        /**
         * Takes a color id, as IEditPassword.progressBarColor does.
         */
        void progressBarColor(int progressBarColor_id);

        /**
         * Takes a View visibility value such as View.VISIBLE or View.GONE.
         */
        void progressBarVisibility(int progressBarVisible);

        /**
         * Listeners are attached to the widgets that findWidgets retrieves, so this must run after
         * findWidgets, even though it is declared first.
         */
        void widgetsEvents();

        void findWidgets();

        /**
         * Gives access back to the IAccount view. IAccount holds the reverse link through
         * setRefIEditProfilInstance.
         */
        IAccount getRefIAccountInstance();
    }

    /**
     * Use to looking up/in a user account data
     */
    public interface IDisplayProfil
    {
        /**
         * Same four-color order as the other changeConfigColor methods: background, foreground,
         * primary, accent.
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);

        /**
         * Use to feed the view with the current data user
         * @param ReadingsList The data of reading selection of person
         * @param userData The user personal data
         * @param visibilityState The visibility state of resulted {@link android.widget.TextView} or {@link android.widget.Button}
         */
        void loadDisplayProfileData(ArrayList<Reading> ReadingsList, ArrayList<String> userData, int visibilityState);
        /**
         * Use to setup all listener on widgets
         */
        void widgetsEvents();
        /**
         * User to get all widgets from layout
         */
        void findWidgets();
        /**
         * Get the {@link IAccount} instance
         * @return The {@link IAccount} instance
         */
        IAccount getRefIAccountInstance();
        /**
         * Use to set the visibility of {@link android.widget.ProgressBar}
         * @param visibility The visibility of the {@link android.widget.ProgressBar}
         */
        void progressBarVisibility(int visibility);
        /**
         * Use to set the color of {@link android.widget.ProgressBar}
         * @param color The color of the {@link android.widget.ProgressBar}
         */
        void progressBarColor(int color);

    }

    /**
     * Contract for the register form. It has the same email and password getters, Google launch
     * and Facebook result hook as ILogin. The two are still separate types, so one cannot be
     * passed where the other is expected.
     */
    public interface IRegister
    {
        /**
         * Color ids in the order background, foreground, primary, accent.
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);
        /**
         * Use to get the {@link EditText} of the email
         * @return The {@link EditText} instance
         */
        EditText getForm_login_email();
        /**
         * Use to get the {@link EditText} of the password
         * @return The {@link EditText} instance
         */
        EditText getForm_login_password();
        /**
         * Use to setup all listener on widgets
         */
        void widgetsEvents();
        /**
         * User to get all widgets from layout
         */
        void findWidgets();
        /**
         * Get the {@link IAccount} instance
         * @return The {@link IAccount} instance
         */
        IAccount getRefIAccountInstance();

        /**
         * Starts the Google sign-in. Its presenter-side handler, retrieveGoogleSignInAction, takes
         * only the request code and the returned Intent, with no result code.
         */
        void launchGoogleConnection();

        /**
         * Argument order follows Activity.onActivityResult: request code, result code, then the
         * returned Intent. The Intent can be null when the launched activity returned none.
         * IPresenter.retrieveFaceBookResultAction takes the same order after its Context.
         */
        void faceBookOnActivityResult(int requestCode, int resultCode, Intent data);
        /**
         * Use to set the color by id of {@link android.widget.ProgressBar}
         * @param progressBarColor_id The color to apply
         */
        void progressBarColor(int progressBarColor_id);
        /**
         * Use to set the visibility of {@link android.widget.ProgressBar}
         * @param progressBarVisible The visibility to apply
         */
        void progressBarVisibility(int progressBarVisible);
    }

    /**
     * Contract for the login form. It has the same members as IRegister but is kept as its own
     * type.
     */
    public interface ILogin
    {
        /**
         * Color ids in the order background, foreground, primary, accent.
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);
        /**
         * Use to get the {@link EditText} of the email
         * @return The {@link EditText} instance
         */
        EditText getForm_login_email();
        /**
         * Use to get the {@link EditText} of the password
         * @return The {@link EditText} instance
         */
        EditText getForm_login_password();
        /**
         * Use to setup all listener on widgets
         */
        void widgetsEvents();
        /**
         * User to get all widgets from layout
         */
        void findWidgets();
        /**
         * Get the {@link IAccount} instance
         * @return The {@link IAccount} instance
         */
        IAccount getRefIAccountInstance();
        /**
         * Use to set the visibility of {@link android.widget.ProgressBar}
         * @param visibility The visibility of the {@link android.widget.ProgressBar}
         */
        void progressBarVisibility(int visibility);
        /**
         * Use to set the color of {@link android.widget.ProgressBar}
         * @param color The color of the {@link android.widget.ProgressBar}
         */
        void progressBarColor(int color);

        /**
         * Starts the Google sign-in. The presenter-side handler is retrieveGoogleSignInAction.
         */
        void launchGoogleConnection();

        /**
         * Same order as Activity.onActivityResult: request code, result code, Intent. data may be
         * null.
         */
        void faceBookOnActivityResult(int requestCode, int resultCode, Intent data);
    }
    /**
     * Use to recover a forgotten password
     */
    public interface IPasswordForgot
    {
        /**
         * Use to setup all configuration colors to view.
         *
         * @param background_id The background color to apply
         * @param foreground_id The foreground color to apply
         * @param primary_id The primary color to apply
         * @param accent_id The accent color to apply
         */
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);
        /**
         * Use to get the {@link EditText} of the email
         * @return The {@link android.widget.EditText} instance
         */
        EditText getForm_passwordForgot_email();

        /**
         * Use to setup all listener on widgets
         */
        void widgetsEvents();
        /**
         * User to get all widgets from layout
         */
        void findWidgets();
        /**
         * Get the {@link IAccount} instance
         * @return The {@link IAccount} instance
         */
        IAccount getRefIAccountInstance();

        /**
         * Takes a color id for the progress bar, as the other account forms do.
         */
        void progressBarColor(int progressBarColor_id);

    }
}
