/*
 * Walks from the launcher to the grid, a list and the reader as a user would, against a
 * SheetService that serves the files under stubs/sheets. Each test gets a fresh service and a
 * "sumUrl" system property pointing at its Sum sheet, and both are undone afterwards. Stopping the
 * service part-way shows which screens fall back to stored data and which show the no-data text.
 * One test swaps the AsyncTask executor to check that lists change only on the UI thread.
 */
package nordemex.booksummaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import nordemex.ShortStories.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sheets.SheetService;

/** The album grid, the summary lists and the favourites, fed by the sheet service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private static final String NO_DATA = "Check Internet ! No Data Found";
    private SheetService service;

    @Before
    public void startService() throws Exception {
        service = new SheetService(Paths.get("stubs/sheets"), 0);
        System.setProperty("sumUrl", service.url() + "?sheet=Sum");
        // rateCount is static; starting each test at 0 fixes where the last-read taps fall in the
        // subscribe prompt's cycle.
        Album_Sum_main.rateCount = 0;
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty("sumUrl");
    }

    private static Album_main albums(Activity home) throws Exception {
        Screens.click(home, R.id.albums);
        return Screens.next(home);
    }

    /** Album {@code album}'s summaries, opened from the grid. */
    private static Album_Sum_main summaries(int album) throws Exception {
        Album_main grid = albums(Screens.launch());
        // album is the 0-based row of the grid.
        Screens.row(grid, album).performClick();
        return Screens.next(grid);
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static boolean showsNoData(Activity activity) {
        return Screens.showsText(activity.findViewById(R.id.parentLayout1), NO_DATA);
    }

    @Test
    public void albumGridLoadsOnceThenFromCacheAndUpdateReloads() throws Exception {
        Album_main grid = albums(Screens.launch());
        assertEquals(2, rows(grid));
        assertEquals("Classic Novels", Screens.text(Screens.row(grid, 0), R.id.book));
        assertEquals("Marcus Aurelius, Sun Tzu, Thoreau", Screens.text(Screens.row(grid, 1), R.id.author));
        // The first load stores the pages base and album 2's sheet URL, which later screens read.
        assertEquals(service.url() + "pages/", Screens.prefs().getString("URLMAIN", ""));
        assertEquals(service.url() + "?sheet=Sum", Screens.prefs().getString("Scriptcode2", ""));

        // With the service down, a freshly opened grid still shows both albums, so it was built
        // from stored data; Update fetches again, fails and empties the grid.
        service.stop();
        Album_main cached = albums(Screens.launch());
        assertEquals(2, rows(cached));
        Screens.click(cached, R.id.updatebutton);
        assertEquals(0, rows(cached));
        assertTrue(showsNoData(cached));
    }

    @Test
    public void albumTapListsItsSummariesAndACardOpensItsPage() throws Exception {
        Album_Sum_main list = summaries(1);
        assertEquals(3, rows(list));
        assertEquals("Meditations", Screens.text(Screens.row(list, 0), R.id.book));
        assertEquals("By Marcus Aurelius", Screens.text(Screens.row(list, 0), R.id.author));
        Screens.row(list, 2).performClick();
        // peek leaves the intent queued, so Screens.next below can still open it.
        assertEquals("Walden", shadowOf(list).peekNextStartedActivity().getStringExtra("EXTRA_CREATOR_name"));
        SummaryActivity reader = Screens.next(list);
        // Row 2 of album 2 is chapter 3: SummaryType2/summary3.html.
        assertEquals(service.url() + "pages/SummaryType2/summary3.html", shadowOf(reader.webView).getLastLoadedUrl());
        assertEquals("Walden", reader.titleView.getText().toString());
    }

    /** Runs the screen's queued load on a worker thread; its list may change only when the UI thread takes the result. */
    private static int loadOffTheUiThread(Activity activity, List<Runnable> loads) throws Exception {
        // Runs the oldest captured load; the join makes sure it has finished before the row count
        // is read.
        Thread worker = new Thread(loads.remove(0));
        worker.start();
        worker.join();
        // Still 0 after the worker finished: the result waits for the UI thread.
        assertEquals(0, rows(activity));
        // Running the main looper delivers the result, and only then do the rows appear.
        Screens.idle();
        return rows(activity);
    }

    @Test
    public void gridAndSummaryListChangeOnlyOnTheUiThread() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Captures each AsyncTask's work instead of running it, so the test runs the grid's load
        // first and the list's second by hand.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Activity home = Screens.launch();
        home.findViewById(R.id.albums).performClick();
        // Built directly rather than with Screens.next, so no looper idling happens before the
        // captured load is run.
        Album_main grid = Robolectric.buildActivity(Album_main.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(2, loadOffTheUiThread(grid, loads));
        Screens.row(grid, 0).performClick();
        Album_Sum_main list = Robolectric.buildActivity(Album_Sum_main.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertEquals(3, loadOffTheUiThread(list, loads));
    }

    @Test
    public void summaryListWithServiceDownShowsNoData() throws Exception {
        Album_main grid = albums(Screens.launch());
        // Stopped after the grid has its data, so only the summary list's fetch fails.
        service.stop();
        Screens.row(grid, 0).performClick();
        Album_Sum_main list = Screens.next(grid);
        assertEquals(0, rows(list));
        assertTrue(showsNoData(list));
    }

    @Test
    public void fetchJsonGivesTheSheetOrNull() throws Exception {
        // The sheet's rows sit under a key named after the sheet; a page that is not JSON and an
        // unreachable service both give null.
        assertEquals(3, JsonFetcher.fetchJson(service.url() + "?sheet=Sum1").getJSONArray("Sum1").length());
        assertNull(JsonFetcher.fetchJson(service.url() + "pages/SummaryType1/summary1.html"));
        service.stop();
        assertNull(JsonFetcher.fetchJson(service.url() + "?sheet=Sum1"));
    }

    @Test
    public void savedFavouriteIsListedAndOpensItsPage() throws Exception {
        Album_Sum_main list = summaries(0);
        Screens.row(list, 1).findViewById(R.id.savesum).performClick();
        assertEquals("Moby-Dick Story 1 saved Successfully", ShadowToast.getTextOfLatestToast());

        Activity home = Screens.launch();
        // A new launch still lists the saved card, so the favourite outlives the screen that saved
        // it.
        Screens.click(home, R.id.favourites);
        Album_Sum_main favourites = Screens.next(home);
        assertEquals(1, rows(favourites));
        assertEquals("Herman Melville", Screens.text(Screens.row(favourites, 0), R.id.author));
        // Saving a card that is already a favourite is refused with its own toast.
        Screens.row(favourites, 0).findViewById(R.id.savesum).performClick();
        assertEquals("ALready Added to favourite", ShadowToast.getTextOfLatestToast());
        Screens.row(favourites, 0).performClick();
        SummaryActivity reader = Screens.next(favourites);
        assertEquals(service.url() + "pages/SummaryType1/summary2.html", shadowOf(reader.webView).getLastLoadedUrl());
        assertEquals("Moby-Dick", reader.titleView.getText().toString());
    }

    @Test
    public void lastReadAlternatesWithTheSubscribePrompt() throws Exception {
        Album_Sum_main list = summaries(0);
        Screens.row(list, 1).performClick();
        SummaryActivity reader = Screens.next(list);
        // Scrolling and then a user interaction records the offset that last-read resumes at.
        reader.webView.scrollTo(0, 180);
        reader.onUserInteraction();

        // With rateCount reset, the first last-read tap shows the prompt and Exit starts nothing;
        // the second tap opens the reader at the saved page and offset.
        Screens.click(list, R.id.lastreadbutton);
        Screens.dialogButton(R.id.btn_exit);
        assertNull(shadowOf(list).getNextStartedActivity());
        Screens.click(list, R.id.lastreadbutton);
        SummaryActivity resumed = Screens.next(list);
        assertEquals(service.url() + "pages/SummaryType1/summary2.html", shadowOf(resumed.webView).getLastLoadedUrl());
        assertEquals(180, resumed.scrollPosition);

        // The third tap prompts again and Rate opens a VIEW intent; after that the next two taps
        // both go straight to the reader.
        Screens.click(list, R.id.lastreadbutton);
        Screens.dialogButton(R.id.btn_rate);
        assertEquals("android.intent.action.VIEW", shadowOf(list).getNextStartedActivity().getAction());
        for (int tap = 0; tap < 2; tap++) {
            Screens.click(list, R.id.lastreadbutton);
            assertTrue(Screens.next(list) instanceof SummaryActivity);
        }
    }
}
