/*
 * Binds the views of MyMemberActivity's layout into its fields and connects both buttons to its
 * onViewClicked handler. bind finds each view by id, casts it to the field's type and stores it.
 * For the two buttons it also saves the view on the unbinder and attaches a debouncing click
 * listener. The returned unbinder undoes every assignment and must be called at most once, after
 * bind.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;

public class MyMemberActivity$$ViewBinder<T extends MyMemberActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each button view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field if the id is absent from source, so
    // every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.my_pic_img, "field 'myPicImg'");
    target.myPicImg = finder.castView(view, R.id.my_pic_img, "field 'myPicImg'");
    view = finder.findRequiredView(source, R.id.my_name_txt, "field 'myNameTxt'");
    target.myNameTxt = finder.castView(view, R.id.my_name_txt, "field 'myNameTxt'");
    view = finder.findRequiredView(source, R.id.my_member_txt, "field 'myMemberTxt'");
    target.myMemberTxt = finder.castView(view, R.id.my_member_txt, "field 'myMemberTxt'");
    view = finder.findRequiredView(source, R.id.my_member_radiogroup, "field 'priceRadioGroup'");
    target.priceRadioGroup = finder.castView(view, R.id.my_member_radiogroup, "field 'priceRadioGroup'");
    view = finder.findRequiredView(source, R.id.my_member_year_rad, "field 'yearRad'");
    target.yearRad = finder.castView(view, R.id.my_member_year_rad, "field 'yearRad'");
    view = finder.findRequiredView(source, R.id.my_member_halfYear_rad, "field 'halfYearRad'");
    target.halfYearRad = finder.castView(view, R.id.my_member_halfYear_rad, "field 'halfYearRad'");
    view = finder.findRequiredView(source, R.id.my_member_month_rad, "field 'monthRad'");
    target.monthRad = finder.castView(view, R.id.my_member_month_rad, "field 'monthRad'");
    // The description names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = finder.findRequiredView(source, R.id.my_member_submit_btn, "field 'getMemberBtn' and method 'onViewClicked'");
    target.getMemberBtn = finder.castView(view, R.id.my_member_submit_btn, "field 'getMemberBtn'");
    // The raw view is kept here so that unbind can still clear the listener after the target field
    // has been nulled.
    unbinder.getMemberBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on a later
    // main-thread pass, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_member_tariffe_btn, "field 'tariffeBtn' and method 'onViewClicked'");
    target.tariffeBtn = finder.castView(view, R.id.my_member_tariffe_btn, "field 'tariffeBtn'");
    unbinder.tariffeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs; a null target means the bindings have already been
   * cleared.
   */
  protected static class InnerUnbinder<T extends MyMemberActivity> implements Unbinder {
    private T target;

    View getMemberBtnView;

    View tariffeBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of repeating the cleanup.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      
      target.toolbar = null;
      
      target.myPicImg = null;
      
      target.myNameTxt = null;
      
      target.myMemberTxt = null;
      
      target.priceRadioGroup = null;
      
      target.yearRad = null;
      
      target.halfYearRad = null;
      
      target.monthRad = null;
      
      // The listener is removed before the field is nulled, so the button no longer holds a
      // reference back to the activity.
      getMemberBtnView.setOnClickListener(null);
      target.getMemberBtn = null;
      
      tariffeBtnView.setOnClickListener(null);
      target.tariffeBtn = null;
      
    }
  }
}
