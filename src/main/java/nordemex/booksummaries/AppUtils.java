/*
 * Gives all screens a single static preferences handle; prefs stays null until the first
 * initActivity call, so each screen calls it before reading.
 */
package nordemex.booksummaries;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's preferences file "MyPrefs1", set again by each screen as it opens.
 */
public class AppUtils {
    static SharedPreferences prefs;

    public static void initActivity(Activity activity, Context context) {
        prefs = context.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
    }
}
