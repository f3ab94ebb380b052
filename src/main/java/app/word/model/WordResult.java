package app.word.model;

/**
 * A matched word with its derived-word flags and a match kind; the match kind starts at 0 until
 * set.
 */
public class WordResult
{
	private String word;
	private int derivedFlags;
    private int matchKind = 0;
	
	public int getDerivedFlags() {return this.derivedFlags;}
	public void setDerivedFlags(int derivedFlags) {this.derivedFlags = derivedFlags;}

	public void setWord(String word) {this.word = word;}
	public String getWord() {return this.word;}

    public void setMatchKind(int matchKind) {this.matchKind = matchKind;}
    public int getMatchKind() {return this.matchKind;}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[")
		.append("word = ").append(getWord())
        .append(", matchKind = ").append(getMatchKind())
		.append(", derivedFlags = ").append(getDerivedFlags())
		.append("]");
		return sb.toString();
	}
}
