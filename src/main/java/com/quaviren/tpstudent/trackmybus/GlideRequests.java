/*
 * Request manager that hands out GlideRequest builders: as is overridden to build a GlideRequest,
 * and asBitmap, asDrawable and load cast the base results to that type. Options given to the
 * manager are always stored as GlideRequestOptions.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequests extends com.bumptech.glide.RequestManager {
  public GlideRequests(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
      com.bumptech.glide.manager.RequestManagerTreeNode requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  public com.bumptech.glide.RequestBuilder a(Class resourceClass) {
    return as(resourceClass);
  }

  public com.bumptech.glide.RequestBuilder a(Integer resourceId) {
    return load(resourceId);
  }

  public com.bumptech.glide.RequestBuilder a(String string) {
    return load(string);
  }

  public com.bumptech.glide.RequestBuilder f() {
    return asBitmap();
  }

  public com.bumptech.glide.RequestBuilder g() {
    return asDrawable();
  }

  /**
   * The casts in asBitmap, asDrawable and load depend on the base class creating its builders
   * through this method.
   */
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
    // Options already of this type are stored as given; any other options are applied onto a new
    // GlideRequestOptions, so plain options with centerCrop are stored as GlideRequestOptions with
    // centerCrop.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }
}
