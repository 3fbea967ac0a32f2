/*
 * Stand-in for the JPush SDK (push service, not rebuilt): the answer to setting a device's alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 = set; 6002 = timed out. */
    void gotResult(int code, String alias, Set<String> tags);
}
