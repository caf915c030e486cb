/*
 * Checks the home screen: that the launcher opens it, that a bought ad-free state survives a
 * relaunch, the rate prompt's cycle of showings, and that Rate in the favourites' subscribe prompt
 * sets "count_disable_sub".
 */
package nordemex.booksummaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import nordemex.ShortStories.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherOpensHomeAndKeepsAPurchase() throws Exception {
        assertTrue(Screens.launch() instanceof gridlayout);
        assertEquals("VISIBLE", Screens.prefs().getString("ADSHOWN", ""));
        // commit writes synchronously, before the relaunch reads the value.
        Screens.prefs().edit().putString("ADSHOWN", "INVISIBLE").commit();
        Screens.launch();
        assertEquals("INVISIBLE", Screens.prefs().getString("ADSHOWN", ""));
    }

    @Test
    public void ratePromptOnEveryThirdShowingUntilRated() throws Exception {
        // Static, so it is reset against counts left by other tests in the same run.
        gridlayout.rateCount = 0;
        // setup runs onResume once, so the count is already 1; the next two showings make 2, then
        // 3 with the prompt.
        ActivityController<gridlayout> home = Robolectric.buildActivity(gridlayout.class).setup();
        home.pause().resume();
        assertFalse(prompting());
        home.pause().resume();
        assertTrue(prompting());
        Screens.dialogButton(R.id.btn_exit);
        // After Exit the prompt stays away for two more showings and comes back on the third.
        for (int showing = 0; showing < 3; showing++) {
            assertFalse(prompting());
            home.pause().resume();
        }
        assertTrue(prompting());
        Screens.dialogButton(R.id.btn_rate);
        assertEquals(gridlayout.rateUrl, shadowOf(home.get()).getNextStartedActivity().getDataString());
        // Reset so that three more showings reach 3 again; no prompt shows, because Rate turned it
        // off.
        gridlayout.rateCount = 0;
        for (int showing = 0; showing < 3; showing++) {
            home.pause().resume();
        }
        assertFalse(prompting());
    }

    @Test
    public void subscribeFromFavouritesTurnsThePromptOff() throws Exception {
        // Both are static and reset so nothing from an earlier test carries in.
        Album_main.prefs = null;
        Album_Sum_main.rateCount = 0;
        Activity home = Screens.launch();
        Screens.click(home, R.id.favourites);
        Album_Sum_main favourites = Screens.next(home);
        Screens.click(favourites, R.id.lastreadbutton);
        Screens.dialogButton(R.id.btn_rate);
        assertEquals("android.intent.action.VIEW", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("2", Screens.prefs().getString("count_disable_sub", ""));
    }

    private static boolean prompting() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, so it must also be showing.
        return dialog != null && dialog.isShowing();
    }
}
