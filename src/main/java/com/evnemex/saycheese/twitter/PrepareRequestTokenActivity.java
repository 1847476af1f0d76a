package com.evnemex.saycheese.twitter;

import android.app.Activity;
import android.os.Bundle;

import com.evnemex.saycheese.facebook.CommonUtilities;

/**
 * Hands the photo in the "file" extra and the text in "tweet_msg" to the Twitter app, or opens its
 * store listing when the app is not installed, and finishes. No request token is fetched.
 */
public class PrepareRequestTokenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtilities.shareWithApp(this, "com.twitter.android", getIntent().getStringExtra("file"), getIntent().getStringExtra("tweet_msg"));
        finish();
    }
}
