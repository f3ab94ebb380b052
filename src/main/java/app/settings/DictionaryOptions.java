/*
 * Holds the dictionary's display and filter options as static state: an enabled map and a font
 * size map filled from UserSettings by applySettings, plus bit values for regions and usage
 * groups. combineFlags ORs the bits of the enabled region options into the masks returned by
 * getBaseFlags and getFlagsWithInternational. The exclude getters return the vulgar and offensive
 * mask when blocking is on. getLabels turns an entry's flag bits back into display labels, and the
 * rest are helpers for word ordering, URL encoding and charset conversion. applySettings must run
 * before the getters that read enabled, or unboxing a missing entry throws NullPointerException.
 */
package app.settings;

import app.word.model.UserSettings;
import com.fenvezo.android.wordweb.db.WordDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DictionaryOptions {
	/**
	 * Display names for region and usage bits; only getLabels reads them.
	 */
	private static final HashMap<DictionaryOption, String> labels;
	/**
	 * Bit value per option; most are single powers of two, while NORTH_AMERICAN and the REGION_
	 * and EXCLUDE_ entries are unions of them.
	 */
	private static final HashMap<DictionaryOption, Integer> flagBits;

	/**
	 * Filled by storeSettingsFlags; get returns null for an option never put here.
	 */
	public static final HashMap<DictionaryOption, Boolean> enabled;
	public static final HashMap<DictionaryOption, Integer> fontSizes;
	/**
	 * Saved to preferences by AppPreferences.saveSettings and overwritten by
	 * AppPreferences.loadSettings.
	 */
	public static int bookmarkStore=0;
	public static boolean useClipboard=true;
	public static int themeId=0;

	/**
	 * The nine regional variants that getLabels checks, in the order it tests them.
	 */
	private static final DictionaryOption[] englishVariants;
	/**
	 * The four user-selectable regions whose enabled state combineFlags turns into the base filter
	 * mask.
	 */
	private static final DictionaryOption[] regions;

	public static final DictionaryOption[] excludeVulgar;
	public static final DictionaryOption[] excludeRelatedVulgar;

	/**
	 * usageFlags and usageLabels are parallel arrays: index i of one names index i of the other,
	 * so they must be reordered together.
	 */
	private static final DictionaryOption[] usageFlags;
	private static final String[] usageLabels;

	public static enum DictionaryOption {
		EXAMPLES, SYNONYMS, SIMILAR_WORDS, ANTONYMS, DERIVED_FORMS,
		DERIVED_WORDS, TYPES, TYPE_OF, PART_OF, PARTS,
		EXCLUDE_VULGAR_OR_OFFENSIVE, EXCLUDE_RELATED_VULGAR_OR_OFFENSIVE, HISTORY, BOOKMARKS,
		FONT_SIZE, UNDERLINES, ROTATE,
		NO_SEARCH_ON_SWITCH, REGION_BRITISH, REGION_AMERICAN, REGION_CANADIAN, REGION_AUSTRALASIAN,
		BRITISH, AMERICAN, CANADIAN, NORTH_AMERICAN, UK_ONLY, AUSTRALIAN, IRISH, NEW_ZEALAND, SOUTH_AFRICAN, ASIA,
		VULGAR, OFFENSIVE, ARCHAIC, NON_STANDARD, DIALECT,
		HIGH_FREQUENCY, INTERNATIONAL, REGION, SETTING_NAME,
		REGIONAL_USAGES, GROUP_USAGES,
		DARKBACKGROUND;
	}

	static {
		labels = new HashMap<>();
		flagBits = new HashMap<>();
		enabled = new HashMap<>();
		fontSizes = new HashMap<>();

		englishVariants = new DictionaryOption[]{
				DictionaryOption.AMERICAN, DictionaryOption.ASIA,
				DictionaryOption.AUSTRALIAN, DictionaryOption.UK_ONLY,
				DictionaryOption.BRITISH, DictionaryOption.CANADIAN,
				DictionaryOption.IRISH, DictionaryOption.NEW_ZEALAND,
				DictionaryOption.SOUTH_AFRICAN};

		regions = new DictionaryOption[]{
				DictionaryOption.REGION_AMERICAN, DictionaryOption.REGION_AUSTRALASIAN,
				DictionaryOption.REGION_BRITISH, DictionaryOption.REGION_CANADIAN};

		excludeVulgar = new DictionaryOption[]{
				DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE};

		excludeRelatedVulgar = new DictionaryOption[]{
				DictionaryOption.EXCLUDE_RELATED_VULGAR_OR_OFFENSIVE};

				usageFlags = new DictionaryOption[] {
				DictionaryOption.ARCHAIC, DictionaryOption.DIALECT, DictionaryOption.NON_STANDARD,
				DictionaryOption.OFFENSIVE, DictionaryOption.VULGAR };

		usageLabels = new String[] { "Archaic", "Dialect", "Non-standard",
				"Offensive", "Vulgar" };


		labels.put(DictionaryOption.BRITISH, "British");
		labels.put(DictionaryOption.NORTH_AMERICAN, "N. American");
		labels.put(DictionaryOption.AMERICAN, "American");
		labels.put(DictionaryOption.CANADIAN, "Canadian");
		labels.put(DictionaryOption.UK_ONLY, "UK");
		labels.put(DictionaryOption.AUSTRALIAN, "Australian");
		labels.put(DictionaryOption.IRISH, "Irish");
		labels.put(DictionaryOption.NEW_ZEALAND, "New Zealand");
		labels.put(DictionaryOption.SOUTH_AFRICAN, "South Africa");
		labels.put(DictionaryOption.ASIA, "Asia");
		labels.put(DictionaryOption.VULGAR, "Vulgar");
		labels.put(DictionaryOption.OFFENSIVE, "Offensive");
		labels.put(DictionaryOption.ARCHAIC, "Archaic");
		labels.put(DictionaryOption.NON_STANDARD, "Non-standard");
		labels.put(DictionaryOption.DIALECT, "Dialect");

		flagBits.put(DictionaryOption.BRITISH, 2);
		// 12 is AMERICAN 4 plus CANADIAN 8, so getLabels can show a single N. American label when
		// both bits are set.
		flagBits.put(DictionaryOption.NORTH_AMERICAN, 12);
		flagBits.put(DictionaryOption.AMERICAN, 4);
		flagBits.put(DictionaryOption.CANADIAN, 8);
		flagBits.put(DictionaryOption.UK_ONLY, 16);
		flagBits.put(DictionaryOption.AUSTRALIAN, 32);
		flagBits.put(DictionaryOption.IRISH, 64);
		flagBits.put(DictionaryOption.NEW_ZEALAND, 128);
		flagBits.put(DictionaryOption.SOUTH_AFRICAN, 256);
		flagBits.put(DictionaryOption.ASIA, 512);
		flagBits.put(DictionaryOption.VULGAR, 1024);
		flagBits.put(DictionaryOption.OFFENSIVE, 2048);
		flagBits.put(DictionaryOption.ARCHAIC, 4096);
		flagBits.put(DictionaryOption.NON_STANDARD, 8192);
		flagBits.put(DictionaryOption.DIALECT, 16384);
		flagBits.put(DictionaryOption.HIGH_FREQUENCY, 32768);
		flagBits.put(DictionaryOption.INTERNATIONAL, 65536);
		// Region masks are unions of variant bits: 82 = BRITISH 2 + UK_ONLY 16 + IRISH 64, and 674
		// below = BRITISH 2 + AUSTRALIAN 32 + NEW_ZEALAND 128 + ASIA 512.
		flagBits.put(DictionaryOption.REGION_BRITISH, 82);
		flagBits.put(DictionaryOption.REGION_AMERICAN, 4);
		flagBits.put(DictionaryOption.REGION_CANADIAN, 8);
		flagBits.put(DictionaryOption.REGION_AUSTRALASIAN, 674);
		// 3072 = VULGAR 1024 + OFFENSIVE 2048, the same value as the 0xC00 that the exclude
		// getters return.
		flagBits.put(DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE, 3072);
		flagBits.put(DictionaryOption.EXCLUDE_RELATED_VULGAR_OR_OFFENSIVE, 3072);
	}

	/**
	 * Returns 0xC00 if either the block setting or the hide-in-suggestions setting is on, else 0;
	 * getVulgarExcludeFlag checks only the block setting.
	 */
	public static int getExcludeFlags() {
		return (enabled.get(DictionaryOption.EXCLUDE_RELATED_VULGAR_OR_OFFENSIVE) ||
				enabled.get(DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE)) ? 0xC00 : 0;
	}

	/**
	 * Orders by UTF-16 char values, then by length: "abc" vs "abd" gives 'c' - 'd' = -1, and "ab"
	 * vs "abc" gives 2 - 3 = -1, so a prefix sorts first. The == test only shortcuts identical
	 * references; equal but distinct strings go through the loop and still return 0.
	 */
	public static int compareWords(String a, String b) {
		if (a == b) {
			return 0;
		}
		int length = Math.min(a.length(), b.length());
		for (int i = 0; i < length; ++i) {
			if (a.charAt(i) != b.charAt(i)) {
				return a.charAt(i) - b.charAt(i);
			}
		}
		return a.length() - b.length();
	}

	/**
	 * ORs the flagBits of each option in flags that is enabled. An option missing from enabled
	 * makes the unboxing throw NullPointerException, which is caught and treated as off. Example:
	 * with only REGION_BRITISH on, the result is 82.
	 */
	private static int combineFlags(DictionaryOption[] flags) {
		int flag = 0;
		if (flags != null) {
			for (DictionaryOption variant : flags) {
				boolean isOn = false;
				try {
					isOn = enabled.get(variant);
				} catch (NullPointerException ignored) {
				}
				if (isOn) {
					flag |= flagBits.get(variant);
				}
			}
		}
		return flag;
	}

	/**
	 * Returns the input unchanged if UTF-8 were unsupported; malformed percent escapes still throw
	 * IllegalArgumentException from URLDecoder.
	 */
	public static String urlDecode(String str) {
		try {
			str = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * A decoder from newDecoder reports malformed input as an exception, which is caught, so bad
	 * bytes yield an empty string rather than replacement characters; an unknown charset name
	 * throws from Charset.forName.
	 */
	public static String decodeBytes(byte[] encoded, String charset) {
		Charset cs = Charset.forName(charset);
		String decoded = "";
		CharsetDecoder d = cs.newDecoder();
		ByteBuffer bin = ByteBuffer.wrap(encoded);
		try {
			CharBuffer a = d.decode(bin);
			decoded = a.toString();
		} catch (CharacterCodingException ignored) {
		}
		return decoded;
	}

	/**
	 * Example: flags 1036 = 12 + 1024. Both North American bits are set, so "N. American" is added
	 * and 12 removed, leaving 1024, which matches no variant; the group loop adds "Vulgar", giving
	 * [N. American, Vulgar]. Sorted regional labels always come before sorted group labels.
	 */
	public static List<String> getLabels(int flags) {
		List<String> regionalLabels = new ArrayList<>();
		List<DictionaryOption> regionalUsage = new ArrayList<>();

		Collections.addAll(regionalUsage, englishVariants);

		int remaining = flags;

		int naFlag = flagBits.get(DictionaryOption.NORTH_AMERICAN);

		// Taken only when both the AMERICAN and CANADIAN bits are set; either one alone falls
		// through to its own label in the loop below.
		if ((flags & naFlag) == naFlag) {
			remaining -= naFlag;
			regionalLabels.add("N. American");
		}

		for (DictionaryOption flagBit : regionalUsage) {
			if ((flagBits.get(flagBit) & remaining) != 0) {
				regionalLabels.add(labels.get(flagBit));
			}
		}

		Collections.sort(regionalLabels);

		// If there are at least as many regional labels as variants (nine), no regional label is
		// returned.
		if (regionalLabels.size() >= regionalUsage.size()) {
			regionalLabels.clear();
		}

		List<String> groupLabels = new ArrayList<>();

		int i = 0;
		for (DictionaryOption group : usageFlags) {
			// Tests the original flags, not remaining, so the North American subtraction does not
			// affect group labels.
			if ((flagBits.get(group) & flags) != 0) {
				groupLabels.add(usageLabels[i]);
			}
			i++;
		}

		Collections.sort(groupLabels);

		List<String> allLabels = new ArrayList<>();

		allLabels.addAll(regionalLabels);
		allLabels.addAll(groupLabels);

		return allLabels;
	}

	/**
	 * Copies the settings into enabled and fontSizes, then calls WordDatabase.loadSettings.
	 */
	public static void applySettings(UserSettings settings) {
		storeSettingsFlags(settings);
		storeFontSize(settings);
		WordDatabase.loadSettings();
	}

	/**
	 * Exactly one region ends up on: US gives American, AU or NZ Australasian, CA Canadian, and
	 * any other code, compared case-insensitively, British; userCountry must be non-null. A tablet
	 * also turns on types and type-of. The result is saved through AppPreferences together with
	 * the DictionaryOptions statics, but enabled is not updated here.
	 */
	public static void applyCountry(UserSettings settings, String userCountry, boolean tablet, int fontSize) {
		settings.setRegionAmerican(false);
		settings.setRegionAustralasian(false);
		settings.setRegionBritish(false);
		settings.setRegionCanadian(false);

		if (userCountry.equalsIgnoreCase("US")) {
			settings.setRegionAmerican(true);
		} else if (userCountry.equalsIgnoreCase("AU") || userCountry.equalsIgnoreCase("NZ")) {
			settings.setRegionAustralasian(true);
		} else if (userCountry.equalsIgnoreCase("CA")) {
			settings.setRegionCanadian(true);
		}
		else   {

			settings.setRegionBritish(true);
		}


		if (tablet) {
			settings.setShowTypes(true);
			settings.setShowTypeOf(true);
		}

		settings.setFontSize(fontSize);

		AppPreferences.getInstance().saveSettings(settings);

	}

	public static int getVulgarExcludeFlag() {
		return enabled.get(DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE) ? 0xC00 : 0;
	}

	/**
	 * Returns the empty string, not the input, if UTF-8 were unsupported, unlike urlDecode.
	 */
	public static String urlEncode(String str) {
		String encoded = "";
		try {
			encoded = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}
		return encoded;
	}

	private static void storeSettingsFlags(UserSettings settings) {
		enabled.put(DictionaryOption.ANTONYMS, settings.isShowAntonyms());
		enabled.put(DictionaryOption.DERIVED_FORMS, settings.isShowDerivedForms());
		enabled.put(DictionaryOption.DERIVED_WORDS, settings.isShowDerivedWords());
		enabled.put(DictionaryOption.EXAMPLES, settings.isShowExamples());
		enabled.put(DictionaryOption.PART_OF, settings.isShowPartOf());
		enabled.put(DictionaryOption.PARTS, settings.isShowParts());
		enabled.put(DictionaryOption.SIMILAR_WORDS, settings.isShowSimilarWords());
		enabled.put(DictionaryOption.SYNONYMS, settings.isShowSynonyms());
		enabled.put(DictionaryOption.TYPE_OF, settings.isShowTypeOf());
		enabled.put(DictionaryOption.TYPES, settings.isShowTypes());
		enabled.put(DictionaryOption.UNDERLINES, settings.isUnderlineLinks());
		enabled.put(DictionaryOption.DARKBACKGROUND, settings.isDarkBackground());
		enabled.put(DictionaryOption.ROTATE, settings.isAllowAutoRotation());
		// Inverted: VULGAR is on unless vulgarDisabled is set.
		enabled.put(DictionaryOption.VULGAR, !settings.isVulgarDisabled());
		enabled.put(DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE, settings.isBlockVulgar());
		enabled.put(DictionaryOption.REGION_AMERICAN, settings.isRegionAmerican());
		enabled.put(DictionaryOption.REGION_AUSTRALASIAN, settings.isRegionAustralasian());
		enabled.put(DictionaryOption.REGION_BRITISH, settings.isRegionBritish());
		enabled.put(DictionaryOption.REGION_CANADIAN, settings.isRegionCanadian());
		enabled.put(DictionaryOption.EXCLUDE_RELATED_VULGAR_OR_OFFENSIVE, settings.isHideVulgarInSuggestions());
	}

	/**
	 * Returns null, not an empty array, when a character cannot be encoded, because the exception
	 * is caught before bs is assigned; otherwise it copies exactly the bytes remaining in the
	 * encoder's buffer.
	 */
	public static byte[] encodeString(String str, String charset) {
		Charset cs = Charset.forName(charset);
		CharsetEncoder e = cs.newEncoder();
		byte[] bs = null;
		ByteBuffer bb;
		try {
			bb = e.encode(CharBuffer.wrap(str));
			bs = new byte[bb.remaining()];
			bb.get(bs, 0, bs.length);

		} catch (CharacterCodingException ignored) {
		}

		return bs;
	}

	/**
	 * Base region mask plus INTERNATIONAL's bit 0x10000 (65536); e.g. Canadian alone gives 8 |
	 * 65536 = 65544.
	 */
	public static int getFlagsWithInternational() {
		int all = combineFlags(regions);
		all |= 0x10000;
		return all;
	}

	private static void storeFontSize(UserSettings settings) {
		fontSizes.put(DictionaryOption.FONT_SIZE, settings.getFontSize());
	}

	public static int getBaseFlags() {
		return combineFlags(regions);
	}

}
