/*
 * Binds the four view fields of a VnameFragment to views looked up by id in a source, and returns
 * an unbinder that later clears them. bind finds each id with findRequiredView and casts it where
 * the field type is narrower than View. The unbinder holds the target until its single unbind
 * call.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class VnameFragment$$ViewBinder<T extends VnameFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it can be returned holding the target it must later clear,
    // and subclasses can override createUnbinder to supply their own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextVname, "field 'editTextVname'");
    target.editTextVname = finder.castView(view, R.id.editTextVname, "field 'editTextVname'");
    view = finder.findRequiredView(source, R.id.viewVname, "field 'viewVname'");
    // viewVname is declared as a plain View, so it is assigned without a cast.
    target.viewVname = view;
    view = finder.findRequiredView(source, R.id.textViewOldVname, "field 'textViewOldVname'");
    target.textViewOldVname = finder.castView(view, R.id.textViewOldVname, "field 'textViewOldVname'");
    view = finder.findRequiredView(source, R.id.textViewNewVname, "field 'textViewNewVname'");
    target.textViewNewVname = finder.castView(view, R.id.textViewNewVname, "field 'textViewNewVname'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VnameFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextVname = null;
      target.viewVname = null;
      target.textViewOldVname = null;
      target.textViewNewVname = null;
    }
  }
}
