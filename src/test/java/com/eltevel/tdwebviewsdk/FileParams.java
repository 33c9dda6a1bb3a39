/*
 * Fixed file-chooser parameters for tests: one accept type, open mode, no capture, no title or
 * filename hint, and a GET_CONTENT intent typed with that accept type.
 */
package com.eltevel.tdwebviewsdk;

import android.content.Intent;
import android.webkit.WebChromeClient;

/**
 * The parameters a page's file input hands to onShowFileChooser.
 */
public class FileParams extends WebChromeClient.FileChooserParams {

    private final String accept;

    public FileParams(String accept) {
        this.accept = accept;
    }

    @Override
    public int getMode() {
        return MODE_OPEN;
    }

    @Override
    public String[] getAcceptTypes() {
        // This is a one-element array, so the test alone decides the only accept type a chooser
        // sees.
        return new String[]{accept};
    }

    @Override
    public boolean isCaptureEnabled() {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public String getFilenameHint() {
        return null;
    }

    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(accept);
    }
}
