/*
 * Connects an UpdatePhoneFragment to its layout. It finds the two text fields and two buttons by
 * id and assigns them to the target's fields. Both buttons send clicks to the target's
 * onClick(View), passing the clicked view so the fragment can tell them apart by id. The unbinder
 * keeps both button views so that it can detach their listeners and null all four fields; after
 * one unbind, a second call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class UpdatePhoneFragment$$ViewBinder<T extends UpdatePhoneFragment>  implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    // One lookup serves both the field and the click binding, so the description names both for
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.buttonPaw, "field 'buttonPaw' and method 'onClick'");
    target.buttonPaw = finder.castView(view, R.id.buttonPaw, "field 'buttonPaw'");
    unbinder.buttonPawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked button, which lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextVerify, "field 'editTextVerify'");
    target.editTextVerify = finder.castView(view, R.id.editTextVerify, "field 'editTextVerify'");
    view = finder.findRequiredView(source, R.id.buttonVerify, "field 'buttonVerify' and method 'onClick'");
    target.buttonVerify = finder.castView(view, R.id.buttonVerify, "field 'buttonVerify'");
    unbinder.buttonVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UpdatePhoneFragment> implements Unbinder {
    private T target;

    View buttonPawView;

    View buttonVerifyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextPhone = null;

      // Clearing the listener drops the anonymous listener's hold on the fragment before the field
      // is nulled.
      buttonPawView.setOnClickListener(null);
      target.buttonPaw = null;
      target.editTextVerify = null;

      buttonVerifyView.setOnClickListener(null);
      target.buttonVerify = null;
    }
  }
}
