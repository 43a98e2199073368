// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): an ad error
// (code, message, domain).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
