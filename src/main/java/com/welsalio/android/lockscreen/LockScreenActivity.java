/*
 * Shows the lock screen content over the keyguard. The window flags let it appear while the device
 * is locked and hide the status bar. The overlay fragment is added only on a first start.
 */
package com.welsalio.android.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * <p>
 * Shows {@link OverlayFragment} over the keyguard.
 */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, OverlayFragment.newInstance())
                    .commit();
        }
    }
}
