package com.dorvevia.result;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorvevia.result.entity.BaseUrl;

public class PDFWebView extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // A value with a scheme is used as it is, any other is a file under the video base address.
        String video = getIntent().getStringExtra("video");
        // The extra must be present. Any value containing "http" counts as a full address;
        // "results-2019.pdf" is joined onto the video base address.
        String videoUrl = video.contains("http") ? "" : new BaseUrl().getVideoPost();
        webView.loadUrl(videoUrl + video);
    }
}
