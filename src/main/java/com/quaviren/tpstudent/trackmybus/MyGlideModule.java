/*
 * Registers an app-level Glide module that keeps every default setting.
 */
package com.quaviren.tpstudent.trackmybus;

public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
