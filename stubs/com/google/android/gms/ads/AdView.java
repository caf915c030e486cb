/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner: an empty placeholder. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing here; the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
