/*
 * Loads the user's themes in the background, drops the theme currently selected in the view, and
 * hands the rest to StudyThemeContentPresenter for the theme menu. initialize must be called
 * before execute, since doInBackground reads the context, the email and the view.
 */
package bjc.bibledejesuschrist.Presenter.StudyThemeContent;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;

public class LoadThemeMenuAsyntask extends AsyncTask<Void, Void, ArrayList<Theme>>
{
    private Context context;
    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;
    private String userEmail;

    public LoadThemeMenuAsyntask()
    {
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Theme> doInBackground(Void... voids)
    {
        CRUDTheme crudTheme = new CRUDTheme(this.context);
        // Themes are listed for the email given to initialize.
        ArrayList<Theme> themeList = crudTheme.list(userEmail);
        // The selected theme is read from the view on the background thread.
        Theme theme = this.iStudyThemeContent.retrieveThemeSelected();
        
        ArrayList<Theme> themeListExceptSelected = new ArrayList<>();

        for(int i = 0; i < themeList.size(); i++)
        {
            // Every theme whose id differs from the selected one is kept, in the order the list
            // returned.
            if (themeList.get(i).getId() != theme.getId())
            {
                themeListExceptSelected.add(themeList.get(i));
            }
        }

        return themeListExceptSelected;
    }

    @Override
    protected void onPostExecute(ArrayList<Theme> themeListExceptSelected)
    {
        super.onPostExecute(themeListExceptSelected);

        // A new presenter is built here around the view for this single callback.
        StudyThemeContentPresenter themeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);

        // doInBackground always returns a list, so the empty-list branch only guards against a
        // null result.
        if (themeListExceptSelected != null)
        {
            themeContentPresenter.onLoadThemeFromDataBase(context, themeListExceptSelected);
        }
        else
        {
            themeContentPresenter.onLoadThemeFromDataBase(context, new ArrayList<Theme>());
        }

    }

    public void initialize(Context context,
                           String userEmail,
                           StudyThemeContentView.IStudyThemeContent iStudyThemeContent)
    {
        this.context = context;
        this.userEmail = userEmail;
        this.iStudyThemeContent = iStudyThemeContent;
    }
}
