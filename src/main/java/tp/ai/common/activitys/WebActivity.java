/*
 * Shows a web page inside the app. Push puts a URL into the launch extras under "WebUrl",
 * initViews reads it back into the url field, and initData loads it into the WebView with
 * JavaScript on and a User-Agent header added. A progress bar tracks the load, and the close
 * button finishes the activity.
 */
package tp.ai.common.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import tp.ai.common.databinding.ActivityWebBinding;
import tp.ai.common.ui.base.BaseActivity;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    public static final int DEFAULT_FLAG = 0;

    /**
     * The extras key used here must match the one initViews reads with getStringExtra.
     */
    public static void Push(String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("WebUrl", url);
        ActivityUtils.startActivity(bundle, WebActivity.class);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        final WebView webView = binding.webView;
        final Map<String, String> extraHeaders = new HashMap<>();
        // Passed as an extra header on this one loadUrl request, so it goes with the first page
        // request and is not set through WebSettings.
        extraHeaders.put("User-Agent", "Android Client");
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url, extraHeaders);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                // Progress is reported from 0 to 100, so the bar is hidden only once the page
                // reports it has fully loaded.
                if (newProgress >= 100) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Assigned only in initViews; initData loads whatever value the field holds when it runs.
     */
    private String url;

    @Override
    public ActivityWebBinding getViewBinding(LayoutInflater inflater) {
        return ActivityWebBinding.inflate(inflater);
    }

    @Override
    public void initListeners() {
        binding.closeButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initViews() {
        final Intent intent = getIntent();
        url = intent.getStringExtra("WebUrl");
    }
}
