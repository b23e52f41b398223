package com.iflytek.ui;

import java.util.ArrayList;

/**
 * Stand-in for the speech SDK's recognition listener: the results, then the end (null) or an error.
 */
public interface c {
	void a(ArrayList results);

	void a(com.iflytek.d.d error);
}
