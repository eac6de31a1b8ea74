/*
 * Two tests of the feedback screen with a logged-in user. Padded text is posted trimmed, a success
 * toast appears and the screen closes. Whitespace-only text gets an error on the field, nothing is
 * sent and the screen stays open.
 */
package com.privatia.magicbaby;

import android.widget.EditText;

import com.privatia.magicbaby.ui.activity.user.FeedbackActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 意见反馈：文字送到服务替身，提示成功并关闭；空白内容在输入框上拒绝，不发送 */
public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackIsSentAndScreenCloses() {
        storeUser("13800000002", 1);
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.fb_content_edt)).setText(" 希望多一些英文儿歌 ");
        click(activity, R.id.fb_submit_btn);
        // Waits rather than using a fixed delay, because the screen closes only after the server's
        // reply reaches the main thread.
        waitFor(activity::isFinishing);
        assertEquals("发送反馈成功!", toast());
        // The expected list has no leading or trailing spaces, so the text must be trimmed before
        // it is sent.
        assertEquals(Collections.singletonList("希望多一些英文儿歌"), server.feedbacks());
    }

    @Test
    public void blankFeedbackIsRefusedOnTheField() {
        storeUser("13800000002", 1);
        FeedbackActivity activity = start(FeedbackActivity.class);
        EditText content = (EditText) activity.findViewById(R.id.fb_content_edt);
        content.setText("   ");
        click(activity, R.id.fb_submit_btn);
        // A fixed 500 ms with no condition gives a request, if one were sent, time to arrive, so
        // the empty-list check below is meaningful.
        run(500);
        assertEquals(activity.getString(R.string.string_help_contentEmpty), content.getError().toString());
        assertFalse(activity.isFinishing());
        assertTrue(server.feedbacks().isEmpty());
    }
}
