package com.evnemex.saycheese;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity makes Back a bare finish(); the platform pops the fragment back
 * stack first and leaves the screen only when it is empty.
 */
@Implements(Activity.class)
public class ShadowBackPress extends ShadowActivity {
    @RealObject Activity real;

    @Implementation
    protected void onBackPressed() {
        if (!real.getFragmentManager().popBackStackImmediate()) real.finish();
    }
}
