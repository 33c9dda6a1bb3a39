/*
 * Test screen that hosts a web fragment. It sets a title on the title bar, asks FragmentService
 * for a web fragment for one fixed URL and adds that fragment to the container layout. Every
 * callback overridden below has an empty body, so dialog, title-bar, more-menu and retry events do
 * nothing on this screen.
 */
package com.eltevel.tdwebviewsdk.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.fragment.FragmentService;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.activity.BaseActivity;
import com.eltevel.tdwebviewsdk.dialog.DialogItem;
import com.eltevel.tdwebviewsdk.view.TitleBar;

public class FragmentTestActivity extends BaseActivity {

    private FrameLayout mContainer;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_activity_fragment_test);

        mContainer = findViewById(R.id.fragment_test_containter);

        titleBar = findViewById(R.id.fragment_test_toolbar);
        titleBar.setTitle("FragmentTestActivity");

        // The fragment is built by the service; this screen supplies only the URL.
        Fragment fragment = ServiceLocator.getService(FragmentService.class).createWebFragment("https://fans.example/my/fan");


        // commit is asynchronous, so the fragment is attached after onCreate returns, not within
        // this call.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_test_containter, fragment).commit();

    }

    /**
     * From here to the end every override is empty, so these events are ignored.
     */
    @Override
    public void onDialoListItemClicked(DialogItem listItem) {

    }

    @Override
    public void onDialoListDismiss() {

    }

    @Override
    public void onDialoListBackPressed() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onMoreShare() {

    }

    @Override
    public void onMoreRefresh() {

    }

    @Override
    public void onMoreCopy() {

    }

    @Override
    public void onMoreBrowser() {

    }

    @Override
    public void onMoreClose() {

    }

    @Override
    public void onMoreDismiss() {

    }

    @Override
    public void onRetryClick(int position) {

    }


}
