package com.eltevel.ripple.view;

import android.widget.Toast;

import com.eltevel.service.ServiceLocator;

/**
 * Stand-in for the host UI library's toast: shows the text as a system Toast on the app context.
 * The type picks the host's toast style, which this stand-in does not draw.
 */
public class TdToast {

    private final String text;

    private TdToast(String text) {
        this.text = text;
    }

    public static void show(String text) {
        makeText(text).show();
    }

    public static TdToast makeText(String text) {
        return new TdToast(text);
    }

    public TdToast setType(int type) {
        return this;
    }

    public void show() {
        Toast.makeText(ServiceLocator.context, text, Toast.LENGTH_SHORT).show();
    }
}
