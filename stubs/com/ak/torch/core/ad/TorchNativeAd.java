// Stand-in for the 360 Torch ad SDK's native ad (com.ak.torch.core.ad.TorchNativeAd): its content is a plain picture ad made from the slot (sdkstub.AdPlaceholder).
package com.ak.torch.core.ad;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sdkstub.AdPlaceholder;

public class TorchNativeAd {
    private final JSONObject content = new JSONObject();

    public TorchNativeAd(Context context, String adSpaceId) {
        try {
            content.put("title", AdPlaceholder.title(adSpaceId));
            content.put("desc", AdPlaceholder.text(adSpaceId));
            content.put("contentimg", AdPlaceholder.imageUrl(context));
            content.put("logo", AdPlaceholder.imageUrl(context));
            content.put("btntext", "查看详情");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad's fields as JSON: title, desc, contentimg, logo, btntext. */
    public JSONObject getContent() {
        return content;
    }

    public boolean hasVideo() {
        return false;
    }
}
