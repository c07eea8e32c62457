/*
 * Shows a fixed notice page by inflating fragment_notice_0; there is no presenter or other logic,
 * and the view is not attached to the container here.
 */
package bjc.bibledejesuschrist.View.Fragments.notices;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bjc.bibledejesuschrist.R;

public class NoticeFragment_0 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_0, container, false);
    }
}
