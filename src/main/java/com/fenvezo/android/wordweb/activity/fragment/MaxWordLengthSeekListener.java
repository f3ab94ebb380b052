/*
 * Keeps the maximum word length label in step with its seek bar, showing the bar's progress plus
 * 3.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.widget.SeekBar;

class MaxWordLengthSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SearchOptionsFragment owner;

	MaxWordLengthSeekListener(SearchOptionsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// The label shows progress plus 3, so progress 0 reads "3" and progress 5 reads "8".
		owner.maxWordLengthText.setText(""+(progress+3));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// When the drag ends, the label is set again from the bar's final progress, so progress 4
		// shows "7".
		final int progress = owner.maxWordLengthSeekBar.getProgress();
		owner.maxWordLengthSeekBar.setProgress(progress);
		owner.maxWordLengthText.setText(""+(progress+3));
	}
}
