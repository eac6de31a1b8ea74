/*
 * Looks up each required view of ProductListActivity by resource id, casts it into the matching
 * activity field, and routes clicks on the purchase button to the activity's onViewClicked. bind
 * returns an InnerUnbinder that holds the target and the button view; its unbind nulls every bound
 * field and removes the click listener, and it may run only once.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.privatia.magicbaby.R;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created before the lookups so the button view can be stored on it as
		// soon as it is found; a missing required view makes findRequiredView throw before
		// anything is returned.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.partner_image_view, "field \'partnerImageView\'");
		target.partnerImageView = finder.castView(view, R.id.partner_image_view, "field \'partnerImageView\'");
		view = finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field \'toolbar\'");
		view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field \'collapsingToolbar\'");
		target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field \'collapsingToolbar\'");
		view = finder.findRequiredView(source, R.id.appBar, "field \'appBar\'");
		target.appBar = finder.castView(view, R.id.appBar, "field \'appBar\'");
		view = finder.findRequiredView(source, R.id.product_name_txt, "field \'productNameTxt\'");
		target.productNameTxt = finder.castView(view, R.id.product_name_txt, "field \'productNameTxt\'");
		view = finder.findRequiredView(source, R.id.product_price_txt, "field \'productPriceTxt\'");
		target.productPriceTxt = finder.castView(view, R.id.product_price_txt, "field \'productPriceTxt\'");
		view = finder.findRequiredView(source, R.id.product_get_txt, "field \'productGetTxt\' and method 'onViewClicked'");
		target.productGetTxt = finder.castView(view, R.id.product_get_txt, "field \'productGetTxt\'");
		// The button view is kept on the unbinder because unbind must remove its click listener,
		// and the activity field alone is nulled there.
		unbinder.productGetView = view;
		// A debouncing listener collapses rapid repeated taps, so one burst of taps does not start
		// several payments or member screens.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.product_iconType_img, "field \'productIconTypeImg\'");
		target.productIconTypeImg = finder.castView(view, R.id.product_iconType_img, "field \'productIconTypeImg\'");
		view = finder.findRequiredView(source, R.id.product_flowlayout, "field \'productFlowlayout\'");
		target.productFlowlayout = finder.castView(view, R.id.product_flowlayout, "field \'productFlowlayout\'");
		view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field \'pullRefreshScrollview\'");
		target.pullRefreshScrollview = finder.castView(view, R.id.pull_refresh_scrollview, "field \'pullRefreshScrollview\'");
		return unbinder;
	}

	/**
	 * A protected factory lets a subclass binder supply its own InnerUnbinder with more fields to
	 * clear.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends ProductListActivity> implements Unbinder {
		private T target;

		View productGetView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is set to null after the first clear, so a second unbind call throws instead
			// of touching the activity again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.partnerImageView = null;
			target.toolbar = null;
			target.collapsingToolbar = null;
			target.appBar = null;
			target.productNameTxt = null;
			target.productPriceTxt = null;
			// The listener is detached through the view saved at bind time, before the matching
			// activity field is nulled on the next line.
			productGetView.setOnClickListener(null);
			target.productGetTxt = null;
			target.productIconTypeImg = null;
			target.productFlowlayout = null;
			target.pullRefreshScrollview = null;
		}
	}
}
