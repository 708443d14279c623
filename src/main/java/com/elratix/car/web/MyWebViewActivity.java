package com.elratix.car.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.tab5.appointmentSellCar.AppointmentSellCarActivity;
import com.elratix.car.main.tab5.issueCar.IssueCarActivity;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.PreferencesManager;

/**
 * 网页：标题取 title，没有时用网页标题；网页可通过 android.login() 要求登录，
 * 通过 android.sellCar() 预约卖车，通过 android.editCar(id) 编辑发布的车辆
 */
public class MyWebViewActivity extends BaseMVPActivity implements View.OnClickListener {

    /**
     * The open page, so LoginActivity can close it before opening the reloaded one.
     */
    public static MyWebViewActivity sMyWebViewActivity;

    private TextView mTvTitle;
    private WebView mWebView;
    private String title;
    /**
     * The page now shown; it follows navigation inside the view.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sMyWebViewActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initViews() {
        mTvTitle = getView(R.id.mTvTitle);
        mWebView = getView(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(), "android");
    }

    @Override
    public void initListeners() {
        // With a client set, links open inside this view instead of the browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                url = pageUrl;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mTvTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Steps back through the page history; closes the screen on the first page.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A reloaded page may already have replaced this one.
        if (sMyWebViewActivity == this) {
            sMyWebViewActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Called by page scripts as window.android.
     */
    private class JsInterface {
        /**
         * Opens the login screen, which reopens this page after a successful login.
         */
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("isReload", true).putExtra("url", url));
                }
            });
        }

        /**
         * Opens the sell-appointment form with the stored user's phone; asks for a login first when none is stored.
         */
        @JavascriptInterface
        public void sellCar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (App.checkLogin(mContext)) {
                        startActivity(new Intent(mContext, AppointmentSellCarActivity.class)
                                .putExtra("phone", PreferencesManager.getInstance().getUserName()));
                    }
                }
            });
        }

        /**
         * Opens the publish form on the published car with this id, to edit it.
         */
        @JavascriptInterface
        public void editCar(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(mContext, IssueCarActivity.class).putExtra("id", id));
                }
            });
        }
    }
}
