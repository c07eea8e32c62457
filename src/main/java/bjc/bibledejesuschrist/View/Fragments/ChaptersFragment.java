/*
 * Shows the chapters of one book as a grid, with a progress bar, inside BookChoiceActivity.
 * onAttach keeps the host as IBookChoice and registers this fragment with BookChoiceActivity.
 * onViewCreated creates a BookChoicePresenter on this fragment and starts loading. The presenter
 * can then use findWidgets, the progress bar, the grid loader and the colour setter. onDetach asks
 * the presenter to cancel its asynchronous task, if a presenter was ever created.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.Color;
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
import bjc.bibledejesuschrist.View.RecyclerAdapters.ChaptersRecyclerAdapter;

import java.util.ArrayList;

/**
 * Fragment de la fenêtre BookChoiceActivity (BookChoiceView).
 * Ce fragment est consacré à l'affichage de la liste des chapitres d'un livre spécifique. Les élements sont sous forme matricielle.
 */
public class ChaptersFragment extends Fragment implements BookChoiceView.IChaptersFrag {
    /**
     * These widget fields remain null until findWidgets fills them from the activity's view
     * hierarchy.
     */
    private RecyclerView chaptersRecyclerView;
    private BookChoiceView.IBookChoice iBookChoice;
    private BookChoicePresenter bookChoicePresenter;

    private View chapterLayout;
    private ProgressBar progressBar;


    //========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chapters, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter exists only from this point on; before it, the field is null, which
        // onDetach checks.
        bookChoicePresenter = new BookChoicePresenter(this);
        bookChoicePresenter.loadChaptersFragData(getActivity());
    }


    @Override
    public void findWidgets() {
        // Views are resolved through the activity, not through the fragment's view, so these ids
        // must be unique in the activity.
        chapterLayout = getActivity().findViewById(R.id.menu_chapter_layout);
        chaptersRecyclerView = (RecyclerView) getActivity().findViewById(R.id.chaptersRecyclerView);
        progressBar =(ProgressBar) getActivity().findViewById(R.id.chapters_progressbar);
    }

    @Override
    public void widgetsEvents() {
    }

    //========================================================================================

    @Override
    public void progressBarVisibility(int visibility) {
        // visibility is one of the View constants VISIBLE, INVISIBLE or GONE.
        progressBar.setVisibility(visibility);
    }

    @Override
    public void loadChaptersFragmentData(ArrayList<Integer> chaptersEntierList, int nbreOfElementOnRow) {
        // nbreOfElementOnRow sets the columns; for example, 23 chapters with 5 per row give four
        // full rows and a fifth row holding 3.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), nbreOfElementOnRow);
        chaptersRecyclerView.setLayoutManager(gridLayoutManager);
        chaptersRecyclerView.setHasFixedSize(true);
        ChaptersRecyclerAdapter chaptersRecyclerAdapterEntier =
                new ChaptersRecyclerAdapter(getActivity(), chaptersEntierList, this);
        chaptersRecyclerView.setAdapter(chaptersRecyclerAdapterEntier);
    }


    @Override
    public void setViewBackgroundColor(int color_bg) {
        // changement de la couleur background du fragment
        chapterLayout.setBackgroundColor(color_bg);
        chaptersRecyclerView.setBackgroundColor(color_bg);

        // changement de la couleur progressbar
        int colorProgressCalculated;
        // The test is exact equality with opaque black (0xFF000000); any other colour, even a
        // near-black one, takes the else branch.
        if(color_bg==Color.BLACK){
            colorProgressCalculated=ContextCompat.getColor(getActivity(),R.color.colorTextOnBgToolbar);
        }else {
            colorProgressCalculated=ContextCompat.getColor(getActivity(),R.color.colorToolbar);
        }

        // MULTIPLY tints the spinner's indeterminate drawable with the chosen colour, so it stays
        // visible against the new background.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(colorProgressCalculated, android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    //========================================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() : demander à l'activité parent de fournir la référence de son interface
        iBookChoice = (BookChoiceView.IBookChoice) getActivity();
        // transmettre la référence du fragment à l'activité
        ((BookChoiceActivity) getActivity()).setRefIChaptersFragInstance(this);
    }


    @Override
    public BookChoiceView.IBookChoice getRefIBookChoiceInstance() {
        return iBookChoice;
    }


    @Override
    public void onDetach() {
        // annulation de l'asyncTask
        if (bookChoicePresenter != null) bookChoicePresenter.cancelAsyntask();

        super.onDetach();
    }
}
// END ==============================> ChaptersFragment <=============================
