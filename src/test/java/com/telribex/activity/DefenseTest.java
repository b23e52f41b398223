package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefenseTest {
	private static final int GREEN = Color.rgb(19, 235, 3);
	private ControllerStub controller;

	@Before
	public void startController() {
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	private static int colour(Defense d, int id) {
		return ((ColorDrawable) d.findViewById(id).getBackground()).getColor();
	}

	private static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void defenseShowsArmingAndZonesAndArms() throws Exception {
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button07).performClick();
		Defense d = AppHost.next(Defense.class, 5000);
		assertTrue(AppHost.waitFor(() -> colour(d, R.id.des_text01) == GREEN, 5000));
		ListView list = d.findViewById(R.id.list_goods);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(d.getString(R.string.defence) + " 3：", row(list, 2, R.id.sc_titleItem));
		assertEquals("Bedroom window[" + d.getString(R.string.outdoor) + "][" + d.getString(R.string.Sliptype4) + "]",
				row(list, 2, R.id.sc_infoItem));
		int[] buttons = { R.id.des_button01, R.id.des_button02, R.id.des_button03, R.id.des_button04 };
		int[] values = { 1, 0, 1001, 1000 };
		for (int i = 0; i < 4; i++) {
			d.findViewById(buttons[i]).performClick();
			byte[] m = controller.awaitReceived(3, i + 1, 5000).get(i);
			assertEquals(12, Wire.intAt(m, 8));
			assertEquals(values[i], Wire.intAt(m, 12));
			if (i == 2) {
				assertTrue(AppHost.waitFor(() -> colour(d, R.id.des_text04) == GREEN, 5000));
				assertEquals(Color.rgb(150, 152, 150), colour(d, R.id.des_text01));
			}
		}
	}
}
