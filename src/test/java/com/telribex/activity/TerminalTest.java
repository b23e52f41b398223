/*
 * Tests the Terminal screen, opened through SystemTest.begin and SystemTest.open. It checks the
 * device list the stub reports, the form filled by tapping a row, adding and deleting a device,
 * and the checks that stop a bad add. rows joins each row's four texts as ip|port|type|state so
 * whole rows compare as strings. ips keeps only the address part.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.stub.ControllerStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
	private ControllerStub controller;
	private Terminal terminal;
	private ListView list;

	@Before
	public void openTerminals() {
		controller = SystemTest.begin();
		terminal = SystemTest.open(controller, R.id.systemSet_Button10, Terminal.class).get();
		list = terminal.findViewById(R.id.terminal_listview);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** The rows as shown: ip|port|type|state. */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh view per position, so values come from the adapter rather than from laid-out
			// children.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.ItemDate1)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.ItemTime1)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.ItemUSer1)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.ItemXM)).getText());
		}
		return rows;
	}

	private List<String> ips() {
		// Keeps the text before the first '|', which is the address.
		return rows().stream().map(r -> r.substring(0, r.indexOf('|'))).toList();
	}

	private void add(String ip, String port) {
		SystemTest.type(terminal, R.id.terminal_ip, ip);
		SystemTest.type(terminal, R.id.terminal_port, port);
		terminal.findViewById(R.id.terminal_bt_add).performClick();
		AppHost.idle();
	}

	private void tap(int row) {
		// Goes through the shadow so the list's item-click listener runs as for a real tap.
		shadowOf(list).performItemClick(row);
		AppHost.idle();
	}

	@Test
	public void listFormAddAndDelete() {
		String on = terminal.getString(R.string.TheConnected);
		int cameraPort = controller.camera().port();
		// The stub reports two transceiver-type devices and two cameras sharing one port, all
		// connected.
		assertEquals(List.of("127.0.0.21|5001|" + terminal.getString(R.string.TheWirelessTransceiver) + "|" + on,
				"127.0.0.22|5002|" + terminal.getString(R.string.WirelessInformationManager) + "|" + on,
				"127.0.0.1|" + cameraPort + "|" + terminal.getString(R.string.NetworkCameraNoInversion) + "|" + on,
				"localhost|" + cameraPort + "|" + terminal.getString(R.string.NetworkCameraInversion) + "|" + on), rows());

		tap(3);
		assertEquals("localhost", SystemTest.text(terminal, R.id.terminal_ip));
		assertEquals("" + cameraPort, SystemTest.text(terminal, R.id.terminal_port));
		// A camera row also fills user, password and the flip box, and shows the user field.
		assertEquals("admin|wrong-pass", SystemTest.text(terminal, R.id.terminal_user) + "|" + SystemTest.text(terminal, R.id.terminal_pwd));
		assertTrue(((CheckBox) terminal.findViewById(R.id.terminal_flip)).isChecked());
		assertEquals(View.VISIBLE, terminal.findViewById(R.id.terminal_user).getVisibility());
		tap(0);
		assertEquals("127.0.0.21", SystemTest.text(terminal, R.id.terminal_ip));
		// A transceiver row hides the camera-only user field and flip box.
		assertEquals(View.GONE, terminal.findViewById(R.id.terminal_user).getVisibility());
		assertEquals(View.GONE, terminal.findViewById(R.id.terminal_flip).getVisibility());

		add("127.0.0.30", "5003");
		assertTrue(AppHost.waitFor(() -> ips().size() == 5, 5000));
		// After the add, the addresses come back in ascending text order, unlike the initial
		// order.
		assertEquals(List.of("127.0.0.1", "127.0.0.21", "127.0.0.22", "127.0.0.30", "localhost"), ips());
		// The new device is listed as a transceiver that is still connecting.
		assertEquals("127.0.0.30|5003|" + terminal.getString(R.string.TheWirelessTransceiver) + "|"
				+ terminal.getString(R.string.InTheConnection), rows().get(3));
		// The stub stored it with name, port and group 0.
		assertTrue(controller.home.items.stream().anyMatch(i -> i.name().equals("127.0.0.30") && i.port() == 5003 && i.group() == 0));

		// Row 3 is the new device in the reordered list. Deleting it needs the dialog's positive
		// button.
		tap(3);
		terminal.findViewById(R.id.terminal_bt_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> ips().size() == 4, 5000));
		assertFalse(ips().contains("127.0.0.30"));
		assertFalse(controller.home.items.stream().anyMatch(i -> i.name().equals("127.0.0.30")));
	}

	@Test
	public void addChecksAddressAndPort() {
		// Each bad entry toasts its own message: an empty address, a three-part address, an
		// address already listed, and an empty port.
		add("", "5003");
		assertEquals(terminal.getString(R.string.TheIPAddressIsMandatory), ShadowToast.getTextOfLatestToast());
		add("127.0.0", "5003");
		assertEquals(terminal.getString(R.string.IPaddressisNot), ShadowToast.getTextOfLatestToast());
		add("127.0.0.21", "5003");
		assertEquals(terminal.getString(R.string.IPAddressIs), ShadowToast.getTextOfLatestToast());
		add("127.0.0.40", "");
		assertEquals(terminal.getString(R.string.PortIsMandatory), ShadowToast.getTextOfLatestToast());
		// Reset so the check below needs a new toast. An eleven-digit port is refused with the
		// same message as an empty one.
		ShadowToast.reset();
		add("127.0.0.40", "50030000000");
		assertEquals(terminal.getString(R.string.PortIsMandatory), ShadowToast.getTextOfLatestToast());
		terminal.findViewById(R.id.terminal_bt_del).performClick();
		// Delete with no row picked only toasts chooseA.
		assertEquals(terminal.getString(R.string.chooseA), ShadowToast.getTextOfLatestToast());
		AppHost.run(500);
		// After 500 ms nothing queried with 0 reached the stub, and the list still has its four
		// rows.
		assertTrue(controller.received(0).isEmpty());
		assertEquals(4, ips().size());
	}
}
