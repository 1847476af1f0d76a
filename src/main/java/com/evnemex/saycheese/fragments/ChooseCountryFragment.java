/*
 * Shows the country list sorted by name beside a letter side index, narrows it from the search
 * box, and hands the picked country's photo sizes to the activity. onCreateView loads the
 * countries through ParseJSON. setList then builds the adapter rows with the alphabet and sections
 * tables, and updateList draws the side index from alphabet. Taps and drags on the side index set
 * the static sideIndexX and sideIndexY, which displayListItem turns into a list selection. Typing
 * drives afterTextChanged, which filters through populateCountries. Touching the index while a
 * filter is on first empties the box and restores the full list.
 */
package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.adapter.AlphabetListAdapter;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.photorequirement.CountryRequirements;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;
import com.evnemex.saycheese.utility.ParseJSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ChooseCountryFragment extends ListFragment implements TextWatcher {

	/**
	 * One entry per letter group in list order, each an array of the uppercase letter, the group's
	 * first row and its last row; every setList call rebuilds it.
	 */
	private List<Object[]> alphabet;
	/**
	 * Maps a group's first letter, or # for names starting with a digit, to the row where that
	 * group starts; displayListItem reads it to scroll.
	 */
	private HashMap<String, Integer> sections = new HashMap<String, Integer>();
	private int sideIndexHeight;
	/**
	 * Last touch position on the side index, kept static and so shared by every instance; onScroll
	 * shifts it by each drag step.
	 */
	private static float sideIndexX;
	private static float sideIndexY;
	/**
	 * Number of letter groups, set by updateList and used by displayListItem to size each index
	 * slot.
	 */
	private int indexListSize;

	List<String> mCountries;
	/**
	 * Names in the order of the current rows, so a clicked position maps straight to a name.
	 */
	List<String> mFilteredCountries;
	EditText et_selectCountry;
	LinearLayout sideIndex;
	private AlphabetListAdapter adapter = new AlphabetListAdapter();

	String[] sPhotoHeightWidth;
	ArrayList<HashMap<String, String>> alhm_PhotoHeightWidth;
	ArrayList<CountryRequirements> al_CountryRequirements;
	ArrayList<PhotoHeightWidth> al_PhotoHeightWidth;

	FragmentCallbackInterface fragmentCallbackInterface;

	ParseJSON readJSON;

	private GestureDetector mGestureDetector;

	/**
	 * Set whenever populateCountries filters; the side index listeners check it to put back the
	 * full list.
	 */
	boolean isFilterOn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_choose_country,
				container, false);
		// Must run before setList, since populateCountries reads mCountries.
		parseJSON();

		sideIndex = (LinearLayout) rootView.findViewById(R.id.sideIndex);
		et_selectCountry = (EditText) rootView
				.findViewById(R.id.et_selectCountry);
		// Assumes the host is SayCheeseActivity, which supplies the font.
		et_selectCountry.setTypeface(((SayCheeseActivity) getActivity()).font_Lato);
		et_selectCountry.addTextChangedListener(this);

		// The detector only receives the events passed to it by the root view's touch listener
		// below.
		mGestureDetector = new GestureDetector(getActivity(),
				new SideIndexGestureListener());

		// Builds rows and alphabet before updateList, which draws the index from alphabet.
		setList("ALL#");

		updateList();

		rootView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		((SayCheeseActivity) getActivity()).tv_title_text.setText(getString(R.string.choose_country));
	}

	public void updateList() {
		sideIndex.removeAllViews();
		indexListSize = alphabet.size();
		if (indexListSize < 1) {
			return;
		}

		// Fits one label per 20 pixels. Example: 24 groups in a 200-pixel index give indexMaxSize
		// 10; halving 24 gives 12 then 6, delta is 24 / 6 = 4, and labels are drawn for groups 1,
		// 5, 9, 13, 17 and 21. If the index has no height yet, halving runs down to 0, delta
		// becomes 1 and every group gets a label.
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Integer division, so delta is a whole number even though it is stored as a double.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		for (double i = 1; i <= indexListSize; i = i + delta) {
			// i counts from 1, so i - 1 is the index into alphabet.
			String tmpLetter = alphabet.get((int) i - 1)[0].toString();

			TextView tmpTV = new TextView(getActivity());
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(12);
			// Weight 1 spreads the labels evenly over the index height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}

		sideIndexHeight = sideIndex.getHeight();
		sideIndex.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				
				// setText fires afterTextChanged, which already shows every country for an empty
				// box; the flag is then cleared and the full list set again.
				if(isFilterOn){
					et_selectCountry.setText("");
					isFilterOn = false;
					setList("ALL#");
				}
				// now you know coordinates of touch
				sideIndexX = event.getX();
				sideIndexY = event.getY();

				// and can display a proper item in country list

				displayListItem();

				return false;
			}
		});

	}

	/**
	 * Loads the country records and keeps a sorted list of their names in mCountries;
	 * al_CountryRequirements keeps the parsed order, so onListItemClick matches records by name
	 * rather than by row.
	 */
	private void parseJSON() {
		readJSON = new ParseJSON();
		al_CountryRequirements = readJSON.parseJSON(getActivity());

		mCountries = new ArrayList<String>();
		for (int i = 0; i < al_CountryRequirements.size(); i++) {
			mCountries.add(al_CountryRequirements.get(i).getName());
		}

		Collections.sort(mCountries);
	}

	public void displayListItem() {
		// Slots are sized by the number of groups, not by drawn labels. Example: a 260-pixel index
		// with 26 groups gives 10 pixels per slot, so a touch at y = 45 picks group 4 and the list
		// jumps to that group's first row from sections.
		sideIndexHeight = sideIndex.getHeight();
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

		// get the item (we can do it since we know item index)
		if (itemPosition < alphabet.size()) {
			Object[] indexItem = alphabet.get(itemPosition);
			int subitemPosition = sections.get(indexItem[0]);

			// setSelection scrolls the ListFragment's list to that row.
			setSelection(subitemPosition);
		}
	}

	private void setList(String string) {
		// Build the list rows and the side index for the matching countries
		List<String> countries = populateCountries(string);
		mFilteredCountries = countries;

		List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
		int start = 0;
		int end = 0;
		String previousLetter = null;
		Object[] tmpIndexItem = null;
		Pattern numberPattern = Pattern.compile("[0-9]");

		alphabet = new ArrayList<Object[]>();

		// Relies on the names being sorted, so those sharing a first letter sit together;
		// filtering keeps the sorted order.
		for (String country : countries) {
			String firstLetter = country.substring(0, 1);

			// Group numbers together in the scroller
			if (numberPattern.matcher(firstLetter).matches()) {
				firstLetter = "#";
			}

			// If we've changed to a new letter, add the previous letter to the
			// alphabet scroller
			if (previousLetter != null && !firstLetter.equals(previousLetter)) {
				// Example: Albania, Algeria, Belgium fill rows 0 to 2; reaching Belgium closes A
				// as [A, 0, 1] and moves start to 2, and the block after the loop adds [B, 2, 2].
				end = rows.size() - 1;
				tmpIndexItem = new Object[3];
				tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
				tmpIndexItem[1] = start;
				tmpIndexItem[2] = end;
				alphabet.add(tmpIndexItem);

				start = end + 1;
			}

			// Remember where this letter's section starts
			if (!firstLetter.equals(previousLetter)) {
				// On the first name start is 0; after that it has just been moved past the group
				// that was closed.
				sections.put(firstLetter, start);
			}

			// Add the country to the list
			rows.add(new AlphabetListAdapter.Item(country));
			previousLetter = firstLetter;
		}

		// Skipped when no country matched, leaving alphabet empty, so updateList draws no labels.
		if (previousLetter != null) {
			// Save the last letter
			tmpIndexItem = new Object[3];
			tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
			tmpIndexItem[1] = start;
			tmpIndexItem[2] = rows.size() - 1;
			alphabet.add(tmpIndexItem);
		}

		adapter.setRows(rows);

		setListAdapter(adapter);
	}

	private List<String> populateCountries(String searchParameter) {
		List<String> countries;

		// An empty parameter or the ALL# marker returns mCountries itself rather than a new list.
		if (searchParameter.length() <= 0 || searchParameter == "ALL#") {
			countries = mCountries;
		} else {
			countries = new ArrayList<String>();
			boolean isAvailable;
			for (int i = 0; i < mCountries.size(); i++) {
				// contains is case-sensitive, and afterTextChanged passes the search text in
				// capitals.
				isAvailable = mCountries.get(i).contains(searchParameter);
				if (isAvailable) {
					countries.add(mCountries.get(i));
				}
			}
			if (countries.equals(null)) {
				countries = mCountries;
			}else{
				
				// Any search that reaches this branch marks the filter as on, even one that
				// matched no names.
				isFilterOn = true;
			}
		}
		return countries;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed, uppercase text decides whether the box counts as empty; the untrimmed
		// Editable gives the character typed last.
		String string = et_selectCountry.getText().toString()
				.toUpperCase(Locale.UK).trim();

		if (string.length() > 0) {
			// Each setText below fires this method again. Typing a lowercase a puts A in the box,
			// and the repeat call sees a capital as the last character and filters; a digit or
			// symbol is removed, and the repeat call handles what remains.
			String checkChar = s.toString()
					.substring(s.toString().length() - 1);
			Pattern pattern = Pattern.compile("[a-zA-Z]");

			Pattern patternCaps = Pattern.compile("[A-Z]");

			if (!pattern.matcher(checkChar).matches()) {

				// Special characters. The untrimmed text is shortened, so a trailing space goes
				// and the last letter stays.
				String text = s.toString().toUpperCase(Locale.UK);
				et_selectCountry.setText(text.substring(0, text.length() - 1));
				// Places the cursor after the shortened text.
				et_selectCountry.setSelection(text.length() - 1);
			} else {
				if (!patternCaps.matcher(checkChar).matches()) {

					// Small character
					et_selectCountry.setText(string);
					et_selectCountry.setSelection(string.length());
				}else{
					// Capital characters
					setList(string);
				}
			}
		} else {
			// An emptied search box shows every country again.
			setList("ALL#");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Stays 0 when no record has the clicked name, and the first record's data is sent then.
		int arrPosition = 0;
		// The name is read first, as clearing the search box below rebuilds the full list.
		String sClickedName = mFilteredCountries.get(position);
		et_selectCountry.setText("");

		for (int i = 0; i < al_CountryRequirements.size(); i++) {
			((SayCheeseActivity) getActivity()).hide_keyboard(getActivity());

			// sClickedName came from mFilteredCountries, which held the same list the adapter rows
			// were built from, one row per name.
			if (sClickedName.equals(
					al_CountryRequirements.get(i).getName())) {
				arrPosition = i;
				break;
			}
		}

		// Sends the record's own name and its list of allowed sizes to
		// callVisaPassportSizeFragment on the activity.
		String sSelectedCountryName = al_CountryRequirements.get(arrPosition)
				.getName();
		al_PhotoHeightWidth = al_CountryRequirements.get(arrPosition)
				.getPhotoHeightWidth();
		fragmentCallbackInterface.callVisaPassportSizeFragment(sSelectedCountryName, al_PhotoHeightWidth);
	}

	class SideIndexGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// onScroll's distances are the previous position minus the current one, so subtracting
			// them makes the stored point follow the finger.
			sideIndexX = sideIndexX - distanceX;
			sideIndexY = sideIndexY - distanceY;

			// A point dragged above or left of the index's top-left corner selects nothing.
			if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem();
			}
			
			if(isFilterOn){
				et_selectCountry.setText("");
				isFilterOn = false;
				setList("ALL#");
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the host activity does not implement
		// FragmentCallbackInterface; onListItemClick uses this reference.
		fragmentCallbackInterface = (FragmentCallbackInterface) activity;
	}
}
