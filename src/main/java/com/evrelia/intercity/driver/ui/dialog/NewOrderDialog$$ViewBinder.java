/*
 * Connects NewOrderDialog's call time, origin and destination text views to its fields and sends
 * clicks on the accept button to its no-argument onClick. Each view is looked up as required, so a
 * layout missing any of the four ids fails during bind. The returned unbinder nulls the three
 * fields and removes the button listener, and it refuses to run twice.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class NewOrderDialog$$ViewBinder<T extends NewOrderDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewCallTime, "field 'textViewCallTime'");
    target.textViewCallTime = finder.castView(view, R.id.textViewCallTime, "field 'textViewCallTime'");
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom'");
    target.textViewFrom = finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    view = finder.findRequiredView(source, R.id.textViewTo, "field 'textViewTo'");
    target.textViewTo = finder.castView(view, R.id.textViewTo, "field 'textViewTo'");
    // The accept button is wanted only for its click, so it is not stored on the dialog. It is
    // kept on the unbinder so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.buttonGet, "method 'onClick'");
    unbinder.buttonGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /** Creates the unbinder bound to {@code target}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewOrderDialog> implements Unbinder {
    private T target;

    View buttonGetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call clears the target, so a second call throws instead of unbinding again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewCallTime = null;
      target.textViewFrom = null;
      target.textViewTo = null;

      buttonGetView.setOnClickListener(null);
    }
  }
}
