package com.yy.velrilor.util;

/**
 * Where a chat's picture comes from; its ordinal is the request code of the screen that picks it.
 */
public enum PhotoSource {
    GALLERY, TAKE_PHOTO, PORTRAIT_GALLERY, PORTRAIT_CAMERA
}
