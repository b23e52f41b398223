package com.telribex.common;

import com.telribex.bean.Packet;

/**
 * 包返回函数
 *
 */
public interface PacketCallback {
	/**
	 * 收到数据包时调用
	 * 
	 * @param packet
	 *            从服务器传回的数据包
	 */
	public void onPacketReceived(Packet packet);

	/**
	 * 出错时提示错误
	 * 
	 * @param errorCode
	 *            错误的代号
	 */
	public void onError(int errorCode);

	/**
	 * 处理通知（解除报警、网络报警激活）
	 * 
	 * @param notifyCode
	 *            通知的代号
	 */
	public void onNotify(int notifyCode);

	/**
	 * 判断是否处于加载状态
	 * 
	 * @return 是否接收消息
	 */
	public boolean isLoading();
}
