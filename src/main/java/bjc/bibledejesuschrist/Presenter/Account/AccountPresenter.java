/*
 * Drives the account activity and its form pages: each instance is built around one view
 * interface, and each load method wires that view's widgets, derives day or night colours from the
 * stored Setting and fills in stored user data. Page switches go through
 * changeTitleToolbarAndFragPosition, which turns a title into a page number. Form presenters reach
 * the activity's IAccount lazily through getRefIAccountInstance and keep it in iAccount. Selected
 * verses are shared through the KEY_DISPLAY_PROFILE_READING_SELECTED preference, written by
 * saveDisplayProfileReadingSelected and read back by the nested bottom sheet's actions. Google
 * sign-in results become stored preference entries before the activity closes.
 */
package bjc.bibledejesuschrist.Presenter.Account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Encryption;
import bjc.bibledejesuschrist.Model.GoogleAccount;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.UserConnected;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AccountPresenter implements AccountView.IPresenter {
    /**
     * View references for the account pages. Each constructor below sets exactly one of them, so
     * in any instance built that way the others stay null, and the methods check the reference
     * they need before using it. iAccount can also be filled later from a page view's
     * getRefIAccountInstance; once set it is kept for the life of the presenter, so a form
     * presenter ends up driving the activity as well.
     */
    private AccountView.IEditPassword iEditPassword;
    private AccountView.IEditProfil iEditProfil;
    private AccountView.IPasswordForgot iPasswordForgot;
    private AccountView.IDisplayProfil iDisplayProfil;
    private AccountView.IAccount iAccount;
    private AccountView.IRegister iRegister;
    private AccountView.ILogin iLogin;

    /**
     * Request code matched against the incoming requestCode in retrieveGoogleSignInAction, and the
     * one code retrieveFaceBookResultAction refuses to forward; getGOOGLE_SIGN_IN_REQUEST hands
     * the same value out.
     */
    private int GOOGLE_SIGN_IN_REQUEST = 122;

    /**
     * Holds the most recent profile-loading task; loadDisplayProfilData replaces it each time it
     * finds no cached profile data in the activity.
     */
    private LoadDisplayProfileAsyntask loadDisplayProfileAsyntask;
    /**
     * Leaves every view reference null, so the view-guarded methods do nothing; only delegating
     * helpers such as getDataFromSharePreferences, getUserConnectedDataFromJSON or
     * changeDrawableColor give a result.
     */
    public AccountPresenter(){}
    /**
     * The only constructor that sets iAccount directly, which loadAccountData requires before it
     * does anything.
     */
    public AccountPresenter(AccountView.IAccount iAccount){this.iAccount = iAccount;}
    public AccountPresenter(AccountView.ILogin iLogin){
        this.iLogin = iLogin;
    }
    public AccountPresenter(AccountView.IRegister iRegister){this.iRegister = iRegister;}
    public AccountPresenter(AccountView.IEditPassword iEditPassword){
        this.iEditPassword  = iEditPassword;
    }
    public AccountPresenter(AccountView.IEditProfil iEditProfil){
        this.iEditProfil = iEditProfil;
    }
    public AccountPresenter(AccountView.IPasswordForgot iPasswordForgot){
        this.iPasswordForgot = iPasswordForgot;
    }
    public AccountPresenter(AccountView.IDisplayProfil iDisplayProfil){this.iDisplayProfil=iDisplayProfil;}

    @Override
    public void loadAccountData(Context context, Intent intentActivity) {
        try{
            if(iAccount != null && context != null && intentActivity != null){
                iAccount.findWidgets();
                iAccount.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                // Background and title colour both hinge on whether the theme colour is exactly
                // Color.WHITE: a white theme gives a black background with black title text, any
                // other theme colour a white background with white title text on the coloured
                // toolbar.
                int background                      = (setting.getColor() == Color.WHITE)?Color.BLACK:Color.WHITE;
                int colorToolbar                    = setting.getColor();
                int colorToolbarDarker              = setting.getColorDark();
                int colorTitleToolbar               = (setting.getColor() != Color.WHITE)?Color.WHITE:Color.BLACK;
                // The page and title are chosen from the Intent before colours are applied; that
                // call also clears any saved verse selection and hides the nested bottom sheet, so
                // the activity always opens with nothing selected.
                changeTitleToolbarAndFragPosition(context, intentActivity);
                iAccount.changeConfigColor(background, colorToolbar, colorToolbarDarker, colorTitleToolbar);
                //******************************************************************************************************

                //******************************************************Load all menu of nested scroll view
                BiblesPresenter biblesPresenter = new BiblesPresenter();

                // The nested bottom sheet gets two independent lists from BiblesPresenter: the
                // action items and the colour items, each passed to the view as loaded, without
                // filtering.
                ArrayList<Reading> readingArrayList = biblesPresenter.getAllReadingMenu(context);
                iAccount.loadAllNestedMenu(readingArrayList);

                ArrayList<Reading> readingColorArrayList = biblesPresenter.getAllReadingColorMenu(context);
                iAccount.loadAllNestedColorMenu(readingColorArrayList);
                //***************************************************************************************

                //************************************************Change background color on scroll nested view
                int nestedBackgroundColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        Color.DKGRAY:Color.WHITE;
                // Any mode other than "day", compared ignoring case, counts as night and gets dark
                // gray; a day setting gets white.
                iAccount.changeNestedBackgroundColor(nestedBackgroundColor);
                //******************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadAccountData() : "+e.getMessage());
        }
    }

    @Override
    public void changeTitleToolbarAndFragPosition(Context context, Intent intentActivity){
        try{
            if(iAccount != null && context != null && intentActivity != null) {
                //***************************************************************************************Suppression of all bible reading
                ArrayList<Reading> readings = new ArrayList<>();
                // Storing an empty list overwrites the previous selection with an empty one and,
                // since the list is empty, leaves the nested sheet hidden afterwards.
                saveDisplayProfileReadingSelected(context, readings);
                //*********************************************************************************************************************

                //**********************************************************Hide nested bottom sheet
                iAccount.hideNestedBottomSheet();
                //**********************************************************************************

                int fragmentPosition = 4;
                // The overflow menu starts hidden and only pages 2, 3 and 5 switch it back on,
                // matching the three profile entries that showProfileMenuMore offers.
                iAccount.menuMoreVisibility(View.INVISIBLE);
                String titleValueforActivity = intentActivity.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
                // A missing or blank title falls to page 0, the login page, while a non-blank
                // title matching no resource yields -1; in both cases the title itself, possibly
                // null, is still passed on to the toolbar.
                if (titleValueforActivity != null && titleValueforActivity.trim().length() > 0) {
                    if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_login))) {
                        fragmentPosition = 0;
                    } else if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_registrer))) {
                        fragmentPosition = 1;
                    } else if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_modify_my_password))) {
                        fragmentPosition = 2;
                        iAccount.menuMoreVisibility(View.VISIBLE);
                    } else if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_modify_my_profile))) {
                        fragmentPosition = 3;
                        iAccount.menuMoreVisibility(View.VISIBLE);
                    } else if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_password_forgot))) {
                        fragmentPosition = 4;
                    } else if (titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_display_my_profile)) ||
                            titleValueforActivity.equalsIgnoreCase(context.getResources().getString(R.string.lb_account_my_profile))) {
                        fragmentPosition = 5;
                        iAccount.menuMoreVisibility(View.VISIBLE);
                    }else {
                        fragmentPosition = -1;
                    }
                }else{
                    fragmentPosition = 0;
                }
                iAccount.modifyTitleValue(titleValueforActivity);
                iAccount.modifyFragmentPosition(fragmentPosition);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->changeTitleToolbarAndFragPosition() : "+e.getMessage());
        }
    }

    @Override
    public void loadLoginData(Context context) {
        try{
            if(iLogin != null && context != null){
                iLogin.findWidgets();
                iLogin.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                int colorToolbar                    = setting.getColorDark();
                int colorMode                       = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int progressBarColor                = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar):
                        ContextCompat.getColor(context, R.color.colorToolbar);

                iLogin.progressBarColor(progressBarColor);

                int color                   = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor              = setting.getColor();

                int textHintColor           = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormEditTextBorder):Color.LTGRAY;
                int textColor               = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                // Opaque white and opaque black are replaced as accent: black by day and dark gray
                // at night, so neither pure extreme reaches the form as theme colour. Example: a
                // white theme in night mode gives a dark gray accent on a black form, while a red
                // theme passes through unchanged.
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iLogin.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadLoginData() : "+e.getMessage());
        }
    }

    @Override
    public void loadRegisterData(Context context) {
        try{
            if(iRegister != null && context != null){
                iRegister.findWidgets();
                iRegister.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                int colorToolbar                    = setting.getColorDark();
                int colorMode                       = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int progressBarColor                = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar):
                        ContextCompat.getColor(context, R.color.colorToolbar);

                iRegister.progressBarColor(progressBarColor);

                int color               = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor          = setting.getColor();

                int textHintColor   = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormEditTextBorder):Color.LTGRAY;
                int textColor       = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iRegister.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadRegisterData() : "+e.getMessage());
        }
    }

    @Override
    public void loadEditPasswordData(Context context) {
        try{
            if(iEditPassword != null && context != null){
                iEditPassword.findWidgets();
                iEditPassword.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                int colorToolbar                    = setting.getColorDark();
                int colorMode                       = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int progressBarColor                = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar):
                        ContextCompat.getColor(context, R.color.colorToolbar);

                iEditPassword.progressBarColor(progressBarColor);

                int color               = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor          = setting.getColor();

                int textHintColor   = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormEditTextBorder):Color.LTGRAY;
                int textColor       = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iEditPassword.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************

                //*******************************************************************Load default data
                UserConnected userConnected = CommonPresenter.getUserConnectedDataFromJSON(context);
                // The password fields are always reset to empty strings, so reopening this page
                // never shows a previously typed password.
                if(userConnected != null){
                    String user_old_pwd, user_new_pwd, user_confirm_pwd, user_email;
                    user_old_pwd        = "";
                    user_new_pwd        = "";
                    user_confirm_pwd    = "";
                    user_email  = userConnected.getEmail();
                    iEditPassword.modifyFormData(user_old_pwd, user_new_pwd, user_confirm_pwd, user_email);
                }
                //***************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadEditPasswordData() : "+e.getMessage());
        }
    }

    @Override
    public void loadPasswordForgotData(Context context) {
        try{
            if(iPasswordForgot != null && context != null){
                iPasswordForgot.findWidgets();
                iPasswordForgot.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                int colorToolbar                    = setting.getColorDark();
                int colorMode                       = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int progressBarColor                = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar):
                        ContextCompat.getColor(context, R.color.colorToolbar);

                iPasswordForgot.progressBarColor(progressBarColor);

                int color               = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor          = setting.getColor();

                int textHintColor   = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormEditTextBorder):Color.LTGRAY;
                int textColor       = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iPasswordForgot.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadPasswordForgotData() : "+e.getMessage());
        }
    }

    @Override
    public void loadEditProfilData(Context context) {
        try{
            if(iEditProfil != null && context != null){
                iEditProfil.findWidgets();
                iEditProfil.widgetsEvents();
                //*****************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                int colorToolbar                    = setting.getColorDark();
                int colorMode                       = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int progressBarColor                = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar):
                        ContextCompat.getColor(context, R.color.colorToolbar);

                iEditProfil.progressBarColor(progressBarColor);

                int color               = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor          = setting.getColor();

                int textHintColor       = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormEditTextBorder):Color.LTGRAY;
                int textColor           = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iEditProfil.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************

                //**************************************************************Change user image color
                CircleImageView edit_profile_user_image = iEditProfil.getEdit_profile_user_image();
                // The default avatar is tinted with the form text colour before any stored photo
                // is loaded, so the tinted icon stays whenever the stored photo string is empty.
                edit_profile_user_image.setImageDrawable(settingsPresenter.changeDrawableColor(context,
                        R.drawable.ic_user_profil_default_100dp, textColor));
                //*************************************************************************************

                //*******************************************************************Load default data
                UserConnected userConnected = CommonPresenter.getUserConnectedDataFromJSON(context);
                if(userConnected != null){
                    String user_image = userConnected.getPhoto_url();
                    // Photo source is picked from the stored string: a value containing
                    // graph.facebook.com or starting with an http or https scheme is fetched by
                    // Glide as a URL, and any other non-empty value is parsed as an int and loaded
                    // as a drawable resource id. A non-numeric value there throws, and the catch
                    // below logs it before the civility and name fields are filled.
                    if(user_image.indexOf("graph.facebook.com")>=0){//facebook connection
                        RequestOptions requestOptions = new RequestOptions().dontAnimate();
                        Glide.with(context).load(user_image).into(edit_profile_user_image);
                    }else if(user_image.startsWith("https://") || user_image.startsWith("http://")){//google connection
                        Glide.with(context).load(user_image).into(edit_profile_user_image);
                    }else if(user_image.startsWith("http://")){
                    }else if(user_image.trim().length() > 0){
                        Glide.with(context).load(Integer.parseInt(user_image)).into(edit_profile_user_image);
                    }
                    int user_civility_id;
                    // Civility is matched, ignoring case, against the localized mister and mrs
                    // labels and mapped to the matching radio button id; a value matching neither
                    // keeps 0, which is what the view receives.
                    user_civility_id = 0;
                    if (userConnected.getCivility().equalsIgnoreCase(context.getString(R.string.lb_mister))) {
                        user_civility_id = R.id.edit_profile_user_civilityM;
                    }
                    if (userConnected.getCivility().equalsIgnoreCase(context.getString(R.string.lb_mrs))) {
                        user_civility_id = R.id.edit_profile_user_civilityMRS;
                    }
                    String user_lastname, user_firstname, user_email, user_secondEmail;
                    user_lastname   = userConnected.getLast_name();
                    user_firstname  = userConnected.getFirst_name();
                    user_email      = userConnected.getEmail();
                    user_secondEmail= userConnected.getSecondEmail();
                    iEditProfil.modifyFormData(user_civility_id, user_lastname, user_firstname, user_email, user_secondEmail);
                }
                //***************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadEditProfilData() : "+e.getMessage());
        }
    }

    @Override
    public void loadDisplayProfilData(Context context) {
        try{
            if(iDisplayProfil != null && context != null){
                iDisplayProfil.findWidgets();
                iDisplayProfil.widgetsEvents();

                //***************************************************Color setting
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting                     = settingsPresenter.getSettingSelectedData(context);
                //*******************************************************************

                //**********************************************************************************Load default data
                if(iAccount == null){iAccount = iDisplayProfil.getRefIAccountInstance();}
                if(iAccount != null){
                    ArrayList<Reading> readings         = iAccount.getUserProfileReading();//from memory
                    ArrayList<String> profileData       = iAccount.getUserProfileData();//from memory

                    // Both cached lists must be non-null to skip the task; if either is missing
                    // the whole profile is loaded again.
                    if(profileData != null && readings != null){
                        onLoadDisplayProfileFinished(readings, profileData);
                    }else {
                        int colorToolbar    = setting.getColorDark();
                        int colorMode       = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                                Color.WHITE : Color.BLACK;

                        int progressBarColor = (!setting.getModeDayNight().equalsIgnoreCase("day")) ?
                                ContextCompat.getColor(context, R.color.colorTextOnBgToolbar) :
                                ContextCompat.getColor(context, R.color.colorToolbar);

                        iDisplayProfil.progressBarColor(progressBarColor);

                        loadDisplayProfileAsyntask = new LoadDisplayProfileAsyntask();
                        loadDisplayProfileAsyntask.initialize(context, iDisplayProfil);
                        loadDisplayProfileAsyntask.execute();
                    }
                }
                //******************************************************************************************************

                //*****************************************************Color setting
                int color               = (setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK;
                int themeColor          = setting.getColor();

                // Hints here differ from the other forms: plain white by day and dark gray at
                // night, rather than the border resource and light gray.
                int textHintColor       = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        Color.WHITE:Color.DKGRAY;
                int textColor           = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                        ContextCompat.getColor(context, R.color.colorFormText):Color.WHITE;
                if(themeColor==0xffffffff || themeColor==0xff000000) {
                    themeColor = (!setting.getModeDayNight().equalsIgnoreCase("day"))?Color.DKGRAY:Color.BLACK;
                }
                iDisplayProfil.changeConfigColor(color, textHintColor, themeColor, textColor);
                //******************************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->loadDisplayProfilData() : "+e.getMessage());
        }
    }

    @Override
    public void onLoadDisplayProfileFinished(ArrayList<Reading> readings, ArrayList<String> profileData) {
        try{
            if(iDisplayProfil != null && readings != null && profileData != null && profileData.size()>0) {
                //*****************************************************************
                iDisplayProfil.progressBarVisibility(View.GONE);
                iDisplayProfil.loadDisplayProfileData(readings, profileData, 1);
                //*********************************************************************************

                if(iAccount == null){iAccount = iDisplayProfil.getRefIAccountInstance();}
                if(iAccount != null){
                    iAccount.setUserProfileReading(readings);//save on memory
                    iAccount.setUserProfileData(profileData);//save on memory
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->onLoadDisplayProfileFinished() : "+e.getMessage());
        }
    }

    @Override
    public void onLoadDisplayProfileFailed(Context context) {
        try{
            if(iDisplayProfil != null && context != null) {
                iDisplayProfil.progressBarVisibility(View.GONE);

                //*****************************************************************Load message on snackBar
                View view = CommonPresenter.getViewInTermsOfContext(context);
                String message = context.getString(R.string.lb_error_during_data_load);
                CommonPresenter.showMessageSnackBar(view, message);
                //*************************************************************************************
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->onLoadDisplayProfileFailed() : "+e.getMessage());
        }
    }

    @Override
    public void retrieveUserAction(View view) {
        if(view != null){
            try{
                Context context = CommonPresenter.getActivityFromView(view);
                switch (view.getId()) {
                    case R.id.edit_profile_pwd_button_save:
                        //*********************************************************Retrieve save button action
                        if(iEditPassword != null){
                            EditText edit_profile_pwd_old = iEditPassword.getEdit_profile_pwd_old();
                            EditText edit_profile_pwd_new = iEditPassword.getEdit_profile_pwd_new();
                            EditText edit_profile_pwd_newConfirm    = iEditPassword.getEdit_profile_pwd_newConfirm();

                            String userOldPassword, userNewPassword, userConfirmPassword;
                            userOldPassword = edit_profile_pwd_old.getText().toString().trim();
                            userNewPassword = edit_profile_pwd_new.getText().toString().trim();
                            userConfirmPassword  = edit_profile_pwd_newConfirm.getText().toString().trim();

                            // Checks run in this order: old, new and confirm must each be
                            // non-empty after trimming; then the old-password check; then new must
                            // equal confirm. Example: old matches, new "abc1", confirm "abc2"
                            // gives the invalid-new-password snackbar and an error on the confirm
                            // field.
                            if(userOldPassword.length() == 0){
                                edit_profile_pwd_old.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            if(userNewPassword.length() == 0){
                                edit_profile_pwd_new.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            if(userConfirmPassword.length() == 0){
                                edit_profile_pwd_newConfirm.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            UserConnected userConnected = CommonPresenter.getUserConnectedDataFromJSON(context);
                            if(userConnected != null){
                                String password = userConnected.getPassword().trim();
                                // Accounts whose source is "google" or "facebook", compared
                                // ignoring case, skip the old-password comparison; for any other
                                // source the stored password, trimmed, must equal the typed one
                                // exactly, case included.
                                if(userConnected.getConnected_from().equalsIgnoreCase("google") ||
                                    userConnected.getConnected_from().equalsIgnoreCase("facebook") ||
                                        password.equals(userOldPassword)){
                                }else {
                                    View v = CommonPresenter.getViewInTermsOfContext(context);
                                    String message = context.getString(R.string.lb_old_password_invalidate);
                                    CommonPresenter.showMessageSnackBar(v, message);
                                    edit_profile_pwd_old.setError(context.getString(R.string.lb_old_password_invalidate));
                                    return;
                                }
                                if(!userNewPassword.equals(userConfirmPassword)){
                                    View v = CommonPresenter.getViewInTermsOfContext(context);
                                    String message = context.getString(R.string.lb_new_password_invalidate);
                                    CommonPresenter.showMessageSnackBar(v, message);
                                    edit_profile_pwd_newConfirm.setError(context.getString(R.string.lb_new_password_invalidate));
                                    return;
                                }

                                Log.i("TAG_MODIFY_PASSWORD","AccountPresenter-->retrieveUserAction(MODIFY PASSWORD)");
                            }
                        }
                        //********************************************************************************
                        break;
                    case R.id.edit_profile_user_button_save:
                        //*********************************************************Retrieve save button action
                        if(iEditProfil != null){
                            RadioGroup user_civility    = iEditProfil.getEdit_profile_user_civility();
                            EditText edit_profile_user_lastname = iEditProfil.getEdit_profile_user_lastname();
                            EditText edit_profile_user_firstname = iEditProfil.getEdit_profile_user_firstname();

                            String user_civility_value;
                            // The checked radio id is turned back into the localized civility
                            // label; with neither button checked the label stays empty and no
                            // error is raised.
                            int selected_civility = user_civility.getCheckedRadioButtonId();
                            user_civility_value = "";
                            if(selected_civility == R.id.edit_profile_user_civilityM){
                                user_civility_value  = context.getString(R.string.lb_mister);
                            }
                            if(selected_civility == R.id.edit_profile_user_civilityMRS){
                                user_civility_value  = context.getString(R.string.lb_mrs);
                            }
                            String userLastname, userFirstname, userSecondEmail;
                            userLastname    = edit_profile_user_lastname.getText().toString().trim();
                            // Last name and then first name are required after trimming; the
                            // second email is read only once both pass.
                            if(userLastname.length() == 0){
                                edit_profile_user_lastname.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            userFirstname   = edit_profile_user_firstname.getText().toString().trim();
                            if(userFirstname.length() == 0){
                                edit_profile_user_firstname.setError(context.getString(R.string.lb_field_required));
                                return;
                            }

                            //**********************************************Second email
                            EditText edit_profile_user_SecondEmail = iEditProfil.getEdit_profile_user_SecondEmail();
                            userSecondEmail     = edit_profile_user_SecondEmail.getText().toString().trim();
                            // The second email is optional: an empty value passes, a non-empty one
                            // must satisfy isValidEmail.
                            if(userSecondEmail.length() > 0 && !CommonPresenter.isValidEmail(userSecondEmail)){
                                edit_profile_user_SecondEmail.setError(context.getString(R.string.lb_email_invalidate));
                                return;
                            }
                            //************************************************************************************

                            Log.i("TAG_EDIT_PROFIL","AccountPresenter-->retrieveUserAction(EDIT PROFIL) : "+
                                    "userCivility = "+user_civility_value+", "+
                                    "lastName = "+userLastname+", "+
                                    "firstName = "+userFirstname+", "+
                                    "secondEmail = "+userSecondEmail);
                        }
                        //********************************************************************************
                        break;
                    // Navigation buttons resolve the activity interface from whichever form view
                    // this presenter holds, then switch pages by passing a synthetic Intent
                    // carrying the target title to changeTitleToolbarAndFragPosition, the same
                    // path the activity uses at start-up. Without a resolved activity interface
                    // the click does nothing.
                    case R.id.form_login_password_forgot:
                        //**********************************************************Load password forgot fragment
                        if(iAccount == null){
                            if (iLogin != null)
                                iAccount = iLogin.getRefIAccountInstance();
                        }
                        if(iAccount != null) {
                            Intent intentActivity = new Intent();
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_account_password_forgot));
                            changeTitleToolbarAndFragPosition(context, intentActivity);
                        }
                        //************************************************************************************************
                        break;
                    case R.id.form_login_register_button:
                        if(iAccount == null){
                            if (iLogin != null)
                                iAccount = iLogin.getRefIAccountInstance();
                        }
                        if(iAccount != null) {
                            Intent intentActivity = new Intent();
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_account_registrer));
                            changeTitleToolbarAndFragPosition(context, intentActivity);
                        }
                        break;
                    // Both back-to-login buttons share this case; the register view is tried
                    // before the password-forgot view, and an instance built by a single-view
                    // constructor holds at most one of them.
                    case R.id.form_passwordForgot_login_button :
                    case R.id.form_register_login_button :
                        if(iAccount == null){
                            if (iRegister != null)
                                iAccount = iRegister.getRefIAccountInstance();
                        }
                        if(iAccount == null){
                            if (iPasswordForgot != null)
                                iAccount = iPasswordForgot.getRefIAccountInstance();
                        }

                        if(iAccount != null) {
                            Intent intentActivity = new Intent();
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    context.getResources().getString(R.string.lb_account_login));
                            changeTitleToolbarAndFragPosition(context, intentActivity);
                        }
                        break;
                    case R.id.form_login_button:
                        //*********************************************************Retrieve submit button action
                        if(iLogin != null){
                            EditText form_login_email    = iLogin.getForm_login_email();
                            EditText form_login_password = iLogin.getForm_login_password();

                            String userEmail, userPassword;
                            userEmail   = form_login_email.getText().toString().trim();
                            // Login checks run email-empty, password-empty, then email format, so
                            // an empty email is reported as required rather than invalid; only the
                            // email is written to the log.
                            if(userEmail.length() == 0){
                                form_login_email.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            userPassword= form_login_password.getText().toString().trim();
                            if(userPassword.length() == 0){
                                form_login_password.setError(context.getString(R.string.lb_field_required));
                                return;
                            }

                            if(!CommonPresenter.isValidEmail(userEmail)){
                                form_login_email.setError(context.getString(R.string.lb_email_invalidate));
                                return;
                            }

                            Log.i("TAG_CONNECT_USER","AccountPresenter-->retrieveUserAction(CONNECT) : "+
                                    "userEmail = "+userEmail);
                        }
                        //********************************************************************************
                        break;
                    case R.id.form_register_accepted_cgu:
                        //***********************************************Retrieve CGU action
                        Log.i("TAG_ACCOUNT", "AccountPresenter-->retrieveUserAction() : Display : You accept CGU");
                        break;
                    // Registration applies the same three checks in the same order as login, on
                    // the register view's fields.
                    case R.id.form_register_button:
                        if(iRegister != null){
                            EditText form_login_email       = iRegister.getForm_login_email();
                            EditText form_login_password    = iRegister.getForm_login_password();

                            String userEmail, userPassword;
                            userEmail = form_login_email.getText().toString().trim();
                            if(userEmail.length() == 0){
                                form_login_email.setError(context.getString(R.string.lb_field_required));
                                return;
                            }
                            userPassword    = form_login_password.getText().toString().trim();
                            if(userPassword.length()==0){
                                form_login_password.setError(context.getString(R.string.lb_field_required));
                                return;
                            }

                            if(!CommonPresenter.isValidEmail(userEmail)){
                                form_login_email.setError(context.getString(R.string.lb_email_invalidate));
                                return;
                            }

                            Log.i("TAG_REGISTER_USER","AccountPresenter-->retrieveUserAction(REGISTER) : "+
                                    "userEmail = "+userEmail);
                        }
                        break;
                    // The progress bar is shown before the view starts Google sign-in;
                    // retrieveGoogleSignInAction hides it again whether the result succeeds,
                    // expires or throws.
                    case R.id.sign_in_button:
                        if(iLogin != null) {
                            iLogin.progressBarVisibility(View.VISIBLE);
                            iLogin.launchGoogleConnection();
                        }
                        break;
                    case R.id.sign_in_button_register:
                        iRegister.progressBarVisibility(View.VISIBLE);
                        iRegister.launchGoogleConnection();
                        break;
                    // The single email field gets the same required-then-format checks as the
                    // login email.
                    case R.id.form_passwordForgot_button:
                        if(iPasswordForgot != null){
                            EditText form_passwordForgot_email = iPasswordForgot.getForm_passwordForgot_email();
                            String    userEmail               = form_passwordForgot_email.getText().toString().trim();
                            if (userEmail.length() == 0) {
                                form_passwordForgot_email.setError(context.getString(R.string.lb_field_required));
                                return;
                            }

                            if (!CommonPresenter.isValidEmail(userEmail)) {
                                form_passwordForgot_email.setError(context.getString(R.string.lb_email_invalidate));
                                return;
                            }
                            Log.i("TAG_PASSWORD_FORGOT","AccountPresenter-->retrieveUserAction(PASSWORD FORGOT) : "+
                                    "userEmail = "+userEmail);
                        }
                        break;
                    // The left toolbar button closes the activity when its interface is set; the
                    // right one opens the profile overflow menu anchored on the clicked view.
                    case R.id.toolbar_left:
                        if(iAccount!=null){iAccount.closeActivity();}
                        break;
                    case R.id.toolbar_right:
                        showProfileMenuMore(view);
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                Log.e("TAG_ERROR", "AccountPresenter-->retrieveUserAction() : "+e.getMessage());
            }
        }
    }

    /**
     * Builds the profile overflow menu, themed for day or night through a ContextThemeWrapper and
     * inflated from menu_profile. Its three items are filtered by the current toolbar title: the
     * item for the page being shown is hidden and the other two are shown, any unmatched title
     * counting as the display page. Example: on the modify-password page only display-profile and
     * modify-profile remain. If no activity interface can be resolved the menu is never shown.
     */
    private void showProfileMenuMore(View v) {
        Context view_context = CommonPresenter.getActivityFromView(v);

        SettingsPresenter settingsPresenter = new SettingsPresenter();
        Setting setting = settingsPresenter.getSettingSelectedData(view_context);
        int style = (!setting.getModeDayNight().equalsIgnoreCase("day"))?
                R.style.PopupMenuStyleDayNight:R.style.PopupMenuStyleDay;

        Context context = new ContextThemeWrapper(view_context, style);
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.menu_profile, popup.getMenu());
        //------------Hide menu item depending on UI
        MenuItem displayProfileItem     = popup.getMenu().findItem(R.id.action_display_my_profile);
        MenuItem modifyProfileItem      = popup.getMenu().findItem(R.id.action_modify_user_profile);
        MenuItem modifyPasswordItem     = popup.getMenu().findItem(R.id.action_modify_user_password);
        // Resolution order for the activity interface is edit profile, then edit password, then
        // display profile; the first non-null result is kept in iAccount for later calls.
        if(iAccount==null){
            if(iEditProfil != null){
                iAccount    = iEditProfil.getRefIAccountInstance();
            }
        }
        if(iAccount==null){
            if(iEditPassword != null){
                iAccount    = iEditPassword.getRefIAccountInstance();
            }
        }
        if(iAccount==null){
            if(iDisplayProfil != null){
                iAccount    = iDisplayProfil.getRefIAccountInstance();
            }
        }
        if(iAccount != null){
            //----------------------Menu management depending on UI
            String titleValue        = iAccount.getToolbarTitleValue();
            if(titleValue.equalsIgnoreCase(view_context.getString(R.string.lb_account_modify_my_profile))){//From user edit profile
                //Hide edit profil menu item
                modifyProfileItem.setVisible(false);
                //Show view profile item
                displayProfileItem.setVisible(true);
                //Show edit password item
                modifyPasswordItem.setVisible(true);
            }else{
                if(titleValue.equalsIgnoreCase(view_context.getString(R.string.lb_account_modify_my_password))){//From user edit password
                    //Hide edit password menu item
                    modifyPasswordItem.setVisible(false);
                    //Show view profile item
                    displayProfileItem.setVisible(true);
                    //Show edit profil item
                    modifyProfileItem.setVisible(true);
                }else{//From user view profile
                    //Hide view profil menu item
                    displayProfileItem.setVisible(false);
                    //Show edit profil item
                    modifyProfileItem.setVisible(true);
                    //Show edit password item
                    modifyPasswordItem.setVisible(true);
                }
            }
            //****************************************************************************

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intentActivity = new Intent();
                    switch (item.getItemId()) {
                        case R.id.action_modify_user_password:
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    view_context.getResources().getString(R.string.lb_account_modify_my_password));
                            changeTitleToolbarAndFragPosition(view_context, intentActivity);
                            break;
                        case R.id.action_modify_user_profile:
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    view_context.getResources().getString(R.string.lb_account_modify_my_profile));
                            changeTitleToolbarAndFragPosition(view_context, intentActivity);
                            break;
                        case R.id.action_display_my_profile:
                            intentActivity.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                    view_context.getResources().getString(R.string.lb_account_display_my_profile));
                            changeTitleToolbarAndFragPosition(view_context, intentActivity);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            popup.show();
        }
    }

    @Override
    public GoogleSignInOptions getGoogleSignInOptions(Context context) {
        GoogleSignInOptions gso = null;
        if(context != null){
            try{
                if(iAccount == null){
                    if(iLogin != null){
                        iAccount = iLogin.getRefIAccountInstance();
                    }
                }
                if(iAccount == null){
                    if(iRegister != null){
                        iAccount = iRegister.getRefIAccountInstance();
                    }
                }
                if(iAccount != null){
                    gso = iAccount.getGoogleSignInOptions();
                    if (gso == null) {
                        gso = new GoogleSignInOptions
                                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                        iAccount.setGoogleSignInOptions(gso);
                    }
                }
            }catch (Exception e){
                Log.e("TAG_ERROR","AccountPresenter-->getGoogleSignInOptions() : "+e.getMessage());
            }
        }
        return gso;
    }

    @Override
    public void retrieveGoogleSignInAction(Context context, int requestCode, Intent data) {
        try{
            if(context != null && data != null && requestCode == GOOGLE_SIGN_IN_REQUEST){
                if(iLogin != null){
                    iLogin.progressBarVisibility(View.GONE);
                }
                if(iRegister != null){
                    iRegister.progressBarVisibility(View.GONE);
                }

                // The Task returned from this call is always completed, no need to attach a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account = task.getResult(ApiException.class);

                //*******************************************If user already connected
                if(account != null && !account.isExpired()) {
                    //---------------Success connected account
                    String id, idToken, displayName, familyName, givenName, email, photoUrl;
                    id = account.getId();
                    idToken = account.getIdToken();
                    displayName = account.getDisplayName();
                    familyName = account.getFamilyName();
                    givenName = account.getGivenName();
                    email = account.getEmail();
                    // The photo URL falls back to an empty string when the account has none, so
                    // the stored records always hold a string there; the edit-profile loader then
                    // keeps its tinted default avatar.
                    photoUrl = "";
                    if (account.getPhotoUrl() != null)
                        photoUrl = account.getPhotoUrl().toString();

                    Log.i("TAG_GOOGLE_SIGN_IN", "AccountPresenter-->retrieveGoogleSignInAction() : GOOGLE_CONNECTED");
                    GoogleAccount googleAccount = new GoogleAccount(id, idToken, displayName, familyName, givenName,
                            email, photoUrl);
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_SIGN_IN_DATA", googleAccount.toString());
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS", "GOOGLE_CONNECTED");
                    //----------------Save connected user email
                    String userEmail = account.getEmail();
                    CommonPresenter.saveDataInSharePreferences(context,"KEY_USER_CONNECTED_EMAIL", userEmail);
                    //****************************************************
                    Encryption enc = new Encryption(id);
                    String hashedId = enc.get_sha256_method_1();
                    UserConnected userConnected = new UserConnected(0, "", id, familyName, givenName, email,
                            "", hashedId, photoUrl, "google");
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_USER_CONNECTED_DATA",
                            userConnected.toString());
                    //*********************************************************
                    if(iAccount == null) {
                        if (iLogin != null)
                            iAccount = iLogin.getRefIAccountInstance();
                    }
                    if(iAccount == null) {
                        if (iRegister != null)
                            iAccount = iRegister.getRefIAccountInstance();
                    }
                    if(iAccount != null)
                        iAccount.closeActivity();
                    CommonPresenter.updateUserConnectedActivity(context);
                }else{
                    //----------------Delete old google account connection data
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_SIGN_IN_DATA", "[]");
                    // The status is cleared together with the sign-in data, so a later check for
                    // GOOGLE_CONNECTED fails; the record under KEY_USER_CONNECTED_DATA is left as
                    // it was.
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS", "");
                    //----------------

                    //--------------Display google connection expired message
                    View view = CommonPresenter.getViewInTermsOfContext(context);
                    String message = context.getResources().getString(R.string.lb_google_connection_expired);
                    CommonPresenter.showMessageSnackBar(view, message);
                    //********************************************************************
                }
                //*********************************************************************************
            }
        }catch (ApiException e) {
            if(iLogin != null){
                iLogin.progressBarVisibility(View.GONE);
            }
            if(iRegister != null){
                iRegister.progressBarVisibility(View.GONE);
            }

            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            //--------------Display google account failed reason
            View view = CommonPresenter.getViewInTermsOfContext(context);
            String message = context.getResources().getString(R.string.lb_google_connection_failed);
            CommonPresenter.showMessageSnackBar(view, message);
            // Besides the snackbar, the raw exception message is toasted only when it has at least
            // ten characters after trimming; shorter messages show just the snackbar.
            if(e.getMessage().trim().length()>=10){
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            //********************************************************************

            Log.e("TAG_ERROR", "AccountPresenter-->retrieveGoogleSignInAction(ApiException) : "+e.getMessage());
        }catch (Exception e){
            if(iLogin != null){
                iLogin.progressBarVisibility(View.GONE);
            }
            if(iRegister != null){
                iRegister.progressBarVisibility(View.GONE);
            }
            Log.e("TAG_ERROR", "AccountPresenter-->retrieveGoogleSignInAction() : "+e.getMessage());
        }
    }

    @Override
    public void retrieveFaceBookResultAction(Context context, int requestCode, int resultCode, Intent data) {
        try{
            if(context != null && requestCode != GOOGLE_SIGN_IN_REQUEST && data != null) {
                if(iLogin != null){
                    iLogin.faceBookOnActivityResult(requestCode, resultCode, data);
                }
                if(iRegister != null){
                    iRegister.faceBookOnActivityResult(requestCode, resultCode, data);
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->retrieveFaceBookResultAction() : "+e.getMessage());
        }
    }

    @Override
    public String getDifferenceBetweenDateAndCurrentDate(String date) {
        String diff = "";
        diff = CommonPresenter.getDifferenceBetweenDateAndCurrentDateFullString(date);
        return diff;
    }

    @Override
    public void retrieveRecyclerFirstItemPosition(Context context, int firstItemPosition, String title) {
        try{
            if(iDisplayProfil != null && context != null){
                iAccount = iDisplayProfil.getRefIAccountInstance();
                if(iAccount != null){
                    if(firstItemPosition >= 3){
                        iAccount.modifyTitleValue(context.getString(R.string.lb_underline_verses));
                    }else if(iAccount.getViewPagerCurrentItem() == 5){//Display profile page
                        iAccount.modifyTitleValue(title);
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->retrieveRecyclerFirstItemPosition() : "+e.getMessage());
        }
    }

    @Override
    public void setIDisplayProfilRecyclerInstance(AccountView.IDisplayProfilRecycler iDisplayProfilRecycler) {
        try{
            if(iDisplayProfil!=null && iDisplayProfilRecycler!=null) {
                if (iAccount == null)
                    iAccount = iDisplayProfil.getRefIAccountInstance();
                if (iAccount != null) {
                    iAccount.setIDisplayProfilRecyclerInstance(iDisplayProfilRecycler);
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->setIDisplayProfilRecyclerInstance() : "+e.getMessage());
        }
    }

    @Override
    public String getDataFromSharePreferences(Context context, String key) {
        String data = null;
        if(context != null && key != null) {
            try {
                data = CommonPresenter.getDataFromSharePreferences(context, key);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "AccountPresenter-->getDataFromSharePreferences() : " + e.getMessage());
            }
        }
        return data;
    }

    @Override
    public UserConnected getUserConnectedDataFromJSON(Context context) {
        UserConnected userConnected = null;
        try{
            userConnected = CommonPresenter.getUserConnectedDataFromJSON(context);
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->getUserConnectedDataFromJSON() : "+e.getMessage());
        }
        return userConnected;
    }

    @Override
    public void buildTextViewToHtmlData(TextView textView, String data) {
        try{
            CommonPresenter.buildTextViewToHtmlData(textView, data);
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->buildTextViewToHtmlData() : "+e.getMessage());
        }
    }

    @Override
    public void changeTextColorInTextView(TextView textView, String title, String hexaColor,
                                          boolean isUnderline) {
        try{
            if(textView!=null && title != null && !title.trim().isEmpty() && hexaColor!=null && !hexaColor.trim().isEmpty()) {
                String data = textView.getText().toString().trim();
                if(data.length() > 0){
                    if(isUnderline){
                        data = data.replace(title.trim(), "<font color='"+hexaColor+"'><u>"+title.trim()+"</u></font>");
                    }else{
                        data = data.replace(title.trim(), "<font color='"+hexaColor+"'>"+title.trim()+"</font>");
                    }
                    CommonPresenter.buildTextViewToHtmlData(textView, data);
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->changeTextColorInTextView() : "+e.getMessage());
        }
    }

    /**
     * This method permit to save reading data selected by user in SharePreferences
     * @param context
     * @param readings : Selected reading
     */
    @Override
    public void saveDisplayProfileReadingSelected(Context context, ArrayList<Reading> readings) {
        try{
            // The activity interface is taken from the display-profile view when unset, so the
            // sheet can still be hidden from that page's presenter.
            if(iAccount==null){
                if(iDisplayProfil != null){
                    iAccount = iDisplayProfil.getRefIAccountInstance();
                }
            }

            if(iAccount != null){
                iAccount.hideNestedBottomSheet();//First. hide nested dialog menu
            }

            // The sheet is hidden even for a null list or context, but nothing is stored in that
            // case.
            if(readings != null && context != null) {
                ArrayList<Reading> readingSaved = new ArrayList<>();
                if(readings.size() > 0) {
                    //*********************************Build data to save
                    String category, subCategory, version;
                    int selectedChapter;
                    // Each reading is flattened into a new Reading: category, sub-category and
                    // selected chapter come from its Book when one is attached, otherwise from the
                    // reading's own fields; text, text without note, number, note, title flag and
                    // version title are copied across.
                    for(int i = 0; i<readings.size(); i++){
                        category = (readings.get(i).getBook()!=null)?
                                readings.get(i).getBook().getCategory():
                                readings.get(i).getCategory();
                        subCategory = (readings.get(i).getBook()!=null)?
                                readings.get(i).getBook().getSubCategory():
                                readings.get(i).getSubCategory();
                        selectedChapter = (readings.get(i).getBook()!=null)?
                                readings.get(i).getBook().getSelectedChapter():
                                readings.get(i).getSelectedChapter();

                        version = readings.get(i).getVersionTitle();
                        Reading reading = new Reading(readings.get(i).getLibelle(),
                                readings.get(i).getLibelleWithoutNote(), readings.get(i).getNumero(), readings.get(i).getNote(),
                                readings.get(i).getIsLibelleTitre(),
                                category, subCategory, selectedChapter, version);
                        readingSaved.add(reading);
                    }
                    //*****************************************************************
                }
                //**************************Save on SharePreferences
                CommonPresenter.saveDataInSharePreferences(context, "KEY_DISPLAY_PROFILE_READING_SELECTED",
                        readingSaved.toString());
                //***********************************************************

                if(readings.size() > 0) {
                    //**********************************************Show nested bottom sheet
                    if(iAccount != null){
                        // The sheet reappears only for a non-empty selection; with the hide at the
                        // top, an empty list leaves it hidden. The stored value is the list's
                        // string form, so an empty input stores "[]".
                        iAccount.showNestedBottomSheet();
                    }
                    //*****************************************************************************
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->saveDisplayProfileReadingSelected() : "+e.getMessage());
        }
    }

    /**
     * This method permit to reload the menu items of the nested bottom sheet
     * @param context
     * @param isSelectedPoint1 : Keep the first item when true
     * @param isSelectedPoint2 : Keep the second item when true
     * @param showCompactMenu : Remove more items to get a compact menu
     */
    @Override
    public void reloadAllNestedMenu(Context context, boolean isSelectedPoint1, boolean isSelectedPoint2,
                                    boolean showCompactMenu) {
        try {
            // Requires iAccount already set, without falling back to a page view. The full menu
            // list is reloaded on every call, so removals never accumulate across calls.
            if (iAccount != null && context != null) {
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);

                //******************************************************Load all menu of nested scroll view
                BiblesPresenter biblesPresenter = new BiblesPresenter();

                ArrayList<Reading> readingArrayList = biblesPresenter.getAllReadingMenu(context);

                //*******************************************Delete elements
                if (showCompactMenu) {
                    // Each index refers to the list as already shortened, so the order of removals
                    // decides which items go. Example with ten items A–J, compact on, both points
                    // off: remove 9 gives A–I; remove 6 drops G; remove 2 drops C; remove 4 drops
                    // F; then index 3 drops E, leaving A B D H I; remove 1 drops B and remove 0
                    // drops A, leaving D H I.
                    if (readingArrayList.size() >= 10) {
                        readingArrayList.remove(9);
                    }
                    if (readingArrayList.size() >= 7) {
                        readingArrayList.remove(6);
                    }
                    if (readingArrayList.size() >= 3) {
                        readingArrayList.remove(2);
                    }
                    if (readingArrayList.size() >= 5) {
                        readingArrayList.remove(4);
                    }
                }
                // Index 3 is removed in every mode before the point options apply. Example without
                // compact, both points kept, ten items A–J: the result is A B C E F G H I J.
                if (readingArrayList.size() >= 4) {
                    readingArrayList.remove(3);
                }

                if (!isSelectedPoint2) {
                    if (readingArrayList.size() >= 2) {
                        readingArrayList.remove(1);
                    }
                }
                if (!isSelectedPoint1) {
                    if (readingArrayList.size() >= 1) {
                        readingArrayList.remove(0);
                    }
                }
                //***********************************************************

                iAccount.loadAllNestedMenu(readingArrayList);
            }
        }catch (Exception e) {
            Log.e("TAG_ERROR", "AccountPresenter-->reloadAllNestedMenu() : " + e.getMessage());
        }
    }

    // Such method will manage all item menu of nested bottom sheet.
    @Override
    public void itemNestedRecyclerIsClicked(Context context, String item, int nestedRecyclerPosition) {
        try{
            if(iAccount!=null && context != null) {
                //*************************************Load reading
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Reading> readings = getReadingsSelectedListFromJsonReading(context);
                if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_comments))){
                    // getReadingCommentItemsSelected removes note-less readings from this same
                    // list, so readings no longer holds the whole selection afterwards.
                    readings = getReadingCommentItemsSelected(readings);
                    if(readings != null && readings.size() > 0) {
                        biblesPresenter.showSelectedComments(context, readings);
                    }
                }else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_strongs))){
                    Log.i("TAG_PROFILE_RECYCLER", "STRONGS => AccountPresenter-->itemNestedRecyclerIsClicked()");
                }else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_share))){
                    if(readings != null) {
                        String message = biblesPresenter.getMessageTextFromReadingList(readings);
                        CommonPresenter.shareMessage(context, message);
                    }
                }else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline))){
                    // Underlining acts only when at least one reading is stored and the recycler
                    // interface was registered through setIDisplayProfilRecyclerInstance.
                    if(readings.size() > 0){
                        AccountView.IDisplayProfilRecycler iDisplayProfilRecycler = iAccount.getIDisplayProfilRecyclerInstance();
                        if(iDisplayProfilRecycler != null) {
                            iDisplayProfilRecycler.highlightReadingSelected(context.getString(R.string.lb_underline), nestedRecyclerPosition);
                        }
                    }
                } else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_note))){
                    if(readings != null) {
                        readings = getNewReadingData(readings);
                        iAccount.showNotesBottomSheet(readings);
                    }
                } else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_copy))){
                    if(readings != null) {
                        String message = biblesPresenter.getMessageTextFromReadingList(readings);
                        CommonPresenter.copyTextToClipData(context, message);
                    }
                } else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_compare))){
                    if(readings != null) {
                        readings = getNewReadingData(readings);
                        iAccount.showCompareBottomSheet(readings);
                    }
                } else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_favorite))){
                    readings = getNewReadingData(readings);
                    iAccount.showThemeBottomSheet(readings);
                }else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_bible))) {
                    if (readings != null) {
                        showReadingInDialog(context, readings);
                    }
                }else if(item.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_image))) {
                    if (readings != null) {
                        showVerseOnPictureActivity(context, readings);
                    }
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->itemNestedRecyclerIsClicked() : "+e.getMessage());
        }
    }

    /**
     * This changes the toolbar title depending on user fragment position.
     * @param context
     * @param fragmentPosition
     */
    @Override
    public void changeToolbarTitleByFragPosition(Context context, int fragmentPosition) {
        // Finds the activity interface from the first non-null view in a fixed order (login,
        // register, password forgot, edit profile, edit password, display profile), then maps the
        // position back to its title using the numbering of changeTitleToolbarAndFragPosition. Any
        // other position, -1 included, keeps the login title. Position 5 uses the my-profile
        // label, which changeTitleToolbarAndFragPosition also accepts for page 5, so title and
        // position convert back and forth consistently.
        try{
            if(iAccount == null){
                if(iLogin != null){
                    iAccount = iLogin.getRefIAccountInstance();
                }
            }
            if(iAccount == null){
                if(iRegister != null){
                    iAccount = iRegister.getRefIAccountInstance();
                }
            }
            if(iAccount == null){
                if(iPasswordForgot != null){
                    iAccount = iPasswordForgot.getRefIAccountInstance();
                }
            }
            if(iAccount == null){
                if(iEditProfil != null){
                    iAccount = iEditProfil.getRefIAccountInstance();
                }
            }
            if(iAccount == null){
                if(iEditPassword != null){
                    iAccount = iEditPassword.getRefIAccountInstance();
                }
            }
            if(iAccount == null){
                if(iDisplayProfil != null){
                    iAccount = iDisplayProfil.getRefIAccountInstance();
                }
            }
            if(iAccount != null && context != null){
                String title = context.getString(R.string.lb_account_login);//Title for login
                switch (fragmentPosition){
                    case 0:
                        title = context.getString(R.string.lb_account_login);
                        break;
                    case 1:
                        title = context.getString(R.string.lb_account_registrer);
                        break;
                    case 2:
                        title = context.getString(R.string.lb_account_modify_my_password);
                        break;
                    case 3:
                        title = context.getString(R.string.lb_account_modify_my_profile);
                        break;
                    case 4:
                        title = context.getString(R.string.lb_account_password_forgot);
                        break;
                    case 5:
                        title = context.getString(R.string.lb_account_my_profile);
                        break;
                    default:
                        break;
                }
                iAccount.modifyTitleValue(title);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->changeToolbarTitleByFragPosition() : "+e.getMessage());
        }
    }

    @Override
    public void showOrHideNestedBottomSheet(boolean toShow) {
        try{
            if(iAccount!=null){
                iAccount.hideNestedBottomSheet();
                if(toShow) {
                    iAccount.showNestedBottomSheet();
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->showOrHideNestedBottomSheet() : "+e.getMessage());
        }
    }

    @Override
    public void onNestedScrollViewChange(Context context, BottomSheetBehavior bottomSheetBehavior,
                                         int newState) {
        try{
            if(iAccount!=null && bottomSheetBehavior!=null) {
                switch (newState){
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ArrayList<Reading> readings = getReadingsSelectedListFromJsonReading(context);
                        if(readings != null && readings.size() > 0) {
                            //**********************************************Show nested bottom sheet
                            iAccount.showNestedBottomSheet();
                            //*****************************************************************************
                        }else{
                            //----------------------------Hide nested bottom sheet
                            bottomSheetBehavior.setPeekHeight(0);
                            //*******************************************************
                        }
                        break;
                }
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter->onNestedScrollViewChange() : "+e.getMessage());
        }
    }

    /**
     * Permit to extract Reading object list on SharePreference data
     * @param context
     */
    @Override
    public ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context) {
        ArrayList<Reading> readings = null;
        try{
            String jsonData = CommonPresenter.getDataFromSharePreferences(context, "KEY_DISPLAY_PROFILE_READING_SELECTED");
            BiblesPresenter biblesPresenter = new BiblesPresenter();
            readings    = biblesPresenter.getReadingsListFromJSON(context, jsonData);
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->getReadingsSelectedListFromJsonReading() : "+e.getMessage());
        }
        return readings;
    }

    @Override
    public Drawable changeDrawableColor(Context context, int ressourceid, int color) {
        return CommonPresenter.changeDrawableColor(context, ressourceid, color);
    }

    /**
     *
     * @return Return request google sign in id
     */
    public int getGOOGLE_SIGN_IN_REQUEST(){return this.GOOGLE_SIGN_IN_REQUEST;}

    //**********************************************************Private method
    private void showVerseOnPictureActivity(Context context, ArrayList<Reading> readings) {
        // Needs the activity interface and a non-empty list; the readings get their book, chapter
        // and verse fields filled, then the list's string form is handed to
        // launchVerseOnPictureActivity under KEY_VERSE_ON_PICTURE_STRING_DATA.
        try{
            if(iAccount!=null && readings != null  && readings.size() > 0 && context != null) {
                readings    = getNewReadingData(readings);
                String key = "KEY_VERSE_ON_PICTURE_STRING_DATA";
                String stringData  = readings.toString();
                iAccount.launchVerseOnPictureActivity(key, stringData);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->showVerseOnPictureActivity() : "+e.getMessage());
        }
    }

    /**
     * Only the first reading is opened; its sub-category serves as book title and its number must
     * parse as an int, otherwise the catch logs the failure and no dialog opens. Example:
     * sub-category "Psalms", chapter 23, number "1" builds CommonPresenter's reference for that
     * book, chapter 23, verse 1.
     */
    private void showReadingInDialog(Context context, ArrayList<Reading> readings) {
        try{
            if(context != null && readings!= null && readings.size() > 0) {
                //*******Disable compare bible contain inside dialog
                CommonPresenter.saveDataInSharePreferences(context,
                        "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG", "NO");
                //**********************************************************************

                String bookTitle = readings.get(0).getSubCategory();
                int chapter   = readings.get(0).getSelectedChapter();
                int verse     = Integer.parseInt(readings.get(0).getNumero());
                String bookReference = CommonPresenter.getBookReferenceInTermsOf(bookTitle, chapter, verse);
                CommentsPresenter commentsPresenter = new CommentsPresenter();
                commentsPresenter.loadAndShowDialodReference(context, bookReference);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "AccountPresenter-->showReadingInDialog() : "+e.getMessage());
        }
    }

    /**
     * Permit to fill the book, chapter and verse data of each reading
     * @param readings
     * @return The list of updated readings.
     */
    private ArrayList<Reading> getNewReadingData(ArrayList<Reading> readings) {
        //subCategory is used as book title
        ArrayList<Reading> newReadings = new ArrayList<>();
        // Each Reading is updated in place, so the caller's list sees the same changes, and the
        // returned list holds the same objects in the same order. A non-numeric number throws
        // NumberFormatException, which is not caught here and is logged by the caller's catch.
        // Example: sub-category "Psalms", chapter 23, number "4" sets chapter 23, verse 4 and the
        // verse text from the label.
        for(int i = 0; i < readings.size(); i++){
            Reading reading = readings.get(i);
            reading.setBookTitle(reading.getSubCategory());
            reading.setBookTitleKey(getBookTitleKey(reading.getSubCategory()));
            reading.setParagraphTitle(""); //No paragraph title
            reading.setChapterNumber(reading.getSelectedChapter());
            reading.setVerseNumber(Integer.parseInt(reading.getNumero()));
            reading.setVerseDetail(reading.getLibelle());
            newReadings.add(reading);
        }
        return newReadings;
    }

    /**
     * The book key is looked up from the sub-category, which serves as book title throughout this
     * presenter.
     */
    private String getBookTitleKey(String subCategory) {
        return CommonPresenter.getBookTitleKeyInTermsOfBookTitle(subCategory);
    }

    private ArrayList<Reading> getReadingCommentItemsSelected(ArrayList<Reading> readingSelected) {
        ArrayList<Reading> readings = null;
        //*****************************Delete item on array without comments
        if(readingSelected != null && readingSelected.size() > 0) {
            Reading reading;
            // Walks backwards so removing index i never shifts an element not yet visited. The
            // input list itself is changed and returned; a null or empty list comes back
            // unchanged.
            for (int i = readingSelected.size() - 1; i >= 0; i--) {
                reading = readingSelected.get(i);
                if(reading.getNote() != null && !reading.getNote().trim().isEmpty()) {
                    continue;
                }
                readingSelected.remove(i);
            }
        }
        //****************************************************************************
        readings = readingSelected;
        return readings;
    }

    /**
     * Position-based clicks are ignored here; all click handling goes through the View overload.
     */
    @Override
    public void retrieveUserAction(int position) {}

}
