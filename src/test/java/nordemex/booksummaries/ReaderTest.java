/*
 * Opens SummaryActivity straight from an intent, after writing the preferences that album 2's list
 * would have stored. It checks the page URL the reader loads, ad gating, bookmarks, the reading
 * controls, the collapsing title and the opening theme. The host sheets.test is never reached:
 * Robolectric's WebView shadow only records the URL each load asks for, which page() reads back.
 */
package nordemex.booksummaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import nordemex.ShortStories.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private static final String PAGES = "http://sheets.test/pages/";

    /** The reader as a card of album 2's list opens it, after the launcher and the list stored their values. */
    private static SummaryActivity open(String chapter) throws Exception {
        // Launching the home first runs its startup, such as opening AppUtils.prefs and setting
        // ADSHOWN to VISIBLE, before these values are written.
        Screens.launch();
        // These give page URLs of the form PAGES + "SummaryType2/summary" + chapter + ".html".
        Screens.prefs().edit().putString("URLMAIN", PAGES).putString("SummaryType", "2")
                .putString("Main_or_Fav", "Main_Summary").putString("booknamecover", "Walden")
                .putString("urlcover", "http://sheets.test/covers/wisdom.png").commit();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class)
                .putExtra("creatorName1", chapter));
    }

    private static String page(SummaryActivity reader) {
        return shadowOf(reader.webView).getLastLoadedUrl();
    }

    private static int backgroundColor(View view) {
        // Throws if the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void chapterOpensItsPageAndAdsDecideChaptersOver20() throws Exception {
        SummaryActivity reader = open("3");
        assertEquals(PAGES + "SummaryType2/summary3.html", page(reader));
        assertEquals("Walden", reader.titleView.getText().toString());
        assertEquals("3", Screens.prefs().getString("creator1", ""));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.adView).getVisibility());
        // With ads shown, chapter 21 gets the bundled asset in place of its page; once ADSHOWN is
        // INVISIBLE, the same chapter loads its real page and the banner is GONE.
        assertEquals("file:///android_asset/summary1000.html", page(open("21")));
        // The asset must exist and must not be empty.
        assertTrue(reader.getAssets().open("summary1000.html").read() > 0);
        Screens.prefs().edit().putString("ADSHOWN", "INVISIBLE").commit();
        SummaryActivity paid = open("21");
        assertEquals(PAGES + "SummaryType2/summary21.html", page(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bookmarkIsListedAtHomeAndReopensAtItsOffset() throws Exception {
        SummaryActivity reader = open("3");
        reader.webView.scrollTo(0, 240);
        reader.onUserInteraction();
        assertEquals("240", Screens.prefs().getString("scrolly", ""));
        Screens.click(reader, R.id.arrow_right);
        Screens.click(reader, R.id.bookmark);
        assertEquals("Book Mark: 1 saved.", ShadowToast.getTextOfLatestToast());

        // Changed before reopening, yet the bookmark still opens SummaryType2, so the bookmark
        // carries its own type.
        Screens.prefs().edit().putString("SummaryType", "1").commit();
        Activity home = Screens.launch();
        // The home row shows the book name stored as "booknamecover".
        assertEquals("Walden", Screens.text(Screens.row(home, 0), R.id.name1));
        Screens.row(home, 0).performClick();
        SummaryActivity bookmark = Screens.next(home);
        assertEquals(PAGES + "SummaryType2/summary3.html", page(bookmark));
        assertEquals(240, bookmark.scrollPosition);
        // Scrolling a reader opened from a bookmark leaves the stored "scrolly" at 240.
        bookmark.webView.scrollTo(0, 500);
        bookmark.onUserInteraction();
        assertEquals("240", Screens.prefs().getString("scrolly", ""));
    }

    @Test
    public void controlsChangeTextAndBackground() throws Exception {
        SummaryActivity reader = open("1");
        assertEquals(View.GONE, reader.controlsLayout.getVisibility());
        Screens.click(reader, R.id.arrow_right);
        assertEquals(View.VISIBLE, reader.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, reader.plusButton.getVisibility());
        assertEquals(View.GONE, reader.arrowRight.getVisibility());

        int zoom = reader.webView.getSettings().getTextZoom();
        Screens.click(reader, R.id.plus);
        // Each plus adds 10 and each minus takes 10 away: zoom, zoom+10, zoom, zoom-10.
        assertEquals(zoom + 10, reader.webView.getSettings().getTextZoom());
        Screens.click(reader, R.id.minus);
        Screens.click(reader, R.id.minus);
        assertEquals(zoom - 10, reader.webView.getSettings().getTextZoom());

        for (int id : new int[] {R.id.whiteid, R.id.grayid, R.id.blackid}) {
            Screens.click(reader, id);
            String name = reader.getResources().getResourceEntryName(id);
            // Each text colour button runs a script naming its own id, e.g. grayid gives
            // getElementById('grayid'), which the shadow records as the last loaded URL.
            assertTrue(page(reader).contains("getElementById('" + name + "')"));
        }

        // The scroller's first child holds the swatches.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.horizontal_backgroud)).getChildAt(0);
        Set<Drawable.ConstantState> backgrounds = new HashSet<>();
        for (int i = 0; i < swatches.getChildCount(); i++) {
            swatches.getChildAt(i).performClick();
            Drawable.ConstantState background = reader.webView.getBackground().getConstantState();
            // The same ConstantState shows that the WebView takes the swatch's own drawable as its
            // background.
            assertSame(swatches.getChildAt(i).getBackground().getConstantState(), background);
            backgrounds.add(background);
        }
        // The swatches give 13 different backgrounds.
        assertEquals(13, backgrounds.size());

        Screens.click(reader, R.id.arrow_left);
        // arrow_left hides the controls and brings back the arrow that opens them.
        assertEquals(View.GONE, reader.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, reader.arrowRight.getVisibility());
    }

    @Test
    public void collapsedBarShowsTheBookName() throws Exception {
        SummaryActivity reader = open("1");
        CollapsingToolbarLayout bar = reader.findViewById(R.id.collapsing_toolbar);
        // While the bar is expanded, the title is a single space; the book name shows only when it
        // is collapsed.
        assertEquals(" ", bar.getTitle().toString());
        ((AppBarLayout) reader.findViewById(R.id.appbar)).setExpanded(false, false);
        // Collapsed without animation; idling lets the offset change reach the layout before the
        // title is read.
        Screens.idle();
        assertEquals("Walden", bar.getTitle().toString());
    }

    @Test
    public void themeNumberSetsTheOpeningTheme() throws Exception {
        int paper = RuntimeEnvironment.getApplication().getColor(R.color.backgroundtheme1);
        assertEquals(paper, backgroundColor(open("1").webView));
        // Theme number "3" gives the grey background; with no number stored, the reader opens on
        // backgroundtheme1.
        Screens.prefs().edit().putString("themenumber", "3").commit();
        SummaryActivity gray = open("1");
        assertEquals(gray.getColor(R.color.backgroundtheme), backgroundColor(gray.webView));
        // The grey script arrives after a delay, so the main looper's clock is moved on 300 ms
        // before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page(gray).contains("getElementById('grayid')"));
    }
}
