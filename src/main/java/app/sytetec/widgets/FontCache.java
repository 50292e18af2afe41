/*
 * Loads typefaces from asset font files once and keeps them in a static map keyed by asset path.
 * getTypefaceByName turns a path into an index, and getTypeface turns the index back into a path.
 * As a result only the listed paths are ever loaded, and any other name gets the index-0 default.
 * Checks and loads happen under a lock on the map, so concurrent callers create each typeface at
 * most once.
 */
package app.sytetec.widgets;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    /**
     * Shared by the whole process; entries are never removed.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>(9);

    /**
     * Retrieves a Typeface for the font resource.
     *
     * @param assetManager The asset manager.
     * @param index        The index of the font asset.
     * @return typeface
     */
    public static Typeface getTypeface(AssetManager assetManager, int index) {
        synchronized (CACHE) {
            String font_name = getFontPath(index);
            // The check and the put run under one lock, so no other caller can insert between
            // them.
            if (!CACHE.containsKey(font_name)) {
                Typeface typeface = Typeface.createFromAsset(assetManager, font_name);
                CACHE.put(font_name, typeface);
            }
            return CACHE.get(font_name);
        }

    }

    public static Typeface getTypefaceByName(AssetManager assetManager, String font_name) {
        Typeface typeface = null;
        typeface = getTypeface(assetManager, getFontIndex(font_name));
        return typeface;
    }

    /**
     * Compares exact strings, so any other spelling falls through to 0; font_name must not be null
     * because equals is called on it.
     */
    private static int getFontIndex(String font_name) {
        int index = 0;
        if (font_name.equals("fonts/MavenPro-Regular.ttf")) {
            index = 0;
        } else if (font_name.equals("fonts/MavenPro-Medium.ttf")) {
            index = 1;
        } else if (font_name.equals("fonts/MavenPro-Medium.ttf")) {
            index = 2;
        } else if (font_name.equals("fonts/maven_pro_light_300.otf")) {
            index = 3;
        } else if (font_name.equals("fonts/MavenPro-Bold.ttf")) {
            index = 4;
        } else if (font_name.equals("fonts/Roboto-Regular.ttf")) {
            index = 5;
        } else if (font_name.equals("fonts/Roboto-Medium.ttf")) {
            index = 6;
        } else if (font_name.equals("fonts/Roboto-Bold.ttf")) {
            index = 7;
        }

        return index;
    }

    /**
     * Indexes 1 and 2 give the same path and so share one cache entry; indexes outside 0 to 7 fall
     * back to the index-0 path.
     */
    private static String getFontPath(int index) {
        switch (index) {
            case 0:
                return "fonts/MavenPro-Regular.ttf";
            case 1:
                return "fonts/MavenPro-Medium.ttf";
            case 2:
                return "fonts/MavenPro-Medium.ttf";
            case 3:
                return "fonts/maven_pro_light_300.otf";
            case 4:
                return "fonts/MavenPro-Bold.ttf";
            case 5:
                return "fonts/Roboto-Regular.ttf";
            case 6:
                return "fonts/Roboto-Medium.ttf";
            case 7:
                return "fonts/Roboto-Bold.ttf";
            default:
                return "fonts/MavenPro-Regular.ttf";

        }
    }

}
