/*
 * Connects a FeedBackFragment to its layout: it stores the feedback EditText on the fragment and
 * wires the send button to the fragment's onClick. The click goes through a
 * DebouncingOnClickListener, which drops rapid repeat taps. The button view is kept in the
 * unbinder, since the fragment has no field for it and unbind needs it to detach the listener.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrelia.intercity.driver.R;

/**
 * Binds fragment_feed_back: the text box and the send button.
 */
public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editTextFeedBack, "field 'editTextFeedBack'");
    target.editTextFeedBack = finder.castView(view, R.id.editTextFeedBack, "field 'editTextFeedBack'");
    view = finder.findRequiredView(source, R.id.buttonSend, "method 'onClick'");
    unbinder.buttonSendView = view;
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

  protected static class InnerUnbinder<T extends FeedBackFragment> implements Unbinder {
    private T target;

    View buttonSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editTextFeedBack = null;
      // Detaching the listener stops a later tap from calling onClick on a fragment whose field is
      // already null.
      buttonSendView.setOnClickListener(null);
    }
  }
}
