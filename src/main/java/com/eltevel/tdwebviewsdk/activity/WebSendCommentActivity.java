/*
 * Screen for writing a comment: as the user types, a watcher updates a count label, and submit
 * returns the text in the "comment" extra with result code 1312, then finishes. Close finishes
 * without setting a result, so the caller gets the default cancelled result.
 */
package com.eltevel.tdwebviewsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevel.ripple.swipeback.SwipeBackActivity;
import com.eltevel.tdwebviewsdk.R;

public class WebSendCommentActivity extends SwipeBackActivity {
    private View btnClose;

    public EditText replyEdit;
    private TextView limitText;
    private View btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_comment_activity);
        btnClose = findViewById(R.id.btn_close);
        replyEdit = findViewById(R.id.edit_reply);
        limitText = findViewById(R.id.tv_limit);
        btnSubmit = findViewById(R.id.btn_submit);
        // All views are looked up before the watcher is registered, so limitText is set before any
        // text change reaches updateWordLimit.
        replyEdit.addTextChangedListener(textWatcher);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("comment", replyEdit.getText().toString());
                // The caller must check for 1312, not RESULT_OK, to read the comment.
                setResult(1312, intent);
                finish();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * This field initializer runs before onCreate, so the watcher exists when onCreate registers
     * it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the full current length after each edit.
            updateWordLimit(s.length());
        }
    };

    /**
     * Returns false once the count passes 300 and leaves the label at its last in-range value.
     * Example: at 120 characters the label shows "120/300" plus a suffix, with 120 in yellow; at
     * 301 the method returns false and the label does not change.
     */
    public boolean updateWordLimit(int inputCount) {
        int limitCount = 300;
        boolean isRightLength = true;
        if(inputCount > limitCount){
            isRightLength = false;
        }else{
            limitText.setText(Html.fromHtml("<font color=\"#FFC817\">" + inputCount + "</font>/" + limitCount + "字"));
        }
        return isRightLength;
    }
}
