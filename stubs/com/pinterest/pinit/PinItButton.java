/*
 * STAND-IN, not Pinterest's code. Pinterest's PinIt library is not served by any registry here,
 * so this class keeps only the members SayCheese calls. A tap hands the image and description to
 * the Pinterest app, or opens its store listing when the app is not installed.
 */
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PinItButton extends ImageView implements View.OnClickListener {

    static final String PINTEREST_PACKAGE = "com.pinterest";

    private Uri mImageUri;
    private String mDescription;

    public PinItButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    // The library's debug logging and partner id have no use without its servers.
    public static void setDebugMode(boolean debugMode) {
    }

    public static void setPartnerId(String partnerId) {
    }

    public void setImageUri(Uri imageUri) {
        mImageUri = imageUri;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context.getPackageManager().getLaunchIntentForPackage(PINTEREST_PACKAGE) != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(PINTEREST_PACKAGE);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mDescription);
            context.startActivity(shareIntent);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PINTEREST_PACKAGE)));
        }
    }
}
