// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): only its name, which the app stores with a share.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
