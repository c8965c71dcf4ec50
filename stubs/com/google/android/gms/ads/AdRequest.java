/*
 * Stand-in for the ad network's SDK (not served here), written for this project: an ad request
 * that carries nothing. Ads never load through these stand-ins.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
