// Stand-in for the ad service's ad request: an empty value, since no request is ever sent.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
