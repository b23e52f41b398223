package com.iflytek.d;

/**
 * Stand-in for the speech SDK's recognition result: its text.
 */
public class a {
	public String a;
}
