package com.renmelio.common.flashverify;

/**
 * What the one-tap carrier login hands back: the carrier token, sent to the server as JSON.
 */
public class FlashBean {
    public String token;
}
