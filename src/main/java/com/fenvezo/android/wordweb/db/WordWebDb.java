package com.fenvezo.android.wordweb.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.resource.ids.ResourceBools;
import app.settings.DictionaryOptions;
import app.settings.DictionaryOptions.DictionaryOption;
import app.settings.PartOfSpeech;
import app.settings.Pronunciation;
import app.settings.PronunciationList;
import app.settings.WordEntry;
import app.settings.WordKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The dictionary named by string db_class. Reads the sense, relation and pronunciation tables that
 * src/main/dict/build_dictionary.py writes beside the word tables WordDatabase queries.
 */
public class WordWebDb extends WordDatabase {

	/** Columns in the order WordEntry reads them; column 2 is the sense id, column 5 is not read. */
	private static final String SENSE_COLUMNS = "select s.pos, s.word, s.id, s.definition, s.type_id, w1.rowid, s.usage, s.word_sense";

	/** Senses of the words whose key matches, then those of the headwords of matching inflected forms. */
	private static final String SENSES = SENSE_COLUMNS
			+ " from unique_words w1 join senses s on s.word = w1.word where w1.equiv_word = ? and s.usage & ? = 0 ";
	/**
	 * Same columns as SENSES, reached through forms, so a query for an inflected form finds its
	 * headword's senses.
	 */
	private static final String FORM_SENSES = SENSE_COLUMNS
			+ " from unique_words w1 join forms f on f.form = w1.word join senses s on s.word = f.word"
			+ " where w1.equiv_word = ? and s.usage & ? = 0 ";

	/** Related words follow the vulgar and region settings, as WordDatabase's word lists do. */
	private static final String WORD_FILTER = " and w.exclude_usage & ? = 0 and w.include_usage & ? != 0";

	private static final String EXAMPLES = "select text from sense_words where sense_id = ? and kind = ? order by rowid";
	/**
	 * Bound as sense id, kind, then WORD_FILTER's exclude and include masks; only words present in
	 * unique_words are returned.
	 */
	private static final String SENSE_WORDS = "select t.text from sense_words t join unique_words w on w.word = t.text"
			+ " where t.sense_id = ? and t.kind = ?" + WORD_FILTER + " order by t.rowid";
	/**
	 * Five parameters: sense id, kind, the sense usage mask, then WORD_FILTER's two. LINKED_SENSES
	 * follows links out of a sense and LINKING_SENSES follows links into it, so with kind type_of
	 * the first gives what a sense is a type of and the second gives its types.
	 */
	private static final String LINKED_SENSES = "select s.id, s.word from sense_links l join senses s on s.id = l.target_id"
			+ " join unique_words w on w.word = s.word where l.sense_id = ? and l.kind = ? and s.usage & ? = 0"
			+ WORD_FILTER + " order by s.word";
	private static final String LINKING_SENSES = "select s.id, s.word from sense_links l join senses s on s.id = l.sense_id"
			+ " join unique_words w on w.word = s.word where l.target_id = ? and l.kind = ? and s.usage & ? = 0"
			+ WORD_FILTER + " order by s.word";

	private static final String FORMS = "select form from forms where word = ? order by rowid";
	private static final String PRONUNCIATIONS = "select spelling, us_audio, uk_audio from pronunciations"
			+ " where word = ? and type_id = ? order by rowid";
	/**
	 * Ends in the word column so findAudioOffset can append either an exact match or a key lookup;
	 * only rows whose two audio ids sum to non-zero qualify.
	 */
	private static final String AUDIO = "select us_audio, uk_audio from pronunciations where us_audio + uk_audio != 0 and word ";

	private static final String[] INDICES = {
			"create index if not exists unique_words_equiv on unique_words (equiv_word)",
			"create index if not exists unique_words_word on unique_words (word)",
			"create index if not exists unique_words_anag on unique_words (anag)",
			"create index if not exists homonyms_word on homonyms_confused (word)",
			"create index if not exists homonyms_equiv_word on homonyms_confused (equiv_word)",
			"create index if not exists first_letters_key on first_letters (first_letter, length)",
			"create index if not exists senses_word on senses (word)",
			"create index if not exists sense_words_sense on sense_words (sense_id)",
			"create index if not exists sense_links_sense on sense_links (sense_id)",
			"create index if not exists sense_links_target on sense_links (target_id)",
			"create index if not exists forms_word on forms (word)",
			"create index if not exists forms_form on forms (form)",
			"create index if not exists pronunciations_word on pronunciations (word)" };

	/** Symbols of the pronunciation page, each with what it sounds like. */
	private static final String[] SYMBOLS = {
			"a", "as in cat", "aa", "as in father", "\u00e3", "as in bath: aa in British, a in North American English",
			"a\u00d1", "a nasal a, as in French blanc", "aw", "as in law", "aw(-u)r", "as in hour",
			"ch", "as in chin", "dh", "as in this", "e", "as in bed", "eh", "a longer e, as in yeah",
			"ehr", "as in hair", "ee", "as in see", "eer", "as in near", "eu", "as in French peu",
			"ey", "as in day", "i", "as in sit", "I", "as in my", "I(-u)r", "as in fire", "ng", "as in sing",
			"o", "as in hot", "oo", "as in food", "(y)oo", "as in tune: yoo in British, often oo in North American English",
			"yoo", "as in cute", "or", "as in for", "ow", "as in now", "\u00f3w", "as in go", "oy", "as in boy",
			"o\u00d1", "a nasal o, as in French bon", "(r)", "an r said in North American but not in British English",
			"sh", "as in she", "th", "as in thin", "u", "as in cup, or the weak a of about", "ur", "as in fur",
			"\u00fbr", "as in tour", "xh", "as in Scottish loch", "zh", "as in vision",
			"'", "stress on the next syllable", ",", "weaker stress on the next syllable" };

	/** decodeData's table: the text needs no substitution, so every byte stands for itself. */
	private static final byte[][] substitutions = new byte[256][];

	public WordWebDb()
	{
	}

	@Override
	protected void onInit(Resources res)
	{
		anagramsEnabled = res.getBoolean(ResourceBools.anagrams);
		useExpansion = res.getBoolean(ResourceBools.audio);
	}

	@Override
	public void onDatabaseReady(SQLiteDatabase db, Context context)
	{
		// Each statement uses if not exists, so repeating this on each open creates only the
		// indexes that are missing.
		for (String sql : INDICES)
		{
			db.execSQL(sql);
		}
	}

	/** The definition text as HTML. */
	public static String formatDefinition(String text)
	{
		// Escapes HTML special characters, so "a<b" becomes "a&lt;b"; word headings and examples
		// go through it.
		return TextUtils.htmlEncode(text);
	}

	@Override
	public int getWordCount()
	{
		return 1;
	}

	@Override
	public char getSymbol()
	{
		return 0;
	}

	@Override
	public byte[][] getData()
	{
		return substitutions;
	}

	@Override
	public int fillPronunciationSymbols(HashMap<String, String> symbols)
	{
		int maxLength = 0;
		// SYMBOLS holds key and description pairs, so k steps by 2; the result is the longest key,
		// here 7 for aw(-u)r.
		for (int k = 0; k < SYMBOLS.length; k += 2)
		{
			symbols.put(SYMBOLS[k], SYMBOLS[k + 1]);
			maxLength = Math.max(maxLength, SYMBOLS[k].length());
		}
		return maxLength;
	}

	@Override
	public String getRandomWord(boolean commonOnly)
	{
		// Picks one random row: rows with bit 1 of is_derived set are skipped, the usage masks
		// apply, and commonOnly also requires bit 64 of flag. Null when no row qualifies.
		List<String> words = queryList("select word from unique_words where is_derived & 1 = 0 and exclude_usage & ? = 0"
				+ " and include_usage & ? != 0" + (commonOnly ? " and flag & 64 != 0" : "") + " order by random() limit 1",
				String.valueOf(excludeUsageMaskAll), String.valueOf(getIncludeMask()));
		return words.isEmpty() ? null : words.get(0);
	}

	/** The audio offset of the word's first recorded pronunciation, 0 for none. */
	@Override
	public int findAudioOffset(String word, boolean exact)
	{
		// exact matches the stored spelling; otherwise the word's normalized key selects every
		// word sharing it. Ordering by type_id takes the lowest type's pronunciation first.
		Cursor cur = database.getDatabase().rawQuery(AUDIO + (exact ? "= ?" : "in (select word from unique_words where equiv_word = ?)")
				+ " order by type_id limit 1", new String[] { exact ? word : normalizeKey(word) });
		try
		{
			if (!cur.moveToFirst())
				return 0;
			Pronunciation pron = new Pronunciation(null, cur.getInt(0), cur.getInt(1));
			// The US audio id is preferred; the UK id is used only when the US one is 0.
			return pron.getUsId() != 0 ? pron.getUsId() : pron.getUkId();
		}
		finally
		{
			cur.close();
		}
	}

	/** The word of sense senseId, the target of a link lnk://senseId. */
	@Override
	public String getSenseWord(int senseId)
	{
		List<String> words = queryList("select word from senses where id = ?", String.valueOf(senseId));
		// Null when no sense has that id.
		return words.isEmpty() ? null : words.get(0);
	}

	@Override
	public boolean appendMatch(StringBuilder html, WordKey key, boolean isFullDoc)
	{
		// A full document keeps the sense labels and target from earlier calls; otherwise they
		// start afresh and senseLabels receives this match's numbers below.
		if (!isFullDoc)
		{
			senseLabels.clear();
			targetSense = 0;
			key.scrollsToSense = false;
		}

		String clause = buildWordClause(key);
		String block = String.valueOf(excludeUsageMask);
		List<WordEntry> entries = new ArrayList<WordEntry>();
		final HashMap<WordEntry, Integer> ids = new HashMap<WordEntry, Integer>();
		// The clause is appended to both selects, so the arguments repeat as key, then usage mask,
		// for each half. union drops identical rows returned by both halves.
		Cursor cur = database.getDatabase().rawQuery(SENSES + clause + "union " + FORM_SENSES + clause,
				new String[] { key.getNormalized(), block, key.getNormalized(), block });
		try
		{
			while (cur.moveToNext())
			{
				WordEntry entry = new WordEntry(cur);
				entries.add(entry);
				// Column 2 is the sense id, kept beside the entry for the relation and anchor
				// lookups below.
				ids.put(entry, cur.getInt(2));
			}
		}
		finally
		{
			cur.close();
		}

		if (entries.isEmpty())
			return false;

		final EntryComparator order = new EntryComparator(this, key);
		// Collections.sort is stable, so entries the comparator ranks equal keep the query's row
		// order.
		Collections.sort(entries, new Comparator<WordEntry>()
		{
			@Override
			public int compare(WordEntry a, WordEntry b)
			{
				return order.compare(a.getWordType(), b.getWordType());
			}
		});

		String word = null;
		String pos = null;
		int label = 0;
		for (WordEntry entry : entries)
		{
			PartOfSpeech type = entry.getWordType();
			if (!type.getWord().equals(word))
			{
				// Closes the previous word with its derived forms; on the first entry word is null
				// and nothing is added.
				appendForms(html, word);
				word = type.getWord();
				pos = null;
				html.append("<p><b>").append(formatDefinition(word)).append("</b> ");
				// Type id 0 selects pronunciations for the word as a whole; the part-of-speech
				// heading below asks for its own type.
				appendPronunciations(html, word, 0, isFullDoc);
				html.append("</p>");
			}
			if (!type.getPosText().equals(pos))
			{
				pos = type.getPosText();
				html.append("<p><i>").append(pos).append("</i> ");
				appendPronunciations(html, word, type.getTypeId(), isFullDoc);
				html.append("</p>");
			}

			int id = ids.get(entry);
			fillRelations(entry, id, isFullDoc);
			// Numbering runs through the whole match rather than restarting per word, so two words
			// with 3 senses each give labels 1 to 6.
			label++;
			if (!isFullDoc)
				senseLabels.add(String.valueOf(label));

			html.append("<p id=\"sense").append(label).append("\"><a id=\"L").append(id).append("\"></a>").append(label).append(". ");
			List<String> labels = DictionaryOptions.getLabels(entry.getUsage());
			if (!labels.isEmpty())
				html.append("<span class='region'>[").append(TextUtils.join(", ", labels)).append("]</span> ");
			html.append(entry.getDefinition());
			if (DictionaryOptions.enabled.get(DictionaryOption.EXAMPLES))
			{
				for (String example : entry.getExamples())
				{
					html.append("<br>&nbsp;&nbsp;<i>\"").append(example).append("\"</i>");
				}
			}
			appendSection(html, DictionaryOption.SYNONYMS, "Synonyms", formatWordLinks(entry.getSynonyms(), isFullDoc));
			appendSection(html, DictionaryOption.ANTONYMS, "Antonyms", TextUtils.join(", ", entry.getAntonyms()));
			appendSection(html, DictionaryOption.SIMILAR_WORDS, "Similar", TextUtils.join(", ", entry.getSimilarWords()));
			appendSection(html, DictionaryOption.TYPE_OF, "Type of", TextUtils.join(", ", entry.getTypeOf()));
			appendSection(html, DictionaryOption.TYPES, "Types", TextUtils.join(", ", entry.getTypes()));
			appendSection(html, DictionaryOption.PART_OF, "Part of", TextUtils.join(", ", entry.getPartOf()));
			appendSection(html, DictionaryOption.PARTS, "Parts", TextUtils.join(", ", entry.getParts()));
			// Derived words are queried here rather than stored on the entry; the Derived forms
			// paragraph comes later from appendForms.
			appendSection(html, DictionaryOption.DERIVED_WORDS, "Derived words",
					formatWordLinks(queryWords(SENSE_WORDS, id, "derived"), isFullDoc));
			html.append("</p>");
		}
		appendForms(html, word);
		return true;
	}

	private void fillRelations(WordEntry entry, int id, boolean plain)
	{
		// Examples are HTML-escaped here before appendMatch writes them.
		for (String example : queryList(EXAMPLES, String.valueOf(id), "example"))
			entry.addExample(formatDefinition(example));
		for (String synonym : queryWords(SENSE_WORDS, id, "synonym"))
			entry.addSynonym(synonym);
		// A sense's own word is dropped from its synonyms.
		entry.removeSynonym(entry.getWordType().getWord());
		for (String link : querySenseLinks(LINKED_SENSES, id, "antonym", plain))
			entry.addAntonym(link);
		for (String link : querySenseLinks(LINKED_SENSES, id, "similar", plain))
			entry.addSimilarWord(link);
		for (String link : querySenseLinks(LINKED_SENSES, id, "type_of", plain))
			entry.addTypeOf(link);
		// Links that target this sense as type_of are its types, the reverse of the loop above;
		// part_of is split the same way below.
		for (String link : querySenseLinks(LINKING_SENSES, id, "type_of", plain))
			entry.addType(link);
		entry.setPartOf(querySenseLinks(LINKED_SENSES, id, "part_of", plain));
		entry.setParts(querySenseLinks(LINKING_SENSES, id, "part_of", plain));
	}

	private static void appendSection(StringBuilder html, DictionaryOption option, String title, String items)
	{
		// A section is written only when it has words and its option is on, so empty lists add no
		// heading.
		if (items.length() > 0 && DictionaryOptions.enabled.get(option))
			html.append("<br>").append(title).append(": ").append(items);
	}

	/** The inflected forms of a word, after its senses. */
	private void appendForms(StringBuilder html, String word)
	{
		// Nothing is added before the first word or when derived forms are turned off.
		if (word == null || !DictionaryOptions.enabled.get(DictionaryOption.DERIVED_FORMS))
			return;
		List<String> forms = queryList(FORMS, word);
		if (!forms.isEmpty())
			html.append("<p>Derived forms: ").append(formatWordLinks(forms, true)).append("</p>");
	}

	private void appendPronunciations(StringBuilder html, String word, int typeId, boolean forExternal)
	{
		PronunciationList prons = new PronunciationList();
		Cursor cur = database.getDatabase().rawQuery(PRONUNCIATIONS, new String[] { word, String.valueOf(typeId) });
		try
		{
			while (cur.moveToNext())
			{
				prons.add(new Pronunciation(cur.getString(0), cur.getInt(1), cur.getInt(2)));
			}
		}
		finally
		{
			cur.close();
		}
		String text = prons.renderHtml(forExternal);
		// When renderHtml gives null, the method adds nothing, sound links included.
		if (text == null)
			return;
		html.append(text);
		// Sound links are left out of full documents, where forExternal is true.
		if (!forExternal)
			prons.appendSoundLinks(html);
	}

	private static int getIncludeMask()
	{
		// With the filter off, -1 sets every bit, so any word with a non-zero include_usage passes
		// the include test.
		return usageFilterEnabled ? includeUsageMask : -1;
	}

	/** Words related to sense id by kind that the settings let show. */
	private List<String> queryWords(String sql, int id, String kind)
	{
		return queryList(sql, String.valueOf(id), kind, String.valueOf(excludeUsageMaskAll), String.valueOf(getIncludeMask()));
	}

	/** Senses linked to sense id by kind, each as a link to that sense in its word's page. */
	private List<String> querySenseLinks(String sql, int id, String kind, boolean plain)
	{
		List<String> links = new ArrayList<String>();
		// The usage mask is bound twice: once for the linked sense's usage and once for
		// WORD_FILTER's exclusion.
		Cursor cur = database.getDatabase().rawQuery(sql, new String[] { String.valueOf(id), kind,
				String.valueOf(excludeUsageMaskAll), String.valueOf(excludeUsageMaskAll), String.valueOf(getIncludeMask()) });
		try
		{
			while (cur.moveToNext())
			{
				String word = cur.getString(1);
				links.add(plain ? word : "<a href=\"lnk://" + cur.getInt(0) + "\">" + word + "</a>");
			}
		}
		finally
		{
			cur.close();
		}
		return links;
	}

	private static List<String> queryList(String sql, String... args)
	{
		List<String> ret = new ArrayList<String>();
		// Reads the first column of each row in order; an empty result gives an empty list, never
		// null.
		Cursor cur = database.getDatabase().rawQuery(sql, args);
		try
		{
			while (cur.moveToNext())
			{
				ret.add(cur.getString(0));
			}
		}
		finally
		{
			cur.close();
		}
		return ret;
	}
}
