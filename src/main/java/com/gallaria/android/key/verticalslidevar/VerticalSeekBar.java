/*
 * Turns touches into progress on a VerticalProgressBar. onTouchEvent frames a drag with start and
 * stop callbacks. trackTouch maps each touch's height above the bottom padding to a progress value
 * and reports only real changes. One listener is attached with setOnSeekBarChangeListener; without
 * one, the bar still moves.
 */
package com.gallaria.android.key.verticalslidevar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A VerticalProgressBar the user drags: the top is the maximum. Reports to its
 * OnSeekBarChangeListener the way android.widget.SeekBar does.
 */
public class VerticalSeekBar extends VerticalProgressBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so it receives no later events of the gesture.
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// The release point also sets progress before tracking stops; falling through shares
			// the stop code with cancel.
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// The track excludes the paddings; a view with no room for it ignores the touch.
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0)
			return;
		float y = getHeight() - getPaddingBottom() - event.getY();
		// Example: height 220, top and bottom padding 10, max 100, touch at y = 60. y becomes 220
		// - 10 - 60 = 150, the scale is 150 / 200 = 0.75 and the progress is 75. Touches above the
		// track clamp to max, and touches below it clamp to 0.
		float scale = Math.max(0f, Math.min(1f, y / available));
		int progress = Math.round(scale * getMax());
		if (progress != getProgress()) {
			setProgress(progress);
			if (mListener != null)
				mListener.onProgressChanged(this, progress, true);
		}
	}
}
