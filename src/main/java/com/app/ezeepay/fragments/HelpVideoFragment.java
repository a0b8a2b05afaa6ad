/*
 * Shows a help video page in a WebView with JavaScript enabled, keeping each navigation inside the
 * same WebView. Page-load progress drives both the fragment's progress dialog and the activity
 * window's progress bar.
 */
package com.app.ezeepay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ezeepay.R;

public class HelpVideoFragment extends BaseFragment {

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_video, container, false);
    }

    @Override
    public void initializeUi() {
        setUpFindViewById();
        initWebLoader();
    }

    private void initWebLoader() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called on every progress step, so the dialog is requested again each time and is
                // hidden only when progress reaches 100.
                showHideProgressDialog(true);
                if (getActivity() != null) {
                    getActivity().setProgress(newProgress * 100); // window progress runs from 0 to 10000

                }
                if(newProgress == 100){
                    showHideProgressDialog(false);
                }
            }
        });
        // WebLoader makes each navigation load in this WebView instead of handing the URL to
        // another app.
        webview.setWebViewClient(new WebLoader());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://www.youtube.com/watch?v=sampleVideo");
    }

    private void setUpFindViewById() {
        if (getView() != null) {
            webview = getView().findViewById(R.id.help_webview);
        }

        if (getActivity() != null) {
            getActivity().getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);       // show the window's progress bar
        }
    }

    @Override
    public int getLayoutId() {
        // No layout id is supplied here, because onCreateView above inflates the layout directly.
        return 0;
    }

    private static class WebLoader extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            webview.loadUrl(url);
            // Returning true tells the WebView the load is already handled, since loadUrl has just
            // started it in this view.
            return true;
        }
    }
}
