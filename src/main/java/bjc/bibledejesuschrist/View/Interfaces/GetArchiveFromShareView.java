/*
 * Declares a small screen contract: the presenter reads an Intent with a Context, and
 * onSaveArchiveFinished gets back a list of strings that the view can show through
 * modifyTextViewContent.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class GetArchiveFromShareView {
    public interface IGetArchiveFromShare {
        void findWidgets();
        void changeConfigColor(boolean isAppInNightMode);
        void modifyTextViewContent(String content);
    }

    public interface IPresenter {
        void loadGetArchiveData(Context context, Intent data);
        void onSaveArchiveFinished(Context context, ArrayList<String> data);
    }
}
