package app.sytetec.config;

/**
 * The server the app talks to, as chosen in the debug options (preference "serverSelected").
 */
public enum Environment2 {
    LIVE, DEV, DEV_1, CUSTOM
}
