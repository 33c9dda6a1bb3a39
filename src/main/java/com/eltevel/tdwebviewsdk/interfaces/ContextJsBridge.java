/*
 * Stores the Context passed to its constructor in a private field; it declares no further methods.
 */
package com.eltevel.tdwebviewsdk.interfaces;

import android.content.Context;

public class ContextJsBridge extends BaseJsBridge {
    private static final String TAG = ContextJsBridge.class.getSimpleName();

    /** app上下文环境 */
    private Context mContext;

    public ContextJsBridge(Context context) {
        mContext = context;
    }
}
