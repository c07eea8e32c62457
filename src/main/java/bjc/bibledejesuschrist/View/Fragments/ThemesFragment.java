/*
 * A support-library Fragment that shows study themes in a grid, with a loading progress bar and a
 * message shown when the list is empty. onViewCreated creates a StudyPresenter and asks it to load
 * data. The StudyView.ITheme methods here are what that presenter uses to find widgets, apply
 * colors, fill the grid, toggle the progress bar and message, and restore the scroll position. The
 * fragment also keeps one selected Theme through setThemeSelectedData and retrieveThemeSelected,
 * and registers itself with HomeActivity on attach.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.StudyThemesRecyclerAdapter;

import java.util.ArrayList;

public class ThemesFragment extends Fragment implements StudyView.ITheme{
    private StudyPresenter studyPresenter;
    private RecyclerView themeRecyclerView;
    private ProgressBar progressBar;
    private TextView themeMessage;

    /**
     * Last theme passed to setThemeSelectedData; null until that is called.
     */
    private Theme themeSelected;

    private HomeView.IHome iHome;
    public ThemesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_themes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studyPresenter=new StudyPresenter(this);
        studyPresenter.loadThemeData(getActivity());
    }

    @Override
    public void findWidgets(){
        // Looked up through the activity's hierarchy, so these ids must be in its current layout.
        themeRecyclerView= (RecyclerView) (getActivity().findViewById(R.id.studyThemeRecyclerView));
        progressBar= (ProgressBar) getActivity().findViewById(R.id.study_theme_progressbar);
        themeMessage= (TextView) getActivity().findViewById(R.id.study_theme_message);
    }

    @Override
    public void widgetsEvents(){

    }

    @Override
    public void changeConfigColor(int backgroundColor,int progressColor){
        // MULTIPLY blends progressColor with the spinner drawable's own colors rather than
        // replacing them.
        progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
        themeRecyclerView.setBackgroundColor(backgroundColor);
    }

    /**
     * Each call builds a fresh grid with columnNumber columns and a new adapter. The adapter
     * receives this fragment so items can call back into it. Any exception during setup is caught,
     * and the steps that already ran stay in effect.
     */
    @Override
    public void loadThemesData(ArrayList<Theme> themes,int columnNumber) {
        try {
            final GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), columnNumber);
            themeRecyclerView.removeAllViews();
            themeRecyclerView.setLayoutManager(gridLayout);
            themeRecyclerView.setHasFixedSize(true);//to improve performance

            StudyThemesRecyclerAdapter studyThemesRecyclerAdapter = new StudyThemesRecyclerAdapter(getActivity(), themes, this);
            themeRecyclerView.setAdapter(studyThemesRecyclerAdapter);

            themeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // After each scroll, the index of the first visible item is sent to the
                    // presenter.
                    int position = gridLayout.findFirstVisibleItemPosition();
                    studyPresenter.saveThemeScrollViewPosition(position);
                }
            });
            // An empty list shows the message and any other size hides it: 0 themes gives VISIBLE,
            // 5 themes gives GONE.
            int visibility = (themes.size() == 0) ? View.VISIBLE : View.GONE;
            showMessageVisibility(visibility);
        }
        catch (Exception e){}
    }

    @Override
    public void scrollThemeDataToPosition(int position){
        // Jumps straight to the given adapter position without animation.
        themeRecyclerView.scrollToPosition(position);
    }

    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return iHome;
    }

    @Override
    public Theme retrieveThemeSelected() {
        return themeSelected;
    }

    @Override
    public void setThemeSelectedData(Theme theme) {
        themeSelected=theme;
    }

    @Override
    public void progressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void showMessageVisibility(int visibility) {
        themeMessage.setVisibility(visibility);
    }

    @Override
    public void colorMessage(int color) {
        themeMessage.setTextColor(color);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeView.IHome and be a HomeActivity, or the casts throw.
        // Registering lets HomeActivity reach this fragment through ITheme.
        iHome=(HomeView.IHome)getActivity();
        ((HomeActivity)getActivity()).setRefIThemesInstance(this);
    }
}
