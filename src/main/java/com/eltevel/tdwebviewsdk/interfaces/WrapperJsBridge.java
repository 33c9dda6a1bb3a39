package com.eltevel.tdwebviewsdk.interfaces;

import com.eltevel.tdwebviewsdk.web.WebViewWrapper;

/**
 * Bridge holding the WebViewWrapper it was created with; it adds no methods of its own.
 */
public class WrapperJsBridge extends BaseJsBridge {

    /**
     * Reference to surrounding web view wrapper.
     */
    private WebViewWrapper mWrapper;

    /**
     * Create new JsBridge.
     *
     * @param wrapper Web view wrapper of this bridge
     */
    public WrapperJsBridge(WebViewWrapper wrapper) {
        mWrapper = wrapper;
    }
}
