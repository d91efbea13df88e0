// Stand-in for the ad library's AdRequest: no ad service is reached here, so a request carries
// nothing.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        /**
         * Unlike the library's Builder, this one has no request options to set before build.
         */
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
