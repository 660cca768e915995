/*
 * Supplies BaseAdapterHelper as the row helper, reusing recycled rows, and wraps convert so
 * subclasses also learn whether the row's item changed.
 */
package com.evrelia.library.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 使用 BaseAdapterHelper 的适配器，convert 时告知条目数据是否换了 */
public abstract class EnhancedQuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public EnhancedQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public EnhancedQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        return BaseAdapterHelper.get(context, convertView, parent, layoutResId);
    }

    @Override
    protected final void convert(BaseAdapterHelper helper, T item) {
        // A recycled row that showed A and is now given B gets true. The same or an equal A bound
        // again gets false. A first bind, or a row whose last item was null, gets true.
        boolean itemChanged = helper.associatedObject == null || !helper.associatedObject.equals(item);
        helper.associatedObject = item;
        convert(helper, item, itemChanged);
    }

    /**
     * 绑定数据
     * @param itemChanged 该视图上次绑定的不是这个条目时为 true
     */
    protected abstract void convert(BaseAdapterHelper helper, T item, boolean itemChanged);
}
