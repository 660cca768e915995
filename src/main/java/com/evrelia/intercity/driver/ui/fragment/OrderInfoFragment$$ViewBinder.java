/*
 * Binds the 18 views of OrderInfoFragment's layout to the fragment's package-visible fields by id,
 * and returns an unbinder that later nulls those same fields. bind looks up each id in the source
 * with findRequiredView and casts the result to the field's declared type; the quoted string names
 * the field in the error raised for a missing or mistyped view. createUnbinder captures the target
 * before any lookup, so a subclass can supply its own InnerUnbinder. The unbinder is single-use:
 * unbind clears the fields and forgets the target, and a second call throws.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * The bound T may be OrderInfoFragment or a subclass of it, so one binder serves both.
 */
public class OrderInfoFragment$$ViewBinder<T extends OrderInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first and returned only after every lookup succeeds; if a lookup
    // throws, the caller gets no unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One scratch variable is reused for every lookup; each pair of lines finds a view and then
    // assigns it.
    View view;
    view = finder.findRequiredView(source, R.id.imageViewHead, "field 'imageViewHead'");
    target.imageViewHead = finder.castView(view, R.id.imageViewHead, "field 'imageViewHead'");
    view = finder.findRequiredView(source, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    target.textViewStartAddress = finder.castView(view, R.id.textViewStartAddress, "field 'textViewStartAddress'");
    view = finder.findRequiredView(source, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    target.textViewEndAddress = finder.castView(view, R.id.textViewEndAddress, "field 'textViewEndAddress'");
    view = finder.findRequiredView(source, R.id.editTextEvaluate, "field 'editTextEvaluate'");
    target.editTextEvaluate = finder.castView(view, R.id.editTextEvaluate, "field 'editTextEvaluate'");
    view = finder.findRequiredView(source, R.id.imageViewTel, "field 'imageViewTel'");
    target.imageViewTel = finder.castView(view, R.id.imageViewTel, "field 'imageViewTel'");
    view = finder.findRequiredView(source, R.id.textViewPay, "field 'textViewPay'");
    target.textViewPay = finder.castView(view, R.id.textViewPay, "field 'textViewPay'");
    view = finder.findRequiredView(source, R.id.buttonEvaluate, "field 'buttonEvaluate'");
    target.buttonEvaluate = finder.castView(view, R.id.buttonEvaluate, "field 'buttonEvaluate'");
    view = finder.findRequiredView(source, R.id.textViewEvaluateNumber, "field 'textViewEvaluateNumber'");
    target.textViewEvaluateNumber = finder.castView(view, R.id.textViewEvaluateNumber, "field 'textViewEvaluateNumber'");
    // The resource id is spelled ratingbar_default while the field is ratingBar_default; the
    // message string follows the field spelling.
    view = finder.findRequiredView(source, R.id.ratingbar_default, "field 'ratingBar_default'");
    target.ratingBar_default = finder.castView(view, R.id.ratingbar_default, "field 'ratingBar_default'");
    view = finder.findRequiredView(source, R.id.relativeLayoutEvaluate, "field 'relativeLayoutEvaluate'");
    target.relativeLayoutEvaluate = finder.castView(view, R.id.relativeLayoutEvaluate, "field 'relativeLayoutEvaluate'");
    view = finder.findRequiredView(source, R.id.relativeLayoutButton, "field 'relativeLayoutButton'");
    target.relativeLayoutButton = finder.castView(view, R.id.relativeLayoutButton, "field 'relativeLayoutButton'");
    view = finder.findRequiredView(source, R.id.linearLayoutSuc, "field 'linearLayoutSuc'");
    target.linearLayoutSuc = finder.castView(view, R.id.linearLayoutSuc, "field 'linearLayoutSuc'");
    view = finder.findRequiredView(source, R.id.relativeLayoutPay, "field 'relativeLayoutPay'");
    target.relativeLayoutPay = finder.castView(view, R.id.relativeLayoutPay, "field 'relativeLayoutPay'");
    view = finder.findRequiredView(source, R.id.linearLayoutTrp, "field 'linearLayoutTrp'");
    target.linearLayoutTrp = finder.castView(view, R.id.linearLayoutTrp, "field 'linearLayoutTrp'");
    view = finder.findRequiredView(source, R.id.textViewEvaluate, "field 'textViewEvaluate'");
    target.textViewEvaluate = finder.castView(view, R.id.textViewEvaluate, "field 'textViewEvaluate'");
    view = finder.findRequiredView(source, R.id.textViewPayType, "field 'textViewPayType'");
    target.textViewPayType = finder.castView(view, R.id.textViewPayType, "field 'textViewPayType'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // viewTrpState is cast to RelativeLayout, the field's type, so the layout element with this id
    // must be a RelativeLayout or a subclass.
    view = finder.findRequiredView(source, R.id.viewTrpState, "field 'viewTrpState'");
    target.viewTrpState = finder.castView(view, R.id.viewTrpState, "field 'viewTrpState'");
    return unbinder;
  }

  /**
   * This is a hook so subclasses can return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment between bind and unbind, and clears the fragment's view fields when
   * unbound.
   */
  protected static class InnerUnbinder<T extends OrderInfoFragment> implements Unbinder {
    /**
     * This field is non-null from construction until the first unbind, and null afterwards.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here instead of silently nulling fields on a fragment that is
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is forgotten only after its fields are cleared, so an exception inside
      // unbind(target) leaves it set.
      target = null;
    }

    /**
     * Nulls exactly the 18 fields that bind assigns; a field added to bind must also be cleared
     * here, or the fragment keeps a reference to the old view.
     */
    protected void unbind(T target) {
      target.imageViewHead = null;
      target.textViewStartAddress = null;
      target.textViewEndAddress = null;
      target.editTextEvaluate = null;
      target.imageViewTel = null;
      target.textViewPay = null;
      target.buttonEvaluate = null;
      target.textViewEvaluateNumber = null;
      target.ratingBar_default = null;
      target.relativeLayoutEvaluate = null;
      target.relativeLayoutButton = null;
      target.linearLayoutSuc = null;
      target.relativeLayoutPay = null;
      target.linearLayoutTrp = null;
      target.textViewEvaluate = null;
      target.textViewPayType = null;
      target.textView = null;
      target.viewTrpState = null;
    }
  }
}
