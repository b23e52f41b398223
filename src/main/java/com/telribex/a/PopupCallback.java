package com.telribex.a;

/**
 * Declares no methods; PopupMenu has a field of this type that is never assigned.
 */
public interface PopupCallback {
}
