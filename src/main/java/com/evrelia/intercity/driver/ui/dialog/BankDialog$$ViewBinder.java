/*
 * Connects BankDialog's cancel and confirm text views to its fields and sends their clicks to the
 * dialog's onClick, then returns an unbinder that reverses both steps. Each view is looked up as
 * required, so a layout missing either id fails during bind instead of leaving a null field. The
 * found views are kept on the unbinder so their click listeners can be removed later.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class BankDialog$$ViewBinder<T extends BankDialog> implements ViewBinder<T> {

  @Override 
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    unbinder.cancelView = view;
    // The debouncing listener ignores a click that arrives before the main thread has run again
    // after the previous one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /** Creates the unbinder bound to {@code target}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BankDialog> implements Unbinder {
    private T target;

    View cancelView;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This can be called only once: the first call clears the target, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listeners stops clicks from reaching a dialog whose fields have been nulled.
      cancelView.setOnClickListener(null);
      target.tv_cancel = null;

      confirmView.setOnClickListener(null);
      target.tv_confirm = null;
    }
  }
}
