package com.velvitia.face.blender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import com.velvitia.base.landmark.ShapeInfo;
import com.velvitia.base.util.DialogUtil;
import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.FaceMesh;
import com.velvitia.face.blender.util.DbAdapter;

import java.util.ArrayList;

/**
 * Select screen: the history of fitted faces from the DB, and the strip of faces chosen for the
 * blend with the add tile last. The first chosen face is the base, the others are the targets.
 */
public class SelectActivity extends Activity implements View.OnClickListener {
	static final int REQUEST_PICK_FACE = 1;
	static final int MAX_FACES = 3;

	DbAdapter dbAdapter = null;
	HistoryAdapter historyAdapter = null;
	FaceListAdapter faceAdapter = null;
	HListView facesListView = null;
	/** Set while Start hands the faces on; taps are ignored until the screen resumes. */
	boolean processing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);

		dbAdapter = new DbAdapter(getApplicationContext());
		dbAdapter.open();

		historyAdapter = new HistoryAdapter(this, this);
		loadHistory();
		GridView historyGrid = findViewById(R.id.select_grid_hist);
		historyGrid.setAdapter(historyAdapter);
		historyGrid.setOnItemClickListener(new HistoryClickListener(this));
		historyGrid.setOnItemLongClickListener(new HistoryLongClickListener(this));

		faceAdapter = new FaceListAdapter(this, this, R.layout.list_item_face, R.id.listface_tv, new ArrayList());
		facesListView = findViewById(R.id.select_listview_faces);
		facesListView.setAdapter(faceAdapter);
		facesListView.setOnItemClickListener(new FaceClickListener(this));

		findViewById(R.id.select_btn_start).setOnClickListener(this);
		updateInstruction();
	}

	/**
	 * The rows come newest first and addHistory puts each one first, so they are added oldest first.
	 */
	private void loadHistory() {
		Cursor cursor = dbAdapter.getRecentEntries();
		for (boolean ok = cursor.moveToLast(); ok; ok = cursor.moveToPrevious()) {
			historyAdapter.addHistory(cursor.getString(1));
		}
		cursor.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		processing = false;
	}

	@Override
	protected void onDestroy() {
		faceAdapter.getImageLoader().recycleAll();
		dbAdapter.close();
		super.onDestroy();
	}

	int maxFaces() {
		return MAX_FACES;
	}

	/** True when the strip already holds maxFaces() faces (the add tile is not counted). */
	boolean isOverLimit() {
		return faceAdapter.getCount() - 1 >= maxFaces();
	}

	void appendFace(String path) {
		if (isOverLimit()) {
			DialogUtil.showAlert(this, 0, R.string.main_max_face_title, R.string.main_max_face_text);
			return;
		}
		faceAdapter.addPath(path);
		faceAdapter.notifyDataSetChanged();
		facesListView.post(new ScrollToEndRunnable(this));
	}

	void updateInstruction() {
		// The hint stays until there is a base and at least one target face.
		findViewById(R.id.select_tv_instruction)
				.setVisibility(faceAdapter.getCount() - 1 < 2 ? View.VISIBLE : View.GONE);
	}

	void showRemoveHistoryDialog(int position) {
		String path = (String) historyAdapter.getItem(position);
		if (path == null) { // the new-person tile is no history entry
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_history_delete_title);
		builder.setItems(new CharSequence[] { getString(R.string.select_history_delete) },
				new DeleteConfirmListener(this, position));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	void removeHistory(int position) {
		String path = (String) historyAdapter.getItem(position);
		dbAdapter.deletePath(path);
		historyAdapter.removeHistory(path);
		historyAdapter.notifyDataSetChanged();
		faceAdapter.removeByPath(path);
		faceAdapter.notifyDataSetChanged();
		updateInstruction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_FACE || resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = data.getStringExtra(FacePointActivity.EXTRA_IMAGE_PATH);
		if (dbAdapter.saveRecord(path, data.getStringExtra(FacePointActivity.EXTRA_DATA_ARRAY),
				data.getIntExtra(FacePointActivity.EXTRA_WIDTH, 0),
				data.getIntExtra(FacePointActivity.EXTRA_HEIGHT, 0), true) < 0) {
			return;
		}
		historyAdapter.addHistory(path);
		historyAdapter.notifyDataSetChanged();
		appendFace(path);
		updateInstruction();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_btn_start && !processing) {
			startBlend();
		}
	}

	/**
	 * Builds a FaceMesh from the DB row of each chosen face: the first becomes the base
	 * (AppState.baseFace), the rest the targets (AppState.targetFaces).
	 */
	private void startBlend() {
		if (faceAdapter.getCount() - 1 < 2) {
			DialogUtil.showAlert(this, 0, R.string.select_face_more_need_t, R.string.select_face_more_need_d);
			return;
		}
		processing = true;
		if (AppState.baseFace != null) {
			AppState.baseFace.reset();
			AppState.baseFace = null;
		}
		AppState.targetFaces.clear();
		for (int i = 0; i < faceAdapter.getCount() - 1; i++) {
			Cursor cursor = dbAdapter.findByPath(faceAdapter.getEntry(i).path);
			if (cursor.moveToFirst()) {
				FaceMesh mesh = new FaceMesh(new ShapeInfo(cursor.getString(3)), cursor.getString(1),
						cursor.getInt(4), cursor.getInt(5), 0.3f);
				if (AppState.baseFace == null) {
					AppState.baseFace = mesh;
				} else {
					AppState.targetFaces.add(mesh);
				}
			}
			cursor.close();
		}
		startActivity(new Intent(this, ProcessActivity.class));
	}
}
