package com.fenvezo.android.wordweb.util;

/**
 * Listener of EditTextBackEvent: told when the Back key reaches the edit text before the keyboard.
 */
public interface ImeBackListener {
	void onImeBack();
}
