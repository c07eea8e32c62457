/*
 * Turns verse and commentary HTML markup into plain text in a single pass of literal string
 * replacements. Tags are either deleted or replaced with spaces, newlines, guillemets or
 * square-bracket footnote markers. Each replacement sees the output of the ones before it, so the
 * order of the steps is part of the result.
 */
package bjc.bibledejesuschrist.Presenter.Common;

import android.util.Log;

public class ExtractText {

    /**
     * Returns "" for null, blank input or any exception. Otherwise it returns the rewritten text,
     * trimmed at both ends.
     */
    public static String getTextFromHtmlData(String htmlData){
        try{
            if ( htmlData != null && htmlData.trim().length() > 0 ) {
                htmlData = htmlData.replace("<img class=\"quoteleft\" src=\"quote_left.png\"></td><td><div class=\"detail\">", " « ");
                htmlData = htmlData.replace("<td valign=\"bottom\"><img class=\"quoteright\" src=\"quote_right.png\"></td></tr>", " » ");
                htmlData = htmlData.replace("<tr class=\"reference\"><td colspan=\"3\"><div class=\"reference\">","");
                htmlData = htmlData.replace("----", "");
                htmlData = htmlData.replace("*", "");
                htmlData = htmlData.replace("<div class=\"global\">", "");
                htmlData = htmlData.replace("<table border=\"0\" width=\"100%\">", "");
                htmlData = htmlData.replace("<tr class=\"verse\">", "");
                htmlData = htmlData.replace("<td valign=\"top\">", "");
                htmlData = htmlData.replace("<img class=\"quoteleft\" src=\"quote_left.png\">", " « ");
                htmlData = htmlData.replace("</td>", "");
                htmlData = htmlData.replace("<td valign=\"bottom\">", "");
                htmlData = htmlData.replace("<img class=\"quoteright\" src=\"quote_right.png\">", " » ");
                htmlData = htmlData.replace("<font color='#177EE5'>", "");
                htmlData = htmlData.replace("</font></sup> .", "].");
                htmlData = htmlData.replace(" .", ".");
                htmlData = htmlData.replace("</font></sup>", "]");
                htmlData = htmlData.replace("<div class=\"reference\">", " ");
                htmlData = htmlData.replace("<sup>a", " [a");
                htmlData = htmlData.replace("<sup>b", " [b");
                htmlData = htmlData.replace("<sup>c", " [c");
                htmlData = htmlData.replace("<sup>d", " [d");
                htmlData = htmlData.replace("<sup>e", " [e");
                htmlData = htmlData.replace("<sup>f", " [f");
                htmlData = htmlData.replace("<sup>g", " [g");
                htmlData = htmlData.replace("<sup>h", " [h");
                htmlData = htmlData.replace("<sup>i", " [i");
                htmlData = htmlData.replace("<sup>j", " [j");
                htmlData = htmlData.replace("<sup>k", " [k");
                htmlData = htmlData.replace("<sup>l", " [l");
                htmlData = htmlData.replace("<sup>m", " [m");
                htmlData = htmlData.replace("<sup>n", " [n");
                htmlData = htmlData.replace("<sup>o", " [o");
                htmlData = htmlData.replace("<sup>p", " [p");
                htmlData = htmlData.replace("<sup>q", " [q");
                htmlData = htmlData.replace("<sup>r", " [r");
                htmlData = htmlData.replace("<sup>s", " [s");
                htmlData = htmlData.replace("<sup>t", " [t");
                htmlData = htmlData.replace("<sup>u", " [u");
                htmlData = htmlData.replace("<sup>v", " [v");
                htmlData = htmlData.replace("<sup>w", " [w");
                htmlData = htmlData.replace("<sup>x", " [x");
                htmlData = htmlData.replace("<sup>y", " [y");
                htmlData = htmlData.replace("<sup>z", " [z");
                htmlData = htmlData.replace("<sup>ème</sup>", "ème");
                htmlData = htmlData.replace("<sup>ère</sup>", "ère");
                htmlData = htmlData.replace("<sup>er</sup>", "er");
                htmlData = htmlData.replace(" [er</sup>", "er");
                htmlData = htmlData.replace("[er</sup>", "er");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_1.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_2.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_3.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_4.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_5.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_6.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_7.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_8.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_9.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_10.png\" />", "");
                htmlData = htmlData.replace("<img class=\"zoom\" src=\"archeology_11.png\" />", "");
                htmlData = htmlData.replace("<td>", "");
                htmlData = htmlData.replace("<div class=\"detail\">", "");
                htmlData = htmlData.replace("<div class=\"detail dicotitle\">", "");
                htmlData = htmlData.replace("<div class=\"detail dictionary\">", "");
                htmlData = htmlData.replace("</td>", "");
                htmlData = htmlData.replace("<td valign=\"bottom\"><img class=\"quoteright\" src=\"quote_right.png\"></td>", "");
                htmlData = htmlData.replace("</tr>", "");
                htmlData = htmlData.replace("<tr class=\"reference\">", "");
                htmlData = htmlData.replace("<td colspan=\"3\">", "");
                htmlData = htmlData.replace("<div class=\"reference\">", "");
                htmlData = htmlData.replace("</tr>", "");
                htmlData = htmlData.replace("<tr class=\"explain\">", "");
                htmlData = htmlData.replace("<div class=\"detail\">", "");
                htmlData = htmlData.replace("</tr>", "");
                htmlData = htmlData.replace("</table>", "");
                htmlData = htmlData.replace("<td valign=\"bottom\">", "");
                htmlData = htmlData.replace("<div>", "");
                htmlData = htmlData.replace("<div style=\"text-align: right\">", "");
                htmlData = htmlData.replace("<font class=\"title center\">", "");
                htmlData = htmlData.replace("</b></font></div>", "\n\n");
                htmlData = htmlData.replace("</font></div>", "\n");
                htmlData = htmlData.replace("<br />", "\n");
                htmlData = htmlData.replace("<br/>", "\n");
                // Each closing div becomes a blank line, which marks paragraph breaks in the plain
                // text.
                htmlData = htmlData.replace("</div>", "\n\n");
                htmlData = htmlData.replace("<tr>", "");
                htmlData = htmlData.replace("<td>", "");
                htmlData = htmlData.replace("</td>", "");
                htmlData = htmlData.replace("</tr>", "");
                htmlData = htmlData.replace("<b>", "");
                htmlData = htmlData.replace("</b>", "");
                htmlData = htmlData.replace("<span>", "");
                htmlData = htmlData.replace("</span>", "");
                htmlData = htmlData.replace("<font class=\"center\">", "");
                htmlData = htmlData.replace("</font>", "");
                htmlData = htmlData.replace("<font>", "\n");
                // This cleanup relies on the " « " and " » " inserted earlier. It joins a closing
                // guillemet that ended up at the start of a line back onto the previous line, and
                // it cuts three newlines before an opening guillemet down to one.
                htmlData = htmlData.replace("\n \u00bb", "\u00bb");
                htmlData = htmlData.replace("\n\u00bb", " \u00bb");
                htmlData = htmlData.replace("\n\n\n \u00ab", "\n\u00ab");
                htmlData = htmlData.replace("\n\n\n\u00ab", "\n\u00ab");
                htmlData = htmlData.replace("<font class=\"header center\">", "");

                // Trimming removes the leading and trailing newlines and spaces left by the
                // deleted wrapper tags.
                return htmlData.trim();
            }
        }catch (Exception ex){
            Log.e("TAG_ERROR", "ExtractText-->getTextFromHtmlData() : " + ex.getMessage());
        }

        // Reached both for null or blank input and after a logged exception, so callers cannot
        // tell these cases apart.
        return "";
    }

}
