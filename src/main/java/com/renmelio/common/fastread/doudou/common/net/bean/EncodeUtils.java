package com.renmelio.common.fastread.doudou.common.net.bean;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bytedance.bdtracker.wq;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

@wq(a = {1, 1, 11}, b = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"
, c = {"Lcom/renmelio/common/fastread/doudou/common/net/bean/EncodeUtils;", "", "()V", "Companion", "common_base_lib_release"})
public final class EncodeUtils {
  public static final EncodeUtils.Companion Companion = new EncodeUtils.Companion(null);

  public static final String urlDecode(String s, String format) {
    return Companion.urlDecode(s, format);
  }

  public static final String urlEncode(String s, String format) throws UnsupportedEncodingException {
    return Companion.urlEncode(s, format);
  }

  @wq(a = {1, 1, 11}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u0086\u0003\u0018"
  + "\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042"
  + "\u0006\u0010\u0006\u001a\u00020\u0004H\u0007J\u001a\u0010\u0007\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0006"
  + "\u001a\u00020\u0004H\u0007\u00a8\u0006\b"
  , c = {"Lcom/renmelio/common/fastread/doudou/common/net/bean/EncodeUtils$Companion;", "", "()V", "urlDecode", "", "s", "format", "urlEncode", "common_base_lib_release"})
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    public final String urlEncode(String s, String format) throws UnsupportedEncodingException {
      if(TextUtils.isEmpty((CharSequence)s)) {
        return "";
      }
      String encoded = URLEncoder.encode(s, format);
      return encoded;
    }

    public final String urlDecode(String s, String format) {
      try {
        if(TextUtils.isEmpty((CharSequence)s)) {
          return "";
        }
        String decoded = URLDecoder.decode(s, format);
        return decoded;
      }
      catch(Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  }
}
