/*
 * Builds one word sense from a database cursor row. The constructor reads columns by fixed index,
 * decodes and formats the definition blob, and wraps the part-of-speech data in a PartOfSpeech.
 * Callers then fill the relation lists through the add methods. partOf and parts are not created
 * by the constructor, so setPartOf and setParts must be called before addPartOf and addPart.
 */
package app.settings;

import android.database.Cursor;

import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.db.WordWebDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Data class to encapsulate a wordentry
 */
public class WordEntry {

    private int senseNo;

    private int usage;

    private String definition;

    private List<String> examples;

    private List<String> antonyms;

    private List<String> partOf;

    private List<String> types;

    private List<String> typeOf;

    private List<String> synonyms;

    private List<String> similarWords;

    private List<String> parts;

    private PartOfSpeech wordType;

    private int wordSense;

    public WordEntry(Cursor cursor) {

        // The columns read are 0 for part-of-speech text, 1 for word, 2 for sense number, 3 for
        // definition blob, 4 for type id, 6 for usage and 7 for word sense. Column 5 is not read.
        String word = cursor.getString(1);

        byte[] bytes = cursor.getBlob(3);

        String blob = WordDatabase.getCurrent().decodeData(bytes);

        blob = WordWebDb.formatDefinition(blob);

        // Capitalises the first character using Locale.US, so the result does not depend on the
        // device locale. An empty formatted definition would throw here.
        definition = blob.substring(0, 1).toUpperCase(Locale.US) + blob.substring(1);

        senseNo = cursor.getInt(2);

        int typeId = cursor.getInt(4);

        wordSense = cursor.getInt(7);

        usage = cursor.getInt(6);

        String posText = cursor.getString(0);

        wordType = new PartOfSpeech(word, typeId, wordSense, posText);

        // These lists start empty. partOf and parts stay null until their setters run.
        synonyms = new ArrayList<String>();

        examples = new ArrayList<String>();

        similarWords = new ArrayList<String>();

        antonyms = new ArrayList<String>();

        types = new ArrayList<String>();

        typeOf = new ArrayList<String>();
    }

    public int getWordSense() {
        return wordSense;
    }

    /**
     * Used only by toString.
     */
    private int getSenseNo() {
        return senseNo;
    }

    public List<String> getAntonyms() {
        return antonyms;
    }

    public void addAntonym(String antonym) {
        antonyms.add(antonym);
    }

    public void setPartOf(List<String> partOfs) {
        partOf = partOfs;
    }

    public String getDefinition() {
        return definition;
    }

    public void addExample(String example) {
        examples.add(example);
    }

    public void setParts(List<String> parts) {
        this.parts = parts;
    }

    /**
     * Sorts the stored list in place on every call, so the order seen through this list changes
     * after any read.
     */
    public List<String> getExamples() {
        Collections.sort(examples);
        return examples;
    }

    public void addPartOf(String definition) {
        // Throws NullPointerException unless setPartOf supplied a list first.
        partOf.add(definition);
    }

    public List<String> getPartOf() {
        return partOf;
    }

    public void addPart(String definition) {
        // Needs setParts first, for the same reason as addPartOf.
        parts.add(definition);
    }

    public List<String> getParts() {
        return parts;
    }

    public void addSimilarWord(String similarWord) {
        similarWords.add(similarWord);
    }

    public List<String> getSimilarWords() {
        return similarWords;
    }

    public void addSynonym(String synonym) {
        synonyms.add(synonym);
    }

    public List<String> getSynonyms() {
        return synonyms;
    }

    public void addType(String type) {
        types.add(type);
    }

    public List<String> getTypeOf() {
        return typeOf;
    }

    public void addTypeOf(String typeOfs) {
        typeOf.add(typeOfs);
    }

    public List<String> getTypes() {
        return types;
    }

    public void removeSynonym(String synonym) {
        // Removes only the first equal occurrence, and does nothing if the synonym is absent.
        synonyms.remove(synonym);
    }

    public int getUsage() {
        return usage;
    }

    public PartOfSpeech getWordType(){
        return wordType;
    }

    public String toString() {
        // Calling getExamples here sorts the examples as a side effect. wordType and wordSense are
        // printed twice.
        return "[wordType = " + getWordType() + ", senseNo = " + getSenseNo() + ", usage = "
                + getUsage() + ", wordSense = " + getWordSense() + ", antonyms = " + getAntonyms()
                + ", examples = " + getExamples() + ", partOf = " + getPartOf() + ", parts = "
                + getParts() + ", similarWords = " + getSimilarWords() + ", synonyms = "
                + getSynonyms() + ", typeOf = " + getTypeOf() + ", Types = " + getTypes()
                + ", wordType = " + getWordType() + ", wordSense = " + getWordSense()
                + ", definition = " + getDefinition() + "]";
    }
}
