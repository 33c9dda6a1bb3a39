/*
 * Drives one error and progress panel. It looks up its child views once and shows a network-error
 * or load-error image and text with a retry button, or else a bare progress state. It records
 * whether an error is showing, and retry clicks go to the RetryListener.
 */
package com.eltevel.tdwebviewsdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevel.tdwebviewsdk.R;

public class ErrorPageView {

    /**
     * True only after showNetError or showLoadError, until hideErrorPage or showProgress clears
     * it.
     */
    private boolean showingError = false;

    private LinearLayout errorPage;

    private ImageView errorImage;

    private TextView errorText;

    private FrameLayout retryButton;

    private View progressHolder;

    /**
     * Public and read at click time, so replacing it later redirects retry clicks. When it is
     * null, clicks do nothing.
     */
    public RetryListener retryListener;

    public ErrorPageView(final LinearLayout errorPage, final RetryListener retryListener) {
        this.errorPage = errorPage;
        this.retryListener = retryListener;
        bindViews();
    }

    private void bindViews() {
        // findViewById on a view returns the view itself when its id matches. So this either keeps
        // the given layout or narrows to a descendant with that id, and the other lookups run
        // under the result.
        errorPage = errorPage.findViewById(R.id.wb_error_page);
        errorImage = errorPage.findViewById(R.id.wb_error_image);
        errorText = errorPage.findViewById(R.id.wb_error_text);
        retryButton = errorPage.findViewById(R.id.wb_error_btn);
        progressHolder = errorPage.findViewById(R.id.wb_progress_holder);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    // The panel has no position of its own, so -1 is passed.
                    retryListener.onRetryClick(-1);
                }
            }
        });
    }

    public void showNetError() {
        showingError = true;
        retryButton.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        // In both error states the progress holder stays visible, unlike showProgress, which makes
        // it INVISIBLE.
        progressHolder.setVisibility(View.VISIBLE);

        errorImage.setBackgroundResource(R.drawable.wb_net_error);
        errorText.setText(R.string.wb_error_net_str);

        errorPage.setVisibility(View.VISIBLE);
    }

    public void showLoadError() {
        showingError = true;
        retryButton.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        progressHolder.setVisibility(View.VISIBLE);

        errorImage.setBackgroundResource(R.drawable.wb_load_error);
        errorText.setText(R.string.wb_error_load_str);

        errorPage.setVisibility(View.VISIBLE);
    }

    public void hideErrorPage() {
        showingError = false;
        errorPage.setVisibility(View.GONE);
    }

    public void showProgress() {
        showingError = false;
        retryButton.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // INVISIBLE keeps the holder's space in the layout, while the error children are GONE and
        // free theirs. The panel itself then becomes visible.
        progressHolder.setVisibility(View.INVISIBLE);

        errorPage.setVisibility(View.VISIBLE);
    }

    public boolean isShowingError() {
        return showingError;
    }

    public interface RetryListener {
        void onRetryClick(int position);
    }
}
