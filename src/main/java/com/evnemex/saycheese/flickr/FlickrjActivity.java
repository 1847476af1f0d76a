package com.evnemex.saycheese.flickr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Hands the photo in the "flickImagePath" extra to the Flickr app, or opens its store listing when
 * the app is not installed, and finishes. There is no sign-in of its own.
 */
public class FlickrjActivity extends Activity {

    static final String FLICKR_PACKAGE = "com.yahoo.mobile.client.android.flickr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getPackageManager().getLaunchIntentForPackage(FLICKR_PACKAGE) != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(FLICKR_PACKAGE);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("flickImagePath"))));
            startActivity(shareIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FLICKR_PACKAGE)));
        }
        finish();
    }
}
