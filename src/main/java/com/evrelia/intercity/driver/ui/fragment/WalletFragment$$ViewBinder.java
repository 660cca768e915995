/*
 * Binds a WalletFragment to its layout. Three TextView fields are found and cast by id. Two views,
 * the deposit button and the bank row, get click listeners that forward to the fragment's onClick.
 * The returned unbinder keeps those two views so unbind can remove their listeners as well as null
 * the fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class WalletFragment$$ViewBinder<T extends WalletFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewCardNo, "field 'textViewCardNo'");
    target.textViewCardNo = finder.castView(view, R.id.textViewCardNo, "field 'textViewCardNo'");
    view = finder.findRequiredView(source, R.id.textViewTotalMoney, "field 'textViewTotalMoney'");
    target.textViewTotalMoney = finder.castView(view, R.id.textViewTotalMoney, "field 'textViewTotalMoney'");
    view = finder.findRequiredView(source, R.id.textViewBalance, "field 'textViewBalance'");
    target.textViewBalance = finder.castView(view, R.id.textViewBalance, "field 'textViewBalance'");
    view = finder.findRequiredView(source, R.id.buttonDeposit, "method 'onClick'");
    // The fragment has no field for this view, so it is kept on the unbinder, which needs it to
    // remove the listener.
    unbinder.viewButtonDeposit = view;
    // Butter Knife's debouncing wrapper filters rapid repeat clicks, and both views share one
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewBank, "method 'onClick'");
    unbinder.viewBank = view;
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

  protected static class InnerUnbinder<T extends WalletFragment> implements Unbinder {
    private T target;

    View viewButtonDeposit;

    View viewBank;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, so fields and listeners are released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewCardNo = null;
      target.textViewTotalMoney = null;
      target.textViewBalance = null;
      // Clearing the listeners drops the anonymous classes that hold the final target reference.
      viewButtonDeposit.setOnClickListener(null);
      viewBank.setOnClickListener(null);
    }
  }
}
