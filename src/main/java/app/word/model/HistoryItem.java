package app.word.model;

/**
 * Word and scroll position pair with no checks; the word starts null and the scroll position at 0.
 */
public class HistoryItem
{
	private String word;
	private int scrollPosition;

	public int getScrollPosition(){return this.scrollPosition;}
	public void setScrollPosition(int scrollPosition) {this.scrollPosition = scrollPosition;}

	public void setWord(String word) {this.word = word;}
	public String getWord() {return this.word;}
}
