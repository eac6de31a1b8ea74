/*
 * Connects MainActivity's view fields to views in an inflated layout, wires click handling, and
 * returns an object that undoes both. bind looks up each id under source and casts it into the
 * matching field of target. For the three tab layouts and the message and search images, it also
 * installs a debounced listener that calls target.onViewClicked with the clicked view. Those five
 * views are stored on the returned InnerUnbinder, so unbind can detach their listeners without
 * going through target's fields before nulling every bound field. Each unbinder can be used once;
 * a second unbind throws.
 */
package com.privatia.magicbaby.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;

/**
 * Auto generated code.<br>
 * Butterknife ViewBinder for Activity: <code>MainActivity</code>
 *
 * @param <T> the concrete Activity class
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so every
   * id listed here must exist in the inflated layout. castView reports the same description if the
   * view does not match the field's type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, R.id.main_home_img, "field 'mainHomeImg'");
      target.mainHomeImg = finder.castView(view, R.id.main_home_img, "field 'mainHomeImg'");
      view = finder.findRequiredView(source, R.id.main_home_txt, "field 'mainHomeTxt'");
      target.mainHomeTxt = finder.castView(view, R.id.main_home_txt, "field 'mainHomeTxt'");
      view = finder.findRequiredView(source, R.id.main_home_layout, "field 'mainHomeLayout' and method 'onViewClicked'");
      target.mainHomeLayout = finder.castView(view, R.id.main_home_layout, "field 'mainHomeLayout'");
      // Kept on the unbinder so unbind can clear this listener independently of the field it
      // nulls.
      unbinder.homeLayoutView = view;
      // The debounced listener ignores taps that arrive while an earlier click is still being
      // handled, so a fast double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.main_history_img, "field 'mainHistoryImg'");
      target.mainHistoryImg = finder.castView(view, R.id.main_history_img, "field 'mainHistoryImg'");
      view = finder.findRequiredView(source, R.id.main_history_txt, "field 'mainHistoryTxt'");
      target.mainHistoryTxt = finder.castView(view, R.id.main_history_txt, "field 'mainHistoryTxt'");
      view = finder.findRequiredView(source, R.id.main_history_layout, "field 'mainHistoryLayout' and method 'onViewClicked'");
      target.mainHistoryLayout = finder.castView(view, R.id.main_history_layout, "field 'mainHistoryLayout'");
      unbinder.historyLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.main_my_img, "field 'mainMyImg'");
      target.mainMyImg = finder.castView(view, R.id.main_my_img, "field 'mainMyImg'");
      view = finder.findRequiredView(source, R.id.main_my_txt, "field 'mainMyTxt'");
      target.mainMyTxt = finder.castView(view, R.id.main_my_txt, "field 'mainMyTxt'");
      view = finder.findRequiredView(source, R.id.main_my_layout, "field 'mainMyLayout' and method 'onViewClicked'");
      target.mainMyLayout = finder.castView(view, R.id.main_my_layout, "field 'mainMyLayout'");
      unbinder.myLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The indicator text is only bound and gets no listener, so the unbinder keeps no view for
      // it.
      view = finder.findRequiredView(source, R.id.main_indicator_txt, "field 'indicatorTxt'");
      target.indicatorTxt = finder.castView(view, R.id.main_indicator_txt, "field 'indicatorTxt'");
      view = finder.findRequiredView(source, R.id.main_msg_img, "field 'mainMsgImg' and method 'onViewClicked'");
      target.mainMsgImg = finder.castView(view, R.id.main_msg_img, "field 'mainMsgImg'");
      unbinder.msgImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.main_search_img, "field 'mainSearchImg' and method 'onViewClicked'");
      target.mainSearchImg = finder.castView(view, R.id.main_search_img, "field 'mainSearchImg'");
      unbinder.searchImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own InnerUnbinder subtype that carries extra
   * views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind, plus the five clickable views recorded during bind; those
   * view fields stay null until bind fills them.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View homeLayoutView;

    View historyLayoutView;

    View myLayoutView;

    View msgImgView;

    View searchImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the already-unbound marker, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is detached through its saved view before the matching field is nulled; the
     * saved view references themselves stay set.
     */
    protected void unbind(T target) {
      target.mainHomeImg = null;
      target.mainHomeTxt = null;
      homeLayoutView.setOnClickListener(null);
      target.mainHomeLayout = null;
      target.mainHistoryImg = null;
      target.mainHistoryTxt = null;
      historyLayoutView.setOnClickListener(null);
      target.mainHistoryLayout = null;
      target.mainMyImg = null;
      target.mainMyTxt = null;
      myLayoutView.setOnClickListener(null);
      target.mainMyLayout = null;
      target.indicatorTxt = null;
      msgImgView.setOnClickListener(null);
      target.mainMsgImg = null;
      searchImgView.setOnClickListener(null);
      target.mainSearchImg = null;
    }
  }
}
