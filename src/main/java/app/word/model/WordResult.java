package app.word.model;

/**
 * A matched word with an attribute code and a suggestion value; the suggestion starts at 0 until
 * set.
 */
public class WordResult
{
	private String word;
	private int attributes;
    private int suggestion = 0;
	
	public int getAttributes() {return this.attributes;}
	public void setAttributes(int attributes) {this.attributes = attributes;}

	public void setWord(String word) {this.word = word;}
	public String getWord() {return this.word;}

    public void setSuggestion(int suggestion) {this.suggestion = suggestion;}
    public int getSuggestion() {return this.suggestion;}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[")
		.append("word = ").append(getWord())
        .append(", isSuggestion = ").append(getSuggestion())
		.append(", attributes = ").append(getAttributes())
		.append("]");
		return sb.toString();
	}
}
