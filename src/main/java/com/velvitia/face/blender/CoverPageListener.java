/*
 * Passes the page position from the single-int a callback to CoverActivity.updatePageIndicator;
 * the other two callbacks do nothing.
 */
package com.velvitia.face.blender;

import android.support.v4.view.dt;

class CoverPageListener implements dt {

    final CoverActivity activity;

    CoverPageListener(CoverActivity activity_) {
        activity = activity_;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position) {

        activity.updatePageIndicator(position);
    }
}
