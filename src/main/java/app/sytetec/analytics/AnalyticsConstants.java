package app.sytetec.analytics;

/**
 * How a vendor signed in; the name is the channel sent with the sign-up event.
 */
public enum AnalyticsConstants {
    EMAIL, FACEBOOK, GOOGLE, ACCESS, EMAIL_OTP, FACEBOOK_OTP, GOOGLE_OTP
}
