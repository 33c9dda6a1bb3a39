/*
 * Finds the requested activity by its simple name, builds its intent from system properties, runs
 * it through Robolectric's lifecycle and prints its view tree depth-first. The name is tried in
 * the activity package and then in the test package. A name found in neither ends the run with
 * ClassNotFoundException.
 */
package com.eltevel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevel.tdwebviewsdk.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts one of the SDK's activities the way the stand-in host does
 * and prints what its screen holds. Not a test; surefire runs it only when named with -Dtest.
 * -Dscreen=WebViewActivity (default), WebSendCommentActivity, WebviewTestActivity,
 * FragmentTestActivity or ServiceTestActivity; -Durl=the "url" extra; -Ddata=a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShow {

    @Test
    public void show() throws Exception {
        String screen = System.getProperty("screen", "WebViewActivity");
        Class<?> type;
        try {
            type = Class.forName("com.eltevel.tdwebviewsdk.activity." + screen);
        } catch (ClassNotFoundException e) {
            type = Class.forName("com.eltevel.tdwebviewsdk.test." + screen);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (System.getProperty("url") != null) {
            intent.putExtra("url", System.getProperty("url"));
        }
        if (System.getProperty("data") != null) {
            // A data property turns the intent into an ACTION_VIEW deep link, and it can be
            // combined with the url extra.
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("data")));
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + type.getName());
        // Starting at android.R.id.content prints only the activity's own layout, not the window
        // decor around it.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is dropped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // TitleBar is tested before TextView and WebView, so a view that matches it prints only
        // its title.
        if (view instanceof TitleBar) {
            line += " title=\"" + ((TitleBar) view).getTitle() + "\"";
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            line += " loaded " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
