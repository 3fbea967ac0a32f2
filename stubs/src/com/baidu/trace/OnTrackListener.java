/*
 * Stand-in for the Baidu Trace SDK (a map server, not rebuilt): receives the answers of track queries.
 */
package com.baidu.trace;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String response) {
    }
}
