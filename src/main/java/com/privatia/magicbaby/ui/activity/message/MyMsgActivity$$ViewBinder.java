/*
 * Connects MyMsgActivity's toolbar and msgRecycler fields to their layout views, and later clears
 * them. bind finds each required view by id in source, casts it and stores it on the target, then
 * returns an InnerUnbinder holding that target; calling its unbind once sets both fields back to
 * null.
 */
package com.privatia.magicbaby.ui.activity.message;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.privatia.magicbaby.R;

public class MyMsgActivity$$ViewBinder<T extends MyMsgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only the label findRequiredView and castView use in their failure
    // message when the view is absent or of another type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.msg_recycler, "field 'msgRecycler'");
    target.msgRecycler = finder.castView(view, R.id.msg_recycler, "field 'msgRecycler'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyMsgActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails fast, because target was set to null by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.msgRecycler = null;
    }
  }
}
