/*
 * Holds one text row with its id, its content, an int favourite value and the title of its
 * category, which is kept by name and not by id.
 */
package app.model;

/**
 * A row of "TextContent" (see TextContentDao).
 */
public class TextContent {
    public long textId;
    public String content;
    public int favourite;
    public String categoryTitle;

    public TextContent(long textId, String content, int favourite, String categoryTitle) {
        this.textId = textId;
        this.content = content;
        this.favourite = favourite;
        this.categoryTitle = categoryTitle;
    }
}
