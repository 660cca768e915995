/*
 * Wires the bank-card binding fragment's views into its fields, attaches a click handler, and
 * returns an unbinder that undoes both. bind looks up each required view and casts it into the
 * matching target field, then registers a debounced listener on the bank-type view that forwards
 * to the fragment's onClick. The unbinder keeps that view so it can detach the listener later, and
 * it works once per binding.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class BindingCardNoFragment$$ViewBinder<T extends BindingCardNoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the clicked view can be stored on it while binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextCardNo, "field 'editTextCardNo'");
    target.editTextCardNo = finder.castView(view, R.id.editTextCardNo, "field 'editTextCardNo'");
    view = finder.findRequiredView(source, R.id.editTextId, "field 'editTextId'");
    target.editTextId = finder.castView(view, R.id.editTextId, "field 'editTextId'");
    view = finder.findRequiredView(source, R.id.editTextName, "field 'editTextName'");
    target.editTextName = finder.castView(view, R.id.editTextName, "field 'editTextName'");
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.textViewBankType, "field 'textViewBankType'");
    target.textViewBankType = finder.castView(view, R.id.textViewBankType, "field 'textViewBankType'");
    // The bank-type view is looked up only for its click listener and is not a fragment field, so
    // the unbinder keeps the reference instead.
    view = finder.findRequiredView(source, R.id.viewBankType, "method 'onClick'");
    unbinder.bankTypeClickView = view;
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

  protected static class InnerUnbinder<T extends BindingCardNoFragment> implements Unbinder {
    private T target;

    View bankTypeClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target afterwards marks the unbinder as used, so a repeated unbind fails here
      // instead of touching already cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextCardNo = null;
      target.editTextId = null;
      target.editTextName = null;
      target.editTextPhone = null;
      target.textViewBankType = null;

      bankTypeClickView.setOnClickListener(null);
    }
  }
}
