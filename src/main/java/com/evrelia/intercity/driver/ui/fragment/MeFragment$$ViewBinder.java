/*
 * Wires MeFragment's layout views into its fields and sends clicks on six rows to its single
 * onClick method, then returns an unbinder that undoes both. bind looks up each id in the source
 * view tree, casts the view to the field's type and stores it. Each clickable view is also kept in
 * the unbinder so its listener can be cleared later. unbind must run at most once, after bind, and
 * it nulls every field that bind set.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found; createUnbinder lets a subclass supply its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the quoted text only
    // labels that error, naming the field and method involved.
    view = finder.findRequiredView(source, R.id.viewInfo, "field 'viewInfo' and method 'onClick'");
    target.viewInfo = finder.castView(view, R.id.viewInfo, "field 'viewInfo'");
    unbinder.infoClick = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewHead, "field 'imageViewHead'");
    target.imageViewHead = finder.castView(view, R.id.imageViewHead, "field 'imageViewHead'");
    view = finder.findRequiredView(source, R.id.textViewDriverName, "field 'textViewDriverName'");
    target.textViewDriverName = finder.castView(view, R.id.textViewDriverName, "field 'textViewDriverName'");
    view = finder.findRequiredView(source, R.id.ratingBarSmall, "field 'ratingBarSmall'");
    target.ratingBarSmall = finder.castView(view, R.id.ratingBarSmall, "field 'ratingBarSmall'");
    view = finder.findRequiredView(source, R.id.textViewAssess, "field 'textViewAssess'");
    target.textViewAssess = finder.castView(view, R.id.textViewAssess, "field 'textViewAssess'");
    view = finder.findRequiredView(source, R.id.viewCar, "field 'viewCar' and method 'onClick'");
    target.viewCar = finder.castView(view, R.id.viewCar, "field 'viewCar'");
    unbinder.carClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewSet, "field 'viewSet' and method 'onClick'");
    target.viewSet = finder.castView(view, R.id.viewSet, "field 'viewSet'");
    unbinder.setClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewWallet, "field 'viewWallet' and method 'onClick'");
    // No cast is needed here because the field is declared as plain View, so any view type with
    // this id fits.
    target.viewWallet = view;
    unbinder.walletClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row has no field in the fragment, only a click handler, so the view lives solely in the
    // unbinder, which needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.viewTrp, "method 'onClick'");
    unbinder.tripClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewLogout, "method 'onClick'");
    unbinder.logoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this and call unbind when the fragment's views go away.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinder that is to be used by subclasses.
   */
  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is what marks the bindings as cleared.
     */
    private T target;

    /**
     * Each of these six views is stored by bind only so that unbind can remove its click listener.
     */
    View infoClick;

    View tripClick;

    View carClick;

    View walletClick;

    View setClick;

    View logoutClick;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws rather than touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the actual teardown; it clears listeners and fields in the order
     * bind set them, covering all six clickable views and all eight fields.
     */
    protected void unbind(T target) {
      infoClick.setOnClickListener(null);
      target.viewInfo = null;
      target.imageViewHead = null;
      target.textViewDriverName = null;
      target.ratingBarSmall = null;
      target.textViewAssess = null;
      carClick.setOnClickListener(null);
      target.viewCar = null;
      setClick.setOnClickListener(null);
      target.viewSet = null;
      walletClick.setOnClickListener(null);
      target.viewWallet = null;
      tripClick.setOnClickListener(null);
      logoutClick.setOnClickListener(null);
    }
  }
}
