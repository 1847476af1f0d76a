package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the captured or cropped photo. Save writes it as a JPEG to the path passed in, which
 * the camera and the crop step only built, and then opens the share screen.
 */
public class ImageSaveFragment extends Fragment implements View.OnClickListener {

    ImageView iv_Save_ImageDisplay;
    Button btn_Save;

    String mImagePath;

    FragmentCallbackInterface fragmentCallbackInterface;

    public ImageSaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentCallbackInterface = (FragmentCallbackInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePath = getArguments().getString(((SayCheeseActivity) getActivity()).globalVariables.IMAGE_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_save, container, false);

        iv_Save_ImageDisplay = (ImageView) rootView.findViewById(R.id.iv_Save_ImageDisplay);
        btn_Save = (Button) rootView.findViewById(R.id.btn_Save);

        iv_Save_ImageDisplay.setImageBitmap(((SayCheeseActivity) getActivity()).globalVariables.capturedBitmap);
        btn_Save.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set tilte bar
        ((SayCheeseActivity) getActivity()).tv_title_text.setText(getString(R.string.save_photo));
    }

    /**
     * On a failed write the user stays here and can press Save again.
     */
    @Override
    public void onClick(View v) {
        try {
            FileOutputStream out = new FileOutputStream(mImagePath);
            ((SayCheeseActivity) getActivity()).globalVariables.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        fragmentCallbackInterface.callImageShareFragment(mImagePath);
    }
}
