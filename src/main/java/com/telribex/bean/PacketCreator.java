/*
 * Lets Android unparcel a Packet through the package-private Packet(Parcel) constructor.
 */
package com.telribex.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PacketCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new Packet(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Packet[size];
	}

}
