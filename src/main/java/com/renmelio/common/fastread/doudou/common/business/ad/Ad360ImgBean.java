/*
 * Wraps a single image URL for Ad360Bean's imgs list, and toString prints it for logs.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

public class Ad360ImgBean {
    @Override
    public String toString() {
        return "Ad360ImgBean{" +
                "url='" + url + '\'' +
                '}';
    }

    public String url;
}
