// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner of its size: it loads nothing. */
public class AdView extends View implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    /**
     * Loads nothing, unlike the SDK's banner, which requests an ad over the network.
     */
    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.width * density), widthSpec),
                resolveSize(Math.round(size.height * density), heightSpec));
    }
}
