/*
 * Checks navigation between the home screen and the screens it opens in SayCheeseActivity. Each
 * click idles the main looper and then reads the fragment in R.id.container, so fragment
 * transactions have run before it is checked. ShadowBackPress is installed so the device Back key
 * pops the fragment back stack as the platform does. Without it, Back would finish the activity.
 * The home state means three things together: SayCheeseFragment in the container, the app name as
 * title, and the FAQ icon visible.
 */
package com.evnemex.saycheese;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnemex.saycheese.fragments.ChooseCountryFragment;
import com.evnemex.saycheese.fragments.CustomSizeFragment;
import com.evnemex.saycheese.fragments.FAQFragment;
import com.evnemex.saycheese.fragments.SayCheeseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackPress.class)
public class HomeScreenTest {

    /**
     * Each test starts on a fresh home screen.
     */
    SayCheeseActivity a = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();

    /** Clicks a view of the screen or of the title bar, and returns the screen then shown. */
    Fragment click(int id) {
        a.findViewById(id).performClick();
        return screen();
    }

    Fragment screen() {
        // Idling runs the pending fragment transaction; without it the container would still show
        // the previous screen.
        shadowOf(getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(R.id.container);
    }

    void assertHome() {
        assertTrue(screen() instanceof SayCheeseFragment);
        assertEquals(a.getString(R.string.app_name), a.tv_title_text.getText().toString());
        assertEquals(View.VISIBLE, a.iv_FAQ.getVisibility());
    }

    @Test
    public void homeShowsBothChoicesAndTitle() {
        assertHome();
        assertEquals(a.getString(R.string.visa_passport), ((TextView) a.findViewById(R.id.btn_VisaPassport)).getText().toString());
        assertEquals(a.getString(R.string.custom), ((TextView) a.findViewById(R.id.btn_Custom)).getText().toString());
    }

    @Test
    public void eachChoiceOpensItsScreenWithItsTitle() {
        assertTrue(click(R.id.btn_VisaPassport) instanceof ChooseCountryFragment);
        assertEquals(a.getString(R.string.choose_country), a.tv_title_text.getText().toString());
        // The title bar's back icon returns from a chosen screen to home.
        click(R.id.iv_Back);
        assertHome();
        assertTrue(click(R.id.btn_Custom) instanceof CustomSizeFragment);
        assertEquals(a.getString(R.string.custom), a.tv_title_text.getText().toString());
    }

    @Test
    public void faqOpensAndBothBacksReturnWithIconShown() {
        // The first pass leaves FAQ with the title bar's back icon and the second with the device
        // Back key, checking that both restore the hidden FAQ icon.
        for (int device = 0; device < 2; device++) {
            assertTrue(click(R.id.iv_FAQ) instanceof FAQFragment);
            assertEquals(a.getString(R.string.faq), a.tv_title_text.getText().toString());
            assertNotEquals(View.VISIBLE, a.iv_FAQ.getVisibility());
            String faq = ((TextView) a.findViewById(R.id.tv_FAQ)).getText().toString();
            // The FAQ text holds at least the first question and the fifth answer.
            assertTrue(faq.contains(a.getString(R.string.faq_q1)) && faq.contains(a.getString(R.string.faq_a5)));
            if (device == 1) a.onBackPressed(); else click(R.id.iv_Back);
            assertHome();
        }
    }

    @Test
    public void backOnHomeLeavesTheApp() {
        // With nothing on the back stack, the back icon finishes the activity.
        click(R.id.iv_Back);
        assertTrue(a.isFinishing());
    }
}
