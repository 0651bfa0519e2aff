package com.renmelio.common.fastread.doudou.common.hotfix;

/**
 * The server's patch description: using_state "2" means the patch is switched off.
 */
public class PatchInfo {
    private String version_code;
    private String patch_version;
    private String upgrade_download_url;
    public String using_state;

    public String getVersion_code() {
        return version_code;
    }

    public String getPatch_version() {
        return patch_version;
    }

    public String getUpgrade_download_url() {
        return upgrade_download_url;
    }
}
