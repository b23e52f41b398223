/*
 * Orders ItemPacket objects by itemName with String.compareTo; the stored Terminal reference plays
 * no part in the comparison.
 */
package com.telribex.activity;

import com.telribex.packet.ItemPacket;

import java.util.Comparator;

final class TerminalEntryComparator implements Comparator {
    TerminalEntryComparator(Terminal terminal1) {
        this.terminal = terminal1;
    }

	public final int compare(Object obj1, Object obj2) {
		int c;
		ItemPacket item1 = (ItemPacket)obj1;
		ItemPacket item2 = (ItemPacket)obj2;
		// For equal names, the equals branch returns the same 0 that compareTo would return.
		if(item1.itemName.equals(item2.itemName))
		{
			
			c = 0;
		} else
		{
			c = (item1.itemName).compareTo(item2.itemName);
		
		}
		
		return c;
    }

    final Terminal terminal;
}
