/*
 * Holds a root string, a word type string and an int derived type in plain mutable fields, and
 * toString prints all three.
 */
package app.word.model;

public class WordForms {
    private String root;
    private String wordType;
    private int derivedType;

    public int getDerivedType() {
        return derivedType;
    }

    public void setDerivedType(int derivedType) {
        this.derivedType = derivedType;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getRoot() {
        return root;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getWordType() {
        return wordType;
    }

    @Override
    public String toString() {
        // StringBuilder writes a null String as null, so a fresh object prints [root = null,
        // wordType = null, derivedType = 0].
        StringBuilder sb = new StringBuilder();
        sb.append("[")
            .append("root = ").append(getRoot())
            .append(", wordType = ").append(getWordType())
            .append(", derivedType = ").append(getDerivedType())
            .append("]");
        return sb.toString();
    }
}
