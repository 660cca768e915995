/*
 * Binds PassengerPositionFragment's map and position label by id, and sends taps on viewPosition
 * to the fragment's onClick. The tapped view has no field on the fragment, so the unbinder keeps
 * it and removes its listener on unbind.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.evrelia.intercity.driver.R;

public class PassengerPositionFragment$$ViewBinder<T extends PassengerPositionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    InnerUnbinder<T> unbinder = createUnbinder(target);
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.textViewPosition, "field 'textViewPosition'");
    target.textViewPosition = finder.castView(view, R.id.textViewPosition, "field 'textViewPosition'");
    // The description names the method 'onClick' because this view is looked up only to attach the
    // click handler.
    view = finder.findRequiredView(source, R.id.viewPosition, "method 'onClick'");
    unbinder.viewPosition = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a double tap cannot start navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PassengerPositionFragment> implements Unbinder {
    private T target;

    View viewPosition;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of touching a view whose listener was already removed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mapView = null;
      target.textViewPosition = null;

      // Detaching the listener drops its reference to the fragment, which the two nulled fields
      // alone would not release.
      viewPosition.setOnClickListener(null);
    }
  }
}
