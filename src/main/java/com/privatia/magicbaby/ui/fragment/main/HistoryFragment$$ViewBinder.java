/*
 * Binds HistoryFragment's historyLv field to the view with id main_history_lv and returns an
 * unbinder that clears the field again; bind must run before the field is used, and each unbinder
 * works only once.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.privatia.magicbaby.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_history_lv, "field 'historyLv'");
    target.historyLv = finder.castView(view, R.id.main_history_lv, "field 'historyLv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HistoryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target below makes this unbinder single-use, so a second unbind call ends here
      // with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.historyLv = null;
    }
  }
}
