/*
 * Shows a policy page in a WebView with JavaScript and DOM storage on, keeping every link
 * navigation inside that same WebView. A progress dialog opened in initView follows the load: the
 * WebChromeClient writes the percentage into its message and dismisses it at 100, and onDestroy
 * dismisses it if it is still there. headerInit and onClick have empty bodies.
 */
package com.selmenix.videoplay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

  private Context mContext;
  private ImageView backBtn;
  private TextView mTextView;
  private WebView webView;
  private ImageView dodoImage;

  public ProgressDialog progressDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy);
    initView();
  }

  private void initView() {
    // An exception during setup is printed and the rest of initView is skipped, so the dialog may
    // never be created; the null checks below and in onDestroy allow for that.
    try {
      this.mContext = this;
      headerInit();
      mTextView = findViewById(R.id.tv_blanktext);
      webView = findViewById(R.id.webView);
      mTextView.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDisplayZoomControls(true);
      webSettings.setPluginState(WebSettings.PluginState.ON);
      webSettings.setDomStorageEnabled(true);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUseWideViewPort(true);
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      // Set before loadUrl, so links followed from the first page already go through MyBrowser.
      webView.setWebViewClient(new MyBrowser());
      webView.loadUrl("http:\\/\\/policy.example\\/privacy.htm");
      // The dialog is dismissed when the WebView reports progress 100, or at onDestroy.
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage("Loading...");
      progressDialog.show();

      webView.setWebChromeClient(new WebChromeClient() {
        // Progress 40 shows Loading 40 % in the dialog; at 100 the dialog is dismissed.
        public void onProgressChanged(WebView view, int progress) {
          if (progress == 100) {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
          } else {
            if (progressDialog != null) {
              progressDialog.setMessage("Loading " + progress + " % ");
            }
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads each requested URL in the same WebView and returns true, so the system does not hand the
   * link to another app.
   */
  private class MyBrowser extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }
  }

  @Override
  public void onResume() {
    try {
      // headerInit runs before super.onResume, and any exception it throws is printed.
      headerInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onResume();
  }

  public void headerInit() {
  }

  @Override
  public void onDestroy() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }


  @Override
  public void onClick(View v) {

  }
}
