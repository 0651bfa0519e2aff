// Stand-in for the walle channel library's ChannelInfo (served by no registry).
package com.meituan.android.walle;

/** The channel written into the APK at packaging time. */
public class ChannelInfo {

    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
