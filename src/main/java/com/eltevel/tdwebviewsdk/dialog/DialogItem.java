/*
 * Holds one list row's label and text color, where -1 tells the adapter to keep the layout's own
 * color.
 */
package com.eltevel.tdwebviewsdk.dialog;

public class DialogItem {
    public String text;
    public int  color = -1;

    public DialogItem() {

    }

    public DialogItem(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
