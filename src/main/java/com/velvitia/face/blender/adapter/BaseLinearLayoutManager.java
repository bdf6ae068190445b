/*
 * Linear layout manager whose smooth scrolls stop with the target item sitting centerOffset pixels
 * from the start edge, so a matching offset centers it. The offset comes from the constructor and
 * can be replaced once from measured widths through setCenterOffset.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class BaseLinearLayoutManager extends LinearLayoutManager {

	static final String TAG = "BaseLinearLayoutManager";

	int centerOffset;
	Context context;
	boolean centerOffsetSet = false;
	private static final float BASE_DPI = 120.0f;

	public BaseLinearLayoutManager(Context context, int centerOffset) {
		super(context);
		this.context = context;
		this.centerOffset = centerOffset;
	}
	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
		final RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(context) {
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return BaseLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}
			// 항상 시작 위치 기준으로 맞춘 뒤 중앙 오프셋만큼 이동한다.
			@Override
			public int calculateDxToMakeVisible(View view, int snapPreference) {
				return super.calculateDxToMakeVisible(view, -1) + centerOffset;
			}
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// Milliseconds per pixel scale inversely with density: at 480 dpi, 120 / 480 gives
				// 0.25.
				return BASE_DPI / displayMetrics.densityDpi;
			}
		};
		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}
	public boolean isCenterOffsetSet() {
		return centerOffsetSet;
	}
	public void setCenterOffset(int colWidth, int itemWidth) {
		if (colWidth == 0 || itemWidth == 0) return;
		// Example: a 1080-pixel column and a 150-pixel item give 540 - 75 = 465. Zero widths mean
		// layout has not happened yet, so the flag stays false and a later call can retry.
		centerOffset = (colWidth / 2) - (itemWidth / 2);
		centerOffsetSet = true;
	}
}
