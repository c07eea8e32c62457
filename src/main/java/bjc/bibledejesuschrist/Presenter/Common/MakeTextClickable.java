package bjc.bibledejesuschrist.Presenter.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.AlphabetActivity;
import bjc.bibledejesuschrist.View.Activities.AnnexActivity;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.DictionaryActivity;
import bjc.bibledejesuschrist.View.Activities.ImagesListActivity;

import java.util.ArrayList;

/**
 * Class which give the text to display in a web view and load template activities, like images' list or displaying
 * annex document or dictionary or any information with simple titles and words explanation.
 */
public class MakeTextClickable {

    // String constants for replacement of text to display from alliased links.
    private static final String TEXT_1 = "voyages missionnaires de Paulos";
    /**
     * The reference is the argument passed to sendDataToAndroid when the button is pressed. It
     * must equal, ignoring case, a reference tested in getImageTitle or getAnnexTitle, or the
     * click opens nothing. References 1 to 8 lead to the images list and 9 to 17 to annex screens.
     */
    private static final String TEXT_1_REF = "Ac. 1:2020";
    /**
     * The label sits inside a double-quoted attribute and the reference inside single quotes in
     * the JavaScript call, so a double quote in a label or a single quote in a reference would end
     * the quoted text early. The replacement text holds no $ or backslash, which replaceAll would
     * otherwise read as group references or escapes.
     */
    private static final String TEXT_1_REPLACE = "<input type=\"button\" value=\"" + TEXT_1 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_1_REF + "');\" />";
    /**
     * Each label is used as a regular expression between word boundaries in getText, so a label
     * holding characters such as . ( or ? would match differently from its plain text. The
     * replacements run in order on the output of the previous ones, so a label that also appears
     * inside an earlier button's text would be wrapped a second time.
     */
    private static final String TEXT_2 = "temple de Shelomoh";
    private static final String TEXT_2_REF = "1 R. 1:2020";
    private static final String TEXT_2_REPLACE = "<input type=\"button\" value=\"" + TEXT_2 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_2_REF + "');\" />";
    private static final String TEXT_3 = "vêtements du grand-prêtre";
    private static final String TEXT_3_REF = "1 R. 2:2020";
    private static final String TEXT_3_REPLACE = "<input type=\"button\" value=\"" + TEXT_3 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_3_REF + "');\" />";
    private static final String TEXT_4 = "Chronologie : Les rois et les prophètes";
    private static final String TEXT_4_REF = "1 R. 3:2020";
    private static final String TEXT_4_REPLACE = "<input type=\"button\" value=\"" + TEXT_4 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_4_REF + "');\" />";
    private static final String TEXT_5 = "armure du chrétien";
    private static final String TEXT_5_REF = "Ep. 1:2020";
    private static final String TEXT_5_REPLACE = "<input type=\"button\" value=\"" + TEXT_5 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_5_REF + "');\" />";
    private static final String TEXT_6 = "statue de Neboukadnetsar";
    private static final String TEXT_6_REF = "Da. 1:2020";
    private static final String TEXT_6_REPLACE = "<input type=\"button\" value=\"" + TEXT_6 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_6_REF + "');\" />";
    private static final String TEXT_7 = "bête d'apocalypse";
    private static final String TEXT_7_REF = "Ap. 1:2020";
    private static final String TEXT_7_REPLACE = "<input type=\"button\" value=\"" + TEXT_7 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_7_REF + "');\" />";
    private static final String TEXT_8 = "mort de Yéhoshoua ha Mashiah";
    private static final String TEXT_8_REF = "Mt. 1:2020";
    private static final String TEXT_8_REPLACE = "<input type=\"button\" value=\"" + TEXT_8 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_8_REF + "');\" />";
    private static final String TEXT_9 = "fêtes de YHWH";
    private static final String TEXT_9_REF = "Ne. 8:2020";
    private static final String TEXT_9_REPLACE = "<input type=\"button\" value=\"" + TEXT_9 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_9_REF + "');\" />";
    /**
     * This label is a single common word, so every standalone occurrence of it in the content
     * becomes a button.
     */
    private static final String TEXT_10 = "dictionnaire";
    private static final String TEXT_10_REF = "Mt. 27:2020";
    private static final String TEXT_10_REPLACE = "<input type=\"button\" value=\"" + TEXT_10 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_10_REF + "');\" />";
    private static final String TEXT_11 = "Monnaies au temps de Yéhoshoua";
    private static final String TEXT_11_REF = "Lu. 12:2020";
    private static final String TEXT_11_REPLACE = "<input type=\"button\" value=\"" + TEXT_11 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_11_REF + "');\" />";
    private static final String TEXT_12 = "Mesures de longueur";
    private static final String TEXT_12_REF = "Ac. 2:2020";
    private static final String TEXT_12_REPLACE = "<input type=\"button\" value=\"" + TEXT_12 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_12_REF + "');\" />";
    private static final String TEXT_13 = "présentation du livre de l'Apocalypse";
    private static final String TEXT_13_REF = "Ap. 2:2020";
    private static final String TEXT_13_REPLACE = "<input type=\"button\" value=\"" + TEXT_13 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_13_REF + "');\" />";
    private static final String TEXT_14 = "alphabet hébraïque";
    private static final String TEXT_14_REF = "Ge. 1:2020";
    private static final String TEXT_14_REPLACE = "<input type=\"button\" value=\"" + TEXT_14 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_14_REF + "');\" />";
    private static final String TEXT_15 = "le tétragramme YHWH";
    private static final String TEXT_15_REF = "Lu. 4:2020";
    private static final String TEXT_15_REPLACE = "<input type=\"button\" value=\"" + TEXT_15 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_15_REF + "');\" />";
    private static final String TEXT_16 = "fausses doctrines";
    private static final String TEXT_16_REF = "Je. 1:2020";
    private static final String TEXT_16_REPLACE = "<input type=\"button\" value=\"" + TEXT_16 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_16_REF + "');\" />";
    private static final String TEXT_17 = "mesures de poids";
    private static final String TEXT_17_REF = "Jg. 3:2020";
    private static final String TEXT_17_REPLACE = "<input type=\"button\" value=\"" + TEXT_17 + "\" "
            + "onClick=\"sendDataToAndroid('" + TEXT_17_REF + "');\" />";

    /**
     * Returns the interactive text to display when the content is charged.
     * @param givenContent: The content to show in the text format container.
     * @return String: An HTML text format.
     */
    public static String getText(String givenContent) {
        // Replace each known text with a clickable button.
        return givenContent.replaceAll("\\b" + TEXT_1 + "\\b", TEXT_1_REPLACE)
                .replaceAll("\\b" + TEXT_2 + "\\b", TEXT_2_REPLACE)
                .replaceAll("\\b" + TEXT_3 + "\\b", TEXT_3_REPLACE)
                .replaceAll("\\b" + TEXT_4 + "\\b", TEXT_4_REPLACE)
                .replaceAll("\\b" + TEXT_5 + "\\b", TEXT_5_REPLACE)
                .replaceAll("\\b" + TEXT_6 + "\\b", TEXT_6_REPLACE)
                .replaceAll("\\b" + TEXT_7 + "\\b", TEXT_7_REPLACE)
                .replaceAll("\\b" + TEXT_8 + "\\b", TEXT_8_REPLACE)
                .replaceAll("\\b" + TEXT_9 + "\\b", TEXT_9_REPLACE)
                .replaceAll("\\b" + TEXT_10 + "\\b", TEXT_10_REPLACE)
                .replaceAll("\\b" + TEXT_11 + "\\b", TEXT_11_REPLACE)
                .replaceAll("\\b" + TEXT_12 + "\\b", TEXT_12_REPLACE)
                .replaceAll("\\b" + TEXT_13 + "\\b", TEXT_13_REPLACE)
                .replaceAll("\\b" + TEXT_14 + "\\b", TEXT_14_REPLACE)
                .replaceAll("\\b" + TEXT_15 + "\\b", TEXT_15_REPLACE)
                .replaceAll("\\b" + TEXT_16 + "\\b", TEXT_16_REPLACE)
                .replaceAll("\\b" + TEXT_17 + "\\b", TEXT_17_REPLACE);
    }

    /**
     * Get the image title to display on the charged activity. According to the string reference passed in
     * argument, the right title will be returned to create the title of this image view activity. If the context or
     * reference argument is incorrect, this method will return null.
     * @param context: The context used to display this activity or retrieve elements from strings.xml resources file.
     * @param reference: The reference to the activity image to display.
     * @return: The string with the right title of this reference or null.
     */
    public static String getImageTitle(Context context, String reference) {
        // Check if one of the context or reference relationhips is null or not.
        if ((context == null) || (reference == null)) return null;
        // Verify the reference to create the right title for image to display.
        if (reference.equalsIgnoreCase(TEXT_1_REF)) {
            return context.getString(R.string.lb_appendices_map_geographic);
        } else if (reference.equalsIgnoreCase(TEXT_2_REF)) {
            // References 2 and 3 share this title and so open the same images list, and
            // loadImagesListActivity picks a different starting image for each.
            return context.getString(R.string.lb_appendices_jerusalem_temple);
        } else if (reference.equalsIgnoreCase(TEXT_3_REF)) {
            return context.getString(R.string.lb_appendices_jerusalem_temple);
        } else if (reference.equalsIgnoreCase(TEXT_4_REF)) {
            return context.getString(R.string.lb_appendices_chrono_array);
        } else if (reference.equalsIgnoreCase(TEXT_5_REF)) {
            return context.getString(R.string.lb_appendices_christian_arm);
        } else if (reference.equalsIgnoreCase(TEXT_6_REF)) {
            // References 6 and 7 share this title as well; the starting image index tells them
            // apart.
            return context.getString(R.string.lb_appendices_prophetics_events);
        } else if (reference.equalsIgnoreCase(TEXT_7_REF)) {
            return context.getString(R.string.lb_appendices_prophetics_events);
        } else if (reference.equalsIgnoreCase(TEXT_8_REF)) {
            return context.getString(R.string.lb_appendices_bible_yehoshoua_death);
        }
        // A null result is the signal loadImagesListActivity uses to open nothing.
        return null;
    }

    /**
     * Load the images list activity with the title of activity's bar from the link reference and load this
     * activity in order make the image currently show in another activity. If the context or reference argument
     * is not correct, this method doesn't do anything and simply return the method.
     * @param context: The context used to display this activity or retrieve elements from strings.xml file.
     * @param reference: The reference to the activity image to display.
     */
    public static void loadImagesListActivity(Context context, String reference) {
        // Check if one of the context or reference parameters is null or not.
        if ((context == null) || (reference == null)) return;
        // Retrieve the right title reference to firstly create the activity's title if it is correct.
        final String title = getImageTitle(context, reference);
        // Choose the image to load automatically if the title reference is valid.
        if (title != null) {
            // Position of the image to open directly in the list, or -1 to open none. References 1
            // and 2 fall through to -1.
            final int showImageIndex;
            // Define the index to show if it different of zero.
            if (reference.equalsIgnoreCase("1 R. 2:2020")) {
                // This literal equals TEXT_3_REF, and the ones below equal TEXT_4_REF to
                // TEXT_8_REF. They must stay equal to those constants, or the reference falls back
                // to -1.
                showImageIndex = 3;
            } else if ((reference.equalsIgnoreCase("1 R. 3:2020")) || (reference.equalsIgnoreCase("Ep. 1:2020"))
                    || (reference.equalsIgnoreCase("Da. 1:2020"))) {
                showImageIndex = 0;
            } else if (reference.equalsIgnoreCase("Ap. 1:2020")) {
                // Same list as TEXT_6_REF, which opens at position 0, so this one opens at the
                // next image.
                showImageIndex = 1;
            } else if (reference.equalsIgnoreCase("Mt. 1:2020")) {
                showImageIndex = 0;
            } else {
                // Otherwise, no image is loaded automatically in the images list activity.
                showImageIndex = -1;
            }
            // The same activity both starts the new screen and sets its transition.
            Activity activity = CommonPresenter.getActivityFromContext(context);
            Intent intent = new Intent(activity, ImagesListActivity.class);
            intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title);
            intent.putExtra("KEY_IMAGE_TO_LOAD_AUTOMATICALLY", showImageIndex);
            activity.startActivity(intent); // Then, start the activity.
            // The transition only applies when set right after startActivity, so these two calls
            // must stay together and in this order.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // Display the animation.
        }
    }

    /**
     * Get the annex title to display on the charged activity or the appendices element. According to the string
     * reference passed in argument, the right title will be returned to create the title of this annex activity. If
     * the context or reference argument is incorrect, this method will return null.
     * @param context: The context used to display this activity or retrieve elements from strings.xml resources file.
     * @param reference: The reference to the annex activity or element to display.
     * @return: The string with the right title of this reference or null.
     */
    public static String getAnnexTitle(Context context, String reference) {
        // Check if one of the context or reference relationhips is null or not.
        if ((context == null) || (reference == null)) return null;
        // Verify the reference to create the right title for the annex to display.
        if (reference.equalsIgnoreCase(TEXT_9_REF)) {
            return context.getString(R.string.lb_appendices_yahweh_holidays);
        } else if (reference.equalsIgnoreCase(TEXT_10_REF)) {
            return context.getString(R.string.title_activity_dictionary);
        } else if (reference.equalsIgnoreCase(TEXT_11_REF)) {
            return context.getString(R.string. lb_appendices_change_jesus_time);
        } else if (reference.equalsIgnoreCase(TEXT_12_REF)) {
            return context.getString(R.string.lb_appendices_measure_width);
        } else if (reference.equalsIgnoreCase(TEXT_13_REF)) {
            return context.getString(R.string.lb_revelation_presentation);
        } else if (reference.equalsIgnoreCase(TEXT_14_REF)) {
            return context.getString(R.string.lb_appendices_alphabet_hebrew);
        } else if (reference.equalsIgnoreCase(TEXT_15_REF)) {
            return context.getString(R.string.lb_appendices_tetragramme);
        } else if (reference.equalsIgnoreCase(TEXT_16_REF)) {
            return context.getString(R.string.lb_appendices_false_doctrine);
        } else if (reference.equalsIgnoreCase(TEXT_17_REF)) {
            return context.getString(R.string.lb_appendices_measure_for_weight);
        }
        // A null result makes loadAnnexActivity open nothing.
        return null;
    }

    /**
     * Load the annex activity or element of appendices activity with the title of this last from its link
     * reference. The right annex element, dictonnary or others is loaded at the correct annex activity or elements
     * is shown on the appendices screen. If the context or reference argument is not correct, this method doesn't
     * do anything and simply return the method. The element which will be currently shown are passed from arguments
     * to this annex's activity that you should load.
     * @param context: The context used to display this activity or retrieve elements from strings.xml file.
     * @param reference: The reference to the annex or appendices elements activity to display.
     */
    public static void loadAnnexActivity(Context context, String reference) {
        // Check if one of the context or reference parameters is null or not.
        if ((context == null) || (reference == null)) return;
        // Retrieve the right title reference to firstly create the activity's title if it is correct.
        final String title = getAnnexTitle(context, reference);
        // Define if we should show only the annex activity.
        final boolean showAnnex;
        // Declare also the right content file of current element to show if needed or possible.
        String contentFile = "";
        // Declare a boolean to check if we should load the dictionnary activity, when it is possible to load it.
        final boolean showDictionnary;
        // Verify if we should load the alphabet activity or hebrew alphabet during the annex of this screen.
        final boolean showAlphabet;
        // Also we should show the comment activity, the string array list of content to show into the activity,
        // while it is possible to load it.
        final boolean showComment;
        // Stays null except in the TEXT_13_REF and TEXT_15_REF branches, which are the only ones
        // that feed the comments activity.
        ArrayList<String> contentComment = null;
        // Choose the activity to load if the title reference is valid.
        if (title != null) {
            // Every branch assigns all four flags, as the final fields require, and sets at most
            // one of them to true. If more than one were true, the chain below would pick annex
            // first, then dictionary, then alphabet, then comment.
            if (reference.equalsIgnoreCase(TEXT_9_REF)) {
                showAnnex = true;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
                contentFile = "the_Yahweh_holidays.json";
            } else if (reference.equalsIgnoreCase(TEXT_10_REF)) {
                // The dictionary receives only a title; contentFile stays empty.
                showAnnex = false;
                showDictionnary = true;
                showAlphabet = false;
                showComment = false;
            } else if (reference.equalsIgnoreCase(TEXT_11_REF)) {
                showAnnex = true;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
                contentFile = "coins_at_the_time_of_Jesus.json";
            } else if (reference.equalsIgnoreCase(TEXT_12_REF)) {
                showAnnex = true;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
                contentFile = "length_measurements.json";
            } else if (reference.equalsIgnoreCase(TEXT_13_REF)) {
                showAnnex = false;
                showDictionnary = false;
                showAlphabet = false;
                contentComment = new ArrayList<>();
                // Get summary information from the JSON file.
                HomePresenter homePresenter = new HomePresenter(null);
                Summary summary = homePresenter.getSummaryFromJSON(context, "apocalypse.json");
                // Append writer about apocalypse's book if it was found.
                String textToDisplay = "";
                // Each field is added only when it is non-null and non-empty. If all of them are
                // empty, the header div is still added with an empty bold block.
                if ((summary.getAuthor() != null) && (!summary.getAuthor().isEmpty())) {
                    textToDisplay += "Auteur : " + summary.getAuthor() + "<br />";
                }
                // Now append the language of this book in repartition written lines.
                if ((summary.getLanguage() != null) && (!summary.getLanguage().isEmpty())) {
                    textToDisplay += summary.getLanguage() + "<br />";
                }
                // Append the meaning of this book in repartition written lines.
                if ((summary.getMeaning() != null) && (!summary.getMeaning().isEmpty())) {
                    textToDisplay += "Signification : " + summary.getMeaning() + "<br />";
                }
                // Add the theme of this part.
                if ((summary.getTheme() != null) && (!summary.getTheme().isEmpty())) {
                    textToDisplay += "Thème : " + summary.getTheme() + "<br />";
                }
                // Append the writing date of this book.
                if ((summary.getDate() != null) && (!summary.getDate().isEmpty())) {
                    textToDisplay += "Date de rédaction : " + summary.getDate() + "<br />";
                }
                contentComment.add("<div><font class=\"center\"><b>" + textToDisplay + "</b></font></div>");
                // Two entries are always added in this branch, so the size check below is always
                // true and the comments activity always opens.
                contentComment.add("<div>" + summary.getExplanation() + "</div>");
                // Show the comment activity only if there is content to display.
                showComment = contentComment.size() > 0;
            } else if (reference.equalsIgnoreCase(TEXT_14_REF)) {
                showAnnex = false;
                showDictionnary = false;
                showAlphabet = true;
                showComment = false;
                contentFile = "hebrew_alphabet.json";
            } else if (reference.equalsIgnoreCase(TEXT_15_REF)) {
                showAnnex = false;
                showDictionnary = false;
                showAlphabet = false;
                contentComment = new ArrayList<>();
                // Get summary information from the JSON file instead of a webview source content.
                AppendicesPresenter appendicesPresenter = new AppendicesPresenter();
                ArrayList<Summary> summaryArrayList
                        = appendicesPresenter.getSummaryFromJSON(context, "nom_de_Elohim_YHWH.json");
                // A null or empty list leaves showComment false and contentComment null, so
                // nothing is opened for this reference.
                if ((summaryArrayList != null) && (summaryArrayList.size() > 0)) {
                    for (int index=0; index < summaryArrayList.size(); index++) {
                        // Each summary becomes up to three divs: the title as a centred header,
                        // the subtitle centred, and the word as the body. The title and subtitle
                        // are skipped when empty, but the body is always added.
                        String day = summaryArrayList.get(index).getTitle();
                        String dateOfHoliday = summaryArrayList.get(index).getSubtitle();
                        String content = summaryArrayList.get(index).getWord();
                        if ((day != null) && (!day.isEmpty())) {
                            contentComment.add("<div><font class=\"header center\"><b>" + day + "</b></font></div>");
                        }
                        if ((dateOfHoliday != null) && (!dateOfHoliday.isEmpty())) {
                            contentComment.add("<div><font class=\"center\"><b>" + dateOfHoliday + "</b></font></div>");
                        }
                        contentComment.add("<div>" + content + "</div>");
                    }
                    showComment = true;
                } else {
                    showComment = false;
                    contentComment = null; // Reset the array list of string to a null reference.
                }
            } else if (reference.equalsIgnoreCase(TEXT_16_REF)) {
                showAnnex = true;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
                // The ten file names form one string, each followed by a single space except the
                // last, for example "false_doctrines_through_centuries_1.json
                // false_doctrines_through_centuries_2.json ...
                // false_doctrines_through_centuries_10.json".
                contentFile = "false_doctrines_through_centuries_1.json ";
                contentFile += "false_doctrines_through_centuries_2.json ";
                contentFile += "false_doctrines_through_centuries_3.json ";
                contentFile += "false_doctrines_through_centuries_4.json ";
                contentFile += "false_doctrines_through_centuries_5.json ";
                contentFile += "false_doctrines_through_centuries_6.json ";
                contentFile += "false_doctrines_through_centuries_7.json ";
                contentFile += "false_doctrines_through_centuries_8.json ";
                contentFile += "false_doctrines_through_centuries_9.json ";
                contentFile += "false_doctrines_through_centuries_10.json";
            } else if (reference.equalsIgnoreCase(TEXT_17_REF)) {
                showAnnex = true;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
                contentFile = "weight_measurements.json";
            } else {
                // Otherwise, no activity is loaded for this reference.
                showAnnex = false;
                showDictionnary = false;
                showAlphabet = false;
                showComment = false;
            }
        } else {
            // An unknown reference or a null title clears every flag, so the check below returns
            // before any activity is resolved.
            showAnnex = false;
            showDictionnary = false;
            showAlphabet = false;
            showComment = false;
        }
        // Check if our boolean set to true for annex activity or elements of appendices field is set or not.
        if ((!showAnnex) && (!showDictionnary) && (!showComment) && (!showAlphabet)) return;
        // Show the possible annex of appendices activity or the appendices's element.
        Activity activity = CommonPresenter.getActivityFromContext(context);
        // This stays null only when no flag is true, and the early return above already rules that
        // out.
        Intent intent = null;
        if (showAnnex) {
            intent = new Intent(activity, AnnexActivity.class);
            intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title);
            intent.putExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY", contentFile);
        } else if (showDictionnary) {
            intent = new Intent(activity, DictionaryActivity.class);
            intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title);
        } else if (showAlphabet) {
            intent = new Intent(activity, AlphabetActivity.class);
            intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title);
            intent.putExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY", contentFile);
        } else if (showComment) {
            intent = new Intent(activity, CommentsActivity.class);
            // The comments activity reads its title and content under different keys from the
            // other three activities.
            intent.putExtra("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", title);
            intent.putStringArrayListExtra("KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", contentComment);
        }
        if (intent != null) {
            activity.startActivity(intent); // Then, start the activity.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // Display animation.
        }
    }

}
