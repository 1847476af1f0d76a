/*
 * Shows the captured photo in a square frame and sends the image at mImagePath to one of six share
 * routes when its button is tapped. onCreate reads that path from the arguments and the bitmap
 * from the host's globalVariables. onCreateView inflates the layout and runs initialize, which
 * binds the views, sizes the frame, sets the bitmap, configures the Pinterest button and registers
 * click listeners. onClick checks connectivity and the static SayCheeseActivity.sharingImage flag
 * before calling a share method. Each share method sets that flag and sharingIn and starts an
 * activity, and most clear them again. The host must be a SayCheeseActivity, since every lifecycle
 * step casts to it.
 */
package com.evnemex.saycheese.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pinterest.pinit.PinItButton;
import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.facebook.CommonUtilities;
import com.evnemex.saycheese.facebook.FacebookShare;
import com.evnemex.saycheese.flickr.FlickrjActivity;
import com.evnemex.saycheese.twitter.PrepareRequestTokenActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ImageShareFragment extends Fragment implements View.OnClickListener {

    /**
     * The preview and the six share buttons; onClickEvent points all six buttons at this
     * fragment's onClick, which tells them apart by view id.
     */
    ImageView iv_Share_ImageDisplay, iv_share_Facebook, iv_share_Twitter, iv_share_GooglePlus,
            iv_share_Email, iv_share_Flicker, iv_share_Instagram;
    /**
     * Pinterest button set up in initialize with the image's media-store Uri; this fragment gives
     * it no click listener, so onClick and its connectivity check never handle it.
     */
    private PinItButton iv_share_PinIt;
    /**
     * Frame around the preview, resized to a square by setImageViewSize.
     */
    private LinearLayout ll_Image_Frame;

    String mImagePath;

    /**
     * Holds the same Bitmap object as globalVariables.capturedBitmap, with no copy made, so
     * recycling through either reference affects both.
     */
    Bitmap mCapturedBitmap;

    public ImageShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle passedData = getArguments();
        // The arguments must exist and hold IMAGE_PATH, or this line throws. Every share route
        // reads this path.
        mImagePath = passedData.getString(((SayCheeseActivity) getActivity()).globalVariables.IMAGE_PATH);
        mCapturedBitmap = ((SayCheeseActivity) getActivity()).globalVariables.capturedBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_image_share, container, false);

        initialize(rootView);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Rewrites the shared title bar on every resume, so it shows the share label again each time
     * this fragment comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set tilte bar
        ((SayCheeseActivity) getActivity()).tv_title_text.setText(getString(R.string.share));
    }

    /**
     * Recycles whatever bitmap globalVariables holds at this point; if that is still the one read
     * in onCreate, the preview's bitmap can no longer be drawn afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SayCheeseActivity) getActivity()).globalVariables.capturedBitmap.recycle();
    }

    /**
     * Order matters: findViewById must bind the views before setImageViewSize, setBitmap and the
     * Pinterest setup use them, and before onClickEvent registers listeners.
     */
    private void initialize(View rootView) {

        findViewById(rootView);

        setImageViewSize();

        setBitmap();

        // Pin Us
        PinItButton.setDebugMode(true);
        PinItButton.setPartnerId("myApp");
        // The button takes a media-store Uri rather than a path; getImageContentUri may insert a
        // row for the file, and it yields null when the file does not exist.
        Uri uri = getImageContentUri(getActivity(), new File(mImagePath));
        iv_share_PinIt.setImageUri(uri);
        iv_share_PinIt.setDescription("from my app - SayCheese");
        iv_share_PinIt.setImageResource(R.drawable.icon_share_pinterest);
        PinItButton.setPartnerId("YOUR_PINTEREST_PARTNER_ID");

        onClickEvent(rootView);
    }

    @SuppressLint("NewApi")
    private void setImageViewSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The frame is three quarters of the screen width and square. For example, width 1080
        // gives 540, plus 270 makes 810, and the height copies it. Integer division drops odd
        // remainders, so 1081 also yields 810.
        int width = size.x / 2;
        width += width / 2;
        int height = width;

        // Changes the frame's existing layout params in place; they exist because the frame was
        // inflated inside rootView.
        ll_Image_Frame.getLayoutParams().width = width;
        ll_Image_Frame.getLayoutParams().height = height;
    }

    private void onClickEvent(View rootView) {

        iv_share_Flicker.setOnClickListener(this);
        iv_share_Instagram.setOnClickListener(this);
        iv_share_Email.setOnClickListener(this);
        iv_share_GooglePlus.setOnClickListener(this);
        iv_share_Twitter.setOnClickListener(this);
        iv_share_Facebook.setOnClickListener(this);
    }

    private void setBitmap() {
        iv_Share_ImageDisplay.setImageBitmap(mCapturedBitmap);
    }

    private void findViewById(View rootView) {

        iv_Share_ImageDisplay = (ImageView) rootView.findViewById(R.id.iv_Share_ImageDisplay);
        iv_share_Facebook = (ImageView) rootView.findViewById(R.id.iv_share_Facebook);
        iv_share_Twitter = (ImageView) rootView.findViewById(R.id.iv_share_Twitter);
        iv_share_Flicker = (ImageView) rootView.findViewById(R.id.iv_share_Flicker);
        iv_share_GooglePlus = (ImageView) rootView.findViewById(R.id.iv_share_GooglePlus);
        iv_share_Email = (ImageView) rootView.findViewById(R.id.iv_share_Email);
        iv_share_Instagram = (ImageView) rootView.findViewById(R.id.iv_share_Instagram);

        iv_share_PinIt = (PinItButton) rootView.findViewById(R.id.iv_share_PinIt);

        ll_Image_Frame = (LinearLayout) rootView.findViewById(R.id.ll_Image_Frame);

    }

    /**
     * Sends the image through an ACTION_SEND intent limited to GOOGLE_PACKAGE_LINK. If any step
     * throws, for example when no activity can take the intent, it opens GOOGLE_PLUS_LINK instead.
     * Both paths clear the flag and sharingIn.
     */
    public void shareViaGooglePlus() {
        try {
            SayCheeseActivity.sharingImage = true;
            SayCheeseActivity.sharingIn = "GooglePlus";
            Uri pictureUri = Uri.parse("file:///" + new File(mImagePath).getAbsolutePath());
            Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                    .setText("Shared Via SayCheese!")
                    .setType("image/jpeg")
                    .setStream(pictureUri)
                    .getIntent()
                    .setPackage(((SayCheeseActivity) getActivity()).GOOGLE_PACKAGE_LINK);

            // Among the activities that accept the intent, the last one whose package ends in
            // ".google" or whose class name contains "google" is targeted explicitly. With no
            // match, the intent stays package-only and the system resolves it.
            List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
            ResolveInfo best = null;
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".google") || info.activityInfo.name.toLowerCase().contains("google"))
                    best = info;
            if (best != null)
                shareIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            // startActivity returns without waiting for the share to finish, so sharingImage is
            // true only while this method runs.
            startActivity(shareIntent);
            SayCheeseActivity.sharingImage = false;
            SayCheeseActivity.sharingIn = "";
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(((SayCheeseActivity) getActivity()).GOOGLE_PLUS_LINK)));

            SayCheeseActivity.sharingImage = false;
            SayCheeseActivity.sharingIn = "";
        }
    }

    /**
     * Builds an ACTION_SEND mail with no preset recipients (an empty EXTRA_EMAIL), the file's name
     * as subject, and the file as attachment; a path ending in "IMG_1.jpg" gives the subject
     * "IMG_1.jpg".
     */
    private void sendEMail() {
        SayCheeseActivity.sharingImage = true;
        SayCheeseActivity.sharingIn = "Email";

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("application/image");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + new File(mImagePath).getName()); // subject
        emailIntent.putExtra(Intent.EXTRA_TEXT, "From My App - SayCheese"); // body text

        // the attachment
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + new File(mImagePath).getAbsolutePath()));
        PackageManager pm = getActivity().getPackageManager();
        // Targets the last handler whose package ends in ".gm" or whose class name contains
        // "gmail"; with none, the intent stays implicit and the system picks a handler or asks the
        // user.
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm")
                    || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        this.startActivity(emailIntent);

        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";
    }

    /**
     * Looks up the media-store row whose DATA column equals the absolute path and returns its
     * content Uri. With no row (or a null cursor), it inserts a new row if the file exists and
     * returns the insert's Uri (the file's own Uri where the media store refuses a row by path,
     * as Android 10 and later do); otherwise it returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Reads the id as an int from the single selected column; if several rows share the
            // path, the first one is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                try {
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (IllegalArgumentException e) {
                    return Uri.fromFile(imageFile);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Hands the path and the tweet text to PrepareRequestTokenActivity as the "file" and
     * "tweet_msg" extras, and clears the flag as soon as that activity is started.
     */
    private void shareViaTwitter()
    {
        SayCheeseActivity.sharingImage = true;
        SayCheeseActivity.sharingIn = "Twitter";

        Intent i = new Intent(getActivity(), PrepareRequestTokenActivity.class);
        i.putExtra("tweet_msg", "frm my app - SayCheese");
        i.putExtra("file", "" + mImagePath);
        startActivity(i);

        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";
    }

    /**
     * Passes the path to FacebookShare as the "imagePath" extra; when it returns, sharingImage is
     * still true and sharingIn still reads "Facebook".
     */
    private void shareViaFacebook() {
        SayCheeseActivity.sharingImage = true;
        SayCheeseActivity.sharingIn = "Facebook";
        Intent intentShareFacebook = new Intent(getActivity(), FacebookShare.class);
        Log.d("sf", mImagePath);
        intentShareFacebook.putExtra("imagePath", "" + mImagePath);
        startActivity(intentShareFacebook);
    }

    private void shareViaInstagram() {
        SayCheeseActivity.sharingImage = true;
        SayCheeseActivity.sharingIn = "Instagram";


        // A null launch intent means the package is not installed, so the else branch opens the
        // store listing instead of sharing.
        Intent intentInstagram = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (intentInstagram != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            try {

                // insertImage copies the image into the media store and returns its content Uri as
                // text. If the file cannot be read, the exception is only logged and the intent
                // goes out without a stream.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mImagePath, "Shared Via -", " SayCheese")));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            startActivity(shareIntent);
        } else {
            Intent intentInstagram1 = new Intent(Intent.ACTION_VIEW);
            intentInstagram1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentInstagram1.setData(Uri.parse(
                            "market://details?id=com.instagram.android")
            );
            startActivity(intentInstagram1);
        }

        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";
    }

    /**
     * Passes the absolute path to FlickrjActivity as the "flickImagePath" extra; this method does
     * not open the file itself.
     */
    private void shareViaFlickr() {
        SayCheeseActivity.sharingImage = true;
        SayCheeseActivity.sharingIn = "Flickr";
        File file = new File(mImagePath);
        Intent intentFlicker = new Intent(getActivity(), FlickrjActivity.class);
        intentFlicker.putExtra("flickImagePath", file.getAbsolutePath());
        startActivity(intentFlicker);


        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";
    }

    /**
     * With no connection, no share route runs and a long toast is shown. With a connection, each
     * of the six ids runs its route only while sharingImage is false; otherwise a short toast
     * names the route stored in sharingIn.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtilities.isConnectingToInternet(getActivity())) {
            switch (v.getId()) {
                case R.id.iv_share_Facebook:
                    if (!SayCheeseActivity.sharingImage) {
                        shareViaFacebook();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_share_Email:
                    if (!SayCheeseActivity.sharingImage) {
                        sendEMail();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_share_Flicker:
                    if (!SayCheeseActivity.sharingImage) {
                        shareViaFlickr();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_share_Twitter:
                    if (!SayCheeseActivity.sharingImage) {
                        shareViaTwitter();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_share_GooglePlus:
                    if (!SayCheeseActivity.sharingImage) {
                        shareViaGooglePlus();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_share_Instagram:
                    if (!SayCheeseActivity.sharingImage) {
                        shareViaInstagram();
                    } else {
                        Toast.makeText(getActivity(), "Sharing with " + SayCheeseActivity.sharingIn, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "You have no internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
