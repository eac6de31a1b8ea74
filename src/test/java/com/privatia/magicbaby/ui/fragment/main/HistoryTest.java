/*
 * Seeds the local product table through ProductDaoHelper, opens the history tab of MainActivity,
 * and checks its RecyclerView: only 宝宝听 rows, newest watch time first, with section headers read
 * by recording the text the list draws. The first test then deletes one row by long press and the
 * confirmation dialog, checks the table and the remaining headers, and taps a row to open the
 * audio player. The second test shows the rows are listed while AppGlobal.Net_state is false.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.privatia.magicbaby.AppTestBase;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 播放历史：宝宝听的记录按观看日期分组（今天、昨天、日期），长按确认后删除；无网络也列出 */
@Config(qualifiers = "w360dp-h1000dp") // 四条记录都在屏幕上
public class HistoryTest extends AppTestBase {

    /** 记下画出的文字 */
    static class TextCanvas extends Canvas {
        /**
         * Filled in draw order by the four drawText overloads below; text drawn through other
         * Canvas methods, such as drawTextRun, is not recorded.
         */
        final List<String> texts = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // None of the overrides calls super, so nothing is painted; only the start..end slice
            // is kept.
            texts.add(text.substring(start, end));
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    /**
     * Writes a history row straight into the table that ProductListTest reads back with
     * queryDataById; ptype is left unset.
     */
    static void watched(long id, String name, String type, Calendar time, int position) {
        ProductBean bean = new ProductBean();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setWatchTime(time.getTimeInMillis());
        bean.setWatchPosition(position);
        ProductDaoHelper.getmInstance().insertOrReplaceData(bean);
    }

    /**
     * Keeps the current minutes and seconds and sets only the hour, so daysAgo(10, 12) and
     * daysAgo(10, 10) fall on the same day, two hours apart.
     */
    static Calendar daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    static RecyclerView recycler(View view) {
        // Depth-first search for the first RecyclerView at or under view, returning null if none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 列表画出的分组头 */
    static List<String> headers(RecyclerView list, String yesterday, String older) {
        TextCanvas canvas = new TextCanvas();
        list.draw(canvas);
        // Keeps every string equal to one of the three labels, in draw order and with repeats; any
        // other text, an unexpected date label included, is dropped rather than reported.
        canvas.texts.retainAll(Arrays.asList("今天", yesterday, older));
        return canvas.texts;
    }

    static int rows(RecyclerView list) {
        return ((RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    static String name(RecyclerView list, int row) {
        // Treats the child index as the row number, which holds only while every row is laid out
        // and unscrolled; the tall screen qualifier keeps all four rows on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.main_history_name_txt)).getText().toString();
    }

    @Test
    public void historyGroupsByDayAndLongPressDeletes() {
        Calendar yesterday = daysAgo(1, 12), older = daysAgo(10, 12);
        watched(4, "睡前故事", "宝宝听", daysAgo(0, 12), 1);
        watched(6, "英文儿歌", "宝宝听", yesterday, 0);
        watched(5, "唐诗三百首", "宝宝听", older, 2);
        // Same day as 唐诗三百首 but two hours earlier, so it comes after it and under the same header.
        watched(7, "三字经", "宝宝听", daysAgo(10, 10), 0);
        // A 宝宝看 row from today is left out, which is why four rows are expected, not five.
        watched(1, "小猪佩奇第一季", "宝宝看", daysAgo(0, 12), 0);
        storeUser("13800000003", 0);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_history_layout);
        RecyclerView list = recycler(main.findViewById(R.id.main_history_lv));
        waitFor(() -> rows(list) == 4);
        assertEquals("睡前故事", name(list, 0));
        // watchPosition 1 is shown as 第2节 because the description counts chapters from one.
        assertEquals("收听至第2节", ((TextView) list.getChildAt(0).findViewById(R.id.main_history_description_txt)).getText().toString());
        assertEquals("英文儿歌", name(list, 1));
        assertEquals("唐诗三百首", name(list, 2));
        assertEquals("三字经", name(list, 3));

        // 跨年时昨天按日期显示
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayLabel = yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "昨天" : day.format(yesterday.getTime());
        String olderLabel = day.format(older.getTime());
        // 每组第一行之上一个头，最后是固定在顶部的那个
        assertEquals(Arrays.asList("今天", yesterdayLabel, olderLabel, "今天"), headers(list, yesterdayLabel, olderLabel));

        list.getChildAt(0).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.string_main_history_isDelete), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        run(1000);
        assertEquals(3, rows(list));
        assertEquals("英文儿歌", name(list, 0));
        // 删除后其余各行仍在自己的组下
        assertEquals(Arrays.asList(yesterdayLabel, olderLabel, yesterdayLabel), headers(list, yesterdayLabel, olderLabel));
        assertNull(ProductDaoHelper.getmInstance().queryDataById(4));
        assertNotNull(ProductDaoHelper.getmInstance().queryDataById(6));

        // 点一条记录接着听
        list.getChildAt(0).performClick();
        Intent play = nextIntent(main);
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // Row 0 now belongs to id 6, so the tap must carry that bean, which shows that positions
        // were refreshed after the delete.
        assertEquals(6, ((ProductBean) play.getSerializableExtra("intent_product_tag")).getId());
    }

    @Test
    public void historyShowsWithoutNetwork() {
        watched(4, "睡前故事", "宝宝听", daysAgo(0, 12), 1);
        storeUser("13800000003", 0);
        // Set after seeding and before the activity starts, so history loads while offline.
        AppGlobal.Net_state = false;
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_history_layout);
        RecyclerView list = recycler(main.findViewById(R.id.main_history_lv));
        waitFor(() -> rows(list) == 1);
    }
}
