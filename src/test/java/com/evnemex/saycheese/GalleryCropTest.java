/*
 * Follows a photo from the album into the crop screen and on to the save screen, then tests the
 * crop view by itself. The first test registers a PNG under a content URI, so the activity's read
 * of the picked URI gets known pixels. It cancels one pick, then completes a second, moves the
 * crop frame and crops. The second test builds a CropImageView directly and drags its frame and
 * corner to check its bounds and the pixels cut. NATIVE graphics mode is used so bitmap pixels are
 * real and can be read back.
 */
package com.evnemex.saycheese;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnemex.saycheese.fragments.ImageCropFragment;
import com.evnemex.saycheese.fragments.ImageSaveFragment;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;
import com.open.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCropTest {

	/** Left half red, right half blue. */
	static Bitmap photo(int width, int height) {
		// Every pixel starts red; the loop then paints columns from width / 2 onward blue.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		for (int x = width / 2; x < width; x++)
			for (int y = 0; y < height; y++)
				bitmap.setPixel(x, y, Color.BLUE);
		return bitmap;
	}

	/**
	 * One down, one move and one up event, so the view sees the whole drag in a single move.
	 */
	static void drag(View view, float x, float y, float toX, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void albumPickOpensCropAndCropOpensSaveWithRequestedPixels() {
		SayCheeseActivity activity = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo(400, 200).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Robolectric's content resolver serves these bytes for the URI, standing in for the file
		// a gallery app would return.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		PhotoHeightWidth size = new PhotoHeightWidth();
		size.setPhotoHeight(50);
		size.setPhotoWidth(50);
		// 50 mm at 25 mm per inch makes the 2.0 in square that the title and pixel checks below
		// expect.
		size.setHeightPercentage(64);

		// A cancelled pick leaves the screen and title as they were
		Object before = activity.getFragmentManager().findFragmentById(R.id.container);
		CharSequence title = activity.tv_title_text.getText();
		activity.callGetImageFragment(size);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Request code 100 is what the result below must carry to reach the activity's pick
		// handling.
		assertEquals(100, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		shadowOf(getMainLooper()).idle();
		assertSame(before, activity.getFragmentManager().findFragmentById(R.id.container));
		assertEquals(title, activity.tv_title_text.getText());

		activity.callGetImageFragment(size);
		// The result intent carries the registered URI as its data, which is how the activity
		// finds the photo.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ImageCropFragment);
		// The crop screen's title shows the size: 50 mm / 25 = 2.0 in.
		assertEquals("2.0in X 2.0in", activity.tv_title_text.getText().toString());

		// Drag the frame 100 px left: the frame and the oval move together, onto the red half
		CropImageView crop = (CropImageView) activity.findViewById(R.id.cropImageView);
		View oval = activity.findViewById(R.id.iv_Oval);
		// Copied into a new RectF so the position before the drag stays available for the
		// comparison.
		RectF frame = new RectF(crop.getFrame());
		int ovalLeft = ((RelativeLayout.LayoutParams) oval.getLayoutParams()).leftMargin;
		drag(crop, frame.centerX(), frame.centerY(), frame.centerX() - 100, frame.centerY());
		assertEquals(frame.left - 100, crop.getFrame().left, 0.01);
		// A tolerance of 1 allows for the oval's integer margin being rounded.
		assertEquals(ovalLeft - 100, ((RelativeLayout.LayoutParams) oval.getLayoutParams()).leftMargin, 1);

		activity.findViewById(R.id.btn_Crop).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ImageSaveFragment);
		Bitmap saved = activity.globalVariables.capturedBitmap;
		// 2.0 in at 300 pixels per inch gives 600 × 600, whatever the size of the 400 × 200
		// source.
		assertEquals(600, saved.getWidth());
		assertEquals(600, saved.getHeight());
		// The right edge of the result is red, which shows the cut followed the frame after it
		// moved left.
		assertEquals(Color.RED, saved.getPixel(599, 300));
	}

	@Test
	public void cutFollowsFrameAndFrameStaysOnPhotoWithItsShape() {
		CropImageView crop = new CropImageView(RuntimeEnvironment.getApplication(), null);
		// The last two arguments make the frame 2:1.
		crop.setImageBitmap(photo(200, 100), 2, 1);
		// Laying out at exactly the bitmap's 200 × 100 makes view coordinates equal photo pixels.
		crop.layout(0, 0, 200, 100);
		// The 2:1 frame starts at 150 x 75 over both halves; pushed far right it stops at the edge
		drag(crop, 100, 50, 400, 50);
		// The frame was centred, from 25 to 175. Pushed 300 to the right, it stops with its right
		// side at 200, so its left is 200 − 150 = 50.
		assertEquals(new RectF(50, 12.5f, 200, 87.5f), crop.getFrame());
		// Its top left corner dragged onto the blue half: 100 x 50, still 2:1
		drag(crop, 50, 12.5f, 100, 37.5f);
		// The corner moved 50 right and 25 down, from (50, 12.5) to (100, 37.5). That leaves 100 ×
		// 50, the same 2:1 shape.
		assertEquals(new RectF(100, 37.5f, 200, 87.5f), crop.getFrame());
		Bitmap cut = crop.getCroppedBitmap();
		assertEquals(100, cut.getWidth());
		assertEquals(50, cut.getHeight());
		assertEquals(Color.BLUE, cut.getPixel(0, 0));
		// The frame covers columns 100 to 200, which is the blue half, so both corners of the cut
		// are blue.
		assertEquals(Color.BLUE, cut.getPixel(99, 49));
	}
}
