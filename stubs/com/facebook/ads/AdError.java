/*
 * Stand-in for the Facebook Audience Network SDK, the client of an ad service: no ad service
 * answers, so a load never fills and tells its listener of the failure later, on the main thread;
 * nothing is ever loaded to show. Only the members the app calls.
 */
package com.facebook.ads;

public final class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Posts the no-fill error to the listener that is set when it runs. */
    static void failLater(final Ad ad, final java.util.function.Supplier<? extends AdListener> source) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            AdListener listener = source.get();
            if (listener != null) {
                listener.onError(ad, NO_FILL);
            }
        });
    }
}
