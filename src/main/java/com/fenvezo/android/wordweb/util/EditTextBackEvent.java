package com.fenvezo.android.wordweb.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text that stores a listener set through setOnEditTextImeBackListener. Passing null clears
 * the stored listener.
 */
public class EditTextBackEvent extends AppCompatEditText {
	private Marker imeBackListener;

	public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextBackEvent(Context context) {
		super(context);
	}

	//=========================================================
	public void setOnEditTextImeBackListener (Marker listener) {
		imeBackListener = listener;
	}
}
