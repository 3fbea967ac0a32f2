/*
 * An Android Service that cannot be bound, plus a set of public string constants.
 */
package com.galvitia.nanchuanfacecard.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AutoRequestService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service can only be started.
        return null;
    }


    /** 有新消息 **/
    public static final String NEWMESSAGE = ".newmessage";
    /** 关闭程序 **/
    public static final String CLOAS_ACTION = ".close";


    public static final String WORKSTATUS = ".workstatus";

    public static final String TAG = "AutoRequestService";
}
