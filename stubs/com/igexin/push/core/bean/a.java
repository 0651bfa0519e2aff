// Stand-in for a GeTui push SDK internal (com.igexin.push.core.bean.a): the phone info, taken when made, and its JSON form.
package com.igexin.push.core.bean;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    public long n = System.currentTimeMillis();
    public String model = Build.MODEL;
    public String brand = Build.BRAND;
    public String release = Build.VERSION.RELEASE;

    /** The JSON form, or null when it can't be made. */
    public static String a(a info) {
        try {
            return new JSONObject().put("model", info.model).put("brand", info.brand)
                    .put("release", info.release).put("time", info.n).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
