package com.velvitia.base.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.velvitia.face.blender.R;

/**
 * Shows and hides tool panels with fade and slide animations. A panel slides in from, and out to,
 * the top of the screen when fromTop is set, else the bottom.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Fades the view in when visible is set; otherwise hides it at once.
     */
    public static void fadeIn(View view, Context context, boolean visible) {
        view.clearAnimation();
        if (visible) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the view out, leaving it GONE when gone is set, else INVISIBLE.
     */
    public static void fadeOut(View view, Context context, boolean gone) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_out));
        view.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    public static void slideIn(View view, Context context, boolean fromTop) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                fromTop ? R.anim.anim_down_in : R.anim.anim_up_in));
    }

    public static void slideOut(View view, Context context, boolean fromTop) {
        view.startAnimation(AnimationUtils.loadAnimation(context,
                fromTop ? R.anim.anim_up_out : R.anim.anim_down_out));
        view.setVisibility(View.GONE);
    }
}
