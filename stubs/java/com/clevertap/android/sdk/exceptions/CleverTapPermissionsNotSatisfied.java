// Stand-in for the CleverTap SDK 3.x (served only as 4.x, AndroidX): thrown by
// CleverTapAPI.getInstance when the app lacks a permission the SDK needs (never, here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
