/*
 * Checks the paging rule shared by the message, search and purchased lists, using the message
 * list. Messages are written straight to the database and the list is scrolled until an empty
 * second page shows the end footer. Three more rows are then added, and onLoadMore must fetch page
 * two again rather than move on to page three.
 */
package com.privatia.magicbaby;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.privatia.magicbaby.entity.message.MsgBean;
import com.privatia.magicbaby.ui.activity.message.MyMsgActivity;
import com.privatia.magicbaby.utils.db.MsgDaoHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 分页回退（搜索、已购、消息列表共用的规则）：后面的一页为空时页码退回，下次加载更多再取这一页 */
public class PagingTest extends AppTestBase {

    private static void insert(int from, int to) {
        for (int i = from; i <= to; i++) {
            MsgDaoHelper.getmInstance().insertData(new MsgBean(null, "消息" + i, "http://example.com/" + i, 2, ""));
        }
    }

    @Test
    public void emptyLaterPageIsAskedAgain() {
        storeUser("13800000003", 0);
        insert(1, 10);
        MyMsgActivity activity = start(MyMsgActivity.class);
        View list = activity.findViewById(R.id.msg_recycler);
        waitFor(() -> Ui.texts(list).contains("消息10"));
        RecyclerView recycler = (RecyclerView) Ui.row(list, "消息10").getParent();
        // 滑到底：第 2 页为空，显示没有更多
        waitFor(() -> {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return Ui.texts(list).contains("没有更多了");
        });
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler.getAdapter();
        // Ten rows fill page one exactly, so the empty page two added nothing.
        assertEquals(10, adapter.getCount());
        // 又到了三条；再加载更多（footer 调的就是它）取的仍是第 2 页（按新到旧，是最早的三条）
        insert(11, 13);
        activity.onLoadMore();
        run(100);
        // 10 + 3 = 13. Had the page number stayed advanced, page three would be empty and the
        // count would stay at 10.
        assertEquals(13, adapter.getCount());
    }
}
