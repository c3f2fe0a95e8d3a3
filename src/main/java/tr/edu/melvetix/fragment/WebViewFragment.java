/*
 * Shows the page named by the "url" argument in a video-capable WebView, with pull-to-refresh and
 * a loading dialog. onCreateView wires a chrome client whose fullscreen callback switches the
 * window flags and system bars, and a CustomWebViewClient that shows the dialog when a page starts
 * and hides it when the page finishes. The same client sends PDF and WhatsApp links to other apps.
 * Before the first load, the opening is reported to SocketService. newInstance must be used to
 * create the fragment, because onCreateView reads its arguments.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import tr.edu.melvetix.R;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.util.customWebview.VideoEnabledWebChromeClient;
import tr.edu.melvetix.util.customWebview.VideoEnabledWebView;

public class WebViewFragment extends Fragment{
    /**
     * Static, so each onCreateView overwrites it and other code sees the most recently created
     * WebView.
     */
    public static VideoEnabledWebView _webView;
    private ScrollView _scrollView;
    private ProgressDialog _loadingDialog;
    private RelativeLayout _backButton;
    private AppBarLayout navbar;
    private VideoEnabledWebChromeClient webChromeClient;    // The webChromeClient that will be notified when we switch to fullscreen
    private CustomWebViewClient webViewClient;

    SwipeRefreshLayout layoutRefresh;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);

        _loadingDialog = Utils.getLoadingDialog(getContext(),"Sayfa Yükleniyor...");
        _webView = (VideoEnabledWebView)view.findViewById(R.id.webview);
        // These views come from the hosting activity, not this fragment's layout, and are handed
        // to the chrome client.
        navbar = (AppBarLayout)getActivity().findViewById(R.id.navbar);
        _backButton = (RelativeLayout)getActivity().findViewById(R.id.back_button);

        layoutRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        layoutRefresh.setColorSchemeResources(R.color.arel_blue,R.color.arel_gold);

        // Shown before the first load. CustomWebViewClient dismisses it when a page finishes, and
        // onDestroyView when the page is left before that.
        _loadingDialog.show();

        // View in non-fullscreen
        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);

        ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);

        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // onProgressChanged is overridden with an empty body, so progress updates do nothing; the
        // loading dialog follows CustomWebViewClient's page events instead.
        webChromeClient = new VideoEnabledWebChromeClient(navbar, _backButton, nonVideoLayout, videoLayout, loadingView, _webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {

            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // Toggle the full-screen window flags and the system UI
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // Entering fullscreen sets both the fullscreen and keep-screen-on flags, and
                    // leaving clears both.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        hideSystemUI();
                    }
                }

                else
                {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }

            }
        });
        _webView.setWebChromeClient(webChromeClient);

        _webView.setWebViewClient(new CustomWebViewClient());
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are turned on for the pages loaded here.
        _webView.getSettings().setJavaScriptEnabled(true);

        _webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport with overview mode makes a page zoom out to fit the screen width on first
        // load.
        _webView.getSettings().setUseWideViewPort(true);

        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setDisplayZoomControls(false);

        // getArguments() is non-null only when the fragment was created through newInstance.
        new SocketService(getActivity(),getContext()).UserAction(SocketService.Action_Open_Web,getArguments().getString("url"));

        _webView.loadUrl(getArguments().getString("url"));

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only when a page has already been loaded, and stops the refresh spinner
                // at once instead of waiting for the reload to finish.
                if(_webView.getUrl() != null)
                    _webView.reload();

                layoutRefresh.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        _loadingDialog.dismiss();
    }

    /**
     * Method to generate instance of the Fragment.
     * @param url the address to load
     * @return the new fragment
     */
    public static WebViewFragment newInstance(String url)
    {
        WebViewFragment newFragment = new WebViewFragment();

        Bundle args = new Bundle();
        // Stored in the arguments Bundle, so Android can restore the address when it recreates the
        // fragment.
        args.putString("url", url);

        newFragment.setArguments(args);

        return newFragment;
    }

    private class CustomWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            // Runs on every navigation, including reloads, so the dialog comes back for each new
            // page.
            if(!_loadingDialog.isShowing())
                _loadingDialog.show();
        }

        // Notify the host application that the current page has finished loading.
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            if(_loadingDialog.isShowing())
                _loadingDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){

            Log.e("WebView",url.toString());

            if(url.contains(".pdf")){
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.parse(url),"application/pdf");

                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app to open PDFs, the address is loaded in the WebView instead.
                    view.loadUrl(url);
                }
            }
            else if(url.contains("api.whatsapp.com")){
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    // Throws NameNotFoundException when WhatsApp is not installed, which sends
                    // control to the toast below instead of the intent.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);

                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(),"Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else{
                view.loadUrl(url);
            }

            return true;
        }
    }

    // Hide and show the system bars.
    private void hideSystemUI()
    {
        // Hides the status and navigation bars while keeping the layout stable beneath them.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Clears the fullscreen and immersive flags but keeps the layout extended under the system
     * bars.
     */
    private void showSystemUI()
    {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
