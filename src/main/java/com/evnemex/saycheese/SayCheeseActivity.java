/*
 * Hosts the app's screen flow: screens are fragments placed in R.id.container under a custom
 * action bar whose title each step rewrites. Fragments call back through
 * FragmentCallbackInterface; most calls build the next fragment, pass values in an arguments
 * Bundle, replace the container and push a back-stack entry. The gallery route spans two calls:
 * callGetImageFragment stores size, face percentage and label in fields and starts a picker, and
 * onActivityResult later hands those fields to the crop screen. onBackPressed unwinds several
 * entries at once from the share screen, guided by mainScreenSelector, which
 * callCountrySizeFragment sets.
 */
package com.evnemex.saycheese;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnemex.saycheese.fragments.CameraPreviewFragment;
import com.evnemex.saycheese.fragments.ChooseCountryFragment;
import com.evnemex.saycheese.fragments.CustomSizeFragment;
import com.evnemex.saycheese.fragments.FAQFragment;
import com.evnemex.saycheese.fragments.ImageCropFragment;
import com.evnemex.saycheese.fragments.ImageSaveFragment;
import com.evnemex.saycheese.fragments.ImageShareFragment;
import com.evnemex.saycheese.fragments.SayCheeseFragment;
import com.evnemex.saycheese.fragments.VisaPassportSizeFragment;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;
import com.evnemex.saycheese.utility.GlobalVariables;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SayCheeseActivity extends Activity implements FragmentCallbackInterface, OnClickListener {

	public GlobalVariables globalVariables;
	public ActionBar mActionBar;
	public TextView tv_title_text;
	public ImageView iv_FAQ;
	public Typeface font_Lato;
	public static String mImagePath;
	String strFragmentTag;
	public static boolean sharingImage = false;
	public static String sharingIn = "";

	public String GOOGLE_PLUS_LINK = "https://play.google.com/store/apps/details?id=com.google.android.apps.plus";
	public String GOOGLE_PACKAGE_LINK = "com.google.android.apps.plus";
	public String PHOTO_HEIGHT_WIDTH = "PhotoHeightWidth";
	public String COUNTRY_NAME = "CountryName";
	public final String PinIt_CLIENT_ID = "YOUR_PINIT_CLIENT_ID";
	/**
	 * reqHeight and reqWidth (600 until a size is picked) and facePercentage carry the gallery
	 * route's target values from callGetImageFragment to the crop screen across the picker round
	 * trip.
	 */
	int reqHeight = 600, reqWidth = 600,facePercentage = 60, maxHeight, maxWidth, newHeight, newWidth, imageLeftCircleMargin, imageTopMargin, circleWidth, circleHeight, imageTopLineMargin, imageBottomLineMargin,topToHeadPercentage = 10;
	LinearLayout ll_Circle, ll_TopLine, ll_BottomLine;
	/**
	 * label is the size title built in callGetImageFragment and reused by the crop screen;
	 * mainScreenSelector is "V" or "C" after callCountrySizeFragment and steers onBackPressed.
	 */
	String label="", mainScreenSelector = "";
	private ImageView iv_Back;
	Camera.Size mCameraResolution;
	float mXDPI, mYDPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_say_cheese);
		// The application object must be a GlobalVariables or this cast throws; its IMAGE_PATH key
		// names the picture path in the save and share bundles.
		globalVariables = (GlobalVariables) getApplicationContext();
		font_Lato = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		// Must run after the font is loaded, since it applies font_Lato to the title view.
		addCustomActionBar();

		// On recreation the fragment manager restores the container and back stack itself, so the
		// start screen is added only on a fresh start.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			SayCheeseFragment fr = new SayCheeseFragment();
			strFragmentTag = fr.toString();
			// The first screen is not put on the back stack, so Back from it leaves the activity.
			ft.replace(R.id.container, fr);
			ft.commit();
		}
		List<String> names = new ArrayList<String>();
		for (String string : names) {
			Log.d("Msg", string);
		}
	}

	private void addCustomActionBar() {
		mActionBar = getActionBar();
		// The home icon and default title are hidden so only the inflated custom view shows.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.fragment_action_bar, null);
		tv_title_text = (TextView) mCustomView.findViewById(R.id.tv_title_text);
		tv_title_text.setText("My Own Title");
		iv_FAQ = (ImageView) mCustomView.findViewById(R.id.iv_FAQ);
		iv_Back = (ImageView) mCustomView.findViewById(R.id.iv_Back);

		// The activity's own onClick dispatches both icons by view id.
		iv_Back.setOnClickListener(this);
		iv_FAQ.setOnClickListener(this);

		tv_title_text.setTypeface(font_Lato);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	// ----------OnClick of all view---------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_Back:
			// Closes any open soft keyboard before going back a screen.
			hide_keyboard(this);
			onBackPressed();
			break;

		case R.id.iv_FAQ:
			callFAQFragment();
			break;

		}
	}

	// Call FAQFragment
	@Override
	public void callFAQFragment() {
		tv_title_text.setText(getString(R.string.faq));
		// The FAQ icon is hidden while the FAQ screen itself is shown.
		iv_FAQ.setVisibility(View.INVISIBLE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		FAQFragment fr = new FAQFragment();
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		// The same string serves as the fragment tag and the back-stack entry name; Back pops this
		// one step to the previous screen.
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	// Call VisaPassportSize & VisaPhotoReq Transaction
	@Override
	public void callVisaPassportSizeFragment(String CountryName, ArrayList<PhotoHeightWidth> PhotoHeightWidth) {
		tv_title_text.setText(getString(R.string.select_size));
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr = new VisaPassportSizeFragment();
		Bundle args = new Bundle();
		args.putString(COUNTRY_NAME, CountryName);
		// The list travels as a Serializable under PHOTO_HEIGHT_WIDTH, so its elements must be
		// serializable too.
		args.putSerializable(PHOTO_HEIGHT_WIDTH, PhotoHeightWidth);
		fr.setArguments(args);
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	// Call CameraPreviewFragment Transaction
	@Override
	public void callCameraPreviewFragment(PhotoHeightWidth photoHeightWidth) {
		// The size-based screens need the title bar, so a hidden bar is brought back first.
		if(!mActionBar.isShowing()){
			mActionBar.show();
		}
		// Sizes are divided by 25 and shown with an "in" suffix: width 25 and height 50 give 1.0
		// and 2.0 and the title "1.0in X 2.0in".
		float Height = (float) photoHeightWidth.getPhotoHeight() / 25;
		float Width = (float) photoHeightWidth.getPhotoWidth() / 25;
		float HeightPercentage = photoHeightWidth.getHeightPercentage();
		tv_title_text.setText(Width + "in" + " X " + Height + "in");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr = new CameraPreviewFragment();
		Bundle args = new Bundle();
		args.putFloat("Height", Height);
		args.putFloat("Width", Width);
		args.putFloat("HeightPercentage", HeightPercentage);
		fr.setArguments(args);
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	// Pick an image from the gallery for the selected size
	@Override
	public void callGetImageFragment(PhotoHeightWidth photoHeightWidth) {
		if(!mActionBar.isShowing()){
			mActionBar.show();
		}
		float Height = (float) photoHeightWidth.getPhotoHeight() / 25;
		float Width = (float) photoHeightWidth.getPhotoWidth() / 25;
		// The target pixel size is 300 per unit of the divided value: height 50 gives 2.0 and
		// reqHeight 600, and width 25 gives 1.0 and reqWidth 300.
		reqHeight = (int) (Height * 300);
		reqWidth = (int) (Width * 300);
		facePercentage  = photoHeightWidth.getHeightPercentage();
		label=Width + "in" + " X " + Height + "in";
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// onActivityResult matches request code 100 to start the crop; the fields set above must
		// hold until the picker returns.
		startActivityForResult(intent, 100);
	}

	// Call ImageCropFragment Transaction
	@Override
	public void callImageCropFragment(int Height, int Width, int FaceHeightPercentage, Uri PicturePath) {
		if(!mActionBar.isShowing()){
			mActionBar.show();
		}
		// label was set by callGetImageFragment, so the title repeats the size picked there.
		tv_title_text.setText(label);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr = new ImageCropFragment();
		Bundle args = new Bundle();
		// The bundle takes reqHeight, reqWidth and facePercentage from the fields; startCropImage
		// passes those same fields as the arguments, so both agree on the picker route.
		args.putFloat("Height", reqHeight);
		args.putFloat("Width", reqWidth);
		args.putFloat("HeightPercentage", facePercentage);
		// A null PicturePath throws here; on the picker route that exception is caught and logged
		// in startCropImage.
		args.putString("PicturePath", PicturePath.toString());
		args.putString("label", label);
		fr.setArguments(args);
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	// Call ImageSaveFragment Transaction
	@Override
	public void callImageSaveFragment(String pictureFile) {
		tv_title_text.setText(getString(R.string.save_photo));
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr = new ImageSaveFragment();
		Bundle args = new Bundle();
		// ImageSaveFragment must read its path with the same globalVariables.IMAGE_PATH key.
		args.putString(globalVariables.IMAGE_PATH, pictureFile);
		fr.setArguments(args);
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	@Override
	public void callImageShareFragment(String pictureFile) {
		tv_title_text.setText(getString(R.string.share));

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr = new ImageShareFragment();
		Bundle args = new Bundle();
		args.putString(globalVariables.IMAGE_PATH, pictureFile);
		fr.setArguments(args);
		// This entry is added without a tag, so fr.getTag() is null and the back-stack entry has
		// no name.
		ft.replace(R.id.container, fr, null);
		ft.addToBackStack(fr.getTag());
		ft.commit();
	}

	// ----Override back press; from the share screen go back past the whole flow----------//
	@Override
	public void onBackPressed() {
		// Looks at whichever fragment currently fills the container.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof ImageShareFragment) {
			// Each super call pops one back-stack entry, or finishes the activity once the stack
			// is empty. From the share screen four pops are made, and a fifth when
			// mainScreenSelector is "V", the visa/passport route chosen in
			// callCountrySizeFragment.
			super.onBackPressed();
			super.onBackPressed();
			super.onBackPressed();
			super.onBackPressed();
			if (mainScreenSelector == "V") {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	// Exit from the app
	public void exit() {

		// Brings up the home screen as a new task; this activity is not finished, only moved
		// behind it.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void callCountrySizeFragment(String tag) {
		if(!mActionBar.isShowing()){
			mActionBar.show();
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fr;
		// This is an exact, case-sensitive match: any other tag leads to the custom-size screen,
		// and a null tag throws.
		if (tag.equals("VisaPassPort")) {
			mainScreenSelector = "V";
			tv_title_text.setText(getString(R.string.choose_country)); 
			fr = new ChooseCountryFragment();
		} else {
			mainScreenSelector = "C";
			tv_title_text.setText(getString(R.string.custom));

			fr = new CustomSizeFragment();
		}
		strFragmentTag = fr.toString();
		ft.replace(R.id.container, fr, strFragmentTag);
		ft.addToBackStack(strFragmentTag);
		ft.commit();
	}

	/**
	 * Turns off the action bar's show/hide animation by reflection. getDeclaredMethod looks only
	 * at the runtime class, not its parents. If that lookup or the call fails, the fallback reads
	 * an mActionBar field declared on the superclass and, on the object it holds, clears
	 * mShowHideAnimationEnabled and mCurrentShowAnim. Any exception in the fallback is swallowed.
	 */
	public void disableShowHideAnimation(ActionBar actionBar) {

		try {
			Method setShowHideAnimationEnabledMethod = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
			setShowHideAnimationEnabledMethod.invoke(actionBar, false);
		} catch (Exception e) {

			try {

				Field mActionBarField = actionBar.getClass().getSuperclass().getDeclaredField("mActionBar");
				mActionBarField.setAccessible(true);

				Object icsActionBar = mActionBarField.get(actionBar);

				Field mShowHideAnimationEnabledField = icsActionBar.getClass().getDeclaredField("mShowHideAnimationEnabled");
				mShowHideAnimationEnabledField.setAccessible(true);

				mShowHideAnimationEnabledField.set(icsActionBar, false);

				Field mCurrentShowAnimField = icsActionBar.getClass().getDeclaredField("mCurrentShowAnim");
				mCurrentShowAnimField.setAccessible(true);

				mCurrentShowAnimField.set(icsActionBar, null);

			} catch (Exception e2) {

			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public File getOutputMediaFile(int type) {

		File mediaFile = null;
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SayCheese");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

		return mediaFile;
	}

	public void hide_keyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		// With nothing focused, a new View that is not attached to any window supplies the token
		// for the hide request.
		if (v == null)
			v = new View(activity);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Only a successful pick continues, and a cancelled picker leaves the current screen
			// as it is. The picked image's URI comes from data.getData().
			if (resultCode == Activity.RESULT_OK)
				startCropImage(data.getData());
			break;

		default:
			break;
		}
	}

	private void startCropImage(Uri PicturePath) {
		try {
			// Any exception from building or committing the crop transaction is logged and
			// dropped, so the current screen stays.
			callImageCropFragment(reqHeight, reqWidth, facePercentage , PicturePath);
		} catch (Exception e) {
			Log.d("Msg",""+e.getMessage());
		}
	}

}
