/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXDramaListener {

    void onDJXPageChange(int position, Map<String, Object> extraMap);

    void onDJXVideoPlay(Map<String, Object> extraMap);

    void onDJXVideoContinue(Map<String, Object> extraMap);

    void onDJXVideoPause(Map<String, Object> extraMap);

    void onDJXVideoCompletion(Map<String, Object> extraMap);

    void onDJXSeekTo(int position, long duration);

    void onDJXVideoOver(Map<String, Object> extraMap);
}
