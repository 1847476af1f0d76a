/*
 * Drives the Visa/Passport screens of a fully set-up SayCheeseActivity under Robolectric. Every
 * helper clicks through the UI and then idles the main looper, so queued fragment transactions and
 * posted work finish before any view is read. Tests reach the country list through countries() and
 * read its rows back as AlphabetListAdapter items. From there they use the side index, the search
 * box or a row tap. tap() opens the list again itself, so it is called while the home buttons are
 * on screen. Later tests go on from a tapped country to its size rows, the capture button and its
 * dialog. The last two call ParseJSON directly, once on the shipped asset and once on substituted
 * text.
 */
package com.evnemex.saycheese;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnemex.saycheese.adapter.AlphabetListAdapter;
import com.evnemex.saycheese.photorequirement.CountryRequirements;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;
import com.evnemex.saycheese.utility.ParseJSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Visa/Passport path: country list, then the sizes of the tapped country. */
@RunWith(RobolectricTestRunner.class)
public class CountrySizesTest {

    /**
     * The controller is kept as a field, not just the activity, because the rotation test
     * recreates the activity through it. JUnit builds a new test instance per method, so each test
     * starts from a fresh home screen.
     */
    ActivityController<SayCheeseActivity> controller = Robolectric.buildActivity(SayCheeseActivity.class).setup();
    SayCheeseActivity activity = controller.get();

    /**
     * Idling is needed because the click only commits the fragment transaction; without it the
     * container would still hold the home fragment and the cast to ListFragment would fail.
     */
    private ListView countries() {
        activity.findViewById(R.id.btn_VisaPassport).performClick();
        shadowOf(getMainLooper()).idle();
        return ((ListFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    /**
     * Reads the adapter's current contents, so after the search box filters, both the count and
     * the positions are those of the filtered rows.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((AlphabetListAdapter.Item) list.getItemAtPosition(i)).text);
        }
        return names;
    }

    /** Touches the side index on its letter number k and returns the row the list jumped to. */
    private String touchLetter(ListView list, int k) {
        LinearLayout index = activity.findViewById(R.id.sideIndex);
        // Aims at the vertical middle of the k-th letter, assuming the letters share the index
        // height equally: with a height of 800 and 8 letters, k = 1 gives 800 × 1.5 / 8 = 150.
        float y = index.getHeight() * (k + 0.5f) / index.getChildCount();
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(getMainLooper()).idle();
        // The side index moves the list's selection, so the selected position is looked up in the
        // current names to get the row it landed on.
        return names(list).get(list.getSelectedItemPosition());
    }

    private void tap(String country) {
        ListView list = countries();
        int position = names(list).indexOf(country);
        // The position is passed as both position and id; getChildAt(position) relies on the row
        // being laid out on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Checks two things after a size click: the row's background colour, read from its
     * ColorDrawable, and the text in the activity's title bar.
     */
    private void assertRow(int id, int color, String title) {
        assertEquals(activity.getColor(color), ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
        assertEquals(title, activity.tv_title_text.getText().toString());
    }

    @Test
    public void listShowsAllCountriesSortedAndALetterJumpsToThem() {
        ListView list = countries();
        assertEquals(Arrays.asList("AUSTRALIA", "CANADA", "CHINA", "FRANCE", "GERMANY", "INDIA", "JAPAN",
                "SINGAPORE", "UNITED KINGDOM", "UNITED STATES"), names(list));
        // Letter number 1 is C, the second in "ACFGIJSU", and CANADA is the first C row, ahead of
        // CHINA.
        assertEquals("CANADA", touchLetter(list, 1));
    }

    @Test
    public void eachIndexLetterStartsItsSection() {
        ListView list = countries();
        LinearLayout index = activity.findViewById(R.id.sideIndex);
        String letters = "";
        for (int k = 0; k < index.getChildCount(); k++) {
            String letter = ((TextView) index.getChildAt(k)).getText().toString();
            letters += letter;
            String row = touchLetter(list, k);
            int position = names(list).indexOf(row);
            // The row must begin with the touched letter and be the first of its run: either it is
            // row 0 or the row above begins with another letter.
            assertTrue(row.startsWith(letter) && (position == 0 || !names(list).get(position - 1).startsWith(letter)));
        }
        assertEquals("ACFGIJSU", letters);
    }

    @Test
    public void typingFiltersInCapitalsAndDropsOtherCharacters() {
        ListView list = countries();
        EditText search = activity.findViewById(R.id.et_selectCountry);
        // The lowercase c still matches, and FRANCE is kept, so the filter matches the capitalised
        // text anywhere in a name, not only at its start.
        search.append("c");
        assertEquals(Arrays.asList("CANADA", "CHINA", "FRANCE"), names(list));
        search.append("h");
        // The digit is dropped from the text, as the next assertion shows, so the filter stays at
        // "CH".
        search.append("1");
        assertEquals("CH", search.getText().toString());
        assertEquals(Arrays.asList("CHINA"), names(list));
        search.append(" ");
        assertEquals("CH", search.getText().toString());
        // Clearing the text restores all 10 countries.
        search.setText("");
        assertEquals(10, names(list).size());
    }

    @Test
    public void tappingAFilteredRowOpensThatCountry() {
        ListView list = countries();
        ((EditText) activity.findViewById(R.id.et_selectCountry)).append("ch");
        // Position 0 is CHINA only because the filter left it as the sole row; on the full list it
        // would be AUSTRALIA.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("CHINA", ((TextView) activity.findViewById(R.id.tv_Country)).getText().toString());
    }

    @Test
    public void tappingOneSizeCountryOpensItWithTheSizeChosen() {
        tap("CHINA");
        assertEquals("CHINA", ((TextView) activity.findViewById(R.id.tv_Country)).getText().toString());
        // With just one size, that size is chosen without any click: its row is highlighted, the
        // title shows it and the second row is hidden.
        assertRow(R.id.rl_SuggestedSize_1, R.color.SelectedSize_Highlight, "1.32in X 1.92in");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_SuggestedSize_2).getVisibility());
    }

    @Test
    public void tappingOneOfTwoSizesHighlightsItAndSetsTheTitle() {
        tap("INDIA");
        // With two sizes nothing is chosen yet: row 1 keeps its own colour and the title asks for
        // a choice.
        assertRow(R.id.rl_SuggestedSize_1, R.color.vps1, "Select Size");
        click(R.id.rl_SuggestedSize_2);
        assertRow(R.id.rl_SuggestedSize_2, R.color.SelectedSize_Highlight, "2.04in X 2.04in");
        click(R.id.rl_SuggestedSize_1);
        // Choosing row 1 after row 2 puts row 2 back to its own colour, vps2, so only one row is
        // highlighted at a time.
        assertRow(R.id.rl_SuggestedSize_2, R.color.vps2, "1.4in X 1.8in");
        assertRow(R.id.rl_SuggestedSize_1, R.color.SelectedSize_Highlight, "1.4in X 1.8in");
    }

    @Test
    public void captureWithoutSizeAsksForOne() {
        tap("INDIA");
        click(R.id.iv_VisaPassport_Capture);
        assertEquals("Please select a size", ShadowToast.getTextOfLatestToast());
        // The toast replaces the dialog, so nothing is shown until a size is chosen.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void captureOpensOneChoiceDialogAndCancelLetsItOpenAgain() {
        tap("INDIA");
        click(R.id.rl_SuggestedSize_1);
        click(R.id.iv_VisaPassport_Capture);
        click(R.id.iv_VisaPassport_Capture);
        // The second capture click, made while the dialog is open, adds no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.ll_dialog_camera) != null && dialog.findViewById(R.id.ll_dialog_album) != null);
        dialog.findViewById(R.id.iv_Cancel).performClick();
        shadowOf(getMainLooper()).idle();
        // Cancel dismisses the dialog, and the next capture click below shows a new one, bringing
        // the shown count to 2.
        assertTrue(!dialog.isShowing());
        click(R.id.iv_VisaPassport_Capture);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void choiceDialogComesBackAfterRotationAndStillOpensTheGallery() {
        tap("INDIA");
        click(R.id.rl_SuggestedSize_2);
        click(R.id.iv_VisaPassport_Capture);
        // recreate() stands for a rotation and returns a new activity instance, so the field is
        // replaced before it is read again.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_album).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // The chosen size survives the recreation: INDIA's second row is 51 mm, which is 2.04 in,
        // and 2.04 × 300 pixels per inch = 612.
        assertEquals(612, activity.reqHeight);
    }

    @Test
    public void parseJsonReadsTheShippedCountries() {
        List<CountryRequirements> countries = new ParseJSON().parseJSON(activity);
        assertEquals(10, countries.size());
        // Index 1 comes from the asset's own order, not from the sorted list, where INDIA is
        // sixth.
        CountryRequirements india = countries.get(1);
        assertEquals("INDIA", india.getName());
        assertEquals("White", india.getBackground().get(0).getBackground());
        PhotoHeightWidth visa = india.getPhotoHeightWidth().get(1);
        // The second photo entry of INDIA holds height 51, width 51 and a head height of 59
        // percent.
        assertEquals(Arrays.asList(51, 51, 59), Arrays.asList(visa.getPhotoHeight(), visa.getPhotoWidth(), visa.getHeightPercentage()));
    }

    @Test
    public void badEntryStopsParsingAndKeepsTheCountriesBeforeIt() {
        final String entry = "{\"Name\":\"%s\",\"Photo\":[{\"PhotoHeight\":%s,\"PhotoWidth\":35,\"HeadHeightPercentage\":70}],\"Background\":[]}";
        // Overriding loadJSONFromAsset makes parseJSON work on this text instead of the shipped
        // asset.
        ParseJSON parser = new ParseJSON() {
            @Override
            public String loadJSONFromAsset(Context context) {
                // Peru's height is a string, so reading that entry fails. Chile comes before it
                // and Spain after it.
                return "[" + String.format(entry, "Chile", "45") + "," + String.format(entry, "Peru", "\"tall\"") + ","
                        + String.format(entry, "Spain", "45") + "]";
            }
        };
        List<CountryRequirements> countries = parser.parseJSON(activity);
        assertEquals(1, countries.size());
        // Names come back in capitals, and Spain is missing, so parsing ends at the bad entry
        // instead of skipping it.
        assertEquals("CHILE", countries.get(0).getName());
    }
}
