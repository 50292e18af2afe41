package app.sytetec.utils;

import android.app.Activity;

import app.sytetec.R;
import app.sytetec.config.AppConfig;
import app.sytetec.config.Environment2;

import com.brivevik.CaptureUserData;
import com.brivevik.FuguConfig;

/**
 * Sets up the Fugu in-app support chat SDK.
 */
public class FuguLauncher {

    /**
     * Initialises Fugu for the current environment with the given parameters
     * and applies the app's colour theme.
     *
     * @param activity    the calling Activity, used as context for Fugu config
     * @param userData    the pre-built capture data from {@link #buildUserData}
     * @param appType     the Fugu app type
     * @param secretKey   the Fugu SDK secret key
     */
    public static void launchSupport(Activity activity, CaptureUserData userData,
                                     int appType, String secretKey) {
        // Only the LIVE config mode uses the "live" Fugu environment; every other mode falls back
        // to "test".
        if (AppConfig.getConfigMode() == Environment2.LIVE) {
            FuguConfig.init(appType, secretKey, activity, "live", userData, "app.sytetec.provider");
        } else {
            FuguConfig.init(appType, secretKey, activity, "test", userData, "app.sytetec.provider");
        }

        // The back-arrow icon and theme are set again on every launch, after the
        // environment-specific initialisation above.
        FuguConfig.getInstance().setHomeUpIcon(R.mipmap.ic_action_navigation_arrow_back_white);

        // The colour strings are fixed hex values and the same in every environment. Any string
        // passed here must keep the "#RRGGBB" form.
        com.brivevik.Theme theme = new com.brivevik.Theme.Builder()
                .actionBarColor("#274BA0")
                .actionBarTextColor("#FFFFFF")
                .primaryTextColor("#595868")
                .themeColor("#FFFFFF")
                .otherMessageBackgroundColor("#FFFFFF")
                .onlineStatusColor("#7ED321")
                .otherMessageTextColor("#595968")
                .inputBackgroundColor("#FFFFFF")
                .inputTextColor("#595968")
                .timeTextColor("#595968")
                .hintTextColor("#AAAAAA")
                .pressedColor("#F2F2F2")
                .dividerColor("#DEDEDE")
                .ownMessageBackgroundColor("#51445C")
                .sendButtonColor("#274BA0")
                .channelNameTextColor("#2C2333")
                .ownMessageTextColor("#FFFFFF")
                .secondaryTextColor("#8E8E8E")
                .dateTextColor("#2C2333")
                .unreadCountTextColor("#FFFFFF")
                .build();

        // The theme takes effect only once it is registered here; building it alone does not apply
        // it.
        FuguConfig.getInstance().setTheme(theme);
    }

    /**
     * Builds the {@link CaptureUserData} object required by the Fugu SDK from
     * the merchant's profile fields.
     *
     * @param fuguUserId   the identifier for this merchant in Fugu
     * @param fullName     display name
     * @param email        merchant's registered email
     * @param phoneNumber  merchant's registered phone number
     * @return             a populated CaptureUserData instance
     */
    public static CaptureUserData buildUserData(String fuguUserId, String fullName,
                                                String email, String phoneNumber) {
        // Arguments go into the builder as they are, with no null or empty check here. Callers
        // decide what to pass for missing profile fields.
        return new CaptureUserData.Builder()
                .userUniqueKey(fuguUserId)
                .fullName(fullName)
                .email(email)
                .phoneNumber(phoneNumber)
                .build();
    }
}
