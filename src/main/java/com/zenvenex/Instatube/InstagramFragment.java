/*
 * Hosts a WebView that loads the URL given to newInstance, injects the shared script after pages
 * finish, and lets that script call back through a JavaScript bridge to offer a download dialog.
 * onViewCreated wires everything: banner and interstitial ads, the page client, back-key handling
 * through a Handler message, pull-to-refresh and a one-time note popup. The page calls getData
 * under the name InstaDownloader. download then moves to the UI thread and compares the current
 * page's host with the start URL's host, and only on a match does it show the dialog whose button
 * shows the interstitial and starts the download. isScriptLoaded and previousUrl are shared
 * between the page-finished callback and the refresh listener.
 */
package com.zenvenex.Instatube;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.zenvenex.Instatube.DownloadMaster.DownloadHelper;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InstagramFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InstagramFragment extends Fragment {
    /**
     * Key for the start URL: newInstance stores it, onViewCreated loads it and isOnStartSite
     * compares hosts against it.
     */
    private static final String ARG_URL = "url";
    /**
     * Static, so every instance of this fragment shares one reference; it is set from the
     * activity's layout in onViewCreated.
     */
    private static WebView mWebView;
    /**
     * Read with previousUrl in onPageFinished to decide on injection; it is reset on view creation
     * and on refresh so a reload of the same URL injects again.
     */
    boolean isScriptLoaded = false;
    String previousUrl = "";

    AdMobHelper adMobHelper;
    AdView mAdView;

    /**
     * Message 1 is posted by the back-key listener, so goBack runs later from the message queue
     * rather than inside the key callback; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mWebViewGoBack();
                    break;
            }
        }
    };

    /**
     * The URL must be passed here because onViewCreated and isOnStartSite read it back from the
     * arguments.
     */
    public static InstagramFragment newInstance(String url) {
        InstagramFragment fragment = new InstagramFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_instagram_webview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isScriptLoaded = false;

        //ads
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        adMobHelper = new AdMobHelper(getActivity());
        adMobHelper.loadBannerAd(mAdView);
        adMobHelper.loadInterstitialAd();

        //web view
        mWebView = (WebView) getActivity().findViewById(R.id.webView);
        final SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);

        // Registered before the first loadUrl so the injected script can reach getData as
        // InstaDownloader from the first page on.
        mWebView.addJavascriptInterface(this, "InstaDownloader");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // inject the script once per distinct page
                if (view.getUrl() != null) {
                    // Example: the first finish on page A injects and records A, a second finish
                    // on A skips, and a finish on B injects again because previousUrl differs; a
                    // null getUrl skips injection.
                    if (!isScriptLoaded ||
                            !previousUrl.contentEquals(view.getUrl())) {
                        mWebView.loadUrl("javascript:" + StaticVariables.script);
                        isScriptLoaded = true;
                        previousUrl = view.getUrl();
                    }
                }
                // Runs on every finish, injected or not, so the pull-to-refresh spinner always
                // stops.
                mySwipeRefreshLayout.setRefreshing(false);
            }

        });
        mWebView.loadUrl(getArguments().getString(ARG_URL));

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandled = false;
                // Only ACTION_UP with history is consumed; otherwise false is returned and the
                // back key falls through to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()) {
                        isHandled = true;
                        handler.sendEmptyMessage(1);
                    }
                }
                return isHandled;
            }
        });

        mySwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing the flag makes onPageFinished inject again even though the URL
                        // is unchanged.
                        isScriptLoaded = false;
                        mWebView.reload();
                    }
                }
        );

        // The flag lives in StaticVariables, so the note popup appears once per process even if
        // this view is recreated.
        if (!StaticVariables.isPopupShown) {
            PopupManager.getInstance((AppCompatActivity) getActivity()).showPopupWindow(R.layout.fragment_note, false);
            StaticVariables.isPopupShown = true;
        }
    }

    private void mWebViewGoBack() {
        mWebView.goBack();
    }

    @Override
    public void onPause() {
        // mAdView is assigned only in onViewCreated, so these lifecycle forwards check for null
        // first.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called by the injected page script on a WebView-owned thread, not the UI thread, so the work
     * is handed to download, which switches threads.
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getData(String data, boolean isVideo) {
        download(data);
    }

    private void download(final String downloadUrl) {
        // Switches to the UI thread because WebView.getUrl and dialog creation must run there.
        // Null once the fragment is detached; then the page's call is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The host check runs when the runnable executes, so it judges whichever page is
                // showing at that moment.
                if (mWebView != null && isOnStartSite(mWebView.getUrl())) {
                    showDialog(downloadUrl);
                }
            }
        });
    }

    private boolean isOnStartSite(String pageUrl) {
        Bundle args = getArguments();
        String startUrl = args == null ? null : args.getString(ARG_URL);
        String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (startHost == null || pageHost == null) {
            return false;
        }
        // Locale.ROOT avoids locale-specific case mapping, such as the Turkish dotted i, changing
        // the comparison.
        startHost = startHost.toLowerCase(Locale.ROOT);
        pageHost = pageHost.toLowerCase(Locale.ROOT);
        return pageHost.equals(startHost) || pageHost.endsWith("." + startHost);
    }

    /**
     * Builds a themed dialog anchored at the bottom; with BOTTOM gravity, wlp.y is an offset in
     * pixels up from the bottom edge.
     */
    private void showDialog(final String downloadUrl) {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.VideoListTheme));
        dialog.setContentView(R.layout.activity_videos_list);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 125;
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap shows the interstitial, starts the download of the URL captured for this
                // dialog, then dismisses, so each dialog yields one download per tap.
                adMobHelper.getmInterstitialAd().show();
                new DownloadHelper(getActivity()).downloadFromUrl(downloadUrl, "", "Direct");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
