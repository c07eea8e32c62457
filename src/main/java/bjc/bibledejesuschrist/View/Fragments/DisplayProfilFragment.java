/*
 * Shows the user's reading profile as a grid inside AccountActivity, with a progress bar. onAttach
 * keeps the host as IAccount and registers this fragment with AccountActivity. onViewCreated
 * creates an AccountPresenter on this fragment and asks it to load the profile.
 * loadDisplayProfileData fills the grid and installs a scroll listener that reports the first
 * visible item position to the presenter, along with the "my profile" label. The widget fields are
 * set by findWidgets and are used by every other callback.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.AccountActivity;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.DisplayProfileRecyclerAdapter;

import java.util.ArrayList;

public class DisplayProfilFragment extends Fragment implements AccountView.IDisplayProfil {
    private RecyclerView profil_user_recycler;
    private ProgressBar profil_user_progressbar;

    private AccountView.IAccount iAccount;
    private AccountPresenter accountPresenter;


    //========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_display_profil, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is built and loading starts before the super call; the widgets are found
        // through the activity, not through the view argument.
        accountPresenter=new AccountPresenter(this);
        accountPresenter.loadDisplayProfilData(getActivity());

        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void findWidgets() {
        // A missing id leaves its field null, and the colour and loading callbacks would then fail
        // on it.
        profil_user_recycler = (RecyclerView) getActivity().findViewById(R.id.profil_user_recycler);
        profil_user_progressbar =(ProgressBar) getActivity().findViewById(R.id.profil_user_progressbar);
    }

    @Override
    public void widgetsEvents() {}


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() : demander à l'activité parent de fournir la référence de son interface
        iAccount= (AccountView.IAccount) getActivity();
        // transmettre la référence du fragment à l'activité
        ((AccountActivity)getActivity()).setRefIDisplayProfilInstance(this);
    }

    @Override
    public AccountView.IAccount getRefIAccountInstance() {
        return iAccount;
    }



    // ===============> IDisplayProfil <==========================================================

    @Override
    public void progressBarVisibility(int visible) {
        profil_user_progressbar.setVisibility(visible);
    }

    @Override
    public void progressBarColor(int color) {
        // MULTIPLY tints the spinner's indeterminate drawable with the given colour.
        profil_user_progressbar.getIndeterminateDrawable()
                .setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void changeConfigColor(int bgColor, int colorPrimary, int colorAccent, int textColor) {
        profil_user_recycler.setBackgroundColor(bgColor);
    }

    @Override
    public void loadDisplayProfileData(ArrayList<Reading> rdgProfileUserList,
                                            ArrayList<String> sectionsNamesListHomonyms, int nbreOfElementOnRow) {
        // Declared final so the anonymous scroll listener below can query it.
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), nbreOfElementOnRow);
        profil_user_recycler.setLayoutManager(gridLayoutManager);
        profil_user_recycler.setHasFixedSize(true);

        DisplayProfileRecyclerAdapter displayProfileRecyclerAdapter = new DisplayProfileRecyclerAdapter
                (getActivity(), rdgProfileUserList, sectionsNamesListHomonyms, this);
        profil_user_recycler.setAdapter(displayProfileRecyclerAdapter);

        // initialisation de l'écouteur
        profil_user_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //retrouver la première position visible dans le recycler view
                int position_recycler=gridLayoutManager.findFirstVisibleItemPosition();
                // envoyer la position au presenter
                accountPresenter.retrieveRecyclerFirstItemPosition(getActivity(),
                        position_recycler,getString(R.string.lb_account_my_profile));
            }
        });
    }

}
// END ==============================> DisplayProfilFragment <=============================
