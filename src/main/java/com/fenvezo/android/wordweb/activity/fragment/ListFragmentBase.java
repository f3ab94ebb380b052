package com.fenvezo.android.wordweb.activity.fragment;

import android.text.TextUtils;

import java.util.List;

public abstract class ListFragmentBase extends BaseFragment {
    protected BookmarkRecentBaseFragment wordSource;

    /**
     * Joins with newlines and no trailing newline: ["a","b"] gives "a\nb". Null or empty gives "".
     */
    public String joinLines(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join("\n", list);
    }

    public void setWordSource(BookmarkRecentBaseFragment wordSource) {
        this.wordSource = wordSource;
    }

    public abstract String getTitle();
}
