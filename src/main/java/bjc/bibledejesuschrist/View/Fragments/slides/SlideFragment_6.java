/*
 * Shows a single slide image inside a zoomable WebView. When its view is created, the fragment
 * builds a SlidesPresenter around itself and passes the activity to loadSlidesData; nothing in
 * this class calls findWidgets or loadWebViewImageZoom itself. findWidgets has to run before
 * loadWebViewImageZoom, because the latter reads the WebView field that only the former assigns.
 */
package bjc.bibledejesuschrist.View.Fragments.slides;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Slides.SlidesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SlidesView;

public class SlideFragment_6 extends Fragment implements SlidesView.IFragSlide_6 {


    private SlidesPresenter slidesPresenter;

    private WebView webViewImageZoom;


    public SlideFragment_6() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_slide_6, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is made each time the view is created, holding this fragment as its
        // view.
        slidesPresenter = new SlidesPresenter(this);

        slidesPresenter.loadSlidesData(getActivity());
    }


    @Override
    public void findWidgets() {

        // Looks the id up through the activity's window rather than through this fragment's own
        // view.
        webViewImageZoom  = (WebView) getActivity().findViewById(R.id.webView_images_slide_6);
    }


    @Override
    public void loadWebViewImageZoom(String imageName, boolean lightMode) {

        try{


            // Get color zoom
            String colorZoom;
            // White for light mode and black otherwise; the sepia check below can replace either.
            if(lightMode){
                colorZoom = "#FFFFFF";
            }else{
                colorZoom = "#000000";
            }

            // Image Code
            String custom_html_1 = "<html><head><title>Image</title></head><body style=\"margin: 0; padding: 0; background: THEME;\">";
            String custom_html_2 = "<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td align=\"center\"><img style=\"width: 100%;\" src=\""+imageName+".png\" /></td></tr></table>";
            String custom_html_3 = "</body></html>";

            //Read app mode
            String app_mode = CommonPresenter.getAppMode(getActivity());

            //Change color theme
            if(app_mode.equalsIgnoreCase("sepia")){
                // equalsIgnoreCase lets "Sepia" or "SEPIA" match too, and this colour wins
                // whatever lightMode was.
                colorZoom = "#f4f2e3";
            }

            //Get HTML
            String getHtml = custom_html_1.replace("THEME", colorZoom) + custom_html_2 + custom_html_3;

            //Load HTML
            webViewImageZoom.loadDataWithBaseURL("file:///android_res/mipmap/", getHtml, "text/html", "UTF-8", null);

            webViewImageZoom.getSettings().setJavaScriptEnabled(true);
            // A 1 percent starting scale is clamped to the smallest zoom the WebView permits, so
            // the image opens zoomed out.
            webViewImageZoom.setInitialScale(1);

            webViewImageZoom.setBackgroundColor(0x00000000);


            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            webViewImageZoom.getSettings().setBuiltInZoomControls(true);
            webViewImageZoom.getSettings().setDisplayZoomControls(false);
            webViewImageZoom.getSettings().setUseWideViewPort(true);
            webViewImageZoom.getSettings().setSupportZoom(true);

        }catch (Exception e){

        }


    }



}
