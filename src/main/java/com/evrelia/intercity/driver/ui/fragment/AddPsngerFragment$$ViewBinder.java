/*
 * Connects an AddPsngerFragment to its layout. bind looks up four views by id, casts each to the
 * type of its field, stores it on the fragment, and returns an unbinder holding that fragment.
 * findRequiredView fails when an id is missing and castView fails when a view has the wrong type,
 * so a layout change shows up at bind time. The unbinder's unbind clears the four fields and then
 * drops its reference, so a second call throws IllegalStateException.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds the address and phone fields, the address suggestion list and the passenger-count group.
 */
public class AddPsngerFragment$$ViewBinder<T extends AddPsngerFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.editTextAddress, "field 'editTextAddress'");
    target.editTextAddress = finder.castView(view, R.id.editTextAddress, "field 'editTextAddress'");
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddPsngerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the four fields are nulled; bind set no listeners, so there is nothing else to undo.
     */
    protected void unbind(T target) {
      target.editTextAddress = null;
      target.editTextPhone = null;
      target.listView = null;
      target.radioGroup = null;
    }
  }
}
