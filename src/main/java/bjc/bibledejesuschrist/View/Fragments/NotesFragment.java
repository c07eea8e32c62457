/*
 * Shows a list of Note objects in a grid RecyclerView, driven by a StudyPresenter that is created
 * with this fragment as its view. On attach, the fragment registers itself with the hosting
 * HomeActivity and keeps that activity as its IHome. Once its view exists, it builds the presenter
 * and asks it to load the notes. loadNotesData installs the grid, the adapter and a scroll
 * listener that reports the first visible position back to the presenter, and
 * scrollNoteDataToPosition jumps to a given offset. The fragment also holds the selected note and,
 * on detach, asks the presenter to cancel its background task.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.StudyNotesRecyclerAdapter;

import java.util.ArrayList;

public class NotesFragment extends Fragment implements StudyView.INote {


    // View objects
    private RecyclerView noteRecyclerView;
    /**
     * Holds the last note given to setNoteSelectedData; it is null until then.
     */
    private Note noteSelected;
    private ProgressBar progressBar;
    private TextView noteMessage;

    // Interface
    private HomeView.IHome iHome;

    // Presenter objects
    private StudyPresenter studyPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notes, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Presenter
        studyPresenter = new StudyPresenter( this );
        studyPresenter.loadNoteData(getActivity());
    }

    // Attach Widget
    @Override
    public void findWidgets() {
        // Looked up in the whole activity hierarchy, so these IDs must be unique there; a missing
        // ID leaves its field null.
        noteRecyclerView = (RecyclerView) getActivity().findViewById(R.id.studyNoteRecyclerView);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.study_note_progressbar);
        noteMessage = (TextView) getActivity().findViewById(R.id.study_note_message);
    }

    // Widgets events
    @Override
    public void widgetsEvents() {

    }


    // Getting instance of interface
    @Override
    public void onAttach(Context context) {
        super.onAttach( context );

        // Get instance from Activity
        FragmentActivity activityInstance = getActivity();
        // The casts throw ClassCastException unless the host is a HomeActivity implementing
        // HomeView.IHome.
        iHome = (HomeView.IHome) activityInstance;

        // Register this fragment with HomeActivity
        ((HomeActivity) activityInstance).setRefINotesInstance( this );
    }

    // Send NoteData
    @Override
    public void loadNotesData(ArrayList<Note> noteArray, int spanCount) {

        // Configure layout manager
        final GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), spanCount);
        // spanCount is the number of columns, so 2 lays the notes out two per row. Each call
        // replaces the layout manager and adapter with new ones, and the adapter receives this
        // fragment as its INote.
        noteRecyclerView.setLayoutManager(gridLayout);


        // setHasFixedSize true doesn't require change in size of parent
        noteRecyclerView.setHasFixedSize( true );

        //Attach adapter
        StudyNotesRecyclerAdapter adapter = new StudyNotesRecyclerAdapter(getActivity(), noteArray, this);
        // The empty-notes message is shown only when noteArray has no elements and is set to GONE
        // otherwise.
        noteRecyclerView.setAdapter(adapter);


        // Scroll change
        noteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // onScrolled also runs after a layout pass with dx and dy both 0, so a position is
                // saved even without user scrolling. findFirstVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1) when no item is visible. Each call to
                // loadNotesData adds one more of these listeners.
                int offset = gridLayout.findFirstVisibleItemPosition();
                studyPresenter.saveNoteScrollViewPosition(offset);
            }
        });

        // NoteData Empty
        showMessageVisibility(noteArray.size() == 0 ? View.VISIBLE : View.GONE);
    }

    // Scroll to position
    @Override
    public void scrollNoteDataToPosition(int currentPageOffset) {

        // Jumps without animation to the given adapter position.
        noteRecyclerView.scrollToPosition(currentPageOffset);
    }

    // Send Instance of Interface
    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return iHome;
    }

    // Set noteSelected
    @Override
    public void setNoteSelectedData(Note note) {
        noteSelected = note;
    }

    // Return noteselected
    @Override
    public Note retrieveNoteSelected() {
        return noteSelected;
    }

    // Send Visibility ProgressBar
    @Override
    public void progressBarVisibility(int progressVisibility) {
        progressBar.setVisibility( progressVisibility );
    }

    // Show Message Visibility
    @Override
    public void showMessageVisibility(int fragmentMessageVisibility) {
        noteMessage.setVisibility( fragmentMessageVisibility );
    }

    // Set message text color
    @Override
    public void colorMessage(int noteMessageColor) {
        noteMessage.setTextColor( noteMessageColor );
    }

    // Change widget view ( BackgroundColor, ProgressBar color )
    @Override
    public void changeConfigColor(int backgroundColor, int progressBarcolor) {
        // Notes Configs
        progressBar.getIndeterminateDrawable().setColorFilter( progressBarcolor, PorterDuff.Mode.MULTIPLY);

        // MULTIPLY multiplies the indeterminate drawable's channels by the given colour.
        noteRecyclerView.setBackgroundColor( backgroundColor );
    }




    @Override
    public void onDetach() {
        // The presenter is created only in onViewCreated, so it can still be null if the fragment
        // detaches before its view was made; the null check keeps the cancel call from throwing
        // then.
        if(studyPresenter != null)studyPresenter.cancelAsyntask();

        super.onDetach();
    }
}
