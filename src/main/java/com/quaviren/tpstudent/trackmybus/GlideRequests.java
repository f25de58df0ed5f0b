package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

public class GlideRequests extends com.bumptech.glide.l {
  public GlideRequests(e_2 glide, com.bumptech.glide.c.h lifecycle,
      com.bumptech.glide.c.m requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  public com.bumptech.glide.k a(Class resourceClass) {
    return as(resourceClass);
  }

  @Override
  public com.bumptech.glide.k a(Integer resourceId) {
    return load(resourceId);
  }

  @Override
  public com.bumptech.glide.k a(String string) {
    return load(string);
  }

  @Override
  public com.bumptech.glide.k f() {
    return asBitmap();
  }

  @Override
  public com.bumptech.glide.k g() {
    return asDrawable();
  }

  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.f();
  }

  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.g();
  }

  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.a(resourceId);
  }

  @Override
  protected void a(com.bumptech.glide.f.f options) {
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      super.a(new GlideRequestOptions().apply(options));
    }
  }
}
