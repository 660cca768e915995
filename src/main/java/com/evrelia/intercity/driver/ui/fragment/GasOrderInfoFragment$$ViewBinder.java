/*
 * Connects a GasOrderInfoFragment to its inflated layout. bind looks up each required view by
 * resource id in the source, casts it into the matching fragment field, and sends the pay button's
 * clicks to the fragment's onClick. The returned unbinder keeps the target and the pay button
 * view, so a later unbind can null every field and detach that listener. bind must run before the
 * fragment touches its views, and unbind may run only once per bind.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

public class GasOrderInfoFragment$$ViewBinder<T extends GasOrderInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the pay button view can be recorded on it as soon as it is
    // found. createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source, and castView throws when the
    // view is not of the field's type. A layout mismatch therefore fails here at bind time rather
    // than later as a null field. The description strings only name the field in those errors.
    view = finder.findRequiredView(source, R.id.txtGasName, "field 'txtGasName'");
    target.txtGasName = finder.castView(view, R.id.txtGasName, "field 'txtGasName'");
    view = finder.findRequiredView(source, R.id.txtAddTime, "field 'txtAddTime'");
    target.txtAddTime = finder.castView(view, R.id.txtAddTime, "field 'txtAddTime'");
    view = finder.findRequiredView(source, R.id.txtGasStatus, "field 'txtGasStatus'");
    target.txtGasStatus = finder.castView(view, R.id.txtGasStatus, "field 'txtGasStatus'");
    view = finder.findRequiredView(source, R.id.view_info, "field 'viewInfo'");
    target.viewInfo = finder.castView(view, R.id.view_info, "field 'viewInfo'");
    view = finder.findRequiredView(source, R.id.txtGasNumber, "field 'txtGasNumber'");
    target.txtGasNumber = finder.castView(view, R.id.txtGasNumber, "field 'txtGasNumber'");
    view = finder.findRequiredView(source, R.id.txtGasMoney, "field 'txtGasMoney'");
    target.txtGasMoney = finder.castView(view, R.id.txtGasMoney, "field 'txtGasMoney'");
    view = finder.findRequiredView(source, R.id.txtNeedPayMoney, "field 'txtNeedPayMoney'");
    target.txtNeedPayMoney = finder.castView(view, R.id.txtNeedPayMoney, "field 'txtNeedPayMoney'");
    view = finder.findRequiredView(source, R.id.viewNeedPay, "field 'viewNeedPay'");
    target.viewNeedPay = finder.castView(view, R.id.viewNeedPay, "field 'viewNeedPay'");
    view = finder.findRequiredView(source, R.id.view_gas, "field 'viewGas'");
    target.viewGas = finder.castView(view, R.id.view_gas, "field 'viewGas'");
    view = finder.findRequiredView(source, R.id.txtPayMoney, "field 'txtPayMoney'");
    target.txtPayMoney = finder.castView(view, R.id.txtPayMoney, "field 'txtPayMoney'");
    view = finder.findRequiredView(source, R.id.txtPayTime, "field 'txtPayTime'");
    target.txtPayTime = finder.castView(view, R.id.txtPayTime, "field 'txtPayTime'");
    view = finder.findRequiredView(source, R.id.txtPayMode, "field 'txtPayMode'");
    target.txtPayMode = finder.castView(view, R.id.txtPayMode, "field 'txtPayMode'");
    view = finder.findRequiredView(source, R.id.view_pay, "field 'viewPay'");
    target.viewPay = finder.castView(view, R.id.view_pay, "field 'viewPay'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // Kept so unbind can detach the click listener from the same view it was set on.
    unbinder.btnPayView = view;
    // The debouncing base hands clicks to doClick, which passes the view on to the fragment's
    // onClick; that method's switch on the view id picks the pay branch.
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
   * Holds the bound target until unbind. A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends GasOrderInfoFragment> implements Unbinder {
    private T target;

    View btnPayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running against a cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the fragment keeps no views once this runs. It also removes the
     * pay button listener so the view stops calling back into the fragment. Subclasses can
     * override this to clear more.
     */
    protected void unbind(T target) {
      target.txtGasName = null;
      target.txtAddTime = null;
      target.txtGasStatus = null;
      target.viewInfo = null;
      target.txtGasNumber = null;
      target.txtGasMoney = null;
      target.txtNeedPayMoney = null;
      target.viewNeedPay = null;
      target.viewGas = null;
      target.txtPayMoney = null;
      target.txtPayTime = null;
      target.txtPayMode = null;
      target.viewPay = null;
      btnPayView.setOnClickListener(null);
      target.btnPay = null;
    }
  }
}
