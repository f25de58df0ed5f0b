/*
 * Names the two sources an image can be picked from: gallery or camera.
 */
package com.quaviren.tpstudent.model;

public enum ImagePickerEnum {
    FROM_GALLERY,
    FROM_CAMERA
}
