package com.dravibex.wolfclient.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.BuildConfig;
import com.dravibex.wolfclient.R;

/**
 * 网页界面
 * Shows a web page (help, rules, activity and share pages, mini games) in a WebView under a title
 * bar that takes the page's title.
 * Extras: {@link #EXTRA_DATA_KEY_LOADING_URL} the address; {@link #EXTRA_DATA_KEY_CLOSE} how the page
 * closes ({@link #CLOSE_MODE_HISTORY}, {@link #CLOSE_MODE_BUTTON}, {@link #CLOSE_MODE_DIRECT});
 * {@link #EXTRA_DATA_KEY_HIDE_TITLE} hides the title bar (full-screen games);
 * {@link #EXTRA_DATA_KEY_VERSION} adds the app version to the address (version-dependent pages).
 */
public class BrowserActivity extends BaseActivity {

    private static final String TAG = BrowserActivity.class.getSimpleName();

    public static final String EXTRA_DATA_KEY_LOADING_URL = TAG + "_extra_loading_url";
    public static final String EXTRA_DATA_KEY_CLOSE = TAG + "_extra_close";
    public static final String EXTRA_DATA_KEY_HIDE_TITLE = TAG + "_extra_hide_title";
    public static final String EXTRA_DATA_KEY_VERSION = TAG + "_extra_version";

    /** Back steps back through the pages visited, then closes. */
    public static final int CLOSE_MODE_HISTORY = 0;
    /** As {@link #CLOSE_MODE_HISTORY}, plus a close button that leaves at once. */
    public static final int CLOSE_MODE_BUTTON = 1;
    /** Back closes the page at once (rule pages opened from a room). */
    public static final int CLOSE_MODE_DIRECT = 2;

    @FindViewById(R.id.activity_browser_title_rl)
    RelativeLayout mTitleRl;
    @FindViewById(R.id.activity_browser_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_browser_close_iv)
    ImageView mCloseIv;
    @FindViewById(R.id.activity_browser_pb)
    ProgressBar mProgressPb;
    @FindViewById(R.id.activity_browser_wv)
    WebView mWebView;

    private int mCloseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ViewInjecter.inject(this);
        mCloseMode = getIntent().getIntExtra(EXTRA_DATA_KEY_CLOSE, CLOSE_MODE_HISTORY);
        mCloseIv.setVisibility(mCloseMode == CLOSE_MODE_BUTTON ? View.VISIBLE : View.GONE);
        mTitleRl.setVisibility(getIntent().getBooleanExtra(EXTRA_DATA_KEY_HIDE_TITLE, false)
                ? View.GONE : View.VISIBLE);
        initWebView();
        String url = getIntent().getStringExtra(EXTRA_DATA_KEY_LOADING_URL);
        if (TextUtils.isEmpty(url)) {
            Logger.log(1, TAG + "->onCreate()->no url");
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_DATA_KEY_VERSION, false)) {
            url = url + (url.contains("?") ? "&" : "?") + "version=" + BuildConfig.VERSION_NAME;
        }
        Logger.log(1, TAG + "->onCreate()->url:" + url);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) pages stay in this view; other schemes are handed to the system, and a
                // link no app handles does nothing.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressPb.setProgress(newProgress);
                mProgressPb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
            }
        });
    }

    @OnClick({R.id.activity_browser_back_iv, R.id.activity_browser_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_browser_back_iv:
                onBackPressed();
                break;
            case R.id.activity_browser_close_iv:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mCloseMode != CLOSE_MODE_DIRECT && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
