package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.k
    implements Cloneable {
  GlideRequest(
      e_2 glide,
      com.bumptech.glide.l requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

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
  public com.bumptech.glide.k a() {
    return cloneRequest();
  }

  @Override
  public com.bumptech.glide.k a(com.bumptech.glide.f.a_2 options) {
    return apply(options);
  }

  @Override
  public com.bumptech.glide.k a(com.bumptech.glide.f.e listener) {
    return transition(listener);
  }

  @Override
  public com.bumptech.glide.k a(Integer resourceId) {
    return load(resourceId);
  }

  @Override
  public com.bumptech.glide.k a(Object model) {
    return load(model);
  }

  @Override
  public com.bumptech.glide.k a(String string) {
    return load(string);
  }

  @Override
  public com.bumptech.glide.f.a_2 b() {
    return cloneRequest();
  }

  @Override
  public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 options) {
    return apply(options);
  }

  @Override
  public com.bumptech.glide.f.a_2 b(boolean onlyFromCache) {
    return onlyFromCache(onlyFromCache);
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

  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
  }

  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.a(skipMemoryCache);
  }

  public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.b.j strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  public GlideRequest<TranscodeType> priority(com.bumptech.glide.i priority) {
    return (GlideRequest<TranscodeType>) super.a(priority);
  }

  public GlideRequest<TranscodeType> onlyFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.b(onlyRetrieveFromCache);
  }

  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.a(width, height);
  }

  public GlideRequest<TranscodeType> format(com.bumptech.glide.load.g format) {
    return (GlideRequest<TranscodeType>) super.a(format);
  }

  public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.h<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.a(option, value);
  }

  public GlideRequest<TranscodeType> decodeType(Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.a(clazz);
  }

  public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.d.a.j bitmapTransformation) {
    return (GlideRequest<TranscodeType>) super.a(bitmapTransformation);
  }

  public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.l<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.e();
  }

  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.f();
  }

  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  public GlideRequest<TranscodeType> apply(com.bumptech.glide.f.a_2<?> options) {
    return (GlideRequest<TranscodeType>) super.a(options);
  }

  public GlideRequest<TranscodeType> transition(
      com.bumptech.glide.f.e<TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.a(transitionOptions);
  }

  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.a(string);
  }

  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.a(resourceId);
  }

  @Override
  public Object clone() {
    return cloneRequest();
  }

  public GlideRequest<TranscodeType> cloneRequest() {
    return (GlideRequest<TranscodeType>) super.a();
  }
}
