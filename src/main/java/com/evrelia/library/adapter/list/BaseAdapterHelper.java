/*
 * Wraps one ListView row. The constructor inflates the row layout and stores the helper as the
 * root view's tag, so get() returns the same helper when the ListView passes that view back for
 * recycling. Child views are cached by id, and each setter fetches its view through that cache and
 * returns this for chaining.
 */
package com.evrelia.library.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** ListView 条目视图的持有者：缓存子视图，提供常用的设置方法 */
public class BaseAdapterHelper {
    /** 已查找过的子视图 */
    private final SparseArray<View> views = new SparseArray<View>();
    /** 条目根视图，它的 tag 就是本对象 */
    private final View convertView;
    /** 上次绑定的数据，用于判断条目是否变化 */
    Object associatedObject;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies layout params but the ListView adds the
        // view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** 复用 convertView 对应的 helper，没有时新建 */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        // convertView must have been created by this class, because its tag is cast without a
        // check.
        return (BaseAdapterHelper) convertView.getTag();
    }

    /** 条目根视图 */
    public View getView() {
        return convertView;
    }

    /** 按 id 取子视图 */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type fails with ClassCastException where the
        // result is assigned, e.g. setText on an ImageView's id.
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
