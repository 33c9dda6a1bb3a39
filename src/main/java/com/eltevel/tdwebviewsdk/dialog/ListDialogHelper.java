/*
 * Shows one bottom list dialog at a time. show cancels any earlier dialog, inflates the list
 * layout and fills the ListView through ItemAdapter. It reports row taps, the back key and taps on
 * the background to the listener. A row tap reports the item and then dismisses with the listener,
 * so onDialoListDismiss follows onDialoListItemClicked. configureDialog pins the window to the
 * bottom at full width and applies the dialogfrombottom window animation.
 */
package com.eltevel.tdwebviewsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevel.tdwebviewsdk.R;

public class ListDialogHelper {
    /**
     * Null whenever no dialog is held by this helper.
     */
    protected Dialog dialog = null;
    protected RelativeLayout backgroundLayout;
    private ListView listView;

    public interface ListDialogListener {
        public void onDialoListItemClicked(DialogItem item);

        public void onDialoListDismiss();

        public void onDialoListBackPressed();
    }


    public void show(Context context, final DialogItem[] items, final ListDialogListener listener) {
        // Passing null closes a previous dialog without sending onDialoListDismiss for it.
        dismiss(null);

        dialog = new Dialog(context, R.style.danmu_login_dialog_style);
        dialog.setContentView(R.layout.dialog_list);
        backgroundLayout = dialog.findViewById(R.id.dialog_list_bg_id);
        listView = dialog.findViewById(R.id.dialog_list_listview);
        ItemAdapter adapter = new ItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (listener != null) {
                    // The adapter's row count equals items.length, so position indexes items
                    // directly.
                    listener.onDialoListItemClicked(items[position]);
                }

                dismiss(listener);
            }
        });
        //按键监听
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first key down is reported, so a press and its release, or a held back
                // key, count once. Returning false lets the dialog still cancel itself, and that
                // path does not call onDialoListDismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getRepeatCount() == 0) {

                    if (listener != null) {
                        listener.onDialoListBackPressed();
                    }
                }
                return false;
            }
        });

        // Runs after setContentView so backgroundLayout is already found, and before show.
        configureDialog(listener);
        dialog.show();
    }

    //销毁退出
    public void dismiss(ListDialogListener listener) {
        // Cancels only a showing dialog but drops the reference either way, and reports
        // onDialoListDismiss even when no dialog was held.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }

            dialog = null;
        }

        if (listener != null) {
            listener.onDialoListDismiss();
        }
    }

    //底部铺满宽度
    protected void configureDialog(final ListDialogListener listener) {
        if (dialog != null) {
            final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setWindowAnimations(R.style.dialogfrombottom);

            // An outside touch cancels the dialog directly, not through dismiss(listener), so it
            // sends no onDialoListDismiss and leaves the dialog field set.
            dialog.setCanceledOnTouchOutside(true);

            if (backgroundLayout != null) {
                backgroundLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A background tap reports onDialoListDismiss first and then
                        // onDialoListBackPressed.
                        dismiss(listener);

                        if (listener != null) {
                            listener.onDialoListBackPressed();
                        }
                    }
                });
            }

        }
    }

    /**
     * Caches the row's label and the text colors it had when inflated, so a recycled row can go
     * back to the layout color.
     */
    private class ViewHolder {
        public TextView label;
        public ColorStateList layoutColors;
    }

    private class ItemAdapter extends BaseAdapter {
        private Context context;
        private DialogItem[] items;

        public ItemAdapter(Context context, DialogItem[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);

                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.dialog_list_item_text);
                // Read right after inflation, before any setTextColor, so it holds the layout's
                // original colors for this row view.
                holder.layoutColors = holder.label.getTextColors();
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row keeps its holder in the view tag, so only the text and color are
            // updated here.
            holder.label.setText(items[position].text);

            // -1 keeps the layout's text color, also on a recycled row. Because -1 equals
            // 0xFFFFFFFF, opaque white cannot be chosen this way.
            if (items[position].color != -1) {
                holder.label.setTextColor(items[position].color);
            } else {
                holder.label.setTextColor(holder.layoutColors);
            }

            return convertView;
        }
    }
}
