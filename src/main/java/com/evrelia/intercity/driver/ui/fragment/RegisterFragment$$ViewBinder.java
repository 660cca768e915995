/*
 * Attaches RegisterFragment's views and click handling. bind looks up each view by id in source,
 * casts it and stores it into the fragment's fields. It also gives four views a click listener
 * that forwards to target.onClick. Those four views are also kept on an InnerUnbinder, so that
 * unbind can later detach their listeners and null the fragment's fields. bind has to run before
 * unbind, and unbind works only once per binding.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ViewBinder<T> {
  /**
   * Binds the views one after another in a fixed order. If any required view is missing,
   * findRequiredView fails before the later fields are set. The description string names the field
   * or method that needed the view, for that error message.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Goes through the overridable createUnbinder, so a subclass can supply its own InnerUnbinder
    // that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.editTextVerify, "field 'editTextVerify'");
    target.editTextVerify = finder.castView(view, R.id.editTextVerify, "field 'editTextVerify'");
    view = finder.findRequiredView(source, R.id.buttonVerify, "field 'buttonVerify' and method 'onClick'");
    target.buttonVerify = finder.castView(view, R.id.buttonVerify, "field 'buttonVerify'");
    // The view is kept on the unbinder as well, so its listener can still be removed after the
    // fragment's buttonVerify field has been nulled.
    unbinder.buttonVerifyView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextPasswd, "field 'editTextPasswd'");
    target.editTextPasswd = finder.castView(view, R.id.editTextPasswd, "field 'editTextPasswd'");
    view = finder.findRequiredView(source, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    target.editTextConfirmPasswd = finder.castView(view, R.id.editTextConfirmPasswd, "field 'editTextConfirmPasswd'");
    view = finder.findRequiredView(source, R.id.imageViewSelect, "field 'imageViewSelect' and method 'onClick'");
    target.imageViewSelect = finder.castView(view, R.id.imageViewSelect, "field 'imageViewSelect'");
    unbinder.imageViewSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewProtocol is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.viewProtocol, "field 'viewProtocol'");
    target.viewProtocol = view;
    view = finder.findRequiredView(source, R.id.buttonRegister, "field 'buttonRegister' and method 'onClick'");
    target.buttonRegister = finder.castView(view, R.id.buttonRegister, "field 'buttonRegister'");
    unbinder.buttonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textViewContent gets only a click listener and no field, so the unbinder holds the only
    // reference to it.
    view = finder.findRequiredView(source, R.id.textViewContent, "method 'onClick'");
    unbinder.textViewContentView = view;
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

  /**
   * Keeps the target and the four clickable views until unbind, which releases both.
   */
  protected static class InnerUnbinder<T extends RegisterFragment> implements Unbinder {
    private T target;

    View buttonVerifyView;

    View imageViewSelectView;

    View buttonRegisterView;

    View textViewContentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after the first call, so any second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each bound field and removes every listener that bind attached. Listeners are removed
     * through the saved views rather than through the target's fields. Subclasses can override
     * this to release more.
     */
    protected void unbind(T target) {
      target.editTextPhone = null;
      target.editTextVerify = null;
      buttonVerifyView.setOnClickListener(null);
      target.buttonVerify = null;
      target.editTextPasswd = null;
      target.editTextConfirmPasswd = null;
      imageViewSelectView.setOnClickListener(null);
      target.imageViewSelect = null;
      target.viewProtocol = null;
      buttonRegisterView.setOnClickListener(null);
      target.buttonRegister = null;
      textViewContentView.setOnClickListener(null);
    }
  }
}
