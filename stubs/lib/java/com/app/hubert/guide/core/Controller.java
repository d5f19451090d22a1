/*
 * Stand-in for NewbieGuide's Controller: shows a guide's pages one after another as an overlay on
 * the activity's decor view. The overlay dims the screen, leaves the highlighted views clear with a
 * white outline, and holds the page's layout. A tap on a highlighted view runs its
 * HighlightOptions click listener; any other tap moves to the next page (or removes the guide)
 * when the page is everywhere-cancelable. remove() takes the guide away at once.
 */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private Overlay overlay;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty() || builder.activity == null) return;
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no label this shown-before check and the mark below are skipped, so the guide shows
        // every time; NewbieGuide instead throws from show() when no label has been set.
        if (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false)) return;
        if (builder.label != null) prefs.edit().putBoolean(builder.label, true).apply();
        overlay = new Overlay(builder.activity);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    /** Removes the guide from the screen. */
    public void remove() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
    }

    private void showPage(int index) {
        if (index >= builder.pages.size()) {
            remove();
            return;
        }
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        overlay.removeAllViews();
        overlay.page = page;
        overlay.invalidate();
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(overlay.getContext()).inflate(page.layoutRes, overlay, false);
            overlay.addView(view);
            if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        }
    }

    private void onTap(float x, float y) {
        GuidePage page = overlay.page;
        for (int i = 0; i < page.highlights.size(); i++) {
            HighlightOptions options = page.highlightOptions.get(i);
            View view = page.highlights.get(i);
            if (view != null && options != null && options.onClickListener != null && overlay.boundsOf(view).contains((int) x, (int) y)) {
                options.onClickListener.onClick(view);
                return;
            }
        }
        if (page.everywhereCancelable) showPage(pageIndex + 1);
    }

    private class Overlay extends FrameLayout {
        GuidePage page;
        private final Paint dim = new Paint();
        private final Paint outline = new Paint();
        private final Rect bounds = new Rect();
        private final int[] origin = new int[2];
        private final int[] location = new int[2];

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            dim.setColor(0xB3000000);
            outline.setColor(Color.WHITE);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        /** Where view sits within this overlay. */
        Rect boundsOf(View view) {
            getLocationInWindow(origin);
            view.getLocationInWindow(location);
            int left = location[0] - origin[0];
            int top = location[1] - origin[1];
            bounds.set(left, top, left + view.getWidth(), top + view.getHeight());
            return bounds;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (page == null || page.highlights.isEmpty() || page.highlights.get(0) == null) {
                canvas.drawRect(0, 0, w, h, dim);
                return;
            }
            Rect r = boundsOf(page.highlights.get(0));
            canvas.drawRect(0, 0, w, r.top, dim);
            canvas.drawRect(0, r.bottom, w, h, dim);
            canvas.drawRect(0, r.top, r.left, r.bottom, dim);
            canvas.drawRect(r.right, r.top, w, r.bottom, dim);
            canvas.drawRect(r, outline);
            // Only the first highlight is left undimmed, and each highlight is a plain rectangle;
            // the others get just an outline drawn over the dim. NewbieGuide clears every
            // highlight, each in its own shape.
            for (int i = 1; i < page.highlights.size(); i++) {
                if (page.highlights.get(i) != null) canvas.drawRect(boundsOf(page.highlights.get(i)), outline);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && page != null) {
                onTap(event.getX(), event.getY());
            }
            return true;
        }
    }
}
