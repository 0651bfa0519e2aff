// Stand-in for the GDT ad SDK's older native video ad (com.qq.e.ads.nativ.NativeMediaADData): only destroyed by the callers.
package com.qq.e.ads.nativ;

public interface NativeMediaADData {
    void destroy();
}
