package tr.edu.melvetix.util.customWebview;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Plays a page's video full screen: the video view goes into videoLayout, while the page, the
 * app bar and the back button are hidden until the page leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private AppBarLayout _navbar;
    private RelativeLayout _backButton;
    private View _nonVideoLayout;
    private ViewGroup _videoLayout;
    private View _loadingView;

    private View _videoView;
    private ToggledFullscreenCallback _toggledFullscreenCallback;

    /**
     * The web view itself needs nothing from this client: it only calls back.
     */
    public VideoEnabledWebChromeClient(AppBarLayout navbar, RelativeLayout backButton, View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        _navbar = navbar;
        _backButton = backButton;
        _nonVideoLayout = nonVideoLayout;
        _videoLayout = videoLayout;
        _loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        _toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        _videoView = view;
        _nonVideoLayout.setVisibility(View.INVISIBLE);
        _navbar.setVisibility(View.GONE);
        _backButton.setVisibility(View.GONE);
        _videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _videoLayout.setVisibility(View.VISIBLE);

        if (_toggledFullscreenCallback != null)
            _toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        _videoLayout.setVisibility(View.INVISIBLE);
        _videoLayout.removeView(_videoView);
        _videoView = null;
        _nonVideoLayout.setVisibility(View.VISIBLE);
        _navbar.setVisibility(View.VISIBLE);
        _backButton.setVisibility(View.VISIBLE);

        if (_toggledFullscreenCallback != null)
            _toggledFullscreenCallback.toggledFullscreen(false);
    }

    /**
     * The web view shows this view while a full screen video buffers.
     */
    @Override
    public View getVideoLoadingProgressView() {
        return _loadingView;
    }

    /**
     * The loading view is shown until the page has loaded.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        _loadingView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
