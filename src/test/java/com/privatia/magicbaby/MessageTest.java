/*
 * Tests push messages end to end. push() broadcasts an intent shaped like the push service's, so
 * the app's receiver stores a message. Most tests store a user, open MyMsgActivity and wait for
 * the title to appear in msg_recycler. They then check what clicking, long-pressing, going offline
 * or scrolling to the end does. The opened-notification test stores no user and checks only which
 * activity the receiver starts.
 */
package com.privatia.magicbaby;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.WapActivity;
import com.privatia.magicbaby.ui.activity.message.MyMsgActivity;
import com.privatia.magicbaby.ui.activity.products.ProductListActivity;
import com.privatia.magicbaby.utils.db.MsgDaoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 推送消息：推送服务的广播存为消息，我的消息列出（无网络也列出）、打开、长按删除；点开通知进我的消息 */
public class MessageTest extends AppTestBase {

    /** 像推送服务那样发给清单里的接收器 */
    private static void push(String action, String titleKey, String title, String textKey, String text, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Both the category and the target package are the app's own package name, so the
        // broadcast is scoped to this app.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(titleKey, title).putExtra(textKey, text);
        // A null extra leaves EXTRA_EXTRA unset, which is how the plain URL messages are sent;
        // only the product message passes a JSON type field.
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Gives the broadcast 100 ms to be handled, so the message is stored before the caller
        // opens the list.
        run(100);
    }

    @Test
    public void productMessageOpensProductAfterLookup() {
        storeUser("13800000003", 0);
        // The body "2" is not a URL, and the assertions expect a product whose name differs from
        // the message title, so the row leads to a product that is fetched rather than built from
        // the message text.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "汪汪队上新了",
                JPushInterface.EXTRA_MESSAGE, "2", "{\"type\":1}");
        MyMsgActivity activity = start(MyMsgActivity.class);
        View list = activity.findViewById(R.id.msg_recycler);
        waitFor(() -> Ui.texts(list).contains("汪汪队上新了"));

        Ui.row(list, "汪汪队上新了").performClick();
        Intent intent = nextIntent(activity);
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        ProductBean product = (ProductBean) intent.getSerializableExtra("intent_product_tag");
        assertEquals("汪汪队立大功", product.getName());
    }

    @Test
    public void notificationOpensWebPageAndLongPressDeletes() {
        storeUser("13800000003", 0);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "育儿小知识",
                JPushInterface.EXTRA_ALERT, "http://example.com/tips.html", null);
        MyMsgActivity activity = start(MyMsgActivity.class);
        View list = activity.findViewById(R.id.msg_recycler);
        waitFor(() -> Ui.texts(list).contains("育儿小知识"));

        Ui.row(list, "育儿小知识").performClick();
        Intent intent = nextIntent(activity);
        assertEquals(WapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.com/tips.html", intent.getStringExtra("url"));

        // 按住不放直到长按，再松手：只弹删除框，不再打开消息
        View row = Ui.row(list, "育儿小知识");
        // Both events share one downTime so the row treats them as one gesture. Idling past the
        // long-press timeout lets the pending long-press fire before ACTION_UP arrives.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        run(100);
        // A null next activity shows the ACTION_UP after a long press was not also taken as a
        // click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.string_set_isDelete), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The list falling back to its empty text and the database query returning nothing show
        // the delete reached storage, not just the adapter.
        waitFor(() -> Ui.texts(list).contains("暂无数据"));
        assertTrue(MsgDaoHelper.getmInstance().queryAllData().isEmpty());
    }

    @Test
    public void storedMessagesShowWithoutNetwork() {
        storeUser("13800000003", 0);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "离线也能看",
                JPushInterface.EXTRA_MESSAGE, "http://example.com/offline", null);
        // Net_state is the app-wide online flag. Clearing it after the message is stored shows the
        // list is read from the local database.
        AppGlobal.Net_state = false;
        MyMsgActivity activity = start(MyMsgActivity.class);
        View list = activity.findViewById(R.id.msg_recycler);
        waitFor(() -> Ui.texts(list).contains("离线也能看"));
    }

    @Test
    public void messagesPageInNewestFirst() {
        storeUser("13800000003", 0);
        // Twelve messages with ten per page give a full first page and a second page of two, so
        // reaching the end needs a second load.
        for (int i = 1; i <= 12; i++) {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "消息" + i,
                    JPushInterface.EXTRA_MESSAGE, "http://example.com/" + i, null);
        }
        MyMsgActivity activity = start(MyMsgActivity.class);
        View list = activity.findViewById(R.id.msg_recycler);
        waitFor(() -> Ui.texts(list).contains("消息12"));
        RecyclerView recycler = (RecyclerView) Ui.row(list, "消息12").getParent();
        // Child 0 of the RecyclerView is the top row, so finding the last pushed message there
        // checks newest-first order.
        assertTrue(Ui.texts(recycler.getChildAt(0)).contains("消息12"));
        // 最新的在最上；滑到底，第 2 页（每页 10 条）补上最早的，之后没有更多
        waitFor(() -> {
            // The scroll is repeated inside waitFor because each load appends rows and moves the
            // footer; the loop ends once the no-more footer shows.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return Ui.texts(list).contains("没有更多了");
        });
        // The last child is the footer, so the row before it is the oldest message, which came in
        // on page two.
        View last = recycler.getChildAt(recycler.getChildCount() - 2);
        assertTrue(Ui.texts(last).contains("消息1"));
    }

    @Test
    public void openedNotificationStartsMyMessages() {
        // The opened-notification broadcast alone must start MyMsgActivity through the application
        // context.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "育儿小知识",
                JPushInterface.EXTRA_ALERT, "http://example.com/tips.html", null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyMsgActivity.class.getName(), next.getComponent().getClassName());
    }
}
