/*
 * Displays one book summary chapter in a WebView, choosing which page to load from an intent extra
 * and shared preferences, and remembers the reading position. onCreate chooses between a fresh
 * chapter, resuming the last-read chapter, opening a saved bookmark or opening a favourite, then
 * restores the scroll offset once loading reaches 100%; onUserInteraction keeps that offset
 * current and, outside bookmark mode, persists it. Arrow buttons reveal a control panel for text
 * zoom, bookmarks, text colour and background, and a banner plus an exit interstitial appear
 * depending on the stored ADSHOWN value.
 */
package nordemex.booksummaries;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

import nordemex.ShortStories.R;

public class SummaryActivity extends AppCompatActivity {
    WebView webView;
    ImageView  arrowLeft, arrowRight, backdropImage, minusButton, plusButton, bookmarkButton;
    RelativeLayout controlsLayout, backgroundLayout;
    Button whiteButton, blackButton, grayButton;
    View horizontalBackground;
    /**
     * scrollPosition is the WebView's vertical offset in pixels; restoreMode 0 lets
     * onUserInteraction persist it as "scrolly", while 400 (bookmark mode) suppresses that.
     */
    int scrollPosition = 0, themeNumber, bookmarkNumber, chapterNumber, bookmarkIndex, restoreMode = 0;
    /**
     * adShown holds the ADSHOWN preference; page selection acts only on the exact values "VISIBLE"
     * and "INVISIBLE", while the banner is hidden only for "INVISIBLE".
     */
    String summaryUrl, summaryType, mainOrFav, bookName, bookCoverUrl, adShown = "0";
     int defaultFontSize = 20;
    private AdView adView;
    TextView titleView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this, getApplicationContext());
        setContentView(R.layout.digital_1);






        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        setupCollapsingToolbar();

        webView = findViewById(R.id.webView1);
        WebSettings webviewsettings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(false);





        webView.setBackgroundResource(R.color.backgroundtheme);
        // Applied after the resource background, so this translucent colour replaces it until the
        // theme step further down sets a background again.
        webView.setBackgroundColor(0x10000000);
        defaultFontSize = webView.getSettings().getDefaultFontSize();
        webView.setWebChromeClient(new WebChromeClient());

        webviewsettings.setJavaScriptEnabled(true);
        webView.setLongClickable(true);

        webviewsettings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarSize(15);






        backgroundLayout = findViewById(R.id.layout_background);
        arrowRight = findViewById(R.id.arrow_right);
        arrowLeft = findViewById(R.id.arrow_left);
        horizontalBackground = findViewById(R.id.horizontal_backgroud);

        blackButton = findViewById(R.id.blackid);
        whiteButton = findViewById(R.id.whiteid);
        grayButton = findViewById(R.id.grayid);

        controlsLayout = findViewById(R.id.rlayout);
        arrowRight.setVisibility(View.GONE);
        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);
        bookmarkButton = findViewById(R.id.bookmark);

        // AppUtils.prefs is a shared static reference; this activity reassigns it to the same
        // "MyPrefs1" file before each group of reads.
        AppUtils.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        adShown = AppUtils.prefs.getString("ADSHOWN", "0");
        System.out.println("advalue 1 =" + adShown);
        System.out.println("advalue 2 =" + adShown);

        // Starts in the collapsed state: control panel, theme buttons and left arrow hidden, right
        // arrow shown.
        showLeftArrowOnly();


        Intent intent = getIntent();
        // The chapter arrives as a decimal string; a missing extra throws NullPointerException and
        // a non-numeric one throws NumberFormatException, both out of onCreate.
        String chapterNumberText = intent.getStringExtra("creatorName1");
        Objects.requireNonNull(chapterNumberText);
        chapterNumber = Integer.parseInt(chapterNumberText);
        AppUtils.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        summaryType = AppUtils.prefs.getString("SummaryType", "0");
        String baseUrl = AppUtils.prefs.getString("URLMAIN", "0");

        // Example: baseUrl "B/", summaryType "2" and chapter 5 give
        // "B/SummaryType2/summary5.html"; baseUrl falls back to "0" when URLMAIN was never stored.
        summaryUrl  = baseUrl + "SummaryType" + summaryType + "/summary" + chapterNumber + ".html";

        mainOrFav = AppUtils.prefs.getString("Main_or_Fav", "0");

        bookName = AppUtils.prefs.getString("booknamecover", "0");
        bookCoverUrl = AppUtils.prefs.getString("urlcover", "0");
        titleView  =  findViewById(R.id.booktitle);
        backdropImage = findViewById(R.id.backdrop);
        titleView.setText(bookName);
        getSupportActionBar().setTitle(bookName);

        Glide.with(this).load(bookCoverUrl).into(backdropImage);
        System.out.println("storyname 1 =" + bookName+ bookCoverUrl);







        // Below 300 opens that chapter directly, 300 resumes the last-read chapter and 400 opens a
        // bookmark; these are separate ifs checked in this order.
        if (Objects.equals(mainOrFav, "Main_Summary")) {
            System.out.println("Main_or_Fav=Main_Summary");

            if (chapterNumber < 300) {
                restoreMode = 0;
                // A fresh chapter is recorded as last read in "creator1" with "scrolly" reset to
                // 0, so the 300 case later reopens it at the top unless scrolling updates the
                // offset.
                SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs1.edit();
                edit.putString("scrolly", "0");
                edit.putString("creator1", String.valueOf(chapterNumber));
                edit.apply();
                scrollPosition = 0 ;

                System.out.println("INVISIBLE_finalurl=" +  summaryUrl );

                // With "INVISIBLE" every chapter loads from the server; with "VISIBLE" chapters
                // above 20 load a bundled asset page instead, e.g. chapter 21 shows the asset and
                // chapter 20 the remote page; any other ADSHOWN value loads nothing here.
                if (adShown.equals("INVISIBLE")) {
                    webView.loadUrl(summaryUrl);
                }
                if (adShown.equals("VISIBLE")) {
                    if(chapterNumber>20) {

                        webView.loadUrl("file:///android_asset/summary1000.html");
                    }

                    else{

                        webView.loadUrl(summaryUrl);}

                }

            }





            if (chapterNumber == 300) {
                System.out.println("chec value 3=" + chapterNumber);
                restoreMode = 0;
                // Resume reads the chapter and scroll offset saved by earlier sessions, with "1"
                // as the default when nothing has been stored; unlike the other branches, this
                // load does not depend on ADSHOWN.
                chapterNumber = Integer.parseInt(AppUtils.prefs.getString("creator1", "1"));
                String scrollText = AppUtils.prefs.getString("scrolly", "1");
                scrollPosition = Integer.parseInt(scrollText);

                summaryUrl = baseUrl + "SummaryType" + summaryType + "/summary" + chapterNumber + ".html";

                System.out.println("last_read_finalurl=" +  summaryUrl );
                webView.loadUrl(summaryUrl);
            }

            if (chapterNumber == 400) {
                // restoreMode 400 stops onUserInteraction from overwriting the last-read "scrolly"
                // while a bookmark is open.
                restoreMode = 400;
                int bookmarkRow = intent.getIntExtra("bookmarknumber", 0);

                // The extra is a zero-based row while stored bookmark keys start at 1, so row 0
                // reads "bookmark_position:1", "bookmark_chapter:1" and "Summarytype:1", the keys
                // bookmark() writes.
                bookmarkIndex = bookmarkRow + 1;

                String bookmarkText = AppUtils.prefs.getString("bookmark_position:" + bookmarkIndex, "0");
                scrollPosition = Integer.parseInt(bookmarkText) ;
                String bookmarkString = AppUtils.prefs.getString("bookmark_chapter:" + bookmarkIndex, "0");
                chapterNumber = Integer.parseInt(bookmarkString);

                // The bookmark's own summary type replaces the one from preferences, so the URL
                // and any new bookmark point to the same section.
                summaryType = AppUtils.prefs.getString("Summarytype:"+bookmarkIndex, "0");

                summaryUrl =  baseUrl + "SummaryType" + summaryType + "/summary" + chapterNumber + ".html";


                System.out.println("bookmark_finalurl=" +  summaryUrl );



                if (adShown.equals("INVISIBLE")) {
                    webView.loadUrl(summaryUrl);
                }



                if (adShown.equals("VISIBLE")) {
                    if(chapterNumber>20) {


                        webView.loadUrl("file:///android_asset/summary1000.html");}

                    else{

                        webView.loadUrl(summaryUrl);}

                }

            }



        }
        if (Objects.equals(mainOrFav,"Fav_Summary")){
            System.out.println("Main_or_Fav=" +mainOrFav);




            // In favourite mode the intent number is a slot index: slot n's chapter and summary
            // type come from "creator1:n" and "SummaryType:n", and scrollPosition stays 0.
            String creatornumber = AppUtils.prefs.getString("creator1:" + chapterNumber, "0");

            int chapterNumberfav = Integer.parseInt(creatornumber);
            String summaryTypefav = AppUtils.prefs.getString("SummaryType:"+ chapterNumber, "0");

            summaryUrl =  baseUrl + "SummaryType" + summaryTypefav + "/summary" + chapterNumberfav + ".html";


            // Overwriting the fields makes bookmark() save the real chapter and type rather than
            // the slot index.
            summaryType = summaryTypefav;
            chapterNumber = chapterNumberfav;

            System.out.println("Summarytype=" +summaryType +  "  creator1=" + chapterNumber) ;

            System.out.println("Fav_Summary_finalurl" +  summaryUrl );

            if (adShown.equals("INVISIBLE")) {
                webView.loadUrl(summaryUrl);
            }

            if (adShown.equals("VISIBLE")) {
                if(chapterNumber>20) {


                    webView.loadUrl("file:///android_asset/summary1000.html");}

                else{

                    webView.loadUrl(summaryUrl);}

            }


        }


        // Replaces the plain WebChromeClient set earlier; each time progress reports 100, the
        // saved offset is reapplied after the delay in restoreScroll.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (view.getProgress() == 100) {


                    restoreScroll(scrollPosition);

                    // Handle the completion of the page load
                }
            }
        });


       // Consuming the long press, then disabling long-click and haptics, suppresses the WebView's
       // default long-press handling.
       webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        AppUtils.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // themenumber 0 gives a plain colour and 3 adds the gray text script; other values keep
        // the earlier background. A non-numeric stored value throws NumberFormatException.
        themeNumber = Integer.parseInt(AppUtils.prefs.getString("themenumber", "0"));
        if (themeNumber == 0) {
            webView.setBackgroundResource(R.color.backgroundtheme1);
        }

        if (themeNumber == 3) {

            webView.setBackgroundResource(R.color.backgroundtheme);




            applyGrayTheme();
        }

        AppUtils.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // The banner stays hidden only for "INVISIBLE"; every other value, including the default
        // "0", shows and loads it.
        adShown = AppUtils.prefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);

        if (adShown.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adShown);
        } else {
            adView.setVisibility(View.VISIBLE);
            System.out.println("item has not been purchased:" + adShown);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) { }});







            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);






            AdRequest adRequestinterstitial = new AdRequest.Builder().build();



            // Loading is asynchronous; interstitialAd stays null until onAdLoaded runs and is set
            // back to null on failure, so both exit paths null-check it.
            InterstitialAd.load(this,getString(R.string.admob_interstitial_1),adRequestinterstitial,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {

                            Log.i("TAG", adError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ia) {
                            interstitialAd = ia;
                            Log.i("TAG", "onAdLoaded");}});
        }
    }

    /**
     * The 300 ms delay gives the loaded page time to lay out before scrolling to the saved pixel
     * offset.
     */
    private void restoreScroll(final int scrollY) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {

                webView.scrollTo(0, scrollY);
            }
        }, 300);}

    /**
     * Used on start and by Click_left; Click_right is its inverse, so a new control must be hidden
     * here and shown there.
     */
    private void showLeftArrowOnly() {
        arrowRight.setVisibility(View.VISIBLE);
        arrowLeft.setVisibility(View.GONE);
        horizontalBackground.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);

        blackButton.setVisibility(View.GONE);
        grayButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
    }

    // Method to collapse screen and display book name
    private void setupCollapsingToolbar() {
        // The title is a single space while expanded, not an empty string.
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;

            // scrollRange is captured on the first callback and reused afterward.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset is 0 when expanded and negative while collapsing, so with a range
                // of 400 the title appears only at offset -400; isShow avoids resetting the title
                // on every intermediate offset, and bookName is read at callback time, after
                // onCreate has set it.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(bookName);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }




    @Override
    public void onBackPressed() {
        // The interstitial shows only when ADSHOWN is exactly "VISIBLE" and an ad has loaded; the
        // activity closes either way.
        if (adShown.equals("VISIBLE")) {   if (interstitialAd != null) {interstitialAd.show(SummaryActivity.this);
        } else { Log.d("TAG", "The interstitial ad wasn't ready yet.");}}

        super.onBackPressed();
    }


    public void onUserInteraction() {
        super.onUserInteraction();

        // Captures the offset on every touch or key event, so bookmark() and the persisted
        // "scrolly" use the position as of the last interaction, not a live read.
        scrollPosition = webView.getScrollY();

        SharedPreferences.Editor edit = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
        // Skipped in bookmark mode, so viewing a bookmark never changes the last-read resume
        // point.
        if (restoreMode == 0) {edit.putString("scrolly", String.valueOf(scrollPosition));
            edit.apply();}
    }





    //If the user clicks right arrow
    public void Click_right(View v) {
        // Show arrowLeft and hide arrowRight to show controlsLayout
        controlsLayout.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.VISIBLE);
        horizontalBackground.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.VISIBLE);
        plusButton.setVisibility(View.VISIBLE);
        minusButton.setVisibility(View.VISIBLE);

        blackButton.setVisibility(View.VISIBLE);
        grayButton.setVisibility(View.VISIBLE);
        whiteButton.setVisibility(View.VISIBLE);
    }

    //If the user clicks left arrow
    public void Click_left(View v) {
        // Show arrowRight and hide arrowLeft to hide controlsLayout
        showLeftArrowOnly();

    }

    //increase text size
    public void plus(View v) {
        WebSettings setting = webView.getSettings();
        // Text zoom is a percentage; each tap adds 10, e.g. 100 becomes 110, and this method
        // applies no upper limit.
        setting.setTextZoom(setting.getTextZoom() + 10);
    }

    //decrease text size
    public void minus(View v) {
        WebSettings setting = webView.getSettings();
        // The reverse of plus: 100 becomes 90, with no lower limit applied here.
        setting.setTextZoom(setting.getTextZoom() - 10);
    }

    public void bookmark(View v) {

        AppUtils.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // bookmark_number counts saved bookmarks and doubles as the next key suffix: with none
        // stored it reads 0, so the first bookmark is written under ":1".
        bookmarkNumber = Integer.parseInt(AppUtils.prefs.getString("bookmark_number", "0"));
        bookmarkNumber = bookmarkNumber + 1;



        SharedPreferences.Editor edit = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
        // Each bookmark is five keys sharing the ":n" suffix; the 400 branch of onCreate reads
        // back the type, position and chapter.
        edit.putString("Summarytype" +":" +  bookmarkNumber, String.valueOf(summaryType));
        edit.putString("bookmark_position" +":" + bookmarkNumber, String.valueOf(scrollPosition));
        edit.putString("bookmark_chapter" +":" + bookmarkNumber, String.valueOf(chapterNumber));
        edit.putString("bookmark_name" +":" +  bookmarkNumber, String.valueOf(bookName));
        edit.putString("bookmark_url" +":" + bookmarkNumber, String.valueOf(bookCoverUrl));
        edit.putString("bookmark_number", String.valueOf(bookmarkNumber));
        edit.apply();

        Toast.makeText(this, "Book Mark: " + bookmarkNumber + " saved.", Toast.LENGTH_LONG).show();

        System.out.println("bookmark:" + bookmarkNumber + "value:" + scrollPosition);
    }

    //text color change to white, by injecting javaScript as below.
    public void whitetext(View v) {
        // Dispatches a synthetic click on the page's element with id 'whiteid', so the page's own
        // script does the colour change; if the page has no such element the script fails inside
        // the page and nothing changes.
        webView.loadUrl("javascript:(function(){" + "l=document.getElementById('whiteid');" + "e=document.createEvent('HTMLEvents');" + "e.initEvent('click',true,true);" + "l.dispatchEvent(e);" + "})()");

    }

    private void applyGrayTheme() {
        // Deferred 300 ms because onCreate calls it right after requesting the page; if the
        // element isn't present by then, the click has no target.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:(function(){" + "l=document.getElementById('grayid');" + "e=document.createEvent('HTMLEvents');" + "e.initEvent('click',true,true);" + "l.dispatchEvent(e);" + "})()");
            }
        }, 300); // Delay in milliseconds
    }


    public void graytext(View v) {




        // Same script as applyGrayTheme but run at once, since the page is already shown when the
        // button is tapped.
        webView.loadUrl("javascript:(function(){" + "l=document.getElementById('grayid');" + "e=document.createEvent('HTMLEvents');" + "e.initEvent('click',true,true);" + "l.dispatchEvent(e);" + "})()");



    }

    //text color change to black, by injecting javaScript as below.
    public void blacktext(View v) {
        webView.loadUrl("javascript:(function(){" + "l=document.getElementById('blackid');" + "e=document.createEvent('HTMLEvents');" + "e.initEvent('click',true,true);" + "l.dispatchEvent(e);" + "})()");
    }

    /**
     * Click_0 to Click_10 only change the WebView background; none writes "themenumber", so the
     * next onCreate reapplies the stored theme.
     */
    public void Click_0(View v) {
        webView.setBackgroundResource(R.color.backgroundtheme);
    }

    public void Click_0a(View v) {
        webView.setBackgroundResource(R.color.white);

    }

    public void Click_0b(View v) {
        webView.setBackgroundResource(R.color.black1);

    }

    public void Click_1(View v) {
        webView.setBackgroundResource(R.drawable.back1);
    }

    public void Click_2(View v) {
        webView.setBackgroundResource(R.drawable.back2);
    }

    public void Click_3(View v) {
        webView.setBackgroundResource(R.drawable.back3);
    }

    public void Click_4(View v) {
        webView.setBackgroundResource(R.drawable.back4);
    }

    public void Click_5(View v) {
        webView.setBackgroundResource(R.drawable.back5);
    }

    public void Click_6(View v) {
        webView.setBackgroundResource(R.drawable.back6);
    }

    public void Click_7(View v) {
        webView.setBackgroundResource(R.drawable.back7);
    }

    public void Click_8(View v) {
        webView.setBackgroundResource(R.drawable.back8);
    }

    public void Click_9(View v) {
        webView.setBackgroundResource(R.drawable.back9);
    }

    public void Click_10(View v) {
        webView.setBackgroundResource(R.drawable.back10);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {

        if (menuitem.getItemId() == android.R.id.home) {

            // finish() only schedules the close, so the interstitial can still be shown
            // afterwards; it is null whenever ADSHOWN was "INVISIBLE", because no ad was requested
            // then.
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(SummaryActivity.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        return super.onOptionsItemSelected(menuitem);

    }

}
