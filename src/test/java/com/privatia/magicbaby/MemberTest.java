/*
 * Tests the membership screen. It checks the member-state text and plan prices, including a
 * struck-through original price. It runs the pay popup through PayTask, both with no preset result
 * and with a preset paid result that reloads the profile. It also covers carrier billing through a
 * confirm dialog, a code-input dialog and an unpaid reply. The PayTask result set through
 * setResultForTest is static, so payUnpaidAgain clears it after every test. openPayPopup selects
 * the monthly plan and submits before it reads the latest popup.
 */
package com.privatia.magicbaby;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 会员中心：会员状态与三档价格，支付弹窗走支付宝替身，话费开通走订单号、验证码和替身的未支付应答 */
public class MemberTest extends AppTestBase {

    @After
    public void payUnpaidAgain() {
        // Cleared after each test, so a result set by one test does not carry into the tests that
        // expect the unpaid path.
        PayTask.setResultForTest(null);
    }

    /**
     * The lookup is relative to a root view, so the same helper reads both the activity's views
     * and popup content.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点开支付弹窗，返回它的 View */
    private static View openPayPopup(MyMemberActivity activity) {
        // Selecting the monthly plan first is why the popup shows the one-month title and price.
        click(activity, R.id.my_member_month_rad);
        click(activity, R.id.my_member_submit_btn);
        // The popup is taken right after the click, then 500 ms pass so its content is filled
        // before it is returned.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        run(500);
        return popup.getContentView();
    }

    @Test
    public void showsMemberStateAndPlanPrices() {
        PersonalInfoBean user = storeUser("13800000002", 1);
        // The expiry is set on the returned bean and saved again, because storeUser saved the user
        // before the expiry existed.
        user.setExpires("2099-06-30 23:59:59");
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putLoginUser(user);
        MyMemberActivity activity = start(MyMemberActivity.class);
        assertEquals("用户0002", text(activity.getWindow().getDecorView(), R.id.my_name_txt));
        // Only the date part of the stored expiry appears; the time of day is dropped.
        assertEquals("宝宝看会员，有效期至2099-06-30", text(activity.getWindow().getDecorView(), R.id.my_member_txt));
        assertEquals("支付并续费", text(activity.getWindow().getDecorView(), R.id.my_member_submit_btn));
        TextView year = (TextView) activity.findViewById(R.id.my_member_year_rad);
        // The year option's text must equal the format string filled with the yearly price.
        assertEquals(String.format(activity.getString(R.string.string_member_year_price), 120), year.getText().toString());
        // 原价（最后一个￥起）划掉
        Spanned spanned = (Spanned) year.getText();
        // Indexing [0] throws when there is no strikethrough span, so this line also requires that
        // the strike exists.
        StrikethroughSpan strike = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class)[0];
        assertEquals("￥180", spanned.subSequence(spanned.getSpanStart(strike), spanned.getSpanEnd(strike)).toString());

        // Storing a second user replaces the first in preferences, so the new screen shows the
        // non-member state.
        storeUser("13800000003", 0);
        MyMemberActivity none = start(MyMemberActivity.class);
        assertEquals(activity.getString(R.string.string_member_type_none), text(none.getWindow().getDecorView(), R.id.my_member_txt));
        assertEquals("支付并开通", text(none.getWindow().getDecorView(), R.id.my_member_submit_btn));
    }

    @Test
    public void payPopupRunsAlipayAndReportsUnpaid() {
        storeUser("13800000003", 0);
        MyMemberActivity activity = start(MyMemberActivity.class);
        View popup = openPayPopup(activity);
        assertEquals("宝宝听会员开通一个月", text(popup, R.id.my_member_title_txt));
        assertEquals("￥10.0", text(popup, R.id.my_member_totalPrice_txt));
        popup.findViewById(R.id.my_member_submit_btn).performClick();
        // No result was preset here, so PayTask yields the cancelled outcome whose message appears
        // in the toast.
        waitFor(() -> "支付失败|用户中途取消".equals(toast()));
    }

    @Test
    public void paidMembershipReloadsProfile() {
        // The result is set before the screen starts, so the payment launched from the popup
        // completes with it.
        PayTask.setResultForTest("9000");
        storeUser("13800000003", 0);
        MyMemberActivity activity = start(MyMemberActivity.class);
        openPayPopup(activity).findViewById(R.id.my_member_submit_btn).performClick();
        // 付款成功后用 token 重新取个人信息：名字换成服务端的，并存下
        waitFor(() -> "果果".equals(text(activity.getWindow().getDecorView(), R.id.my_name_txt)));
        assertEquals("支付成功!", toast());
        assertEquals("果果", SharedPreferencesHelper.getInstance(activity).getUserInfo().getNickname());
    }

    @Test
    public void carrierOrderAsksForCodeAndShowsUnpaidMessage() {
        storeUser("13800000003", 0);
        MyMemberActivity activity = start(MyMemberActivity.class);
        click(activity, R.id.my_member_tariffe_btn);
        // Right after the click, the confirm dialog is the latest dialog.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.string_member_tariffe_content), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // 服务替身发出订单号后，弹出输入验证码的对话框
        String title = activity.getString(R.string.string_member_tariffe_title);
        // While the order request runs, the latest dialog may be a different one. The check
        // therefore waits for a showing MaterialDialog whose title is the code-input title.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing()
                    && title.equals(((MaterialDialog) d).getTitleView().getText().toString());
        });
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        code.getInputEditText().setText("123456");
        code.getActionButton(DialogAction.POSITIVE).performClick();
        // Entering a code and confirming must end in the unpaid message, with no membership
        // opened.
        waitFor(() -> "话费支付暂不可用，订单未支付".equals(toast()));
    }
}
