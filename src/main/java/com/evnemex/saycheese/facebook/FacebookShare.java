package com.evnemex.saycheese.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evnemex.saycheese.SayCheeseActivity;

import java.io.File;

/**
 * Hands the photo in the "imagePath" extra to the Facebook app, or opens its store listing when
 * the app is not installed, and finishes. There is no sign-in of its own.
 */
public class FacebookShare extends Activity {

    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shareViaFacebook leaves the share flagged; clear it, or every later share is refused.
        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";

        if (getPackageManager().getLaunchIntentForPackage(FACEBOOK_PACKAGE) != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(FACEBOOK_PACKAGE);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imagePath"))));
            startActivity(shareIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FACEBOOK_PACKAGE)));
        }
        finish();
    }
}
