/*
 * Shows the login form, which has email and password fields, forgot-password and register links,
 * and Google and Facebook sign-in buttons. Its logic is handed to an AccountPresenter created with
 * this fragment as its view. On attach, the fragment registers itself with the hosting
 * AccountActivity and keeps that activity as its IAccount. Once the view exists, it builds the
 * presenter and asks it to load the login data. Widget lookup also builds a GoogleSignInClient
 * from options supplied by the presenter. launchGoogleConnection starts the sign-in activity with
 * that client, and its result comes back through onActivityResult to the presenter.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.AccountActivity;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

public class LoginFragment extends Fragment implements AccountView.ILogin{

    // View Objects
    private RelativeLayout form_login_container;
    private ProgressBar form_login_progressbar;
    private EditText form_login_email, form_login_password;
    private TextView form_login_password_forgot, form_login_no_account, form_login_filltext,
            form_login_verticalBar_1, form_login_verticalBar_2, form_login_where;
    private Button form_login_button;
    private Button form_login_register_button;
    private LinearLayout form_group_register;
    private Button facebook_button_login;
    private SignInButton googleButton;


    // Google SignIn Object
    private GoogleSignInClient googleSignInClient;


    // Interface objects
    private AccountView.IAccount iAccount;


    // Presenter
    private AccountPresenter accountPresenter;



    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false );
    }

    /**
     * findWidgets calls accountPresenter.getGoogleSignInOptions, so it can only work once this
     * assignment has run; the presenter gets getActivity() as context for loading.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Presenter
        accountPresenter = new AccountPresenter(this);

        // loadData
        accountPresenter.loadLoginData(getActivity());

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Attach Widget
     */
    @Override
    public void findWidgets() {
        // Widgets are searched in the activity's whole view hierarchy, so IDs must be unique there
        // and a missing ID leaves its field null. This method also builds googleSignInClient, so
        // launchGoogleConnection depends on it having run first.
        form_login_container = (RelativeLayout) getActivity().findViewById(R.id.form_login_container);
        form_login_progressbar = (ProgressBar) getActivity().findViewById(R.id.form_login_progressbar);
        form_login_email = (EditText) getActivity().findViewById(R.id.form_login_email);
        form_login_password = (EditText) getActivity().findViewById(R.id.form_login_password);
        form_login_password_forgot = (TextView) getActivity().findViewById(R.id.form_login_password_forgot);
        form_login_button = (Button) getActivity().findViewById(R.id.form_login_button);
        form_group_register = (LinearLayout) getActivity().findViewById(R.id.form_group_register);
        form_login_no_account = (TextView) getActivity().findViewById(R.id.form_login_no_account);
        form_login_filltext = (TextView) getActivity().findViewById(R.id.form_login_filltext);
        form_login_verticalBar_1 = (TextView) getActivity().findViewById(R.id.form_login_verticalBar_1);
        form_login_verticalBar_2 = (TextView) getActivity().findViewById(R.id.form_login_verticalBar_2);
        form_login_where = (TextView) getActivity().findViewById(R.id.form_login_where);
        form_login_register_button = (Button) getActivity().findViewById(R.id.form_login_register_button);


        // Google account connection
        googleButton = (SignInButton) getActivity().findViewById(R.id.sign_in_button);

        // Google SignIn options provided by the presenter
        GoogleSignInOptions gso = accountPresenter.getGoogleSignInOptions(getActivity());


        // Build a GoogleSignInClient
        googleSignInClient = GoogleSignIn.getClient( getActivity(), gso );


        // Facebook account connection
        facebook_button_login = (Button) getActivity().findViewById( R.id.facebook_button_login );


    }

    /**
     * Widgets Event
     */
    @Override
    public void widgetsEvents() {

        //facebook connection Event (no action)
        facebook_button_login.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } );


        // Google connection Event
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google button uses the same retrieveUserAction(View) entry as the form
                // buttons rather than calling launchGoogleConnection itself.
                accountPresenter.retrieveUserAction(v);
            }
        });


        // LoginAccount Event
        form_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login, forgot-password and register clicks each pass their own View, and that
                // view is the only thing telling the actions apart.
                accountPresenter.retrieveUserAction( view );
            }
        });

        // Password forgot Event
        form_login_password_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction( view );
            }
        });

        // Register account Event
        form_login_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction( view );
            }
        });
    }

    /**
     * Send EditText
     */
    @Override
    public EditText getForm_login_email() {
        // Returns the live EditText, so the caller reads the current text from it.
        return form_login_email;
    }

    /**
     * Send EditText
     */
    @Override
    public EditText getForm_login_password() {
        return form_login_password;
    }



    /**
     * Configuration of interface
     */
    @Override
    public void onAttach(Context context) {
        // After super.onAttach, getActivity() is non-null. The casts throw ClassCastException
        // unless the host is an AccountActivity implementing AccountView.IAccount, and the
        // fragment registers itself through setRefILoginInstance.
        super.onAttach( context );

        // Get instance from Activity
        FragmentActivity activityInstance = getActivity();

        // setInstance
        iAccount = (AccountView.IAccount) activityInstance;

        ((AccountActivity) activityInstance).setRefILoginInstance( this );
    }


    /**
     * Launch GoogleSignIn connection
     */
    @Override
    public void launchGoogleConnection() {

        // getSignInIntent builds the Google account-chooser intent from the options given to the
        // client. Starting it from the fragment, not the activity, routes the result to this
        // fragment's onActivityResult with the presenter's request code.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, accountPresenter.getGOOGLE_SIGN_IN_REQUEST());
    }

    /**
     * Return Information after the GoogleSignIn Action : choose an account and signIn
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result reaches both presenter handlers along with its request code, so picking out
        // their own codes is left to them; the Google handler is not given resultCode.
        accountPresenter.retrieveGoogleSignInAction(getActivity(), requestCode, data);

        accountPresenter.retrieveFaceBookResultAction(getActivity(), requestCode, resultCode, data);

        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Return Instance of Interface
     */
    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        // Returns the activity stored in onAttach; it is null before the first attach.
        return iAccount;
    }

    /**
     * Login facebook connection
     */
    @Override
    public void faceBookOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Send visibility for progressbar
     */
    @Override
    public void progressBarVisibility(int progressbarVisibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        form_login_progressbar.setVisibility( progressbarVisibility );
    }

    /**
     * Send color for progressbar
     */
    @Override
    public void progressBarColor(int color) {
        // MULTIPLY multiplies the indeterminate drawable's channels by the given colour, so white
        // parts take the colour exactly.
        form_login_progressbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Change color to widget view
     */
    @Override
    public void changeConfigColor(int backgroundColor, int widgetContainerColor, int buttonViewColor, int textColor) {

        // Tint Color
        ColorStateList defaultTintColor = ColorStateList.valueOf( widgetContainerColor );


        // Forgot Color
        String hexString = Integer.toHexString( buttonViewColor );
        // Same alpha swap as the hint colour, but with "#bf". An opaque 0xFF1E88E5 gives
        // "#bf1e88e5", alpha 191 of 255 (about 75%). Colours that are not opaque keep their alpha,
        // and alphas under 0x10 produce seven digits that Color.parseColor rejects.
        String hexColor = "#" + hexString;
        String hexFloat = hexColor.replace( "#ff", "#bf" );
        int forgotColor = Color.parseColor( hexFloat );


        // HintTextColor
        hexString = Integer.toHexString( widgetContainerColor );
        // in is the hint colour: widgetContainerColor at alpha 0x80, about 50%.
        hexColor = "#" + hexString;
        hexFloat = hexColor.replace( "#ff", "#80" );
        int in = Color.parseColor( hexFloat );


        // Footer Color
        int tintColor = ContextCompat.getColor( getActivity(), R.color.colorFormLayoutFooter);
        // The footer colour comes from the colorFormLayoutFooter resource at half alpha and
        // becomes the register group background.
        hexString = Integer.toHexString( tintColor );
        hexColor = "#" + hexString;
        hexFloat = hexColor.replace( "#ff", "#80" );
        int footerColor = Color.parseColor( hexFloat );




        // Widgets
        form_login_container.setBackgroundColor( backgroundColor );

        // Text uses textColor, while each hint is reset from its string resource and drawn in the
        // half-alpha colour.
        form_login_email.setTextColor( textColor );
        form_login_email.setHint( getResources().getString( R.string.lb_form_email ) );
        form_login_email.setHintTextColor( in );

        form_login_password.setTextColor(textColor);
        form_login_password.setHint( getResources().getString( R.string.lb_form_password ) );
        form_login_password.setHintTextColor( in );

        // View.setBackgroundTintList exists only from API 21 (Lollipop); older versions keep the
        // default underline tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // EditText widgets
            form_login_email.setBackgroundTintList( defaultTintColor );

            form_login_password.setBackgroundTintList( defaultTintColor );
        }

        // Forgot TextColor
        form_login_password_forgot.setTextColor( forgotColor );


        // Button Color
        form_login_button.setBackgroundColor( buttonViewColor );


        // Footer Color
        form_group_register.setBackgroundColor( footerColor );

        // Text Color
        form_login_no_account.setTextColor( textColor );

        // The two vertical-bar TextViews take widgetContainerColor as background, while the where
        // and fill texts below take it as text colour.
        form_login_verticalBar_1.setBackgroundColor( widgetContainerColor );

        form_login_verticalBar_2.setBackgroundColor( widgetContainerColor );


        // Text Color
        form_login_where.setTextColor( widgetContainerColor );

        form_login_filltext.setTextColor( widgetContainerColor );


        // Register Account color
        form_login_register_button.setTextColor( buttonViewColor );

    }
}
