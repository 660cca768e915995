/*
 * Connects UserCenterFragment to fragment_user_center. bind first stores imageViewHead and five
 * TextViews in the fragment's fields: name, gender, age, driving years and phone. It then wires
 * six row views, viewHead through viewPhone, each with a debouncing listener that calls the
 * fragment's onClick. The row views are kept only in the unbinder, so the fragment sees them only
 * as the onClick argument. Unbind nulls the six fields and clears the six listeners, and it may
 * run only once.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_user_center: the head image and the five value texts, and routes the six rows to target.onClick.
 */
public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the quoted text when the id is missing from the layout.
    // castView throws when the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.imageViewHead, "field 'imageViewHead'");
    target.imageViewHead = finder.castView(view, R.id.imageViewHead, "field 'imageViewHead'");
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textViewGender, "field 'textViewGender'");
    target.textViewGender = finder.castView(view, R.id.textViewGender, "field 'textViewGender'");
    view = finder.findRequiredView(source, R.id.textViewAge, "field 'textViewAge'");
    target.textViewAge = finder.castView(view, R.id.textViewAge, "field 'textViewAge'");
    view = finder.findRequiredView(source, R.id.textViewDrivingYears, "field 'textViewDrivingYears'");
    target.textViewDrivingYears = finder.castView(view, R.id.textViewDrivingYears, "field 'textViewDrivingYears'");
    view = finder.findRequiredView(source, R.id.textViewPhone, "field 'textViewPhone'");
    target.textViewPhone = finder.castView(view, R.id.textViewPhone, "field 'textViewPhone'");
    // From here on the ids are click-only rows, separate from the value views bound above, and
    // none of them is stored in a fragment field.
    view = finder.findRequiredView(source, R.id.viewHead, "method 'onClick'");
    unbinder.viewHeadView = view;
    // All six listeners forward to the same onClick, which must tell the rows apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewName, "method 'onClick'");
    unbinder.viewNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewGender, "method 'onClick'");
    unbinder.viewGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewAge, "method 'onClick'");
    unbinder.viewAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewDrivingYears, "method 'onClick'");
    unbinder.viewDrivingYearsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPhone, "method 'onClick'");
    unbinder.viewPhoneView = view;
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
   * Holds the target and the six row views needed to clear their listeners.
   */
  protected static class InnerUnbinder<T extends UserCenterFragment> implements Unbinder {
    private T target;

    View viewHeadView;

    View viewNameView;

    View viewGenderView;

    View viewAgeView;

    View viewDrivingYearsView;

    View viewPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The fragment's six view fields are nulled, then the six listeners are removed from the row
     * views the unbinder kept at bind time.
     */
    protected void unbind(T target) {
      target.imageViewHead = null;
      target.textViewName = null;
      target.textViewGender = null;
      target.textViewAge = null;
      target.textViewDrivingYears = null;
      target.textViewPhone = null;
      viewHeadView.setOnClickListener(null);
      viewNameView.setOnClickListener(null);
      viewGenderView.setOnClickListener(null);
      viewAgeView.setOnClickListener(null);
      viewDrivingYearsView.setOnClickListener(null);
      viewPhoneView.setOnClickListener(null);
    }
  }
}
