/*
 * Holds preferences as plain fields, mostly with a getter and setter each: which related-word
 * sections to show, four region flags, vulgar-word handling, link underlining, dark background,
 * rotation and font size. Nothing here stores or loads the values, so they last only as long as
 * the instance.
 */
package app.word.model;

/**
 * Flat set of independent flags plus a font size. Unlike SearchOptions, these setters return nothing,
 * so a caller cannot tell whether a call changed anything.
 */
public class UserSettings
{
	/**
	 * Every flag without an initializer starts false.
	 */
	private boolean showExamples;
	private boolean showSynonyms;
	private boolean showAntonyms;
	private boolean showSimilarWords;
	private boolean showTypeOf;
	private boolean showTypes;
	private boolean showPartOf;
	private boolean showParts;
	private boolean showDerivedForms;
	private boolean showDerivedWords;
	/**
	 * The four region flags are independent: any number of them, none included, can be true at
	 * once, and no setter clears another.
	 */
	private boolean regionAmerican;
	private boolean regionAustralasian;
	private boolean regionBritish;
	private boolean regionCanadian;
    private int fontSize;
	private boolean underlineLinks;
	private boolean darkBackground;
	private boolean allowAutoRotation;
	/**
	 * Hiding vulgar words in suggestions and blocking them are separate flags; setting one leaves
	 * the other unchanged.
	 */
	private boolean hideVulgarInSuggestions;
	private boolean blockVulgar;
	/**
	 * No setter changes this field, so isVulgarDisabled returns false for every instance.
	 */
	private boolean vulgarDisabled = false;
    private boolean initiallyOn = true;
	
	/**
	 * Font size starts at 0 and takes any int; no range is enforced.
	 */
	public int getFontSize() {return fontSize;}
	public void setFontSize(int fontSize) {this.fontSize = fontSize;}
	
	/**
	 * Auto-rotation starts false like the other flags, so a fresh instance reports rotation as not
	 * allowed until a caller sets it.
	 */
	public void setAllowAutoRotation(boolean allowAutoRotation) {this.allowAutoRotation = allowAutoRotation;}
	public boolean isAllowAutoRotation() {return allowAutoRotation;}
	
	/**
	 * Each show setter writes only its own field, with no link between related sections such as
	 * synonyms and antonyms.
	 */
	public void setShowAntonyms(boolean showAntonyms) {this.showAntonyms = showAntonyms;}
	public boolean isShowAntonyms() {return showAntonyms;}
	
	public void setShowDerivedForms(boolean showDerivedForms) {this.showDerivedForms = showDerivedForms;}
	public boolean isShowDerivedForms() {return showDerivedForms;}
	
	public void setShowDerivedWords(boolean showDerivedWords) {this.showDerivedWords = showDerivedWords;}
	public boolean isShowDerivedWords() {return showDerivedWords;}
	
	public void setShowExamples(boolean showExamples) {this.showExamples = showExamples;}
	public boolean isShowExamples() {return showExamples;}
	
	public void setShowPartOf(boolean showPartOf) {this.showPartOf = showPartOf;}
	public boolean isShowPartOf() {return showPartOf;}
	
	public void setShowParts(boolean showParts) {this.showParts = showParts;}
	public boolean isShowParts() {return showParts;}
	
	public void setShowSimilarWords(boolean showSimilarWords) {this.showSimilarWords = showSimilarWords;}
	public boolean isShowSimilarWords() {return showSimilarWords;}
	
	public void setShowSynonyms(boolean showSynonyms) {this.showSynonyms = showSynonyms;}
	public boolean isShowSynonyms() {return showSynonyms;}
	
	public void setShowTypeOf(boolean showTypeOf) {this.showTypeOf = showTypeOf;}
	public boolean isShowTypeOf() {return showTypeOf;}
	
	public void setShowTypes(boolean showTypes) {this.showTypes = showTypes;}
	public boolean isShowTypes() {return showTypes;}
	
	/**
	 * Dark background and underline links are plain booleans; this class gives no notice of a
	 * change, so code that already read a value keeps the old one.
	 */
	public void setDarkBackground(boolean darkBackground) {this.darkBackground = darkBackground;}
	public boolean isDarkBackground() {return darkBackground;}
	
	public void setUnderlineLinks(boolean underlineLinks) {this.underlineLinks = underlineLinks;}
	public boolean isUnderlineLinks() {return underlineLinks;}
	
	public void setHideVulgarInSuggestions(boolean hideVulgarInSuggestions) {this.hideVulgarInSuggestions = hideVulgarInSuggestions;}
	public boolean isHideVulgarInSuggestions() {return hideVulgarInSuggestions;}
	
	public void setRegionAmerican(boolean regionAmerican) {this.regionAmerican = regionAmerican;}
	public boolean isRegionAmerican() {return regionAmerican;}
	
	public void setRegionAustralasian(boolean regionAustralasian) {this.regionAustralasian = regionAustralasian;}
	public boolean isRegionAustralasian() {return regionAustralasian;}
	
	public void setRegionBritish(boolean regionBritish) {this.regionBritish = regionBritish;}
	public boolean isRegionBritish() {return regionBritish;}

	public void setRegionCanadian(boolean regionCanadian) {this.regionCanadian = regionCanadian;}
	public boolean isRegionCanadian() {return regionCanadian;}

	/**
	 * setBlockVulgar leaves vulgarDisabled untouched, so isBlockVulgar can be true while
	 * isVulgarDisabled is false.
	 */
	public void setBlockVulgar(boolean blockVulgar) {this.blockVulgar = blockVulgar;}
	public boolean isVulgarDisabled() {return vulgarDisabled;}
	public boolean isBlockVulgar() {return blockVulgar;}
}
