// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view where the SDK would show its ad choices. */
public class AdOptionsView extends View {
    /**
     * The ad and layout are ignored.
     */
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
    }
}
