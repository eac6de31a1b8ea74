/*
 * Tests the main screen with the local server and database. One test stores a history record, then
 * clicks through the bottom tabs. Through assertShown it checks that exactly one of the three tab
 * fragments is visible with the matching title, and that history rows appear only after that tab
 * is shown. Another test waits for the home lists to fill from the server and checks that tapping
 * a latest item opens the product list carrying that product. The third covers the My tab's name,
 * member type, row navigation and the logout dialog both ways. texts collects text by view id,
 * depth-first.
 */
package com.privatia.magicbaby;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.products.ProductListActivity;
import com.privatia.magicbaby.ui.activity.user.FeedbackActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.ui.activity.user.PurchasedActivity;
import com.privatia.magicbaby.ui.fragment.main.HistoryFragment;
import com.privatia.magicbaby.ui.fragment.main.HomeFragment;
import com.privatia.magicbaby.ui.fragment.main.MyFragment;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主页三个标签、首页列表、我的 */
public class MainTabsTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** 点底部标签：每次只显示一个页面，标题跟着换；播放历史第一次显示时才读本地记录 */
    @Test
    public void tabsShowOnePageAtATimeAndHistoryLoadsWhenShown() {
        storeUser("13800000001", 3);
        // Inserting one product record into the local database gives the history page exactly one
        // row to show later.
        ProductDaoHelper.getmInstance().insertOrReplaceData(new ProductBean(4, "睡前故事", "", 0, "ting/shuiqian.png",
                "宝宝听", 1, "2017-03-10 20:00:00", 0, 0, "", System.currentTimeMillis(), 1));
        MainActivity main = start(MainActivity.class);
        // Advances 200 ms so the initial tab fragments settle before the first check.
        run(200);
        assertShown(main, HomeFragment.class, R.string.string_main_home);
        // There are no history rows yet even though a record exists. That proves the history page
        // waits until it is shown before reading.
        assertTrue(texts(main.findViewById(R.id.main_container), R.id.main_history_name_txt).isEmpty());

        click(main, R.id.main_history_layout);
        assertShown(main, HistoryFragment.class, R.string.string_main_history);
        // The history page loads after the click, so this waits for rows to appear before
        // comparing exact text.
        waitFor(() -> !texts(main.findViewById(R.id.main_container), R.id.main_history_name_txt).isEmpty());
        assertEquals(Arrays.asList("睡前故事"), texts(main.findViewById(R.id.main_container), R.id.main_history_name_txt));
        assertEquals(Arrays.asList("收听至第2节"), texts(main.findViewById(R.id.main_container), R.id.main_history_description_txt));

        click(main, R.id.main_my_layout);
        assertShown(main, MyFragment.class, R.string.string_main_my);
        click(main, R.id.main_home_layout);
        // Going back to the home tab checks that a tab hidden earlier can be shown again.
        assertShown(main, HomeFragment.class, R.string.string_main_home);
    }

    /** 首页的轮播、精选、最新由服务端填满；点一个专辑打开专辑页并带上它 */
    @Test
    public void homeListsFillAndProductOpensProductList() {
        storeUser("13800000003", 0);
        MainActivity main = start(MainActivity.class);
        View latest = main.findViewById(R.id.home_new_layout);
        // The items are the latest layout's direct children, so a child count of three means the
        // list has filled.
        waitFor(() -> ((ViewGroup) latest).getChildCount() == 3);
        assertEquals(Arrays.asList("超级飞侠", "汪汪队立大功", "小猪佩奇第一季"), texts(latest, R.id.home_item_name_txt));
        waitFor(() -> texts(main.findViewById(R.id.home_lunbo_layout), R.id.home_item_name_txt).size() == 3);
        assertEquals(Arrays.asList("小猪佩奇第一季", "汪汪队立大功", "睡前故事"),
                texts(main.findViewById(R.id.home_lunbo_layout), R.id.home_item_name_txt));
        // Only the count is checked for the featured list, not the names.
        waitFor(() -> texts(main.findViewById(R.id.home_jingxuan_layout), R.id.home_item_name_txt).size() == 4);

        ((ViewGroup) latest).getChildAt(1).performClick();
        Intent intent = nextIntent(main);
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        ProductBean product = (ProductBean) intent.getSerializableExtra(MainActivity.INTENT_PRODUCT_TAG);
        assertEquals(2, product.getId());
        assertEquals(1, product.getLock()); // 果果没买过也不是会员
    }

    /** 我的：昵称与会员类型；三行各开一页；确认后退出：删用户、停推送、回登录页 */
    @Test
    public void myTabRowsAndLogout() {
        // Push is resumed first, so the stopped check after logout shows that logout stopped it.
        JPushInterface.resumePush(app);
        storeUser("13800000002", 1);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_my_layout);
        // storeUser builds the nickname from the last four digits of the number.
        assertEquals("用户0002", text(main, R.id.my_name_txt));
        // Member type 1 stored by storeUser is expected to show as the video membership string.
        assertEquals(main.getString(R.string.string_member_type_video), text(main, R.id.my_member_txt));

        int[] rows = {R.id.my_member_row_txt, R.id.my_purchased_row_txt, R.id.my_feedback_row_txt};
        Class<?>[] screens = {MyMemberActivity.class, PurchasedActivity.class, FeedbackActivity.class};
        // rows and screens are matched by index, so each row must open the class at the same
        // position.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // nextIntent consumes each started intent, so each round sees only its own row's
            // launch.
            assertEquals(screens[i].getName(), nextIntent(main).getComponent().getClassName());
        }

        click(main, R.id.my_logout_btn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        run(300);
        assertNotNull(SharedPreferencesHelper.getInstance(app).getUserInfo());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.my_logout_btn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        run(300);
        Intent login = nextIntent(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra also fails this check.
        assertEquals(10002, login.getIntExtra("request_event_tag", 0));
        assertNull(SharedPreferencesHelper.getInstance(app).getUserInfo());
        assertTrue(JPushInterface.isPushStopped(app));
        assertTrue(main.isFinishing());
    }

    /**
     * Only these classes count as tab pages. Other fragments in the manager are ignored.
     */
    private static final List<Class<?>> TABS = Arrays.asList(HomeFragment.class, HistoryFragment.class, MyFragment.class);

    private static void assertShown(MainActivity main, Class<? extends Fragment> page, int title) {
        // Collects the tab fragments that are not hidden. Exactly one must remain, it must be the
        // expected class, and its view must really be on screen.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // 只看三个标签页（Glide 也会挂一个无界面的 Fragment）
            if (TABS.contains(f.getClass()) && !f.isHidden()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertEquals(page, shown.get(0).getClass());
        // isShown also requires the view and all its ancestors to be visible, which goes beyond
        // the fragment's hidden flag.
        assertTrue(shown.get(0).getView().isShown());
        assertEquals(main.getString(title), text(main, R.id.main_indicator_txt));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** root 之下所有 id 为 id 的文字，按出现顺序 */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // The root is checked before its children, in child index order, so the result is a
        // pre-order walk. A matching view must be a TextView, or the cast throws. Example: two
        // items that each hold a name text give [first name, second name].
        if (root.getId() == id) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
