/*
 * Shows a popup that slides up, lists chapter names, and colours the entry at index selected. It
 * reports the tapped position to the caller and then closes itself. The list, its adapter and the
 * click handler are all set up in the constructor. Both animations move the view marked
 * popup_anima vertically, using a duration of 300.
 */
package com.privatia.magicbaby.ui.activity.products.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.entity.products.ChapterBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放列表弹窗：列出全部章节，正在播放的一节用主题色标出，选中后关闭
 */
public class AudioButtonPlayMenuPopupWindow extends BasePopupWindow {

    /**
     * @param chapters 章节列表
     * @param selected 正在播放的位置
     * @param listener 选中回调
     */
    public AudioButtonPlayMenuPopupWindow(final Activity context, List<ChapterBean> chapters, final int selected, final OnItemClickListener listener) {
        super(context);
        ListView listView = (ListView) findViewById(R.id.audio_play_menu_lv);
        listView.setAdapter(new ArrayAdapter<ChapterBean>(context, R.layout.layout_audio_button_play_menu_item, chapters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row layout's root must be a TextView, because the base adapter's view is
                // cast to one. Its text is replaced with the chapter name.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getName());
                // The colour is set on every bind, not only for the selected row, so recycled rows
                // never keep the highlight.
                textView.setTextColor(context.getResources().getColor(position == selected ? R.color.app_color : R.color.app_black));
                return textView;
            }
        });
        // Scrolls the list to the playing chapter when it opens.
        listView.setSelection(selected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the chapter's index in the list passed in; listener must be
                // non-null.
                listener.onItemClick(position);
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides in from a full height below to its resting place; the exit animation reverses
        // this.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 300);
    }

    @Override
    public View getClickToDismissView() {
        // Clicking the popup's root view dismisses it.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_audio_button_play_menu_popup);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    /**
     * 章节选中回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
