/*
 * Builds the comment HTML and hands it to the presenter's web-view callback. onPreExecute runs on
 * the main thread and creates the CommentsPresenter, then reads the reading-theme flag and the app
 * mode. doInBackground joins the comments, picks the colour that replaces the
 * R.string.lb_color_indice placeholder, marks references through the presenter and wraps the
 * result with htmlContent. onPostExecute removes plain black and white font colours, applies
 * MakeTextClickable and the title/chapter replacement, and calls loadCommentsWebViewFinished.
 * initialize must run first.
 */
package bjc.bibledejesuschrist.Presenter.Comments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Common.MakeTextClickable;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;

public class BuildCommentsHtmlAsyntask extends AsyncTask <Void, Void, String>
{

  private Context context;
  private CommentsView.IComments iComments;
  private CommentsPresenter presenter;
  private ArrayList<String> comments;
  private SettingsPresenter settingsPresenter;
  private boolean applyColorThemeToReading;
  private String modeValue;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();

    presenter = new CommentsPresenter(iComments);
    settingsPresenter = new SettingsPresenter();
    applyColorThemeToReading = settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
    modeValue = CommonPresenter.getAppMode(context);

  }


  @Override
  protected String doInBackground(Void... params)
  {
    // The comments are concatenated with no separator; an empty list gives an empty string.
    String textToParse = "";
    for (int index = 0; index < comments.size(); index++)
    {
      textToParse += comments.get(index);
    }

    settingsPresenter = new SettingsPresenter();
    Setting setting = settingsPresenter.getSettingSelectedData(context);

    // White is swapped for black before formatting. Color.BLACK gives "ff000000", so the string
    // becomes "#ff000000" and the regex reduces it to "#000000". An alpha of f2, as in 0xF2123456,
    // also reduces to "#123456". Any other alpha keeps all eight digits.
    String colorString = Integer.toHexString(setting.getColor() == Color.WHITE ? Color.BLACK : setting.getColor());
    colorString = "#" + colorString;
    colorString = colorString.replaceFirst("^#(ff|f2)", "#");
    String replacementColor = colorString;

    // In any mode other than "day", a black replacement becomes white so the text stays visible.
    if (setting.getModeDayNight().equalsIgnoreCase("day") == false)
    {
      // -- When in dark mode and color indice is black, change it to white
      if (replacementColor.equalsIgnoreCase("#000000"))
      {
        replacementColor = "#FFFFFF";
      }
    }

    // When the theme colour should not tint reading, the setting's colour is ignored for the
    // replacement. The colour is black in day mode and white otherwise, and #433826 whenever the
    // app mode is sepia. colorString is still used for filtering.
    if (applyColorThemeToReading == false)
    {
      replacementColor = setting.getModeDayNight().equalsIgnoreCase("day") ? "#000000" : "#FFFFFF";
      replacementColor = modeValue.equalsIgnoreCase("sepia") ? "#433826" : replacementColor;
    }

    // -- The filtered text is only used to find the references
    String filteredText = presenter.filterComments(textToParse, colorString);

    String finalTextToParse = "";
    ArrayList<Book> referenceList = presenter.getReferenceList(filteredText);
    ArrayList<String> newList = new ArrayList<>();
    if (referenceList.size() > 0)
    {
      for (int i = 0; i < referenceList.size(); i++)
      {
        newList.add(referenceList.get(i).getReferenceValue());
      }
    }

    // References are found in the filtered text but rewritten in the original unfiltered text.
    finalTextToParse = presenter.changeHtmlContent(newList, textToParse);

    // The placeholder is replaced with replacementColor before htmlContent wraps the text.
    finalTextToParse = presenter.htmlContent(
        context, finalTextToParse.replace(context.getResources().getString(R.string.lb_color_indice), replacementColor));

    return finalTextToParse;
  }


  @Override
  protected void onPostExecute(String s)
  {
    super.onPostExecute(s);

    String textFinalWebView = s;

    // -- Replace <font color='#000000'> & <font color='#FFFFFF'> with plain <font>
    textFinalWebView = textFinalWebView.replace("font color='#000000'", "font").replace("font color='#FFFFFF'", "font");

    // This runs on the main thread, so the presenter can update the view directly.
    presenter.loadCommentsWebViewFinished(
        CommonPresenter.replaceCommentBookTitleAndChapter(context, MakeTextClickable.getText(textFinalWebView)));
  }


  /**
   * Must be called before execute; onPreExecute needs iComments and context.
   */
  public void initialize(Context context, CommentsView.IComments iComments, ArrayList<String> comments)
  {
    this.context = context;
    this.iComments = iComments;
    this.comments = comments;
  }


}
