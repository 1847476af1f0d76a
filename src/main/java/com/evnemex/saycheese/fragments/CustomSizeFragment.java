/*
 * Lets the user pick one of six fixed square sizes from a grid, then opens the camera-or-album
 * dialog for that size. onCreateView builds al_PhotoHeightWidth in the same order as the PHOTOS
 * labels, so the grid position saved by onItemClick indexes both. onItemClick highlights the
 * tapped cell, puts back the colour of the previous one and shows the size label as the title. The
 * capture button needs a chosen position and a cleared hasDialogOpened flag before it shows
 * ChooseOptionDialogFragment.
 */
package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.adapter.GridViewAdapter;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import java.util.ArrayList;

/**
 * This fragment is displayed when we select size other than country specific size.
 * We will get to select various size of image. 
 */
public class CustomSizeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	GridView gridView;

	ImageView iv_Custom_Capture;
	/**
	 * Grid position of the chosen size, -1 until a cell is tapped; as a field it outlasts a
	 * re-created view, so onCreateView can restore the title.
	 */
	int position = -1;

	/**
	 * Labels only; index i matches entry i of al_PhotoHeightWidth.
	 */
	static final String[] PHOTOS = new String[] {"2in X 2in", "3in X 3in", "4in X 4in", "5in X 5in", "6in X 6in", "7in X 7in"};
	
	FragmentCallbackInterface fragmentCallbackInterface;
	
	ArrayList<PhotoHeightWidth> al_PhotoHeightWidth;

	/**
	 * Every custom size gets this same percentage.
	 */
	int heightPercentage = 64;
	/**
	 * Position and view of the cell highlighted before, used to put back its colour.
	 */
	int lastPosition = -1;
	View lastView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_custom_size, container, false);

		PhotoHeightWidth photoHeightWidth;
		// Six entries in ascending order, each with equal width and height, one for each PHOTOS
		// label.
		al_PhotoHeightWidth = new ArrayList<>();
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(50);
		photoHeightWidth.setPhotoHeight(50);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(75);
		photoHeightWidth.setPhotoHeight(75);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(100);
		photoHeightWidth.setPhotoHeight(100);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(125);
		photoHeightWidth.setPhotoHeight(125);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(150);
		photoHeightWidth.setPhotoHeight(150);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		photoHeightWidth = new PhotoHeightWidth();
		photoHeightWidth.setPhotoWidth(175);
		photoHeightWidth.setPhotoHeight(175);
		photoHeightWidth.setHeightPercentage(heightPercentage);
		al_PhotoHeightWidth.add(photoHeightWidth);
		
		
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		iv_Custom_Capture = (ImageView) rootView.findViewById(R.id.iv_Custom_Capture);
		gridView.setAdapter(new GridViewAdapter(getActivity(), PHOTOS));

		// Click event for single gridview Item
		gridView.setOnItemClickListener(this);
		iv_Custom_Capture.setOnClickListener(this);
		
		// Shows the action bar again if it is hidden.
		if (!((SayCheeseActivity)getActivity()).mActionBar.isShowing()) {
			((SayCheeseActivity)getActivity()).mActionBar.show();
		}

		// Shows the chosen size's label when a selection is already held, else the generic custom
		// title.
		if (position != -1) {
			((SayCheeseActivity)getActivity()).tv_title_text.setText(PHOTOS[position]);
		}else{
			((SayCheeseActivity)getActivity()).tv_title_text.setText(getString(R.string.custom));
		}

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
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		this.position = position;

		// The tapped cell is highlighted even when tapped again; only a different previous cell is
		// reset.
		v.setBackgroundColor(getResources().getColor(R.color.SelectedSize_Highlight));

		if (lastPosition != -1 && lastPosition != position) {

			// The previous cell's colour follows its position modulo 4: position 5 gives 1 and so
			// cs2, position 4 gives 0 and so cs1.
			if (lastPosition % 4 == 0) {
				if (lastView != null) {
					lastView.setBackgroundColor(getResources().getColor(R.color.cs1));
				}
			} else if (lastPosition % 4 == 1) {
				if (lastView != null) {
					lastView.setBackgroundColor(getResources().getColor(R.color.cs2));
				}
			} else if (lastPosition % 4 == 2) {
				if (lastView != null) {
					lastView.setBackgroundColor(getResources().getColor(R.color.cs3));
				}
			} else {
				if (lastView != null) {
					lastView.setBackgroundColor(getResources().getColor(R.color.cs4));
				}
			}
		}

		lastPosition = position;
		lastView = v;

		((SayCheeseActivity)getActivity()).tv_title_text.setText(PHOTOS[position]);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// lastPosition is kept, but with lastView null the checks in onItemClick skip repainting a
		// cell from the old grid.
		lastView = null;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_Custom_Capture:

			// Without a chosen size, a centred toast asks for one instead.
			if (position != -1) {
				// The flag blocks a second dialog until ChooseOptionDialogFragment.onDestroyView
				// clears it.
				if (!((SayCheeseActivity) getActivity()).globalVariables.hasDialogOpened) {
					// Passes the size object at the chosen grid position along with this
					// fragment's callback.
					ChooseOptionDialogFragment customDialogFragment = new ChooseOptionDialogFragment(fragmentCallbackInterface, al_PhotoHeightWidth.get(position));					
					customDialogFragment.show(getFragmentManager(), "");
					((SayCheeseActivity) getActivity()).globalVariables.hasDialogOpened = true;
				}
			} else {

				Toast toast = Toast.makeText(getActivity(), getString(R.string.please_select_a_size),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			break;

		default:
			break;
		}
	}
}
