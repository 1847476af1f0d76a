/*
 * Drives the Custom screen of a set-up SayCheeseActivity under Robolectric: the grid of six sizes,
 * how a cell is chosen, and the capture flow. The capture flow goes through the dialog's album
 * choice to a gallery pick. grid() opens the screen from home and idles the main looper so the
 * fragment is in place. tap() and colour() then act on the grid's laid-out child views by
 * position. The tests check what a chosen cell sets on the activity: the title, the highlight, and
 * the requested pixel size and face percentage.
 */
package com.evnemex.saycheese;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom path: six square sizes in a grid, one chosen for the capture. */
@RunWith(RobolectricTestRunner.class)
public class CustomSizeTest {

    /**
     * Each test gets a fresh activity, because JUnit creates a new test instance per method.
     */
    SayCheeseActivity activity = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();

    private GridView grid() {
        activity.findViewById(R.id.btn_Custom).performClick();
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.gridView1);
    }

    /**
     * The position doubles as the id. The cell is returned so the caller can read its colour after
     * other taps.
     */
    private View tap(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        grid.performItemClick(cell, position, position);
        return cell;
    }

    private static int colour(View cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void chosenSizeOpensCameraOrAlbumForThatSize() {
        GridView grid = grid();
        assertEquals(6, grid.getChildCount());
        // The last of the six cells, at index 5, is the largest size.
        assertEquals("7in X 7in", ((TextView) grid.getChildAt(5)).getText().toString());
        activity.findViewById(R.id.iv_Custom_Capture).performClick();
        // Capture before any choice only shows this toast.
        assertEquals("Please select a size", ShadowToast.getTextOfLatestToast());

        View cell = tap(grid, 1);
        assertEquals("3in X 3in", activity.tv_title_text.getText().toString());
        assertEquals(activity.getColor(R.color.SelectedSize_Highlight), colour(cell));
        activity.findViewById(R.id.iv_Custom_Capture).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_album).performClick();

        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // 75 mm is 3in, picked at 300 pixels per inch
        assertEquals(900, activity.reqHeight);
        assertEquals(900, activity.reqWidth);
        // The chosen cell also sets a face percentage of 64.
        assertEquals(64, activity.facePercentage);
    }

    @Test
    public void cellsStartOnAndGetBackTheirColourByPositionModuloFour() {
        GridView grid = grid();
        // Cell i starts on colours[i % 4]: cells 4 and 5 wrap back to cs1 and cs2.
        int[] colours = {R.color.cs1, R.color.cs2, R.color.cs3, R.color.cs4};
        for (int i = 0; i < 6; i++) {
            assertEquals(activity.getColor(colours[i % 4]), colour(grid.getChildAt(i)));
        }
        for (int i = 0; i < 6; i++) {
            View cell = tap(grid, i);
            // Tapping the next cell must give the previous one its colour back; for i = 5, (5 + 1)
            // % 6 = 0 taps the first cell.
            tap(grid, (i + 1) % 6);
            assertEquals(activity.getColor(colours[i % 4]), colour(cell));
        }
    }
}
