/*
 * Adapts a List to a ListView. getView gets a row helper from getAdapterHelper, binds the item
 * through convert and returns the helper's root view; subclasses supply both steps. Every mutator
 * changes the list first and then calls notifyDataSetChanged, so the ListView redraws from the new
 * contents.
 */
package com.evrelia.library.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类。传入的 List 按引用保存：调用方对该 List 的修改和本类的 add/addAll/clear
 * 作用在同一个 List 上。
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {
    protected final Context context;
    /** 条目布局 */
    protected final int layoutResId;
    /** 数据，即构造时传入的 List */
    protected final List<T> data;

    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list is replaced by a new empty one, so data is never null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H helper = getAdapterHelper(position, convertView, parent);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /** 在 index 处插入 */
    public void add(int index, T elem) {
        data.add(index, elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** 清空后放入 elem 的全部条目 */
    public void replaceAll(List<T> elem) {
        // If elem is this adapter's own list, clear() empties it first and the adapter ends up
        // empty.
        data.clear();
        data.addAll(elem);
        notifyDataSetChanged();
    }

    /** 取得（或复用）条目的 helper */
    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);

    /** 把 item 绑定到 helper 的视图上 */
    protected abstract void convert(H helper, T item);
}
