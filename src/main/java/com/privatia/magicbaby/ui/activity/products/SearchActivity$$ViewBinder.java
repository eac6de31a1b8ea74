/*
 * Looks up four views of a SearchActivity from a source by id and stores them in its fields, with
 * the Finder reporting the named field when a view is missing or cannot be cast. bind returns an
 * InnerUnbinder that holds the target, and its unbind later clears the same four fields.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.privatia.magicbaby.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity$$ViewBinder<T extends com.privatia.magicbaby.ui.activity.products.SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only keeps the target, so creating it before the lookups costs nothing if one
    // of them fails; it is returned once all four fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_flowlayout, "field 'searchFlowlayout'");
    target.searchFlowlayout = finder.castView(view, R.id.search_flowlayout, "field 'searchFlowlayout'");
    view = finder.findRequiredView(source, R.id.search_recycler, "field 'searchRecycler'");
    target.searchRecycler = finder.castView(view, R.id.search_recycler, "field 'searchRecycler'");
    view = finder.findRequiredView(source, R.id.search_keyword_edt, "field 'searchKeywordEdt'");
    target.searchKeywordEdt = finder.castView(view, R.id.search_keyword_edt, "field 'searchKeywordEdt'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder, for example one that
   * clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.privatia.magicbaby.ui.activity.products.SearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind assigns, so both lists must change together when a view is
     * added or removed.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.searchFlowlayout = null;
      target.searchRecycler = null;
      target.searchKeywordEdt = null;
    }
  }
}
