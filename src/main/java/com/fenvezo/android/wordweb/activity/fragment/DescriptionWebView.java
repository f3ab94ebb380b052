package com.fenvezo.android.wordweb.activity.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.resource.ids.ResourceDimens;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIntegers;
import app.resource.ids.ResourceLayouts;
import app.settings.DictionaryOptions;
import app.settings.SoundPlayer;
import app.settings.WordKey;
import app.word.model.HistoryItem;

import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;
import com.fenvezo.android.wordweb.util.ClipboardHelper;

/**
 * Shows entry HTML, intercepts in-page URLs, reports horizontal flings as swipes and copies linked
 * words on long press. Subclasses override onWordClicked, onSwipe and onContentLoaded.
 */
public abstract class DescriptionWebView extends WebView {
	private WordWebBaseActivity activity;
	private int pendingScrollY;
	private View pronLayout;

	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;

	public DescriptionWebView(WordWebBaseActivity base) {
		super(base);
		activity = base;
		// Needed by scrollToElement and readInnerText.
		getSettings().setJavaScriptEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setScrollbarFadingEnabled(true);
		setWebViewClient(new LinkWebViewClient());
		// onTouchEvent tracks swipes only on a clickable view, and no style makes a WebView clickable.
		setClickable(true);
	}

	/**
	 * Handles word, pronunciation, sound and link URLs clicked in the page
	 * instead of loading them.
	 */
	private class LinkWebViewClient extends WebViewClient
	{
		// If word click, prefix is 'w:', pronunciation prefix is "pron://", sound file prefix is "soundfile://"
		// "lnk://" is followed by a link number
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			String word = url;
			// Word links carry URL-encoded text after "w:"; non-breaking spaces become ordinary
			// spaces before the lookup.
			if (url.contains("w:")) {
				final int pos = url.indexOf("w:");
				word = DictionaryOptions.urlDecode((url.substring(pos + 2))).replaceAll("\u00A0"," ");
				boolean exists = WordDatabase.hasExactWord(word);
				// Fallbacks apply in order: drop a trailing "'s", then drop everything up to the
				// first hyphen. For example, "self-help's" becomes "help".
				if (!exists) {
					// Try possessive version
					if (word.endsWith("'s")) {
						word = word.substring(0, word.length()-2);
					}
					// Check hyphenated version - assumed the prefix could be dropped
					if (word.contains("-")) {
						word = word.substring(word.indexOf("-")+1, word.length());
					}
					exists = WordDatabase.hasExactWord(word);
				}
				// A word that still doesn't exist is ignored, but the click is consumed.
				if (exists) {
					onWordClicked(word);
				}
			}
			else if (word.contains("pron://")) {
				final int pos = word.indexOf("pron://");
				word = word.substring(pos + 7);
				showPronunciation(word);
			}
			else if (word.contains("soundfile://")) {
				final int pos = word.indexOf("soundfile://");
				word = word.substring(pos + 12);
				SoundPlayer.playResource(activity, Integer.parseInt(word));
			}
			// Follow a link to another entry
			if (word.contains("lnk://")) {
				int pos = word.indexOf("lnk://") + 6;
				WordDatabase.linkedSenseId  = Integer.parseInt(word.substring(pos));
				onWordClicked(WordDatabase.getCurrent().getSenseWord(WordDatabase.linkedSenseId));
			}
			// Returning true stops the WebView from navigating to any clicked URL.
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			onContentLoaded();
		}
	}

	private void showPronunciation(String word) {
		// Without a pron layout there is no size for the dialog, so nothing is shown.
		if (pronLayout == null) {
			return;
		}
		word = DictionaryOptions.urlDecode(word);
		// Get the pronunciation HTML page
		final StringBuilder fullPage = WordDatabase.getCurrent().buildPronunciationPage(activity, word);
		if (fullPage == null) {
			return;
		}
		final String pageHtml = fullPage.toString();
		if (pageHtml != null && !pageHtml.trim().equals("")) {
			final Dialog dialog = new Dialog(activity);
			final Rect rect = new Rect();
			pronLayout.getLocalVisibleRect(rect); // Rect contains visible part of the pronunciation layout
			// For example, a visible rect of 600 by 900 gives a size of 600 and a dialog 480
			// pixels wide.
			final int size = Math.min(rect.width(), rect.height());

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar

			dialog.setContentView(ResourceLayouts.dialog_pron);

			// Dialog width is 4/5 of the smaller visible dimension
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(size * 4 / 5, LayoutParams.WRAP_CONTENT);
			// Remove dialog shade to entire screen
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// Show the HTML in the dialog's WebView
			final WebView pronView;
			pronView = (WebView) dialog.findViewById(ResourceIds.pron_view);
			pronView.setHorizontalScrollBarEnabled(false);
			pronView.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null);

			dialog.setCanceledOnTouchOutside(true); // Can tap outside to dismiss
			dialog.setCancelable(true); // Can hit back to dismiss
			dialog.show(); // Show the dialog
		}
	}

	private class ScrollRestoreListener implements WebView.PictureListener {
		@Override
		public void onNewPicture(WebView view, Picture picture) {
			// Runs once: it scrolls only if an offset is pending, then removes itself.
			if (pendingScrollY != 0) {
				scrollTo(0, pendingScrollY);
			}
			pendingScrollY = 0;
			setPictureListener(null);
		}
	}

	/**
	 * Builds a javascript: URL that sums offsetTop up the offsetParent chain and scrolls there. An
	 * unknown id gives 0, which is the page top. tag goes inside single quotes unescaped.
	 */
	private void scrollToElement(final String tag) {
		final StringBuilder js = new StringBuilder();
		js.append("javascript:");
		js.append("function findPosY(obj){")
				.append("var top=0;")
				.append("if(obj && obj.offsetParent){")
				.append("do {top += obj.offsetTop;}")
				.append(" while (obj = obj.offsetParent);")
				.append("}")
				.append("return top};");
		js.append("window.scrollTo(0,findPosY(document.getElementById('")
				.append(tag)
				.append("')))");
		loadUrl(js.toString());
	}

	final void scrollToSense(String senseId) {
		scrollToElement("sense"+senseId);
	}

	@SuppressWarnings("UnusedParameters")
	protected void onWordClicked(String word) {
	}

	@SuppressWarnings("UnusedParameters")
	protected void onSwipe(int direction) {
	}

	protected void onContentLoaded() {
	}

	public void showSenseResult(HistoryItem item, WordKey key) {
		final int scrollPosition = item.getScrollPosition();
		// Position 0 scrolls by element id; any other position is a pixel offset, restored after
		// the next picture is drawn.
		if (scrollPosition == 0) {
			if (WordDatabase.linkedSenseId > 0) { // After a load this is used to scroll back to the right position
				scrollToElement("L"+WordDatabase.linkedSenseId);
				WordDatabase.linkedSenseId = 0;
			}
			// With key.scrollsToSense the target id is "sense" plus index; otherwise it is the bare
			// index, used only when positive.
			int index = WordDatabase.targetSense;
			if (key.scrollsToSense) {
				scrollToSense(String.valueOf(index));
			} else if (index > 0) {
				scrollToElement(String.valueOf(index));
			}
		} else {
			this.pendingScrollY = scrollPosition;
			setPictureListener(new ScrollRestoreListener());
		}
	}

	@SuppressWarnings("deprecation")
	public void readInnerText(WordWebBaseActivity base, WordKey key, boolean toClipboard) {
		// evaluateJavascript needs API 19; on older versions nothing is read and the callback
		// never runs.
		if (Build.VERSION.SDK_INT >= 19) {
			String javascript = "(function() { return document.body.innerText; })();";
			evaluateJavascript(javascript, new DefinitionCopyCallback(this, key, base, toClipboard));
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);

		final HitTestResult hr = this.getHitTestResult();
		final int type = hr.getType();
		// Only anchor or unknown hits are checked; the word after "w:" is decoded and copied.
		if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.ANCHOR_TYPE || type == HitTestResult.UNKNOWN_TYPE) {
			String url = hr.getExtra();
			// Check for a word name from an anchor
			int pos;
			if (url != null && url.contains("w:")) {
				pos = url.indexOf("w:") + 2;
				url = DictionaryOptions.urlDecode(url.substring(pos)).replaceAll("\u00A0", " ");
				final ClipboardHelper.Clipboard clipboard = ClipboardHelper.getClipboard(activity);
				clipboard.setText(url);
				Toast.makeText(activity, "Copied \"" + url + "\" to clipboard", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// Swipe tracking and touch consumption apply only while the view is clickable.
		if (isClickable()) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownY = event.getY();
					touchDownX = event.getX();
					touchDownTime = event.getEventTime();
					break;
				case MotionEvent.ACTION_UP:
					final float diffY = Math.abs(touchDownY - event.getY());
					final float up = event.getX();
					final long upTime = event.getEventTime();
					final float diffX = Math.abs(touchDownX - up);
					final long diffTime = upTime - touchDownTime;
					// A fling moves more than 150dp sideways and less than 150dp vertically within
					// 400 ms. -1 means the finger moved right, +1 left.
					final float flingDistance = AppUtils.dpToPixels(activity, 150);
					// If a fast drag across the screen (left or right fling)
					if (diffX > flingDistance && diffTime < 400 && diffY < flingDistance) {
						if (touchDownX < up) {
							onSwipe(-1); // Swiping right
						} else if (touchDownX > up) {
							onSwipe(+1); // Swiping left
						}
					}
			}
		}
		// A clickable view claims every touch, so it still receives ACTION_UP after ACTION_DOWN.
		return handled || isClickable();
	}

	/** Sets the view whose visible size is used to size the pronunciation dialog. */
	public void setPronLayout(View pronLayout) {
		this.pronLayout = pronLayout;
	}

	/**
	 * Shared by every sense button created in setSenseLabels.
	 */
	private final OnClickListener senseClickListener = new SenseButtonListener(this);

	public void setSenseLabels(LinearLayout senseLabelsLayout) {
		// Remove prior sense buttons
		senseLabelsLayout.removeAllViews();

		// Only show sense buttons when there is more than one sense
		if (WordDatabase.senseLabels.size() > 1) {
			final Resources resources = activity.getResources();
			// Each senseLabels entry is HTML and is rendered as a button label.
			for (String s: WordDatabase.senseLabels) {
				final LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(resources.getDimensionPixelSize(ResourceDimens.sense_labels_width), LinearLayout.LayoutParams.WRAP_CONTENT);
				final Button b = new Button(activity);
				b.setText(Html.fromHtml(s));
				b.setBackgroundColor(Color.TRANSPARENT);
				b.setTextColor(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.DARKBACKGROUND) ? Color.LTGRAY : Color.DKGRAY);
				b.setTextSize(resources.getInteger(ResourceIntegers.sense_label_size));
				b.setPadding(5,8,4,8);
				b.setOnClickListener(senseClickListener);
				senseLabelsLayout.addView(b, params);
			}
		}
	}
}
