/*
 * Serves pages to a ViewPager from a list of fragments fixed at construction: getItem indexes into
 * it and getCount returns its size. A parallel title list is optional.
 */
package bjc.bibledejesuschrist.View.PagerAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class NotesPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titres;

    public NotesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public NotesPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public NotesPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titres) {
        super(fm);
        this.fragments = fragments;
        this.titres = titres;
    }

    @Override
    public Fragment getItem(int position) { return this.fragments.get(position); }

    @Override
    public int getCount() { return this.fragments.size(); }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titres != null && titres.size() > 0) {
            return titres.get(position);
        }

        return super.getPageTitle(position);
    }
}
