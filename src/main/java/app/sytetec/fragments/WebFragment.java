/*
 * Shows a web page inside the home screen. It sets the toolbar title, reloads the stored user
 * data, and opens AppSession.webUrl in a WebView with JavaScript and DOM storage turned on and the
 * cache not used. When the session says a token is required, the user's public access token is
 * appended to the URL. A nested WebViewClient shows a progress bar while a page loads.
 */
package app.sytetec.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppSession;

public class WebFragment extends AbstractDodoFragment
{
    private final String TAG = WebFragment.class.getSimpleName();
    private HomeActivity activity;
    private View rootView;
    private WebView webView;
    boolean isLoaded = false;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ratecard, container, false);
        activity = (HomeActivity) getActivity();

        // When showAppName is set, the app name is used as the title instead of the web label
        // stored by DrawerMenuController.storeMenuNames.
        if (AppSession.showAppName) {
            activity.setToolbarTitle(activity.getString(R.string.app_name));
        } else {
            activity.setToolbarTitle(DodoApplication.getInstance().webLabel);
        }

        // If loading the stored user data fails, the error is printed and the fragment continues
        // with the response the activity already holds.
        try {
            SessionManager.loadUserData(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ProgressWebViewClient());
        // The token is concatenated directly onto the URL string. For example, a webUrl ending in
        // "token=" plus the token "abc" loads a URL ending in "token=abc".
        if (AppSession.isTokenRequired == 1 && activity.getUserResponse().getData().getPublicAccessToken() != null) {
            webView.loadUrl(AppSession.webUrl + activity.getUserResponse().getData().getPublicAccessToken());
        } else {
            webView.loadUrl(AppSession.webUrl);
        }

        return rootView;
    }

    class ProgressWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar only when progress is above 50. A finish reported at 50 or below
            // leaves it visible.
            if (webView.getProgress() > 50) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
