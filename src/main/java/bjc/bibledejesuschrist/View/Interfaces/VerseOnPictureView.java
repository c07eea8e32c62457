/*
 * Declares the contracts for a screen that writes text over a picture. IVerseOnPicture exposes the
 * editable text's style through paired modify and retrieve calls, stores a picture list and a
 * selection, and shows an image from either a Bitmap or a URL with a size. IPresenter takes a
 * Context on most calls and reports through onLoad...Finished and failure callbacks, with
 * cancelAsyntask to stop background work. Style state is read back as separate int values for
 * bold, italic, underline, gravity and colour, plus a float size.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Setting;

import java.util.ArrayList;

public class VerseOnPictureView
{
    public interface IVerseOnPicture
    {
        void findWidgets();
        void widgetsEvents();
        void changeConfigColor(int textColor, int toolbarItemColor, int toolbarBackgroundColor, int colorPrimaryDark, int colorTitleToolbar);

        void recyclerViewBackground(int color);

        void hideDefaultTitleOnToolBar();

        void modifyTitleValue(String title);

        void saveWritingText(String writingText);

        /**
         * A separate show flag; showWriteVerseOnPictureData and hideWriteVerseOnPictureData below
         * are distinct calls and are not tied to this flag by the contract.
         */
        void saveWriteVerseOnPictureIsShow(boolean writeVerseOnPictureIsShow);

        boolean getWriteVerseOnPictureIsShow();

        void saveLastSaveImagePath(String path);

        String retrieveLastSaveImagePath();

        Intent retrieveIntenData();

        Typeface retrieveEditTextContentTypeface();

        /**
         * Bold and italic each have a set and a remove call, plus boldItalicEditTextContent for
         * both at once, while their current state is read back as ints.
         */
        void boldEditTextContent();

        void italicEditTextContent();

        void removeBoldToEditText();
        void removeItalicToEditText();

        void removeUnderlinedToEditText();
        void underlinedEditTextContent();
        void modifyColorOfEditTextContent(int colorValue);
        /**
         * Size goes in as an int, but retrieveEditTextContentSize returns a float, so a caller
         * comparing the two must convert.
         */
        void modifyEditTextContentSize(int size);
        void boldItalicEditTextContent();
        void modifyTypefaceOfEditTextContent(Typeface typeface);

        int retrieveEditTextUnderlineValue();

        float retrieveEditTextContentSize();

        int retrieveEditTextItalicValue();

        int retrieveEditTextBoldValue();

        int retrieveEditTextContentTextColor();

        void loadVerseOnPictureData(ArrayList<Picture> pictureArrayList, int alreadyInLocalData);

        void progressBarVisibility(int visibility);

        void floatingActionButtonVisibility(int visibility);

        void changeEditTextGravity(int gravity);

        String retrieveWritingText();

        void changeButtonBoldBackground(int boldPressedAndRelasedBackground);

        void changeButtonItalicBackground(int italicPressedAndRelasedBackground);

        void changeButtonUnderlinedBackground(int underlinedPressedAndRelasedBackground);

        /**
         * Takes an int array where the bold, italic and underline variants take a single int, so
         * all gravity backgrounds change in one call.
         */
        void changeButtonGravityBackground(int[] gravityPressedAndRelasedBackground);

        void showWriteVerseOnPictureData();

        void hideWriteVerseOnPictureData();

        void loadVerseOnPictureTextFontMenu(ArrayList<Setting> settingArrayList);

        void loadVerseOnPictureTextColorMenu(ArrayList<Setting> settingArrayList);

        void showImageInTermsOfBitmap(Bitmap bitmap);

        int retrieveEditTextGravityValue();

        void savePicturesFinded(ArrayList<Picture> pictureArrayList);

        void savePictureSelected(Picture pictureSelected);

        /**
         * A final modifier on interface parameters does not bind implementing methods, which may
         * declare them without it.
         */
        void showImageInTermsOfUrl(String pictureUrl, final int width, final int height);

        void hideSwipeRefreshLayout();

        void showSwipeRefreshLayout();

        Picture retrievePictureSelected();

        void closeActivity();
    }

    public interface IPresenter
    {
        //services

        void cancelAsyntask();
        int getAppsScreenWidth(Context context);
        void changeImageViewColor(ImageView icImageIcon, int writeVerseOnPictureImageIconColor);
        void retrievePoliceProgressAction(Context context, int progress);
        void onTextFontItemSelected(final Context context, Setting policeSelected);
        void onSavePictureSelectedFinished(Context context, Bitmap pictureBitmap);

        //UI Method
        void buildTextViewToHtmlData(TextView textView, String data);
        void onTextColorItemSelected(Context context, final Setting colorSelected);
        void retrieveUserAction(View view);

        /**
         * Failure path for the HTTP connection, kept apart from onLoadVerserOnPictureFailed and
         * onLoadVerseOnPictureDataFinished, which end the picture load.
         */
        void onHttpURLConnectionFailed(Context context);

        void saveWritingTextFromJSONReadings(Context context, String writingTextFromReadings);

        void reloadVerseOnPictureRecyclerData(Context context, Intent intent);


        void onLoadVerserOnPictureFailed(Context finalContext);

        void onLoadVerseOnPictureDataFinished(Context context, ArrayList<Picture> pictureArrayList);

        /**
         * The Picture passed here is separate from the selection the view keeps through
         * savePictureSelected and retrievePictureSelected.
         */
        void loadVerseOnPictureSelected(Context finalContext, Picture pictureToModify);

        void loadVerseOnPictureData(Context finalContext, Intent intent);

        void closeActivity();

        Drawable changeDrawableColor(Context context, int drawable, int color_id);
    }
}
