/*
 * Input filter that keeps an edit only when the whole resulting text parses as an int within the
 * two bounds, which may come in either order.
 */
package app.sytetec.widgets;

import android.text.InputFilter;
import android.text.Spanned;

public class InputRangeFilter implements InputFilter {

    private int min;
    private int max;

    /**
     * Both bounds are parsed once here; a non-numeric string throws NumberFormatException from the
     * constructor.
     */
    public InputRangeFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit, at the cursor or selection.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
            // Returning null keeps the edit as typed, and the empty string below drops the
            // inserted characters, e.g. a lone minus sign fails to parse and is dropped. For a
            // deletion the source is already empty, so the deletion still goes through.
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }

        return "";
    }

    /**
     * Bounds are inclusive in either order: with min 10 and max 1, inputs 1 to 10 pass, and equal
     * bounds admit only that value.
     */
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
