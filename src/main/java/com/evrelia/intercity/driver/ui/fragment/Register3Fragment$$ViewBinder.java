/*
 * Connects Register3Fragment to its layout. bind stores imageViewDrive and imageViewCert in the
 * fragment's fields and also makes them clickable. It then wires the example text and the register
 * button; all four clicks go through a debouncing listener to the fragment's onClick. The unbinder
 * keeps each clicked view, so unbind can remove every listener and null the two image fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_register3: the two photo views (also click targets), the example link and the register button.
 */
public class Register3Fragment$$ViewBinder<T extends Register3Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the field and the click, which is why the description names both. A
    // missing id throws with that text.
    view = finder.findRequiredView(source, R.id.imageViewDrive, "field 'imageViewDrive' and method 'onClick'");
    target.imageViewDrive = finder.castView(view, R.id.imageViewDrive, "field 'imageViewDrive'");
    unbinder.imageViewDriveView = view;
    // Debouncing keeps a double tap from opening the image picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewCert, "field 'imageViewCert' and method 'onClick'");
    target.imageViewCert = finder.castView(view, R.id.imageViewCert, "field 'imageViewCert'");
    unbinder.imageViewCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewExample, "method 'onClick'");
    unbinder.textViewExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A debounced click here keeps one tap from submitting the registration twice.
    view = finder.findRequiredView(source, R.id.buttonRegister, "method 'onClick'");
    unbinder.buttonRegisterView = view;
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
   * Keeps the target and the four clicked views until unbind.
   */
  protected static class InnerUnbinder<T extends Register3Fragment> implements Unbinder {
    private T target;

    View imageViewDriveView;

    View imageViewCertView;

    View textViewExampleView;

    View buttonRegisterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Binding can be cleared only once: a second unbind throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed from its stored view before the matching image field is nulled, so
     * no view keeps a callback into the released fragment.
     */
    protected void unbind(T target) {
      imageViewDriveView.setOnClickListener(null);
      target.imageViewDrive = null;
      imageViewCertView.setOnClickListener(null);
      target.imageViewCert = null;
      textViewExampleView.setOnClickListener(null);
      buttonRegisterView.setOnClickListener(null);
    }
  }
}
