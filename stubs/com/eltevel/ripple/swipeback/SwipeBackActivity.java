package com.eltevel.ripple.swipeback;

import android.app.Activity;

/**
 * Stand-in for the host UI library's swipe-to-close activity: a plain Activity, without the swipe
 * gesture.
 */
public class SwipeBackActivity extends Activity {
}
