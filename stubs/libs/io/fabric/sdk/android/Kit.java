package io.fabric.sdk.android;

/**
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK, which no registry serves: a service
 * handed to Fabric.with.
 */
public abstract class Kit {
}
