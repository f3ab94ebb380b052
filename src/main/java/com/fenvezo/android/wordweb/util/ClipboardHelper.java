package com.fenvezo.android.wordweb.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

	public interface Clipboard {
		void setText(CharSequence text);
		void setHtmlText(String label, CharSequence text, String htmlText);
		CharSequence getText();
	}	
	public static Clipboard getClipboard(Context context) {
		// Each call returns a new wrapper around the system clipboard service.
		return (new ClipboardImpl(context));
	}
	private static class ClipboardImpl implements Clipboard {
		private Context context;
		private ClipboardManager clipboardManager;	

		public ClipboardImpl(Context context) {
			clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			this.context = context; //KEPT FOR coerceToText IN getText
		} //END ClipboardImpl CONSTRUCTOR
		@Override
		public void setText(CharSequence text) {
			// Null text is ignored and leaves the clipboard unchanged.
			if (text != null) {			
				// "text/plain" is the clip label, not its MIME type.
				ClipData clip = ClipData.newPlainText("text/plain", text);
				clipboardManager.setPrimaryClip(clip);
			}
		} //END setText FUNCTION
		@Override
		public void setHtmlText(String label, CharSequence text, String htmlText) {
			// The first argument becomes the clip label, the second the plain-text form and the
			// third the HTML.
			ClipData clip = ClipData.newHtmlText(label,text,htmlText);
			clipboardManager.setPrimaryClip(clip);
		} //END setHtmlText FUNCTION
		@Override		
		public CharSequence getText() {
			CharSequence text = null;
			ClipData myClipData = clipboardManager.getPrimaryClip();
			// Returns null when there is no clip or the clip has no items.
			if(myClipData != null && myClipData.getItemCount() > 0){
				//Get data from Item at index 0.
				ClipData.Item clipdataItem = myClipData.getItemAt(0);
				//Get data of item from Index 0.
				text = clipdataItem.coerceToText(context);
			} //END IF THERE IS AN ITEM TO GET
			return text;
		} //END getText FUNCTION
	} //END ClipboardImpl INNER CLASS		
} //END ClipboardHelper class
