/*
 * Collects DialogItem rows in insertion order through chained add calls and copies them into an
 * array for ListDialogHelper.show. The backing list is created on the first add.
 */
package com.eltevel.tdwebviewsdk.dialog;

import java.util.ArrayList;
import java.util.List;

public class ItemListBuilder {
    private List<DialogItem> items;

    public ItemListBuilder add(String text, int color) {
        if (items == null) {
            items = new ArrayList<DialogItem>();
        }
        DialogItem item = new DialogItem(text, color);
        items.add(item);

        return this;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public DialogItem[] toArray() {
        // Before any add the list is null, and this yields an empty array rather than null.
        DialogItem[] result = new DialogItem[items == null ? 0 : items.size()];
        if (items != null) {
            for (int j = 0; j < items.size(); ++j) {
                result[j] = items.get(j);
            }
        }

        return result;
    }
}
