/*
 * Stand-in for Crashlytics (a crash-reporting service): a Kit that Fabric.with accepts; it reports
 * nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
