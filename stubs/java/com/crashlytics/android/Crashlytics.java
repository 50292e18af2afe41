// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, served only from Fabric's own
// repository): the crash-reporting kit; crashes are not reported anywhere here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
