/*
 * ArrayAdapter that shows plain strings as search-list rows, sizing their text and padding from
 * the stored row-size setting. Rows are recycled through a ViewHolder, and size and padding are
 * set only when a row is first inflated.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.settings.AppPreferences;

import java.util.List;

public class SearchListAdapter extends ArrayAdapter<String> {

  private static class ViewHolder {
    TextView label;
  }

  private final LayoutInflater inflater;
  private AppPreferences settings;

  public SearchListAdapter(Context context, List<String> strings) {
    super(context, ResourceLayouts.search_list_layout, ResourceIds.item_name, strings);
    this.inflater = (LayoutInflater) context.getSystemService(Context.
        LAYOUT_INFLATER_SERVICE);
    settings = AppPreferences.getInstance();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final String word = getItem(position);

    final View itemView;
    final ViewHolder viewHolder;

    if (convertView == null) {
      itemView = inflater.inflate(ResourceLayouts.search_list_layout, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.label = (TextView) itemView.findViewById(ResourceIds.item_name);
      // Text size is 10 sp plus the setting. Vertical padding is (size-10)/3+2 dp, converted to
      // pixels and rounded. For example, a setting of 5 gives 15 sp, (15-10)/3+2 = 3 dp, and 6 px
      // at density 2.0, with a left padding of 3 dp, also 6 px.
      final float sp = 10 + settings.loadSearchOptions().getWordListRowSize();
      viewHolder.label.setTextSize(sp);
      int p = (int)sp - 10;
      p /= 3;
      p+=2;
      
      final float scale = itemView.getContext().getResources().getDisplayMetrics().density;
      p= (int) (p*scale + 0.5f);
      int px = (int) (3*scale + 0.5f);
      
      viewHolder.label.setPadding(px, p, 0, p);
      itemView.setTag(viewHolder);
    } else {
      itemView = convertView;
      viewHolder = (ViewHolder) itemView.getTag();
    }

    viewHolder.label.setText(word);

    return itemView;
  }

}
