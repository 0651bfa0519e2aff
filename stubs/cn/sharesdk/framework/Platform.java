// Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): a share of a web page is recorded in `shared`
// and reported done with the shared fields; one without a url is reported as an error. Nothing leaves the machine.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    /** One map per finished share: platform, title, text, url, imageUrl. */
    public static final List<HashMap<String, Object>> shared = new ArrayList<>();

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (params.url == null || params.url.isEmpty() || params.shareType != SHARE_WEBPAGE) {
            if (listener != null) listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no web page to share"));
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("platform", name);
        result.put("title", params.title);
        result.put("text", params.text);
        result.put("url", params.url);
        result.put("imageUrl", params.imageUrl);
        shared.add(result);
        if (listener != null) listener.onComplete(this, ACTION_SHARE, result);
    }

    public static class ShareParams {
        int shareType;
        String title;
        String text;
        String url;
        String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
