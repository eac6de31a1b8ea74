/*
 * Drives ProductListActivity the way the home screen does: a ProductBean goes into the intent
 * under intent_product_tag, the page is started, and open waits until the chapter TagFlowLayout
 * has the expected number of children. Each test then reads the name, price and buy-button texts,
 * clicks a chapter, and checks the target and extras of the next started intent, the history row
 * saved through ProductDaoHelper, or the payment toast. VideoPlayTest reuses product, open and
 * chapters.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privatia.magicbaby.AppTestBase;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.entity.products.ChapterBean;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 产品页：产品和章节取自服务替身；付费购买、会员范围、点章节进播放页并记入历史 */
public class ProductListTest extends AppTestBase {

    static final String KAN = "宝宝看", TING = "宝宝听";

    /** 首页传来的产品（服务端列表里的那个） */
    static ProductBean product(long id, String name, String type, int ptype) {
        // Only id, name, type and ptype are set; these tests expect ptype 0 to show 免费, 1 to show
        // a paid price with a subscribe button, and 2 to show member pricing.
        ProductBean bean = new ProductBean();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setPtype(ptype);
        return bean;
    }

    /** 像首页那样打开产品页，等章节列表出来 */
    static ProductListActivity open(ProductBean bean, int chapters) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("intent_product_tag", bean);
        ProductListActivity page = start(ProductListActivity.class, intent);
        // chapters must equal the number of chapters the service double returns for this product;
        // a getChildAt(i) click before this wait could find no child yet.
        waitFor(() -> chapters(page).getChildCount() == chapters);
        return page;
    }

    static TagFlowLayout chapters(ProductListActivity page) {
        return (TagFlowLayout) page.findViewById(R.id.product_flowlayout);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freeAudioChapterOpensAudioPlayerAndSavesHistory() {
        storeUser("13800000003", 0);
        ProductListActivity page = open(product(4, "睡前故事", TING, 0), 2);
        assertEquals("睡前故事", text(page, R.id.product_name_txt));
        assertEquals("免费", text(page, R.id.product_price_txt));
        assertEquals(View.GONE, page.findViewById(R.id.product_get_txt).getVisibility());

        // Taken before the click so the saved watch time can be checked as no earlier than it.
        long before = System.currentTimeMillis();
        chapters(page).getChildAt(1).performClick();
        Intent play = nextIntent(page);
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped index 1 travels as watchPosition in the bean handed to the player, and the
        // same value is stored in history.
        assertEquals(1, ((ProductBean) play.getSerializableExtra("intent_product_tag")).getWatchPosition());
        ProductBean saved = ProductDaoHelper.getmInstance().queryDataById(4);
        assertEquals(1, saved.getWatchPosition());
        // The type is stored too, and HistoryTest relies on it to list only 宝宝听 rows.
        assertEquals(TING, saved.getType());
        assertTrue(saved.getWatchTime() >= before);
    }

    @Test
    public void paidVideoPlaysOnlyFreeChaptersAndBuyingRunsAlipay() {
        storeUser("13800000003", 0);
        ProductListActivity page = open(product(2, "汪汪队立大功", KAN, 1), 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_products_price, "9.90"),
                text(page, R.id.product_price_txt));
        assertEquals(page.getString(R.string.string_products_subscription), text(page, R.id.product_get_txt));

        chapters(page).getChildAt(0).performClick();
        Intent play = nextIntent(page);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Only the playable chapter of the two is sent, so playDatas has size 1 and playIndex 0
        // refers to that shortened list.
        List<?> datas = (List<?>) play.getSerializableExtra("playDatas");
        assertEquals(1, datas.size());
        assertEquals("第1集 救援小猫", ((ChapterBean) datas.get(0)).getName());
        assertEquals(0, play.getIntExtra("playIndex", -1));

        // 支付宝替身回答未付款
        click(page, R.id.product_get_txt);
        // The toast is polled because it appears only after the page handles the payment result.
        // The PayTask stub answers 6001 by default, and the text after 支付失败| is the page's own
        // wording, not the stub's memo.
        waitFor(() -> String.valueOf(toast()).startsWith("支付失败|"));
        assertEquals("支付失败|用户中途取消", toast());
    }

    @Test
    public void membershipCoversOnlyItsOwnKind() {
        // 宝宝看会员：宝宝看的会员产品全部可看
        storeUser("13800000002", 1);
        ProductListActivity kan = open(product(3, "超级飞侠", KAN, 2), 2);
        assertEquals("会员免费", text(kan, R.id.product_price_txt));
        assertEquals(View.GONE, kan.findViewById(R.id.product_get_txt).getVisibility());
        chapters(kan).getChildAt(1).performClick();
        Intent play = nextIntent(kan);
        // A covered member gets the full chapter list, so the tapped index 1 stays 1, unlike the
        // paid case, where the list is cut down.
        assertEquals(2, ((List<?>) play.getSerializableExtra("playDatas")).size());
        assertEquals(1, play.getIntExtra("playIndex", -1));

        // 宝宝听的会员产品不在范围内：显示开通会员，锁着的章节去会员页
        ProductListActivity ting = open(product(6, "英文儿歌", TING, 2), 2);
        assertEquals(View.VISIBLE, ting.findViewById(R.id.product_get_txt).getVisibility());
        assertEquals(ting.getString(R.string.string_products_dredge), text(ting, R.id.product_get_txt));
        chapters(ting).getChildAt(1).performClick();
        assertEquals(MyMemberActivity.class.getName(), nextIntent(ting).getComponent().getClassName());
    }

    @Test
    public void unknownProductClosesThePage() {
        storeUser("13800000003", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("intent_product_tag", product(99, "", KAN, 0));
        ProductListActivity page = start(ProductListActivity.class, intent);
        // Id 99 is not served, so no chapters load and the page finishes itself; the test waits
        // for that instead of for chapters.
        waitFor(page::isFinishing);
        assertEquals("专辑不存在", toast());
    }
}
