/*
 * Binds the single bank-name TextView of a BankTypeFragment list row holder and clears it again.
 * bind finds the view by id in source, casts it and stores it on the holder. It returns an
 * InnerUnbinder that nulls the field on unbind, and a second unbind throws because its target is
 * already cleared.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class BankTypeFragment$BankTypeInfoListAdapter$ViewHolder$$ViewBinder<T extends BankTypeFragment.BankTypeInfoListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewBankType, "field 'textViewBankType'");
    target.textViewBankType = finder.castView(view, R.id.textViewBankType, "field 'textViewBankType'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BankTypeFragment.BankTypeInfoListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so reuse fails here instead of touching
      // a cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewBankType = null;
    }
  }
}
