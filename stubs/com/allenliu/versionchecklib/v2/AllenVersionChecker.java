// Stand-in for the version-check library's AllenVersionChecker (the library is served by no registry).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {

    private static final AllenVersionChecker sInstance = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return sInstance;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
