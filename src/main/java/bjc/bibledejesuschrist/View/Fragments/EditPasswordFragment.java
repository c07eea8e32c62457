/*
 * Holds the account screen's form for changing the password, with old, new and confirm fields and
 * a save button, plus a block with a text and a button for the presentation email. onAttach keeps
 * the host as IAccount and registers this fragment with AccountActivity. onViewCreated creates an
 * AccountPresenter on this fragment and starts loading. Both buttons forward the clicked view to
 * retrieveUserAction. The presenter can read the three fields through the getters, write them back
 * with modifyFormData, and theme the form through changeConfigColor. findWidgets must run before
 * widgetsEvents and the other widget callbacks, since they all use its fields.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
 * <b>Description:</b> Panneau de gestion de l'option edit mot de passe du menu account. Il s'agit d'une page qui contient un formulaire
 * avec trois EditText et un button. Le formulaire demande d'entrer le mot de passe actuel et de définir un autre mot de passe.
 *
 * <br>Fragment de la fenêtre AccountView/AccountActivity.
 */
public class EditPasswordFragment extends Fragment implements AccountView.IEditPassword {
    /**
     * Every widget field is null until findWidgets fills it from the activity's hierarchy.
     */
    private RelativeLayout edit_profile_pwd_container;

    private EditText edit_profile_pwd_old, edit_profile_pwd_new, edit_profile_pwd_newConfirm;
    private Button edit_profile_pwd_button_save;

    private LinearLayout edit_profile_pwd_info_email;
    private TextView edit_profile_pwd_presenteEmail;
    private Button edit_profile_pwd_presenteEmail_button;
    private ProgressBar edit_profile_pwd_progressbar;


    private AccountView.IAccount iAccount;
    private AccountPresenter accountPresenter;


    //========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_password, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        accountPresenter=new AccountPresenter(this);
        // The presenter is created before the super call, and its loading works on this fragment
        // through the IEditPassword callbacks.
        accountPresenter.loadEditPasswordData(getActivity());

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findWidgets() {
        // Lookups go through the activity, so each id must exist and be unique in its current
        // layout; a missing id leaves its field null.
        edit_profile_pwd_container = (RelativeLayout) getActivity().findViewById(R.id.edit_profile_pwd_container);
        edit_profile_pwd_old = (EditText) getActivity().findViewById(R.id.edit_profile_pwd_old);
        edit_profile_pwd_new = (EditText) getActivity().findViewById(R.id.edit_profile_pwd_new);
        edit_profile_pwd_newConfirm = (EditText) getActivity().findViewById(R.id.edit_profile_pwd_newConfirm);
        edit_profile_pwd_button_save = (Button) getActivity().findViewById(R.id.edit_profile_pwd_button_save);

        edit_profile_pwd_info_email = (LinearLayout) getActivity().findViewById(R.id.edit_profile_pwd_info_email);
        edit_profile_pwd_presenteEmail = (TextView) getActivity().findViewById(R.id.edit_profile_pwd_presenteEmail);
        edit_profile_pwd_presenteEmail_button = (Button) getActivity().findViewById(R.id.edit_profile_pwd_presenteEmail_button);
        edit_profile_pwd_progressbar =(ProgressBar) getActivity().findViewById(R.id.edit_profile_pwd_progressbar);
    }

    @Override
    public void widgetsEvents() {
        // écouteur sur le button save pour récuperer les data du formulaire
        edit_profile_pwd_button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners send the clicked view itself, which lets retrieveUserAction tell
                // the save button from the email button, for example by its id.
                accountPresenter.retrieveUserAction(view);
            }
        });

        // écouteur sur le button edit mail de presentation pour récuperer les data du formulaire
        edit_profile_pwd_presenteEmail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() : demander à l'activité parent de fournir la référence de son interface
        iAccount= (AccountView.IAccount) getActivity();
        // transmettre la référence du fragment à l'activité
        ((AccountActivity)getActivity()).setRefIEditPasswordInstance(this);
    }


    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        return iAccount;
    }


    // ===============> IEditPassword <==========================================================

    @Override
    public void progressBarColor(int color) {
        edit_profile_pwd_progressbar.getIndeterminateDrawable()
                .setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void progressBarVisibility(int visible) {
        edit_profile_pwd_progressbar.setVisibility(visible);
    }

    @Override
    public EditText getEdit_profile_pwd_old() {
        // Returns the live widget, so the caller can read the typed password or change the field
        // directly.
        return edit_profile_pwd_old;
    }

    @Override
    public EditText getEdit_profile_pwd_new() {
        return edit_profile_pwd_new;
    }

    @Override
    public EditText getEdit_profile_pwd_newConfirm() {
        return edit_profile_pwd_newConfirm;
    }


    @Override
    public void modifyFormData(String pwdOld, String passwordNew, String passwordNewConfirm, String form_message) {
        // Any exception is swallowed, so if one widget is null, the fields set before it keep
        // their new text and the rest stay unchanged.
        try {
            edit_profile_pwd_old.setText(pwdOld);
            edit_profile_pwd_new.setText(passwordNew);
            edit_profile_pwd_newConfirm.setText(passwordNewConfirm);
            // form_message becomes the label of the email button, not the text of the presentation
            // TextView.
            edit_profile_pwd_presenteEmail_button.setText(form_message);
        } catch (Exception e) {

        }
    }


    @Override
    public void changeConfigColor(int background_color, int colorPrimary, int colorAccent, int textColor) {
        //installation de la liste des couleurs
        ColorStateList colorStateListHint= ColorStateList.valueOf(colorPrimary);
        // couleurs rendues semi-transparentes (alpha ff -> 80)
        int colorPrimaryTransparent= Color.parseColor(("#"+Integer.toHexString(colorPrimary)).replace("#ff","#80"));
        // Applies the same half-alpha step to the form footer colour from the resources, for the
        // email block's background.
        int colorDiff = Color.parseColor(("#" +Integer.toHexString(ContextCompat.getColor(getActivity(),R.color.colorFormLayoutFooter))).replace("#ff", "#80"));

        edit_profile_pwd_container.setBackgroundColor(background_color);

        edit_profile_pwd_old.setTextColor(textColor);
        edit_profile_pwd_old.setHint(getResources().getString(R.string.lb_form_oldPassword));
        // Hints use the half-transparent primary colour, so they look lighter than the typed text
        // in textColor.
        edit_profile_pwd_old.setHintTextColor(colorPrimaryTransparent);

        edit_profile_pwd_new.setTextColor(textColor);
        edit_profile_pwd_new.setHint(getResources().getString(R.string.lb_form_newPassword));
        edit_profile_pwd_new.setHintTextColor(colorPrimaryTransparent);

        edit_profile_pwd_newConfirm.setTextColor(textColor);
        edit_profile_pwd_newConfirm.setHint(getResources().getString(R.string.lb_form_newPasswordConfirm));
        edit_profile_pwd_newConfirm.setHintTextColor(colorPrimaryTransparent);

        // setBackgroundTintList disponible à partir de l'API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edit_profile_pwd_old.setBackgroundTintList(colorStateListHint);
            edit_profile_pwd_new.setBackgroundTintList(colorStateListHint);
            edit_profile_pwd_newConfirm.setBackgroundTintList(colorStateListHint);
        }

        // The accent colour marks both action buttons: this one as a background, and the email
        // button through its text colour below.
        edit_profile_pwd_button_save.setBackgroundColor(colorAccent);

        // formulaire de présentation d'email
        edit_profile_pwd_info_email.setBackgroundColor(colorDiff);

        edit_profile_pwd_presenteEmail.setTextColor(textColor);
        edit_profile_pwd_presenteEmail_button.setTextColor(colorAccent);
    }



}
// END ==============================> EditPasswordFragment <=============================
