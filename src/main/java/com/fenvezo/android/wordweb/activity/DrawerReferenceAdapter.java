/*
 * Shows the drawer's list of references, one text row each, reusing row views through a holder
 * kept in each view's tag. Rows titled "Reference apps" or "Online references" act as section
 * headers: bold, dimmer, less indented and not selectable.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.word.model.Reference;
import com.fenvezo.android.wordweb.util.AppUtils;

import java.util.List;

/**
 * The adapter for the references listing widget
 *
 */
public class DrawerReferenceAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * May be null, which makes the list empty.
     */
    private List<Reference> references;

    public DrawerReferenceAdapter(Context context, List<Reference> references) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.references = references;
    }

    @Override
    public int getCount() {
        return (references != null ? references.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (references != null ? references.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Reference reference  = (Reference) getItem(position);
        ReferenceViewHolder holder;
        if (view == null) {
            // Inflated without attaching to parent, since the list view adds the row itself.
            view = inflater.inflate(ResourceLayouts.references_list_layout, parent, false);
            holder = new ReferenceViewHolder();
            holder.nameView = (TextView) view.findViewById(ResourceIds.reference_list_item_name);
            view.setTag(holder);
        } else {
            holder = (ReferenceViewHolder) view.getTag();
        }

        // With no reference or no title, the row is returned without its text or style being set.
        if (reference == null) return view;

        String name = reference.getTitle();
        if (name == null) return view;

        // Headers are recognised only by these exact titles; any other title is an entry.
        boolean isHeader = name.equals("Reference apps") || name.equals("Online references");

        holder.nameView.setTypeface(null, isHeader ? Typeface.BOLD : Typeface.NORMAL);
        // Headers get alpha 0.54, 16dp left and 6dp top padding; entries get 0.87, 26dp left and
        // no top padding, so they sit 10dp further in.
        holder.nameView.setAlpha(isHeader ? 0.54f : 0.87f);
        holder.nameView.setPadding(AppUtils.dpToPixels(view.getContext(), (isHeader ? 16 : 26)),
                AppUtils.dpToPixels(view.getContext(), (isHeader ? 6 : 0)), 0, 0);
        holder.nameView.setText(name);

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        Reference reference = (Reference) getItem(position);
        String name = reference.getTitle();
        // Header rows and untitled rows cannot be tapped.
        return (name != null && !name.equals("Reference apps") && !name.equals("Online references"));
    }

    public static class ReferenceViewHolder {
        TextView nameView;
    }
}
