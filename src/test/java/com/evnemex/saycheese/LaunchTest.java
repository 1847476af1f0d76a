/*
 * Starts the app from the manifest's launch intent instead of naming an activity, so these tests
 * follow whatever the manifest marks as the launcher. The first test checks that a fresh start
 * shows the first help page. The second skips the help once, then launches again in the same
 * application, whose stored preferences keep the result of the skip. The second launch must hand
 * over to SayCheeseActivity and finish at once.
 */
package com.evnemex.saycheese;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way a phone's launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launch intent from the manifest's MAIN/LAUNCHER entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherIntentOpensHelpScreen() throws Exception {
        Activity activity = launch();

        assertEquals(HelpScreenActivity.class, activity.getClass());
        String[] messages = activity.getResources().getStringArray(R.array.help_message_array);
        assertEquals(messages[0], ((TextView) activity.findViewById(R.id.tv_helpMessage)).getText().toString());
    }

    @Test
    public void startAfterSkipOpensHomeWithoutHelpPages() throws Exception {
        // Skip stores the flag in shared preferences, which last for the rest of this test and so
        // reach the next launch.
        launch().findViewById(R.id.btn_Skip).performClick();

        Activity again = launch();

        // The help layout is never set, so the launcher activity only redirects and finishes.
        assertNull(again.findViewById(R.id.tv_helpMessage));
        assertTrue(again.isFinishing());
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(SayCheeseActivity.class.getName(), started.getComponent().getClassName());
        // Building the started intent shows that the redirect lands on the home screen with its
        // normal title.
        SayCheeseActivity home = Robolectric.buildActivity(SayCheeseActivity.class, started).setup().get();
        assertEquals(home.getString(R.string.app_name), home.tv_title_text.getText().toString());
    }
}
