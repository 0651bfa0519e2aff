// Stand-in for the 360 Torch ad SDK's load listener (com.ak.torch.base.listener.TorchAdLoaderListener).
package com.ak.torch.base.listener;

public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int code, String msg);
}
