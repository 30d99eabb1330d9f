// Stand-in for the video SDK's phone performance levels (com.yy.mediaframework.gpuimage.custom):
// the level the app tells the SDK its effects may cost.
package com.yy.mediaframework.gpuimage.custom;

public enum PhonePerformanceLevel {
    Level_0
}
