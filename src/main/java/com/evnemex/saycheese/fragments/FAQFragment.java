package com.evnemex.saycheese.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;

/**
 * Scrollable questions and answers. The host hides the FAQ icon while this screen shows.
 */
public class FAQFragment extends Fragment {

	/**
	 * Each question is followed by its answer.
	 */
	static final int[] FAQ = { R.string.faq_q1, R.string.faq_a1, R.string.faq_q2, R.string.faq_a2,
			R.string.faq_q3, R.string.faq_a3, R.string.faq_q4, R.string.faq_a4, R.string.faq_q5,
			R.string.faq_a5 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

		TextView tv_FAQ = (TextView) rootView.findViewById(R.id.tv_FAQ);
		String text = "";
		for (int i = 0; i < FAQ.length; i++) {
			// A blank line after each answer.
			text += getString(FAQ[i]) + (i % 2 == 0 ? "\n" : "\n\n");
		}
		tv_FAQ.setText(text.trim());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// callFAQFragment hid the icon; the screen below shows it again.
		((SayCheeseActivity) getActivity()).iv_FAQ.setVisibility(View.VISIBLE);
	}
}
