/*
 * Request builder whose fluent option methods return GlideRequest rather than the base builder
 * type, so a chain like load(...).centerCrop().override(...) keeps this type at every step. Each
 * typed method calls the matching base method and casts the result back. The short-named methods
 * a, b, e, f and g forward to those typed methods and declare the wider base return types.
 * Instances are built by GlideRequests.as, which passes itself as the request manager.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Package-private: only code in this package, such as GlideRequests.as, creates these builders
   * with the shared Glide instance, manager and context.
   */
  GlideRequest(
      Glide glide,
      com.bumptech.glide.RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * A call like a(5) binds here, not to a(Integer), because Java prefers widening int to float
   * over boxing; pass an Integer object to reach the load overload.
   */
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
   * Option is raw here, so the value's type is not checked against the option at compile time,
   * unlike the generic set below.
   */
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.Option option, Object value) {
    return set(option, value);
  }

  /**
   * A raw Transformation argument resolves to the Transformation<Bitmap> overload of transform,
   * since it is not a BitmapTransformation.
   */
  public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.load.Transformation transformation) {
    return transform(transformation);
  }

  /**
   * Goes through decodeType, which calls the base decode method.
   */
  public com.bumptech.glide.request.BaseRequestOptions a(Class clazz) {
    return decodeType(clazz);
  }

  public com.bumptech.glide.request.BaseRequestOptions a(boolean skip) {
    return skipMemoryCache(skip);
  }

  /**
   * a() and b() both return a copy through cloneRequest; they differ only in their declared return
   * type.
   */
  public com.bumptech.glide.RequestBuilder a() {
    return cloneRequest();
  }

  public com.bumptech.glide.RequestBuilder a(com.bumptech.glide.request.BaseRequestOptions options) {
    return apply(options);
  }

  public com.bumptech.glide.RequestBuilder a(com.bumptech.glide.TransitionOptions listener) {
    return transition(listener);
  }

  public com.bumptech.glide.RequestBuilder a(Integer resourceId) {
    return load(resourceId);
  }

  /**
   * For a String argument a(String) is chosen over this one as the more specific overload; both
   * end in the base load.
   */
  public com.bumptech.glide.RequestBuilder a(Object model) {
    return load(model);
  }

  public com.bumptech.glide.RequestBuilder a(String string) {
    return load(string);
  }

  public com.bumptech.glide.request.BaseRequestOptions b() {
    return cloneRequest();
  }

  public com.bumptech.glide.request.BaseRequestOptions b(com.bumptech.glide.request.BaseRequestOptions options) {
    return apply(options);
  }

  /**
   * Forwards to onlyFromCache, which calls the base onlyRetrieveFromCache; a(boolean) sets
   * skipMemoryCache instead.
   */
  public com.bumptech.glide.request.BaseRequestOptions b(boolean onlyFromCache) {
    return onlyFromCache(onlyFromCache);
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
   * Each typed override casts the base result back to GlideRequest; the cast holds only while the
   * base method returns this builder or a copy of it.
   */
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  public GlideRequest<TranscodeType> priority(com.bumptech.glide.Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  public GlideRequest<TranscodeType> onlyFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  public GlideRequest<TranscodeType> format(com.bumptech.glide.load.DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /**
   * The type parameter ties value to the option's type, so a mismatched pair fails to compile.
   */
  public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  public GlideRequest<TranscodeType> decodeType(Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapTransformation) {
    return (GlideRequest<TranscodeType>) super.transform(bitmapTransformation);
  }

  public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  public GlideRequest<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  public GlideRequest<TranscodeType> transition(
      com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /**
   * clone delegates to cloneRequest, which calls super.clone rather than clone; calling clone
   * there would loop back here without end.
   */
  @Override
  public GlideRequest<TranscodeType> clone() {
    return cloneRequest();
  }

  public GlideRequest<TranscodeType> cloneRequest() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
