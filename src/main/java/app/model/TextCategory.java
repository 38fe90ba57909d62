/*
 * Holds one category row: its id, title and an int count, all public fields set by the constructor
 * and freely changeable afterwards.
 */
package app.model;

/**
 * A row of "TextCategory" (see TextCategoryDao).
 */
public class TextCategory {
    public long categoryId;
    public String categoryTitle;
    public int categoryCount;

    public TextCategory(long categoryId, String categoryTitle, int categoryCount) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.categoryCount = categoryCount;
    }
}
