/*
 * Collapses a view's height to zero in small steps, then hides it and puts its original height
 * back. hideHeaderView stores the view and its layout height on the one shared instance, and
 * HideHeaderTask reads both. The worker thread counts the height down and publishes each step. The
 * UI thread applies each step through setVisibleHeight, then sets the view GONE when the task
 * ends.
 */
package com.m.uikit.listview;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MViewHideUtil {

    public View view;

    public int ViewHeight;

    static MViewHideUtil ebViewHideUtil = null;

    private static final int iSpeed = 10;

    /**
     * Lazily creates one instance, so every caller shares the same view and ViewHeight fields.
     */
    public static MViewHideUtil getInstance() {
        if (ebViewHideUtil == null) {
            ebViewHideUtil = new MViewHideUtil();
        }
        return ebViewHideUtil;
    }

    public void hideHeaderView(View view) {
        this.view = view;
        ViewHeight = view.getLayoutParams().height;
        new HideHeaderTask().execute();
    }

    /**
     * Negative heights are clamped to 0. The view's layout params must be
     * RelativeLayout.LayoutParams, or the cast throws.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int height = ViewHeight;
            // Only a positive pixel height is animated. Wrap-content and match-parent are negative
            // constants, so they return null at once, and onPostExecute still hides the view.
            if (height > 0) {
                while (true) {
                    // iSpeed is both the pixel step and the sleep in ms. For example, 25 publishes
                    // 15, then 5; the next step gives -5, which is clamped to 0 and returned
                    // without being published. So the last height shown is 5 before GONE.
                    height = height - iSpeed;
                    if (height <= 0) {
                        height = 0;
                        return height;
                    }
                    publishProgress(height);
                    sleep(iSpeed);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... height) {
            setVisibleHeight(height[0]);
        }

        @Override
        protected void onPostExecute(Integer height) {
            view.setVisibility(View.GONE);
            // Restores the full height after hiding, so the view is full size if shown again. A
            // wrap-content or match-parent height is given back as it was, not clamped to 0.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewHeight;
            view.setLayoutParams(lp);
        }
    }

    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
