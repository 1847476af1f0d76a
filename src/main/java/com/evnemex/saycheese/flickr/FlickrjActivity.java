package com.evnemex.saycheese.flickr;

import android.app.Activity;
import android.os.Bundle;

import com.evnemex.saycheese.facebook.CommonUtilities;

/**
 * Hands the photo in the "flickImagePath" extra to the Flickr app, or opens its store listing when
 * the app is not installed, and finishes.
 */
public class FlickrjActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtilities.shareWithApp(this, "com.yahoo.mobile.client.android.flickr", getIntent().getStringExtra("flickImagePath"), null);
        finish();
    }
}
