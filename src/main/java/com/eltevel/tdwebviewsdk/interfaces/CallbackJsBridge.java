/*
 * Keeps the ScriptCallback given to its constructor in a private field and adds no methods beyond
 * BaseJsBridge.
 */
package com.eltevel.tdwebviewsdk.interfaces;

import com.eltevel.tdwebviewsdk.listener.ScriptCallback;

public class CallbackJsBridge extends BaseJsBridge {

    private static final String TAG = CallbackJsBridge.class.getSimpleName();

    private ScriptCallback callback;

    public CallbackJsBridge(ScriptCallback callbacks){
        this.callback = callbacks;
    }

}
