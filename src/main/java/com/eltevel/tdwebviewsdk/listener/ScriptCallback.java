/*
 * Two callbacks, onJsCall and onJsResult, each taking one string argument.
 */
package com.eltevel.tdwebviewsdk.listener;

public interface ScriptCallback {

    void onJsCall(String jsonStr);

    void onJsResult(String jsonStr);
}
