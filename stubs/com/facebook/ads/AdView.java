// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it loads nothing. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
