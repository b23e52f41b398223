/*
 * Packet carries one request or reply between the connection handler and its callers: login
 * credentials, server host and port, a type and flag, and a raw byte body. It is Parcelable, so it
 * can ride inside a Message Bundle. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. payload is not written to the parcel, so a packet rebuilt from a
 * parcel has a null payload.
 */
package com.telribex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telribex.packet.FileEntry;

public class Packet implements Parcelable
{
	private int type;
	private int flag;
	private String host;
	private int port;
	private String user;
	private String password;
	private byte[] body = null;
	/**
	 * Private and assigned only by the parcel constructor, so a packet built with the no-argument
	 * constructor keeps it null and writes it as a null array.
	 */
	private byte[] extraData = null;
	private FileEntry payload;
	
	/**
	 * Android looks up a public static field with exactly this name to unparcel the class.
	 */
	public static final Creator CREATOR = new PacketCreator();
	
	public Packet()
	{
		
	}
	
	/**
	 * Package-private so that only PacketCreator rebuilds packets; the read order mirrors
	 * writeToParcel, and any field added there must be read here at the same position.
	 */
	Packet(Parcel in)
	{
		type = in.readInt();
		flag = in.readInt();
		host = in.readString();
		port = in.readInt();
		user = in.readString();
		password = in.readString();
		// createByteArray yields null when writeByteArray was given null, so a null body survives
		// the round trip as null.
		body = in.createByteArray();
		extraData = in.createByteArray();
	}
	
	public final void setType(int value)
	{
		type = value;
	}
	
	public final void setFlag(int value)
	{
		flag = value;
	}
	
	public final void setHost(String value)
	{
		host = value;
	}
	
	public final void setPort(int value)
	{
		port = value;
	}
	
	public final void setUser(String value)
	{
		user = value;
	}
	
	public final void setPassword(String value)
	{
		password = value;
	}
	
	public final void setBody(byte[] array)
	{
		body = array;
	}
	
	public final String getHost()
	{
		return host;
	}
	
	public final String getUser()
	{
		return user;
	}
	
	public final String getPassword()
	{
		return password;
	}
	
	public final int getType()
	{
		return type;
	}
	
	public final int getFlag()
	{
		return flag;
	}
	
	public final int getPort()
	{
		return port;
	}
	
	public final byte[] getBody()
	{
		return body;
	}
	
	public final FileEntry getPayload() {
		return payload;
	}
	
	public final void setPayload(FileEntry payload) {
		this.payload = payload;
	}
	
	public int describeContents()
	{
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Field order here defines the parcel layout that the Packet(Parcel) constructor reads back.
	 */
	public void writeToParcel(Parcel out, int arg1)
	{
		out.writeInt(type);
		out.writeInt(flag);
		out.writeString(host);
		out.writeInt(port);
		out.writeString(user);
		out.writeString(password);
		out.writeByteArray(body);
		out.writeByteArray(extraData);
	}
}
