/*
 * Keeps SettingsFragment's text size preview in step with its seek bar, both while dragging and
 * when the drag ends.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment fragment;

    TextSizeSeekListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // applyTextSize calls setProgress itself, which reports fromUser as false, so this check
        // keeps that call from re-entering.
        if (fromUser) {
            this.fragment.applyTextSize(progress);
            this.fragment.sampleText.refreshDrawableState();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.applyTextSize(this.fragment.textSizeSeekBar.getProgress());
        this.fragment.sampleText.refreshDrawableState();
    }
}
