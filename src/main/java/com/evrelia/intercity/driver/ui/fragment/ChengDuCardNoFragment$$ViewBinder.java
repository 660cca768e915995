/*
 * Binds the views and the click handler of a bank-card form fragment. bind looks up five required
 * views by id, casts each into the matching field of the target, and wires a debounced click on
 * the bank-type row to target.onClick. The returned unbinder keeps the target and that row, so a
 * single later unbind can null the fields and detach the listener.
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

public class ChengDuCardNoFragment$$ViewBinder<T extends ChengDuCardNoFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, so each field assigned here is
    // non-null after bind returns.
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
    view = finder.findRequiredView(source, R.id.viewBankType, "method 'onClick'");
    // Kept on the unbinder because the target has no field for this row, and unbind needs it to
    // remove the listener.
    unbinder.viewBankType = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.fragment.ChengDuCardNoFragment> implements Unbinder {
    private T target;

    View viewBankType;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used, so a second unbind fails
      // instead of clearing again.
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

      viewBankType.setOnClickListener(null);
    }
  }
}
