/*
 * Shows the top-level categories as a two-column grid, loaded from a JSON copy cached in MyPrefs1
 * or from the sheet service at sumUrl. LoadAlbumTask chooses the source by the openAppFirst flag
 * and caches each parsed result. It also stores every category's script code under "Scriptcode"
 * plus its number, which Album_Sum_main joins with the category number to build its own fetch URL.
 * lastread clears the flag and the grid and reruns the task, so a fresh download replaces the
 * cache. Ads follow the same ADSHOWN rules as the category screen.
 */
package nordemex.booksummaries;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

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

public class Album_main extends AppCompatActivity implements AlbumAdapter.AlbumClickListener {
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private List<BookItem> albumList;
    Toolbar toolbar;
    String adShown="0";
    private AdView adView;
    static public int rateCount;
    /**
     * Static and assigned to MyPrefs1 in onCreate; the task reads the cache flag and cached JSON
     * through it.
     */
    static SharedPreferences prefs;
    private InterstitialAd interstitialAd;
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
        adapter = new AlbumAdapter(this, albumList);
        GridLayoutManager manager = new GridLayoutManager(this, 2); // 2 columns, change this number to 3 for 3 columns
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        ///////// ADS CODE NEW  INTERSTIAL && BANNER ADS

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // "INVISIBLE" disables both ad kinds, and only the exact value "VISIBLE" lets a back press
        // show the interstitial.
        adShown = prefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);

        if (adShown.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adShown);
        } else {

            adView.setVisibility(View.VISIBLE);
            System.out.println("item has not been purchased:" + adShown);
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
        new LoadAlbumTask().execute();
    }

    /**
     * Runs once from onCreate and again from each lastread; each run has its own loaded list and
     * progress dialog.
     */
    class LoadAlbumTask extends AsyncTask<Void, Void, Void> {
        int index;
        // Filled in the background and handed to the adapter's list on the UI thread.
        final List<BookItem> loaded = new ArrayList<>();
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... voids) {
            // Once a load has cached the data, openAppFirst is "yes" and later launches parse the
            // stored copy instead of downloading. If parsing fails, BookItem.jsonData keeps
            // whatever value it already had.
            if (Objects.equals(prefs.getString("openAppFirst", "0"), "yes")) {
                System.out.println("check 3");
            String jsonString = prefs.getString("JSONObjectdata", "0");
                System.out.println("check 4");
                try {
                    System.out.println("check 5");
                    BookItem.jsonData = new JSONObject(jsonString);
                    System.out.println("DATA_save from JSONObjectdata=): " + BookItem.jsonData);
                } catch (JSONException e) {
                    // Handle the exception
                    e.printStackTrace();
                }
                System.out.println("2nd time =yes");
            } else {
                System.out.println("1st time =yes");
                // A null result from the fetch skips the parsing below and leads to the no-data
                // snackbar.
                BookItem.jsonData = JsonFetcher.fetchJson(sumUrl);
            }

            System.out.println("DATA 01(): " + BookItem.jsonData);

            try {
                // Caching happens only after the array "Sum" is found non-empty, so an empty or
                // failed download never sets openAppFirst to "yes".
                if (BookItem.jsonData != null && BookItem.jsonData.length() > 0) {
                    JSONArray summaryArray = BookItem.jsonData.getJSONArray("Sum");
                    int summaryCount = summaryArray.length();
                    if (summaryCount > 0) {
                        SharedPreferences.Editor editor1;
                        SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                        editor1 = prefs1.edit();
                        // Element 0 supplies URLMAIN from its A3 field, element 1 is not read, and
                        // categories start at element 2.
                        JSONObject firstJsonObject = summaryArray.getJSONObject(0);
                        String urlMain = firstJsonObject.getString("A3");
                            editor1.putString("JSONObjectdata",String .valueOf(BookItem.jsonData));
                            editor1.putString("openAppFirst","yes");
                            editor1.putString("URLMAIN",urlMain);
                            editor1.apply();
                            System.out.println("URLMAIN=="+urlMain);
                        // Example: with 5 elements the loop reads elements 2, 3 and 4 as three
                        // tiles and stores Scriptcode1 to Scriptcode3, so tile n pairs with
                        // Scriptcode n. With 2 or fewer elements no tiles are built.
                        for (index = 0; index < summaryCount - 2; index++) {
                            BookItem album = new BookItem();
                            JSONObject jsonObject = summaryArray.getJSONObject(index + 2);
                            String name = jsonObject.getString("A1");
                            String writer = jsonObject.getString("A2");
                            String imageUrl = jsonObject.getString("A3");
                            String scriptCode = jsonObject.getString("A4");
                            album.setName(name);
                            album.setWriter(writer);
                            album.setImageUrl(imageUrl);
                            editor1.putString("Scriptcode"+(index+1),scriptCode);
                            editor1.apply();
                            System.out.println("Scriptcode=="+scriptCode);
                            System.out.println("jIndex=="+index+1);
                            loaded.add(album);
                        }
                    }
                }
            } catch (JSONException e) {

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog when done loading
            progressDialog.dismiss();
            // Appends on the UI thread; lastread empties albumList first, so a reload does not
            // duplicate tiles.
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
            progressDialog = new ProgressDialog(Album_main.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }
    // The system property "sumUrl" points the app at another sheet service, such as the stand-in.
    private String sumUrl = System.getProperty("sumUrl", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Sum");

    /**
     * Stores "2" under count_disable_sub; Album_Sum_main.lastread reads that key from MyPrefs1 and
     * shows the subscribe dialog only while the value is below 1.
     */
    public void resetDisableCount() {
        SharedPreferences.Editor editor;
        editor = AppUtils.prefs.edit();
        editor.putString("count_disable_sub", "2");
        editor.apply();
    }

    /**
     * Setting openAppFirst to "no" forces the next task run to download from sumUrl instead of
     * reading the cache.
     */
    public void lastread(View view) {
        SharedPreferences.Editor editor1;
        SharedPreferences prefs1 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        editor1 = prefs1.edit();
        editor1.putString("openAppFirst","no");
        editor1.apply();
        // The list is emptied and the adapter told before the reload, so the old tiles disappear
        // while the new ones load.
        albumList.removeAll(albumList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        new LoadAlbumTask().execute();
    }
    @Override
    public void onBackPressed() {
        // The same rule as the category screen: the interstitial is shown only if it has loaded
        // and the stored flag is exactly "VISIBLE".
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
     * Home finishes the screen and then shows any loaded interstitial, whatever the ADSHOWN value.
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
