/*
 * Binds the feedback screen's toolbar, text field and submit button into the target's fields, and
 * sends submit-button clicks to onViewClicked through a debouncing listener. The returned unbinder
 * keeps the button view so that unbind can remove that listener and then clear every bound field.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;

public class FeedbackActivity$$ViewBinder<T extends com.privatia.magicbaby.ui.activity.user.FeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fb_content_edt, "field 'fbContentEdt'");
    target.fbContentEdt = finder.castView(view, R.id.fb_content_edt, "field 'fbContentEdt'");
    // The description names both the field and the click method, so a missing view error names
    // everything that depended on it.
    view = finder.findRequiredView(source, R.id.fb_submit_btn, "field 'fbSubmitBtn' and method 'onViewClicked'");
    target.fbSubmitBtn = finder.castView(view, R.id.fb_submit_btn, "field 'fbSubmitBtn'");
    // The raw view is kept on the unbinder so unbind can remove the listener from it directly.
    unbinder.fbSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.privatia.magicbaby.ui.activity.user.FeedbackActivity> implements Unbinder {
    private T target;

    View fbSubmitBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once, because target is set to null after the first call and any
      // later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.fbContentEdt = null;
      // Removing the listener drops the anonymous listener's reference to the activity held
      // through the final target.
      fbSubmitBtnView.setOnClickListener(null);
      target.fbSubmitBtn = null;
    }
  }
}
