/*
 * Binds and later clears the two views that PurchasedActivity uses. bind finds the toolbar and the
 * recycler by id in source and casts them into the target's fields. It then returns an
 * InnerUnbinder that holds the target until unbind sets both fields to null.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;

public class PurchasedActivity$$ViewBinder<T extends com.privatia.magicbaby.ui.activity.user.PurchasedActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.purchased_recycler, "field 'purchasedRecycler'");
    target.purchasedRecycler = finder.castView(view, R.id.purchased_recycler, "field 'purchasedRecycler'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass whose unbind(T) clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.privatia.magicbaby.ui.activity.user.PurchasedActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so any second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.purchasedRecycler = null;
    }
  }
}
