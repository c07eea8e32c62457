/*
 * Shows one slide image in a zoomable WebView, on a background chosen from the app mode and the
 * night-mode flag. When the view exists, a SlidesPresenter bound to this fragment starts loading.
 * findWidgets stores the WebView, and loadWebViewImageZoom builds a small HTML page around the
 * image and sets up zooming. findWidgets must run before loadWebViewImageZoom, since the latter
 * uses the stored WebView.
 */
package bjc.bibledejesuschrist.View.Fragments.slides;

import android.graphics.Color;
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

public class SlideFragment_13 extends Fragment implements SlidesView.IFragSlide_13 {

    /*
    Attributs
     */
    /*
    Instance de classe
     */
    private SlidesPresenter slidesPresenter;

    /*
    Widgets
     */
    private WebView webViewImageZoom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slide_13, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Instance de classe
        slidesPresenter = new SlidesPresenter(this);

        //Chargement de l’image
        slidesPresenter.loadSlidesData(getActivity());
    }

    @Override
    public void findWidgets() {
        webViewImageZoom = (WebView) getActivity().findViewById(R.id.webView_images_slide_13);
    }

    /**
     * An exception thrown in the block, including from a WebView that was not yet found, ends the
     * method quietly, and settings after the failing call are not applied.
     */
    @Override
    public void loadWebViewImageZoom(String imageName, boolean isNightMode) {

        try {
            String isNightModeIndicator;
            if (isNightMode) {
                isNightModeIndicator = "#FFFFFF";
            } else {
                isNightModeIndicator = "#000000";
            }

            //**** Specialisation selon le theme du device
            String appModeIndicator;
            // Sepia overrides the night-mode flag: an app mode of "sepia", in any letter case,
            // gives #f4f2e3. Otherwise isNightMode true gives #FFFFFF and false gives #000000.
            if(CommonPresenter.getAppMode(getActivity()).equalsIgnoreCase("sepia")){
                appModeIndicator = "#f4f2e3";
            }else {
                appModeIndicator = isNightModeIndicator;
            }
            //**** Specialisation selon le theme du device

            String html = "<html>" +
                    "<head>" +
                    "<title>Image</title>" +
                    "</head>" +
                    "<body style=\"margin: 0; padding: 0; background: "+appModeIndicator+";\">" +
                    "<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" +
                    "<tr>" +
                    "<td align=\"center\">" +
                    "<img style=\"width: 100%;\" src=\"" + imageName + ".png\" />" +
                    "</td>" +
                    "</tr>" +
                    "</table>" +
                    "</body>" +
                    "</html>";

            webViewImageZoom.loadDataWithBaseURL("file:///android_res/mipmap/", html, "text/html", "UTF-8", null);
            webViewImageZoom.getSettings().setJavaScriptEnabled(true);

            // The initial scale is a percentage, so 1 asks for the smallest scale. Built-in zoom
            // with hidden display controls allows pinch zoom without on-screen buttons.
            webViewImageZoom.setInitialScale(1);
            webViewImageZoom.setBackgroundColor(Color.TRANSPARENT);
            webViewImageZoom.getSettings().setBuiltInZoomControls(true);
            webViewImageZoom.getSettings().setDisplayZoomControls(false);
            webViewImageZoom.getSettings().setUseWideViewPort(true);
            webViewImageZoom.getSettings().setSupportZoom(true);
        }catch (Exception e){}
    }
}
