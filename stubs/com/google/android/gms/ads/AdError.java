// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.ads;

/** An error of an ad: a code and a message. */
public class AdError {
    /**
     * There are no getters here, unlike the SDK's getCode and getMessage.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
