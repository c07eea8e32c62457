/*
 * Settings menu fragment that shows the settings entries in a grid. When attached it registers
 * itself with the hosting HomeActivity. Once its view exists it creates a SettingsPresenter bound
 * to itself and asks it to load the entries, which arrive through loadSettingsData. findWidgets
 * must have filled the recycler field before recyclerBackgroundColor or loadSettingsData run.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SettingsRecyclerAdapter;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements SettingsView.ISettings{

    private RecyclerView settingsRecyclerView;
    private SettingsPresenter settingsPresenter;
    private HomeView.IHome iHome;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsPresenter=new SettingsPresenter(this);
        settingsPresenter.loadSettingsData(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity=getActivity();
        // Casting to HomeActivity means only that activity can host this fragment; any other host
        // throws ClassCastException.
        iHome=(HomeView.IHome)activity;
        ((HomeActivity)activity).setRefISettingsInstance(this);
    }

    @Override
    public void findWidgets() { //recherche des widgets
        // Looked up through the activity, so the fragment layout must already be in the activity's
        // view hierarchy.
        settingsRecyclerView=(RecyclerView)getActivity().findViewById(R.id.settingsRecyclerView);
    }

    @Override
    public void events() {

    }

    @Override
    public void recyclerBackgroundColor(int color) {
        settingsRecyclerView.setBackgroundColor(color);
    }

    @Override
    public void loadSettingsData(ArrayList<Setting> myarraylist,int color) {
        // The int parameter is used as the grid span count, so a value of 2 lays the entries out
        // in two columns.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getActivity(),color);
        settingsRecyclerView.setLayoutManager(layoutManager);
        settingsRecyclerView.setHasFixedSize(true);
        // The adapter gets this fragment as its ISettings reference, alongside the activity and
        // the entry list.
        SettingsRecyclerAdapter adapter=new SettingsRecyclerAdapter(getActivity(),myarraylist,this);
        settingsRecyclerView.setAdapter(adapter);
    }

    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return this.iHome;
    }
}
