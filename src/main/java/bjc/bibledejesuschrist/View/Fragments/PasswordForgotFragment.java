/*
 * Shows the password-recovery form of the account screens: an email field, a send button and a
 * link back to the login form. Once the view exists, the fragment builds an AccountPresenter
 * around itself and asks it to load the screen. The presenter then works through the
 * AccountView.IPasswordForgot methods implemented here to look up widgets, wire clicks, read the
 * email field and apply colours. On attach, the fragment takes the host activity as its
 * AccountView.IAccount and registers itself with that AccountActivity, so the host, the presenter
 * and the fragment can each reach the others.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PasswordForgotFragment extends Fragment implements AccountView.IPasswordForgot {

    private RelativeLayout form_passwordForgot_container;
    private ProgressBar form_passwordForgot_progressbar;
    private EditText form_passwordForgot_email;
    private Button form_passwordForgot_button;

    private TextView form_passwordForgot_you_remember;
    private LinearLayout form_group_passwordForgot_login;
    private Button form_passwordForgot_login_button;

    private TextView form_passwordForgot_filltext;

    private AccountPresenter accountPresenter;
    /**
     * Host activity seen through its account interface; it is set in onAttach and returned by
     * getRefIAccountInstance.
     */
    private AccountView.IAccount iAccount;


    public PasswordForgotFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_password_forgot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialisation des composants IHM
        this.accountPresenter = new AccountPresenter(this);
        // Runs only after the presenter field is assigned on the line above, because the click
        // listeners installed by widgetsEvents call that field.
        this.accountPresenter.loadPasswordForgotData(this.getActivity());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findWidgets() {
        // Widgets are looked up through the activity, not this fragment's own view, so the search
        // covers the whole activity hierarchy. The inflated layout must already be in it, and
        // these ids must not appear earlier in it, or a null or another view comes back.
        this.form_passwordForgot_container = (RelativeLayout) this.getActivity().findViewById(R.id.form_passwordForgot_container);
        this.form_passwordForgot_filltext = (TextView) this.getActivity().findViewById(R.id.form_passwordForgot_filltext);
        this.form_passwordForgot_email = (EditText) this.getActivity().findViewById(R.id.form_passwordForgot_email);
        this.form_passwordForgot_button = (Button) this.getActivity().findViewById(R.id.form_passwordForgot_button);

        this.form_group_passwordForgot_login = (LinearLayout) this.getActivity().findViewById(R.id.form_group_passwordForgot_login);
        this.form_passwordForgot_you_remember = (TextView) this.getActivity().findViewById(R.id.form_passwordForgot_you_remember);
        this.form_passwordForgot_login_button = (Button) this.getActivity().findViewById(R.id.form_passwordForgot_login_button);
        this.form_passwordForgot_progressbar = (ProgressBar) this.getActivity().findViewById(R.id.form_passwordForgot_progressbar);
    }

    @Override
    public void widgetsEvents() {
        // Both buttons pass the clicked view to the same presenter method, so one entry point
        // serves both.
        this.form_passwordForgot_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });

        this.form_passwordForgot_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });
    }

    @Override
    public EditText getForm_passwordForgot_email() {
        return this.form_passwordForgot_email;
    }

    @Override
    public void onAttach(Context context) {
        // Initialise l'instance de l'interface définie dans l'activité
        // Avec l'aide de cette interface les classes enfants peuvent communiquer ensemble
        super.onAttach(context);
        // Both casts require the host to be an AccountActivity that also implements
        // AccountView.IAccount; any other host makes onAttach throw ClassCastException.
        this.iAccount = (AccountView.IAccount) this.getActivity();
        // On vient assigner la référence de cette classe au niveau de la classe appelante
        ((AccountActivity) this.getActivity()).setRefIPasswordForgotInstance(this);
    }

    @Override
    public void progressBarColor(int filter) {
        // MULTIPLY tints the spinner's indeterminate drawable by the given colour instead of
        // painting over it.
        this.form_passwordForgot_progressbar.getIndeterminateDrawable().setColorFilter(filter, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void changeConfigColor(int colorBackground, int accentColor, int colorBtnTextLoginAndRegister, int textPrimaryColor) {
        // Change les couleurs des TextView, Button, fond d'écran
        ColorStateList color = ColorStateList.valueOf(accentColor);
        // Colours go through hex text to change their alpha. Integer.toHexString(0xff336699) gives
        // ff336699, the leading #ff becomes #bf, and parsing yields 0xbf336699, about 75% opaque.
        // The hint and footer colours below use #80, about 50% opaque.
        int textView_color = Color.parseColor(("#" + Integer.toHexString(textPrimaryColor)).replace("#ff", "#bf"));
        int editText_hint = Color.parseColor(("#" + Integer.toHexString(accentColor)).replace("#ff", "#80"));
        // The footer colour comes from the app colour resource, not from the parameters, so only
        // its transparency changes here.
        int layout_footer_color = Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(this.getActivity(), R.color.colorFormLayoutFooter))).replace("#ff", "#80"));
        // Begin form container
        this.form_passwordForgot_container.setBackgroundColor(colorBackground);
        this.form_passwordForgot_email.setTextColor(textPrimaryColor);
        // EditText
        form_passwordForgot_email.setHint(getResources().getString(R.string.lb_form_email));
        form_passwordForgot_email.setHintTextColor(editText_hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setBackgroundTintList exists only from API 21 (LOLLIPOP), so older devices keep the
            // field's existing tint.
            this.form_passwordForgot_email.setBackgroundTintList(color);
        }
        // Button
        this.form_passwordForgot_login_button.setTextColor(colorBtnTextLoginAndRegister);
        // The same colour serves as the login link's text colour and as the send button's
        // background.
        this.form_passwordForgot_button.setBackgroundColor(colorBtnTextLoginAndRegister);

        //Begin form group login
        this.form_group_passwordForgot_login.setBackgroundColor(layout_footer_color);
        this.form_passwordForgot_you_remember.setTextColor(textPrimaryColor);

        //Begin filltext
        this.form_passwordForgot_filltext.setTextColor(textView_color);
    }

    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        return this.iAccount;
    }
}
