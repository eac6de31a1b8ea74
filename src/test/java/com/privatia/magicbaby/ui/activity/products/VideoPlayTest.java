/*
 * Opens the player from the product page as a 宝宝看 member, then advances the main looper's clock 60
 * seconds at a time to get past each chapter. It checks the title, the hidden cover image, and the
 * play/pause icon through two taps and at the end of each chapter.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.view.View;

import com.privatia.magicbaby.AppTestBase;
import com.privatia.magicbaby.R;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.privatia.magicbaby.ui.activity.products.AudioPlayTest.icon;
import static com.privatia.magicbaby.ui.activity.products.ProductListTest.KAN;
import static com.privatia.magicbaby.ui.activity.products.ProductListTest.product;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 视频播放：播放产品页点的章节，播完接着下一节，最后一节播完停下 */
public class VideoPlayTest extends AppTestBase {

    @Test
    public void playsTappedChapterThenTheNextOne() throws Exception {
        storeUser("13800000002", 1);
        ProductListActivity page = ProductListTest.open(product(3, "超级飞侠", KAN, 2), 2);
        ProductListTest.chapters(page).getChildAt(0).performClick();
        VideoPlayActivity player = (VideoPlayActivity) next(page);
        // Lets the player prepare and start before its state is read.
        run(300);
        assertEquals("第1集 出发", player.getTitle().toString());
        assertEquals(View.GONE, player.findViewById(R.id.video_cover_img).getVisibility());
        assertEquals(R.mipmap.btn_audioplay_pause, icon(player, R.id.video_play_img));

        click(player, R.id.video_play_img);
        assertEquals(R.mipmap.btn_audioplay_play, icon(player, R.id.video_play_img));
        click(player, R.id.video_play_img);
        assertEquals(R.mipmap.btn_audioplay_pause, icon(player, R.id.video_play_img));

        // After chapter one ends, the player moves on and keeps playing, so the icon stays on
        // pause.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        run(300);
        assertEquals("第2集 雪山", player.getTitle().toString());
        assertEquals(R.mipmap.btn_audioplay_pause, icon(player, R.id.video_play_img));

        // 最后一节播完：停在结尾
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        run(300);
        assertEquals("第2集 雪山", player.getTitle().toString());
        // The end of the last chapter keeps its title and shows the play icon: playback stops
        // instead of wrapping to chapter one.
        assertEquals(R.mipmap.btn_audioplay_play, icon(player, R.id.video_play_img));
    }
}
