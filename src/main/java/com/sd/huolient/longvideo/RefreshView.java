/*
 * A frame layout that stacks a subclass's content view under a shared overlay inflated from
 * refresh_view. It shows one of four states at a time: content, loading, retry button or empty
 * message. Each show method makes its own child visible and hides the other three. Tapping the
 * retry button calls the subclass's onRetry.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sd.huolient.R;

abstract public class RefreshView extends FrameLayout {

    private View contentView;
    private View refreshButton;
    private View loadingView;
    private TextView emptyText;

    public RefreshView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    abstract public View getContentView();

    abstract public void onRetry();

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.refresh_view, null, false);
        refreshButton = view.findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this::onRetryClick);
        loadingView = view.findViewById(R.id.loading);
        emptyText = view.findViewById(R.id.empty);
        // getContentView runs inside the superclass constructor, so subclass field initializers
        // have not run yet; it must build its view without relying on them.
        contentView = getContentView();
        // Content is added first, so the overlay is drawn above it.
        addView(contentView);
        addView(view);
    }

    public void onRetryClick(View view) {
        onRetry();
    }

    /**
     * The empty state also shows msg in the empty text.
     */
    public void showEmpty(String msg) {
        contentView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    public void showRefresh() {
        contentView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }
}
