/*
 * Base for list tabs that can produce share text and know their enclosing
 * BookmarkRecentBaseFragment, which is set from outside through setTabFragment.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.text.TextUtils;

import java.util.List;

public abstract class ListFragmentBase extends BaseFragment {
    protected BookmarkRecentBaseFragment tabFragment;

    /**
     * For example ["cat", "dog"] gives "cat\ndog"; null gives "".
     */
    public String joinLines(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join("\n", list);
    }

    public void setTabFragment(BookmarkRecentBaseFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public abstract String getShareText();
}
