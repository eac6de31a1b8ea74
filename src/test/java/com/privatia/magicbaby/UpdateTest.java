package com.privatia.magicbaby;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.widget.update.UpdataAppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 检测更新：替身的 apk/update.xml 版本为 1.0.1，应用为 1.0.0 */
public class UpdateTest extends AppTestBase {

    private MainActivity main() {
        storeUser("13800000001", 3);
        return start(MainActivity.class);
    }

    private static MaterialDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MaterialDialog) return (MaterialDialog) d;
        return null;
    }

    @Test
    public void otherVersionShowsUpdateDialog() {
        UpdataAppHelper.getInstance(main()).checkVersion(server.baseUrl() + "apk/update.xml");
        waitFor(() -> updateDialog() != null);
        MaterialDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("软件更新", dialog.getTitleView().getText().toString());
        assertEquals("1. 新增宝宝听专辑\n2. 修复已知问题", dialog.getContentView().getText().toString());
    }

    @Test
    public void sameVersionToastsOnlyWhenPrompting() {
        MainActivity main = main();
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.0.1";
        String url = server.baseUrl() + "apk/update.xml";
        UpdataAppHelper.getInstance(main).checkVersion(url);
        waitFor(() -> "已是最新版本，无需更新!".equals(toast()));
        int toasts = ShadowToast.shownToastCount();
        // 从主页检测时不提示
        boolean[] checked = new boolean[1];
        UpdataAppHelper.getInstance(main).setmOnCheckUpdateListener(new UpdataAppHelper.OnCheckUpdateListener() {
            @Override
            public void noUpdate(String curVersionName) {
                checked[0] = true;
            }

            @Override
            public void onUpdate(String curVersionName, String newVersionName) {
            }
        }).checkVersionFromMain(url);
        waitFor(() -> checked[0]);
        run(200);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(updateDialog());
    }

    @Test
    public void unreadableUpdateInfoToastsFailure() {
        // 替身对未知路径答 404
        UpdataAppHelper.getInstance(main()).checkVersion(server.baseUrl() + "apk/none.xml");
        waitFor(() -> "获取服务器更新信息失败".equals(toast()));
    }
}
