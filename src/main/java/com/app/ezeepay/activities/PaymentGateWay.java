/*
 * Shows the payment page named by the launching intent's "PAYMENT_URL" extra in a WebView and
 * returns the payment outcome to the caller. initializeUi binds the views, configures the WebView
 * and then loads the page, but only when the extra is present and the network is connected;
 * otherwise it shows a snackbar or an alert. A WebViewClient checks each page start, and when the
 * confirmation path appears, parsePaymentData fills the status and mdts_reference fields from the
 * URL's query string. Those fields go into a RESULT_OK intent and the activity finishes; the
 * progress bar is shown for other pages and hidden on finish, error or SSL error.
 */
package com.app.ezeepay.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import java.util.Set;

public class PaymentGateWay extends BaseActivity
{
	private View mParent;
    WebView mWebView;
    /**
     * Both start as a single space and are overwritten only by parsePaymentData, which stores null
     * when the query string lacks the matching key.
     */
    private String mdts_reference = " ",status = " ";

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_payment_gate_way;
	}

	@Override
	public void initializeUi()
	{
		// Order matters: setUpFindViewById must run before setUpWebView and loadWebPage, because
		// it assigns mWebView and mParent, which both of them use.
		setUpToolbar(getResources().getString(R.string.payment_gateway),R.drawable.back,true);
        setUpFindViewById();
        setUpWebView();
        getIntentData();
        loadWebPage();
	}

    private  void getIntentData(){

        // The URL is only logged here; loadWebPage reads the same extra again from the intent's
        // extras bundle.
        String PaymentUrl =getIntent().getStringExtra("PAYMENT_URL");

        if(PaymentUrl!=null){
            Lg.i("PaymentGateWayMain",PaymentUrl);
        }

    }

    private void setUpWebView(){

        // Renders the WebView in software rather than on a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached responses.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
    }

	private void setUpFindViewById()
	{
		mParent =findViewById(R.id.payment_gateway_parent);
        mWebView =(WebView) findViewById(R.id.payment_gateway_webView);
	}

    private void loadWebPage()
    {
        Bundle bundle = getIntent().getExtras();

        // Checks only that the key exists, not its value.
        if(bundle !=null &&bundle.containsKey("PAYMENT_URL"))
        {
            if(Application.getInstance().isNetworkConnected())
            {
                mWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        // A null URL is ignored, so neither the progress bar nor the result path
                        // runs.
                        if (url != null)
                        {
                            // The gateway redirects here when the payment is done; hand the result back
                            if(url.contains("CardPayment/PaymentConfirmation"))
                            {
                                // Example:
                                // ".../CardPayment/PaymentConfirmation?Status=Success&PaymentTransactionNo=123"
                                // sets status to "Success" and mdts_reference to "123". The
                                // "PAYMENT_URL" result extra then holds the transaction number,
                                // not a URL.
                                parsePaymentData(Uri.parse(url));
                                Lg.i("PaymentGateWay2", status+"Url + " +mdts_reference);
                                Intent intent = new Intent();
                                intent.putExtra("PAYMENT_URL",mdts_reference);
                                intent.putExtra("status",status);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                            else
                            {
                                // Any page other than confirmation shows the progress bar, and
                                // onPageFinished or onReceivedError hides it.
                                super.onPageStarted(view, url, favicon);
                                showHideProgressBar(true);
                            }
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
                    {
                        // The load stays paused until the user taps a button, and both buttons
                        // call handler.cancel(), so either choice stops the page from loading.
                        showHideProgressBar(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentGateWay.this);
                        builder.setMessage(R.string.msg_something_went_wrong);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                handler.cancel();
                            }
                        });

                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                handler.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        super.onPageFinished(view, url);
                        showHideProgressBar(false);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                    {
                        super.onReceivedError(view, request, error);
                        showHideProgressBar(false);
                    }
                });

                // A default WebChromeClient is set, with no overridden callbacks.
                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.loadUrl(bundle.getString("PAYMENT_URL"));
            }
            else
            {
                // Offline path: the WebView never loads and the user sees a no-internet snackbar
                // anchored to mParent.
                showHideProgressBar(false);
                Utility.showNoInternetSnackbarMessage(this,mParent);
            }
        }
        else
        {
            // Reached when the activity was started without a "PAYMENT_URL" extra.
            DialogUtil.showAlertDialog(this,getString(R.string.web_page_not_avail));
        }
    }



    /**
     * Copies every query parameter into a Bundle and then reads two case-sensitive keys, "Status"
     * and "PaymentTransactionNo". For a repeated key, getQueryParameter gives the first value.
     */
    private void parsePaymentData(Uri uri)
    {
        Bundle bundle = new Bundle();
        Set<String> set = uri.getQueryParameterNames();

        Lg.i("PaymentGateWay", uri.toString());

        for (String key : set)
        {
            String value = uri.getQueryParameter(key);
            Lg.i("Payment", "Key :- " + key + " , Value :- " + value);
            bundle.putString(key, value);
        }

        status =bundle.getString("Status");
        mdts_reference =bundle.getString("PaymentTransactionNo");

    }
}
