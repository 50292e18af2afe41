/*
 * Callback pair that delivers either a parsed FacebookProfile or a plain text message.
 */
package app.sytetec.utils;

public interface ResponseCallback {
    void onDataReceived(FacebookProfile profile);

    void onMessage(String message);
}
