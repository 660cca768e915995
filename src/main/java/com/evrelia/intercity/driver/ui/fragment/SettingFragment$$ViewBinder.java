/*
 * Connects SettingFragment to its layout. bind keeps viewGasStation and viewGasList as fields so
 * the fragment can hide them. It gives those two, plus the about, change-password and feedback
 * rows, a debouncing click listener that forwards to the fragment's onClick. The unbinder stores
 * all five clicked views to clear their listeners, and nulls the two fields.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_setting: the two gas rows (shown only with gas enabled) and the five row clicks.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The same lookup feeds both the field and the listener. findRequiredView throws with this
    // description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.viewGasStation, "field 'viewGasStation' and method 'onClick'");
    target.viewGasStation = view;
    unbinder.viewGasStationView = view;
    // The listener is set even when the row is later hidden; a GONE view receives no clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewGasList, "field 'viewGasList' and method 'onClick'");
    target.viewGasList = view;
    unbinder.viewGasListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining three rows are click-only and have no field in the fragment.
    view = finder.findRequiredView(source, R.id.viewAbout, "method 'onClick'");
    unbinder.viewAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewChangePassword, "method 'onClick'");
    unbinder.viewChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewFeedBack, "method 'onClick'");
    unbinder.viewFeedBackView = view;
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
   * Keeps the target and the five clicked views until unbind.
   */
  protected static class InnerUnbinder<T extends SettingFragment> implements Unbinder {
    private T target;

    View viewAboutView;

    View viewChangePasswordView;

    View viewFeedBackView;

    View viewGasStationView;

    View viewGasListView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbind can run only once: a second call throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared from its stored view, and each of the two gas fields is nulled
     * right after its view.
     */
    protected void unbind(T target) {
      viewGasStationView.setOnClickListener(null);
      target.viewGasStation = null;
      viewGasListView.setOnClickListener(null);
      target.viewGasList = null;
      viewAboutView.setOnClickListener(null);
      viewChangePasswordView.setOnClickListener(null);
      viewFeedBackView.setOnClickListener(null);
    }
  }
}
