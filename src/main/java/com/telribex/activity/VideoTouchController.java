/*
 * Keeps the video screen's state: the camera list, an optional grid of camera names, the info text
 * and the index of the playing channel. selectChannel copies one camera's connection details into
 * AppConfig's static fields, where the later connection reads them. stopStream only clears the
 * index.
 */
package com.telribex.activity;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.a.GridAdapter;
import com.telribex.common.AppConfig;
import com.telribex.packet.ItemPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频面板：摄像机网格（可选）、选中的通道和提示文字
 */
final class VideoTouchController {
	private final List cameras;
	private GridView gridView;
	private GridAdapter gridAdapter;
	private final TextView infoText;
	/**
	 * -1 means no channel. selectChannel sets the index, and stopStream resets it.
	 */
	private int selection = -1;

	/**
	 * @param cellHeight 网格单元高度
	 * @param withGrid 是否显示摄像机网格
	 * @param cameras 第2组的item（摄像机）
	 */
	VideoTouchController(Activity activity, int cellHeight, boolean withGrid, List cameras) {
		this.cameras = cameras;
		infoText = (TextView) activity.findViewById(R.id.video_text);
		if (withGrid) {
			// There is one single-entry map per camera, kept in camera order, so grid index i is
			// cameras.get(i).
			List names = new ArrayList();
			for (int i = 0; i < cameras.size(); i++) {
				Map map = new HashMap();
				map.put("GalltextView", ((ItemPacket) cameras.get(i)).itemName);
				names.add(map);
			}
			gridAdapter = new GridAdapter(activity, names, cellHeight);
			gridView = (GridView) activity.findViewById(R.id.video_gridview);
			gridView.setAdapter(gridAdapter);
		}
	}

	final GridView getGridView() {
		return gridView;
	}

	final GridAdapter getGridAdapter() {
		return gridAdapter;
	}

	/**
	 * 网格中标记的摄像机，没有时为-1
	 */
	final int getSelectedGrid() {
		// This needs the grid: when the controller is built with withGrid false, gridAdapter is
		// null and this call throws.
		return gridAdapter.getSelectedIndex();
	}

	final void setGridSelection(int index) {
		gridAdapter.setSelectedIndex(index);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * 正在播放的通道，没有时为-1
	 */
	final int getSelection() {
		return selection;
	}

	/**
	 * 停止本地播放
	 */
	final void stopStream() {
		selection = -1;
	}

	/**
	 * 选择通道：视频连接（消息16）使用这个摄像机的地址、端口、用户和密码
	 */
	final void selectChannel(int index) {
		// The cast and get run first, so an out-of-range index or a non-ItemPacket throws before
		// selection or AppConfig changes. itemName serves as the camera's address.
		ItemPacket camera = (ItemPacket) cameras.get(index);
		selection = index;
		AppConfig.cameraAddress = camera.itemName;
		AppConfig.cameraPort = camera.port;
		AppConfig.cameraUser = camera.user;
		AppConfig.cameraPassword = camera.password;
	}

	/**
	 * 提示文字显示正在连接的摄像机
	 */
	final void updateControls(int index) {
		infoText.setText(((ItemPacket) cameras.get(index)).itemName);
	}

	final TextView getInfoText() {
		return infoText;
	}
}
