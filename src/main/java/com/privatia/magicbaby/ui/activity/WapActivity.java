/*
 * Shows a web page in a WebView under a toolbar title, both taken from the Intent that
 * getInstantiate builds. The toolbar's navigation button calls onBackPress.
 */
package com.privatia.magicbaby.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.ui.base.BaseActivity;

/**
 * 网页展示（消息详情等）
 */
public class WapActivity extends BaseActivity {

    private static final String INTENT_TITLE = "title";
    private static final String INTENT_URL = "url";

    /**
     * Building the Intent here keeps the extra keys private and identical to the ones onCreate
     * reads.
     */
    public static Intent getInstantiate(Context context, String title, String url) {
        Intent intent = new Intent(context, WapActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        setTitle(getIntent().getStringExtra(INTENT_TITLE));
        WebView webView = (WebView) findViewById(R.id.wap_web);
        // 页面内跳转仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The url is read from the Intent each time the activity is created, so a recreated
        // activity loads the page from the start.
        webView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }
}
