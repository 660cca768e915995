/*
 * Binds the views of a RunFragment layout to its fields and sends clicks on seven of those views
 * to its single onClick method. bind looks up each required view by id in source through the
 * Finder, casts it to the field's declared type and stores it on the target. Each clickable view
 * gets a DebouncingOnClickListener and is also kept on the returned InnerUnbinder.
 * InnerUnbinder.unbind later removes those listeners and nulls every bound field. unbind can run
 * only once after bind, and a second call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Works for RunFragment and any subclass of it, because the type parameter is bounded by
 * RunFragment and only touches fields and onClick declared there.
 */
public class RunFragment$$ViewBinder<T extends RunFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView raises an error if the id is absent from source; the description string
    // names the field and the method in that error message.
    view = finder.findRequiredView(source, R.id.textViewAdd, "field 'textViewAdd' and method 'onClick'");
    target.textViewAdd = finder.castView(view, R.id.textViewAdd, "field 'textViewAdd'");
    unbinder.textViewAddView = view;
    // Butter Knife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method forwards to the same target.onClick, which tells the views
        // apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewCallTime, "field 'textViewCallTime'");
    target.textViewCallTime = finder.castView(view, R.id.textViewCallTime, "field 'textViewCallTime'");
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textViewFromAddress, "field 'textViewFromAddress'");
    target.textViewFromAddress = finder.castView(view, R.id.textViewFromAddress, "field 'textViewFromAddress'");
    view = finder.findRequiredView(source, R.id.textViewToAddress, "field 'textViewToAddress'");
    target.textViewToAddress = finder.castView(view, R.id.textViewToAddress, "field 'textViewToAddress'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.textViewCount, "field 'textViewCount'");
    target.textViewCount = finder.castView(view, R.id.textViewCount, "field 'textViewCount'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    unbinder.button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    unbinder.button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewLine, "field 'textViewLine'");
    target.textViewLine = finder.castView(view, R.id.textViewLine, "field 'textViewLine'");
    view = finder.findRequiredView(source, R.id.textViewTotal, "field 'textViewTotal'");
    target.textViewTotal = finder.castView(view, R.id.textViewTotal, "field 'textViewTotal'");
    view = finder.findRequiredView(source, R.id.textViewFinish, "field 'textViewFinish' and method 'onClick'");
    target.textViewFinish = finder.castView(view, R.id.textViewFinish, "field 'textViewFinish'");
    unbinder.textViewFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.radioBtn1, "field 'radioBtn1'");
    target.radioBtn1 = finder.castView(view, R.id.radioBtn1, "field 'radioBtn1'");
    view = finder.findRequiredView(source, R.id.radioBtn2, "field 'radioBtn2'");
    target.radioBtn2 = finder.castView(view, R.id.radioBtn2, "field 'radioBtn2'");
    view = finder.findRequiredView(source, R.id.radioBtn3, "field 'radioBtn3'");
    target.radioBtn3 = finder.castView(view, R.id.radioBtn3, "field 'radioBtn3'");
    view = finder.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.viewMessage = finder.castView(view, R.id.viewMessage, "field 'viewMessage'");
    view = finder.findRequiredView(source, R.id.viewOrder, "field 'viewOrder'");
    target.viewOrder = finder.castView(view, R.id.viewOrder, "field 'viewOrder'");
    view = finder.findRequiredView(source, R.id.viewOrderList, "field 'viewOrderList'");
    target.viewOrderList = finder.castView(view, R.id.viewOrderList, "field 'viewOrderList'");
    view = finder.findRequiredView(source, R.id.viewWait1, "field 'viewWait1'");
    // viewWait1 and viewWait2 are declared as plain View, so the found view is assigned without a
    // cast.
    target.viewWait1 = view;
    view = finder.findRequiredView(source, R.id.viewWait2, "field 'viewWait2'");
    target.viewWait2 = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listViewOrder, "field 'listViewOrder'");
    target.listViewOrder = finder.castView(view, R.id.listViewOrder, "field 'listViewOrder'");
    // viewUp, viewDown and imageViewPhone have no field on the target; they are found only to
    // attach a listener and are kept on the unbinder so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.viewUp, "method 'onClick'");
    unbinder.viewUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewDown, "method 'onClick'");
    unbinder.viewDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewPhone, "method 'onClick'");
    unbinder.imageViewPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the seven views whose click listeners must be detached.
   */
  protected static class InnerUnbinder<T extends RunFragment> implements Unbinder {
    private T target;

    /**
     * The *View fields are filled only by bind, and unbind(T) dereferences every one of them.
     */
    View textViewAddView;

    View button1View;

    View button2View;

    View textViewFinishView;

    View viewUpView;

    View viewDownView;

    View imageViewPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the "still bound" flag: it is non-null from construction until the first
     * unbind.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target after the field cleanup makes any later unbind call fail at the check
      // above instead of running twice.
      target = null;
    }

    /**
     * Detaches each listener so the views stop holding the anonymous listeners that capture the
     * target. It then nulls all twenty-three bound fields of the fragment.
     */
    protected void unbind(T target) {
      textViewAddView.setOnClickListener(null);
      target.textViewAdd = null;
      target.textViewCallTime = null;
      target.textViewName = null;
      target.textViewFromAddress = null;
      target.textViewToAddress = null;
      target.textViewDate = null;
      target.textViewCount = null;
      button1View.setOnClickListener(null);
      target.button1 = null;
      button2View.setOnClickListener(null);
      target.button2 = null;
      target.textViewLine = null;
      target.textViewTotal = null;
      textViewFinishView.setOnClickListener(null);
      target.textViewFinish = null;
      target.radioGroup = null;
      target.radioBtn1 = null;
      target.radioBtn2 = null;
      target.radioBtn3 = null;
      target.viewMessage = null;
      target.viewOrder = null;
      target.viewOrderList = null;
      target.viewWait1 = null;
      target.viewWait2 = null;
      target.listView = null;
      target.listViewOrder = null;
      viewUpView.setOnClickListener(null);
      viewDownView.setOnClickListener(null);
      imageViewPhoneView.setOnClickListener(null);
    }
  }
}
