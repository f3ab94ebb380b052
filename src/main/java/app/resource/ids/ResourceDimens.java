package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per dimension the code uses, each taken from the R that aapt generates, so no value can
 * drift.
 */
public final class ResourceDimens {
    public static final int sense_labels_width = R.dimen.sense_labels_width;
}
