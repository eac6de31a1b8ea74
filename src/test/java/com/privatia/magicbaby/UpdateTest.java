/*
 * Checks the update flow started when MainActivity opens. main() stores a user and starts the
 * activity, and dialogWith finds a showing MaterialDialog by its exact content text. The tests
 * accept the download, cancel the dialog, fake an equal installed version, and point the checker
 * at a missing file, then read the resulting dialogs or toasts.
 */
package com.privatia.magicbaby;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.utils.FileUtils;
import com.privatia.magicbaby.widget.update.UpdataAppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 检测更新：主界面启动时检测替身的 apk/update.xml（版本 1.0.1，应用为 1.0.0） */
public class UpdateTest extends AppTestBase {

    private static final String DESCRIPTION = "1. 新增宝宝听专辑\n2. 修复已知问题";

    private MainActivity main() {
        storeUser("13800000001", 3);
        return start(MainActivity.class);
    }

    private static MaterialDialog dialogWith(String content) {
        // Every shown dialog is scanned, not just the latest, because the update dialog and later
        // dialogs can both exist; only ones still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()
                    && content.equals(((MaterialDialog) d).getContentView().getText().toString())) return (MaterialDialog) d;
        }
        return null;
    }

    @Test
    public void startupCheckDownloadsAndSignerCheckRejects() {
        MainActivity main = main();
        waitFor(() -> dialogWith(DESCRIPTION) != null);
        MaterialDialog dialog = dialogWith(DESCRIPTION);
        assertEquals("软件更新", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // 下载的是构建做出的未签名资源包：签名校验拒绝它，不安装
        waitFor(() -> dialogWith("下载失败，请重试!") != null);
        File apk = new File(FileUtils.getCacheFilePath(main) + "/DownLoad/" + main.getPackageName() + ".apk");
        // The downloaded file's length must equal the test resource package's, which shows the
        // whole body was written before the check rejected it.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
        // Drains every started activity and fails on any ACTION_VIEW, so nothing was opened for
        // the rejected file.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void cancelClosesUpdateDialog() {
        main();
        waitFor(() -> dialogWith(DESCRIPTION) != null);
        MaterialDialog dialog = dialogWith(DESCRIPTION);
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        run(200);
        assertFalse(dialog.isShowing());
        // No preparing-download dialog appears, so cancelling starts no download.
        assertNull(dialogWith("准备下载..."));
    }

    @Test
    public void sameVersionToastsOnlyWhenPrompting() {
        // Setting the installed versionName to the server's version means the check finds nothing
        // newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.1";
        // 主界面启动时的检测不提示
        MainActivity main = main();
        run(1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(dialogWith(DESCRIPTION));
        // Calling checkVersion directly, unlike the silent startup check, must toast that the app
        // is current.
        UpdataAppHelper.getInstance(main).checkVersion(server.baseUrl() + "apk/update.xml");
        waitFor(() -> "已是最新版本，无需更新!".equals(toast()));
    }

    @Test
    public void unreadableUpdateInfoToastsFailure() {
        // 替身对未知路径答 404
        UpdataAppHelper.getInstance(main()).checkVersion(server.baseUrl() + "apk/none.xml");
        waitFor(() -> "获取服务器更新信息失败".equals(toast()));
    }
}
