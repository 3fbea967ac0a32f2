/*
 * Stand-in for the Baidu Map SDK (map renderer and map servers, not rebuilt): the SDK's hold on the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    /** The running application, as the SDK keeps it after start-up. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
