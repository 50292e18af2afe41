/*
 * Holds one static, mutable list that any code can read and change as shared state.
 */
package app.sytetec.utils;

import java.util.ArrayList;

public class AppState {

    private static final String TAG = "x";

    private static final double ANIMATION_TIME = 15000;

    public static ArrayList<Object> entries = new ArrayList<>();
}
