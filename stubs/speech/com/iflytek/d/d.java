package com.iflytek.d;

/**
 * Stand-in for the speech SDK's recognition error.
 */
public class d extends Exception {
}
