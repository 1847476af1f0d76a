/*
 * Shows a full-screen transparent dialog with two square tiles, camera and album, plus a cancel
 * icon, and passes the chosen photo size to the activity callback that matches the tapped tile.
 * The size and callback come through the first constructor or, after re-creation, from the
 * arguments and the host activity. When its view is torn down it clears the activity's
 * hasDialogOpened flag, which CustomSizeFragment checks before it opens another dialog.
 */
package com.evnemex.saycheese.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

/**
 * This Class displays the choice between taking a photo with the camera
 * and picking one from the album.
 * 
 */
@SuppressLint("ValidFragment")
public class ChooseOptionDialogFragment extends DialogFragment {

	/**
	 * The callback and chosen size come in through the constructor, which also keeps the size in
	 * the arguments. When the framework re-creates the dialog with the no-argument constructor,
	 * onCreateDialog takes the callback from the activity and the size from the arguments.
	 */
	private Dialog CameraDialog;
	private LinearLayout ll_dialog_camera;
	private LinearLayout ll_dialog_album;
	private ImageView iv_Cancel;
	FragmentCallbackInterface fragmentCallbackInterface;
	PhotoHeightWidth photoHeightWidth;

	/**
	 * Also stores the size under photoHeightWidth in the arguments, which needs PhotoHeightWidth
	 * to be Serializable.
	 */
	public ChooseOptionDialogFragment(FragmentCallbackInterface fragmentCallbackInterface, PhotoHeightWidth photoHeightWidth) {
		this.fragmentCallbackInterface = fragmentCallbackInterface;
		this.photoHeightWidth = photoHeightWidth;
		Bundle args = new Bundle();
		args.putSerializable("photoHeightWidth", photoHeightWidth);
		setArguments(args);
	}

	public ChooseOptionDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// A null callback means the no-argument constructor ran, so both values are restored here;
		// the host activity must then implement FragmentCallbackInterface.
		if (fragmentCallbackInterface == null) {
			fragmentCallbackInterface = (FragmentCallbackInterface) getActivity();
			photoHeightWidth = (PhotoHeightWidth) getArguments().getSerializable("photoHeightWidth");
		}
		CameraDialog = new Dialog(getActivity(), R.style.SaycheeseDialogTheme);
		CameraDialog.setContentView(R.layout.dialog_camera);
		CameraDialog.setCancelable(true);
		// A transparent background plus MATCH_PARENT width and height make the dialog window cover
		// the screen, with only the layout's own content visible.
		CameraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(CameraDialog.getWindow().getAttributes());
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// The screen metrics read here size the tiles below.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		CameraDialog.getWindow().setAttributes(lp);

		ll_dialog_camera = (LinearLayout) CameraDialog.findViewById(R.id.ll_dialog_camera);
		ll_dialog_album = (LinearLayout) CameraDialog.findViewById(R.id.ll_dialog_album);
		iv_Cancel = (ImageView) CameraDialog.findViewById(R.id.iv_Cancel);

		// Each tile becomes a square half the screen wide; on a 1080-pixel-wide screen both are
		// 540 by 540.
		int ll_width = (displaymetrics.widthPixels/2);
		
		ll_dialog_camera.getLayoutParams().width = ll_width;
		ll_dialog_camera.getLayoutParams().height = ll_width;
		ll_dialog_album.getLayoutParams().width = ll_width;
		ll_dialog_album.getLayoutParams().height = ll_width;

		ll_dialog_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The callback runs before the dialog is dismissed.
				fragmentCallbackInterface.callGetImageFragment(photoHeightWidth);
				CameraDialog.dismiss();
			}
		});

		ll_dialog_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				fragmentCallbackInterface.callCameraPreviewFragment(photoHeightWidth);
				CameraDialog.dismiss();
			}
		});

		iv_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CameraDialog.dismiss();
			}
		});

		return CameraDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			// The slide animation is set in onStart, once the dialog and its window exist.
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_slide);
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing hasDialogOpened lets CustomSizeFragment open this dialog again.
		super.onDestroyView();
		((SayCheeseActivity) getActivity()).globalVariables.hasDialogOpened = false;
	}

}
