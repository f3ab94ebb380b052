package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per style the code uses, each taken from the R that aapt generates, so no value can
 * drift.
 */
public final class ResourceStyles {
    public static final int WordWeb_DialogStyle = R.style.WordWeb_DialogStyle;
}
