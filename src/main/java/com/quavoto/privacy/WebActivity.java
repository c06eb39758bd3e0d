/*
 * Shows one policy document in a WebView, chosen by the int extra "tag" as a Tag ordinal. When a
 * network is up, a background thread sends a conditional GET keyed by the ETag saved from the last
 * 200 response. It overwrites the local copy only on a 200, and in every case then loads the local
 * file on the main thread. Offline, the local copy is loaded straight away. Back navigation steps
 * through WebView history before closing the screen.
 */
package com.quavoto.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class WebActivity extends Activity {
    private Context mContext;
    /**
     * 方便做异步的操作
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;
    private Tag mTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_layout);
        mContext = this;
        Intent intent = getIntent();
        // The extra must be 0, 1 or 2; a missing extra gives 0 (USER_AGREEMENT), and any other
        // value throws an index exception.
        mTag = Tag.values()[intent.getIntExtra("tag", 0)];
        initViews();
        // initViews must run first, because the request may post a load that uses mWebView.
        sendRequest();
    }

    private void initViews() {
        ImageView imageView = findViewById(R.id.nav_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mWebView = findViewById(R.id.webview);
        // 解决文件路径访问限制
        mWebView.getSettings().setAllowFileAccess(true);
        // 设置可以运行JS脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loading the URL here and returning true keeps link taps inside this WebView rather than
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(mTag.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only presses are handled. Back steps through history and consumes the event; otherwise
        // default handling runs, which closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    //如果可以后退就让WebView后退
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;//webView处理事件
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void sendRequest() {
        // Only a connected active network takes the download path; if that download fails, the
        // finally block still shows the cache.
        if (isOnline()) {
            fetchFileFromNetwork();
        } else {
            showLocalCache();
        }
    }

    private void showLocalCache() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("WebActivity", "local path is: " + mTag.getLocalPath(mContext));
                // Relies on a copy written by an earlier download; file access was enabled in
                // initViews so the WebView can read it.
                mWebView.loadUrl("file://" + mTag.getLocalPath(mContext));
            }
        });
    }

    private void fetchFileFromNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File eTagFile = new File(mTag.getETagPath(mContext));
                    connection = (HttpURLConnection) new URL(mTag.getNetworkPath(mContext)).openConnection();
                    // With a stored ETag the server can answer 304, and then nothing is written
                    // and the cached copy is shown unchanged.
                    if (eTagFile.exists()) {
                        connection.setRequestProperty("If-None-Match", readStream(new FileInputStream(eTagFile)));
                    }
                    int code = connection.getResponseCode();
                    Log.d("WebActivity", "response code is: " + code);
                    if (code == HttpURLConnection.HTTP_OK) {
                        // The body is written before the new ETag, so an ETag is stored only after
                        // its content has been saved.
                        writeContentToLocalCache(readStream(connection.getInputStream()));
                        String eTag = connection.getHeaderField("ETag");
                        if (eTag != null) {
                            // Creates the etags folder on first use; the cache file sits directly
                            // in the files directory, so it needs no such step.
                            eTagFile.getParentFile().mkdirs();
                            PrintWriter printWriter = new PrintWriter(eTagFile);
                            printWriter.write(eTag);
                            printWriter.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e("WebActivity", "fetch failed: " + e);
                } finally {
                    // The finally block runs after a 200, a 304 or an exception alike, so
                    // disconnecting and loading the local copy always follow.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // 304 或失败时仍展示本地缓存
                    showLocalCache();
                }
            }
        }).start();
    }

    private static String readStream(InputStream inputStream) throws Exception {
        // "\\A" matches only at the start of input, so the whole stream becomes one token; an
        // empty stream gives "".
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        String content = scanner.hasNext() ? scanner.next() : "";
        // Closing the scanner also closes the stream it wraps, including the ETag file stream.
        scanner.close();
        return content;
    }

    private void writeContentToLocalCache(String content) throws Exception {
        // A PrintWriter on a path creates or truncates the file, so each 200 replaces the whole
        // cached copy.
        PrintWriter printWriter = new PrintWriter(mTag.getLocalPath(mContext));
        printWriter.write(content);
        printWriter.close();
    }

    private boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        return networkInfo != null && networkInfo.isConnected();
    }
}
