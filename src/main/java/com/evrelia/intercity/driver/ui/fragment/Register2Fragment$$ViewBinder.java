/*
 * Binds eight fields of a Register2Fragment's layout and routes clicks on four views to its
 * onClick, returning an unbinder that undoes both. Each click-bound view is also kept on the
 * unbinder. This lets its listener be cleared later, even for viewSex and buttonRegister, which
 * have no field on the target. Every listener is a butterknife DebouncingOnClickListener that
 * passes the clicked view to target.onClick, which tells the views apart by id.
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

public class Register2Fragment$$ViewBinder<T extends Register2Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextName, "field 'editTextName'");
    target.editTextName = finder.castView(view, R.id.editTextName, "field 'editTextName'");
    view = finder.findRequiredView(source, R.id.textViewSex, "field 'textViewSex'");
    target.textViewSex = finder.castView(view, R.id.textViewSex, "field 'textViewSex'");
    view = finder.findRequiredView(source, R.id.editTextPlateNo, "field 'editTextPlateNo'");
    target.editTextPlateNo = finder.castView(view, R.id.editTextPlateNo, "field 'editTextPlateNo'");
    view = finder.findRequiredView(source, R.id.editTextDriverNo, "field 'editTextDriverNo'");
    target.editTextDriverNo = finder.castView(view, R.id.editTextDriverNo, "field 'editTextDriverNo'");
    view = finder.findRequiredView(source, R.id.editTextJobNo, "field 'editTextJobNo'");
    target.editTextJobNo = finder.castView(view, R.id.editTextJobNo, "field 'editTextJobNo'");
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.textViewCity, "field 'textViewCity' and method 'onClick'");
    target.textViewCity = finder.castView(view, R.id.textViewCity, "field 'textViewCity'");
    // Kept on the unbinder so unbind can detach the listener from this exact view.
    unbinder.viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick; the view passed in decides the branch.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewCompany, "field 'textViewCompany' and method 'onClick'");
    target.textViewCompany = finder.castView(view, R.id.textViewCompany, "field 'textViewCompany'");
    unbinder.viewCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewHead, "field 'textViewHead'");
    target.textViewHead = finder.castView(view, R.id.textViewHead, "field 'textViewHead'");
    // viewSex has only a method binding, so no target field is assigned, and the unbinder is the
    // only holder of the view.
    view = finder.findRequiredView(source, R.id.viewSex, "method 'onClick'");
    unbinder.viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register button is likewise bound only for clicks.
    view = finder.findRequiredView(source, R.id.buttonRegister, "method 'onClick'");
    unbinder.viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the four views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends Register2Fragment> implements Unbinder {
    private T target;

    /**
     * These four views are read in unbind to clear their listeners; unbind itself never nulls
     * them.
     */
    View viewCity;
    View viewCompany;
    View viewSex;
    View viewRegister;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared; a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextName = null;
      target.textViewSex = null;
      target.editTextPlateNo = null;
      target.editTextDriverNo = null;
      target.editTextJobNo = null;
      // Each click-bound view gets a null listener so it no longer calls the fragment after
      // unbinding.
      viewCity.setOnClickListener(null);
      target.textViewCity = null;
      viewCompany.setOnClickListener(null);
      target.textViewCompany = null;
      target.textViewHead = null;
      // viewSex and viewRegister have no target field, so clearing their listeners is the only
      // cleanup they need.
      viewSex.setOnClickListener(null);
      viewRegister.setOnClickListener(null);
    }
  }
}
