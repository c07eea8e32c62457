/*
 * Downloads one picture on a background thread, scales it to the app's screen width while keeping
 * its aspect ratio, and draws the user's text centred on a mutable copy. The finished bitmap, or
 * null after any failure, goes to the presenter on the main thread. `initialize` must run before
 * `execute`: `onPreExecute` builds the presenter from the stored view callback, and
 * `doInBackground` reads the context, picture and text settings that `initialize` stored.
 */
package bjc.bibledejesuschrist.Presenter.VerseOnPicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavePictureSelected extends AsyncTask<Void,Void,Bitmap> {

    private Picture picture;
    private VerseOnPicturePresenter picturePresenter;
    private VerseOnPictureView.IVerseOnPicture iVerseOnPicture;
    /**
     * Kept as a field so the catch and finally blocks can reach the connection opened inside the
     * try.
     */
    private HttpURLConnection urlConnection = null;
    private Context context;
    private int ediTextGravity;
    private String textEntry;
    private Bitmap originalBitmap;
    private Bitmap bitmap;
    private int editTextColor;
    private int editTextTextSize;
    private boolean underLinedText;
    private Typeface editTextTypeface;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here rather than in `initialize`, so it needs `iVerseOnPicture` to be set already;
        // otherwise `onPostExecute` calls a presenter built on a null callback.
        picturePresenter = new VerseOnPicturePresenter(iVerseOnPicture);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        //SIZE FOR BITMAP
        float screenWidth = picturePresenter.getAppsScreenWidth(context);
        float width = picture.getWidth();
        float height= picture.getHeight();
        // Scaling by the width ratio keeps the aspect ratio; for example, a 1080-wide screen and a
        // 960x640 picture give scale 1.125 and a 1080x720 target.
        float scale = screenWidth/width;
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        //END OF SIZE FOR BITMAP

        try {
            // The two strings are joined with no separator added, so the address is exactly base
            // URL followed by file name.
            URL url2 = new URL(picture.getUrl()+picture.getName());
            urlConnection = (HttpURLConnection) url2.openConnection();
            int respCode2 = urlConnection.getResponseCode();
            InputStream in;
            // Any status other than 200 ends the task with a null result.
            if (respCode2 == HttpURLConnection.HTTP_OK)
            {
                in = urlConnection.getInputStream();
                if(in != null) {
                    // `decodeStream` yields null for data it cannot decode, which the check after
                    // the try block turns into a null result.
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Passing false disables filtering, so the resize uses nearest-neighbour sampling.
        originalBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        // The shadow argument is always 0 here, so `createImageBitmap` never applies its shadow
        // layer in this flow.
        return createImageBitmap(context,originalBitmap,textEntry,ediTextGravity,underLinedText,editTextTextSize,editTextColor,0,editTextTypeface);
    }
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Also called with null, so the presenter must handle the failure case.
        picturePresenter.onSavePictureSelectedFinished(context,bitmap);
    }
    public void initialize(Context context,String textEntry,int gravity,boolean underLined,Picture picture,Typeface userTypeface,int userColor,int userTextSize, VerseOnPictureView.IVerseOnPicture iVerseOnPicture) {
        this.context = context;
        this.textEntry = textEntry;
        this.picture = picture;
        this.ediTextGravity = gravity;
        this.underLinedText = underLined;
        this.editTextTypeface = userTypeface;
        this.editTextColor = userColor;
        this.editTextTextSize = userTextSize;
        this.iVerseOnPicture = iVerseOnPicture;

    }
    private Bitmap createImageBitmap(Context context, Bitmap bitmap, String textEntry,
                                     int textAlignment,boolean textUnderlined,int textSize,
                                     int textColor, int textShadow,Typeface textFont) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            Bitmap.Config bitmapConfig =bitmap.getConfig();

            // Some bitmaps report no config; ARGB_8888 is the fallback so the copy below can still
            // be made.
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // `Canvas` needs a mutable bitmap, so the text is drawn on a mutable copy rather than
            // on the scaled original.
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

            if(textUnderlined) {
                textPaint.setFlags(textPaint.getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
            }
            textPaint.setTypeface(textFont);
            textPaint.setColor(textColor);

            // The size is in dp and becomes pixels by density, e.g. 20 at density 3 gives 60 px,
            // truncated to an int.
            textPaint.setTextSize((int) (textSize * density));

            if(textShadow != 0 && textShadow != Color.WHITE) {
                textPaint.setShadowLayer(1.0f, 0f, 1.0f, textShadow);
            }

            // A margin of (textSize + 2) dp is taken off the width, e.g. 1080 - (22 * 3) = 1014 px
            // of wrapping width.
            int textLayoutWidth = canvas.getWidth() - (int) ((textSize + 2) * density);
            StaticLayout textLayout;
            // `StaticLayout.Builder` exists from API 23; older devices use the constructor with
            // the same settings: spacing multiplier 1, extra spacing 0, no font padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(textEntry, 0, textEntry.length(), textPaint, textLayoutWidth)
                        .setLineSpacing(0, 1)
                        .setIncludePad(false);
                    // Only exact LEFT, CENTER or RIGHT values match; any other gravity, including
                    // combined flags, falls back to normal alignment.
                    if (textAlignment == Gravity.LEFT) {
                        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    } else if (textAlignment == Gravity.CENTER) {
                        builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    } else if (textAlignment == Gravity.RIGHT) {
                        builder.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                    } else {
                        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    }

                textLayout = builder.build();
            } else {
                Layout.Alignment alignment;
                if (textAlignment == Gravity.LEFT) {
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                } else if (textAlignment == Gravity.CENTER) {
                    alignment = Layout.Alignment.ALIGN_CENTER;
                } else if (textAlignment == Gravity.RIGHT) {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                } else {
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                }
                textLayout = new StaticLayout(textEntry, textPaint, textLayoutWidth, alignment, 1.0f, 0.0f, false);
            }

            int textHeight = textLayout.getHeight();
            // The subtraction is divided as integers before conversion to float, so it centres the
            // layout horizontally to the whole pixel, e.g. (1080 - 1014) / 2 = 33.
            float x = (bitmap.getWidth() - textLayoutWidth) / 2;
            float y = (bitmap.getHeight() - textHeight) / 2;

            // Saving and restoring the canvas keeps the translation from affecting anything drawn
            // afterwards.
            canvas.save();
            canvas.translate(x, y);
            textLayout.draw(canvas);
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
