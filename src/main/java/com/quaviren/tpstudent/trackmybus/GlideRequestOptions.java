package com.quaviren.tpstudent.trackmybus;

import android.graphics.Bitmap;

public final class GlideRequestOptions extends com.bumptech.glide.f.f implements Cloneable {
  @Override
  public com.bumptech.glide.f.a_2 a(float multiplier) {
    return sizeMultiplier(multiplier);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(int width, int height) {
    return override(width, height);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.i priority) {
    return priority(priority);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.b.j strategy) {
    return downsample(strategy);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.d.a.j strategy) {
    return transform(strategy);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.g format) {
    return format(format);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.h option, Object value) {
    return set(option, value);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.l transformation) {
    return transform(transformation);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(Class clazz) {
    return decodeType(clazz);
  }
  @Override
  public com.bumptech.glide.f.a_2 a(boolean skip) {
    return skipMemoryCache(skip);
  }
  @Override
  public com.bumptech.glide.f.a_2 b() {
    return dontTransform();
  }
  @Override
  public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 other) {
    return apply(other);
  }
  @Override
  public com.bumptech.glide.f.a_2 b(boolean onlyFromCache) {
    return onlyFromCache(onlyFromCache);
  }
  @Override
  public Object clone() {
    return dontTransform();
  }
  @Override
  public com.bumptech.glide.f.a_2 e() {
    return centerCrop();
  }
  @Override
  public com.bumptech.glide.f.a_2 f() {
    return fitCenter();
  }
  @Override
  public com.bumptech.glide.f.a_2 g() {
    return centerInside();
  }
  @Override
  public com.bumptech.glide.f.a_2 h() {
    return circleCrop();
  }
  @Override
  public com.bumptech.glide.f.a_2 i() {
    return optionalCenterCrop();
  }
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.a(sizeMultiplier);
  }
  public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.a(skipMemoryCache);
  }
  public GlideRequestOptions downsample(com.bumptech.glide.load.b.j strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }
  public GlideRequestOptions priority(com.bumptech.glide.i priority) {
    return (GlideRequestOptions) super.a(priority);
  }
  public GlideRequestOptions onlyFromCache(boolean onlyFromCache) {
    return (GlideRequestOptions) super.b(onlyFromCache);
  }
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.a(width, height);
  }
  public GlideRequestOptions format(com.bumptech.glide.load.g format) {
    return (GlideRequestOptions) super.a(format);
  }
  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.b();
  }
  public <T> GlideRequestOptions set(com.bumptech.glide.load.h<T> option, T value) {
    return (GlideRequestOptions) super.a(option, value);
  }
  public GlideRequestOptions decodeType(Class<?> clazz) {
    return (GlideRequestOptions) super.a(clazz);
  }
  public GlideRequestOptions transform(com.bumptech.glide.load.d.a.j bitmapTransformation) {
    return (GlideRequestOptions) super.a(bitmapTransformation);
  }
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.e();
  }
  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.f();
  }
  public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.g();
  }
  public GlideRequestOptions transform(com.bumptech.glide.load.l<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }
  public GlideRequestOptions apply(com.bumptech.glide.f.a_2<?> other) {
    return (GlideRequestOptions) super.b(other);
  }
  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.h();
  }
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.i();
  }
}
