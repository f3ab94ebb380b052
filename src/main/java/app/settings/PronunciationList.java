package app.settings;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PronunciationList {
  private List<Pronunciation> pronunciations;
  /**
   * Indexed by byte value 0 to 255. A null entry means that byte is copied through unchanged.
   */
  private static final String[] phonemeTable = new String[256];

  static {
    phonemeTable['2'] = "ee";
    phonemeTable['3'] = "aa";
    phonemeTable['A'] = "ey";
    phonemeTable['4'] = "oo";
    phonemeTable['6'] = "\u00f3w";
    phonemeTable['Y'] = "oy";
    phonemeTable['O'] = "ow";
    phonemeTable['C'] = "ch";
    phonemeTable['S'] = "sh";
    phonemeTable['T'] = "th";
    phonemeTable['Z'] = "zh";
    phonemeTable['7'] = "eh";
    phonemeTable['F'] = "ehr";
    phonemeTable['N'] = "ng";
    phonemeTable['D'] = "dh";
    phonemeTable['W'] = "aw";
    phonemeTable['R'] = "ur";
    phonemeTable['E'] = "eu";
    phonemeTable['X'] = "xh";
    phonemeTable['P'] = "or";
    phonemeTable['J'] = "\u00fbr";
    phonemeTable['U'] = "eer";
    phonemeTable['K'] = "I(-u)r";
    phonemeTable['H'] = "aw(-u)r";
    phonemeTable['L'] = "o\u00d1";
    phonemeTable['M'] = "a\u00d1";
    phonemeTable['`'] = ",";
  };

  // Expands phoneme codes into readable spellings for the selected region
  private String applyPhonemeRules(String pronunc, boolean useAmerican, boolean useBritish) {
    // These entries are reset on each call because the table is static and an earlier call may
    // have left region values. With both regions or neither selected, these defaults stay.
    phonemeTable['1'] = "(y)oo";
    phonemeTable['5'] = "(r)";
    phonemeTable[227] = null;

    if (useBritish && !useAmerican) {
      phonemeTable['1'] = "yoo";
      phonemeTable['5'] = "";
    }

    if (useAmerican && !useBritish) {
      phonemeTable['1'] = "oo";
      phonemeTable['5'] = "r";
      phonemeTable[227] = "a";
    }

    byte[] bytes = DictionaryOptions.encodeString(pronunc, "ISO-8859-1");
    int l = bytes.length;
    // The longest replacement, "aw(-u)r", takes seven bytes.
    byte[] out = new byte[l * 7 + 1];
    int o = 0;
    for (int i = 0; i < l; i++) {
      // Masking turns the signed byte into an index from 0 to 255. Without the mask, bytes above
      // 127 would be negative and throw.
      char ch = (char) (bytes[i] & 0xFF);
      String rep = phonemeTable[ch];

      if (rep == null) {
        out[o++] = bytes[i];
      } else {
        for (int k = 0; k < rep.length(); k++) {
          ch = rep.charAt(k);
          // Each replacement character is written as a single byte, so the replacements must stay
          // within the Latin-1 range to survive the decode.
          out[o++] = (byte) (ch & 0xFF);
        }
      }
    }

    out[o] = 0;

    return DictionaryOptions.decodeBytes(out, "ISO-8859-1");
  }

  public PronunciationList() {
    pronunciations = new ArrayList<Pronunciation>();
  }

  /**
   * Returns the incoming phonetics with the HTML for every pronunciation appended, in list order.
   */
  private String buildLinks(boolean beforeBar, boolean britishSection, boolean american, boolean british,
      String phonetics, boolean forExternal) {
    for (Pronunciation pronunc : pronunciations) {
      String symbols = pronunc.getSpelling();
      int pipe = symbols.indexOf("|");
      // A bar at index 0, or no bar, leaves the whole spelling in place. For "abc|xyz", beforeBar
      // gives "abc" and otherwise "xyz".
      if (pipe > 0) {
        if (beforeBar) symbols = symbols.substring(0, pipe);
        else symbols = symbols.substring(pipe + 1);
      }

      symbols = applyPhonemeRules(symbols, american, british).trim();

      List<String> sounds = new ArrayList<String>();
      // StringTokenizer drops empty tokens, so "a::b" yields two sounds.
      StringTokenizer tokenizer = new StringTokenizer(symbols, ":");
      while (tokenizer.hasMoreTokens())
        sounds.add(tokenizer.nextToken());

      StringBuilder buffer = new StringBuilder();
      for (String sound : sounds) {
        if (forExternal) {
          buffer.append("<span class='bar'>|</span>").append(sound).append("<span class='bar'>|</span> ");
        } else {
          buffer.append("<span class='bar'>|</span>")
              .append("<a class='pron' href=\"pron://")
              .append(DictionaryOptions.urlEncode(sound))
              .append("\">")
              .append(sound)
              .append("</a><span class='bar'>|</span> ");
        }
      }

      phonetics += buffer.toString();
    }

    return phonetics;
  }

  public String renderHtml(boolean forExternal) {
    // Returns null, not an empty string, when nothing was added.
    if (pronunciations.size() == 0) return null;
    String phonetics = "";
    boolean hasBritish = DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_BRITISH);
    hasBritish = hasBritish || DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_AUSTRALASIAN);
    boolean hasAmerican = DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_AMERICAN);
    hasAmerican = hasAmerican || DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_CANADIAN);

    // With no region enabled, both regions are treated as enabled.
    if (!hasBritish && !hasAmerican) hasBritish = hasAmerican = true;

    boolean multiPron = false;
    for (Pronunciation p : pronunciations) {
      if (p.getSpelling().indexOf("|") > 0) multiPron = true;
    }

    // Region labels appear only when some spelling has a bar and both regions are shown.
    boolean labelRegions = multiPron && hasBritish && hasAmerican;

    if (multiPron) {
      if (hasBritish) {
        if (labelRegions) phonetics += "<span class='region'>British:</span>";
        // The British pass uses the text after the bar and British rules; the American pass uses
        // the text before the bar and American rules.
        phonetics = buildLinks(false, true, false, true, phonetics, forExternal);
      }

      if (labelRegions) phonetics += " ";

      if (hasAmerican) {
        if (labelRegions) phonetics += "<span class='region'>N.American:</span>";
        phonetics = buildLinks(true, false, true, false, phonetics, forExternal);
      }
    } else {
      // Without any bar, one pass runs with both region flags, so the table keeps its defaults
      // unless exactly one region is on.
      phonetics = buildLinks(true, true, hasAmerican, hasBritish, "", forExternal);
    }

    return phonetics;
  }

  public void add(Pronunciation pronunciation) {
    pronunciations.add(pronunciation);
  }

  public void appendSoundLinks(StringBuilder html) {
    // Nothing is appended unless WordDatabase.expansionFile is set.
    if (WordDatabase.expansionFile == null) return;
    boolean hasBritish = DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_BRITISH);
    hasBritish = hasBritish || DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_AUSTRALASIAN);
    boolean hasAmerican = DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_AMERICAN);
    hasAmerican = hasAmerican || DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_CANADIAN);

    if (!hasBritish && !hasAmerican) hasBritish = hasAmerican = true;

    for (Pronunciation p : pronunciations) {
      // A pronunciation with both ids zero ends the whole loop, so later pronunciations get no
      // sound links.
      if (p.getUkId() == 0 && p.getUsId() == 0) return;

      // This reads as (UK id set and British shown) or US id zero. For example, UK 5, US 0 with
      // British off still shows the UK link, since it is the only sound.
      if (p.getUkId() != 0 && hasBritish || p.getUsId() == 0) {
        html.append("<a class='soundfile' href='soundfile://").append(p.getUkId()).append("'>&#9836;</a>");
        // The [UK] tag is added only when a US link will follow, because the second condition is
        // then true.
        if (hasAmerican && p.getUsId() != 0) html.append("<span class='pronloc'>[UK]</span> ");
      }

      if (p.getUsId() != 0 && hasAmerican || p.getUkId() == 0) {
        html.append("<a class='soundfile' href='soundfile://").append(p.getUsId()).append("'>&#9836;</a>");
        if (hasBritish && p.getUkId() != 0) html.append("<span class='pronloc'>[US]</span> ");
      }
    }
  }

  public boolean hasPronunciations() {
    return pronunciations.size() != 0;
  }

  public String toString() {
    return pronunciations.toString();
  }
}
