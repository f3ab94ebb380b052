package app.word.model;

/**
 * Unpacks the low five bits of an int, the word types a search matched, into one boolean per
 * type: noun 0x01, verb 0x02, adjective 0x04, adverb 0x08 and other 0x10.
 */
public class WordTypeMask 
{
	private boolean noun;
	private boolean verb;
	private boolean adverb;
	private boolean adjective;
	private boolean other;
		
	/**
	 * Every call replaces all five flags rather than adding to them. setFlags(0x05) sets noun
	 * and adjective and clears the rest, and a later setFlags(0x02) leaves only verb set.
	 */
	public void setFlags(int flags)
	{
		this.noun = (flags & 0x01) != 0;
		this.verb = (flags & 0x02) != 0;
		this.adjective = (flags & 0x04) != 0;
		this.adverb = (flags & 0x08) != 0;
		// Bits above 0x10 are ignored, so 0x25 reads the same as 0x05, and -1 sets all five.
		this.other = (flags & 0x10) != 0;
	}
	
	public boolean isAdjective() {return adjective;}
	public boolean isAdverb() {return adverb;}
	public boolean isNoun() {return noun;};
	public boolean isOther() {return other;}
	public boolean isVerb() {return verb;};
}
