package com.velvitia.face.blender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static shortcuts to {@link Glide} that return {@link GlideRequests}.
 */
public final class GlideUtils {
    /**
     * Only static helpers live here, and the private constructor prevents instances.
     */
    private GlideUtils(){
    }

    /**
     * Test-only hook forwarded to {@link Glide}.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // The lint suppression is needed because this wrapper calls a test-only Glide method from
        // non-test code.
        Glide.d();
    }

    /**
     * Returns the application-wide {@link Glide} instance.
     *
     * @param context context
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        // Glide builds its singleton on the first get and returns that same object after that.
        return Glide.get(context);
    }

    /**
     * Glide's photo cache directory, or null.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Glide's photo cache directory with the given name, or null.
     */
    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Initializes Glide with the given {@link GlideBuilder}.
     *
     * @param applicationContext An application context.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context applicationContext, @NonNull GlideBuilder module) {
        // Test-only, like the method it forwards to. The suppression silences the lint check on
        // that call.
        Glide.init(applicationContext, module);
    }

    /**
     * Sets the given instance as Glide's singleton.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initWithGlide(Glide instance) {
        // Replaces whatever singleton Glide held with the given instance.
        Glide.init(instance);
    }

    /**
     * Test-only hook forwarded to {@link Glide}.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownCompletely() {
        Glide.y();
    }

    /**
     * Same as {@link Glide#with(Activity)}, typed as {@link GlideRequests}.
     */
    @Deprecated
    @NonNull
    public static GlideRequests withActivity(@NonNull Activity activity) {
        // Every cast in the with helpers assumes Glide's request managers are GlideRequests. If
        // they are not, the call fails with ClassCastException.
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Same as {@link Glide#with(Fragment)}, typed as {@link GlideRequests}.
     */
    @Deprecated
    @NonNull
    public static GlideRequests withFragment(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Same as {@link Glide#with(Context)}, typed as {@link GlideRequests}.
     */
    @NonNull
    public static GlideRequests withContext(@NonNull Context context) {
        // With an application context, requests follow the app's lifetime rather than a single
        // screen's.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Same as {@link Glide#with(View)}, typed as {@link GlideRequests}.
     */
    @NonNull
    public static GlideRequests withView(@NonNull View view) {
        // Glide finds the activity or fragment that owns the view and ties the requests to it.
        return (GlideRequests) Glide.with(view);
    }

    /**
     * Same as {@link Glide#with(androidx.fragment.app.Fragment)}, typed as {@link GlideRequests}.
     */
    @NonNull
    public static GlideRequests withFragmentSupport(@NonNull androidx.fragment.app.Fragment fragment) {
        // This overload and the next differ only in argument type, which selects the matching
        // Glide.with overload.
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Same as {@link Glide#with(FragmentActivity)}, typed as {@link GlideRequests}.
     */
    @NonNull
    public static GlideRequests withSupportFragment(@NonNull FragmentActivity fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

}
