/* Stand-in for Google Mobile Ads, an ad service that can't be had here: a plain stand-in that lets the app's code run. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
