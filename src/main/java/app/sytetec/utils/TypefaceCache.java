/*
 * Lazily loads typefaces from the app's fonts asset folder and keeps each one in a static field.
 * Every later call for the same font then returns the same Typeface instance instead of reading
 * the asset again. Each getter checks its field for null, creates the font through the given
 * context's AssetManager on first use, and stores it. The context therefore matters only on that
 * first call. The cached fields live for the whole process and are shared by every caller of these
 * getters.
 */
package app.sytetec.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceCache {

    private static Typeface latoRegular;
    private static Typeface mavenRegular, mavenMedium, mavenLight;
    private static Typeface robotoMedium;
    private static Typeface mavenProBold;
    private static Typeface latoLight;

    public static Typeface getLatoRegular(Context context) {
        if(latoRegular == null) {
            latoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular.ttf");
        }
        return latoRegular;
    }

    public static Typeface getMavenRegular(Context context) {
        if(mavenRegular == null) {
            mavenRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Regular.ttf");
        }
        return mavenRegular;
    }

    public static Typeface getMavenMedium(Context context) {
        if(mavenMedium == null) {
            mavenMedium = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Medium.ttf");
        }
        return mavenMedium;
    }

    public static Typeface getMavenLight(Context context) {
        if(mavenLight == null) {
            mavenLight = Typeface.createFromAsset(context.getAssets(), "fonts/maven_pro_light_300.otf");
        }
        return mavenLight;
    }

    public static Typeface getRobotoMedium(Context context) {
        if(robotoMedium == null) {
            robotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return robotoMedium;
    }

    public static Typeface getMavenProBold(Context context) {
        if (mavenProBold == null) {
            mavenProBold = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Bold.ttf");
        }
        return mavenProBold;
    }
}
