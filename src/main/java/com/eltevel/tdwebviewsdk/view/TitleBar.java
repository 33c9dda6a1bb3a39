/*
 * Inflates the title bar layout into itself and sends clicks on the back, close and more button
 * areas through one shared click handler to the listener given to setCallback. The close area
 * starts hidden and receives clicks only after setCloseBtnVisible(true). The more button's picture
 * is switched between a gray drawable, an orange drawable or an image loaded from a string.
 */
package com.eltevel.tdwebviewsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevel.ripple.view.image.ImageLoader;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.listener.PageLifecycleListener;

/**
 * Hosts the back, close and more buttons of a web page. Clicks go to callback as follows: back
 * calls onBackClick, close calls onCloseClick and more calls onMoreClick. With no callback set,
 * clicks do nothing.
 */
public class TitleBar extends FrameLayout {

    /**
     * Public and may stay null; the click handler checks it on every click, so it can be set or
     * replaced at any time after construction.
     */
    public PageLifecycleListener callback;
    private RelativeLayout backBtnLayout, closeBtnLayout, moreBtnLayout;
    private ImageView backBtn, mCloseBtn, moreBtn;
    private TextView titleText;
    private Context mContext;
    private TitleBarClickHandler clickHandler;

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors. Listeners go on the RelativeLayout containers rather than the
     * ImageViews, so the whole area around each icon is clickable and the handler must compare
     * against the layout ids.
     */
    private void init(Context context) {
        mContext = context;

        View rootView = View.inflate(mContext, R.layout.t7_wb_title_bar, this);

        backBtn = rootView.findViewById(R.id.wb_back_btn);
        mCloseBtn = rootView.findViewById(R.id.wb_close_btn);
        moreBtn = rootView.findViewById(R.id.wb_more_btn);

        backBtnLayout = rootView.findViewById(R.id.wb_back_btn_layout);
        closeBtnLayout = rootView.findViewById(R.id.wb_close_btn_layout);
        moreBtnLayout = rootView.findViewById(R.id.wb_more_btn_layout);

        titleText = rootView.findViewById(R.id.wb_title_text);
        // The close area starts hidden with no listener, so it stays inert until
        // setCloseBtnVisible(true) attaches the handler.
        closeBtnLayout.setVisibility(INVISIBLE);
        clickHandler = new TitleBarClickHandler();
        backBtnLayout.setOnClickListener(clickHandler);
        moreBtnLayout.setOnClickListener(clickHandler);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
     */
    public void setMoreBtnLayoutVisible(boolean visible) {
        if (visible) {
            moreBtnLayout.setVisibility(VISIBLE);
        } else {
            moreBtnLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The close listener is attached and removed together with the visibility, so a hidden close
     * button never reaches onCloseClick.
     */
    public void setCloseBtnVisible(boolean visible) {
        if (visible) {
            closeBtnLayout.setVisibility(VISIBLE);
            closeBtnLayout.setOnClickListener(clickHandler);
        } else {
            closeBtnLayout.setVisibility(INVISIBLE);
            closeBtnLayout.setOnClickListener(null);
        }
    }

    /**
     * A null name leaves the current title unchanged instead of clearing it.
     */
    public void setTitle(String name) {
        if (titleText != null) {
            if (name != null) {
                titleText.setText(name);
            }
        }
    }

    /**
     * Returns "" only when the layout had no title view; otherwise it returns whatever text the
     * view currently shows.
     */
    public String getTitle() {
        if (titleText != null) {
            return titleText.getText().toString();
        }

        return "";
    }


    public void setMoreBtnGray() {
        if (moreBtn != null) {
            moreBtn.setBackgroundResource(R.drawable.t7_wb_title_more_gray);
        }
    }

    public void setMoreBtnImage(String img) {
        if (moreBtn != null) {
            // The gray or orange background is cleared first so it does not show behind the loaded
            // image; the gray drawable id is passed to ImageLoader along with the image string.
            moreBtn.setBackgroundResource(0);
            ImageLoader.loadImage(moreBtn, img, R.drawable.t7_wb_title_more_gray);
        }
    }

    public void setMoreBtnOrange() {
        if (moreBtn != null) {
            moreBtn.setBackgroundResource(R.drawable.t7_wb_title_more_orange);
        }
    }

    public void setCallback(PageLifecycleListener listener) {
        this.callback = listener;
    }

    /**
     * One instance serves all three areas and picks the callback method by the clicked view's id.
     */
    private class TitleBarClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.wb_back_btn_layout) {
                if (callback != null) {
                    callback.onBackClick();
                }
            } else if (v.getId() == R.id.wb_close_btn_layout) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            } else if (v.getId() == R.id.wb_more_btn_layout) {
                if (callback != null) {
                    callback.onMoreClick();
                }
            }
        }
    }
}
