package app.word.model;

/**
 * Label and level pair with no checks; the label starts null and the level starts at 0.
 */
public class WordHint
{
	private String label;
	private int level;

	public int getLevel(){return this.level;}
	public void setLevel(int level) {this.level = level;}

	public void setLabel(String label) {this.label = label;}
	public String getLabel() {return this.label;}
}
