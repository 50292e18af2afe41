// Stand-in for Fabric (io.fabric.sdk.android:fabric, served only from Fabric's own repository): a
// component started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
