/*
 * Stand-in for the Baidu Trace SDK (a map server, not rebuilt): asks the trace service for the points an entity
 * (a courier) reported in a time span. The service here is the backend stand-in, reached through the app's HTTP
 * helper at the trace server's own host; its JSON text goes to the listener on the main thread.
 */
package com.baidu.trace;

import android.content.Context;

import com.android.asynchttp.AsyncHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;

public class LBSTraceClient {

    public LBSTraceClient(Context context) {
    }

    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
            String processOption, int startTime, int endTime, int pageSize, int pageIndex,
            final OnTrackListener listener) {
        RequestParams params = new RequestParams();
        params.put("service_id", "" + serviceId);
        params.put("entity_name", entityName);
        params.put("simple_return", "" + simpleReturn);
        params.put("is_processed", "" + isProcessed);
        params.put("process_option", processOption == null ? "" : processOption);
        params.put("start_time", "" + startTime);
        params.put("end_time", "" + endTime);
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);
        HttpUtil.post("http://api.map.baidu.com/trace/v2/track/gethistory", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                listener.onQueryHistoryTrackCallback(content);
            }

            @Override
            public void onFailure(Throwable error) {
                listener.onRequestFailedCallback("" + error);
            }
        });
    }
}
