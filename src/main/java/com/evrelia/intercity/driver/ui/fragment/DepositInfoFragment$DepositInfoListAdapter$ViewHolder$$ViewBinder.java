/*
 * Binds the time and money text views of a deposit-record row into its ViewHolder and returns an
 * unbinder that nulls them again. Each view is looked up as required and cast into its field. The
 * unbinder holds the holder until unbind is called, then drops it.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class DepositInfoFragment$DepositInfoListAdapter$ViewHolder$$ViewBinder<T extends DepositInfoFragment.DepositInfoListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textViewTime, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewMoney, "field 'textViewMoney'");
    target.textViewMoney = finder.castView(view, R.id.textViewMoney, "field 'textViewMoney'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DepositInfoFragment.DepositInfoListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after its first run, so a repeated call fails here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewTime = null;
      target.textViewMoney = null;
    }
  }
}
