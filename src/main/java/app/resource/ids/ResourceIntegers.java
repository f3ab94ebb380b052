package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per integer resource the code uses, each taken from the R that aapt generates, so no
 * value can drift.
 */
public final class ResourceIntegers {
    public static final int db_version = R.integer.db_version;
    public static final int default_font_scale = R.integer.default_font_scale;
    public static final int definition_padding_percent = R.integer.definition_padding_percent;
    public static final int expansion_version = R.integer.expansion_version;
    public static final int sd_space_mb = R.integer.sd_space_mb;
    public static final int sense_label_size = R.integer.sense_label_size;
}
