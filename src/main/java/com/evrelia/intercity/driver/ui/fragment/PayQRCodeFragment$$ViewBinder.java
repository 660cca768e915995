/*
 * Binds six views from a PayQRCodeFragment's layout into its fields and returns an unbinder that
 * clears them again. bind looks up each view by id with findRequiredView. It casts the view when
 * the field is a typed widget, and assigns it as is when the field is a plain View. The unbinder
 * works only once: it drops its target reference after clearing, so a second unbind call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class PayQRCodeFragment$$ViewBinder<T extends PayQRCodeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that it holds the target for the whole binding; this binder
    // sets no listeners, so the unbinder needs no view fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageViewQRCode, "field 'imageViewQRCode'");
    target.imageViewQRCode = finder.castView(view, R.id.imageViewQRCode, "field 'imageViewQRCode'");
    view = finder.findRequiredView(source, R.id.textViewPrice, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.textViewPrice, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.textViewMoney, "field 'textViewMoney'");
    target.textViewMoney = finder.castView(view, R.id.textViewMoney, "field 'textViewMoney'");
    view = finder.findRequiredView(source, R.id.textViewSeconds, "field 'textViewSeconds'");
    target.textViewSeconds = finder.castView(view, R.id.textViewSeconds, "field 'textViewSeconds'");
    // viewQRCode and viewSuccess are declared as plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.viewQRCode, "field 'viewQRCode'");
    target.viewQRCode = view;
    view = finder.findRequiredView(source, R.id.viewSuccess, "field 'viewSuccess'");
    target.viewSuccess = view;
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayQRCodeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; calling it twice fails loudly rather than
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only fields are nulled here because bind attached no click listeners.
     */
    protected void unbind(T target) {
      target.imageViewQRCode = null;
      target.textViewPrice = null;
      target.textViewMoney = null;
      target.textViewSeconds = null;
      target.viewQRCode = null;
      target.viewSuccess = null;
    }
  }
}
