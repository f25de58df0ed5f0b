/*
 * Request options whose setters return GlideRequestOptions, so a chain of options keeps this type.
 * Each typed method calls the base method and casts the result, and the short names a, b and e
 * through i forward to them with base return types. GlideRequests stores its options as this type,
 * converting any other options into it.
 */
package com.quaviren.tpstudent.trackmybus;

import android.graphics.Bitmap;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  public com.bumptech.glide.request.BaseRequestOptions a(float multiplier) {
    return sizeMultiplier(multiplier);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(int width, int height) {
    return override(width, height);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.Priority priority) {
    return priority(priority);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return downsample(strategy);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.resource.bitmap.BitmapTransformation strategy) {
    return transform(strategy);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.DecodeFormat format) {
    return format(format);
  }
  /**
   * Option is raw, so the value is not type-checked against the option here, unlike the generic
   * set.
   */
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.Option option, Object value) {
    return set(option, value);
  }
  /**
   * A raw Transformation resolves to the Transformation<Bitmap> overload, not the
   * BitmapTransformation one.
   */
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.Transformation transformation) {
    return transform(transformation);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(Class clazz) {
    return decodeType(clazz);
  }
  public com.bumptech.glide.request.BaseRequestOptions a(boolean skip) {
    return skipMemoryCache(skip);
  }
  /**
   * Unlike b() in GlideRequest, which copies the builder, b() here calls dontTransform.
   */
  public com.bumptech.glide.request.BaseRequestOptions b() {
    return dontTransform();
  }
  public com.bumptech.glide.request.BaseRequestOptions b(com.bumptech.glide.request.BaseRequestOptions other) {
    return apply(other);
  }
  public com.bumptech.glide.request.BaseRequestOptions b(boolean onlyFromCache) {
    return onlyFromCache(onlyFromCache);
  }
  /**
   * Narrows the base copy to this class so callers need no cast.
   */
  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }
  public com.bumptech.glide.request.BaseRequestOptions e() {
    return centerCrop();
  }
  public com.bumptech.glide.request.BaseRequestOptions f() {
    return fitCenter();
  }
  public com.bumptech.glide.request.BaseRequestOptions g() {
    return centerInside();
  }
  /**
   * h and i reach circleCrop and optionalCenterCrop, which have no short-named counterpart in
   * GlideRequest.
   */
  public com.bumptech.glide.request.BaseRequestOptions h() {
    return circleCrop();
  }
  public com.bumptech.glide.request.BaseRequestOptions i() {
    return optionalCenterCrop();
  }
  /**
   * The cast holds only while the base setter returns this object or a copy of it.
   */
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }
  public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }
  public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }
  public GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }
  /**
   * Maps onto the base onlyRetrieveFromCache despite the shorter name.
   */
  public GlideRequestOptions onlyFromCache(boolean onlyFromCache) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyFromCache);
  }
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }
  public GlideRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
    return (GlideRequestOptions) super.format(format);
  }
  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }
  public <T> GlideRequestOptions set(com.bumptech.glide.load.Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }
  /**
   * Calls the base decode; decodeType is this class's name for it.
   */
  public GlideRequestOptions decodeType(Class<?> clazz) {
    return (GlideRequestOptions) super.decode(clazz);
  }
  public GlideRequestOptions transform(com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapTransformation) {
    return (GlideRequestOptions) super.transform(bitmapTransformation);
  }
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }
  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }
  public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }
  public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }
  /**
   * Merges other's settings onto these options; GlideRequests.setRequestOptions calls it on a
   * fresh instance to convert plain options.
   */
  public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
    return (GlideRequestOptions) super.apply(other);
  }
  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }
}
