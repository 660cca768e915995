/*
 * Connects the views of an AboutHelpFragment's layout to its fields and clears them again. bind
 * finds each required view by id in source, casts it to the field's type and stores it on the
 * target. It then returns an InnerUnbinder holding that target, and calling unbind on it nulls the
 * same five fields. The unbinder works once: a second unbind finds its target already cleared and
 * throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class AboutHelpFragment$$ViewBinder<T extends AboutHelpFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.textViewVer, "field 'textViewVer'");
    target.textViewVer = finder.castView(view, R.id.textViewVer, "field 'textViewVer'");
    view = finder.findRequiredView(source, R.id.imageViewAbout, "field 'imageViewAbout'");
    target.imageViewAbout = finder.castView(view, R.id.imageViewAbout, "field 'imageViewAbout'");
    view = finder.findRequiredView(source, R.id.textViewText, "field 'textViewText'");
    target.textViewText = finder.castView(view, R.id.textViewText, "field 'textViewText'");
    view = finder.findRequiredView(source, R.id.textViewText2, "field 'textViewText2'");
    target.textViewText2 = finder.castView(view, R.id.textViewText2, "field 'textViewText2'");
    view = finder.findRequiredView(source, R.id.layoutCopyright, "field 'viewCopyright'");
    target.viewCopyright = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind. createUnbinder is the hook a subclass can use to return
   * its own version of this class.
   */
  protected static class InnerUnbinder<T extends AboutHelpFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textViewVer = null;
      target.imageViewAbout = null;
      target.textViewText = null;
      target.textViewText2 = null;
      target.viewCopyright = null;
    }
  }
}
