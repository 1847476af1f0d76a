package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.utility.ScalingUtilities;
import com.open.crop.CropImageView;
import com.open.crop.intrface.TransferVariables;

import java.io.File;
import java.io.InputStream;

/**
 * Shows the photo picked from the gallery with a crop frame of the requested photo's shape and a
 * face guide oval that follows the frame. Crop cuts the frame's part out, scales it to the
 * requested pixels and opens the save screen.
 */
public class ImageCropFragment extends Fragment implements TransferVariables, View.OnClickListener {

	CropImageView cropImageView;
	View iv_Oval;
	Button btn_Crop;
	FragmentCallbackInterface fragmentCallbackInterface;

	int reqHeight = 600, reqWidth = 600, facePercentage = 64, topToHeadPercentage = 10;
	Uri mPicturePath;
	String label = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SayCheeseActivity stores the pixel sizes and the percentage as floats
		Bundle myBundle = getArguments();
		reqHeight = (int) myBundle.getFloat("Height");
		reqWidth = (int) myBundle.getFloat("Width");
		facePercentage = (int) myBundle.getFloat("HeightPercentage");
		// Same rule as the camera screen: the space above the head is a third of the rest
		topToHeadPercentage = (100 - facePercentage) / 3;
		mPicturePath = Uri.parse(myBundle.getString("PicturePath"));
		label = myBundle.getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_image_crop, container, false);

		cropImageView = (CropImageView) rootView.findViewById(R.id.cropImageView);
		iv_Oval = rootView.findViewById(R.id.iv_Oval);
		btn_Crop = (Button) rootView.findViewById(R.id.btn_Crop);

		cropImageView.setTransferVariables(this);
		btn_Crop.setOnClickListener(this);

		Bitmap bitmap = null;
		try {
			InputStream inputStream = getActivity().getContentResolver().openInputStream(mPicturePath);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			Log.e("Msg", "" + e.getMessage());
		}
		// Without a photo there is nothing to crop
		if (bitmap == null) {
			Toast.makeText(getActivity(), "Error in loading image", Toast.LENGTH_SHORT).show();
		} else {
			cropImageView.setImageBitmap(bitmap, reqWidth, reqHeight);
		}
		btn_Crop.setEnabled(bitmap != null);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragmentCallbackInterface = (FragmentCallbackInterface) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back from the save screen the title is the size again
		((SayCheeseActivity) getActivity()).tv_title_text.setText(label);
	}

	/**
	 * Called by the crop view whenever its frame moves or changes size: the oval is placed over
	 * the frame as the camera screen places its face circle over the photo.
	 */
	@Override
	public void drawableFloat() {
		RectF frame = cropImageView.getFrame();
		int frameHeight = (int) frame.height();
		int circleHeight = frameHeight * facePercentage / 100;
		int circleWidth = (circleHeight * 3) / 4;

		RelativeLayout.LayoutParams ll_Circle_Params = new RelativeLayout.LayoutParams(circleWidth, circleHeight);
		ll_Circle_Params.topMargin = (int) frame.top + (frameHeight * topToHeadPercentage / 100);
		ll_Circle_Params.leftMargin = (int) frame.centerX() - (circleWidth / 2);
		iv_Oval.setLayoutParams(ll_Circle_Params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Crop:
			SayCheeseActivity activity = (SayCheeseActivity) getActivity();
			File pictureFile = activity.getOutputMediaFile(1);
			if (pictureFile == null) {
				Toast.makeText(activity, "Error in saving image", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.globalVariables.capturedBitmap = ScalingUtilities.createScaledBitmap(cropImageView.getCroppedBitmap(), reqWidth, reqHeight,
					ScalingUtilities.ScalingLogic.FIT);
			fragmentCallbackInterface.callImageSaveFragment(pictureFile.toString());
			break;

		default:
			break;
		}
	}

}
