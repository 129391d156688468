// Stand-in for BRVAH: list adapter (row/child clicks, empty view, load more, multi-type).
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import d.g.a.b.a.e.a_2;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY = 0x10000555;
    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private a_2<T> delegate;
    private OnItemClickListener itemClick;
    OnItemChildClickListener childClick;
    private RequestLoadMoreListener loadMore;
    private boolean loading, ended;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }
    public BaseQuickAdapter(List<T> data) { this(0, data); }
    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return data; }
    public T getItem(int position) { return position >= 0 && position < data.size() ? data.get(position) : null; }
    public void setNewData(List<T> d) {
        data = d == null ? new ArrayList<>() : d;
        loading = ended = false;
        notifyDataSetChanged();
    }
    public void addData(Collection<? extends T> c) {
        // BRVAH notifies an inserted range; this redraws the whole list.
        data.addAll(c);
        notifyDataSetChanged();
    }
    public void setEmptyView(View v) {
        emptyView = v;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener l) { itemClick = l; }
    public void setOnItemChildClickListener(OnItemChildClickListener l) { childClick = l; }
    /**
     * The RecyclerView is ignored; BRVAH attaches load-more through it, while here the request
     * fires from onBindViewHolder.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener l, RecyclerView rv) { loadMore = l; }
    public void loadMoreComplete() { loading = ended = false; }
    /**
     * gone is ignored, since no footer row exists here; BRVAH shows an end view unless gone is
     * true.
     */
    public void loadMoreEnd(boolean gone) { loading = false; ended = true; }
    public void loadMoreFail() { loading = false; }
    public void p1(a_2<T> d) { delegate = d; }
    public a_2<T> g0() { return delegate; }

    private boolean showEmpty() { return data.isEmpty() && emptyView != null; }

    @Override
    public int getItemCount() { return showEmpty() ? 1 : data.size(); }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? EMPTY : delegate == null ? 0 : delegate.type(data.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            box.addView(emptyView);
            return (K) new BaseViewHolder(box);
        }
        int layout = delegate == null ? layoutResId : delegate.layout(viewType);
        K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClick != null && pos != RecyclerView.NO_POSITION) itemClick.onItemClick(this, v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (showEmpty()) return;
        convert(holder, data.get(position));
        RequestLoadMoreListener l = loadMore;
        if (l != null && !loading && !ended && position == data.size() - 1) {
            loading = true;
            new Handler(Looper.getMainLooper()).post(l::onLoadMoreRequested);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
