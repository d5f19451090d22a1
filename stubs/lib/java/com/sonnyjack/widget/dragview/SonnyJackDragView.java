/*
 * Stand-in for SonnyJackDragView: its Builder puts a view, size x size pixels, over the activity's
 * content at (defaultLeft, defaultTop) and lets the user drag it around inside the content area. A
 * touch that does not move past the touch slop is a click on the view. With needNearEdge the view
 * snaps to the nearer side edge when let go.
 */
package com.sonnyjack.widget.dragview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SonnyJackDragView implements View.OnTouchListener {

    private final View view;
    private final boolean needNearEdge;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;

    private SonnyJackDragView(Builder builder) {
        view = builder.view;
        needNearEdge = builder.needNearEdge;
        touchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(builder.size, builder.size, Gravity.TOP | Gravity.START);
        lp.leftMargin = builder.defaultLeft;
        lp.topMargin = builder.defaultTop;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(view, lp);
        view.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) moveTo(v, lp, startLeft + (int) dx, startTop + (int) dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    v.performClick();
                } else if (needNearEdge) {
                    View parent = (View) v.getParent();
                    boolean left = lp.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2;
                    moveTo(v, lp, left ? 0 : parent.getWidth() - v.getWidth(), lp.topMargin);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static void moveTo(View v, FrameLayout.LayoutParams lp, int left, int top) {
        View parent = (View) v.getParent();
        lp.leftMargin = Math.max(0, Math.min(left, parent.getWidth() - v.getWidth()));
        lp.topMargin = Math.max(0, Math.min(top, parent.getHeight() - v.getHeight()));
        v.setLayoutParams(lp);
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int defaultLeft;
        private int defaultTop;
        private int size = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            defaultLeft = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            defaultTop = top;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Adds the view to the activity and returns its drag handler. */
        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
