/*
 * Holds a RecyclerView and its BaseItemAdapter, installs a horizontal BaseLinearLayoutManager with
 * an estimated center offset, and later replaces that estimate with measured widths.
 * initLayoutManager needs recyclerView assigned first, and updateCenterOffset casts the installed
 * manager to BaseLinearLayoutManager, so it must come after initLayoutManager.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvitia.base.util.DisplayUtil;

// RecyclerView 를 중앙 정렬 레이아웃으로 구성하고, 선택한 위치로 스크롤하는 기능을 제공한다.
public abstract class CenteredRecyclerController<VH extends BaseItemAdapter>{

	public RecyclerView recyclerView = null;
	protected BaseItemAdapter adapter = null;

	@SuppressWarnings("unchecked")
	public VH getAdapter() {
		return (VH)adapter;
	}
	public void setAdapter(BaseItemAdapter adapter) {
		this.adapter = adapter;
	}
	public void initLayoutManager(WindowManager wm, Context context) {
		if (recyclerView == null) return;

		DisplayMetrics dviceSize = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dviceSize);

		int w = dviceSize.widthPixels;
		// 화면 너비의 가운덴데... 거기에서 셀의 길이의 절반만큼 왼쪽으로 빼야 한다...
		int cellLength = DisplayUtil.dpToPx(context, 50);
		// The estimate assumes a 50 dp cell and the full screen width, e.g. 1080 px at 3x density:
		// 540 - 75 = 465.
		int offset = ((w/2) - (cellLength/2));
		LinearLayoutManager layoutManager = new BaseLinearLayoutManager(context, offset);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
	}
	public void selectAndScroll(int position) {
		if (recyclerView == null || adapter == null) return;
		// 넘겨주는 값이 유효한지 체크해서.. 0미만이면 -1
		if (position >= 0) {
			adapter.setSelectedPosition(position);
			recyclerView.smoothScrollToPosition(position);
		} else {
			// A negative position clears the selection and scrolls back to the first item.
			adapter.setSelectedPosition(-1);
			recyclerView.smoothScrollToPosition(0);
		}
	}

	public void updateCenterOffset() {
		if (recyclerView == null || adapter == null) return;

		BaseLinearLayoutManager lm = (BaseLinearLayoutManager) recyclerView.getLayoutManager();
		// 이것이 한번도 적용되지 않았을 경우에만 추가해 준다.
		if (!lm.isCenterOffsetSet()) {
			// Swaps the 50 dp estimate for the real list and item widths; zero widths are ignored,
			// so calling before layout leaves the flag unset and a later call retries.
			lm.setCenterOffset(recyclerView.getWidth(), adapter.getWidth());
		}
	}
}
