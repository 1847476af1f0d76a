/*
 * Lets the user pick one of the photo sizes supplied for a country, then opens
 * ChooseOptionDialogFragment for the chosen size. onCreate reads the country name and a list of
 * PhotoHeightWidth from the arguments. onCreateView labels the first one or two entries as sizes
 * and, when only one exists, selects it at once. Tapping a size records the choice in isSelected
 * and isFirstSelected and copies its label to the host's title bar. The capture tap then passes
 * the chosen entry and the activity's callback to the dialog. The host must be a SayCheeseActivity
 * that implements FragmentCallbackInterface.
 */
package com.evnemex.saycheese.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.FragmentCallbackInterface;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import java.util.ArrayList;

public class VisaPassportSizeFragment extends Fragment implements View.OnClickListener {

    String mCountryName;
    ArrayList<PhotoHeightWidth> al_PhotoHeightWidth;

    TextView tv_Country, tv_SuggestedSize_1, tv_SuggestedSize_2;

    RelativeLayout rl_SuggestedSize_1, rl_SuggestedSize_2;

    ImageView iv_VisaPassport_Capture;

    FragmentCallbackInterface fragmentCallbackInterface;

    /**
     * isSelected tells whether any size is chosen; isFirstSelected then tells which entry is used,
     * index 0 or index 1.
     */
    boolean isFirstSelected = false;
    boolean isSelected = false;

    public VisaPassportSizeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle passedData = getArguments();
        mCountryName = passedData.getString(((SayCheeseActivity) getActivity()).COUNTRY_NAME);
        // The list must hold at least one entry, because onCreateView reads index 0
        // unconditionally and an empty list makes get(0) throw. Index 1 is read only when more
        // than one entry exists, and entries past index 1 are never shown.
        al_PhotoHeightWidth = (ArrayList<PhotoHeightWidth>) passedData.getSerializable(((SayCheeseActivity) getActivity()).PHOTO_HEIGHT_WIDTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_select_size, container, false);

        //Find views
        tv_Country = (TextView) rootView.findViewById(R.id.tv_Country);
        tv_SuggestedSize_1 = (TextView) rootView.findViewById(R.id.tv_SuggestedSize_1);
        tv_SuggestedSize_2 = (TextView) rootView.findViewById(R.id.tv_SuggestedSize_2);
        rl_SuggestedSize_1 = (RelativeLayout) rootView.findViewById(R.id.rl_SuggestedSize_1);
        rl_SuggestedSize_2 = (RelativeLayout) rootView.findViewById(R.id.rl_SuggestedSize_2);
        iv_VisaPassport_Capture = (ImageView) rootView.findViewById(R.id.iv_VisaPassport_Capture);

        // Set typeface
        tv_Country.setTypeface(((SayCheeseActivity) getActivity()).font_Lato);
        tv_SuggestedSize_1.setTypeface(((SayCheeseActivity) getActivity()).font_Lato);
        tv_SuggestedSize_2.setTypeface(((SayCheeseActivity) getActivity()).font_Lato);


        //set OnClick Listener
        rl_SuggestedSize_1.setOnClickListener(this);
        rl_SuggestedSize_2.setOnClickListener(this);
        iv_VisaPassport_Capture.setOnClickListener(this);

        tv_Country.setText(mCountryName);

        if (al_PhotoHeightWidth.size() > 1) {
            // Each dimension string is parsed as a float and divided by 25 for the label, so width
            // "35" and height "45" give "1.4in X 1.8in". A non-numeric string throws
            // NumberFormatException.
            float photoHeight = Float.valueOf(al_PhotoHeightWidth.get(0).getPhotoHeight()) / 25;
            float photoWidth = Float.valueOf(al_PhotoHeightWidth.get(0).getPhotoWidth()) / 25;

            tv_SuggestedSize_1.setText(photoWidth + "in X " + photoHeight + "in");

            photoHeight = Float.valueOf(al_PhotoHeightWidth.get(1).getPhotoHeight()) / 25;
            photoWidth = Float.valueOf(al_PhotoHeightWidth.get(1).getPhotoWidth()) / 25;

            tv_SuggestedSize_2.setText(photoWidth + "in X " + photoHeight + "in");
        } else {
            // With a single size there is nothing to choose: it is highlighted, the second row is
            // hidden and both flags are set, so capture works at once.
            float photoHeight = Float.valueOf(al_PhotoHeightWidth.get(0).getPhotoHeight()) / 25;
            float photoWidth = Float.valueOf(al_PhotoHeightWidth.get(0).getPhotoWidth()) / 25;

            tv_SuggestedSize_1.setText(photoWidth + "in X " + photoHeight + "in");
            rl_SuggestedSize_1.setBackgroundColor(getResources().getColor(R.color.SelectedSize_Highlight));
            rl_SuggestedSize_2.setVisibility(View.GONE);
            ((SayCheeseActivity) getActivity()).tv_title_text.setText(tv_SuggestedSize_1.getText());
            isSelected = true;
            isFirstSelected = true;
        }


        //set title of top bar
        if (isSelected) {
            // The title follows the flags: it shows the chosen size's label when one is selected,
            // and otherwise the select-size prompt.
            if (isFirstSelected)
                ((SayCheeseActivity) getActivity()).tv_title_text.setText(tv_SuggestedSize_1.getText());
            else
                ((SayCheeseActivity) getActivity()).tv_title_text.setText(tv_SuggestedSize_2.getText());
        } else {
            ((SayCheeseActivity) getActivity()).tv_title_text.setText(getString(R.string.select_size));
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement FragmentCallbackInterface, or this cast throws
        // ClassCastException; every dialog this fragment opens receives this reference.
        fragmentCallbackInterface = (FragmentCallbackInterface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting a row highlights it, gives the other row its own plain colour (vps1 or
            // vps2) and copies the size label into the title bar.
            case R.id.rl_SuggestedSize_1:
                ((SayCheeseActivity) getActivity()).tv_title_text.setText(tv_SuggestedSize_1.getText());
                rl_SuggestedSize_1.setBackgroundColor(getResources().getColor(R.color.SelectedSize_Highlight));
                rl_SuggestedSize_2.setBackgroundColor(getResources().getColor(R.color.vps2));
                isSelected = true;
                isFirstSelected = true;
                break;

            case R.id.rl_SuggestedSize_2:
                ((SayCheeseActivity) getActivity()).tv_title_text.setText(tv_SuggestedSize_2.getText());
                rl_SuggestedSize_1.setBackgroundColor(getResources().getColor(R.color.vps1));
                rl_SuggestedSize_2.setBackgroundColor(getResources().getColor(R.color.SelectedSize_Highlight));
                isSelected = true;
                isFirstSelected = false;
                break;

            case R.id.iv_VisaPassport_Capture:
                if (isSelected) {

                    // hasDialogOpened, shared through globalVariables, blocks a second dialog: it
                    // is set right after show, so further taps do nothing while it stays true.
                    if (!((SayCheeseActivity) getActivity()).globalVariables.hasDialogOpened) {
                        if (isFirstSelected) {
                            // Passes the entry that matches the selection: index 0 for the first
                            // row, index 1 for the second.
                            ChooseOptionDialogFragment customDialogFragment = new ChooseOptionDialogFragment(fragmentCallbackInterface, al_PhotoHeightWidth.get(0));
                            customDialogFragment.show(getFragmentManager(), "");
                        } else {
                            ChooseOptionDialogFragment customDialogFragment = new ChooseOptionDialogFragment(fragmentCallbackInterface, al_PhotoHeightWidth.get(1));
                            customDialogFragment.show(getFragmentManager(), "");
                        }

                        ((SayCheeseActivity) getActivity()).globalVariables.hasDialogOpened = true;
                    }
                } else {
                    // A missing selection only happens when there are two or more sizes, since a
                    // single size is selected in onCreateView; a centred toast asks the user to
                    // pick one.
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.please_select_a_size), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }
}
