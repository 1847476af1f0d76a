/*
 * Drives HelpScreenActivity through its six pages using the Next button, horizontal drags and
 * Skip, checking for each page the pager item, the progress bar and the message from
 * help_message_array. The drags go to the help screen's root layout over the message, not to the
 * pager, so paging must be handled by that layout's own touch handling. Any way of leaving must
 * set the isFirstTime preference, start SayCheeseActivity and finish the help screen, which
 * assertLeftForHome checks as a group.
 */
package com.evnemex.saycheese;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    /**
     * The fields are set in declaration order on each new test instance, so the pager, button and
     * messages all belong to a fresh activity.
     */
    HelpScreenActivity a = Robolectric.buildActivity(HelpScreenActivity.class).setup().get();
    ViewPager pager = (ViewPager) a.findViewById(R.id.myfivepanelpager);
    Button next = (Button) a.findViewById(R.id.button1);
    String[] msgs = a.getResources().getStringArray(R.array.help_message_array);

    void check(int page, int percent) {
        assertEquals(page, pager.getCurrentItem());
        assertEquals(percent, ((ProgressBar) a.findViewById(R.id.progressBar1)).getProgress());
        assertEquals(msgs[page], ((TextView) a.findViewById(R.id.tv_helpMessage)).getText().toString());
    }

    /** A horizontal drag from x1 to x2 on the help message, outside the pager. */
    void swipe(float x1, float x2) {
        View area = a.findViewById(R.id.rl_helpScreen);
        float y = a.findViewById(R.id.tv_helpMessage).getTop() + 1;
        // The down event must be consumed, or the up event that follows would not be delivered to
        // this view.
        assertTrue(area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0)));
        // The up event comes 9 ms after the down event at the same height, so only the horizontal
        // distance from x1 to x2 differs between drags.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x2, y, 0));
    }

    void assertLeftForHome() {
        // The help screen stores this flag before leaving; LaunchTest relies on it to skip the
        // help screen on the next start.
        assertTrue(a.getSharedPreferences("SaycheesePreferences", 0).getBoolean("isFirstTime", false));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SayCheeseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextPagesThroughToDoneWhichOpensHome() {
        check(0, 16);
        // These follow (page + 1) × 100 / 6 in integer division: page 4 gives 500 / 6 = 83, and
        // page 0 gives 16.
        int[] percents = {33, 50, 66, 83};
        for (int i = 1; i <= 4; i++) {
            next.performClick();
            check(i, percents[i - 1]);
            assertEquals("Next", next.getText().toString());
        }
        // A drag to the left, from 200 to 50, moves forward. Here it reaches the last page, where
        // the button reads Done.
        swipe(200, 50);
        check(5, 100);
        assertEquals("Done", next.getText().toString());
        next.performClick();
        assertLeftForHome();
    }

    @Test
    public void swipeOnLastPageOnlyPagesWhileDoneFinishes() {
        pager.setCurrentItem(5);
        // On the last page, a forward drag stays on page 5 and starts nothing; only the button
        // leaves.
        swipe(200, 50);
        check(5, 100);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        swipe(50, 200);
        check(4, 83);
        assertEquals("Next", next.getText().toString());
        // A drag with no horizontal distance leaves the page as it was.
        swipe(50, 50);
        check(4, 83);
        next.performClick();
        // The first click goes back to page 5; the second, now on Done, leaves the screen.
        next.performClick();
        assertLeftForHome();
    }

    @Test
    public void skipOnFirstPageOpensHome() {
        a.findViewById(R.id.btn_Skip).performClick();
        assertLeftForHome();
    }
}
