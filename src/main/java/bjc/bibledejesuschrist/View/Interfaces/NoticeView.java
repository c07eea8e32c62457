/*
 * Declares the contract for a paged notice screen. INotice switches and reports the current page
 * and updates the indicator color, bottom text and colors. Five single-method interfaces let each
 * page fragment find its widgets. IPresenter has one loader for each page, numbered one to five,
 * plus a general loader, so adding a page means adding both a fragment interface and a matching
 * loader.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class NoticeView {
    public interface INotice {
        void findWidgets();
        void widgetsEvents();
        void changeCurrentViewPager(int item);
        void changeCircleColor(int resourceColor);
        void launchCommentsActivity(String book, String chapter, String verse, ArrayList<String> comment);
        int getCurrentViewPager();
        void modifyBottomText(String text);
        void changeConfigColor(int primaryColor, int accentColor);
    }

    public interface INoticeFragment_1 {
        void findWidgets();
    }

    public interface INoticeFragment_2 {
        void findWidgets();
    }

    public interface INoticeFragment_3 {
        void findWidgets();
    }

    public interface INoticeFragment_4 {
        void findWidgets();
    }

    public interface INoticeFragment_5 {
        void findWidgets();
    }

    public interface IPresenter {
        void retrieveUserAction(View view);
        /**
         * The presenter gets the FloatingActionButton itself, along with colors and a drawable id,
         * so it changes that widget directly rather than through INotice.
         */
        void changeFloatingActionButton(Context context, FloatingActionButton btnContinue, int primaryColor, int resourceDrawable, int btnBgColor);
        void setCurrentCircle(Context context, int resource);
        void loadNoticeData(Context context);
        void loadNoticeFragData_1(Context context);
        void loadNoticeFragData_2(Context context);
        void loadNoticeFragData_3(Context context);
        void loadNoticeFragData_4(Context context);
        void loadNoticeFragData_5(Context context);
        void changeImageViewResolution(Context context, ImageView view);
        String getPrefaceDataFromNoticeActivity();
    }
}
