// Stand-in for the CleverTap SDK 3.x (served only as 4.x, AndroidX): thrown by
// CleverTapAPI.getInstance when the account keys are missing from the manifest (never, here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
