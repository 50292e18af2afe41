/*
 * Single-method callback that signals some operation has finished.
 */
package app.sytetec.utils;

public interface AppUtils2 {
    void onComplete();
}
