/*
 * Binds MyCarFragment's three text views and two rows to its fields and sends clicks on three rows
 * to its onClick, returning an unbinder that reverses this. bind finds each id in the source view
 * and casts it to the field's type. For clickable rows, it also records the view in the unbinder.
 * unbind may run only once, and it clears listeners and fields in the order they were set.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class MyCarFragment$$ViewBinder<T extends MyCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing; the quoted text only names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.textViewCompany, "field 'textViewCompany'");
    target.textViewCompany = finder.castView(view, R.id.textViewCompany, "field 'textViewCompany'");
    view = finder.findRequiredView(source, R.id.textViewCarType, "field 'textViewCarType'");
    target.textViewCarType = finder.castView(view, R.id.textViewCarType, "field 'textViewCarType'");
    view = finder.findRequiredView(source, R.id.textViewCarVname, "field 'textViewCarVname'");
    target.textViewCarVname = finder.castView(view, R.id.textViewCarVname, "field 'textViewCarVname'");
    view = finder.findRequiredView(source, R.id.viewCarType, "field 'viewCarType' and method 'onClick'");
    target.viewCarType = finder.castView(view, R.id.viewCarType, "field 'viewCarType'");
    unbinder.carTypeClick = view;
    // Debounced, so a rapid second tap is dropped before it can open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewCompany, "field 'viewCompany' and method 'onClick'");
    target.viewCompany = finder.castView(view, R.id.viewCompany, "field 'viewCompany'");
    unbinder.companyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The vname row has no field in the fragment, so the view is kept only in the unbinder for
    // listener removal.
    view = finder.findRequiredView(source, R.id.viewVname, "method 'onClick'");
    unbinder.vnameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses may override this to return an extended unbinder; bind uses whatever it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinder that is to be used by subclasses.
   */
  protected static class InnerUnbinder<T extends MyCarFragment> implements Unbinder {
    private T target;

    View carTypeClick;

    View companyClick;

    View vnameClick;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so calling unbind again throws instead of running
      // the teardown twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all five fields and all three listeners that bind set.
     */
    protected void unbind(T target) {
      target.textViewCompany = null;
      target.textViewCarType = null;
      target.textViewCarVname = null;
      carTypeClick.setOnClickListener(null);
      target.viewCarType = null;
      companyClick.setOnClickListener(null);
      target.viewCompany = null;
      vnameClick.setOnClickListener(null);
    }
  }
}
