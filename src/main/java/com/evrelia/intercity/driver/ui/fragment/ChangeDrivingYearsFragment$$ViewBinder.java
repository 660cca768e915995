/*
 * Connects the driving years input of a ChangeDrivingYearsFragment and later clears it. bind finds
 * the required view by id in the source, casts it into editTextDrivingYears and returns an
 * InnerUnbinder holding the target. unbind nulls that field and then drops the target reference.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class ChangeDrivingYearsFragment$$ViewBinder<T extends ChangeDrivingYearsFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextDrivingYears, "field 'editTextDrivingYears'");
    target.editTextDrivingYears = finder.castView(view, R.id.editTextDrivingYears, "field 'editTextDrivingYears'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangeDrivingYearsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since target is set to null once the first call has cleared
      // the field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextDrivingYears = null;
    }
  }
}
