package com.telribex.activity;

import com.telribex.packet.TeamInfoPacket;

import java.util.Comparator;

/**
 * Orders users by name (getName); a name that is null throws.
 */
final class UserComparator implements Comparator {
    /**
     * The User argument is kept but compare never uses it.
     */
    UserComparator(User user1) {
        this.user = user1;
    }

	public final int compare(Object obj1, Object obj2) {
		TeamInfoPacket user1 = (TeamInfoPacket)obj1;
		TeamInfoPacket user2 = (TeamInfoPacket)obj2;
		// Case-sensitive String order. Elements must be TeamInfoPacket.
		return user1.getName().compareTo(user2.getName());
    }

    final User user;
}
