/*
 * Shows the biblical books as a grid under a horizontal menu of sections, inside
 * BookChoiceActivity. onAttach keeps the host as IBookChoice and hands this fragment to
 * BookChoiceActivity, so the host must be that activity. onViewCreated builds a
 * BookChoicePresenter on this fragment and starts loading through it. The presenter can then drive
 * the IBooksFrag callbacks: widget lookup, filling the menu and the grid, colours and the current
 * section. The widget fields stay null until findWidgets runs, so the loading and colour methods
 * depend on it having run first.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.BookChoiceActivity;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.BooksDetailRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SectionMenuRecyclerAdapter;

import java.util.ArrayList;

/**
 * <b>Description:</b> Fragment de la fenêtre BookChoiceActivity (BookChoiceView).
 * Ce fragment sert à afficher la liste des livres bibliques sous forme de grille. Les livres sont classés par section,
 * choisie via un menu horizontal.
 */
public class BooksFragment extends Fragment implements BookChoiceView.IBooksFrag {
    private LinearLayout books_container;

    /**
     * Holds only the timer started by the latest loadBooksSectionMenu call; it is null before the
     * first call, and onDetach cancels it through the presenter.
     */
    private CountDownTimer downTimer;
    private RecyclerView books_detail_recycler, books_menu_recycler;
    /**
     * Name of the selected section, first taken from the menu list in loadBooksSectionMenu and
     * replaceable through setCurrentSectionValue.
     */
    private String currentSectionValue;

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    private BookChoiceView.IBookChoice iBookChoice;
    private BookChoicePresenter bookChoicePresenter;

    //========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_books, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // attribution() de la presenté correspondante (fragment-activité)
        bookChoicePresenter = new BookChoicePresenter(this);
        // findWidgets looks views up through getActivity(), so the lookups only succeed once this
        // fragment's layout is part of the activity.
        bookChoicePresenter.loadBooksFragData(getActivity());
    }

    //========================================================================================

    @Override
    public void findWidgets() {
        // Lookups go through the activity rather than the fragment's own view, so these ids must
        // be unique in the activity; an id that is not found leaves its field null.
        books_container = (LinearLayout) getActivity().findViewById(R.id.books_container);
        books_menu_recycler = (RecyclerView) getActivity().findViewById(R.id.books_menu_recycler);
        books_detail_recycler = (RecyclerView) getActivity().findViewById(R.id.books_detail_recycler);
    }

    @Override
    public void loadBooksSectionMenu(ArrayList<String> sections, final int positionSection) {
        // positionSection must be a valid index in sections, or get throws
        // IndexOutOfBoundsException; for example, with four sections and position 2, the third
        // name becomes the current section.
        currentSectionValue = sections.get(positionSection);

        SectionMenuRecyclerAdapter sectionMenuRecyclerAdapter =
                new SectionMenuRecyclerAdapter(getActivity(), sections, positionSection, this);

        books_menu_recycler.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        books_menu_recycler.setLayoutManager(linearLayoutManager);
        books_menu_recycler.setAdapter(sectionMenuRecyclerAdapter);

        // scroll automatique au niveau de la section sélectionnée
        downTimer=new CountDownTimer(100, 100) {
            @Override
            public void onTick(long l) {}

            @Override
            public void onFinish() {
                books_menu_recycler.smoothScrollToPosition(positionSection);
            }
        }.start();
    }

    @Override
    public void loadBooksSectionSelectedData(ArrayList<String> listArray, int columnCount) {
        // columnCount is the number of books per row; for example, 4 lays the books out four
        // across. GridLayoutManager rejects a count below 1 with IllegalArgumentException.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        books_detail_recycler.setLayoutManager(gridLayoutManager);
        books_detail_recycler.setHasFixedSize(true);
        BooksDetailRecyclerAdapter booksDetailRecyclerAdapter =
                new BooksDetailRecyclerAdapter(getActivity(), listArray, this);
        // The old child views are removed before the new adapter for the newly chosen section is
        // attached.
        books_detail_recycler.removeAllViews();
        books_detail_recycler.setAdapter(booksDetailRecyclerAdapter);
    }

    @Override
    public void loadBooksFragmentData(int position) {
    }

    @Override
    public boolean isAllSectionsAreClosed() {
        return false;
    }

    @Override
    public void widgetsEvents() {}

    @Override
    public BookChoiceView.IBookChoice getRefIBookChoiceInstance() {
        return iBookChoice;
    }

    @Override
    public void setViewBackgroundColor(int color_bg) {
        // All three widgets come from findWidgets, which must have run before this is called.
        books_container.setBackgroundColor(color_bg);
        books_menu_recycler.setBackgroundColor(color_bg);
        books_detail_recycler.setBackgroundColor(color_bg);
    }


    @Override
    public void setCurrentSectionValue(String currentSectionValue) {
        this.currentSectionValue = currentSectionValue;
    }

    @Override
    public String retrieveCurrentSectionValue() {
        return currentSectionValue;
    }


    //========================================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() : demander à l'activité parent de fournir la référence de son interface
        iBookChoice = (BookChoiceView.IBookChoice) getActivity();

        // transmettre la référence du fragment à l'activité
        ((BookChoiceActivity) getActivity()).setRefIBooksFragInstance(this);
    }


    @Override
    public void onDetach() {
        // The presenter is null if the fragment is detached before onViewCreated ran. Any
        // exception from the cancel is swallowed, so super.onDetach is always reached.
        try {
            // annuler le compteur
            bookChoicePresenter.cancelCountDownTimer(downTimer);
        } catch (Exception e) { }

        super.onDetach();
    }

}
// END ==============================> BooksFragment <=============================
