// Stand-in for Fabric's io.fabric.sdk.android.Kit: what Fabric.with is given (Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
