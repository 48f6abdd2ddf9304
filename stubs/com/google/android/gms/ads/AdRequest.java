// Stand-in for Google's Mobile Ads SDK, which no registry here serves: ads fill after a short
// delay on the main looper, with no network and no UI of their own.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
