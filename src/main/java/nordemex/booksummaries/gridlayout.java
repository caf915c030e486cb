/*
 * onCreate opens the preferences, settles the ad flag and binds an empty bookmark list to a
 * QuotationAdapter. onResume then refills that same list from "bookmark_number" and the
 * "bookmark_name:N" keys, and counts the showing in a static counter. A row tap starts
 * SummaryActivity, passing the mode through preferences and the row through the intent. The two
 * button handlers open Album_main or the favourites list.
 */
package nordemex.booksummaries;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nordemex.ShortStories.R;

/**
 * The launcher and home: opens the album grid and the favourites, and lists the saved bookmarks.
 * Every third showing brings Cdlog01's rate prompt until "count_disable_rate" turns it off.
 */
public class gridlayout extends AppCompatActivity implements QuotationAdapter.ItemClickListener {
    /**
     * Static, so showings of any home instance in the process add up; the prompt checks for
     * exactly 3.
     */
    static public int rateCount;
    static public String rateUrl = "https://play.google.com/store/apps/details?id=nordemex.ShortStories";
    private List<Quotation> bookmarks;
    private QuotationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: every later preference read goes through AppUtils.prefs.
        AppUtils.initActivity(this, getApplicationContext());
        setContentView(R.layout.gridlayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // "ADSHOWN" is the purchase state. Nothing here buys the ad-free "INVISIBLE", so any other
        // value becomes "VISIBLE".
        if (!AppUtils.prefs.getString("ADSHOWN", "0").equals("INVISIBLE")) {
            AppUtils.prefs.edit().putString("ADSHOWN", "VISIBLE").apply();
        }
        // Created once; onResume clears and refills this same list, so the adapter keeps a valid
        // reference.
        bookmarks = new ArrayList<>();
        adapter = new QuotationAdapter(this, bookmarks);
        adapter.setItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads the bookmarks, which the reader may have added, and counts this showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bookmarks.clear();
        // With no key this gives "0" and an empty list; a stored value that is not a whole number
        // makes parseInt throw.
        int bookmarkNumber = Integer.parseInt(AppUtils.prefs.getString("bookmark_number", "0"));
        // Keys are 1-based: a count of "2" reads bookmark_name:1 and bookmark_name:2, and a
        // missing name shows as "0".
        for (int index = 1; index <= bookmarkNumber; index++) {
            bookmarks.add(new Quotation(AppUtils.prefs.getString("bookmark_name:" + index, "0")));
        }
        adapter.notifyDataSetChanged();
        rateCount = rateCount + 1;
        // Example: the first onResume makes it 1, the second 2 and the third 3, and the prompt
        // shows if "count_disable_rate" is still below 1.
        if (rateCount == 3 && Integer.parseInt(AppUtils.prefs.getString("count_disable_rate", "0")) < 1) {
            new Cdlog01().showRateDialog(this, "", "");
        }
    }

    /**
     * The row index is 0-based; SummaryActivity reads bookmark index + 1, and only in
     * Main_Summary mode.
     */
    @Override
    public void onItemClick(int index) {
        // Written before startActivity; apply updates the in-memory preferences at once, so the
        // reader sees the mode.
        AppUtils.prefs.edit().putString("Main_or_Fav", "Main_Summary").apply();
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("creatorName1", "400");
        intent.putExtra("bookmarknumber", index);
        startActivity(intent);
    }

    public void openAlbums(View view) {
        startActivity(new Intent(this, Album_main.class));
    }

    public void openFavourites(View view) {
        Intent intent = new Intent(this, Album_Sum_main.class);
        // Place "0" with Fav_Summary opens the saved favourites rather than an album.
        intent.putExtra("creatorName1", "0");
        intent.putExtra("creatorName_2", "Fav_Summary");
        startActivity(intent);
    }

    /**
     * Any value of 1 or more in "count_disable_rate" stops the rate prompt for good.
     */
    public void disableRateDialog() {
        SharedPreferences.Editor editor;
        editor = AppUtils.prefs.edit();
        editor.putString("count_disable_rate", "2");
        editor.apply();
    }
}
