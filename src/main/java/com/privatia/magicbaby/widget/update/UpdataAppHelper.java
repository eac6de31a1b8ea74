/*
 * Checks a remote address for version info, compares it with the installed version name and reacts
 * through a listener, toasts or an update dialog. Network callbacks reach the UI through
 * updateHandler, which runs on the thread that created the helper. When the user agrees, an APK is
 * downloaded into the cache path with a progress dialog. The APK is installed only if its package
 * name and signing certificates match the running app. hasPrompt and the listener are per-instance
 * state and must be set before checkVersion is called.
 */
package com.privatia.magicbaby.widget.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.utils.FileUtils;
import com.privatia.magicbaby.utils.ProviderUtil;
import com.privatia.magicbaby.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Request;

/**
 * app 更新帮助类
 */
public class UpdataAppHelper {
    /**
     * Message codes handled by updateHandler: show the update dialog, report a failed info fetch,
     * report a failed download, and report that no update is needed.
     */
    public static final int UPDATA_CLIENT = 0;
    public static final int GET_UNDATAINFO_ERROR = 1;
    public static final int DOWN_ERROR = 2;
    public static final int UPDATA_CHECK_NO = 3;
    /**
     * Controls only the toasts. The update dialog is still shown when no listener is set, even if
     * this is false.
     */
    private boolean hasPrompt = true;   //是否有提示
    public Context context;
    /**
     * When set, it receives both outcomes of the check, and onUpdate is called instead of showing
     * the built-in update dialog.
     */
    private OnCheckUpdateListener mOnCheckUpdateListener;

    /**
     * 更新检测监听
     */
    public interface OnCheckUpdateListener {
        void noUpdate(String curVersionName);

        void onUpdate(String curVersionName, String newVersionName);
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the helper must be built
     * on a thread that has one, normally the main thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_CLIENT:
                    //对话框通知用户升级程序
                    showUpdataDialog((UpdataInfo) msg.obj);
                    break;
                case GET_UNDATAINFO_ERROR:
                    //获取更新信息失败
                    Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    //下载apk失败
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_CHECK_NO:
                    Toast.makeText(context, "已是最新版本，无需更新!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Instances are created only through getInstance, which returns a new object on every call, so
     * no state is shared between checks.
     */
    private UpdataAppHelper(Context context) {
        this.context = context;
    }

    /**
     * 设置是否提示检测结果 (默认为true，在启动app自动检测时为false)
     *
     * @param hasPrompt 是否提示
     * @return 当前实例
     */
    public UpdataAppHelper setHasPrompt(boolean hasPrompt) {
        this.hasPrompt = hasPrompt;
        return this;
    }

    public static UpdataAppHelper getInstance(Context context) {
        return new UpdataAppHelper(context);
    }

    /**
     * 获取当前的版本名称
     *
     * @return 版本名称
     * @throws Exception
     */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                0);
        // Reads the versionName declared by the installed package; it may throw if the package
        // lookup fails.
        return packInfo.versionName;
    }

    /**
     * @Description: 从远程获取版本信息
     */
    private void getRemoteVersion(String apkUrl) {
        // Both the connection timeout here and the download timeouts are 60000 ms, that is 60
        // seconds.
        OkHttpUtils.get().url(apkUrl).build().connTimeOut(60000).execute(new UpdateInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (hasPrompt) {
                    updateHandler.sendEmptyMessage(GET_UNDATAINFO_ERROR);
                }
            }

            @Override
            public void onResponse(UpdataInfo response, int id) {
                if (response != null) {
                    try {
                        String localVersion = getVersionName();
                        // Plain string equality: any difference counts as an update, so "1.2"
                        // against a remote "1.1" also goes down the update path.
                        if (localVersion.equals(response.getVersion())) {
                            if (mOnCheckUpdateListener != null) {
                                mOnCheckUpdateListener.noUpdate(localVersion);
                            }
                            if (hasPrompt) {
                                Message msg = new Message();
                                msg.what = UPDATA_CHECK_NO;
                                updateHandler.sendMessage(msg);
                            }
                        } else {
                            // With a listener the caller decides what to do, and no dialog is
                            // shown; without one, the full info object is posted so the handler
                            // can build the dialog.
                            if (mOnCheckUpdateListener != null) {
                                mOnCheckUpdateListener.onUpdate(localVersion, response.getVersion());
                            } else {
                                Message msg = new Message();
                                msg.what = UPDATA_CLIENT;
                                msg.obj = response;
                                updateHandler.sendMessage(msg);
                            }
                        }
                        // A successful comparison returns here, so the error toast below is
                        // reached only when the response is null or getVersionName threw.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (hasPrompt) {
                    updateHandler.sendEmptyMessage(GET_UNDATAINFO_ERROR);
                }
            }
        });
    }

    /**
     * 检测版本
     *
     * @param apkUrl
     */
    public void checkVersion(String apkUrl) {
        getRemoteVersion(apkUrl);
    }

    /**
     * 检测版本(从主页)
     *
     * @param apkUrl
     */
    public void checkVersionFromMain(String apkUrl) {
        // This permanently switches the instance to silent mode, so later checks on the same
        // object do not toast either.
        setHasPrompt(false).getRemoteVersion(apkUrl);
    }

    /**
     * 弹出更新框.
     *
     * @param info 更新信息
     */
    private void showUpdataDialog(final UpdataInfo info) {
        // Only the exact lowercase string "true" forces the update; null or any other value gives
        // the optional dialog.
        boolean isForceUpdate = "true".equals(info.getUpdate());
        if (!isForceUpdate) {
            // Optional update: the user can decline with the back key or the cancel button, but
            // not by tapping outside.
            new MaterialDialog.Builder(context)
                    .title("软件更新")
                    .content(info.getDescription())
                    .positiveText("确定")
                    .negativeText("取消")
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            downLoadApk(info.getUrl());
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Forced update: there is no cancel button, and the back key and outside taps are
            // disabled, so the only way out is to start the download.
            new MaterialDialog.Builder(context)
                    .title("软件更新")
                    .content(info.getDescription())
                    .positiveText("确定")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            downLoadApk(info.getUrl());
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 下载apk文件
     *
     * @param apkUrl
     */
    private void downLoadApk(final String apkUrl) {
        // A determinate progress bar from 0 to 100, not cancelable until an error or a rejected
        // APK makes it so.
        new MaterialDialog.Builder(context)
                .title("软件更新")
                .content("准备下载...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, 100, false)
                .cancelable(false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling drops every OkHttpUtils request tagged with this context,
                        // which includes the download started below.
                        OkHttpUtils.getInstance().cancelTag(context);
                    }
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        final MaterialDialog dialog = (MaterialDialog) dialogInterface;
                        String filePath = FileUtils.getCacheFilePath(context);
                        // An empty cache path means there is no place to write the APK, so the
                        // dialog closes and no request is made.
                        if (TextUtils.isEmpty(filePath)) {
                            dialog.dismiss();
                            ToastUtil.showShortToast(context, "手机文件系统有问题，请插入SD卡!");
                        } else {
                            /** 下载新版本 */
                            OkHttpUtils.get().url(apkUrl).tag(context).build().connTimeOut(60000).writeTimeOut(60000)
                                    .execute(new FileCallBack(filePath + "/DownLoad/", context.getPackageName() + ".apk") {
                                        @Override
                                        public void onBefore(Request request, int id) {
                                            super.onBefore(request, id);
                                            dialog.setContent("正在下载...");
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            dialog.setContent("下载失败，请重试!");
                                            // After a failure the user may now dismiss the dialog,
                                            // which also triggers cancelTag.
                                            dialog.setCancelable(true);
                                        }

                                        @Override
                                        public void onResponse(File response, int id) {
                                            // A downloaded file whose package name or signatures
                                            // differ from this app's is treated like a failed
                                            // download and never installed.
                                            if (!isSameSignedPackage(response)) {
                                                dialog.setContent("下载失败，请重试!");
                                                dialog.setCancelable(true);
                                                return;
                                            }
                                            dialog.setContent("下载完成");
                                            //安装新版本
                                            installApk(response);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onAfter(int id) {
                                            super.onAfter(id);
                                        }

                                        @Override
                                        public void inProgress(float progress, long total, int id) {
                                            super.inProgress(progress, total, id);
                                            // The progress is treated as a fraction: 0.42 becomes
                                            // 42 on the 0 to 100 bar.
                                            dialog.setProgress((int) (100 * progress));
                                        }
                                    });

                        }
                    }
                }).show();
    }

    /**
     * 校验apk的包名和签名是否与当前应用一致
     *
     * @param apkFile apk文件
     * @return 是否一致
     */
    private boolean isSameSignedPackage(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name and signing certificates straight from the APK file without
            // installing it; a null result means the file could not be parsed.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            // An APK with no signatures is rejected outright.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so two APKs with the same
            // certificates listed in a different order still match, but an extra or missing
            // certificate does not.
            return new HashSet<Signature>(Arrays.asList(archiveSigs))
                    .equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件
     */
    private void installApk(File apkFile) {
        Uri fileUri = null;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(apkFile);
        }

        intent.setAction(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * Returns this so it can be chained with setHasPrompt before checkVersion.
     */
    public UpdataAppHelper setmOnCheckUpdateListener(OnCheckUpdateListener mOnCheckUpdateListener) {
        this.mOnCheckUpdateListener = mOnCheckUpdateListener;
        return this;
    }
}
