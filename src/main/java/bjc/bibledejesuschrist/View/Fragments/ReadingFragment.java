/*
 * Shows the Bible reading screen: a RecyclerView grid of Reading items beside an
 * ExpandableListView menu of testament groups and their books, with a progress bar and a vertical
 * separator line. Once the view exists, the fragment builds a BiblesPresenter around itself and
 * asks it to load the reading data. The presenter then drives the BiblesView.IReading methods here
 * to look up widgets, wire menu events, fill the menu and grid, scroll, recolour and toggle
 * visibility. Menu clicks and grid scrolls go back to the presenter, which also stores the last
 * visible verse. On attach, the HomeActivity host is kept as HomeView.IHome and given this
 * fragment; on detach, the pending timer and background task are cancelled through the presenter.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.ArrayAdapters.ReadingMenuAdapter;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ReadingRecyclerAdapter;

import java.util.ArrayList;

/**
 * <h1>class ReadingFragment</h1>
 * <p>Gère tous les évènements liés à la vue Fragment_Reading</p>
 */
public class ReadingFragment extends Fragment implements BiblesView.IReading {

    private TextView verticalLine;
    private View readingLayout;
    private RecyclerView readingRecyclerView;
    private ExpandableListView reading_menu;
    private ReadingMenuAdapter menuAdapter;
    private ProgressBar reading_progressbar;
    /**
     * Set from outside through setRefIReadingRecyclerInstance; it is only stored and returned
     * here.
     */
    private BiblesView.IReadingRecycler iReadingRecycler;
    private BiblesPresenter biblesPresenter;
    /**
     * Holds the most recently started timer so that onDetach can hand it to the presenter for
     * cancelling.
     */
    private CountDownTimer downTimer;
    private HomeView.IHome iHome;

    public ReadingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cette vue est utile à l'appel de la méthode onViewCreated ci-dessous.
        return inflater.inflate(R.layout.fragment_reading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is assigned before loadReadingData because the menu listeners and the grid
        // scroll listener call this field.
        this.biblesPresenter = new BiblesPresenter(this);
        this.biblesPresenter.loadReadingData(this.getActivity());
    }

    @Override
    public void findWidgets() {
        // Looked up through the activity, so the fragment layout must already be part of the
        // activity hierarchy.
        this.readingLayout = this.getActivity().findViewById(R.id.readingLayout);
        this.readingRecyclerView = (RecyclerView) this.getActivity().findViewById(R.id.readingRecyclerView);
        this.reading_progressbar = (ProgressBar) this.getActivity().findViewById(R.id.reading_progressbar);
        this.reading_menu = (ExpandableListView) this.getActivity().findViewById(R.id.reading_menu);
        // A null indicator removes the expand arrow that ExpandableListView draws beside each
        // group by default.
        this.reading_menu.setGroupIndicator(null);
        this.verticalLine = (TextView) this.getActivity().findViewById(R.id.vertical_line);
    }

    @Override
    public void widgetsEvents() {
        this.reading_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {
                // Traitement associé à chaque clic d'un groupe du menu (Ancien ou Nouveau testatement)
                biblesPresenter.onGroupClickListener(getActivity(), (Reading) parent.getExpandableListAdapter().getGroup(groupPosition));
                // Au bout d'un certain moment, on défile vers le groupe cliqué
                downTimer = new CountDownTimer(100, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        reading_menu.smoothScrollToPosition(groupPosition);
                    }
                }.start();
                return false;
            }
        });

        this.reading_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Traitement associé à chaque clic d'un livre du menu se trouvant soit l'ancien ou Nouveau testatement
                biblesPresenter.onChildClickListener(getActivity(), (Reading) parent.getAdapter().getItem(groupPosition), childPosition);
                // On retourne false parce-qu'on a pas de menu déroulant de niveau inférieur
                return false;
            }
        });

        this.reading_menu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one group open. With group 0 open, expanding group 1 collapses 0 and
            // records 1, while expanding the recorded group again collapses nothing. The start
            // value -1 matches no group position.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    reading_menu.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        this.reading_menu.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void loadReadingMenuData() {
        this.menuAdapter = new ReadingMenuAdapter(getActivity(), this);
        this.reading_menu.setAdapter(this.menuAdapter);
    }

    @Override
    public void loadReadingData(final ArrayList<Reading> readings, int columnNb, int decreasePosition) {
        // columnNb sets how many Reading items share a row. setHasFixedSize tells the RecyclerView
        // that adapter changes never alter its own size, so it can skip a full relayout.
        final GridLayoutManager gridLayout = new GridLayoutManager(this.getActivity(), columnNb);
        this.readingRecyclerView.setLayoutManager(gridLayout);
        this.readingRecyclerView.setHasFixedSize(true);
        ReadingRecyclerAdapter readingRecyclerAdapter = new ReadingRecyclerAdapter(getActivity(), readings, this);
        // Préparation du LexiqueRecyclerView dans le cas de l'affichage active du LexiqueRecycler
        readingRecyclerAdapter.setGlossaryData(this.iHome);
        this.readingRecyclerView.setAdapter(readingRecyclerAdapter);
        // The grid opens with item decreasePosition shown, the same adapter index that
        // scrollReadingDataToPosition takes later.
        this.readingRecyclerView.scrollToPosition(decreasePosition);
        this.readingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step reports its vertical delta, then saves the index of the first
                // visible item with the same readings list the adapter shows. With 3 columns and 4
                // rows scrolled off, that index is 12.
                biblesPresenter.recyclerViewScrolled(dy);
                int startIndex = gridLayout.findFirstVisibleItemPosition();
                biblesPresenter.saveLastReadingVerse(getActivity(), startIndex, readings);
            }
        });
    }

    @Override
    public void scrollReadingDataToPosition(int decreasePosition) {
        this.readingRecyclerView.scrollToPosition(decreasePosition);
    }

    @Override
    public void progressBarVisibility(int visibility) {
        this.reading_progressbar.setVisibility(visibility);
    }

    @Override
    public void progressBarColor(int filter) {
        this.reading_progressbar.getIndeterminateDrawable().setColorFilter(filter, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void expandListViewVisibility(int viewColor, int visible) {
        // The menu and the separator line are shown or hidden together; visible is a View
        // visibility constant such as View.GONE.
        this.reading_menu.setVisibility(visible);
        this.verticalLine.setVisibility(visible);
        this.verticalLine.setBackgroundColor(viewColor);
    }

    @Override
    public void setViewBackgroundColor(int color) {
        this.readingLayout.setBackgroundColor(color);
    }

    @Override
    public void animExpandListFromTopToBottom() {
        try {
            // Opens the first group, slides the menu in with the move_bottom animation, then after
            // 1000 ms selects group 0 and clears the animation; the 500 ms ticks do nothing. Any
            // exception in these steps is caught and ignored, so the caller never sees it.
            this.reading_menu.expandGroup(0);
            Animation slideUpDownAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.move_bottom);
            this.reading_menu.startAnimation(slideUpDownAnim);

            // Au bout d'un certain moment, on sélectionne le premier groupe
            this.downTimer = new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    reading_menu.setSelectedGroup(0);
                    reading_menu.setAnimation(null);
                }
            }.start();

        } catch(Exception ignored) {
        }
    }

    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return this.iHome;
    }

    @Override
    public void setRefIReadingRecyclerInstance(BiblesView.IReadingRecycler instanceIReadingRecycler) {
        this.iReadingRecycler = instanceIReadingRecycler;
    }

    @Override
    public BiblesView.IReadingRecycler getRefIReadingRecyclerInstance() {
        return this.iReadingRecycler;
    }

    @Override
    public void onAttach(Context context) {
        // Initialise l'instance de l'interface définie dans l'activité
        // Avec l'aide de cette interface les classes enfants peuvent communiquer ensemble
        super.onAttach(context);
        // Both casts require the host to be a HomeActivity that implements HomeView.IHome;
        // otherwise onAttach throws ClassCastException.
        this.iHome = (HomeView.IHome) this.getActivity();
        // On vient assigner la référence de cette classe au niveau de la classe appelante
        ((HomeActivity) this.getActivity()).setRefIReadingInstance(this);
    }

    @Override
    public void onDetach() {
        // Annule le minuteur et la tâche asynchrone en cours
        if (this.biblesPresenter != null) {
            this.biblesPresenter.cancelCountDownTimer(this.downTimer);
            this.biblesPresenter.cancelAsyntask();
        }
        super.onDetach();
    }

}
