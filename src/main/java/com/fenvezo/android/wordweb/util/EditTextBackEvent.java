package com.fenvezo.android.wordweb.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Edit text that tells a listener, set through setOnEditTextImeBackListener, when Back is released
 * while it has focus, before the keyboard handles the key. Passing null clears the stored listener.
 */
public class EditTextBackEvent extends AppCompatEditText {
	private ImeBackListener imeBackListener;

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
	public void setOnEditTextImeBackListener (ImeBackListener listener) {
		imeBackListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
			imeBackListener.onImeBack();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
