/*
 * Connects PayFragment to its layout. bind stores the price and address TextViews in the
 * fragment's fields and gives both payment buttons a debouncing click listener that calls the
 * fragment's onClick. The returned unbinder keeps the two button views so it can later clear their
 * listeners along with the fragment's view fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_pay: the fare and address texts and the two payment buttons.
 */
public class PayFragment$$ViewBinder<T extends PayFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // so the layout and these ids must stay in step.
    view = finder.findRequiredView(source, R.id.textViewPrice, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.textViewPrice, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.textViewAddress, "field 'textViewAddress'");
    target.textViewAddress = finder.castView(view, R.id.textViewAddress, "field 'textViewAddress'");
    view = finder.findRequiredView(source, R.id.buttonQRCode, "method 'onClick'");
    unbinder.buttonQRCodeView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap does
    // not start two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonCash, "method 'onClick'");
    unbinder.buttonCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two clickable views until teardown.
   */
  protected static class InnerUnbinder<T extends PayFragment> implements Unbinder {
    private T target;

    View buttonQRCodeView;

    View buttonCashView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call throws and each binding can be
      // cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewPrice = null;
      target.textViewAddress = null;
      buttonQRCodeView.setOnClickListener(null);
      buttonCashView.setOnClickListener(null);
    }
  }
}
