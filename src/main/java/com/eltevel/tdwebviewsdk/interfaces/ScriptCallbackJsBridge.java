/*
 * Stores the ScriptCallback passed to its constructor in a private field and adds no methods of
 * its own.
 */
package com.eltevel.tdwebviewsdk.interfaces;

import com.eltevel.tdwebviewsdk.listener.ScriptCallback;

public class ScriptCallbackJsBridge extends BaseJsBridge {

    private static final String TAG = ScriptCallbackJsBridge.class.getSimpleName();

    private ScriptCallback callback;

    public ScriptCallbackJsBridge(ScriptCallback metaCallback){
        this.callback = metaCallback;
    }
}
