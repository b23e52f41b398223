/*
 * Base screen that sends packets through the application's binder and gets results back through
 * the PacketCallback methods. onResume registers the activity as RbxtApp's callback and sets
 * loading. sendPacket can show a progress dialog before handing the packet to the binder. A reply
 * dismisses that dialog, while an error cancels it, which through onCancel clears loading, then
 * picks a localized message and shows the error dialog. The static helpers filter the shared
 * DataStore.itemList by group.
 */
package com.telribex.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telribex.R;
import com.telribex.activity.AlarmWarn;
import com.telribex.bean.Packet;
import com.telribex.net.DataStore;
import com.telribex.packet.ItemPacket;
import com.telribex.util.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseCommonActivity implements
		DialogInterface.OnCancelListener, PacketCallback {
	private boolean loading = false;
	private String errorMessage = "";
	private int lastErrorCode = -1;
	public ProgressDialog progressDialog = null;

	/**
	 * 静态方法
	 * 
	 * @param group
	 *            第几组
	 * @param itemName
	 *            item名字
	 * @return 那一组的item名字对应list的索引值
	 */
	public static int indexOfItem(int group, String itemName) {
		// Returns the position within the group's filtered list, not within DataStore.itemList, or
		// -1 when no item in that group has the name; the first match wins.
		List items = getItemsByGroup(group);
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (((ItemPacket) (items.get(i))).itemName.equals(itemName)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 设置按钮的宽和高
	 */
	public static void setButtonSize(Button button, int size) {
		// The button's layout params must be RelativeLayout params, meaning its parent must be a
		// RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button
				.getLayoutParams();
		layoutParams.height = size;
		layoutParams.width = size;
		button.setLayoutParams(layoutParams);
	}

	/**
	 * 根据第几组（不是按钮，是集合）获得相应的集合
	 * 
	 * @param group
	 *            第几组
	 * @return item集合
	 */
	public static List getItemsByGroup(int group) {
		List items = DataStore.itemList;// 获得这个用户的item集合
		// Builds a new list in itemList order, empty when no item has that group; the shared list
		// itself is left untouched.
		List list = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (((ItemPacket) (items.get(i))).group == group) {
				list.add(items.get(i));
			}
		}
		return list;
	}

	/**
	 * 建立带数据的包
	 * 
	 * @param type
	 *            为0时显示进度窗口
	 * @param cmd
	 *            包类型
	 * @param body
	 *            包内容
	 * @param packet
	 *            包
	 */
	protected final void sendPacketWithData(int type, int cmd, byte[] body,
			Packet packet) {
		// Overwrites type and body on the caller's own packet before sending it.
		packet.setType(cmd);
		packet.setBody(body);
		sendPacket(type, packet);
	}

	/**
	 * 发送包方法
	 * 
	 * @param type
	 *            为0时显示进度窗口
	 * @param packet
	 *            包
	 */
	protected final void sendPacket(int type, Packet packet) {
		switch (type) {
		case 0:
			showDialog(268435457);
			break;
		default:
			break;
		}
		if (null != app) {
			try {
				// The binder stays null until the service connection comes up, so an early call
				// throws here and is reported through onError like any other send failure.
				app.getBinder().sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();

				System.out.println("其他异常1" + app);
				System.out.println("其他异常2" + app.getBinder());
				onError(536870933);
			}
		} else {
			System.out.println("其他异常2");
			onError(536870933);
		}
	}

	/**
	 * 展示线条是用来判断是机型是否适配的
	 */
	public final void showLayoutsIfConnected(LinearLayout ll1, LinearLayout ll2) {
		// Only ever makes the layouts visible; when the ratio check fails they keep whatever
		// visibility they already had.
		if (SettingsHelper.getInstance(this).isAspectRatioSeven()) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收到包时取消进度窗口
	 */
	@Override
	public void onPacketReceived(Packet packet) {
		// Uses dismiss rather than cancel, so onCancel does not run and loading stays true for
		// later packets.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 错误处理
	 */
	@Override
	public final void onError(int errorCode) {
		// cancel fires the OnCancelListener set in onCreateDialog, which is this activity, so
		// loading turns false and the handler stops forwarding packets and errors until
		// startLoading or onResume sets it again.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (errorCode) {
		case 536870913:
			this.errorMessage = getString(R.string.CountlessAccordingToRequest);
			break;
		case 536870914:
			this.errorMessage = getString(R.string.DataConnectionFailedPleaseCheckTheNetwork);
			break;
		case 536870915:
			this.errorMessage = getString(R.string.CanItShutDownTheWrongConnection);
			break;
		case 536870916:
			this.errorMessage = getString(R.string.NoConnectionConfigurationInformation);
			break;
		case 536870917:
			this.errorMessage = getString(R.string.ReceiveDataTimeoutOrAbnormal);
			break;
		case 536870918:
			this.errorMessage = getString(R.string.SendDataTimeoutOrAbnormal);
			break;
		case 536870919:
			this.errorMessage = getString(R.string.NoResponseData);
			break;
		case 536870920:
			this.errorMessage = getString(R.string.InternetHasBeenDisconnected);
			break;
		case 536870928:
			this.errorMessage = getString(R.string.UserOrPasswordError);
			break;
		case 536870932:
			this.errorMessage = getString(R.string.UserDoesNotExist);
			break;
		case 536870933:
			this.errorMessage = getString(R.string.OtherExceptions);
			break;
		// Any code not listed falls back to the generic communication-failure message.
		default:
			this.errorMessage = getString(R.string.CommunicationIsUnusualPleaseCheckTheNetwork);
		}
		// The dialog is created once for this id and then reused; its text comes from errorMessage
		// in onPrepareDialog on every show.
		showDialog(268435458);
	}

	/**
	 * 处理异常情况
	 */
	@Override
	public final void onNotify(int notifyCode) {
		System.out.println("回调函数  处理异常情况");
		// Codes other than 0 and the alarm code are ignored; this runs whether or not the activity
		// is loading.
		switch (notifyCode) {
		case 0:

			SettingsHelper.getInstance(this).showErrorDialog("解除成功！");
			break;
		case 536870921:// 网络报警被激活
			System.out
					.println("**********网络报警被激活  跳转到报警提示界面********");
			Intent intent = new Intent();
			intent.setClass(this, AlarmWarn.class);
			this.startActivity(intent);
			break;
		}
	}

	/*
	 * 检查本程序进程是否在前台运行（结果未被使用）
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ActivityManager ama = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List aprList = ama.getRunningAppProcesses();
		if (null == aprList) {
			return;
		}

		for (Object obj : aprList) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) obj;
			if (info.processName.equals(packageName)) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					break;
				}
			}
		}
	}

	/**
	 * 判断网络是否处于正在加载状态
	 * 
	 * @return 是否正在加载
	 */
	@Override
	public final boolean isLoading() {
		return loading;
	}

	/**
	 * 设置正在加载状态为true
	 */
	public final void startLoading() {
		loading = true;
	}

	/**
	 * 进度窗口取消按键监听
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Compares against the current progressDialog, so only cancelling that dialog clears
		// loading.
		if (dialog instanceof ProgressDialog
				&& ((ProgressDialog) dialog).equals(progressDialog)) {
			loading = false;
		}
	}

	/**
	 * 生成进度窗口和错误弹出窗口
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 268435457:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.IsLanding));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
			dialog = progressDialog;
			break;
		case 268435458:
			AlertDialog errorDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert)
					.setTitle(getString(R.string.error)).setMessage(errorMessage)
					.setPositiveButton(getString(R.string.enter),
							new DismissClickListener(this)).create();
			dialog = errorDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 268435458:
			((AlertDialog) dialog).setMessage(this.errorMessage);
			errorMessage = "";
			break;
		case 268435457:
			break;
		}
	}

	/**
	 * 重新设置回调函数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// app is null when the Application is not an RbxtApp; otherwise the most recently resumed
		// activity becomes the only callback and starts accepting results.
		if (null != app) {
			app.setCallback(this);
			loading = true;
		}
	}
}
