package app.sytetec.analytics;

import app.sytetec.DodoApplication;

public class AnalyticsLogger {


    // Sends a screen view named after the given value; failures are ignored.
    public static void trackValue(int value){
        try {
            DodoApplication.getInstance()
                    .sendScreenView(String.valueOf(value));
        } catch (Exception e) {
        }
    }

    /**
     * Unlike trackValue, failures are printed here. In both methods they never reach the caller.
     */
    public static void trackValues(String category, String action, String label){
        try {
            DodoApplication.getInstance()
                    .sendEvent(category, action, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
