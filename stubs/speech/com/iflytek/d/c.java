package com.iflytek.d;

/**
 * Stand-in for the speech SDK's sample rates.
 */
public enum c {
	rate8k, rate16k
}
