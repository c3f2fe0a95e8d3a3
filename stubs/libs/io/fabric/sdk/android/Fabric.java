package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK, which no registry serves. The
 * crash-reporting service is not rebuilt: with() keeps the kits and returns, sending nothing.
 */
public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
