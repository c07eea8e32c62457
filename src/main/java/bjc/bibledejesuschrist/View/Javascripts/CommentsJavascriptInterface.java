/*
 * Bridges a page shown in a WebView to the comments presenter: script in the page calls
 * onDataItemClick, and the string it passes is handed on together with the stored Context.
 */
package bjc.bibledejesuschrist.View.Javascripts;

import android.content.Context;
import android.webkit.JavascriptInterface;

import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;

public class CommentsJavascriptInterface {
    private Context context;
    private CommentsPresenter presenter;

    public CommentsJavascriptInterface(Context context, CommentsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * WebView runs methods marked this way on its own background thread, not the UI thread, so the
     * presenter receives the call on that thread.
     */
    @JavascriptInterface
    public void onDataItemClick(String data) {
        presenter.retrieveItemClickFromWebView(context, data);
    }
}
