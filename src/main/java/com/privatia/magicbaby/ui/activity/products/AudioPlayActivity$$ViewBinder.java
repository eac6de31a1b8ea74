/*
 * Connects AudioPlayActivity's view fields to the views of its layout and sends seven of those
 * views to one click handler. bind looks up each view by resource id in the given source and casts
 * it into the matching target field. For each clickable view it also installs a debouncing
 * listener that calls onViewClicked with the clicked view. The returned InnerUnbinder keeps those
 * seven views so that unbind can remove their listeners and set every field back to null. It works
 * once only, because it drops its target after the first call.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.view.SlideUnlockView;

/**
 * The type parameter lets one binder serve AudioPlayActivity and any subclass. It writes the
 * target's fields directly, so those fields must be visible from this package.
 */
public class AudioPlayActivity$$ViewBinder<T extends AudioPlayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A single View variable is reused for every lookup; each field gets its typed value from
    // castView.
    View view;
    // Every lookup is required. The description string names the field in the error ButterKnife
    // raises when the layout has no view with this id, and castView repeats it when the view has
    // another type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ap_cover_img, "field 'apCoverImg'");
    target.apCoverImg = finder.castView(view, R.id.ap_cover_img, "field 'apCoverImg'");
    view = finder.findRequiredView(source, R.id.ap_coverLabel_txt, "field 'apcoverLabelTxt'");
    target.apcoverLabelTxt = finder.castView(view, R.id.ap_coverLabel_txt, "field 'apcoverLabelTxt'");
    view = finder.findRequiredView(source, R.id.ap_cover_layout, "field 'apCoverLayout'");
    target.apCoverLayout = finder.castView(view, R.id.ap_cover_layout, "field 'apCoverLayout'");
    view = finder.findRequiredView(source, R.id.ap_name_txt, "field 'apNameTxt'");
    target.apNameTxt = finder.castView(view, R.id.ap_name_txt, "field 'apNameTxt'");
    view = finder.findRequiredView(source, R.id.ap_progress, "field 'apProgress'");
    target.apProgress = finder.castView(view, R.id.ap_progress, "field 'apProgress'");
    view = finder.findRequiredView(source, R.id.ap_currentTime_txt, "field 'apCurrentTimeTxt'");
    target.apCurrentTimeTxt = finder.castView(view, R.id.ap_currentTime_txt, "field 'apCurrentTimeTxt'");
    view = finder.findRequiredView(source, R.id.ap_totalTime_txt, "field 'apTotalTimeTxt'");
    target.apTotalTimeTxt = finder.castView(view, R.id.ap_totalTime_txt, "field 'apTotalTimeTxt'");
    // The description names both the field and onViewClicked because this view carries a field
    // binding and a click binding.
    view = finder.findRequiredView(source, R.id.ap_play_img, "field 'apPlayImg' and method 'onViewClicked'");
    target.apPlayImg = finder.castView(view, R.id.ap_play_img, "field 'apPlayImg'");
    // The raw view is kept, not the typed field, because unbind sets the field to null but still
    // needs the view to remove its listener.
    unbinder.playImgView = view;
    // All seven click listeners call the same onViewClicked, which tells the views apart by id.
    // Debouncing drops a repeated click that comes in before the previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_next_img, "field 'apNextImg' and method 'onViewClicked'");
    target.apNextImg = finder.castView(view, R.id.ap_next_img, "field 'apNextImg'");
    unbinder.nextImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_pre_img, "field 'apPreImg' and method 'onViewClicked'");
    target.apPreImg = finder.castView(view, R.id.ap_pre_img, "field 'apPreImg'");
    unbinder.preImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_alarm_img, "field 'apAlarmImg' and method 'onViewClicked'");
    target.apAlarmImg = finder.castView(view, R.id.ap_alarm_img, "field 'apAlarmImg'");
    unbinder.alarmImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_lock_img, "field 'apLockImg' and method 'onViewClicked'");
    target.apLockImg = finder.castView(view, R.id.ap_lock_img, "field 'apLockImg'");
    unbinder.lockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_menu_img, "field 'apMenuImg' and method 'onViewClicked'");
    target.apMenuImg = finder.castView(view, R.id.ap_menu_img, "field 'apMenuImg'");
    unbinder.menuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_coverLayer_layout, "field 'apCoverLayerLayout' and method 'onViewClicked'");
    target.apCoverLayerLayout = finder.castView(view, R.id.ap_coverLayer_layout, "field 'apCoverLayerLayout'");
    unbinder.coverLayerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The unlock view has no click binding, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.ap_coverLayer_slideUnlockView, "field 'slideUnlockView'");
    target.slideUnlockView = finder.castView(view, R.id.ap_coverLayer_slideUnlockView, "field 'slideUnlockView'");
    // The caller keeps this unbinder and calls unbind to clear the fields again.
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the seven clickable views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends AudioPlayActivity> implements Unbinder {
    private T target;

    /**
     * Set by bind together with the matching field. unbind dereferences these views, so it expects
     * bind to have run to the end.
     */
    View playImgView;

    View nextImgView;

    View preImgView;

    View alarmImgView;

    View lockImgView;

    View menuImgView;

    View coverLayerLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here instead of working on a target that has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Setting the target to null after the fields are reset marks this unbinder as used.
      target = null;
    }

    /**
     * Each listener is removed from the stored view before the matching field is set to null. The
     * order across fields does not matter.
     */
    protected void unbind(T target) {
      target.toolbar = null;

      target.apCoverImg = null;

      target.apcoverLabelTxt = null;

      target.apCoverLayout = null;

      target.apNameTxt = null;

      target.apProgress = null;

      target.apCurrentTimeTxt = null;

      target.apTotalTimeTxt = null;

      playImgView.setOnClickListener(null);
      target.apPlayImg = null;
      nextImgView.setOnClickListener(null);
      target.apNextImg = null;
      preImgView.setOnClickListener(null);
      target.apPreImg = null;
      alarmImgView.setOnClickListener(null);
      target.apAlarmImg = null;
      lockImgView.setOnClickListener(null);
      target.apLockImg = null;
      menuImgView.setOnClickListener(null);
      target.apMenuImg = null;

      coverLayerLayoutView.setOnClickListener(null);
      target.apCoverLayerLayout = null;

      target.slideUnlockView = null;
    }
  }
}
