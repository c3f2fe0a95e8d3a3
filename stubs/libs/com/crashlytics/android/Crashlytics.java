package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics, which no registry serves: the crash-reporting
 * kit handed to Fabric.with. It reports nothing.
 */
public class Crashlytics extends Kit {
}
