/*
 * PacketQueue is a FIFO over Vector: offer appends at the tail, and poll removes and returns the
 * head, or returns null when the queue is empty.
 */
package com.telribex.net;

import java.util.Vector;

public final class PacketQueue extends Vector {

	public final Object poll()
	{
		Object obj;
		if(size() == 0){
			obj = null;
		}else{
			obj = super.elementAt(0);
			super.removeElementAt(0);
		}
		return obj;
	}
	
	public final void offer(Object obj)
	{
		super.add(obj);
	}
	
	public final void clearQueue()
	{
		super.removeAllElements();
	}

}
