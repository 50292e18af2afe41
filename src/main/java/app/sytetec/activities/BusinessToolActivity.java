/*
 * Concrete screen that uses only the base activity's shared setup.
 */
package app.sytetec.activities;

import android.os.Bundle;

public class BusinessToolActivity extends AbstractDodoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
