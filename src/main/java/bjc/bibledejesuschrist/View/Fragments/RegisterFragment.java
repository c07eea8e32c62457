/*
 * Shows the sign-up form of the account screens: email and password fields, a register button, a
 * terms-of-use link, a link to the login form, and Google and Facebook sign-in buttons. Once the
 * view exists, the fragment builds an AccountPresenter around itself and asks it to load the
 * screen. The presenter works through the AccountView.IRegister methods here to look up widgets,
 * wire clicks, read the two fields, toggle the progress bar and apply colours. Google sign-in
 * starts from launchGoogleConnection with a request code the presenter supplies, and the result
 * returns through onActivityResult, which hands it to the presenter's Google and Facebook
 * handlers. On attach, the fragment registers itself with the host AccountActivity.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterFragment extends Fragment implements AccountView.IRegister {

    private RelativeLayout form_register_container;
    private ProgressBar form_register_progressbar;
    private EditText form_register_email;
    private EditText form_register_password;
    private TextView form_register_you_have_account;
    private TextView form_register_verticalBar_1;
    private TextView form_register_verticalBar_2;

    private Button form_register_button;
    private TextView form_register_accepted_cgu;

    private LinearLayout form_group_login_account;
    private Button form_register_login_button;

    private TextView form_register_filltext;
    private TextView form_register_where;
    private Button facebook_button_login;
    private SignInButton googleButton;

    private AccountPresenter accountPresenter;
    private AccountView.IAccount iAccount;
    /**
     * Built in findWidgets from the presenter's sign-in options; launchGoogleConnection uses it,
     * so findWidgets must have run first.
     */
    private GoogleSignInClient googleSignInClient;


    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialisation des composants IHM
        this.accountPresenter = new AccountPresenter(this);
        // findWidgets reads the presenter for the Google options and the click listeners call it,
        // so the field must be set before this load call.
        this.accountPresenter.loadRegisterData(this.getActivity());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findWidgets() {
        // Looked up through the activity, so the inflated layout must already be in the activity
        // hierarchy and these ids must be unique there.
        this.form_register_container = (RelativeLayout) this.getActivity().findViewById(R.id.form_register_container);
        this.form_register_progressbar = (ProgressBar) this.getActivity().findViewById(R.id.form_register_progressbar);
        this.form_register_email = (EditText) this.getActivity().findViewById(R.id.form_register_email);
        this.form_register_password = (EditText) this.getActivity().findViewById(R.id.form_register_password);
        this.form_register_you_have_account = (TextView) this.getActivity().findViewById(R.id.form_register_you_have_account);
        this.form_register_button = (Button) this.getActivity().findViewById(R.id.form_register_button);

        this.form_group_login_account = (LinearLayout) this.getActivity().findViewById(R.id.form_group_login_account);
        this.form_register_accepted_cgu = (TextView) this.getActivity().findViewById(R.id.form_register_accepted_cgu);

        this.form_register_filltext = (TextView) this.getActivity().findViewById(R.id.form_register_filltext);
        this.form_register_verticalBar_1 = (TextView) this.getActivity().findViewById(R.id.form_register_verticalBar_1);
        this.form_register_where = (TextView) this.getActivity().findViewById(R.id.form_register_where);
        this.form_register_verticalBar_2 = (TextView) this.getActivity().findViewById(R.id.form_register_verticalBar_2);
        this.form_register_login_button = (Button) this.getActivity().findViewById(R.id.form_register_login_button);

        this.googleButton = (SignInButton) this.getActivity().findViewById(R.id.sign_in_button_register);
        // Options de connexion Google fournies par le presenter
        GoogleSignInOptions gso = this.accountPresenter.getGoogleSignInOptions(this.getActivity());
        // Build a GoogleSignInClient with the options specified by gso.
        this.googleSignInClient = GoogleSignIn.getClient(this.getActivity(), gso);

        this.facebook_button_login = (Button) this.getActivity().findViewById(R.id.facebook_button_login_register);
    }

    @Override
    public void widgetsEvents() {

        this.facebook_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The Google, register, terms and login clicks all pass the clicked view to the same
        // presenter method.
        this.googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });

        this.form_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });

        this.form_register_accepted_cgu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });

        this.form_register_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Initialise l''instance de l'interface définie dans l'activité
        // Avec l'aide de cette interface les classes enfants peuvent communiquer ensemble
        super.onAttach(context);
        // Both casts require the host to be an AccountActivity implementing AccountView.IAccount;
        // any other host makes onAttach throw ClassCastException.
        this.iAccount = (AccountView.IAccount) this.getActivity();
        // On vient assigner la référence de cette classe au niveau de la classe appelante
        ((AccountActivity) this.getActivity()).setRefIRegisterInstance(this);
    }

    @Override
    public void progressBarVisibility(int visibility) {
        this.form_register_progressbar.setVisibility(visibility);
    }

    @Override
    public void progressBarColor(int filter) {
        this.form_register_progressbar.getIndeterminateDrawable().setColorFilter(filter, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * These return the register form's own email and password fields, whatever the getter names
     * say.
     */
    @Override
    public EditText getForm_login_email() {
        return this.form_register_email;
    }

    @Override
    public EditText getForm_login_password() {
        return this.form_register_password;
    }

    @Override
    public void changeConfigColor(int colorBackground, int accentColor, int colorBtnTextLoginAndRegister, int textPrimaryColor) {
        // Change les couleurs des TextView, Button, fond d'écran
        ColorStateList color = ColorStateList.valueOf(accentColor);
        // Alpha is changed through hex text: 0xff336699 becomes the text #ff336699, then
        // #bf336699, which parses to about 75% opacity. The hint and footer colours use #80, about
        // 50% opacity.
        int textView_color = Color.parseColor(("#" + Integer.toHexString(textPrimaryColor)).replace("#ff", "#bf"));
        Color.parseColor(("#" + Integer.toHexString(colorBtnTextLoginAndRegister)).replace("#ff", "#bf"));
        int editText_hint = Color.parseColor(("#" + Integer.toHexString(accentColor)).replace("#ff", "#80"));
        // The footer colour comes from the app colour resource, not from the parameters; only its
        // transparency is changed here.
        int layout_footer_color = Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(this.getActivity(), R.color.colorFormLayoutFooter))).replace("#ff", "#80"));
        //Begin form container
        this.form_register_container.setBackgroundColor(colorBackground);
        this.form_register_email.setTextColor(textPrimaryColor);
        //EditText
        form_register_email.setHint(getResources().getString(R.string.lb_form_email));
        form_register_email.setHintTextColor(editText_hint);
        this.form_register_password.setTextColor(textPrimaryColor);
        form_register_password.setHint(getResources().getString(R.string.lb_form_password));
        form_register_password.setHintTextColor(editText_hint);
        // setBackgroundTintList exists only from API 21 (LOLLIPOP), so older devices keep each
        // field's existing tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.form_register_email.setBackgroundTintList(color);
            this.form_register_password.setBackgroundTintList(color);
        }
        //Button
        this.form_register_login_button.setTextColor(colorBtnTextLoginAndRegister);
        this.form_register_button.setBackgroundColor(colorBtnTextLoginAndRegister);

        //Begin form group login
        this.form_group_login_account.setBackgroundColor(layout_footer_color);
        this.form_register_you_have_account.setTextColor(textPrimaryColor);
        // Both separator bars and the "where" text take the accent colour, as does the fill text
        // below.
        this.form_register_verticalBar_1.setBackgroundColor(accentColor);
        this.form_register_verticalBar_2.setBackgroundColor(accentColor);
        this.form_register_where.setTextColor(accentColor);

        //Begin filltext
        this.form_register_filltext.setTextColor(accentColor);

        //To set hyperlinks
        String colorHex = ("#" + Integer.toHexString(colorBtnTextLoginAndRegister)).replace("#ff", "#");
        String value = getResources().getString(R.string.lb_text_cgu_to_change_color);
        // Hands the presenter the terms TextView, the resource text whose colour should change,
        // and that colour as #RRGGBB text.
        this.accountPresenter.changeTextColorInTextView(this.form_register_accepted_cgu, value, colorHex, true);
        // On change la couleur du texte qui n'est pas haperlinké
        this.form_register_accepted_cgu.setTextColor(textView_color);

    }

    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        return this.iAccount;
    }

    @Override
    public void launchGoogleConnection() {
        // On gère la connexion à google
        Intent signInIntent = this.googleSignInClient.getSignInIntent();
        // The presenter's request code tags this launch so the result can be matched when it comes
        // back through onActivityResult.
        startActivityForResult(signInIntent, this.accountPresenter.getGOOGLE_SIGN_IN_REQUEST());
    }

    @Override
    public void faceBookOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hérité d'une autre classe
        // L'instruction super est systématiquement appliquée après tout traitement
        // Permet de retourner le résultat d'authentification de google
        this.accountPresenter.retrieveGoogleSignInAction(this.getActivity(), requestCode, data);
        // On connecte la connexion sur facebook
        this.accountPresenter.retrieveFaceBookResultAction(this.getActivity(), requestCode, resultCode, data);
        // Calling super after both handlers means the presenter sees each result before the base
        // Fragment handling runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
