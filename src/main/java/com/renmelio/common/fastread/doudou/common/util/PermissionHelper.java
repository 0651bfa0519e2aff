/*
 * Walks a list of runtime permissions one at a time. applyPermissions asks the system for the
 * first model that is neither marked as requested nor granted, then returns, and the activity must
 * forward onRequestPermissionsResult and onActivityResult here so the walk continues. Each result
 * either moves on to the next permission (on denial) or reports the granted request code. It ends
 * with onAfterApplyAllPermission when all are granted, when no unasked model is left, or after the
 * grant counter reaches its limit. setPermissionModels must be called before the check and apply
 * methods, which iterate the array directly.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * description ：Android 6.0 动态授权
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionModel[] mPermissionModels;

    /**
     * Counts grant results that arrived while other permissions were still missing; once it
     * reaches 5 the helper stops asking and reports completion instead.
     */
    private int mAppPermissionNum;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    private Consumer<PermissionModel> mRequestPermissions;
    private BiConsumer<Intent, Integer> mStartActivityForResult;

    /**
     * Request code for returning from the app's system settings page; onActivityResult reacts only
     * to this code.
     */
    public static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 291;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 申请权限回调
     */
    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    /**
     * 设置申请的权限
     */
    public void setPermissionModels(PermissionModel[] permissionModels) {
        mPermissionModels = permissionModels;
    }

    /**
     * 是否已经拥有所有的权限
     */
    public boolean checkSelfPermission() {
        // Returns false at the first permission not granted, so an empty array yields true; a null
        // array throws because the loop reads it without a check.
        for (PermissionModel permissionModel : mPermissionModels) {
            if (ContextCompat
                    .checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取未授权的描述
     */
    public String getNotGrantPermissionInfo() {
        String result = "";
        int mIndex = 1;
        for (PermissionModel permissionModel : mPermissionModels) {
            if (ContextCompat.checkSelfPermission(mActivity, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                result += mIndex + "、" + permissionModel.name + "，" + permissionModel.simple;
                result += "\n";
                mIndex++;
            }
        }
        return result;
    }

    /**
     * 申请下一个尚未申请且未授权的权限，全部处理完后回调
     */
    public void applyPermissions() {
        try {
            // At most one permission is requested per call; the return after the request means the
            // next one is asked only when onRequestPermissionsResult calls back in.
            for (PermissionModel permissionModel : mPermissionModels) {
                if (permissionModel.isRequest) {
                    continue;
                }
                if (ContextCompat.checkSelfPermission(mActivity,
                        permissionModel.permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }

                // Marked before the request so a denied permission is skipped on the next pass
                // instead of being asked again in a loop.
                permissionModel.isRequest = true;
                ActivityCompat
                        .requestPermissions(mActivity,
                                new String[]{permissionModel.permission},
                                permissionModel.requestCode);
                return;
            }
            // Reached when every model is either marked as requested or granted, so completion is
            // reported even if some requests were denied.
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterApplyAllPermission();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isAllRequestedPermissionGranted() {
        for (PermissionModel permissionModel : mPermissionModels) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when none of the permissions is granted; an empty array also gives true.
     */
    public boolean isAllRequestedPermissionNotGranted() {
        for (PermissionModel permissionModel : mPermissionModels) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    permissionModel.permission) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Coming back from the settings page, the activity is finished unless every permission is now
     * granted; all other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_OPEN_APPLICATION_SETTINGS_CODE: {
                if (isAllRequestedPermissionGranted()) {
                    if (mOnApplyPermissionListener != null) {
                        mOnApplyPermissionListener.onAfterApplyAllPermission();
                    }
                } else {
                    mActivity.finish();
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * 请求权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array is ignored, so the walk does not advance until applyPermissions is
        // called again.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Only the first entry is read because applyPermissions asks for a single permission per
        // request; on denial the walk moves to the next unasked permission.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            applyPermissions();
        } else {
            if (mOnApplyPermissionListener != null) {
                // The granted permission's request code is reported before the remaining
                // permissions are checked.
                mOnApplyPermissionListener.onApplyOnPermission(requestCode);
            }
            if (isAllRequestedPermissionGranted()) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onAfterApplyAllPermission();
                }
            } else {
                // For example, with six permissions each granted in turn, the fifth grant that
                // still leaves one missing brings the count to 5 and ends the walk without asking
                // for the sixth.
                mAppPermissionNum++;
                // 达到次数上限后不再继续申请
                if (mAppPermissionNum < 5) {
                    applyPermissions();
                } else {
                    if (mOnApplyPermissionListener != null) {
                        mOnApplyPermissionListener.onAfterApplyAllPermission();
                    }
                }
            }
        }
    }

    /**
     * Returns the explain text of the first model whose permission string matches, skipping null
     * models and null permission fields; null when nothing matches or no array is set.
     */
    private String findPermissionExplain(String permission) {
        if (mPermissionModels != null) {
            for (PermissionModel permissionModel : mPermissionModels) {
                if (permissionModel == null) {
                    continue;
                }
                if (permissionModel.permission == null) {
                    continue;
                }
                if (permissionModel.permission.equals(permission)) {
                    return permissionModel.explain;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findPermissionExplain, but returns the model's display name.
     */
    private String findPermissionName(String permission) {
        if (mPermissionModels != null) {
            for (PermissionModel permissionModel : mPermissionModels) {
                if (permissionModel == null) {
                    continue;
                }
                if (permissionModel.permission == null) {
                    continue;
                }
                if (permissionModel.permission.equals(permission)) {
                    return permissionModel.name;
                }
            }
        }
        return null;
    }

    /**
     * 应用权限的回调
     */
    public interface OnApplyPermissionListener {
        /**
         * 应用了某个权限
         */
        void onApplyOnPermission(int permissionReqCode);

        /**
         * 应用了全部的权限
         */
        void onAfterApplyAllPermission();
    }

    /**
     * 权限模型
     */
    public static class PermissionModel {
        /**
         * Leaves simple null and isRequest at its default of false.
         */
        public PermissionModel(String name, String permission, String explain,
                               int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }


        public PermissionModel(String name, String permission, String explain,
                               int requestCode, String simple) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
            this.simple = simple;
            this.isRequest = false;
        }

        /*权限名字*/
        public String name;
        /*请求的权限*/
        public String permission;
        /*功能解释*/
        public String explain;
        /*简单解释*/
        public String simple;
        /*请求的requestCode*/
        public int requestCode;
        /*是否已经请求了*/
        public boolean isRequest;

    }

    /**
     * Opens this app's details page in system settings; its result comes back through
     * onActivityResult with the given code, and a failure to start it is only logged.
     */
    private void openApplicationSettings(int requestCode) {
        try {
            Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +
                    mActivity.getPackageName()));
            appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.startActivityForResult(appDetailsIntent, requestCode);
        } catch (Throwable e) {
            Log.e(ContentValues.TAG, "", e);
        }
    }
}
