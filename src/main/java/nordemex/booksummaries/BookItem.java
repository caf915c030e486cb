/*
 * A mutable bean for one card's name, writer and cover URL; fields that were never set read as
 * null.
 */
package nordemex.booksummaries;

import org.json.JSONObject;

/**
 * One album or summary row. The last fetched sheet and the save flag of the last card tap are
 * static, shared by all screens.
 */
public class BookItem {
    /**
     * Null until some screen stores a fetched sheet in it.
     */
    static JSONObject jsonData;
    /**
     * Starts at "0" and keeps whatever the last setSaveFlag stored until the process ends.
     */
    private static String saveFlag = "0";
    private String name, writer, imageUrl;

    public static String getSaveFlag() {
        return saveFlag;
    }

    public static void setSaveFlag(String flag) {
        saveFlag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
