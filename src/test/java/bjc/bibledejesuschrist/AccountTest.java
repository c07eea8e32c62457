/*
 * Robolectric tests that drive the account screens from a Home activity opened with the tour
 * already marked as seen. Each test opens AccountActivity the way Home does, then clicks views,
 * fills fields and reads field errors, snackbars, toasts, shared preferences and database rows.
 * Google sign-in is exercised by answering the Intent that the sign-in button starts, either with
 * a result carrying account extras or with an empty one. The helpers pump the main looper after
 * each click, so posted work has run before anything is asserted.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Model.UserConnected;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.AccountActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.ViewPagers.AccountViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens and forms, Google sign-in through the stand-in, display profile and sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Email of the Google test account; after sign-in it becomes the owner key for highlights,
     * notes, themes and history rows.
     */
    private static final String USER = "marie.durand@mail.example";

    private HomeActivity home;
    /**
     * The default email the app keeps for a signed-out user, read from resources; rows created
     * before sign-in are keyed by it.
     */
    private String visitor;

    @Before
    public void openHome() {
        // Each test starts from a fresh Home, so no screen state is shared between tests.
        home = AppRun.launchPastTour();
        visitor = home.getString(R.string.lb_default_mail_address);
    }

    @After
    public void forgetGoogleAccount() {
        // Runs after every test so that the Google account signed in by one test is not still
        // returned by GoogleSignIn in the next.
        GoogleSignIn.getClient(home, null).signOut();
    }

    private String pref(String key) {
        // Goes through the app's own preferences helper, so the tests read the same store the app
        // writes.
        return CommonPresenter.getDataFromSharePreferences(home, key);
    }

    /** AccountActivity started as HomeActivity.launchAccountActivity starts it. */
    private AccountActivity account(int title) {
        // Empties the started-activity queue so that the next Intent AppRun.next takes is the one
        // launchAccountActivity starts.
        while (shadowOf(home).getNextStartedActivity() != null) { } // Home's own permission requests
        // The extra key and the title string choose which page AccountActivity opens on, which
        // assertPage then checks.
        home.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", home.getString(title));
        return AppRun.next(home);
    }

    private void assertPage(AccountActivity account, int title, int page) {
        // A page is identified by both the toolbar title and the pager index; for example, login
        // is index 0 and forgot-password is index 4.
        assertEquals(home.getString(title), ((TextView) account.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(page, ((AccountViewPager) account.findViewById(R.id.containerAccount)).getCurrentItem());
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Half a second of main-looper time lets work posted by the click, such as a page change
        // or a snackbar, run before the assertions.
        AppRun.idle(500);
    }

    private void field(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null means the field shows no error, so callers can compare the result with an expected
        // message directly.
        return error == null ? null : error.toString();
    }

    private String snackbarText(Activity activity) {
        // The snackbar's text view is searched for under the window's decor view; the result is
        // null when no snackbar is showing.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the Google button and answers the sign-in Intent it starts, as the sign-in service would. */
    private void signInWithGoogle(AccountActivity account, int button, Intent answer) {
        click(account, button);
        // The button must start an activity for result; if it started none, this is null and the
        // next line throws.
        ShadowActivity.IntentForResult signIn = shadowOf(account).getNextStartedActivityForResult();
        // The support FragmentActivity packs the fragment's index into the high 16 bits of the
        // request code, so masking keeps only the fragment's own code of 122.
        assertEquals(122, signIn.requestCode & 0xffff); // started from the fragment
        assertEquals("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN", signIn.intent.getAction());
        // Delivers RESULT_OK with the given extras as the reply to the sign-in Intent; an empty
        // Intent is an answer that holds no account.
        shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        AppRun.idle(500);
    }

    private Intent googleAccount() {
        // The sign-in result's extras; the tests later find the email, the given and family names,
        // and the display name in preferences and on the profile screens.
        return new Intent().putExtra("id", "108234").putExtra("email", USER).putExtra("displayName", "Marie Durand")
                .putExtra("givenName", "Marie").putExtra("familyName", "Durand");
    }

    @Test
    public void accountScreenShowsEachPageByItsTitleWhileTheSettingsRowsStayHidden() {
        // Opens the Settings tab and lets a second pass so that its list is laid out before any
        // rows are read.
        home.findViewById(R.id.action_home_my_settings).performClick();
        AppRun.idle(1000);
        RecyclerView settings = home.findViewById(R.id.settingsRecyclerView);
        // Child 0 is not checked; for each of the five account rows, both the header and the
        // clickable layout must be GONE.
        for (int i = 1; i <= 5; i++) { // the "Compte" header, then register, login, profile, sign out
            View row = settings.getChildAt(i);
            assertEquals(View.GONE, row.findViewById(R.id.settings_header_title).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.settings_layout).getVisibility());
        }

        AccountActivity login = account(R.string.lb_account_login);
        assertPage(login, R.string.lb_account_login, 0);
        assertTrue(login.findViewById(R.id.form_login_button).isShown());
        // The forgot-password link moves the same activity to page 4 and retitles it; the form's
        // login button returns to page 0 without starting a new activity.
        click(login, R.id.form_login_password_forgot);
        assertPage(login, R.string.lb_account_password_forgot, 4);
        click(login, R.id.form_passwordForgot_login_button);
        assertPage(login, R.string.lb_account_login, 0);

        assertPage(account(R.string.lb_account_registrer), R.string.lb_account_registrer, 1);
        assertPage(account(R.string.lb_account_modify_my_password), R.string.lb_account_modify_my_password, 2);
        assertPage(account(R.string.lb_account_modify_my_profile), R.string.lb_account_modify_my_profile, 3);
        assertPage(account(R.string.lb_account_password_forgot), R.string.lb_account_password_forgot, 4);
        AccountActivity profile = account(R.string.lb_account_display_my_profile);
        assertPage(profile, R.string.lb_account_my_profile, 5); // the title the profile list sets
        assertTrue(profile.findViewById(R.id.profil_user_recycler).isShown());
        // The toolbar's left button finishes the activity rather than turning back a page.
        click(profile, R.id.toolbar_left);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void formsCheckTheirFieldsAndShowTheCodesMessages() {
        // The expected messages are read from resources, so the checks follow the app's current
        // wording.
        String required = home.getString(R.string.lb_field_required);
        String invalid = home.getString(R.string.lb_email_invalidate);

        AccountActivity login = account(R.string.lb_account_login);
        // Submitting an empty login form flags the email field with the required-field message.
        click(login, R.id.form_login_button);
        assertEquals(required, error(login, R.id.form_login_email));
        field(login, R.id.form_login_email, "marie.durand");
        field(login, R.id.form_login_password, "secret");
        // With both fields filled, an email that has no @ or domain gets the invalid-email message
        // instead.
        click(login, R.id.form_login_button);
        assertEquals(invalid, error(login, R.id.form_login_email));

        // Registration reached from the login page: a valid email alone is not enough, and the
        // empty password field is flagged.
        click(login, R.id.form_login_register_button);
        assertPage(login, R.string.lb_account_registrer, 1);
        field(login, R.id.form_register_email, USER);
        click(login, R.id.form_register_button);
        assertEquals(required, error(login, R.id.form_register_password));

        AccountActivity forgot = account(R.string.lb_account_password_forgot);
        // An address that ends at the @ sign is rejected by the forgot-password form.
        field(forgot, R.id.form_passwordForgot_email, "marie@");
        click(forgot, R.id.form_passwordForgot_button);
        assertEquals(invalid, error(forgot, R.id.form_passwordForgot_email));

        AccountActivity profile = account(R.string.lb_account_modify_my_profile);
        // On an empty profile form the last-name field carries the required-field error.
        click(profile, R.id.edit_profile_user_button_save);
        assertEquals(required, error(profile, R.id.edit_profile_user_lastname));
        field(profile, R.id.edit_profile_user_lastname, "Durand");
        field(profile, R.id.edit_profile_user_firstname, "Marie");
        field(profile, R.id.edit_profile_user_SecondEmail, "marie-at-mail");
        // Once the names are filled, a secondary email that lacks an @ fails the email check.
        click(profile, R.id.edit_profile_user_button_save);
        assertEquals(invalid, error(profile, R.id.edit_profile_user_SecondEmail));

        // A user of the app's own accounts (not Google): the old password must match.
        CommonPresenter.saveDataInSharePreferences(home, "KEY_USER_CONNECTED_DATA",
                new UserConnected(1, "", "", "Durand", "Marie", USER, "", "secret", "", "").toString());
        // The connected user is saved before the page opens, so the form compares the old password
        // against the stored value "secret".
        AccountActivity password = account(R.string.lb_account_modify_my_password);
        field(password, R.id.edit_profile_pwd_old, "wrong");
        field(password, R.id.edit_profile_pwd_new, "nouveau");
        field(password, R.id.edit_profile_pwd_newConfirm, "nouvel");
        // A wrong old password is reported both on the field and in a snackbar.
        click(password, R.id.edit_profile_pwd_button_save);
        assertEquals(home.getString(R.string.lb_old_password_invalidate), error(password, R.id.edit_profile_pwd_old));
        assertEquals(home.getString(R.string.lb_old_password_invalidate), snackbarText(password));
        field(password, R.id.edit_profile_pwd_old, "secret");
        // With the old password right, the new and confirmation values still differ, so the
        // confirmation field is flagged.
        click(password, R.id.edit_profile_pwd_button_save);
        assertEquals(home.getString(R.string.lb_new_password_invalidate), error(password, R.id.edit_profile_pwd_newConfirm));
    }

    @Test
    public void googleSignInStoresTheUserMovesTheVisitorsDataAndClosesTheAccountScreen() {
        String book = pref("KEY_LAST_READING_BOOK");
        // Seeds one highlight, one note and one theme owned by the visitor, so the test can check
        // that sign-in moves each of them to the account.
        new CRUDHighlight(home).add(book, 1, 1, -256, visitor);
        new CRUDNote(home).add("Ma note", "Le commencement", visitor);
        new CRUDTheme(home).add("Création", visitor);

        AccountActivity login = account(R.string.lb_account_login);
        signInWithGoogle(login, R.id.sign_in_button, googleAccount());

        // A successful sign-in finishes the account screen.
        assertTrue(login.isFinishing());
        // The stored email, the connection status, the saved Google account JSON and the
        // connected-user record all reflect the account, and connected_from is set to google.
        assertEquals(USER, pref("KEY_USER_CONNECTED_EMAIL"));
        assertEquals("GOOGLE_CONNECTED", pref("KEY_GOOGLE_CONNECTION_STATUS"));
        assertEquals(USER, CommonPresenter.getGoogleAccountDataFromJSON(home).getEmail());
        UserConnected user = CommonPresenter.getUserConnectedDataFromJSON(home);
        assertEquals("Marie", user.getFirst_name());
        assertEquals("google", user.getConnected_from());
        // Ownership moves rather than being copied: the visitor is left with no highlights, and
        // the account has exactly one row of each kind.
        assertEquals(0, new CRUDHighlight(home).list(visitor).size());
        assertEquals(1, new CRUDHighlight(home).list(USER).size());
        assertEquals(1, new CRUDNote(home).list(USER).size());
        assertEquals(1, new CRUDTheme(home).list(USER).size());
        // The history holds the chapter Home has read; it moves too.
        assertFalse(new CRUDHistorical(home).list().isEmpty());
        // Every history row, not just one of them, must now carry the account's email.
        for (Historical historical : new CRUDHistorical(home).list()) assertEquals(USER, historical.getUserEmail());

        // The account has no photo; the profile form is still filled.
        AccountActivity profile = account(R.string.lb_account_modify_my_profile);
        // The family name from the sign-in extras pre-fills the edit-profile form.
        assertEquals("Durand", ((EditText) profile.findViewById(R.id.edit_profile_user_lastname)).getText().toString());
    }

    @Test
    public void googleSignInAnsweredWithoutAnAccountShowsTheFailureMessage() {
        AccountActivity register = account(R.string.lb_account_registrer);
        // An empty Intent answers RESULT_OK without any account data.
        signInWithGoogle(register, R.id.sign_in_button_register, new Intent());

        // The failure keeps the register screen open, shows both the snackbar and the toast, hides
        // the progress bar and leaves the visitor email stored.
        assertFalse(register.isFinishing());
        assertEquals(home.getString(R.string.lb_google_connection_failed), snackbarText(register));
        assertEquals("The sign-in answer holds no account", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, register.findViewById(R.id.form_register_progressbar).getVisibility());
        assertEquals(visitor, pref("KEY_USER_CONNECTED_EMAIL"));
    }

    @Test
    public void displayProfileShowsTheUserAndTheirHighlightsThenSignOutResetsTheVisitor() {
        // Signs in first, then adds a highlight owned by the account on verse 1 of chapter 1 of
        // the last-read book.
        signInWithGoogle(account(R.string.lb_account_login), R.id.sign_in_button, googleAccount());
        new CRUDHighlight(home).add(pref("KEY_LAST_READING_BOOK"), 1, 1, -256, USER);

        AccountActivity profile = account(R.string.lb_account_display_my_profile);
        RecyclerView rows = profile.findViewById(R.id.profil_user_recycler);
        // Row 1 of the profile list joins the given and family names with a space.
        assertEquals("Marie Durand", ((TextView) rows.getChildAt(1).findViewById(R.id.profile_user_full_name)).getText().toString());
        // The account has no photo: the photo slot holds a drawable's id.
        assertEquals("drawable", home.getResources().getResourceTypeName(Integer.parseInt(profile.getUserProfileData().get(0))));
        // Row 4 lists the highlight: its verse number, then the verse text taken from the Bible
        // data.
        assertEquals("1", ((TextView) rows.getChildAt(4).findViewById(R.id.item_profile_underline_verse)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(4).findViewById(R.id.item_profile_underline_text)).getText().toString().startsWith("Au commencement"));

        // The sign-out row of the Settings tab is built GONE (kept hidden); its handler signs out.
        home.findViewById(R.id.action_home_my_settings).performClick();
        AppRun.idle(1000);
        // Child 5 of the settings list is the sign-out row, and its middle title confirms this.
        View row = ((RecyclerView) home.findViewById(R.id.settingsRecyclerView)).getChildAt(5);
        assertEquals(home.getString(R.string.lb_account_sign_out), ((TextView) row.findViewById(R.id.settings_middle_title)).getText().toString());
        View signOut = row.findViewById(R.id.settings_layout);
        assertEquals(View.GONE, signOut.getVisibility());
        // performClick runs the click listener even on a GONE view, which is how this handler is
        // reached.
        signOut.performClick();
        AppRun.idle(500);
        // Sign-out restores the visitor email, clears the Google status, resets the stored sign-in
        // data to an empty JSON array and leaves no last signed-in Google account.
        assertEquals(visitor, pref("KEY_USER_CONNECTED_EMAIL"));
        assertEquals("", pref("KEY_GOOGLE_CONNECTION_STATUS"));
        assertEquals("[]", pref("KEY_GOOGLE_SIGN_IN_DATA"));
        assertNull(GoogleSignIn.getLastSignedInAccount(home));
    }
}
