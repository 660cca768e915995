/*
 * Connects a GasStationFragment to its layout. bind finds the list and its empty-text view by id,
 * casts each to its field type and stores both on the fragment, failing at bind time if either id
 * is missing or has the wrong type. The returned unbinder clears both fields and then forgets the
 * fragment, so a second unbind throws IllegalStateException.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_gas_station: the station list and its empty text.
 */
public class GasStationFragment$$ViewBinder<T extends GasStationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.textViewEmpty, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.textViewEmpty, "field 'textViewEmpty'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GasStationFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * bind set no listeners, so clearing the two fields is all there is to undo.
     */
    protected void unbind(T target) {
      target.listView = null;
      target.textViewEmpty = null;
    }
  }
}
