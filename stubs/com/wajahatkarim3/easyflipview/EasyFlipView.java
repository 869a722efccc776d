package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for EasyFlipView (not served by any registry here): a card whose first child is the
 * front and second child the back. flipTheView shows the other side at once, without animation,
 * and tells the flip listener once the flip is done.
 */
public class EasyFlipView extends FrameLayout {

    private boolean backSide;
    private OnFlipListener onFlipListener;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public boolean isBackSide() {
        return backSide;
    }

    public void flipTheView() {
        backSide = !backSide;
        showSide();
        // Told after the flip, as a finished flip animation would, so a listener set right after
        // this call hears of it.
        post(() -> {
            if (onFlipListener != null) {
                onFlipListener.onFlipped(this, backSide);
            }
        });
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    private void showSide() {
        getChildAt(0).setVisibility(backSide ? View.GONE : View.VISIBLE);
        getChildAt(1).setVisibility(backSide ? View.VISIBLE : View.GONE);
    }

    public interface OnFlipListener {
        void onFlipped(EasyFlipView view, boolean backSide);
    }
}
