/*
 * Handles a share intent that carries one or more files. It prepares the screen, collects the
 * shared URIs, keeps those whose resolved path ends in ".csv" and starts a
 * GetArchiveFromShareAsyntask on them. When that task finishes, onSaveArchiveFinished runs on a
 * second presenter that the task builds from the same view callback. That presenter lists the
 * imported paths in the view and shows a snackbar for success or failure.
 */
package bjc.bibledejesuschrist.Presenter.GetArchiveFromShare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bjc.bibledejesuschrist.Presenter.Common.BrowseFilePath;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.GetArchiveFromShareView;

import java.util.ArrayList;

public class GetArchiveFromSharePresenter implements GetArchiveFromShareView.IPresenter
{
   private GetArchiveFromShareView.IGetArchiveFromShare iGetArchiveFromShare;
   /**
    * Set only in loadGetArchiveData. The completion callback arrives on a different presenter
    * instance, not through this field.
    */
   private GetArchiveFromShareAsyntask fromShareAsyntask;

    public GetArchiveFromSharePresenter(GetArchiveFromShareView.IGetArchiveFromShare iGetArchiveFromShare)
    {
        this.iGetArchiveFromShare = iGetArchiveFromShare;
    }

    /**
     * Needs a non-null context, intent and view callback; otherwise it returns without doing
     * anything. Any exception is only logged.
     */
    @Override
    public void loadGetArchiveData(Context context, Intent intent)
    {
        try
        {
            if(context != null && intent != null)
            {
                if(this.iGetArchiveFromShare != null)
                {
                    this.iGetArchiveFromShare.findWidgets();
                    // True only when the saved setting equals "day", ignoring case; any other
                    // value passes false to changeConfigColor.
                    boolean imodeJour = new SettingsPresenter().getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day");
                    this.iGetArchiveFromShare.changeConfigColor(imodeJour);
                    // preparer les elements necessaires pour l'importation des archives partgées
                    Activity activity = CommonPresenter.getActivityFromContext(context);
                    ArrayList<Uri> archives = new ArrayList<Uri>();
                    String action = intent.getAction();
                    String type = intent.getType();
                    // A single share reads one EXTRA_STREAM URI, and a multiple share reads the
                    // URI list. Both need a MIME type, and any other action leaves the list empty.
                    if (Intent.ACTION_SEND.equals(action) && type != null)
                    {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if(uri != null) archives.add(uri);
                    }
                    else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null)
                    {
                        ArrayList<Uri> dataUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if(dataUris != null)
                        {
                            for(int i = 0; i < dataUris.size(); i++)
                            {
                                archives.add(dataUris.get(i));
                            }
                        }
                    }

                    // With no shared URIs at all, the screen is closed right away.
                    if(archives.size() > 0)
                    {
                        ArrayList<String> fileCSVPath = new ArrayList<String>();
                        for(int i = 0; i < archives.size(); i++)
                        {
                            Uri uriPath = archives.get(i);
                            // URIs that cannot be resolved to a path are dropped. The ".csv" check
                            // is case-sensitive, so "backup.CSV" is dropped too.
                            String path = BrowseFilePath.getPath(context, uriPath);
                            if(path != null)
                            {
                                if(path.endsWith(".csv"))
                                {
                                    fileCSVPath.add(path);
                                }

                            }
                        }

                        // The task starts only when at least one CSV path remains; otherwise the
                        // text is cleared and the unreadable-file message is shown.
                        if(fileCSVPath.size() > 0)
                        {
                            // A new task is created for each handled intent, since an AsyncTask
                            // instance can be executed only once.
                            this.fromShareAsyntask = new GetArchiveFromShareAsyntask();
                            this.fromShareAsyntask.initialize(context, fileCSVPath, this.iGetArchiveFromShare);
                            this.fromShareAsyntask.execute();
                        }
                        else
                        {
                            this.iGetArchiveFromShare.modifyTextViewContent("");
                            CommonPresenter.showMessageSnackBar(context, activity.getString(R.string.lb_impossible_to_read_file), activity.getString(R.string.lb_close), true);
                        }
                    }
                    else
                    {
                        activity.finish();
                    }



                }

            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR", "GetArchiveFromSharePresenter-->loadGetArchiveData() : " + e.getMessage());

        }
    }

    /**
     * Called from the task's onPostExecute with its path list. Null means the import threw, and a
     * non-empty list means it finished.
     */
    @Override
    public void onSaveArchiveFinished(Context context, ArrayList<String> s)
    {
        if(context != null)
        {
            try
            {

                Activity activity = CommonPresenter.getActivityFromContext(context);
                if(this.iGetArchiveFromShare != null && s != null)
                {
                    this.iGetArchiveFromShare.modifyTextViewContent("");
                    String b = "";
                    if(s.size() > 0)
                    {
                        for(int i = 0; i < s.size(); i++)
                        {
                            // Entries whose trimmed text is "null", in any case, are left out. The
                            // rest are joined with a blank line between them, so paths a and b
                            // become "a\n\nb".
                            if(!s.get(i).trim().equalsIgnoreCase("null"))
                            {
                                if(b.isEmpty())
                                {
                                    b = s.get(i);
                                }
                                else
                                {
                                    b+= "\n\n" + s.get(i);
                                }
                            }
                        }
                        this.iGetArchiveFromShare.modifyTextViewContent(b);
                        // If every entry was filtered out, the import is reported as unreadable
                        // even though it did not throw.
                        if(b.isEmpty())
                        {
                            CommonPresenter.showMessageSnackBar(context, activity.getString(R.string.lb_impossible_to_read_file), activity.getString(R.string.lb_close), true);
                        }
                        else
                        {
                            CommonPresenter.showMessageSnackBar(context, activity.getString(R.string.lb_save_success), activity.getString(R.string.lb_close), true);
                        }

                    }
                    else
                    {
                        // An empty list gets the non-conforming-file message, which differs from
                        // the unreadable-file one.
                        CommonPresenter.showMessageSnackBar(context, activity.getString(R.string.lb_error_file_no_conform), activity.getString(R.string.lb_close), true);
                    }

                }
                else
                {
                    // Reached when the task signalled failure with a null list, or when there is
                    // no view callback.
                    CommonPresenter.showMessageSnackBar(context, activity.getString(R.string.lb_impossible_to_read_file), activity.getString(R.string.lb_close), true);
                }
            }
            catch(Exception e)
            {
                Log.e("TAG_ERROR", "GetArchiveFromSharePresenter->onSaveArchiveFinished() : " + e.getMessage());

            }

        }

    }
}
