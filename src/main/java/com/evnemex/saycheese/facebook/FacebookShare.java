package com.evnemex.saycheese.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.evnemex.saycheese.SayCheeseActivity;

/**
 * Hands the photo in the "imagePath" extra to the Facebook app, or opens its store listing when
 * the app is not installed, and finishes.
 */
public class FacebookShare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shareViaFacebook leaves the share flagged; clear it, or every later share is refused.
        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";

        CommonUtilities.shareWithApp(this, "com.facebook.katana", getIntent().getStringExtra("imagePath"), null);
        finish();
    }
}
