/*
 * Shows one slide image in a zoomable WebView. After its layout is inflated, the fragment hands
 * itself to a new SlidesPresenter and asks it to load slide data with the host activity.
 * findWidgets must run before loadWebViewImageZoom, because the latter uses the WebView field the
 * former fills. The image is wrapped in a generated HTML page whose colour follows the bg_white
 * flag and the app's sepia mode.
 */
package bjc.bibledejesuschrist.View.Fragments.slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Slides.SlidesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SlidesView;

public class SlideFragment_20 extends Fragment implements SlidesView.IFragSlide_20
{
    private SlidesPresenter slidesPresenter;

    private WebView webViewImageZoom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_slide_20, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidesPresenter = new SlidesPresenter(SlideFragment_20.this);
        slidesPresenter.loadSlidesData(getActivity());
    }

    @Override
    public void findWidgets() {
        // Searches the activity's whole view tree rather than this fragment's view, so the id must
        // be unique there and the fragment's view must already be attached.
        webViewImageZoom = getActivity().findViewById(R.id.webView_images_slide_20);
    }

    @Override
    public void loadWebViewImageZoom(String imageURL, boolean bg_white) {
        // Any exception here, such as a null WebView when findWidgets has not run, is caught and
        // discarded.
        try {
            // Black unless bg_white is set; sepia mode then overrides either choice, so bg_white
            // true with mode "SEPIA" ends as #f4f2e3.
            String backgroundColor = "#000000";

            if (bg_white) {
                backgroundColor = "#FFFFFF";
            }

            // Verificar se está com o Modo Sépia selecionado
            if (CommonPresenter.getAppMode(getActivity()).equalsIgnoreCase("sepia")) {
                backgroundColor = "#f4f2e3";
            }

            // The img source gets ".png" appended and has no path, so imageURL "slide" loads
            // slide.png from the mipmap base URL; the full-size table centres that single cell.
            String html =
                    "<html>" +
                    "<head>" +
                    "<title>Image</title>" +
                    "</head>" +
                    "<body style=\"margin: 0; padding: 0; background: " + backgroundColor + ";\">" +
                    "<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" +
                    "<tr>" +
                    "<td align=\"center\"><img style=\"width: 100%;\" src=\"" + imageURL + ".png\" /></td>" +
                    "</tr>" +
                    "</table>" +
                    "</body>" +
                    "</html>";

            String mime = "text/html";
            String encoding = "UTF-8";

            // The mipmap base URL is what lets the relative image name resolve to an app resource;
            // the history URL is null.
            webViewImageZoom.loadDataWithBaseURL("file:///android_res/mipmap/", html, mime, encoding, null);
            webViewImageZoom.getSettings().setJavaScriptEnabled(true);
            // Scale is in percent; 1 starts fully zoomed out, so with the wide viewport the image
            // fits the view's width.
            webViewImageZoom.setInitialScale(1);
            webViewImageZoom.setBackgroundColor(0x00000000);
            webViewImageZoom.getSettings().setBuiltInZoomControls(true);
            webViewImageZoom.getSettings().setDisplayZoomControls(false);
            webViewImageZoom.getSettings().setUseWideViewPort(true);
            webViewImageZoom.getSettings().setSupportZoom(true);
        } catch (Exception ignored) {}
    }
}
