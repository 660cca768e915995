/*
 * Base RecyclerView adapter over a raw List. Subclasses create each item view and its ViewHolder
 * and may override onBindItemViewHolder, which binds nothing by default. onCreateViewHolder
 * attaches one click listener per created view, and that listener reports the holder's current
 * position to the OnItemClickListener.
 */
package com.evrelia.library.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView 适配器基类：子类提供条目视图和 ViewHolder，条目点击交给 OnItemClickListener */
@SuppressWarnings("rawtypes")
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerBaseAdapter.ViewHolder> {
    /** 数据，setData 传入的 List 按引用保存 */
    protected List _data = new ArrayList();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;

    /** 条目点击监听 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public List getData() {
        return _data;
    }

    /** 换成新数据并刷新 */
    public void setData(List data) {
        // null becomes an empty list, so getItemCount never sees null. Other lists are kept by
        // reference, so outside changes appear after the next notify.
        _data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater(Context context) {
        // The inflater comes from the first context passed; later calls return it whatever context
        // they pass.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        return mInflater;
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = onCreateItemView(parent, viewType);
        final ViewHolder holder = onCreateItemViewHolder(itemView, viewType);
        // Set once per holder at creation, not per bind, so it stays through recycling.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects inserts and moves. A click is
                // dropped when the position is NO_POSITION, e.g. for a removed item, or when no
                // listener is set.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /** 创建条目视图 */
    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    /** 为条目视图创建 ViewHolder */
    protected abstract ViewHolder onCreateItemViewHolder(View view, int viewType);

    /** 绑定数据，子类覆写 */
    public void onBindItemViewHolder(ViewHolder holder, int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int viewType, View itemView) {
            super(itemView);
        }
    }
}
