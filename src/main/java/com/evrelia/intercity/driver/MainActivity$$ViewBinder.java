/*
 * Binds the views of a MainActivity layout into the activity's fields and connects the not-work
 * button to its onClick method, using ButterKnife's Finder to locate and cast each view by id.
 * bind fills the fields in order and returns an InnerUnbinder. The unbinder keeps its own
 * reference to the clickable view, so unbind can detach the listener after the activity's field
 * has been cleared. Unbinding once clears the fields; a second call throws.
 */
package com.evrelia.intercity.driver;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.library.view.AutoBgButton;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MainActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.checkBoxRest, "field 'checkBoxRest'");
    target.checkBoxRest = finder.castView(view, R.id.checkBoxRest, "field 'checkBoxRest'");
    view = finder.findRequiredView(source, R.id.checkBoxWork, "field 'checkBoxWork'");
    target.checkBoxWork = finder.castView(view, R.id.checkBoxWork, "field 'checkBoxWork'");
    view = finder.findRequiredView(source, R.id.buttonNotWork, "field 'buttonNotWork' and method 'onClick'");
    target.buttonNotWork = finder.castView(view, R.id.buttonNotWork, "field 'buttonNotWork'");
    // The unbinder keeps the raw button view because target.buttonNotWork is nulled in unbind, and
    // the listener still has to be removed from it.
    unbinder.buttonNotWork = view;
    // The debouncing listener drops a rapid repeat tap, so one press makes one onClick call on the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.viewNetWork, "field 'viewNetWork'");
    // No cast is needed because the field is a plain View.
    target.viewNetWork = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View buttonNotWork;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, since the line after the delegate call clears it; a
      // repeated call fails here and never reaches the field-clearing code.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tabLayout = null;
      target.viewPager = null;
      target.checkBoxRest = null;
      target.checkBoxWork = null;
      // The listener is detached before the field is cleared so the retained anonymous listener no
      // longer holds the activity.
      buttonNotWork.setOnClickListener(null);
      target.buttonNotWork = null;
      target.viewNetWork = null;
    }
  }
}
