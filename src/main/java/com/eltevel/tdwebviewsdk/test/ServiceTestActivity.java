/*
 * Test screen that only inflates its layout and wires no views or handlers in code.
 */
package com.eltevel.tdwebviewsdk.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltevel.tdwebviewsdk.R;

public class ServiceTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_activity_service_test);


    }
}
