/*
 * Connects NewRentOrderDialog to its layout: bind looks up each required view by id, casts it into
 * the dialog's matching field, and routes the cancel and confirm buttons to onCancel and
 * onConfirm. It returns an InnerUnbinder holding the dialog and both button views. The first
 * unbind nulls those fields and detaches both click listeners, and any later call throws.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.view.AutoBgButton;

public class NewRentOrderDialog$$ViewBinder<T extends NewRentOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each button view can be stored on it as soon as it
    // is found; createUnbinder is protected so a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the layout lacks the id, and the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.radioButtonWrong, "field 'radioButtonWrong'");
    target.radioButtonWrong = finder.castView(view, R.id.radioButtonWrong, "field 'radioButtonWrong'");
    view = finder.findRequiredView(source, R.id.radioButtonOther, "field 'radioButtonOther'");
    target.radioButtonOther = finder.castView(view, R.id.radioButtonOther, "field 'radioButtonOther'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textViewTitle, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.viewOrder, "field 'viewOrder'");
    target.viewOrder = finder.castView(view, R.id.viewOrder, "field 'viewOrder'");
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onCancel'");
    target.buttonCancel = finder.castView(view, R.id.buttonCancel, "field 'buttonCancel'");
    unbinder.buttonCancelView = view;
    // The debouncing listener ignores clicks until a runnable it posts to the view has run, so a
    // rapid second tap on cancel is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onConfirm'");
    target.buttonConfirm = finder.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'");
    unbinder.buttonConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog> implements Unbinder {
    private T target;

    /**
     * Own reference to the view the listener was set on, so unbind detaches it from that exact
     * view even if the dialog's field has been reassigned.
     */
    View buttonCancelView;

    View buttonConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check makes a second call fail loudly
      // instead of touching a cleared dialog.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.radioButtonWrong = null;
      target.radioButtonOther = null;
      target.radioGroup = null;
      target.textViewTitle = null;
      target.viewOrder = null;
      buttonCancelView.setOnClickListener(null);
      target.buttonCancel = null;
      buttonConfirmView.setOnClickListener(null);
      target.buttonConfirm = null;
    }
  }
}
