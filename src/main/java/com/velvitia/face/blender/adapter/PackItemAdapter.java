/*
 * RecyclerView adapter over the caller's list of pack images, with a resource-backed add button
 * appended as the last entry. URLs are inserted just before that button and removed by value,
 * ImageLoader shows URL items, and the button's icon depends on the total item count against the
 * two thresholds.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitia.base.listview.ImageLoader;
import com.velvitia.face.blender.R;

import java.util.List;

public class PackItemAdapter extends BaseItemAdapter {
	List<PackItem> items;
	private ImageLoader imageLoader = null;
	private int minItems = 0;
	private int columnCount = 0;
	private int lockThreshold = 0;
	private int addVideoThreshold = 5;

	public PackItemAdapter(Context context, int itemLayoutId, int imageViewId, int textViewId
			, List<PackItem> items, int imageLoaderSetting, int lockThreshold, int addVideoThreshold) {
		super(context, itemLayoutId, imageViewId, textViewId);
		this.items = items;
		imageLoader = new ImageLoader(context);
		imageLoader.setting = imageLoaderSetting;
		// lockThreshold 보다 아이템 개수가 크면 자물쇠 이미지를 보여준다.
		this.lockThreshold = lockThreshold;
		this.addVideoThreshold = addVideoThreshold;
		// lockThreshold 이하이고 addVideoThreshold 보다 아이템 개수가 크면 동영상 추가 이미지를 보여준다.
		// 위 두 경우가 아니면 기본 추가 이미지를 보여준다.
		PackItem item = new PackItem();
		item.imageResId = R.drawable.icon_add;
		// The button is the only entry with a positive imageResId and a null URL, so removeUrl
		// never matches it.
		this.items.add(item);
	}

	public void addUrl(String url) {
		for (int i = 0; i < items.size(); i++) {
			PackItem item = items.get(i);
			if (item.imageResId == 0) {
				if (item.imageUrl == null) continue;
				if (item.imageUrl.equals(url)) return;
			}
		}

		PackItem item = new PackItem();
		item.imageUrl = url;
		// Inserting at size - 1 keeps the button last: [a, b, button] becomes [a, b, c, button].
		items.add(items.size() - 1, item);
	}

	public PackItem getItem(int position) {
		if (position >= items.size()) return null;
		return items.get(position);
	}

	// ImageLoader 를 사용한다.
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		TextView textView = holder.textView;
		ImageView imageView = holder.imageView;

		if (position < items.size()) {
			PackItem item = items.get(position);
			if (item != null) {
				if (item.imageResId > 0) {
					// The count includes the button: with lockThreshold 10, nine URLs plus the
					// button (10) still show an add icon, and a tenth URL (11) shows the lock.
					if (items.size() > lockThreshold) {
						imageView.setImageResource(R.drawable.icon_lock);
					} else {
						if (items.size() > addVideoThreshold)
							imageView.setImageResource(R.drawable.btn_addvideo_pack);
						else
							imageView.setImageResource(R.drawable.btn_add_pack);
					}
				} else {
					imageLoader.displayImage(item.imageUrl, imageView);
				}
			}
		}
		// Set for every position, so recycled holders drop a stale selected state.
		holder.itemView.setSelected(selectedPosition == position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void removeUrl(String url) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).imageUrl == null) continue;
			if (items.get(i).imageUrl.equals(url)) {
				items.remove(i);
				return;
			}
		}
	}

	public void setAddVideoThreshold(int addVideoThreshold) {
		this.addVideoThreshold = addVideoThreshold;
	}
}
