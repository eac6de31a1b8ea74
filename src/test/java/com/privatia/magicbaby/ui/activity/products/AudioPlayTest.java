/*
 * Plays products through AudioPlayActivity using Robolectric's media player and the test server.
 * Helpers open the player as play history does, wait for a chapter to be playing with the pause
 * icon, read icon resource ids, open a popup and flip its check box, and wait for a dialog with
 * given content. Wi-Fi is set before every test, so playback starts without the mobile-data prompt
 * unless a test changes the network. Tests cover play and pause, the previous and next limits,
 * auto-advance, the playlist, network loss, the lock cover, the sleep alarm, locked chapters and
 * mobile consent.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privatia.magicbaby.AppTestBase;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.receiver.NetStatReceiver;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.privatia.magicbaby.ui.activity.products.ProductListTest.TING;
import static com.privatia.magicbaby.ui.activity.products.ProductListTest.product;
import static com.privatia.magicbaby.ui.activity.products.ProductListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 音频播放：按记录的章节播放、上下首、播放列表、锁屏、15分钟闹钟、锁着的章节和移动网络的提示 */
public class AudioPlayTest extends AppTestBase {

    @Before
    public void wifi() {
        // On mobile data the player asks before streaming, as mobileDataAsksBeforePlaying shows,
        // which would hold up the other tests.
        network(ConnectivityManager.TYPE_WIFI);
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always reports a connected network of the given type; a test that needs no network sets
        // a null NetworkInfo itself.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** 像播放历史那样打开：只带产品，watchPosition 为要播的章节 */
    static AudioPlayActivity play(ProductBean bean, int watchPosition) {
        // The chapter to play rides in the product itself; -1 is used below for a product with no
        // saved chapter.
        bean.setWatchPosition(watchPosition);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class);
        intent.putExtra("intent_product_tag", bean);
        return start(AudioPlayActivity.class, intent);
    }

    static void assertPlaying(AudioPlayActivity player, String chapter) {
        // mMediaPlayer stays null until a chapter may play, so it is checked before isPlaying;
        // ap_name_txt confirms which chapter it is.
        waitFor(() -> player.mMediaPlayer != null && player.mMediaPlayer.isPlaying()
                && chapter.equals(text(player, R.id.ap_name_txt)));
        assertEquals(R.mipmap.btn_audioplay_pause, icon(player, R.id.ap_play_img));
    }

    static int icon(Activity a, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by mipmap id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static View popup() {
        // Waits 400 ms for the popup to show before taking the latest popup window's content.
        run(400);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 弹窗里的开关 */
    static void toggle(AudioPlayActivity player, int button) {
        click(player, button);
        ((CheckBox) popup().findViewById(R.id.audio_button_popup_check)).performClick();
        // The 400 ms after the check box click lets the player react to the flipped setting.
        run(400);
    }

    /** 等出现内容为 content 的对话框 */
    static MaterialDialog dialog(int content) {
        String text = RuntimeEnvironment.getApplication().getString(content);
        // The latest dialog must be a showing MaterialDialog with exactly this content, so an
        // older dialog cannot end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chapterTappedOnProductPagePlaysAndPauses() throws Exception {
        storeUser("13800000003", 0);
        // Opens the product page for product 4 and taps the second chapter row, which is the
        // chapter expected to play.
        ProductListActivity page = ProductListTest.open(product(4, "睡前故事", TING, 0), 2);
        ProductListTest.chapters(page).getChildAt(1).performClick();
        AudioPlayActivity player = (AudioPlayActivity) next(page);
        assertPlaying(player, "月亮船");
        // The total time shows as minutes and seconds: 01:00 for this one-minute chapter.
        assertEquals("01:00", text(player, R.id.ap_totalTime_txt));

        click(player, R.id.ap_play_img);
        assertFalse(player.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.btn_audioplay_play, icon(player, R.id.ap_play_img));
        click(player, R.id.ap_play_img);
        assertPlaying(player, "月亮船");
    }

    @Test
    public void nextPreviousCompletionAndPlaylist() {
        // 买过的付费产品：全部章节可听
        storeUser("13800000003", 0);
        ShadowMediaPlayer[] media = new ShadowMediaPlayer[1];
        // The create listener keeps the shadow of the newest MediaPlayer, so its state can be read
        // after next is pressed.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media[0] = shadow);
        AudioPlayActivity player = play(product(5, "唐诗三百首", TING, 1), 0);
        assertPlaying(player, "静夜思");
        click(player, R.id.ap_pre_img);
        // At the first chapter, previous only toasts and the same chapter keeps playing.
        assertEquals(player.getString(R.string.string_audio_preWarn), toast());
        assertPlaying(player, "静夜思");

        // 下一首先停下正在播的，再换音源
        player.findViewById(R.id.ap_next_img).performClick();
        // STOPPED on the shadow shows the old source was stopped before the next one was set.
        assertEquals(ShadowMediaPlayer.State.STOPPED, media[0].getState());
        assertPlaying(player, "春晓");
        // 播完接着下一节
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertPlaying(player, "咏鹅");
        click(player, R.id.ap_next_img);
        // At the last chapter, next only toasts.
        assertEquals(player.getString(R.string.string_audio_nextWarn), toast());
        assertPlaying(player, "咏鹅");

        click(player, R.id.ap_menu_img);
        ListView list = (ListView) popup().findViewById(R.id.audio_play_menu_lv);
        // The playlist shows all three chapters; clicking position 0 plays the first.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertPlaying(player, "静夜思");
        // The chosen chapter index is saved to the product row in the database.
        assertEquals(0, ProductDaoHelper.getmInstance().queryDataById(5).getWatchPosition());
    }

    @Test
    public void lockedProductWithoutSavedChapterStartsAtFirst() {
        storeUser("13800000001", 3);
        // Position -1 falls back to the first chapter, which plays for this user even though a
        // later chapter of this paid product is locked.
        assertPlaying(play(product(5, "唐诗三百首", TING, 1), -1), "静夜思");
    }

    @Test
    public void networkBackWhileStoppedPlaysAgain() {
        storeUser("13800000003", 0);
        AudioPlayActivity player = play(product(4, "睡前故事", TING, 0), 0);
        assertPlaying(player, "小兔子乖乖");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the receiver call marks the app offline; next then only
        // toasts and leaves playback stopped.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetStatReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(player, R.id.ap_next_img);
        assertEquals(player.getString(R.string.string_invalid_network), toast());
        assertFalse(player.mMediaPlayer.isPlaying());

        network(ConnectivityManager.TYPE_WIFI);
        // Once the receiver sees Wi-Fi again, play starts the second chapter, so the failed next
        // still moved the position forward.
        new NetStatReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(player, R.id.ap_play_img);
        assertPlaying(player, "月亮船");
    }

    @Test
    public void lockCoverIgnoresBackUntilSlidOpen() {
        storeUser("13800000003", 0);
        AudioPlayActivity player = play(product(4, "睡前故事", TING, 0), 0);
        assertPlaying(player, "小兔子乖乖");
        toggle(player, R.id.ap_lock_img);
        View cover = player.findViewById(R.id.ap_coverLayer_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(R.mipmap.ic_video_locked, icon(player, R.id.ap_lock_img));
        // Back is ignored while the cover shows, and the activity keeps running.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFinishing());

        View slider = player.findViewById(R.id.ap_coverLayer_slideUnlockView);
        // The slider is wider than it is tall, so half its width is a partial drag and its full
        // width reaches the end.
        assertTrue(slider.getWidth() > slider.getHeight());
        // A half-way drag leaves the cover up; only a drag to the far end unlocks it.
        slide(slider, slider.getWidth() / 2);
        assertEquals(View.VISIBLE, cover.getVisibility());
        slide(slider, slider.getWidth());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(R.mipmap.ic_video_lock, icon(player, R.id.ap_lock_img));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    /** 从滑块起点拖到 x 松手 */
    static void slide(View slider, float x) {
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down starts at x 5 near the left edge, and move and up follow at x, all at mid-height
        // with rising event times, so the view sees one drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void alarmStopsPlaybackAfterFifteenMinutes() {
        // 这一节长 20 分钟，闹钟之前不会播完
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CodeString.getFormatMediaUrl("tingting/ep1.mp3", null)),
                new ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 100));
        // The 20-minute duration registered above for the first chapter's URL, with a 100 ms
        // preparation delay, keeps the chapter from ending before the alarm.
        storeUser("13800000003", 0);
        AudioPlayActivity player = play(product(4, "睡前故事", TING, 0), 0);
        assertPlaying(player, "小兔子乖乖");

        // 开了又关：不停
        toggle(player, R.id.ap_alarm_img);
        toggle(player, R.id.ap_alarm_img);
        // After toggling the alarm on and then off, playback carries on past 15 minutes, so
        // turning it off cancels it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertPlaying(player, "小兔子乖乖");

        toggle(player, R.id.ap_alarm_img);
        // Playback is still on 2 s before the deadline and has stopped, with the play icon back, 2
        // s later, which pins the alarm to 15 minutes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(15).minusSeconds(2));
        assertTrue(player.mMediaPlayer.isPlaying());
        run(2000);
        assertFalse(player.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.btn_audioplay_play, icon(player, R.id.ap_play_img));
    }

    @Test
    public void lockedChapterAsksToBuyOrOpenMembership() {
        // VIP 没买这个付费产品：春晓锁着，先问是否购买，支付宝替身回答未付款
        storeUser("13800000001", 3);
        AudioPlayActivity paid = play(product(5, "唐诗三百首", TING, 1), 1);
        // The pay prompt shows before any player is made, so mMediaPlayer stays null.
        MaterialDialog pay = dialog(R.string.string_audio_payPrompt);
        assertNull(paid.mMediaPlayer);
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        // String.valueOf guards against a null toast during the wait; the failure toast starts
        // with a fixed prefix and a bar.
        waitFor(() -> String.valueOf(toast()).startsWith("支付失败|"));
        assertNull(paid.mMediaPlayer);

        // 非会员听会员产品锁着的一节：问是否开通会员，确定去会员页
        storeUser("13800000003", 0);
        // Storing a different user mid-test switches the account the next player uses.
        AudioPlayActivity member = play(product(6, "英文儿歌", TING, 2), 1);
        dialog(R.string.string_audio_openPrompt).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MyMemberActivity.class.getName(), nextIntent(member).getComponent().getClassName());
        assertNull(member.mMediaPlayer);
    }

    @Test
    public void mobileDataAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        storeUser("13800000003", 0);
        AudioPlayActivity player = play(product(4, "睡前故事", TING, 0), 0);
        // On mobile data the consent dialog shows, and no player exists until it is accepted.
        MaterialDialog consent = dialog(R.string.string_gprs_allowed);
        assertNull(player.mMediaPlayer);
        consent.getActionButton(DialogAction.POSITIVE).performClick();
        assertPlaying(player, "小兔子乖乖");
        // Accepting saves the choice as true under user_gprs_select.
        assertTrue(SharedPreferencesHelper.getInstance(player).getBooleaValue("user_gprs_select"));
    }
}
