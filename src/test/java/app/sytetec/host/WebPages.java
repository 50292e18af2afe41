package app.sytetec.host;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the browser engine of the app's WebViews (Robolectric's only records what they load): a
 * page a WebView was asked to load is fetched over HTTP, each redirect is offered to the view's
 * WebViewClient (shouldOverrideUrlLoading) and a loaded page is reported (onPageFinished).
 */
class WebPages {

    private final Map<WebView, String> loaded = new WeakHashMap<>();

    /** Loads what the visible WebViews were newly asked for; true when there was something. */
    boolean follow(List<View> roots) {
        boolean changed = false;
        for (View root : roots) {
            changed |= follow(root);
        }
        return changed;
    }

    private boolean follow(View view) {
        boolean changed = false;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(loaded.get(web))) {
                loaded.put(web, url);
                load(web, url);
                changed = true;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                changed |= follow(((ViewGroup) view).getChildAt(i));
            }
        }
        return changed;
    }

    private void load(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        try {
            for (int hops = 0; hops < 10; hops++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code / 100 != 3 || location == null) {
                    break;
                }
                url = new URL(new URL(url), location).toString();
                if (client != null && client.shouldOverrideUrlLoading(web, url)) {
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println("(page " + url + " not loaded: " + e + ")");
        }
        if (client != null) {
            client.onPageFinished(web, url);
        }
    }
}
