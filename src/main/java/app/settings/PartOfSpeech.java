package app.settings;

/**
 * Part of speech of one sense row: the word it belongs to, its type id (1 noun, 2 verb, 3 adjective,
 * 4 adverb, 5 other), the sense's place within the word and the part-of-speech text shown.
 */
public class PartOfSpeech {

    private final String word;
    private final int typeId;
    private final int wordSense;
    private final String posText;

    public PartOfSpeech(String word, int typeId, int wordSense, String posText) {
        this.word = word;
        this.typeId = typeId;
        this.wordSense = wordSense;
        this.posText = posText;
    }

    public String getWord() {
        return word;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getPosText() {
        return posText;
    }

    /**
     * The order of senses on the page for a query: the word spelled exactly as the term comes first,
     * then the other words; within a word the parts of speech by type id, then the senses in their
     * order. For "polish" the senses of "polish" come before those of "Polish", and the other way round
     * for "Polish".
     */
    public int compareWith(PartOfSpeech other, String term) {
        boolean exact = word.equals(term);
        if (exact != other.word.equals(term)) {
            return exact ? -1 : 1;
        }
        int byWord = DictionaryOptions.compareWords(word, other.word);
        if (byWord != 0) {
            return byWord;
        }
        if (typeId != other.typeId) {
            return typeId - other.typeId;
        }
        if (!posText.equals(other.posText)) {
            return DictionaryOptions.compareWords(posText, other.posText);
        }
        return wordSense - other.wordSense;
    }

    @Override
    public String toString() {
        return posText;
    }
}
