/*
 * Checks how BaseRequestParams.toMap computes app_token and how EncodeUtils encodes and decodes
 * URL values. The token is recomputed on each toMap call from the current field values, so the
 * test changes fields between calls and compares the results.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of a request's app_token, and the URL coding that the signature reads values through. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningRulesTest {

    @Test
    public void appTokenSignsEveryFieldButTheFourLeftOut() {
        BaseRequestParams params = new BaseRequestParams();
        params.user_id = "100001";
        Map<String, String> first = params.toMap();
        String token = first.get(BaseRequestParams.APP_TOKEN);
        // The token is 32 lowercase hex digits.
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertTrue(first.containsKey(BaseRequestParams.APP_KEY) && first.containsKey(BaseRequestParams.FLUSH_CACHE));
        // Two calls with the same fields give the same token, so nothing that varies per call goes
        // into it.
        assertEquals(token, params.toMap().get(BaseRequestParams.APP_TOKEN));

        params.app_key = "other";
        params.__flush_cache = "1";
        // app_key and __flush_cache are both in the map, yet changing them leaves the token
        // unchanged, so they are among the fields left out of the signature.
        assertEquals(token, params.toMap().get(BaseRequestParams.APP_TOKEN));

        params.user_id = "100002";
        // A changed user_id changes the token.
        assertNotEquals(token, params.toMap().get(BaseRequestParams.APP_TOKEN));
        // A value is signed as it reads URL-decoded: "a%20b" and "a b" sign alike.
        params.user_id = "a b";
        String plain = params.toMap().get(BaseRequestParams.APP_TOKEN);
        params.user_id = "a%20b";
        assertEquals(plain, params.toMap().get(BaseRequestParams.APP_TOKEN));
    }

    @Test
    public void urlCodingTurnsEmptyIntoEmptyAndRoundTrips() throws Exception {
        // null encodes to the empty string, and the empty string decodes to itself.
        assertEquals("", EncodeUtils.urlEncode(null, "UTF-8"));
        assertEquals("", EncodeUtils.urlDecode("", "UTF-8"));
        // A space becomes "+", and "&" and "=" are escaped, as in form encoding.
        assertEquals("%E4%B9%A6+a%26b%3D1", EncodeUtils.urlEncode("书 a&b=1", "UTF-8"));
        assertEquals("书 a&b=1", EncodeUtils.urlDecode("%E4%B9%A6+a%26b%3D1", "UTF-8"));
        try {
            // A "%" not followed by two hex digits raises IllegalArgumentException.
            EncodeUtils.urlDecode("%zz", "UTF-8");
            throw new AssertionError("a broken escape decodes");
        } catch (IllegalArgumentException expected) {
            // the decoder's own error comes through unchanged
        }
    }
}
