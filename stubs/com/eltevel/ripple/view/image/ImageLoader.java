package com.eltevel.ripple.view.image;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for the host UI library's image loader. It shows the placeholder, then the image when
 * the URL is one the content resolver can open (file:, content:, android.resource:); it fetches
 * nothing from the network, so a web image keeps the placeholder.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url, int placeholder) {
        view.setImageResource(placeholder);
        if (url == null) {
            return;
        }
        try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(url))) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // not readable here: the placeholder stays
        }
    }
}
