// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): holds the theme of
// the chat screens (the one set with FuguConfig.setTheme, else the Theme.Builder defaults).
package com.brivevik.config;

import com.brivevik.Theme;

public class ThemeManager {

    private static Theme sTheme;

    public static synchronized Theme getTheme() {
        if (sTheme == null) {
            sTheme = new Theme.Builder().build();
        }
        return sTheme;
    }

    public static synchronized void setTheme(Theme theme) {
        sTheme = theme;
    }
}
