package com.open.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.open.crop.intrface.TransferVariables;

/**
 * Shows a photo scaled to fit and a crop frame of a fixed shape over it, with clip_point at its
 * corners. Dragging inside the frame moves it and dragging a corner resizes it; the frame never
 * leaves the photo. Every change of the frame is reported through TransferVariables.
 */
public class CropImageView extends View {

	Bitmap mBitmap;
	// Frame height divided by frame width
	float mRatio = 1;
	// Screen pixels per photo pixel
	float mScale;
	RectF mPhotoRect = new RectF();
	RectF mFrame = new RectF();
	Drawable mClipPoint;
	Paint mPaint = new Paint();
	TransferVariables mTransferVariables;

	// While resizing, the corner opposite the dragged one stays at (mFixedX, mFixedY).
	boolean mMoving, mResizing;
	float mLastX, mLastY, mFixedX, mFixedY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClipPoint = context.getResources().getDrawable(R.drawable.clip_point);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
	}

	public void setTransferVariables(TransferVariables transferVariables) {
		mTransferVariables = transferVariables;
	}

	/**
	 * Shows the bitmap with a frame of width : height, three quarters of the largest such frame
	 * that fits on the photo, centred.
	 */
	public void setImageBitmap(Bitmap bitmap, float width, float height) {
		mBitmap = bitmap;
		mRatio = height / width;
		placeFrame();
	}

	public RectF getFrame() {
		return mFrame;
	}

	/**
	 * The part of the photo under the frame, in the photo's own pixels.
	 */
	public Bitmap getCroppedBitmap() {
		int x = (int) ((mFrame.left - mPhotoRect.left) / mScale);
		int y = (int) ((mFrame.top - mPhotoRect.top) / mScale);
		int width = Math.min((int) (mFrame.width() / mScale), mBitmap.getWidth() - x);
		int height = Math.min(Math.round(width * mRatio), mBitmap.getHeight() - y);
		return Bitmap.createBitmap(mBitmap, x, y, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeFrame();
	}

	private void placeFrame() {
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		float photoWidth = mBitmap.getWidth() * mScale;
		float photoHeight = mBitmap.getHeight() * mScale;
		mPhotoRect.set((getWidth() - photoWidth) / 2, (getHeight() - photoHeight) / 2, (getWidth() + photoWidth) / 2, (getHeight() + photoHeight) / 2);

		float frameWidth = Math.min(photoWidth, photoHeight / mRatio) * 3 / 4;
		float frameHeight = frameWidth * mRatio;
		mFrame.set(mPhotoRect.centerX() - frameWidth / 2, mPhotoRect.centerY() - frameHeight / 2, mPhotoRect.centerX() + frameWidth / 2, mPhotoRect.centerY() + frameHeight / 2);
		frameChanged();
	}

	private void frameChanged() {
		invalidate();
		if (mTransferVariables != null) {
			mTransferVariables.drawableFloat();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, null, mPhotoRect, null);
		canvas.drawRect(mFrame, mPaint);
		drawClipPoint(canvas, mFrame.left, mFrame.top);
		drawClipPoint(canvas, mFrame.right, mFrame.top);
		drawClipPoint(canvas, mFrame.left, mFrame.bottom);
		drawClipPoint(canvas, mFrame.right, mFrame.bottom);
	}

	private void drawClipPoint(Canvas canvas, float x, float y) {
		int halfWidth = mClipPoint.getIntrinsicWidth() / 2;
		int halfHeight = mClipPoint.getIntrinsicHeight() / 2;
		mClipPoint.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
		mClipPoint.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch within a clip point's width of a corner grabs that corner.
			float reach = mClipPoint.getIntrinsicWidth();
			mResizing = false;
			if (Math.abs(x - mFrame.left) < reach || Math.abs(x - mFrame.right) < reach) {
				if (Math.abs(y - mFrame.top) < reach || Math.abs(y - mFrame.bottom) < reach) {
					mResizing = true;
					mFixedX = Math.abs(x - mFrame.left) < Math.abs(x - mFrame.right) ? mFrame.right : mFrame.left;
					mFixedY = Math.abs(y - mFrame.top) < Math.abs(y - mFrame.bottom) ? mFrame.bottom : mFrame.top;
				}
			}
			mMoving = !mResizing && mFrame.contains(x, y);
			mLastX = x;
			mLastY = y;
			return mResizing || mMoving;

		case MotionEvent.ACTION_MOVE:
			if (mMoving) {
				// Move, then push back whatever went past the photo's edges
				mFrame.offset(x - mLastX, y - mLastY);
				mFrame.offset(Math.max(0, mPhotoRect.left - mFrame.left) + Math.min(0, mPhotoRect.right - mFrame.right),
						Math.max(0, mPhotoRect.top - mFrame.top) + Math.min(0, mPhotoRect.bottom - mFrame.bottom));
				mLastX = x;
				mLastY = y;
				frameChanged();
			} else if (mResizing) {
				// The dragged corner goes to the finger, the shape is kept, and the frame stays
				// at least two clip points wide and on the photo.
				float toRight = x > mFixedX ? mPhotoRect.right - mFixedX : mFixedX - mPhotoRect.left;
				float toBottom = y > mFixedY ? mPhotoRect.bottom - mFixedY : mFixedY - mPhotoRect.top;
				float width = Math.max(Math.abs(x - mFixedX), Math.abs(y - mFixedY) / mRatio);
				width = Math.max(Math.min(width, Math.min(toRight, toBottom / mRatio)), 2 * mClipPoint.getIntrinsicWidth());
				float height = width * mRatio;
				float left = x > mFixedX ? mFixedX : mFixedX - width;
				float top = y > mFixedY ? mFixedY : mFixedY - height;
				mFrame.set(left, top, left + width, top + height);
				frameChanged();
			}
			return true;

		default:
			mMoving = false;
			mResizing = false;
			return true;
		}
	}
}
