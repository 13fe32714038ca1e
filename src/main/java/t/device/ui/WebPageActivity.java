/*
 * Shows one web page, whose address comes from the WebUrl intent extra, in a WebView under a title
 * bar. onCreate sets up the layout and the system bars, then starts loading with a custom
 * User-Agent header. A WebViewClient then replaces the placeholder title once the page finishes
 * loading.
 */
package t.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.HashMap;
import java.util.Map;

import t.device.api.R$id;
import t.device.api.R$layout;

public class WebPageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Keeps only the FLAG_ACTIVITY_BROUGHT_TO_FRONT bit; a nonzero result means an
            // existing instance was brought forward, and finish() is requested.
            int flags = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            LogUtils.d("onCreate: flags:" + flags);
            if (flags != 0) {
                finish();
            }
        }

        String url = getIntent().getStringExtra("WebUrl");

        setContentView(R$layout.activity_web);

        BarUtils.setNavBarLightMode(this, false);
        BarUtils.transparentStatusBar(this);

        TitleBar titleBar = findViewById(R$id.top_bar);
        // Needed because the status bar was just made transparent; without the margin, the title
        // bar would sit underneath it.
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar);
        titleBar.setLeftColor(Color.WHITE);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {

        });

        final WebView webView = findViewById(R$id.webView);

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", "Android Client");

        webView.loadUrl(url, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A missing page title, or one that starts with http, is replaced by a fixed
                // fallback text.
                if (webView.getTitle() == null || webView.getTitle().startsWith("http")){
                    titleBar.setTitle("信息");
                }else {
                    titleBar.setTitle(webView.getTitle());
                }
            }
        });

        // Shown from the start of loading until onPageFinished sets the real title.
        titleBar.setTitle("加载中");
        View v = findViewById(R$id.root);
        // The root copies the title bar's background, so the strip behind the transparent status
        // bar matches it.
        v.setBackground(titleBar.getBackground());
    }
}
