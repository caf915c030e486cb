/*
 * An immutable holder whose text is fixed at construction.
 */
package nordemex.booksummaries;

/**
 * One line of the home's bookmark list.
 */
public class Quotation {
    private final String text;

    public Quotation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
