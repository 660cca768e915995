/*
 * Connects a SearchNaviFragment to its layout. It finds the map, the text field and the list by id
 * in the source and assigns them to the target's fields. It also routes clicks on the image view
 * to the target's no-argument onClick. The returned unbinder keeps the clicked view so that it can
 * later detach the listener and null the fields; it can be used only once.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.evrelia.intercity.driver.R;

public class SearchNaviFragment$$ViewBinder<T extends SearchNaviFragment>  implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the member in the error raised when the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The image view has no field on the target, so only the unbinder keeps it, for removing the
    // listener later.
    view = finder.findRequiredView(source, R.id.imageView, "method 'onClick'");
    unbinder.imageViewView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap starts one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchNaviFragment> implements Unbinder {
    private T target;

    View imageViewView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after clearing, so a second unbind call throws instead of clearing
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mapView = null;
      target.editText = null;
      target.listView = null;

      // Removing the listener drops the anonymous listener's reference to the fragment.
      imageViewView.setOnClickListener(null);
    }
  }
}
