package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.settings.SoundPlayer;
import app.word.model.WordResult;
import com.fenvezo.android.wordweb.db.WordDatabase;

//=======================================================================
// CLASS: DefinitionListAdapter
//
/** Get the list rows for the definition list. */
//=======================================================================
public class DefinitionListAdapter
	extends ArrayAdapter<WordResult> implements View.OnClickListener {
	final private LayoutInflater inflater;
	private String query = "";

	public DefinitionListAdapter(Context context, int itemRes, int listRes,
		List<WordResult> terms, String query) {
		super(context, itemRes, listRes, terms);
		inflater = (LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		// The query is normalized once so it compares with keys built by the same function in
		// getView.
		this.query = WordDatabase.normalizeKey(query);
	}

	/** Local wrapper class to cache widget references. */
	public static class ViewHolder {
		TextView nameView;
		Button audioButton;
		ImageView soundsLikeIcon;
	} // ViewHolder

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordResult rec;
		ViewHolder holder;
		// Positions past the end return the recycled view unchanged.
		if (position >= getCount()) return convertView;
		rec = getItem(position);
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(
			ResourceLayouts.list_layout, parent, false);

		// Cache widgets we want to operate on.
		holder = new ViewHolder();
		holder.nameView = (TextView)rowView.findViewById(
			ResourceIds.item_name);
		holder.soundsLikeIcon = (ImageView)rowView.findViewById(
			ResourceIds.sounds_like_icon);
		// Audio controls are set up only when an expansion file is present.
		if (WordDatabase.expansionFile != null) {
			holder.audioButton = (Button)rowView.findViewById(
				ResourceIds.audio_icon);
			String word = rec.getWord();
			// Bold tags are stripped so the id lookup sees the plain word.
			word = word.replace("<b>", "");
			word = word.replace("</b>", "");
			int resId = WordDatabase.getCurrent().findAudioOffset(word, true);
			// Id 0 means the word has no audio.
			if (resId != 0) {
				holder.audioButton.setText(Html.fromHtml("\u266C"));
				holder.audioButton.setVisibility(View.VISIBLE);
			}
			else {
				holder.audioButton.setVisibility(View.GONE);
			}
		}
		rowView.setTag(holder);
		String text = rec.getWord();

		// For a direct match, bold the part that matches the user's query.
		// Otherwise mark it as "similar" or "sounds like".
		int matchKind = rec.getMatchKind();
		if (matchKind == 0) {
			holder.soundsLikeIcon.setVisibility(View.GONE);
			try {
				String key = WordDatabase.normalizeKey(text);
				// First place the query occurs in the key, or -1.
				int pos = key.indexOf(query);
				int len0 = 0;
				while (len0 < query.length() && len0 < key.length()) {
					if (key.charAt(len0) == query.charAt(len0)) {
						++len0;
					} else {
						// A value of -1 means no shared prefix, so the substring position from
						// indexOf is kept.
						if (len0 == 0) len0 = -1;  // Did not have even a match on first char
						break;
					}
				}
				// A prefix match is highlighted from the start of the word.
				if (len0 >= 0) pos = 0;
				else len0 = 0;
				// Adjust for words with some characters that don't get "normalized"
				int end = len0;
				// When lengths differ, walks the original text until len0 letters or digits are
				// seen, so end also spans characters that normalization dropped.
				if (text.length() != key.length()) {
					end = 0;
					for (int ix = 0; ix < len0; ) {
						char ch = text.charAt(end++);
						if (Character.isLetterOrDigit(ch)) ++ix;
					}
				}
				if (pos < end) {
					StringBuilder sb = new StringBuilder(text);
					// The second offset adds 3 for the "<b>" already inserted; "category" with
					// query "cat" gives pos 0 and end 3, producing "<b>cat</b>egory".
					text = sb.insert(pos, "<b>").insert(3 + end, "</b>").toString();
				}
			} catch (Exception details) {
				// Do not highlight query string if unexpected exception occurred.
			}
		} else if (matchKind == 2) {
			holder.soundsLikeIcon.setVisibility(View.GONE);
			// Match kind 2 gets a bold question mark prefix; any other non-zero value shows the
			// sounds-like icon.
			text = "&nbsp;<b>?</b> " + text;
		} else {
			holder.soundsLikeIcon.setVisibility(View.VISIBLE);
		}
		holder.nameView.setText(Html.fromHtml(text));

		if (WordDatabase.expansionFile != null) {
			// The row's record travels in the button tag so onClick can find the word.
			holder.audioButton.setTag(rec);
			holder.audioButton.setOnClickListener(this);
		}
		return rowView;
	} // getView

	@Override
	public void onClick(View view) {
		// Depends on the tag set in getView.
		WordResult rec = (WordResult)view.getTag();
		String word = rec.getWord();
		word = word.replace("<b>", "");
		word = word.replace("</b>", "");
		int resId = WordDatabase.getCurrent().findAudioOffset(word, true);
		SoundPlayer.playResource(view.getContext(), resId);
	}
} // class DefinitionListAdapter
