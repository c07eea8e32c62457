/*
 * Shows a notice page whose image is loaded and sized by a NoticePresenter. Once the view exists,
 * a presenter bound to this fragment starts the page-1 load. findWidgets then finds the ImageView
 * and passes it to the presenter to adjust its resolution.
 */
package bjc.bibledejesuschrist.View.Fragments.notices;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Presenter.Notice.NoticePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.NoticeView;

public class NoticeFragment_1 extends Fragment implements NoticeView.INoticeFragment_1{

    /*
   Attributs
    */
    /*
    Instance de classe
     */
    private NoticePresenter noticePresenter;
    /*
    Widgets
     */
    private ImageView notice_image_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Instance de classe
        noticePresenter = new NoticePresenter(this);

        //Chargement de l’image
        noticePresenter.loadNoticeFragData_1(getActivity());
    }

    /**
     * Uses noticePresenter, so it must run after onViewCreated has set it; the image is found
     * through the activity by notice_image_1.
     */
    @Override
    public void findWidgets() {
        notice_image_1 = (ImageView) getActivity().findViewById(R.id.notice_image_1);
        noticePresenter.changeImageViewResolution(getActivity(), notice_image_1);
    }
}
