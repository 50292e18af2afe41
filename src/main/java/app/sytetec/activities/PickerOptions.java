/*
 * Runtime-visible, inherited annotation holding a result code and a request code, both defaulting
 * to zero.
 */
package app.sytetec.activities;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface PickerOptions {
    int resultCode() default 0;

    int requestCode() default 0;
}
