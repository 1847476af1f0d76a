/*
 * Shows six images in a ViewPager with a progress bar, a caption and a Next button whose text
 * turns to Done on the last page. The page-change listener updates progress, caption and button
 * text whenever the page changes. The Next button moves the pager, and a touch listener on the
 * surrounding layout turns horizontal swipes into Next clicks through the shared swipe and
 * isSwipeDone fields. The first-run check in onCreate runs before any layout is set, so a
 * returning user never sees the pager.
 */
package com.evnemex.saycheese;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnemex.saycheese.adapter.ViewPagerAdapter;

/**
 * Onboarding pager over six screens. Done or Skip stores isFirstTime and replaces this activity
 * with SayCheeseActivity.
 * Once it is stored, later starts open SayCheeseActivity at once.
 */
public class HelpScreenActivity extends Activity {

	ViewPagerAdapter adapter;
	Context context;

	TextView tv_helpMessage;
	ViewPager myPager;
	RelativeLayout rl_helpScreen;
	Button btn_Next,btn_Skip;
	ProgressBar pb;
	/**
	 * Extra page offset applied by the next swipe-driven click: 0 moves one page forward, -2 moves
	 * one page back (current + 1 - 2).
	 */
	int swipe=0;
	/**
	 * Set by the touch listener just before it triggers the Next button and cleared by that click,
	 * so the click applies swipe and does not finish the flow.
	 */
	boolean isSwipeDone=false;
	SharedPreferences sharedpreferences;

	// Array of all screens of help screen
	private int[] iv_Screen_array = { R.drawable.scrn1, R.drawable.scrn2,
			R.drawable.scrn3, R.drawable.scrn4, R.drawable.scrn5,
			R.drawable.scrn6 };

	// Hide the title bar
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done or Skip stored isFirstTime on an earlier start: go straight to SayCheeseActivity.
		if (getSharedPreferences("SaycheesePreferences", Context.MODE_PRIVATE).getBoolean("isFirstTime", false)) {
			startActivity(new Intent(this, SayCheeseActivity.class));
			finish();
			// Returning here keeps the rest of onCreate from building the pager for an activity
			// that is already finishing.
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set xml layout resource
		setContentView(R.layout.activity_help_screen);
		
		context = this;
		
		// Get sharedpreferences
		sharedpreferences = getSharedPreferences("SaycheesePreferences",
				Context.MODE_PRIVATE);
		
		Typeface font_Lato = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		
		//get all message of help screen from res 
		final String[] help_message_array = getResources().getStringArray(R.array.help_message_array);
		
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		btn_Next = (Button) findViewById(R.id.button1);
		btn_Skip = (Button) findViewById(R.id.btn_Skip);
		tv_helpMessage = (TextView) findViewById(R.id.tv_helpMessage);
		rl_helpScreen= (RelativeLayout) findViewById(R.id.rl_helpScreen);
		// The progress math below divides by adapter.getCount(), so the adapter must report at
		// least one page.
		adapter= new ViewPagerAdapter(HelpScreenActivity.this, iv_Screen_array);
		tv_helpMessage.setTypeface(font_Lato);
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		// Integer division runs first: with six pages 100/6 is 16, the same value onPageSelected
		// gives for position 0.
		pb.setProgress(100/adapter.getCount()*1);
		
		// Set page change listener
	    myPager.setOnPageChangeListener(new OnPageChangeListener() {
	        public void onPageScrollStateChanged(int state) {}

			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			public void onPageSelected(int position) {
				
				// The last page shows 100 and the button reads Done.
				if(position+1==adapter.getCount()){
					pb.setProgress(100);
					btn_Next.setText("Done");
				}else{
					// Multiplying before dividing keeps precision: with six pages, position 2
					// gives 3*100/6 = 50 and position 4 gives 500/6 = 83.
					pb.setProgress((position+1)*100/adapter.getCount());
					btn_Next.setText("Next");
				}
				// The captions are indexed by page position, so the string array needs at least as
				// many entries as the adapter has pages.
				tv_helpMessage.setText(help_message_array[position]);
			}
	    });
	    
	    //on click button listener 
	    btn_Next.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Only a real tap on the Done page finishes; a swipe on that page falls through to
	        	// the branch that moves the pager.
	        	if(btn_Next.getText()=="Done" && !isSwipeDone){
	        		// commit() writes the flag synchronously, so it is stored before this activity
	        		// is replaced.
	        		SharedPreferences.Editor editor = sharedpreferences.edit();
	    			editor.putBoolean("isFirstTime", true);
	    			editor.commit();
	    			Intent iSayCheeseActivity = new Intent(context, SayCheeseActivity.class);
					startActivity(iSayCheeseActivity);
					finish();
	    		}
	        	else {
	        		try {
	        			// Swipe clicks move by 1 + swipe: a left swipe (swipe 0) goes to the next
	        			// page, a right swipe (swipe -2) to the previous one. Any exception from
	        			// setCurrentItem is dropped.
	        			if (isSwipeDone) {
	        				isSwipeDone=false;
	        				myPager.setCurrentItem(myPager.getCurrentItem() + 1+swipe);
						}else {
							myPager.setCurrentItem(myPager.getCurrentItem() + 1);
						}
					} catch (Exception e) {}
	            
	        	}
	        }
	    });
	    
	    //on click button listener
	    btn_Skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putBoolean("isFirstTime", true);
				editor.commit();
				Intent iSayCheeseActivity = new Intent(context, SayCheeseActivity.class);
				startActivity(iSayCheeseActivity);
				finish();
			}
		});
	    
	    //on Touch event
	    rl_helpScreen.setOnTouchListener(new View.OnTouchListener() {
            // The touch-down x is kept between the DOWN and UP events of one gesture.
            int downX, upX;

            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on DOWN is what lets this view receive the matching UP event.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int)event.getX();
                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    upX = (int)event.getX();
                    // The finger moved right, so x grew: go back a page.
                    if(downX < upX) {
                    	swipe=-2;
                    	isSwipeDone=true;
                    	btn_Next.callOnClick();
                        return true;
                    }else if(downX > upX) {
                    	swipe=0;
                    	isSwipeDone=true;
                    	btn_Next.callOnClick();
                        return true;
                    }
                    // Equal x counts as a tap: the event is consumed and the page does not change.
                    return true;
                }
                return false;
            }
        });

		}
}
