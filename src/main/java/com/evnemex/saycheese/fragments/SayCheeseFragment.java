/*
 * Home screen that hands both choices to the host activity. onAttach keeps the activity as a
 * FragmentCallbackInterface, and onClick asks it for the size screen with "VisaPassPort" or
 * "Custom", depending on the button pressed. onResume resets the shared title bar each time this
 * screen comes back.
 */
package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;

/**
 * Home screen with two choices: Visa/Passport opens the country list, Custom opens the custom
 * sizes.
 */
public class SayCheeseFragment extends Fragment implements View.OnClickListener {

	Button btn_VisaPassport, btn_Custom;

	FragmentCallbackInterface fragmentCallbackInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_say_cheese, container, false);

		btn_VisaPassport = (Button) rootView.findViewById(R.id.btn_VisaPassport);
		btn_Custom = (Button) rootView.findViewById(R.id.btn_Custom);

		btn_VisaPassport.setOnClickListener(this);
		btn_Custom.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast fails at once if the host activity does not implement
		// FragmentCallbackInterface; onClick relies on this reference.
		fragmentCallbackInterface = (FragmentCallbackInterface) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Replaces the placeholder title, and the title of the screen left last on Back.
		((SayCheeseActivity) getActivity()).tv_title_text.setText(getString(R.string.app_name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_VisaPassport:
			fragmentCallbackInterface.callCountrySizeFragment("VisaPassPort");
			break;

		case R.id.btn_Custom:
			fragmentCallbackInterface.callCountrySizeFragment("Custom");
			break;

		// Only the two buttons register this listener, so any other id is ignored.
		default:
			break;
		}
	}
}
