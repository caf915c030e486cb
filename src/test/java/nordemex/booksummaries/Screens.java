/*
 * Helpers that every test shares. prefs() opens the same "MyPrefs1" file the app uses, open()
 * builds an activity from an intent through resume and then idles the main looper, and next()
 * takes the intent the previous screen started. Clicks idle too, so loads started by a click have
 * finished before the test reads the screen.
 */
package nordemex.booksummaries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nordemex.ShortStories.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Moves through the app as a user does: from the launcher, each screen opened by the one before. */
final class Screens {
    private Screens() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
    }

    /** The launcher activity, started from the launch intent that the manifest gives. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Follows the manifest's launcher entry, so tests start wherever the app does.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The activity that {@code from} started last, opened as Android would. */
    static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the intent off the queue; if nothing was started it is null and open fails.
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Unchecked: the caller's T must match the started class, or the cast fails at the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until no loading dialog is left open (the AsyncTasks work in the background). */
    static void idle() throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, then it stops waiting; the last idle runs
        // whatever the final round posted.
        for (int i = 0; i < 250 && loading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with btn_exit is a prompt awaiting a choice, not a loading dialog, so it does
        // not hold the loop.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_exit) == null;
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The view of row {@code position} in the screen's list. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Null for a row that is not laid out, so only rows on screen can be fetched.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the dialog that shows now. */
    static void dialogButton(int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    static boolean showsText(View view, String text) {
        // Matches the whole text exactly, searching depth-first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
