/*
 * Shows the profile-editing form and hands its logic to an AccountPresenter that is built with
 * this fragment as its view. On attach, the fragment registers itself with the hosting
 * AccountActivity and keeps that activity as its IAccount reference. Once its view exists, it
 * creates the presenter and asks it to load the profile data. The IEditProfil methods look up
 * widgets, wire listeners, apply theme colours, fill the form and toggle the progress bar, and the
 * getters hand out the live input widgets. Every click and every civility change goes to the
 * presenter's retrieveUserAction.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.AccountActivity;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfilFragment extends Fragment implements AccountView.IEditProfil{


    // View Objects
    private RelativeLayout edit_profile_user_container;
    private CircleImageView edit_profile_user_image;
    private RadioGroup edit_profile_user_civility;
    private RadioButton edit_profile_user_civilityMRS, edit_profile_user_civilityM;
    private EditText edit_profile_user_lastname, edit_profile_user_firstname, edit_profile_user_SecondEmail;
    private Button edit_profile_user_button_save;
    private LinearLayout edit_profile_user_info_email;
    private TextView edit_profile_user_presenteEmail;
    private Button edit_profile_user_presenteEmail_button;
    private ProgressBar edit_profile_user_progressbar;


    // Presenter
    private AccountPresenter accountPresenter;


    // Interfaces
    private AccountView.IAccount iAccount;


    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself; no widget lookup happens here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_profil, container, false );
    }

    /**
     * The presenter is created on each view creation and gets getActivity() as context for
     * loading; accountPresenter is null until this point, and every listener set in widgetsEvents
     * calls through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Presenter
        accountPresenter = new AccountPresenter(this);

        // Load EditProfil data
        accountPresenter.loadEditProfilData(getActivity());

        super.onViewCreated(view, savedInstanceState);
    }

    // Attach Widget
    @Override
    public void findWidgets() {
        // Widgets are searched in the whole activity view hierarchy through getActivity(), not in
        // this fragment's own view, so each ID must be unique in the activity and the fragment
        // view must already be attached; an ID that is not found leaves its field null.
        edit_profile_user_container = (RelativeLayout) getActivity().findViewById(R.id.edit_profile_user_container);
        edit_profile_user_image = (CircleImageView) getActivity().findViewById(R.id.edit_profile_user_image);
        edit_profile_user_civility = (RadioGroup) getActivity().findViewById(R.id.edit_profile_user_civility);
        edit_profile_user_civilityMRS = (RadioButton) getActivity().findViewById(R.id.edit_profile_user_civilityMRS);
        edit_profile_user_civilityM = (RadioButton) getActivity().findViewById(R.id.edit_profile_user_civilityM);
        edit_profile_user_lastname = (EditText) getActivity().findViewById(R.id.edit_profile_user_lastname);
        edit_profile_user_firstname = (EditText) getActivity().findViewById(R.id.edit_profile_user_firstname);
        edit_profile_user_SecondEmail = (EditText) getActivity().findViewById(R.id.edit_profile_user_SecondEmail);
        edit_profile_user_button_save = (Button) getActivity().findViewById(R.id.edit_profile_user_button_save);
        edit_profile_user_info_email = (LinearLayout) getActivity().findViewById(R.id.edit_profile_user_info_email);
        edit_profile_user_presenteEmail = (TextView) getActivity().findViewById(R.id.edit_profile_user_presenteEmail);
        edit_profile_user_presenteEmail_button = (Button) getActivity().findViewById(R.id.edit_profile_user_presenteEmail_button);
        edit_profile_user_progressbar = (ProgressBar) getActivity().findViewById(R.id.edit_profile_user_progressbar);
    }

    // Widget Events
    @Override
    public void widgetsEvents() {

        // Save button Event
        edit_profile_user_button_save.setOnClickListener(new View.OnClickListener() {
            // The save, present-email and image listeners all pass the clicked View to the same
            // presenter method, so that view is the only thing that tells the three actions apart.
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });


        // Present email button Event
        edit_profile_user_presenteEmail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountPresenter.retrieveUserAction(view);
            }
        });

        // Profile image Event
        edit_profile_user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 accountPresenter.retrieveUserAction(view);
            }
        });

        // Change Status choice Event
        edit_profile_user_civility.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // checkedId is the ID of the newly checked RadioButton, or -1 when the group is
            // cleared, and it goes to the int overload of retrieveUserAction. If this listener is
            // already set, the check() call in modifyFormData fires it too whenever the selection
            // changes.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                accountPresenter.retrieveUserAction( checkedId );
            }
        });
    }

    // Send ImageView
    @Override
    public CircleImageView getEdit_profile_user_image() {
        // The getters return the live widgets, so a caller can read or change their state
        // directly.
        return edit_profile_user_image;
    }

    // Send ProgressBar Color
    @Override
    public void progressBarColor(int color) {
        // MULTIPLY multiplies each channel of the indeterminate drawable by the given colour, so a
        // white drawable takes the colour exactly and darker parts come out darker.
        edit_profile_user_progressbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    // Send Visibility ProgressBar
    @Override
    public void progressBarVisibility(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        edit_profile_user_progressbar.setVisibility(visibility);
    }

    // Send civility RadioGroup
    @Override
    public RadioGroup getEdit_profile_user_civility() {
        return edit_profile_user_civility;
    }

    // Send lastname EditText
    @Override
    public EditText getEdit_profile_user_lastname() {
        return edit_profile_user_lastname;
    }

    // Send firstname EditText
    @Override
    public EditText getEdit_profile_user_firstname() {
        return edit_profile_user_firstname;
    }

    // Send SecondEmail EditText
    @Override
    public EditText getEdit_profile_user_SecondEmail() {
        return edit_profile_user_SecondEmail;
    }

    /**
     * backgroundColor goes to the container. widgetContainerColor tints the EditText underlines
     * and, at half alpha, the hints. buttonViewColor colours the save button and the present-email
     * button text. textColor is used for texts, radio buttons and the avatar border.
     */
    @Override
    public void changeConfigColor(int backgroundColor, int widgetContainerColor, int buttonViewColor, int textColor) {
        // Tint Color
        ColorStateList defaultTintColor = ColorStateList.valueOf( widgetContainerColor );

        // HintTextColor (widget container color with half alpha)
        String hexString = Integer.toHexString( widgetContainerColor );
        // Integer.toHexString gives unpadded ARGB digits. For example, 0xFF3F51B5 becomes
        // "ff3f51b5", so the string is "#ff3f51b5", and replacing "#ff" gives "#803f51b5": the
        // same RGB at alpha 0x80 (128 of 255, about 50%). A colour whose alpha is not ff keeps its
        // alpha. An alpha below 0x10 yields seven digits, which Color.parseColor rejects with
        // IllegalArgumentException.
        String hexColor = "#" + hexString;
        String hexFloat = hexColor.replace( "#ff", "#80" );
        int hintColor = Color.parseColor( hexFloat );

        // Footer Color (form footer color with half alpha)
        hexString = Integer.toHexString( ContextCompat.getColor( getActivity(), R.color.colorFormLayoutFooter) );
        // The footer resource colour goes through the same alpha swap, and the result becomes the
        // email info layout background.
        hexColor = "#" + hexString;
        hexFloat = hexColor.replace( "#ff", "#80" );
        int footerColor = Color.parseColor( hexFloat );

        // CircleImageView
        edit_profile_user_image.setBorderColor( textColor );

        // Radio button
        edit_profile_user_civilityMRS.setTextColor( textColor );
        // setHighlightColor sets the text-selection highlight colour, not the tint of the radio
        // circle.
        edit_profile_user_civilityMRS.setHighlightColor( textColor );
        edit_profile_user_civilityM.setTextColor( textColor );
        edit_profile_user_civilityM.setHighlightColor( textColor );

        // Background color
        edit_profile_user_container.setBackgroundColor( backgroundColor );

        //EditText widgets hint Text
        edit_profile_user_lastname.setTextColor( textColor );
        // Each hint text is set from its string resource together with the half-alpha hintColor.
        edit_profile_user_lastname.setHint( getResources().getString( R.string.lb_form_lastname ) );
        edit_profile_user_lastname.setHintTextColor( hintColor );

        edit_profile_user_firstname.setTextColor( textColor );
        edit_profile_user_firstname.setHint( getResources().getString( R.string.lb_form_firstname ) );
        edit_profile_user_firstname.setHintTextColor( hintColor );

        edit_profile_user_SecondEmail.setTextColor( textColor );
        edit_profile_user_SecondEmail.setHint( getResources().getString( R.string.lb_second_email ) );
        edit_profile_user_SecondEmail.setHintTextColor( hintColor );

        // View.setBackgroundTintList exists only from API 21 (Lollipop), so on older versions the
        // EditText underlines keep their default tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // EditText widgets
            edit_profile_user_lastname.setBackgroundTintList( defaultTintColor );

            edit_profile_user_firstname.setBackgroundTintList( defaultTintColor );

            edit_profile_user_SecondEmail.setBackgroundTintList( defaultTintColor );
        }

        // Save Button Color
        edit_profile_user_button_save.setBackgroundColor( buttonViewColor );


        // LinearLayout Color
        edit_profile_user_info_email.setBackgroundColor( footerColor );

        // EditText presentEmail
        edit_profile_user_presenteEmail.setTextColor( textColor );

        // Button presentEmail
        edit_profile_user_presenteEmail_button.setTextColor( buttonViewColor );
    }

    // ModifyFormData
    @Override
    public void modifyFormData(int civility, String lastname, String firstname, String presentEmail, String SecondEmail) {

        // civility goes to RadioGroup.check, so it must be a RadioButton view ID (or -1 to clear
        // the selection), not an index. Any exception in these calls is caught and dropped, so
        // fields set before the failing call keep their new values and later ones stay as they
        // were. The present email is written as the text of the present-email button.
        try
        {
            // Set form data
            edit_profile_user_civility.check( civility );

            edit_profile_user_lastname.setText( lastname );

            edit_profile_user_firstname.setText( firstname );

            edit_profile_user_presenteEmail_button.setText( presentEmail );

            edit_profile_user_SecondEmail.setText( SecondEmail );
        }
        catch (Exception e)
        {
        }
    }

    // Get reference of Interface
    @Override
    public void onAttach(Context context) {
        // After super.onAttach the host is set, so getActivity() is non-null here. Both casts
        // throw ClassCastException unless the host is an AccountActivity implementing
        // AccountView.IAccount. The fragment then hands itself to that activity through
        // setRefIEditProfilInstance.
        super.onAttach( context );

        // Get instance from Activity
        FragmentActivity activityInstance = getActivity();
        iAccount = (AccountView.IAccount) activityInstance;

        // Register this fragment with AccountActivity
        ((AccountActivity) activityInstance).setRefIEditProfilInstance( this );
    }

    // Return Instance of Interface
    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        // Returns the activity stored in onAttach; it is null before the first attach.
        return iAccount;
    }

}
