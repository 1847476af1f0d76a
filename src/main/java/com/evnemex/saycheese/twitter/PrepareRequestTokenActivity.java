package com.evnemex.saycheese.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Hands the photo in the "file" extra and the text in "tweet_msg" to the Twitter app, or opens its
 * store listing when the app is not installed, and finishes. No request token is fetched: there
 * is no sign-in of its own.
 */
public class PrepareRequestTokenActivity extends Activity {

    static final String TWITTER_PACKAGE = "com.twitter.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getPackageManager().getLaunchIntentForPackage(TWITTER_PACKAGE) != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(TWITTER_PACKAGE);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("tweet_msg"));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("file"))));
            startActivity(shareIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TWITTER_PACKAGE)));
        }
        finish();
    }
}
