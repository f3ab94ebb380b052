/*
 * Holds search settings as four boolean flags and two int values, which start at false and 0
 * because no constructor or initializer sets them. Each setter stores its argument and returns
 * true only when it differed from the stored value, so one call both updates the field and reports
 * whether anything changed. The getters just read the fields back.
 */
package app.word.model;

public class SearchOptions
{
	private boolean multiWord;
	private boolean caseSensitive;
	private boolean onlyCommonWords;
	private boolean derivedForms;
	private int maxWordLength;
	private int wordListRowSize;

	public int getMaxWordLength() {return this.maxWordLength;}
	/**
	 * On a fresh instance the maximum word length is 0, so setMaxWordLength(0) returns false and
	 * setMaxWordLength(3) returns true; a second setMaxWordLength(3) then returns false.
	 */
	public boolean setMaxWordLength(int maxWordLength) {
		boolean modified = (maxWordLength != this.maxWordLength);
        this.maxWordLength = maxWordLength;
		return modified;
	}
	
	/**
	 * All four booleans start false, so the first setCaseSensitive(false) reports no change.
	 */
	public boolean setCaseSensitive(boolean caseSensitive) {
		boolean modified = (caseSensitive != this.caseSensitive);
        this.caseSensitive = caseSensitive;
		return modified;
	}

	public int getWordListRowSize() {return this.wordListRowSize;}
	/**
	 * No range check is made: setWordListRowSize(-1) on a fresh instance stores -1 and returns
	 * true.
	 */
	public boolean setWordListRowSize(int wordListRowSize) {
		boolean modified = (wordListRowSize != this.wordListRowSize);
        this.wordListRowSize = wordListRowSize;
		return modified;
	}
	
	public boolean setDerivedForms(boolean derivedForms) {
		boolean modified = (derivedForms != this.derivedForms);
        this.derivedForms = derivedForms;
		return modified;
	}
	
	public boolean isCaseSensitive() {return this.caseSensitive;}
	/**
	 * When several setter results are combined, | runs every setter. With ||, the setters after
	 * the first true result would be skipped and their values left unset.
	 */
	public boolean setMultiWord(boolean multiWord) {
		boolean modified = (multiWord != this.multiWord);
        this.multiWord = multiWord;
		return modified;
	}

	public boolean isDerivedForms() {return this.derivedForms;}
	public boolean setOnlyCommonWords(boolean onlyCommonWords) {
		boolean modified = (onlyCommonWords != this.onlyCommonWords);
        this.onlyCommonWords = onlyCommonWords;
		return modified;
	}

	public boolean isMultiWord() {return this.multiWord;}
	public boolean isOnlyCommonWords() {return this.onlyCommonWords;}
}
