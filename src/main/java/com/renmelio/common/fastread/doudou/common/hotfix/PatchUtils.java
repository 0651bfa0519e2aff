/*
 * Asks the server for a hot-fix patch for the installed version code, then either downloads and
 * loads it or removes the installed patch. checkPatch sends the request asynchronously and, on
 * success, compares the server's patch version with the one stored in MMKV. downLoadPatch runs on
 * the thread pool: it writes the file to FileUtils.getPatchFile(), records the new patch version
 * and asks TinkerHelper to load it. The stored patch version is the shared state between the two
 * methods: it is 0 after a removal and the server's value after a successful download.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.hotfix.tinker.TinkerHelper;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatchUtils {

    /**
     * 检查补丁方法 Tinker热修复流程
     *
     */
   public static void checkPatch() {
       TinkerRequestParams tinkerRequestParams = new TinkerRequestParams();
       RetrofitHelper.getInstance().createService(PatchService.class).checkPatchVersion
                (tinkerRequestParams)
                .enqueue(new SuperCallBack<PatchInfo>() {
                    @Override
                    public void onSuccess(Call<ResponseData<PatchInfo>> call, PatchInfo response) {
                        final int appPatchVersion = MMKVDefaultManager.getInstance().getPatchVersion();
                        // A null response counts as patch version 0. patch_version must be a
                        // decimal string, or Integer.parseInt throws NumberFormatException.
                        int serverPatchVersion = response == null ? 0 : Integer.parseInt(response.getPatch_version());
                        Log.i("Tinker patch", "Server patch version: " + (response == null ? "none" : response
                                .getPatch_version())
                                + "   App patch version:" + appPatchVersion);

                        // Only a patch whose version_code equals the installed version code is
                        // acted on, so a patch meant for another build is ignored.
                        if (response != null && Utils.getVersionCode(MainApplication.getAppContext()) == Integer.parseInt
                                (response.getVersion_code())) {
                            // A using_state of "2" marks a disabled patch. When the versions
                            // match, the patch is removed and the stored version reset to 0. For
                            // example, app 3, server 3 and state "2" leads to removal.
                            if (appPatchVersion == serverPatchVersion && "2".equals(response.using_state)) {
                                /*版本一致但是失能，走卸载逻辑*/
                                Log.i("Tinker patch", "patch disabled, uninstall patch");
                                TinkerHelper.removePatch();
                                MMKVDefaultManager.getInstance().setPatchVersion(0);
                                return;
                            } else if (appPatchVersion < serverPatchVersion && !"2".equals(response.using_state) && !TextUtils.isEmpty
                                    (response.getUpgrade_download_url())) {
                                /*当前版本小于服务器版本，并且处于使能状态*/
                                Log.i("Tinker patch", "downloading patch...");
                                // The patch is downloaded only when the stored version is lower,
                                // the state is not "2" and a URL is present. For example, app 2,
                                // server 3, state "1" downloads, while app 3, server 3 does
                                // nothing.
                                downLoadPatch(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<PatchInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.i("Tinker patch", "get patch failed from server");
                    }
                });

    }

    /**
     * 下载补丁文件并加载补丁
     *
     * @param response 服务器返回的补丁信息
     */
    public static void downLoadPatch(final PatchInfo response) {

        // The blocking HTTP transfer runs on a pool thread, not on the thread that runs the
        // Retrofit callback.
        ThreadPoolUtil.getInstance().addTask(() -> {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                String pathUrl = response.getUpgrade_download_url();
                URL url = new URL(pathUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Both the connect and read timeouts are 5 seconds.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestMethod("GET");
                // Only HTTP 200 writes the file. Any other code logs and returns before the stored
                // version is changed, so the next check tries again.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                    if (null != inputStream) {
                        // The patch file is overwritten on each download.
                        fileOutputStream = new FileOutputStream(FileUtils.getPatchFile());
                        byte[] buf = new byte[1024];
                        int ch;
                        while ((ch = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                        }
                    }

                    if (null != fileOutputStream) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } else {
                    Log.i("Tinker patch", "download patch failed: HTTP " + conn.getResponseCode());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Tinker patch", "download patch failed: " + e.getMessage());
                // On any exception, the method returns before the stored version is updated, so
                // the next check downloads the patch again.
                return;
            } finally {
                try {
                    if (null != fileOutputStream) {
                        fileOutputStream.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Exception ignored) {
                }
                if (null != conn) {
                    conn.disconnect();
                }
            }

            // This is reached only after a 200 response. The version is stored before loading, so
            // a later check against the same server version does not download the patch again.
            MMKVDefaultManager.getInstance().setPatchVersion(Integer.parseInt(response.getPatch_version()));
            TinkerHelper.loadPatch();

        });

    }

}
