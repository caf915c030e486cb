/*
 * Shows one category of summaries in a single-column list, either downloaded for that category or
 * rebuilt from saved favourites, and turns a save tap on a row into a numbered favourite. onCreate
 * reads the category number and a mode string from the intent and records both in MyPrefs1. It
 * then builds the fetch URL from the script code Album_main stored under "Scriptcode" plus the
 * category, sets up ads and starts LoadSummariesTask. The task fills summaryArray and the rows.
 * onSave later looks up the same position in summaryArray, so saving relies on the task having
 * finished, and Fav_Summary mode reads the saved favourites back from MyPrefs1.
 */
package nordemex.booksummaries;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nordemex.ShortStories.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Album_Sum_main extends AppCompatActivity implements SummaryCardAdapter.SaveClickListener {
    private RecyclerView recyclerView;
    private SummaryCardAdapter adapter;
    private List<BookItem> albumList;
    Toolbar toolbar;
    String bookCover,urlCover;
    LinearLayout saveLayout;
    /**
     * Parsed array for this category, set by the background task in Main_Summary mode; element i
     * is row i of the list, which is why onSave can index it by adapter position.
     */
    JSONArray summaryArray;
    JSONObject currentSummary;
    private String scriptUrl;
    private String summaryKey;
    /**
     * Copy of the stored ADSHOWN value: "INVISIBLE" hides and skips all ads, and only the exact
     * value "VISIBLE" makes a back press show the interstitial.
     */
    String adShown="0";
    private AdView adView;
    /**
     * Static, so the tap count survives a new instance of this screen; disableCount mirrors the
     * stored count_disable_sub value each time lastread runs.
     */
    static public int rateCount,disableCount  ;
    /**
     * Static and assigned in onCreate to MyPrefs1, the same store every editor here writes to, so
     * onSave and the task read values the editors just applied.
     */
    static SharedPreferences prefs;
    /**
     * favNumber is the highest favourite number, reloaded from bookmark_fav_number before use;
     * summaryType is the category number parsed from the intent.
     */
    int favNumber,summaryType =0 ;
    /**
     * Either "Main_Summary" or "Fav_Summary"; any other value makes the task load nothing and
     * onSave add nothing.
     */
    String mainOrFav;
    private InterstitialAd interstitialAd;
    /**
     * Called by the adapter with the tapped row's position. It always records that row's name and
     * image URL as the current cover, and adds a favourite only when the shared save flag is "1".
     */
    @Override
    public void onSave(int position) {
        System.out.println("booknamecover 123456");
        SharedPreferences.Editor editor1;
        SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        editor1 = prefs1.edit();
        BookItem album = albumList.get(position);
        bookCover = album.getName();
        urlCover = album.getImageUrl();
        editor1.putString("booknamecover",bookCover);
        editor1.putString("urlcover",urlCover);
        editor1.apply();
        System.out.println("booknamecover 123");
        String saveFlag = BookItem.getSaveFlag();

        // Favourites are copied from summaryArray rather than from albumList, because the list
        // stores the writer with a "By " prefix while the favourite keeps the raw A3 value.
        if (mainOrFav.equals("Main_Summary") && saveFlag.equals("1")) {
            try {
                currentSummary = summaryArray.getJSONObject(position);
                String s2 = currentSummary.getString("A2");
                String s3 = currentSummary.getString("A3");
                String s4 = currentSummary.getString("A4");
                // Example: a stored count of "2" becomes 3, so the row is saved under bookname:3,
                // bookwriter:3 and bookimageurl:3. creator1 holds the 1-based position, so row 0
                // is stored as "1".
                favNumber =Integer.parseInt(prefs.getString("bookmark_fav_number", "0"));
                favNumber =favNumber+1;
                editor1.putString("bookmark_fav_number",String .valueOf(favNumber));
                editor1.putString("bookname:"+favNumber,s2);
                editor1.putString("bookwriter:"+favNumber,s3);
                editor1.putString("bookimageurl:"+favNumber,s4);
                editor1.putString("creator1:"+favNumber,String .valueOf(position+1));
                editor1.putString("SummaryType:"+favNumber,String .valueOf(summaryType));
                editor1.apply();
                System.out.println("creator1:"+position);
                System.out.println("bookmark_fav_number =   "+favNumber);
                System.out.println("SummaryType =   "+summaryType);

                System.out.println("bookname =   "+s2);
                System.out.println("bookwriter =   "+s3);
                System.out.println("bookimageurl =   "+s4);

                Toast.makeText(this,s2+" Story "+favNumber+" saved Successfully",Toast.LENGTH_LONG).show();
                // Clearing the flag means a later callback adds nothing until BookItem sets it to
                // "1" again.
                BookItem.setSaveFlag("0");
            } catch (JSONException e) {
            }
        }
        // In favourites mode the rows already come from saved entries, so only a message is shown
        // and nothing is written.
        if (mainOrFav.equals("Fav_Summary") && saveFlag.equals("1")) {
            Toast.makeText(this,"ALready Added to favourite",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trace: on the first tap the count goes from 0 to 1 and, while count_disable_sub is below 1,
     * only the subscribe dialog opens. On the second tap the count is 2, so the else branch runs.
     * Once count_disable_sub is 1 or more, the first tap opens SummaryActivity directly.
     */
    public void lastread(View view) {
        rateCount = rateCount+1;
        System.out.println("rate_count =  "+rateCount );
        SharedPreferences.Editor editor1;
        SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        editor1 = prefs1.edit();
        editor1.putString("count_sub",String .valueOf(rateCount));
        editor1.apply();

        // Album_main.resetDisableCount stores "2" under this key, which makes the check below
        // fail, so the dialog is skipped from then on.
        disableCount=Integer.parseInt(prefs.getString("count_disable_sub", "0")) ;
        System.out.println("count_disable tiday=" + disableCount);

        if(rateCount==1 && disableCount<1){
            new SubscribeDialog().showSubscribeDialog(this,"","");
        } else {
            // Resetting to 0 after opening SummaryActivity means the next tap prompts again.
            rateCount=0;
            editor1.putString("count_sub",String .valueOf(0));
            editor1.apply();
            Intent mainIntent = new Intent(this, SummaryActivity.class);
            // SummaryActivity is started with the fixed category "300" rather than this screen's
            // summaryType.
            mainIntent.putExtra("creatorName1", "300");
            startActivity(mainIntent);}
    }
    /**
     * The interstitial is shown before the normal back handling only if one has loaded and the
     * stored flag is exactly "VISIBLE"; the default "0" loads ads but never shows one here.
     */
    @Override
    public void onBackPressed() {
        if (adShown.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();
    }
    /**
     * Needs the extras creatorName1, a decimal category number, and creatorName_2, the mode. A
     * missing extra throws a NullPointerException at requireNonNull, and a non-numeric number
     * throws a NumberFormatException before anything loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this, getApplicationContext());
        setContentView(R.layout.album_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        recyclerView = findViewById(R.id.recycler_view);
        albumList = new ArrayList<>();
        adapter = new SummaryCardAdapter(this, albumList);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Set the SaveClickListener implementation
        adapter.setSaveListener(this);
        saveLayout = findViewById(R.id.savesum);
        Intent intent = getIntent();
        String s1 = intent.getStringExtra("creatorName1");
        Objects.requireNonNull(s1);
        summaryType = Integer.parseInt(s1);
        String s2 = intent.getStringExtra("creatorName_2");
        Objects.requireNonNull(s2);
        mainOrFav = s2;
        SharedPreferences.Editor editor;
        SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        editor = prefs1.edit();

        // SummaryType and Main_or_Fav are persisted so other screens can read which category and
        // mode are open.
        editor.putString("SummaryType",String .valueOf(summaryType));
        editor.putString("Main_or_Fav",String .valueOf(mainOrFav));
        editor.apply();
        // HIDE UPDATE BUTTON
        TextView update=findViewById(R.id.updatebutton);
        update.setVisibility(View.GONE);
        // Initialize SharedPreferences
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);

        // Example: for category 3 with Scriptcode3 stored as "X", the URL becomes "X3" and the
        // rows are read from the array "Sum3". If nothing was stored, the default gives "03".
        scriptUrl = prefs.getString("Scriptcode"+summaryType, "0");
        summaryKey = "Sum"+summaryType;
        scriptUrl+=String .valueOf(summaryType);
        System.out.println("sumurl 1:"+scriptUrl);
        ///////// ADS CODE NEW  INTERSTIAL && BANNER ADS

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        adShown = prefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);

        if (adShown.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adShown);
        } else {

            adView.setVisibility(View.VISIBLE);
            System.out.println("item has not been purchased:" + adShown);
            // Banner and interstitial are requested only when ads are not disabled; the
            // interstitial arrives asynchronously through the callback below.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // LOAD AD
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Create the InterstitialAd and set the adUnit ID.
            // loading admob interstial ads google
            AdRequest interstitialRequest =
                    new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    getString(R.string.admob_interstitial_1),
                    interstitialRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            Log.i("TAG", loadAdError.getMessage());
                            // interstitialAd stays null on failure, so the back and home handlers
                            // only log instead of showing an ad.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(
                                InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i("TAG", "onAdLoaded");

                        }
                    });
        } // else condition close
        ///////// ADS CODE NEW INTERSTIAL ADS && BANNER ADS CLOSE HERE

        // Fetch and parse the JSON data in the AsyncTask
        new LoadSummariesTask().execute();
    }

    /**
     * The rows are read off the main thread into loaded, and onPostExecute moves them into the
     * adapter's albumList and notifies it, so no row exists until then.
     */
    class LoadSummariesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Loop counter kept as a field; rows are built into loaded, not into albumList, while off
         * the UI thread.
         */
        int index;
        final List<BookItem> loaded = new ArrayList<>();
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            // Main mode downloads the category JSON and also stores it in the static
            // BookItem.jsonData, replacing whatever an earlier screen left there.
            if (mainOrFav.equals("Main_Summary")) {
                System.out.println("Main_or_Fav: Main_Summary ");
                JSONObject jsonData = JsonFetcher.fetchJson(scriptUrl);
                BookItem.jsonData = jsonData;
                if (jsonData != null) {
                    try {
                        if (jsonData.length() > 0) {
                            // A JSONException, including a missing summaryKey array, stops the
                            // loop; rows added before it stay in loaded and are still shown.
                            summaryArray = BookItem.jsonData.getJSONArray(summaryKey);
                            int summaryCount = summaryArray.length();
                            if (summaryCount > 0) {
                                for  (index = 0; index < summaryCount; index++) {
                                    BookItem album = new BookItem();
                                    currentSummary = summaryArray.getJSONObject(index);
                                    String s1 = currentSummary.getString("A2");
                                    String s2 = currentSummary.getString("A3");
                                    String s3 = currentSummary.getString("A4");
                                    album.setName(s1);
                                    // The list shows the writer as "By " plus A3, while favourites
                                    // keep A3 without the prefix.
                                    album.setWriter("By " + s2);
                                    album.setImageUrl(s3);
                                    System.out.println("DATA 1(): " + s1);
                                    System.out.println("DATA 2(): " + s2);
                                    System.out.println("DATA 3(): " + s3);
                                    loaded.add(album);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            // Favourites are numbered from 1 up to bookmark_fav_number, matching the numbering
            // onSave uses. A missing key yields the text "0" for that field, and a count of 0
            // produces no rows.
            if (mainOrFav.equals("Fav_Summary")) {
                System.out.println("Main_or_Fav: Fav_Summary ");
                favNumber =Integer.parseInt(prefs.getString("bookmark_fav_number","0"));
                for ( index = 1;index <= favNumber;index++) {
                    BookItem album = new BookItem();
                    String s1 = prefs.getString("bookname:"+index,"0");
                    String s2 = prefs.getString("bookwriter:"+index,"0");
                    String s3 = prefs.getString("bookimageurl:"+index,"0");
                    album.setName(s1);
                    // Saved writers are shown as stored, without the prefix added in Main mode.
                    album.setWriter(s2);
                    album.setImageUrl(s3);
                    System.out.println("Fav_Summary 1(): " + s1);
                    System.out.println("Fav_Summary 2(): " + s2);
                    System.out.println("Fav_Summary 3(): " + s3);
                    loaded.add(album); }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog when done loading
            progressDialog.dismiss();
            // This runs on the UI thread, so the adapter's list is only changed here. An empty
            // result shows the snackbar instead of a refresh.
            albumList.addAll(loaded);
            System.out.println("albumList.size()= " + albumList.size());
            if (albumList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.parentLayout1), "Check Internet ! No Data Found", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show a progress dialog while loading data
            progressDialog = new ProgressDialog(Album_Sum_main.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }
    /**
     * Home finishes the activity and then shows the interstitial whenever one has loaded, without
     * checking the ADSHOWN flag that the back press uses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
