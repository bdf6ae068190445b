/*
 * Extends RequestOptions so that every chained option call returns GlideOptions rather than the
 * base type. Each override calls the same superclass method and casts its result. The static with*
 * factories start a chain from a new GlideOptions and apply one setting, so a caller can keep
 * chaining without a cast. Six of them instead build one shared instance lazily, ending the chain
 * with b(), and hand that same object to every later caller. Each cast holds only while the
 * superclass method returns an object whose runtime class is GlideOptions.
 */
package com.velvitia.face.blender;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.velvitia.face.blender.RequestOptions;

/**
 * {@link RequestOptions} whose chained calls return this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    // Shared instances, created on first use and auto-cloned on change.
    private static GlideOptions noAnimationOptions;
    /**
     * Each of these stays null until its matching factory first runs. It is assigned only inside
     * that factory's null check and never reset anywhere in this class.
     */
    private static GlideOptions fitCenterOptions;
    private static GlideOptions dontTransformOptions;
    private static GlideOptions centerInsideOptions;
    private static GlideOptions noMemoryCacheOptions;
    private static GlideOptions onlyRetrieveFromCacheOptions;

    /**
     * The type parameter ties the option's value type to the value, so a mismatched pair is
     * rejected at compile time. Every call builds a new instance, so nothing is shared between
     * callers.
     */
    @NonNull
    @CheckResult
    public static <T> GlideOptions withOption(
            @NonNull Option<T> key, @NonNull T value) {
        return new GlideOptions().set(key, value);
    }

    /**
     * A new instance is passed to v0, and whatever v0 returns comes back already typed as
     * GlideOptions.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withPlaceholderId(int resourceId) {
        return new GlideOptions().v0(resourceId);
    }

    /**
     * This calls V0, not v0: Java names are case-sensitive, so these are separate methods with
     * separate parameter types.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideOptions().V0(transformation);
    }

    /**
     * Both sizes go straight to override() on a new instance; this class does no range check of
     * its own.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withOverrideSize(int width, int height) {
        return new GlideOptions().override(width, height);
    }

    /**
     * The first call builds the shared object with d() and then b(). Every later call returns that
     * same object, so all callers hold one instance.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withDontTransform() {
        // This is true only before the first call, because the field is never assigned again
        // afterwards.
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideOptions()
                    .d()
                    .b();
        }
        return dontTransformOptions;
    }

    /**
     * This uses x0, whose parameter is marked as a drawable resource id for lint; withFallbackId
     * uses x instead.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withErrorId(@DrawableRes int resourceId) {
        return new GlideOptions().x0(resourceId);
    }

    /**
     * The parameter may be null by its annotation, and it is passed to y0 unchanged.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withErrorDrawable(@Nullable Drawable drawable) {
        return new GlideOptions().y0(drawable);
    }

    /**
     * This follows the same lazy pattern as withDontTransform, with e() before b() on the one
     * shared object.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withFitCenter() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideOptions()
                    .e()
                    .b();
        }
        return fitCenterOptions;
    }

    /**
     * A new instance is returned with the given priority applied through the typed override below.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withPriority(@NonNull Priority priority) {
        return new GlideOptions().priority(priority);
    }

    /**
     * This is a shared lazy instance built with k() then b(). Once built, it is returned without
     * being rebuilt.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withCenterInside() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideOptions()
                    .k()
                    .b();
        }
        return centerInsideOptions;
    }

    /**
     * Each call makes a new instance, so two signatures never end up on one shared object.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withSignature(@NonNull Key signature) {
        return new GlideOptions().signature(signature);
    }

    /**
     * The class is handed to decode() on a new instance, and the result is narrowed to
     * GlideOptions.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new GlideOptions().decode(resourceClass);
    }

    /**
     * The 0 to 1 range is a lint annotation only; this method checks nothing at run time.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withSizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value) {
        return new GlideOptions().sizeMultiplier(value);
    }

    /**
     * The flag is passed to Q0 unchanged on a new instance.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withIsCacheable(boolean flag) {
        return new GlideOptions().Q0(flag);
    }

    /**
     * The strategy is applied to a new instance rather than to any shared one.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withDiskCacheStrategy(
            @NonNull DiskCacheStrategy strategy) {
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    /**
     * The value must be 0 or more by its annotation and goes to U0 unchanged.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withTimeout(
            @IntRange(from = 0) int value) {
        return new GlideOptions().U0(value);
    }

    /**
     * A new instance is returned with the downsample strategy applied.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    /**
     * The format goes to encodeFormat on a new instance.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    /**
     * Quality is annotated as 0 to 100 for lint and is passed to w unchanged.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withCompressionQuality(
            @IntRange(from = 0, to = 100) int quality) {
        return new GlideOptions().w(quality);
    }

    /**
     * This uses x, not x0, which is a separate method from the one withErrorId calls.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withFallbackId(@DrawableRes int resourceId) {
        return new GlideOptions().x(resourceId);
    }

    /**
     * A nullable drawable goes to y, the single-letter partner of y0 used by withErrorDrawable.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withFallbackDrawable(@Nullable Drawable drawable) {
        return new GlideOptions().y(drawable);
    }

    /**
     * This is a shared lazy instance: B() then b() run once, and later calls reuse the result.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withNoAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideOptions()
                    .B()
                    .b();
        }
        return noAnimationOptions;
    }

    /**
     * The decode format is applied to a new instance.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    /**
     * The frame value is a long with a minimum of 0 by its annotation and is passed to frame()
     * unchanged.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withFrameTime(@IntRange(from = 0) long value) {
        return new GlideOptions().frame(value);
    }

    /**
     * This is a shared lazy instance built from r() then b().
     */
    @NonNull
    @CheckResult
    public static GlideOptions withOnlyRetrieveFromCache() {
        if (onlyRetrieveFromCacheOptions == null) {
            onlyRetrieveFromCacheOptions = new GlideOptions()
                    .r()
                    .b();
        }
        return onlyRetrieveFromCacheOptions;
    }

    /**
     * This is a shared lazy instance built from t() then b(), handed to every caller after the
     * first.
     */
    @NonNull
    @CheckResult
    public static GlideOptions withNoMemoryCache() {
        if (noMemoryCacheOptions == null) {
            noMemoryCacheOptions = new GlideOptions()
                    .t()
                    .b();
        }
        return noMemoryCacheOptions;
    }

    @Override
    @NonNull
    public GlideOptions l0() {
        return (GlideOptions) super.l0();
    }

    /**
     * Java allows an override to narrow its return type, which is what lets each of these
     * overrides return GlideOptions.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions m0(boolean flag) {
        return (GlideOptions) super.m0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions n0() {
        return (GlideOptions) super.n0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions o0() {
        return (GlideOptions) super.o0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions p0() {
        return (GlideOptions) super.p0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions q0() {
        return (GlideOptions) super.q0();
    }

    /**
     * s0 and V0 both take a Bitmap transformation but are distinct superclass methods, each
     * wrapped separately here.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions s0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.s0(transformation);
    }

    /**
     * The shared type parameter Y requires the transformation to match the resource class it is
     * registered for.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions u0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.u0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions v0(int resourceId) {
        return (GlideOptions) super.v0(resourceId);
    }

    /**
     * This accepts options of any BaseRequestOptions subtype, but the result is still cast to
     * GlideOptions.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /**
     * The six shared factories call b() last on their chains.
     */
    @Override
    @NonNull
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions d() {
        return (GlideOptions) super.d();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions x0(@DrawableRes int resourceId) {
        return (GlideOptions) super.x0(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions y0(@Nullable Drawable drawable) {
        return (GlideOptions) super.y0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e() {
        return (GlideOptions) super.e();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions k() {
        return (GlideOptions) super.k();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions set(
            @NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    /**
     * This narrows the return type so that a copy can be chained without a cast at the call site.
     */
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions p() {
        return (GlideOptions) super.p();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions Q0(boolean flag) {
        return (GlideOptions) super.Q0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions U0(@IntRange(from = 0) int value) {
        return (GlideOptions) super.U0(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions r() {
        return (GlideOptions) super.r();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions V0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.V0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions t() {
        return (GlideOptions) super.t();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions Y0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.Y0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final GlideOptions a1(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.a1(transformations);
    }

    /**
     * This is marked deprecated but still forwards every transformation unchanged, like a1.
     */
    @Override
    @NonNull
    @CheckResult
    @Deprecated
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final GlideOptions b1(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.b1(transformations);
    }

    /**
     * The boolean is passed to d1 as is; e1 below is its separate counterpart.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions d1(boolean isTransformationAllowed) {
        return (GlideOptions) super.d1(isTransformationAllowed);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e1(boolean isTransformationRequired) {
        return (GlideOptions) super.e1(isTransformationRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions w(@IntRange(from = 0, to = 100) int quality) {
        return (GlideOptions) super.w(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions x(@DrawableRes int resourceId) {
        return (GlideOptions) super.x(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions y(@Nullable Drawable drawable) {
        return (GlideOptions) super.y(drawable);
    }

    /**
     * The resource id goes to z; A below takes a drawable instead.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions z(@DrawableRes int resourceId) {
        return (GlideOptions) super.z(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions A(@Nullable Drawable drawable) {
        return (GlideOptions) super.A(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions B() {
        return (GlideOptions) super.B();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    /**
     * The value is a long and must be 0 or more by its annotation.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions frame(@IntRange(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }
}
