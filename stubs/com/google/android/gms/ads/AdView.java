// Stand-in for the Google Mobile Ads SDK (AdMob): no ad network can be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequestSpec;

/** An empty banner: a request loads nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequestSpec request) {
    }
}
