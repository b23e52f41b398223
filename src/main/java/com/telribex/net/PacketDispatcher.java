/*
 * Decodes one server packet at a time. dispatch stores the command type, payload and output stream
 * in fields, then a switch parses the payload into a packet object and updates DataStore or static
 * CommandPacket and SettingsPacket state. Most cases end with sendAck, which posts the current
 * type and the last file-entry settings to the MessageHandler. Alarm codes and image transfers
 * post their own messages instead, and type 22 also writes follow-up download requests to the
 * stream. Unlisted types and unknown session codes are ignored and post nothing.
 */
package com.telribex.net;

import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.packet.CharacterInfo;
import com.telribex.packet.CommandPacket;
import com.telribex.packet.DownloadRequest;
import com.telribex.packet.FileEntry;
import com.telribex.packet.FileRecord;
import com.telribex.packet.ItemPacket;
import com.telribex.packet.NameCardPacket;
import com.telribex.packet.PlayerDetailPacket;
import com.telribex.packet.ServerHost;
import com.telribex.packet.ServerInfo;
import com.telribex.packet.ServerStatusPacket;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;
import com.telribex.packet.TeamInfoPacket;
import com.telribex.packet.UserProfilePacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据服务器命令号，进行相应的命令操作
 */
public final class PacketDispatcher {
	private int packetType; // 网络数据的命令字类型
	private byte[] payload; // 网络数据
	private DataOutputStream outputStream; // 发送缓冲流
	private MessageHandler sender; // 消息发送者
	/**
	 * Set only by type 21 and kept across calls, so every later ack carries the last file entry;
	 * it is null until then.
	 */
	private FileEntry settings;
	private DownloadRequest imageWriter; // 图片下载请求

	/**
	 * 构造函数 设置消息发送者，创建下载请求
	 */
	PacketDispatcher(MessageHandler sender) {
		this.sender = sender;
		// One request object is reused across type-22 packets so that an image sequence carries
		// over from one packet to the next.
		this.imageWriter = new DownloadRequest();
	}

	/**
	 * 判断参数下标是否在参数数组范围内
	 */
	private static boolean isParamIndex(int index) {
		// Both arrays hold 12 entries, so valid indexes run from 0 to 11: id 7011 gives 11 and
		// passes, while id 7012 gives 12 and is rejected.
		return index >= 0 && index < DataStore.learnedKeyIds.length
				&& index < DataStore.learnedKeyCodes.length;
	}

	/**
	 * 将当前命令字和数据交给消息发送者
	 * */
	private void sendAck() {
		Packet packet = new Packet();
		packet.setType(this.packetType);
		packet.setPayload(this.settings);
		// 268435456 is the same message code that type 22 posts for a finished picture; the
		// argument here is 0.
		sender.postMessage(268435456, 0, packet);
	}

	/**
	 * 读取条目数据；标志为0时从列表中移除同名条目，否则加入列表
	 */
	private void handleItem() {
		ItemPacket item = new ItemPacket();
		int count = payload.length;
		// Fixed 68-byte layout: name (30 bytes) at 0, port at 30, group at 32, flags at 34, user
		// (16) at 36, password (15) at 52, kind at 67; a shorter payload leaves every field at its
		// default.
		if (count >= 68) {
			byte[] dst = new byte[30];
			System.arraycopy(this.payload, 0, dst, 0, 30);
			try {
				item.itemName = new String(ItemPacket.trimNull(dst), "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			byte[] short_read = new byte[2];
			System.arraycopy(this.payload, 30, short_read, 0, 2);
			item.port = ItemPacket.bytesToShort(short_read);

			System.arraycopy(this.payload, 32, short_read, 0, 2);
			item.group = ItemPacket.bytesToShort(short_read);

			System.arraycopy(this.payload, 34, short_read, 0, 2);
			item.flags = ItemPacket.bytesToShort(short_read);
			byte[] extra = new byte[16];
			System.arraycopy(this.payload, 36, extra, 0, 16);
			try {
				item.user = new String(ItemPacket.trimNull(extra), "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			byte[] item_bytes = new byte[15];
			System.arraycopy(this.payload, 52, item_bytes, 0, 15);
			try {

				item.password = new String(ItemPacket.trimNull(item_bytes), "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			item.kind = payload[67];
		}	
		// Port 0 means a removal: the first stored item with the same name is dropped, or nothing
		// happens if none matches. Any other port appends, even when an item with that name is
		// already listed.
		if (item.port == 0) {
			for (int j = 0; j < DataStore.itemList.size(); j++) {
				if (((ItemPacket) DataStore.itemList.get(j)).itemName
						.equals(item.itemName)) {
					DataStore.itemList.remove(j);
					break;
				}
			}
		} else {
			DataStore.itemList.add(item);
		}
		sendAck();
	}

	/**
	 * 命令字5：加入列表；6：移除匹配项；7：替换匹配项
	 */
	private void handleListUpdate() {
		TeamInfoPacket user = new TeamInfoPacket();
		// Exactly one branch below runs, since packetType is 5, 6 or 7 whenever this method is
		// reached.
		user.parseBytes(this.payload);
		if (this.packetType == 5) {
			DataStore.userList.add(user);
		}
		// Compares each stored entry's name with the incoming packet's leader, not its name; only
		// the first match is removed here or replaced below.
		if (this.packetType == 6) {
			for (int j = 0; j < DataStore.userList.size(); j++) {
				if (((TeamInfoPacket) DataStore.userList.get(j)).getName().equals(user.getLeader())) {
					DataStore.userList.remove(j);
					break;
				}
			}
		}
		if (this.packetType == 7) {
			for (int j = 0; j < DataStore.userList.size(); j++) {
				if (((TeamInfoPacket) DataStore.userList.get(j)).getName().equals(user.getLeader())) {
					DataStore.userList.set(j, user);
					break;
				}
			}
		}
		sendAck();
	}

	/**
	 * 音乐列表（34）：int 列表号（0-4 播放列表，5 手机，6 本地），int 个数，随后每个文件名 100 字节；
	 * 行为 String[]{列表号, 文件名}，播放列表只保留 CommandPacket.playlistIndex 所指的那个
	 */
	private void handleMusicList() {
		byte[] read = new byte[4];
		// Reads the list number and the count from the first 8 bytes; a shorter payload makes
		// arraycopy throw.
		System.arraycopy(this.payload, 0, read, 0, 4);
		int list = CommandPacket.bytesToInt(read);
		System.arraycopy(this.payload, 4, read, 0, 4);
		int count = CommandPacket.bytesToInt(read);
		List<String[]> rows = new ArrayList<String[]>();
		byte[] name = new byte[100];
		// Slot i spans bytes 8+i*100 to 107+i*100, so the bound stops before any slot that would
		// run past the payload: with count 3 and 258 bytes, only two names are read.
		for (int i = 0; i < count && 108 + i * 100 <= this.payload.length; i++) {
			System.arraycopy(this.payload, 8 + i * 100, name, 0, 100);
			try {
				rows.add(new String[] { String.valueOf(list), new String(CommandPacket.trimNull(name), "gb2312") });
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Playlists 0-4 other than the one in playlistIndex are parsed but not stored; the
		// matching list is replaced whole, even by an empty one.
		if (list == 5) {
			CommandPacket.mobileSongs = rows;
		} else if (list == 6) {
			CommandPacket.localSongs = rows;
		} else if (list == CommandPacket.playlistIndex) {
			CommandPacket.playlistSongs = rows;
		}
		sendAck();
	}

	/**
	 * 作用：根据socket读取的网络数据类型不同，进行数据处理
	 * 
	 * 输入参数 network：网络数据类型 payload：网络数据 stream：socket输出流
	 */
	final void dispatch(int network, byte[] payload, DataOutputStream stream) {
		this.packetType = network; // 数据类型
		this.payload = payload; // 网络数据
		this.outputStream = stream; // 发送流
		System.out.println("接收到的数据命令字类型为：" + network);
		switch (network) {
		
		case 0:
			handleItem();
			break;
		case 3:
			SessionPacket session = new SessionPacket();
			int count = this.payload.length;
			// Session layout, 28 bytes: int code at 0, int value at 4, 20-byte GB2312 text at 8;
			// shorter payloads keep the SessionPacket defaults.
			if (count >= 28) {
				byte[] read = new byte[4];
				System.arraycopy(this.payload, 0, read, 0, 4);
				session.code = SessionPacket.bytesToInt(read);
				System.arraycopy(this.payload, 4, read, 0, 4);
				session.value = SessionPacket.bytesToInt(read);
				byte[] text = new byte[20];
				System.arraycopy(this.payload, 8, text, 0, 20);
				try {
					session.text = new String(SessionPacket.trimNull(text),"gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			System.out.println("iReceiveCode =" + session.code);
			System.out.println("iParam =" + session.value);
			System.out.println("strParam =" + session.text);
			switch (session.code) {
			case 0x05:
				DataStore.readCodeId = session.value;
				DataStore.readCode = session.text;
				sendAck();
				break;
			case 0x06:
				// Alarm report: saves the time and id, then posts a message of type 268435464 with
				// argument 536870921 instead of an ack; code 8 posts the same type with argument
				// 0.
				DataStore.alarmTime = session.text; // 报警时间
				DataStore.alarmId = session.value;
				System.out.println("alarmtry.Time = "+ DataStore.alarmTime + "alarmtry.ID = "+ DataStore.alarmId);
				Packet packet_alarm_ask = new Packet(); 
				packet_alarm_ask.setType(268435464);
				sender.postMessage(268435464,536870921,packet_alarm_ask);
				break;
			case 0x08:
				System.out.println("收到解除报警反馈");
				Packet packet_alarm_result = new Packet(); 
				packet_alarm_result.setType(268435464);
				sender.postMessage(268435464,0,packet_alarm_result);
				break;
			}
	        // Any other session code falls through with no message posted.
	        break;
		case 5:
			handleListUpdate();
			break;
		case 6:
			handleListUpdate();
			break;
		case 7:
			handleListUpdate();
			break;
		case 8:
			SettingsPacket addedSensor = new SettingsPacket();
			addedSensor.parse(this.payload);
			// The case label fixes packetType at 8, so only the put branch can run here; the same
			// block repeats for 9, and for 10, where only the remove branch runs.
			if (addedSensor.getId() < 7000) {
				if (this.packetType == 8 || this.packetType == 9) {
					DataStore.sensorMap.put(addedSensor.getId(),addedSensor);
				}
				if (this.packetType == 10&& DataStore.sensorMap.keySet().contains(addedSensor.getId())) {
					DataStore.sensorMap.remove(addedSensor.getId());
				}
			}
			// Ids from 7000 up are learned keys, not sensors: id 7003 with code 255 stores 7003 in
			// learnedKeyIds[3] and "ff" in learnedKeyCodes[3], and ids past 7011 are skipped.
			if (addedSensor.getId() >= 7000 && isParamIndex(addedSensor.getId() - 7000)) {
				DataStore.learnedKeyIds[addedSensor.getId() - 7000] = addedSensor.getId();
				DataStore.learnedKeyCodes[addedSensor.getId() - 7000] = Integer.toHexString(addedSensor.getCode());
			}
			sendAck();
			break;
		case 9:
			SettingsPacket editedSensor = new SettingsPacket();
			editedSensor.parse(this.payload);
			if (editedSensor.getId() < 7000) {
				if (this.packetType == 8 || this.packetType == 9) {
					DataStore.sensorMap.put(editedSensor.getId(),editedSensor);
				}
				if (this.packetType == 10&& DataStore.sensorMap.keySet().contains(editedSensor.getId())) {
					DataStore.sensorMap.remove(editedSensor.getId());
				}
			}
			if (editedSensor.getId() >= 7000 && isParamIndex(editedSensor.getId() - 7000)) {
				DataStore.learnedKeyIds[editedSensor.getId() - 7000] = editedSensor.getId();
				DataStore.learnedKeyCodes[editedSensor.getId() - 7000] = Integer.toHexString(editedSensor.getCode());
			}
			sendAck();
			break;
		case 10:
			SettingsPacket deletedSensor = new SettingsPacket();
			deletedSensor.parse(this.payload);
			// The key is checked before removal, so deleting an unknown sensor id leaves the map
			// unchanged.
			if (deletedSensor.getId() < 7000)  {
				if (this.packetType == 8 || this.packetType == 9) {
					DataStore.sensorMap.put(deletedSensor.getId(),deletedSensor);
				}
				if (this.packetType == 10&& DataStore.sensorMap.keySet().contains(deletedSensor.getId())) {
					DataStore.sensorMap.remove(deletedSensor.getId());
				}
			}
			if (deletedSensor.getId() >= 7000 && isParamIndex(deletedSensor.getId() - 7000)) {
				DataStore.learnedKeyIds[deletedSensor.getId() - 7000] = 0; // 10 removes the learned key
				DataStore.learnedKeyCodes[deletedSensor.getId() - 7000] = "";
			}
			sendAck();
			break;

		case 11:
			FileRecord addedDevice = new FileRecord();
			addedDevice.parse(this.payload);
			// Devices are keyed by id, so types 11 and 12 both insert or overwrite, and 13 removes
			// the id if it is present.
			if (this.packetType == 11 || this.packetType == 12) {
				DataStore.deviceMap.put(addedDevice.getId(), addedDevice);
			}
			if (this.packetType == 13 && DataStore.deviceMap.keySet().contains(addedDevice.getId())) {
				DataStore.deviceMap.remove(addedDevice.getId());
			}
			sendAck();
			break;
		case 12:
			FileRecord editedDevice = new FileRecord();
			editedDevice.parse(this.payload);
			if (this.packetType == 11 || this.packetType == 12) {
				DataStore.deviceMap.put(editedDevice.getId(), editedDevice);
			}
			if (this.packetType == 13 && DataStore.deviceMap.keySet().contains(editedDevice.getId())) {
				DataStore.deviceMap.remove(editedDevice.getId());
			}
			sendAck();
			break;
		case 13:
			FileRecord deletedDevice = new FileRecord();
			deletedDevice.parse(this.payload);
			if (this.packetType == 11 || this.packetType == 12) {
				DataStore.deviceMap.put(deletedDevice.getId(), deletedDevice);
			}
			if (this.packetType == 13 && DataStore.deviceMap.keySet().contains(deletedDevice.getId())) {
				DataStore.deviceMap.remove(deletedDevice.getId());
			}
			sendAck();
			break;
		case 14:
			PlayerDetailPacket addedScene = new PlayerDetailPacket();
			addedScene.parseBytes(this.payload);
			// Scenes follow the device pattern: 14 and 15 put by id, and 16 removes.
			if (packetType == 14 || packetType == 15) {
				DataStore.sceneMap.put(addedScene.getId(), addedScene);
			}
			if (packetType == 16 && DataStore.sceneMap.keySet().contains(addedScene.getId())) {
				DataStore.sceneMap.remove(addedScene.getId());
			}
			sendAck();
			break;
		case 15:
			PlayerDetailPacket editedScene = new PlayerDetailPacket();
			editedScene.parseBytes(this.payload);
			if (packetType == 14 || packetType == 15) {
				DataStore.sceneMap.put(editedScene.getId(), editedScene);
			}
			if (packetType == 16 && DataStore.sceneMap.keySet().contains(editedScene.getId())) {
				DataStore.sceneMap.remove(editedScene.getId());
			}
			sendAck();
			break;
		case 16:
			PlayerDetailPacket deletedScene = new PlayerDetailPacket();
			deletedScene.parseBytes(this.payload);
			if (packetType == 14 || packetType == 15) {
				DataStore.sceneMap.put(deletedScene.getId(), deletedScene);
			}
			if (packetType == 16 && DataStore.sceneMap.keySet().contains(deletedScene.getId())) {
				DataStore.sceneMap.remove(deletedScene.getId());
			}
			sendAck();
			break;
		case 17:
			UserProfilePacket timer = new UserProfilePacket();
			timer.parseBytes(payload);
			// Timers are keyed by target id, so a second timer for the same target replaces the
			// first.
			DataStore.timerMap.put(timer.getTargetId(), timer);
			sendAck();
			break;
		case 19:
			// Copies exactly SettingsPacket.key.length bytes from the start of the payload, which
			// must be at least that long.
			System.arraycopy(this.payload, 0, SettingsPacket.key, 0, SettingsPacket.key.length);
			sendAck();
			break;
		case 21:
			FileEntry fileEntry = new FileEntry();
			fileEntry.parse(payload);
			// Kept in the field so that this ack and every later one carry this file entry.
			this.settings = fileEntry;
			sendAck();
			break;
		case 22:
			imageWriter.parse(this.payload);
			try {
				String path = this.imageWriter.getPath();
				// A path of 6 characters or fewer ends the case with nothing sent or posted.
				if (path.length() > 6) {
					int size = this.imageWriter.getFileSize();
					// The picture number is the single character after the first underscore, and
					// it must be a digit: a path such as img_2.jpg gives 2.
					int pictureNumber = Integer.parseInt(new StringBuilder(String
							.valueOf(path.charAt(path.indexOf("_") + 1)))
							.toString());
					if (pictureNumber < 4) {
						// While the reported size is not -1, the same path is requested again with
						// size + 1, and nothing is posted.
						if (size != -1) {
							this.imageWriter.setRequest(path, (size + 1));
							this.outputStream.write(this.imageWriter
									.buildPacket());
							break;
						}
						// At size -1, the finished picture's number and path are posted, then a
						// request for the next number is written.
						Packet writePacketServer = new Packet();
						writePacketServer.setType(this.packetType);
						writePacketServer.setPort(pictureNumber);
						writePacketServer.setHost(path);
						sender.postMessage(268435456,0,writePacketServer);
						
						this.imageWriter.reset();
						// Drops the last five characters of the writer's path and appends
						// pictureNumber + 1 and .jpg; a path ending in _1.jpg gives one ending in
						// _2.jpg.
						path = String.valueOf(this.imageWriter.getPath().substring(0, this.imageWriter.getPath().length() - 5))
								+ (pictureNumber + 1) + ".jpg";
						this.imageWriter.setRequest(path, 0);
						this.outputStream.write(this.imageWriter.buildPacket());
						break;
					}
					// A picture number of 4 or higher ends the sequence: the writer is reset and
					// AppConfig.sendQueueReady is set.
					this.imageWriter.reset();
					AppConfig.sendQueueReady = true;	
				}
			} catch (IOException e) {				
				// Only write failures are caught here, and both writes share this handler.
				e.printStackTrace();
			}
			break;
		case 23:
			CharacterInfo phones = new CharacterInfo();
			phones.parseBytes(this.payload);
			// The phone list holds a single entry: the first packet adds it and each later one
			// overwrites index 0.
			if (DataStore.phoneList.size() == 0) {
				DataStore.phoneList.add(phones);
			} else {
				DataStore.phoneList.set(0, phones);
			}
			sendAck();
			break;
		case 24:
			ServerInfo log = new ServerInfo();
			log.parse(this.payload);
			// Log entries accumulate until DataStore.clearAll.
			DataStore.logList.add(log);
			sendAck();
			break;
		case 25:
			ServerStatusPacket serverStatus = new ServerStatusPacket();
			// The parsed status is not stored here; only the ack follows.
			serverStatus.parseBytes(payload);
			sendAck();
			break;
		case 26:
			new ServerHost();
			ServerHost.parseHostName(payload);
			sendAck();
			break;
		case 27:
			NameCardPacket savedRoom = new NameCardPacket();
			savedRoom.parseBytes(payload);
			// This block is shared with type 28; here only the put runs, keyed by room id.
			if (this.packetType == 27) {
				DataStore.roomMap.put(savedRoom.getId(), savedRoom);
			}
			if (this.packetType == 28 && DataStore.roomMap.keySet().contains(savedRoom.getId())) {
				DataStore.roomMap.remove(savedRoom.getId());
			}
			sendAck();
			break;
		case 28:
			NameCardPacket deletedRoom = new NameCardPacket();
			deletedRoom.parseBytes(payload);
			if (this.packetType == 27) {
				DataStore.roomMap.put(deletedRoom.getId(), deletedRoom);
			}
			if (this.packetType == 28 && DataStore.roomMap.keySet().contains(deletedRoom.getId())) {
				DataStore.roomMap.remove(deletedRoom.getId());
			}
			sendAck();
			break;
		case 30:
			new SettingsPacket();
			SettingsPacket.setVersion(payload);
			sendAck();
			break;
		case 34:
			// Music list, 8 + 100 * count bytes: int list at 0 (0-4 playlists, 5 mobile, 6 local),
			// int count at 4, then count file names, GB2312 in 100-byte slots from 8.
			handleMusicList();
			break;
		case 35:
			// File change, 104 bytes: int list at 0, file name 100 at 4 (the add or delete the
			// controller applied); the screens then ask for the lists again.
			sendAck();
			break;
		case 36:
			// Play status, 12 bytes: int list at 0, int value at 4, int kind at 8 (0 playing,
			// 1 paused, 2 stopped, 6 position 0-1000, 7 volume 0-100, 8 mobile list changed).
			int[] slots = new int[3];
			byte[] slot = new byte[4];
			for (int i = 0; i < 3; i++) {
				// Needs at least 12 bytes; the new array replaces playStatus, so any reader
				// holding the old array keeps the old values.
				System.arraycopy(this.payload, i * 4, slot, 0, 4);
				slots[i] = CommandPacket.bytesToInt(slot);
			}
			CommandPacket.playStatus = slots;
			sendAck();
			break;
		case 37:
			// Now playing, 500 bytes: five GB2312 texts of 100 bytes: list, state (0 playing,
			// 1 paused, 2 stopped), position and track length (1/16384 s), file name.
			byte[] caption = new byte[100];
			// The caption buffer is reused for each text, but each String copies its bytes, so
			// earlier entries are unaffected.
			for (int i = 0; i < 5; i++) {
				System.arraycopy(this.payload, i * 100, caption, 0, 100);
				try {
					CommandPacket.nowPlaying[i] = new String(CommandPacket.trimNull(caption), "gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			sendAck();
			break;
		}
	}
}
