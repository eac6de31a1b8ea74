/*
 * Opens the purchased list for a stored user and waits until paging ends. It then checks the order
 * rows and what clicking a membership order and an album order does.
 */
package com.privatia.magicbaby;

import android.content.Intent;
import android.view.View;

import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;
import com.privatia.magicbaby.ui.activity.user.PurchasedActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 已购：列出该用户在服务替身里的订单（分页），点有专辑的订单进音频播放 */
public class PurchasedTest extends AppTestBase {

    @Test
    public void listsOrdersAndOpensTheBoughtProduct() {
        storeUser("13800000002", 1);
        PurchasedActivity activity = start(PurchasedActivity.class);
        View list = activity.findViewById(R.id.purchased_recycler);
        // 第 2 页为空：之后显示没有更多
        waitFor(() -> Ui.texts(list).contains("没有更多了"));
        List<String> texts = Ui.texts(list);
        assertTrue(texts.contains("汪汪队立大功"));
        // The price row is the app's price template filled with "9.90", so the check follows any
        // change to that resource.
        assertTrue(texts.contains(String.format(activity.getString(R.string.string_products_price), "9.90")));
        assertTrue(texts.contains("奇妙盒会员"));
        // Exactly one row for this product shows the empty second page did not append page one
        // again.
        assertEquals(1, texts.stream().filter("汪汪队立大功"::equals).count());

        // 会员订单没有专辑：点了不打开
        Ui.row(list, "奇妙盒会员").performClick();
        run(200);
        // run(200) gives the click time to start something before checking that nothing was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Ui.row(list, "汪汪队立大功").performClick();
        Intent intent = nextIntent(activity);
        assertEquals(AudioPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The started player receives the ordered product, id 2, as a serializable extra.
        assertEquals(2, ((ProductBean) intent.getSerializableExtra("intent_product_tag")).getId());
    }
}
