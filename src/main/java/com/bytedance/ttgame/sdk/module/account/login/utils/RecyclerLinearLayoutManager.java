package com.bytedance.ttgame.sdk.module.account.login.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that lays itself out at a fixed width (the history popup, whose window wraps its content).
 */
public class RecyclerLinearLayoutManager extends LinearLayoutManager {
    private final int widthPx;

    public RecyclerLinearLayoutManager(Context context, int widthPx) {
        super(context, RecyclerView.VERTICAL, false);
        this.widthPx = widthPx;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY), heightSpec);
    }
}
