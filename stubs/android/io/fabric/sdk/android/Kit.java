/*
 * Stand-in for Fabric's kit: a part that Fabric starts with the app.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
