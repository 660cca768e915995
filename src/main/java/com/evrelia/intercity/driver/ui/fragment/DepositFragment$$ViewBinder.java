/*
 * Binds DepositFragment's money input, balance text and deposit button from the layout, routes
 * button clicks to its onClick, and returns an unbinder that clears them again. Each view is
 * looked up as required and cast into the target field. The button view is also kept on the
 * unbinder so its click listener can be removed later. The unbinder holds the fragment until its
 * one allowed unbind call.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class DepositFragment$$ViewBinder<T extends DepositFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the button view can be stored on it during
    // binding; subclasses may override createUnbinder to supply their own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextMoney, "field 'editTextMoney'");
    target.editTextMoney = finder.castView(view, R.id.editTextMoney, "field 'editTextMoney'");
    view = finder.findRequiredView(source, R.id.textViewMoney, "field 'textViewMoney'");
    target.textViewMoney = finder.castView(view, R.id.textViewMoney, "field 'textViewMoney'");
    view = finder.findRequiredView(source, R.id.buttonDeposit, "field 'buttonDeposit' and method 'onClick'");
    target.buttonDeposit = finder.castView(view, R.id.buttonDeposit, "field 'buttonDeposit'");
    // Kept here because unbind needs the view itself to detach the listener, and the fragment
    // field is nulled in the same pass.
    unbinder.buttonDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DepositFragment> implements Unbinder {
    private T target;

    View buttonDepositView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextMoney = null;
      target.textViewMoney = null;
      // The listener is removed through the stored view before the field is nulled, so the view no
      // longer calls back into the fragment.
      buttonDepositView.setOnClickListener(null);
      target.buttonDeposit = null;
    }
  }
}
