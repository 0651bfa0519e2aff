// Stand-in for the 360 Torch ad SDK's reward video listener (com.ak.torch.base.listener.TorchAdRewordLoaderListener).
package com.ak.torch.base.listener;

public interface TorchAdRewordLoaderListener {
    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int code, String msg);

    void onAdVideoPlay();

    void onAdShow();

    void onAdVideoStop();

    void onAdClick();

    void onAdClose(boolean isPlayCompletion);
}
