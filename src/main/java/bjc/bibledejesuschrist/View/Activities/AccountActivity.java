/*
 * Hosts six account fragments, LoginFragment through DisplayProfilFragment, in a pager with
 * swiping turned off, so pages change only by index through modifyFragmentPosition. onCreate
 * inflates the layout and hands the launch Intent to AccountPresenter, which calls back into this
 * class through AccountView.IAccount. findWidgets must run before widgetsEvents and the other
 * callbacks, because they use the fields it fills. The activity also holds state shared through
 * setters and getters: each fragment's interface reference, Google sign-in options, and profile
 * readings and data. A collapsible bottom sheet holds two horizontal menus, and three dialog
 * sheets act on selected readings.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.BottomSheets.CompareBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.NotesBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.ThemeBottomSheet;
import bjc.bibledejesuschrist.View.Fragments.DisplayProfilFragment;
import bjc.bibledejesuschrist.View.Fragments.EditPasswordFragment;
import bjc.bibledejesuschrist.View.Fragments.EditProfilFragment;
import bjc.bibledejesuschrist.View.Fragments.LoginFragment;
import bjc.bibledejesuschrist.View.Fragments.PasswordForgotFragment;
import bjc.bibledejesuschrist.View.Fragments.RegisterFragment;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.PagerAdapters.AccountPagerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedProfileMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedProfileMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.ViewPagers.AccountViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;

public class AccountActivity extends AppCompatActivity implements AccountView.IAccount {

    /**
     * Toolbar widgets filled by findWidgets; changeConfigColor recolours them, and
     * menuMoreVisibility shows or hides toolbar_right.
     */
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_backpress;
    private ImageView toolbar_right;

    /**
     * Fragment interfaces, each stored when the matching setRef…Instance method is called; they
     * stay null until then.
     */
    private AccountView.ILogin iLogin;
    private AccountView.IRegister iRegister;
    private AccountView.IPasswordForgot iPasswordForgot;
    private AccountView.IEditProfil iEditProfil;
    private AccountView.IEditPassword iEditPassword;
    private AccountView.IDisplayProfil iDisplayProfil;

    /**
     * Pager pages in the order added in findWidgets; that order fixes the indexes used by
     * modifyFragmentPosition and by onPageSelected.
     */
    private ArrayList<Fragment> fragmentsAccount;
    private AccountPagerAdapter accountPagerAdapter;
    private AccountViewPager accountViewPager;

    /**
     * Profile state held for other classes: it is read and written only through the paired setters
     * and getters below, never by this class itself.
     */
    private ArrayList<Reading> userProfileReading;
    private ArrayList<String> userProfileData;
    private AccountView.IDisplayProfilRecycler iDisplayProfilRecycler;

    /**
     * Launch Intent, passed to the presenter in onCreate; launchVerseOnPictureActivity builds its
     * own local Intent instead.
     */
    private Intent intent;

    private AccountPresenter accountPresenter;
    /**
     * Sign-in options stored by setGoogleSignInOptions; getGoogleSignInOptions returns null until
     * then.
     */
    private GoogleSignInOptions gso;

    // BottomSheets
    private View viewBottomSheet;
    /**
     * Bottom-sheet parts bound in findWidgets; changeNestedBackgroundColor gives the two recyclers
     * and the content layout one shared background.
     */
    private RecyclerView profil_user_nested_menu_recycler;
    private RecyclerView profil_user_nested_color_recycler;
    private LinearLayout nestedContentLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Most recent dialog sheet shown; hideBottomSheet dismisses only this one. The
     * deviceOrientation field stays null until onConfigurationChanged first runs, so sheets opened
     * before that receive null.
     */
    private BottomSheetDialogFragment bottomSheet;

    // GESTIONS ROTATION ECRAN
    private Configuration deviceOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter starts, because findWidgets looks up every
        // view in it.
        setContentView(R.layout.activity_account);

        // Gestion Intent
        intent = this.getIntent();

        // PRESENTER
        accountPresenter = new AccountPresenter(this);
        accountPresenter.loadAccountData(this, intent);
    }

    @Override
    public void findWidgets() {
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installs the toolbar as this activity's action bar.
        setSupportActionBar(toolbar);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_left);
        toolbar_right = (ImageView) findViewById(R.id.toolbar_right);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // On préremplie la liste de Fragment
        fragmentsAccount = new ArrayList<Fragment>();
        // Resulting positions: 0 LoginFragment, 1 RegisterFragment, 2 EditPasswordFragment, 3
        // EditProfilFragment, 4 PasswordForgotFragment, 5 DisplayProfilFragment. For example,
        // modifyFragmentPosition(5) shows DisplayProfilFragment.
        fragmentsAccount.add(Fragment.instantiate(this, LoginFragment.class.getName()));
        fragmentsAccount.add(Fragment.instantiate(this, RegisterFragment.class.getName()));
        fragmentsAccount.add(Fragment.instantiate(this, EditPasswordFragment.class.getName()));
        fragmentsAccount.add(Fragment.instantiate(this, EditProfilFragment.class.getName()));
        fragmentsAccount.add(Fragment.instantiate(this, PasswordForgotFragment.class.getName()));
        fragmentsAccount.add(Fragment.instantiate(this, DisplayProfilFragment.class.getName()));

        // On prépare le viewPager
        accountPagerAdapter = new AccountPagerAdapter(super.getSupportFragmentManager(), fragmentsAccount);
        // The adapter serves the list above by index through the activity's support fragment
        // manager.
        accountViewPager = (AccountViewPager) findViewById(R.id.containerAccount);
        accountViewPager.setAdapter(accountPagerAdapter);
        // On désactive le swipe
        accountViewPager.setPagingEnabled(false);

        // NESTED SCROLL VIEW
        profil_user_nested_menu_recycler = (RecyclerView) findViewById(R.id.profil_user_nested_menu_recycler);
        profil_user_nested_color_recycler = (RecyclerView) findViewById(R.id.profil_user_nested_color_recycler);
        nestedContentLayout = (LinearLayout) findViewById(R.id.profil_user_nestedContentLayout);
        viewBottomSheet = (View) findViewById(R.id.profil_user_bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // are CoordinatorLayout params carrying a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
        // The sheet starts collapsed, so it opens only through showNestedBottomSheet or a drag.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void widgetsEvents() {
        // Both toolbar icons pass the clicked view itself to the presenter, so it arrives with its
        // own id.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPresenter.retrieveUserAction(v);
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPresenter.retrieveUserAction(v);
            }
        });

        accountViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Runs whenever the shown page changes, including after setCurrentItem, and passes
                // the new index to the presenter. For example, modifyFragmentPosition(1) delivers
                // 1 here. It is not called when the target page is already shown.
                accountPresenter.changeToolbarTitleByFragPosition(AccountActivity.this, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Every state change is reported to the presenter together with the behavior
                // itself, including changes from showNestedBottomSheet and hideNestedBottomSheet.
                accountPresenter.onNestedScrollViewChange(AccountActivity.this, bottomSheetBehavior, newState);
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

    }

    @Override
    public void menuMoreVisibility(int iVisibility) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        toolbar_right.setVisibility(iVisibility);
    }

    @Override
    public void closeActivity() {
        this.finish();
    }

    @Override
    public void modifyTitleValue(String newTitle) {
        toolbar_title.setText(newTitle);
    }

    @Override
    public String getToolbarTitleValue() {
        // Returns the title exactly as currently displayed, which modifyTitleValue may have
        // changed.
        return toolbar_title.getText().toString();
    }

    @Override
    public void modifyFragmentPosition(int id_fragment) {
        // With swiping off, this call is the way pages change; the index refers to the list built
        // in findWidgets.
        accountViewPager.setCurrentItem(id_fragment);
    }

    @Override
    public int getViewPagerCurrentItem() {
        return accountViewPager.getCurrentItem();
    }

    @Override
    public void setRefIRegisterInstance(AccountView.IRegister iRegister) {
        this.iRegister = iRegister;
    }

    @Override
    public void setRefILoginInstance(AccountView.ILogin iLogin) {
        this.iLogin = iLogin;
    }

    @Override
    public void setRefIEditPasswordInstance(AccountView.IEditPassword iEditPassword) {
        this.iEditPassword = iEditPassword;
    }

    @Override
    public void setRefIEditProfilInstance(AccountView.IEditProfil iEditProfil) {
        this.iEditProfil = iEditProfil;
    }

    @Override
    public void setRefIPasswordForgotInstance(AccountView.IPasswordForgot iPasswordForgot) {
        this.iPasswordForgot = iPasswordForgot;
    }

    @Override
    public void setRefIDisplayProfilInstance(AccountView.IDisplayProfil iDisplayProfil) {
        this.iDisplayProfil = iDisplayProfil;
    }

    @Override
    public void changeConfigColor(int colorIcon, int colorBckg, int colorStatus, int colorTitle) {
        // Change la couleur de fond
        appbar.setBackgroundColor(colorBckg);
        toolbar.setBackgroundColor(colorBckg);
        if (Build.VERSION.SDK_INT >= 21) {
            // The navigation bar takes the background colour unless it is pure white, in which
            // case it takes the status colour. For example, colorBckg = Color.WHITE with a dark
            // colorStatus gives a dark navigation bar. These window setters exist only from API
            // 21, hence the version check.
            getWindow().setNavigationBarColor((colorBckg == Color.WHITE) ? colorStatus : colorBckg);
            getWindow().setStatusBarColor(colorStatus);
        }

        // Change la couleur du titre
        toolbar_title.setTextColor(colorTitle);

        // BACKPRESS ICONE
        Drawable backPressDrawable = accountPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, colorIcon);
        // Both toolbar icons are tinted with the same colorIcon through the presenter before being
        // set.
        toolbar_backpress.setImageDrawable(backPressDrawable);
        // MENU MORE ICONE
        Drawable menuMoreDrawable = accountPresenter.changeDrawableColor(this, R.drawable.ic_menu_more_32dp, colorIcon);
        toolbar_right.setImageDrawable(menuMoreDrawable);
    }

    @Override
    public GoogleSignInOptions getGoogleSignInOptions() {
        return gso;
    }

    @Override
    public void setGoogleSignInOptions(GoogleSignInOptions gso) {
        this.gso = gso;
    }

    @Override
    public void setIDisplayProfilRecyclerInstance(AccountView.IDisplayProfilRecycler iDisplayProfilRecycler) {
        this.iDisplayProfilRecycler = iDisplayProfilRecycler;
    }

    @Override
    public AccountView.IDisplayProfilRecycler getIDisplayProfilRecyclerInstance() {
        return iDisplayProfilRecycler;
    }

    @Override
    public void setUserProfileReading(ArrayList<Reading> userProfileReading) {
        this.userProfileReading = userProfileReading;
    }

    @Override
    public ArrayList<Reading> getUserProfileReading() {
        return userProfileReading;
    }

    @Override
    public void setUserProfileData(ArrayList<String> userProfileData) {
        this.userProfileData = userProfileData;
    }

    @Override
    public ArrayList<String> getUserProfileData() {
        return userProfileData;
    }

    @Override
    public void showNestedBottomSheet() {
        // Expanding also fires the state callback registered in widgetsEvents, which reports to
        // the presenter.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideNestedBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public int getBottomSheetBehaviorState() {
        // Returns a BottomSheetBehavior STATE_ constant, for example STATE_EXPANDED after
        // showNestedBottomSheet.
        return bottomSheetBehavior.getState();
    }

    @Override
    public void changeNestedBackgroundColor(int colorBckg) {
        profil_user_nested_menu_recycler.setBackgroundColor(colorBckg);
        profil_user_nested_color_recycler.setBackgroundColor(colorBckg);
        nestedContentLayout.setBackgroundColor(colorBckg);
    }

    @Override
    public void loadAllNestedMenu(ArrayList<Reading> readingsSelected) {
        // LANCEMENT RECYCLER
        NestedProfileMenuRecyclerAdapter nestedProfileMenuRecyclerAdapter = new NestedProfileMenuRecyclerAdapter(this, readingsSelected, this);
        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions,
        // which saves a full relayout.
        profil_user_nested_menu_recycler.setHasFixedSize(true);

        // Horizontal and not reversed, so items run left to right in one row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        profil_user_nested_menu_recycler.setLayoutManager(layoutManager);
        profil_user_nested_menu_recycler.setAdapter(nestedProfileMenuRecyclerAdapter);
    }

    @Override
    public void loadAllNestedColorMenu(ArrayList<Reading> readingsSelected) {
        // LANCEMENT RECYCLER
        NestedProfileMenuColorRecyclerAdapter nestedProfileMenuColorRecyclerAdapter = new NestedProfileMenuColorRecyclerAdapter(this, readingsSelected, this);
        // Built the same way as the menu recycler above, with the colour adapter over the same
        // readings.
        profil_user_nested_color_recycler.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        profil_user_nested_color_recycler.setLayoutManager(layoutManager);
        profil_user_nested_color_recycler.setAdapter(nestedProfileMenuColorRecyclerAdapter);
    }

    @Override
    public void launchVerseOnPictureActivity(String key, String data) {
        // This local Intent shadows the field and carries a single extra under the caller's key.
        Intent intent = new Intent(this, VerseOnPictureActivity.class);
        intent.putExtra(key, data);
        startActivity(intent);
        // Replaces the default transition with a fade in both directions.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void showNotesBottomSheet(ArrayList<Reading> readingsSelected) {
        // Each sheet receives this activity, the selected readings and the last known
        // configuration before show; the two sibling methods below repeat these steps for their
        // own sheet types.
        bottomSheet = new NotesBottomSheet();
        ((NotesBottomSheet) bottomSheet).setRefIAccountrInstance(this);
        ((NotesBottomSheet) bottomSheet).setReadingsSelectedInstance(readingsSelected);
        ((NotesBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showThemeBottomSheet(ArrayList<Reading> readingsSelected) {
        bottomSheet = new ThemeBottomSheet();
        ((ThemeBottomSheet) bottomSheet).setRefIAccountrInstance(this);
        ((ThemeBottomSheet) bottomSheet).setReadingsSelectedInstance(readingsSelected);
        ((ThemeBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showCompareBottomSheet(ArrayList<Reading> readingsSelected) {
        bottomSheet = new CompareBottomSheet();
        ((CompareBottomSheet) bottomSheet).setRefIAccountrInstance(this);
        ((CompareBottomSheet) bottomSheet).setReadingsSelectedInstance(readingsSelected);
        ((CompareBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void hideBottomSheet() {
        // Requires one of the show…BottomSheet methods to have run first, since bottomSheet is
        // null until then.
        this.bottomSheet.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new configuration; only sheets opened after this point receive it.
        deviceOrientation = newConfig;
    }
}
