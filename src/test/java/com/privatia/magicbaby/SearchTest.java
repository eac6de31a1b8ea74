/*
 * Exercises SearchActivity through its keyword box. search() sets the text and fires the IME
 * search action as the keyboard would, and the tests read the result list, the tag flow layout and
 * the stored keywords. The first test searches and opens a result, then starts a fresh activity to
 * see the keyword return as a tag. The second checks that a blank keyword changes nothing.
 */
package com.privatia.magicbaby;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;
import com.privatia.magicbaby.ui.activity.products.SearchActivity;
import com.privatia.magicbaby.utils.db.SearchKeyWordDaoHelper;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 搜索：关键词存库并成为下次的标签，结果分页来自服务替身，点结果进音频播放 */
public class SearchTest extends AppTestBase {

    private static void search(SearchActivity activity, String keyword) {
        EditText edt = (EditText) activity.findViewById(R.id.search_keyword_edt);
        edt.setText(keyword);
        // IME_ACTION_SEARCH takes the same path as the keyboard's search key; the 100 ms run lets
        // the search begin.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(100);
    }

    @Test
    public void searchListsResultsKeepsKeywordAndOpensPlayer() {
        storeUser("13800000003", 0);
        SearchActivity activity = start(SearchActivity.class);
        search(activity, "儿歌");
        View list = activity.findViewById(R.id.search_recycler);
        // 第 1 页两条；末尾的"加载更多"取第 2 页，空页之后显示没有更多，不重复
        waitFor(() -> Ui.texts(list).contains("没有更多了"));
        List<String> texts = Ui.texts(list);
        assertTrue(texts.contains("唐诗三百首"));
        assertTrue(texts.contains("英文儿歌"));
        // Exactly one row for this product shows the empty second page did not duplicate page one.
        assertEquals(1, texts.stream().filter("英文儿歌"::equals).count());
        // The tag layout is hidden while results are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.search_flowlayout).getVisibility());

        Ui.row(list, "英文儿歌").performClick();
        Intent intent = nextIntent(activity);
        assertEquals(AudioPlayActivity.class.getName(), intent.getComponent().getClassName());
        // Id 6 is the product the test server returns for this result.
        assertEquals(6, ((ProductBean) intent.getSerializableExtra("intent_product_tag")).getId());

        // 下次打开，关键词显示为标签，点它填入搜索框
        SearchActivity again = start(SearchActivity.class);
        View tags = again.findViewById(R.id.search_flowlayout);
        // A singleton list means the keyword was stored once and is the only tag.
        assertEquals(Collections.singletonList("儿歌"), Ui.texts(tags));
        ((ViewGroup) tags).getChildAt(0).performClick();
        assertEquals("儿歌", ((EditText) again.findViewById(R.id.search_keyword_edt)).getText().toString());
    }

    @Test
    public void blankSearchDoesNothing() {
        storeUser("13800000003", 0);
        SearchActivity activity = start(SearchActivity.class);
        search(activity, "   ");
        run(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_flowlayout).getVisibility());
        // The recycler never became visible, and the keyword store holds nothing, so
        // whitespace-only input starts no search and is not saved.
        assertFalse(activity.findViewById(R.id.search_recycler).isShown());
        assertTrue(SearchKeyWordDaoHelper.getmInstance().queryDatasByClick(20).isEmpty());
    }
}
