// Stand-in for the Pangle ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the image modes the callers switch on.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_SMALL_IMG = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_GROUP_IMG = 4;
    int IMAGE_MODE_VIDEO = 5;
}
