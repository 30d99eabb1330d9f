/*
 * Enumerates photo request kinds: gallery or camera, each with a portrait variant.
 */
package com.yy.a.velrilor.mine.photo.base;

public enum  RequestCode {

    /**
     * 从相册选照片
     */
    GALLERY,

    /**
     * 拍照
     */
    TAKE_PHOTO,

    PORTRAIT_GALLERY,

    PORTRAIT_CAMERA
}
