/*
 * Stand-in for the Fabric SDK's Kit (a crash-reporting service): the app only hands one to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
