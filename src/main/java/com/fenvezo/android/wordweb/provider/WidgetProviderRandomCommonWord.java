package com.fenvezo.android.wordweb.provider;

import app.resource.ids.ResourceLayouts;

/**
 * Common-words variant. Its own action and layout keep its alarm and view apart from the base
 * widget.
 */
public class WidgetProviderRandomCommonWord extends WidgetProviderRandomWord {

    @Override
    protected String getUpdateAction() {
        return "ACTION_AUTO_UPDATE_RANDOM_COMMON";
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.widget_random_common_word;
    }

    @Override
    protected boolean isCommonOnly() {
    	return true;
    }
}
