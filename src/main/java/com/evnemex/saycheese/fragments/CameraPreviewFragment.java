/*
 * Runs the photo capture screen: turns the requested print size in inches into a pixel target at
 * 300 per inch, fits a guide overlay of a face oval and an optional bottom line into the screen
 * area, and owns a ResizableCameraPreview that lives from onResume to onPause. initialize must
 * read display metrics into the static maxWidth and maxHeight before the guide sizes are computed
 * and applied. Capture, flash and camera-switch taps act on the preview; the flash and switch
 * handlers stop it, update the shared flags in SayCheeseActivity.globalVariables and build a fresh
 * one. After a capture the saved path goes to the activity through FragmentCallbackInterface.
 */
package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.camerapreview.CameraPreview;
import com.evnemex.saycheese.camerapreview.ResizableCameraPreview;
import com.evnemex.saycheese.interfaces.CallBackFromCameraPreview;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;


public class CameraPreviewFragment extends Fragment implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Usable preview area in pixels, written by setPreviewMetrics; being static, every instance
     * sees the last values written.
     */
    public static int maxHeight;
    public static int maxWidth;

    /**
     * Output size in pixels; onCreate replaces these defaults from the arguments.
     */
    int reqHeight = 600;
    int reqWidth = 600;

    int newHeight;
    int newWidth;

    RelativeLayout mLayout;

    Camera.Size mCameraResolution;
    /**
     * Set in onAttach; receives the saved image path after a capture.
     */
    FragmentCallbackInterface fragmentCallbackInterface;
    ImageView iv_button_capture, iv_Camera_Change, iv_Flash;
    LinearLayout ll_BottomLine, ll_Circle, ll_TopLine, ll_Capture;
    Spinner spinnerSize;
    Spinner spinnerCamera;
    /**
     * Percent of the frame height taken by the face oval, and percent left above the head;
     * onCreate sets both.
     */
    int facePercentage = 64;
    int topToHeadPercentage = 10;
    int imageBottomLineMargin;
    int imageTopLineMargin;
    int imageTopMargin;
    int imageLeftCircleMargin;
    // Face circle size
    int circleHeight;
    int circleWidth;

    /**
     * Built in onResume and set to null in onPause, so the click handlers rely on the fragment
     * being resumed.
     */
    private ResizableCameraPreview mPreview;
    /**
     * Camera id passed to each new preview; the switch handler copies it into
     * globalVariables.CameraId.
     */
    private int mCameraId = 0;
    private ArrayAdapter<String> mAdapter;

    float mXDPI;
    float mYDPI;
    String label = "";

    public CameraPreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments passed to this fragment
        Bundle myBundle = getArguments();


        // The arguments bundle must be set; Height and Width are in inches.
        float passedHeight = myBundle.getFloat("Height");
        float passedWidth = myBundle.getFloat("Width");
        // 300 pixels per inch, so 2 by 2 inches becomes 600 by 600; the cast drops any fraction.
        reqHeight = (int) (passedHeight * 300);
        reqWidth = (int) (passedWidth * 300);

        // for height circle percentage i.e. face should fill till given percentage
        facePercentage = (int) myBundle.getFloat("HeightPercentage");

        // For space Top from photo to top of head
        topToHeadPercentage = (100 - facePercentage) / 3;

        // With facePercentage 64 the line above gives (100 - 64) / 3 = 12 by integer division. The
        // label prints floats, e.g. 2.0in X 2.0in.
        label = passedWidth + "in X "+ passedHeight +"in";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera_preview,
                container, false);

        // All view state is built before the view is returned; the preview itself is added later
        // in onResume.
        initialize(rootView);

        rootView.requestLayout();

        return rootView;
    }

    /**
     * Syncs the flash icon and title bar to the shared state; for a non-zero camera the flash flag
     * is cleared first, so its icon shows off.
     */
    private void resetParameters() {
        if (mCameraId == 0) {
            ((SayCheeseActivity) getActivity()).globalVariables.CameraId = 0;
        } else {
            ((SayCheeseActivity) getActivity()).globalVariables.isFlashOn = false;
            iv_Flash.setImageResource(R.drawable.icon_bottom_flash);
        }

        if (((SayCheeseActivity) getActivity()).globalVariables.isFlashOn) {
            iv_Flash.setImageResource(R.drawable.icon_bottom_flash_fill);
        } else {
            iv_Flash.setImageResource(R.drawable.icon_bottom_flash);
        }

        if(!((SayCheeseActivity)getActivity()).mActionBar.isShowing()){

            ((SayCheeseActivity)getActivity()).mActionBar.show();
        }



        ((SayCheeseActivity)getActivity()).tv_title_text.setText(label);


    }

    private void initialize(View rootView) {


        findViewById(rootView);
        resetParameters();

        setSpinnerForPreviewSizes();
        setSpinnerForCameraID();

        setPreviewMetrics();
        // Uses the maxWidth and maxHeight written by the line above.
        compareAndSetSize();

        setPhotoView();

        setOnClickListener();
    }

    private void setOnClickListener() {
        iv_button_capture.setOnClickListener(this);
        iv_Camera_Change.setOnClickListener(this);
        iv_Flash.setOnClickListener(this);
        mLayout.setOnClickListener(this);

    }

    private void setSpinnerForCameraID() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCamera.setAdapter(adapter);
        spinnerCamera.setOnItemSelectedListener(this);

        // Fixed choices 0 to 2; a selection goes to onItemSelected, which only reads the spinner
        // id.
        adapter.add("0");
        adapter.add("1");
        adapter.add("2");

    }

    /**
     * The list is refilled on each preview creation.
     */
    private void setSpinnerForPreviewSizes() {
        mAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSize.setAdapter(mAdapter);

        // Set listeners
        spinnerSize.setOnItemSelectedListener(this);
    }

    private void findViewById(View rootView) {
        // Setup views
        spinnerSize = (Spinner) rootView.findViewById(R.id.spinner_size);
        spinnerCamera = (Spinner) rootView.findViewById(R.id.spinner_camera);
        mLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        iv_button_capture = (ImageView) rootView.findViewById(R.id.iv_button_capture);
        iv_Camera_Change = (ImageView) rootView.findViewById(R.id.iv_Camera_Change);
        iv_Flash = (ImageView) rootView.findViewById(R.id.iv_Flash);
        ll_BottomLine = (LinearLayout) rootView
                .findViewById(R.id.ll_bottomLine);
        ll_Circle = (LinearLayout) rootView.findViewById(R.id.ll_circle);
        ll_Capture = (LinearLayout) rootView.findViewById(R.id.ll_Capture);

    }

    private void setPhotoView() {


        // A one-pixel-high, full-width line at imageBottomLineMargin from the top, marking the
        // lower edge of a square frame; hidden for other shapes.
        RelativeLayout.LayoutParams ll_Bottom_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        ll_Bottom_Params.topMargin = imageBottomLineMargin;

        if(reqWidth == reqHeight)
        {
            ll_BottomLine.setLayoutParams(ll_Bottom_Params);
            ll_BottomLine.setVisibility(View.VISIBLE);
        }
        else{

            ll_BottomLine.setVisibility(View.GONE);
        }



        // Sized and centered horizontally from the values set in compareAndSetSize.
        RelativeLayout.LayoutParams ll_Circle_Params = new RelativeLayout.LayoutParams(circleWidth, circleHeight);
        ll_Circle_Params.topMargin = imageTopLineMargin;
        ll_Circle_Params.leftMargin = imageLeftCircleMargin;
        ll_Circle.setLayoutParams(ll_Circle_Params);
    }

    /**
     * Picks the guide frame newWidth by newHeight from the requested and available sizes, then
     * derives the overlay positions from it. If no branch matches, the earlier values stay, zero
     * on the first call.
     */
    private void compareAndSetSize() {

        // Fit the requested photo size into the available preview area
        if (maxHeight == reqHeight && maxWidth == reqWidth) {

            newHeight = reqHeight;
            newWidth = reqWidth;

        } else if (maxHeight > reqHeight && maxWidth > reqWidth) {

            // Example: a 1080x1920 display gives maxWidth 1080 and maxHeight 1440; a 600x600
            // request grows by the spare width, 480, to 1080x1080.
            if (maxHeight > maxWidth) {
                newWidth = maxWidth;
                newHeight = (reqHeight + (maxWidth - reqWidth));
            } else {
                newHeight = maxHeight;
                newWidth = (reqWidth + (maxHeight - reqHeight));
            }

        } else if (maxHeight > maxWidth && maxWidth <= reqWidth) {

            // Both sides shrink by how far the request overshoots the width, keeping the gap
            // between requested height and width.
            newHeight = (reqHeight - (reqWidth - maxWidth));
            newWidth = maxWidth;

        } else if (maxHeight <= reqHeight && maxWidth > reqWidth) {

            newHeight = maxHeight;
            newWidth = (reqWidth - (reqHeight - maxHeight));

        } else if (maxHeight < reqHeight && maxWidth < reqWidth) {

            newHeight = maxHeight;
            newWidth = maxWidth;

        }

        // Only a square result is kept; any other shape is replaced by the whole area, e.g. a 600
        // wide by 900 high request on the screen above first gets 1080 by 1380, then becomes 1080
        // by 1440.
        if (newHeight != newWidth) {
            newHeight = maxHeight;
            newWidth = maxWidth;
        }


        // Calculating overlay guide positions
        imageTopMargin = 0;
        // With the 1080x1080 frame and topToHeadPercentage 12, the oval top sits at 1080 * 12 /
        // 100 = 129 pixels.
        imageTopLineMargin = imageTopMargin + (newHeight * topToHeadPercentage / 100);
        // Oval height 1080 * 64 / 100 = 691, width three quarters of that, 518, and left margin
        // 540 - 259 = 281 to center it.
        circleHeight = newHeight * facePercentage / 100;
        circleWidth = (circleHeight * 3) / 4;
        imageLeftCircleMargin = (newWidth / 2) - (circleWidth / 2);

        // For a square frame the line goes at the shorter of maxWidth and maxHeight, 1080 in the
        // example; otherwise at the frame height.
        if(newWidth == newHeight){

            if(maxWidth<maxHeight)
                imageBottomLineMargin = maxWidth;
            else
                imageBottomLineMargin = maxHeight;

        }
        else{
            imageBottomLineMargin = newHeight;

        }

    }

    private void setPreviewMetrics() {
        // Metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps three quarters of the display height, e.g. 1920 - 480 = 1440.
        maxHeight = metrics.heightPixels - (metrics.heightPixels / 4);
        maxWidth = metrics.widthPixels;
        mXDPI = metrics.xdpi;
        mYDPI = metrics.ydpi;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentCallbackInterface, or this cast throws
        // ClassCastException.
        fragmentCallbackInterface = (FragmentCallbackInterface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new preview is built on every resume, so its one-shot save flag starts fresh.
        createCameraPreview();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the camera, detaches the view and drops the reference; mPreview stays null until
        // the next onResume.
        mPreview.stop();
        mLayout.removeView(mPreview);
        mPreview = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        parent.getId();
    }

    private void setSurfaceView() {
        Rect rect = new Rect();
        mLayout.getDrawingRect(rect);
        // Runs the size pass directly with a null holder; ResizableCameraPreview.surfaceChanged
        // does not read the holder or the size arguments.
        mPreview.surfaceChanged(null, 0, rect.width(), rect.height());
    }

    private void createCameraPreview() {

        // reversedSizes is false, so the supported size list is left unchanged.
        mPreview = new ResizableCameraPreview(getActivity(), mCameraId, CameraPreview.LayoutMode.FitToParent, false, newWidth, newHeight, reqWidth, reqHeight);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 makes the preview the first child, so the guide views are drawn over it.
        mLayout.addView(mPreview, 0, previewLayoutParams);

        setSurfaceView();

        // Populate resolutions
        mAdapter.clear();

        // Only the Auto entry is listed; no preview sizes are added.
        mAdapter.add("Auto");


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout:
                // A tap anywhere on the layout starts autofocus.
                mPreview.autoFocus();
                break;
            case R.id.iv_Flash:
                // Flash is handled only for camera 0; on other cameras the tap does nothing.
                if (mCameraId == 0) {
                    if (getActivity().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {
                        // Recreate the preview with the toggled flash setting
                        mPreview.stop();
                        mLayout.removeView(mPreview);

                        if (((SayCheeseActivity) getActivity()).globalVariables.isFlashOn) {
                            ((SayCheeseActivity) getActivity()).globalVariables.isFlashOn = false;
                            iv_Flash.setImageResource(R.drawable.icon_bottom_flash);
                        } else {
                            ((SayCheeseActivity) getActivity()).globalVariables.isFlashOn = true;
                            iv_Flash.setImageResource(R.drawable.icon_bottom_flash_fill);
                        }

                        // The old preview was stopped and removed before the flag flipped; a fresh
                        // one is built after it.
                        createCameraPreview();
                    } else {
                        Toast.makeText(getActivity(),
                                "Device doesnot support flash light",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.iv_button_capture:

                // The dialog stays up until the save callback runs, which is the only place it is
                // dismissed.
                final ProgressDialog pd = ProgressDialog.show(getActivity(),
                        getActivity().getResources().getString(R.string.app_name),
                        "Image Capturing");

                mPreview.takePicture();

                // Registered right after takePicture, which returns before the JPEG arrives; the
                // callback fires at most once per preview instance.
                mPreview.initiateSaveFrag(new CallBackFromCameraPreview() {

                    @Override
                    public void initiateImageSaveFragment() {
                        pd.dismiss();

                        // The path is passed as a string, then cleared from the shared state.
                        fragmentCallbackInterface
                                .callImageSaveFragment(((SayCheeseActivity) getActivity()).globalVariables.picturePathFile
                                        .toString());
                        ((SayCheeseActivity) getActivity()).globalVariables.picturePathFile = null;
                    }
                });

                break;
            case R.id.iv_Camera_Change:

                int noOfCameras = checkFrontFacingCameraAvailable();
                // Switching needs at least two cameras; the id toggles between 0 and 1 based on
                // the shared CameraId, not mCameraId.
                if (noOfCameras> 1) {


                    mPreview.stop();
                    mLayout.removeView(mPreview);
                        if (((SayCheeseActivity) getActivity()).globalVariables.CameraId == 0) {
                            // Moving to camera 1 also clears the flash flag, since flash is only
                            // handled for camera 0.
                            mCameraId = 1;
                            ((SayCheeseActivity) getActivity()).globalVariables.CameraId = 1;
                            ((SayCheeseActivity) getActivity()).globalVariables.isFlashOn = false;
                            iv_Flash.setImageResource(R.drawable.icon_bottom_flash);
                        } else {
                            mCameraId = 0;
                            ((SayCheeseActivity) getActivity()).globalVariables.CameraId = 0;
                        }


                        createCameraPreview();
                } else {
                    Toast.makeText(getActivity(),
                            "Device doesnot support front camera",Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }


    private int checkFrontFacingCameraAvailable() {



        // Returns the total camera count, not whether one faces front; the caller treats more than
        // one as a second camera to switch to.
        return Camera.getNumberOfCameras();
    }

}
