// Stand-in for the video SDK's filter kinds (com.yy.mediaframework.gpuimage.FilterType), which no
// registry serves.
package com.yy.mediaframework.gpuimage;

public enum FilterType {
    Normal,
    BeautyFace
}
