// Stand-in for the ad library's banner: an empty view that the layout inflates. It loads and
// shows no ad; its life-cycle calls have nothing to pause, resume or free.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's AdView is a ViewGroup, while this is a plain View with no children.
 */
public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Empty here, while the library's loadAd fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest)
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
    }
}
