/*
 * Shows a grid of verse numbers in a RecyclerView, with a progress bar and themed backgrounds. On
 * attach it registers itself with the hosting BookChoiceActivity. Once its view exists it builds a
 * BookChoicePresenter and asks it to load the verse data. findWidgets must run before
 * progressBarVisibility, loadVersesFragmentData or setViewBackgroundColor, because those use the
 * widget fields it sets. On detach the presenter's task is cancelled.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.BookChoiceActivity;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.VersesRecyclerAdapter;

import java.util.ArrayList;

public class VersesFragment extends Fragment implements BookChoiceView.IVersesFrag {

    /*
    ATTRIBUTS
     */

    private BookChoicePresenter bookChoicePresenter;
    /**
     * The host activity, cast in onAttach. It is null until then and is returned by
     * getRefIBookChoiceInstance.
     */
    private BookChoiceView.IBookChoice iBookChoice;
    /*
    Widgets
     */
    private RecyclerView versesRecyclerView;
    private ProgressBar progressBar;
    private View verseLayout;

    public VersesFragment() {
    }

    /*
    SURCHARGES ET IMPLEMENTATIONS
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verses, container, false);
    }

    /**
     * A new presenter is built each time the view is created, so a recreated view starts a fresh
     * load with the current activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Instance de classe
        bookChoicePresenter = new BookChoicePresenter(this);

        //Chargement des données
        bookChoicePresenter.loadVersesFragData(getActivity());
    }

    /**
     * The widgets are looked up through the activity rather than this fragment's view, so their
     * ids must be findable in the activity's hierarchy.
     */
    @Override
    public void findWidgets() {
        verseLayout = getActivity().findViewById(R.id.menu_verse_layout);
        versesRecyclerView = (RecyclerView) getActivity().findViewById(R.id.versesRecyclerView);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.verses_progressbar);
    }

    @Override
    public void progressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * gridViewModeVerses is the column count; for example, 5 lays 31 verses out as six full rows
     * and one row of one. GridLayoutManager rejects values below 1.
     */
    @Override
    public void loadVersesFragmentData(ArrayList<Integer> versesList, int gridViewModeVerses) {
        //RecyclerView layout manager
        GridLayoutManager layoutManager_vers = new GridLayoutManager(getActivity(), gridViewModeVerses);
        versesRecyclerView.setLayoutManager(layoutManager_vers);

        //RecyclerView about fixed size optimisation
        versesRecyclerView.setHasFixedSize(true);

        //Adapter
        VersesRecyclerAdapter adapter = new VersesRecyclerAdapter(getActivity(), versesList,this);
        versesRecyclerView.setAdapter(adapter);
    }

    /**
     * nightMode is a colour int applied to both backgrounds as-is. Only Color.BLACK picks the
     * colorTextOnBgToolbar tint; every other value picks colorToolbar.
     */
    @Override
    public void setViewBackgroundColor(int nightMode) {
        //**** Specialisation selon le theme du device
        int foreGroundColor = 0;

        verseLayout.setBackgroundColor(nightMode);
        versesRecyclerView.setBackgroundColor(nightMode);

        //**** Specialisation selon le theme du device
        if(nightMode ==  Color.BLACK) {
            foreGroundColor = ContextCompat.getColor(getActivity(), R.color.colorTextOnBgToolbar);
        }else {
            foreGroundColor = ContextCompat.getColor(getActivity(), R.color.colorToolbar);
        }

        progressBar.getIndeterminateDrawable().setColorFilter(foreGroundColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Both casts assume the host is a BookChoiceActivity implementing IBookChoice; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //Instance de la classe géré
        iBookChoice = (BookChoiceView.IBookChoice) getActivity();

        //Attribution de l'instance du fragment à l'activité
        ((BookChoiceActivity)getActivity()).setRefIVersesFragInstance(this);
    }

    @Override
    public BookChoiceView.IBookChoice getRefIBookChoiceInstance() {
        return iBookChoice;
    }

    /**
     * The presenter is null if detach comes before onViewCreated, hence the check.
     */
    @Override
    public void onDetach() {
        if(bookChoicePresenter!=null)bookChoicePresenter.cancelAsyntask();
        super.onDetach();
    }

    @Override
    public void widgetsEvents() {

    }
}
