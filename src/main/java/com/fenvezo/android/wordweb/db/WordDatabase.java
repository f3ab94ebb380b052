/*
 * Looks up words in a SQLite word list and builds HTML pages for definitions and pronunciations.
 * Setup happens in order: checkDatabaseState finds the database file, getInstance creates the
 * concrete subclass named in resources and fetches the shared database holder, and loadSettings
 * turns the user's usage options into masks and three SQL filter fragments. Search and count
 * methods first reduce the input to a key with normalizeKey or toAsciiUpper. They then build SQL
 * text and run it through queryStrings, queryWordsWithFlags, getSingleInt or a cursor loop that
 * fills WordResult lists. The process-wide state is static: one instance, one database holder, the
 * masks and the filter strings.
 */
package com.fenvezo.android.wordweb.db;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import app.word.model.WordResult;
import app.resource.ids.ResourceIntegers;
import app.resource.ids.ResourceStrings;
import app.settings.DictionaryOptions;
import app.settings.DictionaryOptions.DictionaryOption;
import app.settings.WordKey;

import com.fenvezo.android.wordweb.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base whose shared state is all static, so every subclass instance reads the same
 * database holder, masks and filter fragments.
 */
public abstract class WordDatabase implements WordSource {
	
	private static final String TAG = "b";
	
	/**
	 * Used by getRelatedWords: a row whose word is longer or shorter than its key is kept only
	 * when the word has more than this many characters.
	 */
	private static final int RELATED_WORDS_MIN_PREFIX_LEN = 5;

	private static final String WORDS_TABLE_NAME = "unique_words";

	public static final List<String> senseLabels = new ArrayList<String>();
	
	/**
	 * When true, loadSettings refreshes includeUsageMask, and both getUsageFilter and
	 * buildHomonymFilter add an include_usage test; when false, only exclusion masks apply.
	 */
	protected static boolean usageFilterEnabled = true;
	
	/**
	 * Set by loadSettings from the exclude flag; used by the simple filter and by findAnagrams.
	 */
	protected static int excludeUsageMask;
	/**
	 * Set by loadSettings from all exclude flags; used by full and strict filters and by
	 * buildHomonymFilter.
	 */
	protected static int excludeUsageMaskAll;
	/**
	 * Region mask: a row passes only if include_usage shares at least one bit with it.
	 */
	protected static int includeUsageMask;
	
	/**
	 * Assigned by getInstance; every query goes through it, so getInstance must run before any
	 * lookup.
	 */
	protected static WordDatabaseHolder database;
	
	protected static WordDatabase instance;

	/**
	 * Set by checkDatabaseState to the database file, or reset to null when the file is absent.
	 */
	public static File databaseFile = null;
	public static File expansionFile = null;
	public static boolean anagramsEnabled = false;
	public static boolean useExpansion = false;
	
	public static boolean useDefaultSignature = true;
	
	public static String requestedWord = null;
	
	public static int targetSense;
	
	public static int linkedSenseId = 0;
	
	/**
	 * SQL fragments rebuilt by loadSettings; each begins with a space and holds only "and ..."
	 * clauses, so it can be appended after any where condition. They stay empty until loadSettings
	 * runs.
	 */
	protected static String wordFilter = "";
	protected static String wordFilterSimple = "";
	protected static String wordFilterStrict = "";

	/**
	 * Maps the suggestion column names that queryPrefix requests to SQL expressions over
	 * unique_words; with strict mode on, the query builder accepts only columns listed here.
	 */
	private static final HashMap<String, String> projectionMap = new HashMap<String, String>();
    
    static {
        // These correspond directly to the column names used in the cursor.
        projectionMap.put(BaseColumns._ID, "rowid as " + BaseColumns._ID);
        projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
        		"word as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        projectionMap.put(SearchManager.SUGGEST_COLUMN_QUERY,
        		"word as " + SearchManager.SUGGEST_COLUMN_QUERY);
                       
        projectionMap.put("equiv_word", "equiv_word");
        projectionMap.put("is_derived", "is_derived");

        projectionMap.put("exclude_usage", "exclude_usage");
        projectionMap.put("include_usage", "include_usage");
    }
	
	/**
	 * Applied cyclically over every byte of a buffer in decodeData.
	 */
	private static final byte[] xorKey = "2lkJ3#".getBytes();
	private static final int xorKeyLength = xorKey.length;

	
	/**
	 * Returns a status code: 0 when external storage is mounted and the database file exists, 1
	 * when the file is missing (databaseFile is then null), 2 when storage is not mounted or there
	 * is no external files dir, and 3 on any exception. The expansion file is looked up only in
	 * the success path and only if useExpansion is set.
	 */
	public static int checkDatabaseState(Context context)
	{
		File filesDir = null;
		
		try
		{
			filesDir = context.getExternalFilesDir(null);
			
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && filesDir != null)
			{
				databaseFile = new File(filesDir, "WordWeb.db");
				if (!databaseFile.exists())
				{
					databaseFile = null;
					return 1;
				}
				if (useExpansion)
				{
					expansionFile = getExpansionFile(context, context.getResources().getInteger(ResourceIntegers.expansion_version));
				}
			}
			else
			{
				return 2;
			}
			return 0;
		}
		catch (Exception ex)
		{
			return 3;
		}
		
	}
	
	/**
	 * Builds <external root>/Android/obb/<package>/main.<version>.<package>.obb; for versionCode 3
	 * the name is "main.3.<package>.obb". Returns null unless storage is mounted, the directory
	 * exists, versionCode is positive and the path is a regular file.
	 */
	public static File getExpansionFile(Context context, int versionCode) {
		
		 String packageName = context.getPackageName();
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	      {
	         File root = Environment.getExternalStorageDirectory();
	         File expPath = new File(root.toString() + "/Android/obb/" + packageName);
	          
	         if (expPath.exists()) 
	         {
	            if ( versionCode > 0 ) 
	            {
	               String strMainPath = expPath + File.separator + "main." + versionCode + "." + packageName + ".obb";
	               File main = new File(strMainPath);
	               if ( main.isFile() ) 
	               {
	                  return main;
	               }
	            }
	         }
	         
	      }
	      return null;
	}
	
	/**
	 * The dark stylesheet is chosen only for on-screen pages; full documents always get the light
	 * one.
	 */
	private static String getCssFilePath(Context context, boolean forScreen)
	{
		if (forScreen && DictionaryOptions.enabled.get(DictionaryOption.DARKBACKGROUND))
			return context.getResources().getString(ResourceStrings.css_dark_file_path);
		else
			return context.getResources().getString(ResourceStrings.css_file_path);
			
	}
	
	/**
	 * Copies the stream in 1 KB chunks into memory and decodes it with the platform default
	 * charset. On an IOException it returns whatever was read before the failure.
	 */
	protected static String readStream(InputStream is)
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

		try
		{
	        int read;

			while ((read = is.read(buffer)) != -1)
			{
	            bo.write(buffer, 0, read);
	        }
	        bo.close();
	        is.close();
		}
		catch (IOException e)
		{
		}

		return bo.toString();
	}

	/**
	 * Opens the named asset and returns its whole content as a string via readStream.
	 */
	protected static String readAsset(String assetName, Context context)
	{
	    AssetManager mngr = context.getAssets();
		InputStream is = null;

		try
		{
			is = mngr.open(assetName);
		}
		catch (IOException e)
		{
		}

		return readStream(is);
	}
	/**
	 * With keepAsIs false, the term is wrapped in '*' and each '@' or '#' gets '*' on both sides,
	 * so "c@t" becomes "*c*@*t*". When not case sensitive, each letter then becomes a bracket
	 * class holding the letter as given, its uppercase form and, for A C E I N O U Y, accented
	 * Latin variants, so "t" becomes "[tT]". '@' and '#' are left as they are for expandWildcards
	 * to replace.
	 */
	private static String buildGlobPattern(String searchTerm, boolean caseSensitive, boolean keepAsIs)
	{
	    StringBuilder regexPattern = new StringBuilder();
	    
	    if (keepAsIs)
	    {
	    	regexPattern.append(searchTerm);
	    	
	    }
	    else
	    {
		    regexPattern.append("*");
		    for(int k = 0;k < searchTerm.length(); k++)
		    {
		    	char term = searchTerm.charAt(k);
		    	switch(term)
		    	{
		    	case '@':
		    		regexPattern.append("*@*");
		    		break;
		    	case '#':
		    		regexPattern.append("*#*");
		    		break;
		    	default:
		    		regexPattern.append(term);
		    	}
		    }
		    regexPattern.append("*");
	    }
	    if (!caseSensitive)
	    {		   
	    	StringBuilder builder = new StringBuilder();
	    	for(int k = 0;k < regexPattern.length(); k++)
	    	{
	    		char letter = regexPattern.charAt(k);
	    		if (Character.isLetter(letter))
			    {
			    	char upper = Character.toUpperCase(letter);
			    	builder.append('[');
					builder.append(letter);
					builder.append(upper);
					switch(upper)
					{
					case 'A':
						builder.append("ÀÁÂÃÄÅàáâãäå");
						break;
					case 'C':
						builder.append("Çç");
						break;
					case 'E':
						builder.append("ÈÉÊËèéêë");
						break;
					case 'I':
						builder.append("ÌÍÎÏìíîï");
						break;
					case 'N':
						builder.append("Ññ");
						break;
					case 'O':
						builder.append("ÒÓÔÕÖØòóôõöø");
						break;
					case 'U':
						builder.append("ÙÚÛÜùúûü");
						break;
					case 'Y':
						builder.append("Ÿÿ");
						break;
					}
					builder.append(']');
			    }
			    else
			    {
		    		builder.append(letter);	
			    }
	    	}
	    	regexPattern = builder;
	    }
	    return regexPattern.toString();
	}
	
	/**
	 * Allocates roughly 40 characters per word up front, then delegates to appendWordLinks.
	 */
	public static String formatWordLinks(List<String> wordList, boolean isPlain)
	{
		StringBuilder sb = new StringBuilder(wordList.size() * 40);
		appendWordLinks(sb, wordList, isPlain);
		return sb.toString();
	}

	/**
	 * Builds " and exclude_usage & M=0 and include_usage & I!=0 ". isFullFilter picks
	 * excludeUsageMaskAll over excludeUsageMask, and a zero mask drops that clause. The include
	 * clause appears only when the usage filter is enabled and withRegionFilter is set. Example:
	 * full filter, all-mask 12, include 3 gives " and exclude_usage & 12=0 and include_usage &
	 * 3!=0 ".
	 */
	protected static String getUsageFilter(boolean withRegionFilter, boolean isFullFilter)
	{
		StringBuilder filter = new StringBuilder(50);

		filter.append(" ");

	   	if (isFullFilter)
    	{
			if (excludeUsageMaskAll != 0)
			{
	    		filter.append("and exclude_usage & ").append(excludeUsageMaskAll).append("=0 ");
			}
    	}
    	else
    	{
	    	if (excludeUsageMask != 0)
	    	{
	    		filter.append("and exclude_usage & ").append(excludeUsageMask).append("=0 ");
	    	}
	    }

		if (usageFilterEnabled && withRegionFilter)
	    {
	    	filter.append("and include_usage & ").append(includeUsageMask).append("!=0 ");
	    }

		return filter.toString();
	}
	
	/**
	 * Returns the first column of the first row. No row raises SQLiteDoneException and gives null,
	 * as does any other error, which is also logged.
	 */
	protected static String getSingleString(String query) 
	{
        try (SQLiteStatement statement = database.getDatabase().compileStatement(query))
        {
            return statement.simpleQueryForString();
        } 
        catch (SQLiteDoneException e) 
        { 
        	
        } 
        catch (Exception e) 
        {
            Log.e(TAG, "getSingleString: DB Error: " + e);
        }
        
        return null;
    }
	
	/**
	 * Returns words whose key starts with the normalized input, sorted by key and skipping rows
	 * with is_derived bit 2. start and end are inclusive row positions, so start 20 and end 39
	 * give limit 20 offset 20. Returns null for an empty key, for no rows or on error.
	 */
	public static ArrayList<WordResult> getWordsByPrefix(String word, int start, int end)
	{
		String likeTerm = normalizeKey(word);
		if (likeTerm.length() == 0)
			return null;
		
		String query = "select word, is_derived from unique_words where equiv_word glob '" + likeTerm + "*' and is_derived & 2 = 0 "
				+ wordFilterStrict + " order by equiv_word limit " + (end - start + 1) +
				" offset " + start;
		
		Cursor cur = null;
		ArrayList<WordResult> results = null;
		
		try
		{
			cur = database.getDatabase().rawQuery(query, new String[0]);
			
			if (cur.moveToFirst())
			{
				results = new ArrayList<WordResult>();
				do
				{
					WordResult result = new WordResult();
					result.setWord(cur.getString(0));
					result.setDerivedFlags(cur.getInt(1));
					results.add(result);
				}
				while (cur.moveToNext());
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cur != null && !cur.isClosed())
			{
				try
				{
					cur.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Wildcard search: '?' and '*' are glob wildcards, '@' stands for a vowel and '#' for a
	 * consonant. Each row must match the uppercase key glob on equiv_word and the case-folded glob
	 * on word, plus the type mask, usage filter and derived-form and rarity flags. The OR of all
	 * flag bits over the matches goes back in matchedTypes[0].
	 */
	public static List<String> searchWords(String term, int maxLength, boolean caseSensitive, boolean filterRare, boolean includeMultiWord, int typeMask, boolean includeDerivedForms, int[] matchedTypes)
	{
		matchedTypes[0] = 0;

		Boolean hasSpaces = false;

		boolean multiWord = term.contains(" ");

		if (multiWord)
			hasSpaces = true;

		boolean hasDashes = term.contains("-");

		String likeTerm = term;
		
		if (likeTerm.contains("'"))
			likeTerm = term.replaceAll("'", "''");

		// A lone single-character wildcard is rejected, which avoids matching every one-letter
		// entry.
		if (likeTerm.equals("@") || likeTerm.equals("?") || likeTerm.equals("#"))
		{
			return new ArrayList<String>();
		}
		
		// A bare "*" becomes "??*", so it matches only words of at least two characters.
		if (likeTerm.equals("*"))
			likeTerm = "??*";

		// Without any wildcard, the term is searched as a substring.
		if (!likeTerm.contains("@") && !likeTerm.contains("?") && !likeTerm.contains("#") && !likeTerm.contains("*"))
		{
			likeTerm = "*" + likeTerm + "*";
		}

		String globTerm = buildGlobPattern(likeTerm, caseSensitive, false);
		String origGlob = buildGlobPattern(term, caseSensitive, false);
		String exactGlob = expandWildcards(globTerm);
		// toAsciiUpper keeps '?', '*', '@' and '#', so the key glob keeps the same wildcards as
		// the word glob.
		String equivGlob = expandWildcards(toAsciiUpper(likeTerm).toUpperCase(Locale.US));
		String exactWordGlob = expandWildcards(buildGlobPattern(likeTerm, caseSensitive, true));

		StringBuilder builder1 = new StringBuilder();

		builder1.append("select word, flag from unique_words where equiv_word glob '");
		builder1.append(equivGlob);
		builder1.append("'=1 and ");

		if (hasSpaces)
		{
			builder1.append("word glob '");
			builder1.append(exactWordGlob);
			builder1.append("'=1 and ");
		}

		if (typeMask != 0)
		{
			// With a nonzero typeMask, a row must share at least one flag bit with it.
			builder1.append("flag & ").append(typeMask).append("!=0 and");
		}

		builder1.append(" ( ");

		if (!includeMultiWord)
		{
			// When multi-word entries are excluded, the input's own separator stays allowed: a
			// term with spaces only bars hyphens, a term with dashes only bars spaces, and any
			// other term bars both.
			if (hasSpaces)
			{
				builder1.append("word glob '*[-]*'!=1 and ");
			}
			else
			{
				if (hasDashes)
				{
					builder1.append("word glob '*[ ]*'!=1 and ");
				}
				else
				{
					builder1.append("word glob '*[- ]*'!=1 and ");
				}
			}
		}
		else
		{
			// The extra patterns are skipped when the pattern contains a quote, which would break
			// the quoted literal built below.
			Boolean hasSingleQuotes = origGlob.contains("'");
			if (!hasSingleQuotes)
			{
				// Tries a space or hyphen before each character after the first, so a word split
				// across two parts still matches. For the case-sensitive pattern "*ab*" this adds
				// "**[- ]ab**", "**a[- ]b**" and "**ab[- ]**", each joined by OR to the exact glob
				// after the loop.
				for(int p = 1; p < origGlob.length(); ++p)
				{
					StringBuilder insert = new StringBuilder(origGlob);
					insert.insert(p, "[- ]");
					builder1.append("word glob '*" + insert.toString() + "*'=1 OR ");
				}
			}
		}
		builder1.append("word glob '");
		builder1.append(exactGlob);
		builder1.append("'=1) ");
		builder1.append(wordFilter);
		// Flag bit 32 marks derived forms and is excluded unless requested; filterRare keeps only
		// rows with flag bit 64.
		builder1.append(!includeDerivedForms ? " and flag & 32 ==0 " : "");
		builder1.append("and is_derived & 16 = 0 ");
		builder1.append(filterRare ? " and flag & 64 != 0 " : " ");
		String baseQuery = builder1.toString();

		String statementText = baseQuery;

		// 30 works as "no limit"; any other value adds a length(word) cap.
		if (maxLength != 30)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(baseQuery);
			builder.append("and (length(word)<= ");
			builder.append(maxLength);
			builder.append(") ");
			statementText = builder.toString();
		}
		return queryWordsWithFlags(statementText + wordFilter + "order by rowid asc limit " + AppUtils.getMaxResults(), matchedTypes);
	}

	/**
	 * Finds words with the same letters: the normalized key is sorted into a letter multiset
	 * ("Listen" becomes "EILNST"). Matching rows are those whose anag column equals it, leaving
	 * out the word's own key, with the simple exclude mask and type mask applied when nonzero.
	 */
	public static List<String> findAnagrams(String word, int typeMask, int[] matchedTypes)
	{
		word = normalizeKey(word);
		String chrs = sortChars(word);

		StringBuilder builder1 = new StringBuilder();

		builder1.append("select word, flag from unique_words where anag = '").append(chrs).append("' and equiv_word!='").append(word).append("' ");

		builder1.append(excludeUsageMask == 0 ? "" : "and exclude_usage & " + excludeUsageMask + "=0");

		builder1.append(typeMask != 0 ? (" and flag & " + typeMask + "!=0") : "");

		return queryWordsWithFlags(builder1.toString(), matchedTypes);
	}

	/**
	 * Collects column 0 of each row and ORs column 1 across all rows. matchedTypes[0] keeps only
	 * the low five bits: flags 3 and 20 give 23, and 23 & 31 is 23. Errors are logged and leave
	 * the list with the rows read so far.
	 */
	protected static List<String> queryWordsWithFlags(String sql, int[] matchedTypes)
	{
		List<String> ret = new ArrayList<String>();
		Cursor cur1 = null;

		int allFlags = 0;

		try
		{
			cur1 = database.getDatabase().rawQuery(sql, new String[0]);

			if (cur1.moveToFirst())
			{
				do
				{
					ret.add(cur1.getString(0));
					allFlags |= cur1.getInt(1);

				} while (cur1.moveToNext());
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG, "getStringsFlags: " + ex);
		}
		finally
		{
			if (cur1 != null && !cur1.isClosed())
			{
				try
				{
					cur1.close();
				}
				catch (Exception ex)
				{
				}
			}
		}

		matchedTypes[0] = allFlags & 31;
		return ret;
	}
	
	/**
	 * Maps each word to its normalizeKey form, keeping the order.
	 */
	private static List<String> normalizeWords(List<String> words)
	{
		ArrayList<String> keys = new ArrayList<String>(64);
		for(String w : words)
		{
			keys.add(normalizeKey(w));
		}
		return keys;
	}

	/**
	 * Looks up entries for the keys of wordParts, excluding the original word's key and rows with
	 * is_derived bit 16. A row whose word length differs from its key length must be longer than
	 * RELATED_WORDS_MIN_PREFIX_LEN. A word identical to its key must be longer than 4 characters.
	 */
	public static List<String> getRelatedWords(List<String> wordParts, String originalWord)
	{
		originalWord = normalizeKey(originalWord);

		String query = "select word from unique_words where equiv_word in ('" + TextUtils.join("', '", normalizeWords(wordParts)) + "') " +
				wordFilter + " and equiv_word != '" + originalWord + "' and is_derived & 16 = 0 and (length(word)=length(equiv_word) "
				+" or length(word)>" + RELATED_WORDS_MIN_PREFIX_LEN + ") and (word <> equiv_word or length(word)>4) order by equiv_word";
		
		return queryStrings(query);
	}

	/**
	 * Joins words with ", "; unless plain, each is wrapped in a "w:" link, so ["a","b"] gives <a
	 * href="w:a">a</a>, <a href="w:b">b</a>.
	 */
	public static void appendWordLinks(StringBuilder  html, List<String> words, boolean plain)
	{
		for(int i = 0; i < words.size(); i++)
		{
			String wordPart = words.get(i);
			if (i != 0)
				html.append(", ");
			String begin = plain ? "" : "<a href=\"w:" + wordPart + "\">";
			String end = plain ? "" : "</a>";
			html.append(begin).append(wordPart).append(end);
		}
	}
	
	/**
	 * Appends one page of results to the caller's list. The first union part gives kind 0 rows for
	 * the same key, flagging the row whose spelling equals the input. The second gives
	 * homonyms_confused entries with kind type+1. Sorting is by kind, then exact spelling first,
	 * then word. matchKind keeps kind bits 0-2, and derivedFlags keeps bit 8 of is_derived or of
	 * the homonym type.
	 */
	public static void copyExactAndSoundsLike(ArrayList<WordResult> results, String word, int start, int end)
	{
		String equivWord = normalizeKey(word);
		word = escapeQuotes(word);

		StringBuilder builder = new StringBuilder();

		builder.append("select 0, word, is_derived, (word='").append(word).append("')")
		.append(" from   unique_words where equiv_word = '").append(equivWord).append("'")
		.append(wordFilterSimple)

		.append(" union all select distinct w.type+1, w.equiv, w.type, 0")
		.append(" from  homonyms_confused w where w.word = '").append(word).append("'")
		.append(buildHomonymFilter())

		.append(" order by 1, 4 DESC,  word limit ")
		.append((end - start + 1))
		.append(" offset ").append(start);

		Cursor cur = null;
		
		try
		{
			cur = database.getDatabase().rawQuery(builder.toString(), new String[0]);

			if (cur.moveToFirst())
			{
				do
				{
					WordResult result = new WordResult();
					result.setWord(cur.getString(1));
					result.setMatchKind(cur.getInt(0) & 7);
					result.setDerivedFlags(cur.getInt(2) & 8);
					results.add(result);
				}
				while (cur.moveToNext());
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG, "copyOfExactAndSoundsLikeResult: DB Error : " + ex);
		}
		finally
		{
			if (cur != null && !cur.isClosed())
			{
				try
				{
					cur.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
	/**
	 * True when a row has the same key and its word equals the input without the bracket suffix,
	 * exactly or ignoring case.
	 */
	public static boolean hasExactWord(String word)
	{
		String equivWord = normalizeKey(word);

		word = stripBrackets(word);

		String wordEsc = escapeQuotes(word);
		
		String query = "select count(*) from unique_words where equiv_word ='" + equivWord + "' and (word ='" + wordEsc + "' or lower(word) = lower('" + wordEsc + "' )) limit 1";

		return	getSingleInt(query) != 0;
	}

	/**
	 * Folds accented Latin-1 letters (0xC0-0xFF) to their uppercase base letter, so 0xE9 gives 'E'
	 * and 0xDF gives 'S'. Codes below 128, above 255, or in that range but not listed are returned
	 * unchanged as a char.
	 */
	static char foldLatinChar(int c)
	{
	    char ch = (char)c;

	    if (c >= 128 && c < 256)
	    {
		    if (c >= 0xC0 && c <= 0xc5 || c >= 0xE0 && c <= 0xe5)
		    	ch = 'A';
		    else if (c == 0xc7 || c == 0xe7)
		    	ch = 'C';
		    else if ( c >= 0xc8 && c <= 0xcb || c >= 0xe8 && c <= 0xeb)
		    	ch = 'E';
		    else if ( c >= 0xcc && c <= 0xcf || c >= 0xec && c <= 0xef)
		    	ch = 'I';
		    else if ( c == 0xd1 || c == 0xf1)
		    	ch = 'N';
		    else if ( c >= 0xd2 && c <= 0xd6 || c == 0xd8 || c >=  0xf2 && c <= 0xf6 || c == 0xf8)
		    	ch = 'O';
		    
		    if (c == 0xdf)
		    	ch = 'S';
		    else if (c >= 0xd9 && c <= 0xdc || c >= 0xf9 && c <= 0xfc)
		    	ch = 'U';
		    else if ( c == 0xdd || c == 0xfd || c == 0xff)
		    	ch = 'Y';
	    }
	    return ch;
	}
	
	/**
	 * Closes the head and opens the body, with the font size from getFontSizeSetting and the
	 * padding percent from resources.
	 */
	protected static StringBuilder startHtml(Context context)
	{
		StringBuilder html =  startHtmlHead(context);
		
		html.append(String.format("</head><body style='font-size:%d;padding:%d%%'>", getFontSizeSetting(), context.getResources().getInteger(ResourceIntegers.definition_padding_percent)));
		return html;
	}
	
	/**
	 * On the first call, loads the class named by the db_class resource through reflection,
	 * creates it and calls onInit. If that fails the stack trace is printed and null is returned.
	 * The database holder is assigned whenever a new instance is attempted; later calls return the
	 * cached instance at once.
	 */
	public static WordDatabase getInstance(Resources res)
	{
		if (instance != null)
			return instance;
		
		String className = res.getString(ResourceStrings.db_class);
		
		ClassLoader loader = WordDatabase.class.getClassLoader();
		try
		{
			instance = (WordDatabase) loader.loadClass(className).newInstance();
			
			instance.onInit(res);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		database = WordDatabaseHolder.getInstance();
		
		return instance;
	}

	/**
	 * Like getWordsByPrefix, but skips the exact key, uses the simple filter with no sort order,
	 * appends to the caller's list and ignores errors.
	 */
	public static void copyPrefixMatches(ArrayList<WordResult> results, String word, int start, int end)
	{
		word = normalizeKey(word);

		String query = "select word, is_derived from unique_words where " + "equiv_word glob '" + word + "*' and equiv_word != '" + word + "' and is_derived & 2 = 0"
    			+ wordFilterSimple + " limit " + (end - start + 1) + " offset " + start;

		Cursor cur = null;
		
		try
		{
			cur = database.getDatabase().rawQuery(query, new String[0]);
			
			if (cur.moveToFirst())
			{
				do
				{
					WordResult result = new WordResult();
					result.setWord(cur.getString(0));
					result.setDerivedFlags(cur.getInt(1));
					results.add(result);
				}
				while (cur.moveToNext());
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if (cur != null && !cur.isClosed())
			{
				try
				{
					cur.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
		
	}
	
	/**
	 * Counts rows sharing the input's normalized key after the simple usage filter.
	 */
	public static int countWordForms(String word)
	{
		String query = "select count(*) from unique_words where equiv_word='" + normalizeKey(word) + "'" + wordFilterSimple;
        return getSingleInt(query);
	}

	private static String getSignature(Context context)
	{
		if (!useDefaultSignature)
		{
			return "<div class='email-signature'>[" + getCopyrightLabel(context) + "]</div>";
		}
		else
			return "<div class='email-signature'>[\u00a9 <a href=\"https://www.reference-app.example\">reference-app.example</a>]</div>";
	}

	/**
	 * Maps the setting to 10 + setting/5 with integer division, so 50 gives 20 and 37 gives 17. A
	 * missing setting throws NullPointerException and leaves the base size of 10.
	 */
	public static int getFontSizeSetting()
	{
		int fontSize = 0;
		
    	try
    	{
			fontSize = Math.round(DictionaryOptions.fontSizes.get(DictionaryOption.FONT_SIZE).intValue());
    	}
    	catch(NullPointerException ex)
    	{
    	}
    	
    	return 10 + fontSize * 10 / 50;
	}

	/**
	 * Returns 0 when the word has no entries; otherwise adds the distinct homonym entries that
	 * pass the homonym usage filter to the number of word forms.
	 */
	public static int countHomonyms(String word)
	{
		int wordForms = countWordForms(word);

		if (wordForms == 0)
			return 0;

		return wordForms + getSingleInt("select count(distinct equiv) from homonyms_confused where word = '" + escapeQuotes(word) + "'" + buildHomonymFilter());
	}

	/**
	 * The head is left open so startHtml or buildPronunciationPage can finish it. The UNDERLINES
	 * option adds a dotted bottom border to every link.
	 */
	private static StringBuilder startHtmlHead(Context context)
	{
		StringBuilder html = new StringBuilder(32768);
		html.append("<html  style='-webkit-touch-callout:none'><head><link rel=\"stylesheet\" type=\"text/css\" href=\"");
		html.append(getCssFilePath(context, true));
		html.append("\"/>");
		if (DictionaryOptions.enabled.get(DictionaryOption.UNDERLINES))
		{
			html.append("<style>a {border-bottom:1px dotted #C0C0C0;}</style>");
		}
		return html;
	}

	/**
	 * The first column is read as a long and cast to int. No row (SQLiteDoneException is an
	 * SQLException) or any other SQL error gives 0, which callers cannot tell apart from a real
	 * zero count.
	 */
	protected static int getSingleInt(String query)
    {
        int result = 0;
        try (SQLiteStatement statement = database.getDatabase().compileStatement(query))
        {
            result = (int) statement.simpleQueryForLong();
        }
        catch (SQLException e) 
        {
            Log.e(TAG, "getSingleInt: DB Error: " + e);
        }

        return result;
    }

	
	/**
	 * Null until getInstance has succeeded.
	 */
	public static WordDatabase getCurrent()
	{
		return instance;
	}
	
	private static String getCopyrightLabel(Context context) 
	{
		return context.getString(ResourceStrings.splash_copyright_label);
	}

	/**
	 * Ends with the closing body and html tags, so it serves as the footer of a failed definition
	 * page.
	 */
	public static String getNotFoundHtml()
	{
		return "<span class='filtered_out_word'>" + "No definitions found in this reference (or your settings block showing this word)."+ "</body></html>";
	}


	/**
	 * Returns column 0 of every row; on error it logs and returns the rows read so far, possibly
	 * none.
	 */
	protected static List<String> queryStrings(String sql)
	{
		List<String> ret = new ArrayList<String>();
		Cursor cur1 = null;
		
		try
		{
			cur1 = database.getDatabase().rawQuery(sql, new String[0]);
			
			if (cur1.moveToFirst())
			{
				do
				{
					ret.add(cur1.getString(0));
					
				} while (cur1.moveToNext());
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG, "getStrings: " + ex);
		}
		finally
		{
			if (cur1 != null && !cur1.isClosed())
			{
				try
				{
					cur1.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
		
		return ret;
	}

	/**
	 * Must run before searches, since the filter fragments embed the masks as numbers. wordFilter
	 * uses the full mask plus region, wordFilterSimple the simple mask only, and wordFilterStrict
	 * the full mask only.
	 */
	public static void loadSettings()
	{
		if (usageFilterEnabled)
		{
			includeUsageMask = DictionaryOptions.getFlagsWithInternational();
		}

		excludeUsageMask = DictionaryOptions.getVulgarExcludeFlag();
		excludeUsageMaskAll = DictionaryOptions.getExcludeFlags();

		wordFilter = getUsageFilter(true, true);
		wordFilterSimple = getUsageFilter(false, false);
		wordFilterStrict = getUsageFilter(false, true);
	}
	
	/**
	 * In SQL, '&' binds tighter than '!=' and AND tighter than OR, so this means usage=0 or (usage
	 * & I != 0 and usage & E = 0). With I 3 and E 8, usage 1 passes, while 9 and 4 fail. With the
	 * usage filter off, only the exclusion test applies.
	 */
	private static String buildHomonymFilter()
	{
		StringBuilder builder = new StringBuilder();

		builder.append(" and (usage=0 ");
        builder.append(usageFilterEnabled ? "or usage & " + includeUsageMask + " != 0 and " : "or ");
        builder.append("usage & ").append(excludeUsageMaskAll).append(" =0)");
        return builder.toString();
	}

	/**
	 * Lists the homonym entries stored under the word's key, sorted.
	 */
	public static List<String> getHomonyms(String word)
	{
		String query = "select equiv from homonyms_confused where equiv_word = '" + normalizeKey(word) + "' order by equiv";
		
		return queryStrings(query);
	}

	/**
	 * Doubles single quotes so the value fits in an SQL string literal: "O'Neil" becomes
	 * "O''Neil".
	 */
	public static String escapeQuotes(String value)
	{
		return value.replace("'","''");
	}

	/**
	 * Builds the lookup key for equiv_word. It reads up to the first '[', drops spaces and the
	 * listed punctuation except '%', uppercases ASCII and drops ® and ©. Æ/æ become AE and the OE
	 * ligatures OE; č, ř and š map to C, R and S. The general punctuation block is dropped, other
	 * Latin-1 letters are folded and NUL is skipped. If nothing is left, the input minus
	 * apostrophes is returned. "Rock-'n'-roll [2]" becomes "ROCKNROLL". '?' is dropped, so keys
	 * never carry that wildcard.
	 */
	public static String normalizeKey(String word)
	{
		StringBuilder sb = new StringBuilder(32);
		int len = word.length();
		if (word.contains("["))
		{
			len = word.indexOf("[");
		}
		for(int k = 0; k < len; ++k)
		{
			char c = word.charAt(k);
			if (("!\"%'()-./?;:[\\]{}&".indexOf(c) >= 0 || Character.isSpaceChar(c)) && c != '%')
				continue;

			if (c < 128)
			{
				sb.append(Character.toUpperCase(c));
			}
			else
			{
				// the result of folding is needed for further processing
				char folded = foldLatinChar(c);
				
				if (c == 174 || c == 169)
					continue;
				
				if (c == 198 || c == 230)
				{
					sb.append("AE");
				}
				else if (c == 338 || c == 339 || c == 0x276)
				{
					sb.append("OE");
				}
				else if (c == 0x10D || c == 0x10C)
				{
					sb.append("C");
				}
				else if (c == 0x159 || c == 0x158)
				{
					sb.append("R");
				}
				else if (c == 0x161 || c == 0x160)
				{
					sb.append("S");
				}
				else if (c  > 0x2000 && c < 0x206f)	// Unicode punctuation
				{
				}
				else if (c <= 255)
				{
					if (c != 0)
						sb.append(folded);
				}
				else
				{
						try
						{
	    					// Characters above 255 are tried as US-ASCII. An unmappable one
	    					// encodes as "?", in which case the character itself is kept in
	    					// uppercase.
	    					String s = "" + c;
	    					String achar = new String(s.getBytes("US-ASCII"), "US-ASCII");
	    					if (achar.equals("?"))
	    					{
	    						sb.append(Character.toUpperCase(c));
	    					}
	    					else
	    					{
	    						sb.append(achar.toUpperCase(Locale.US));
	    					}
						}
						catch (Exception ex)
						{
							sb.append(Character.toUpperCase(c));
						}
				}
			}
		}
		
		if (sb.length() == 0)
		{
			return word.replaceAll("'", "");
		}

		return sb.toString();
	}

	/**
	 * Returns an extra condition pinning w1.word to the key's exact spelling up to any '['. When
	 * the key does not require exact spelling, it returns the empty string.
	 */
	protected String buildWordClause(WordKey key)
	{
		String escaped = key.getEscaped();
		if (escaped.contains("["))
			escaped = escaped.substring(0, escaped.indexOf("["));
		return key.isExactSpelling() ? "and w1.word = '" + escapeQuotes(escaped) + "' " : "";
	}
	
	/**
	 * Restores text from a packed buffer. The buffer is first XORed in place with the repeating
	 * key, so the caller's array is changed. Each byte then goes through a table from getData: the
	 * getSymbol byte copies the next byte literally, a byte with a non-null table entry expands to
	 * that entry's bytes, and any other byte is copied as is. The output is decoded with the
	 * platform default charset.
	 */
	public String decodeData(byte[] buf)
	{
		int basicExpansion = getWordCount();
		char symbol = getSymbol();
		byte[][] data = getData();
		
		int bufLength = buf.length;

		// undo the xor obfuscation in place
		for (int p = 0, k = 0; k < bufLength; k++)
		{
			buf[k] = (byte) ((char) buf[k] ^ xorKey[p++]);

			if (p == xorKeyLength)
				p = 0;
		}

		// Sized for each input byte expanding to at most getWordCount bytes. A longer expansion,
		// or a symbol in the last position, throws inside the try and the method returns the empty
		// string.
		byte[] output = new byte[bufLength * basicExpansion];

		int index = 0;
		int size = 0;

		try
		{
			while (index < buf.length)
			{
				// The byte is read as unsigned (0-255) and used directly as the table index.
				int bufInteger = buf[index] & 0xFF;
	
				short word = (short) bufInteger;
	
				// the escape symbol marks the next byte as a literal
				if (word == symbol)
				{
					output[size++] = buf[++index];
					index++;
					continue;
				}
	
				byte[] chunk = data[word];
	
				if (chunk == null)
				{
					output[size++] = buf[index++];
				}
				else
				{
					for(byte b : chunk)
					{
						output[size++] = b;
					}
					index++;
				}
			}
	
	
			return new String(output, 0, size);
		}
		catch (Exception ex)
		{
			
		}
		
		return "";
		
	}

	/**
	 * Like normalizeKey, it stops at '[', drops stripChars and spaces except '%', uppercases ASCII
	 * and folds Latin-1. Unlike it, it keeps '?', '*', '@', '#', '&', ® and ©, and uppercases
	 * characters above 255 without ASCII conversion, so wildcard patterns survive: "c@t's" becomes
	 * "C@TS". An empty result, or one that is just "?", returns the input unchanged.
	 */
	public static String toAsciiUpper(String word)
	{
		StringBuilder sb = new StringBuilder();
		int len = word.length();
		if (word.contains("["))
		{
			len = word.indexOf("[");
		}
		for(int b = 0; b < len; ++b)
		{
			char c = word.charAt(b);
			boolean found = false;
			
			for(char s : stripChars)
			{
				if (c == s)
				{
					found = true;
					break;
				}
			}
			
			if ((found || Character.isSpaceChar(c)) && c != '%')
				continue;

			if (c < 128)
			{
				if (c != '%')
					c = Character.toUpperCase(c);
				sb.append(c);
			}
			else
			{
				// the result of folding is needed for further processing
				char folded = foldLatinChar(c);
				
				if (c == 198 || c == 230)
				{
					sb.append("AE");
				}
				else if (c == 338 || c == 339 || c == 0x276)
				{
					sb.append("OE");
				}
				else if (c <= 255)
				{
					if (c != 0)
						sb.append(folded);
				}
				else
				{
					String achar = "" + c;
					if (achar != null && !achar.trim().equals(""))
					{
						sb.append(achar.toUpperCase(Locale.US));
					}
				}
			}
		}
		
		String wordNorm = sb.toString();
		if (wordNorm.length() == 0 || wordNorm.equals("?"))
			wordNorm = word;
		return wordNorm;
	}

	/**
	 * The punctuation toAsciiUpper removes; '%' is listed but kept by the check there.
	 */
	static final char[] stripChars = new char[]{ '!', '"', '%', '\'', '(', ')', '-', '.', '/', ':', ';', '[', '\\', ']', '{', '}'};

	/**
	 * Counts entries whose key extends the input's key. The short path is decided on the raw
	 * length before normalizing. For inputs of up to 3 characters it sums the precomputed
	 * first_letters count and subtracts the exact-key rows: if "CA" stores 120 and one row has key
	 * "CA", the result is 119. Longer inputs count glob matches, excluding the exact key and rows
	 * with is_derived bit 2.
	 */
	public static int countPrefixMatches(String word)
	{
		boolean isShort = word.length() <= 3;

		word = normalizeKey(word);

		String query;
		
		if (isShort)
		{
			StringBuilder builder = new StringBuilder();
			builder.append("select total(x.cnt) from (");
			builder.append("select cnt from first_letters where first_letter = '").append(word).append("' and length = ").append(word.length()).append(wordFilterStrict);
			builder.append(" union all ");
			builder.append("select -count(*) from unique_words where equiv_word = '").append(word).append("'").append(wordFilterStrict);
			builder.append(") x");
			query = builder.toString();
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			builder.append("select count(*) from unique_words");
			builder.append(" where equiv_word glob '").append(word).append("*'");
			builder.append(" and equiv_word != '").append(word).append("'");
			builder.append(" and is_derived & 2 = 0");
			builder.append(wordFilterStrict);
			query = builder.toString();
		}
		
        return getSingleInt(query);
	}

	/**
	 * Same as countPrefixMatches but without removing the exact key, so the input word itself is
	 * counted.
	 */
	public static int countByPrefix(String word)
	{
		boolean isShort = word.length() <= 3;

		word = normalizeKey(word);

		String query;
		
		if (isShort)
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("select total(cnt) from first_letters where first_letter = '").append(word).append("' and length = ").append(word.length());
			builder.append(wordFilterStrict);
			query = builder.toString();
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("select count(*) from unique_words where equiv_word glob '").append(word).append("*'  and is_derived & 2 = 0").append(wordFilterStrict);
			
			query = builder.toString();
		}
		
        return getSingleInt(query);
	}

	/**
	 * Base version has no sense data and returns null.
	 */
	public String getSenseWord(int senseId)
	{
		return null;
	}

	/**
	 * Cuts at the first '[' and keeps any trailing space: "bank [2]" becomes "bank ".
	 */
	public static String stripBrackets(String word)
	{
		if (word.contains("["))
		{
			word = word.substring(0, word.indexOf("["));
		}
		return word;
	}

	/**
	 * Counting sort over char codes below 256; codes above are dropped. "LISTEN" gives "EILNST".
	 */
	private static String sortChars(String word)
	{
		int[] data = new int[256];

		for (int k = 0; k < word.length(); k++)
		{
			char c = word.charAt(k);

			if (c < 256)
				data[c]++;
		}

		StringBuilder sb = new StringBuilder(word.length());

		for (int k = 0; k < 256; k++)
		{
			if (data[k] > 0)
			{
				for (int p = 0; p < data[k]; p++)
				{
					sb.append((char) k);
				}
			}
		}

		return sb.toString();
	}

	/**
	 * '@' becomes a vowel class and '#' a consonant class, both in both cases: "*b@#*" gives
	 * "*b[aeiouAEIOU][bcd...BCD...]*".
	 */
	private static String expandWildcards(String globTerm)
	{
		String exactGlob = globTerm;
		if (exactGlob.contains("@"))
			exactGlob = exactGlob.replaceAll("@", "[aeiouAEIOU]");

		if (globTerm.contains("#"))
			return exactGlob.replaceAll("#", "[bcdfghjklmnpqrstvwxyzBCDFGHJKLMNPQRSTVWXYZ]");

		return exactGlob;
	}

	/**
	 * Splits the pronunciation greedily, trying the longest symbol first (up to maxLen from
	 * fillPronunciationSymbols) at each position. Each distinct symbol adds one table row with its
	 * explanation; unmatched characters are skipped one at a time. If no symbol matches, it
	 * returns null.
	 */
	public StringBuilder buildPronunciationPage(Context context, String pron)
	{
		HashMap<String, String> symbols = new HashMap<String, String>();

		int maxLen = fillPronunciationSymbols(symbols);

		StringBuilder sb = startHtmlHead(context);

		sb.append("<body bgcolor=\"#FFFFB0\"><p class=\"pron\" align=\"center\">").append(pron).append("</p>"
				+ "<table align=\"center\" width=\"100%\">");

		boolean hasAny = false;

		HashMap<String, String> done = new HashMap<String, String>();

		int len = pron.length();

		for(int b = 0; b < len; ++b)
		{
			for (int k = maxLen; k >= 1; --k)
			{
				if (b + k > len)
					continue;
				String option = pron.substring(b, b + k);
				String s = symbols.get(option);
				if (s != null)
				{
					String done1 = done.get(option);
					if (done1 == null)
					{
						sb.append("<tr height=25><td class='pron' width=50%>").append(option).append("</td><td width=50%>").append(s).append("</td></tr>");
						done.put(option, s);
						hasAny = true;
					}
					// Skips the rest of the matched symbol; the loop's own increment completes the
					// step of k characters.
					b += k - 1;
					break;
				}
			}
		}

		if (!hasAny)
			return null;

		return sb.append("</table></body></html>");
	}

	/**
	 * A full document inlines the light stylesheet with newlines flattened and, on success, adds
	 * the signature; a screen page links the stylesheet instead. appendMatch reports whether any
	 * definition was written; if not, the not-found text closes the page.
	 */
	public StringBuilder buildDefinitionHtml(WordKey key, boolean isFullDoc, Context context)
	{
		StringBuilder sb;

		if (isFullDoc)
		{
			sb = new StringBuilder(32768);
			sb.append("<html><head><meta charset='utf-8'></head><body><style type='text/css'>\n");

			String content = readAsset(getCssFilePath(context, false), context).replace('\n', ' ');
			sb.append(content);
			sb.append("</style>\n");
		}
		else
			sb = WordDatabase.startHtml(context);

		boolean success = appendMatch(sb, key, isFullDoc);

		String footer;

		if (!success)
		{
			footer = getNotFoundHtml();
		}
		else
		{
			if (isFullDoc)
			{
				sb.append(getSignature(context));
			}

			footer = "</body></html>";
		}

		sb.append(footer);

		return sb;
	}

	/**
	 * Called once by getInstance right after reflective creation, before any use.
	 */
	protected void onInit(Resources res)
	{

	}

	/**
	 * No-op hook for subclasses that need the opened database.
	 */
	public void onDatabaseReady(SQLiteDatabase database, Context context)
	{
	}

	/**
	 * Returns an open cursor, already on its first row, with suggestion columns for keys starting
	 * with the normalized term, ordered by rowid and capped at 50. The caller must close it.
	 * Returns null for an empty key or no match; the empty cursor is closed first. The glob
	 * pattern is passed as a bound argument.
	 */
	public Cursor queryPrefix(String term)
	{
		term = normalizeKey(term);

		if (term.length() == 0)
			return null;

		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setStrict(true);

		sqLiteQueryBuilder.setProjectionMap(projectionMap);

		sqLiteQueryBuilder.setTables(WORDS_TABLE_NAME);

		String selection = "equiv_word glob ?"
				+ " and is_derived & 2 = 0 "
				+ wordFilterStrict;

		final String[] PROJECTION = new String[] {
				BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_QUERY
		};

		Cursor cursor = sqLiteQueryBuilder.query(database.getDatabase(), PROJECTION,
				selection, new String[]{ term + "*" }, null, null, "rowid",
				"50");
		if (cursor == null) {
			return null;
		} else if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

}
