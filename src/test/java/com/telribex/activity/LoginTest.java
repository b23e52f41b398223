/*
 * Drives the Login screen under Robolectric against a ControllerStub whose port each test writes
 * into AppConfig.serverPort, so logins from the screen reach the stub. Tests fill the address,
 * user and password fields, tap login and read the message of the latest showing alert dialog.
 * Others check the addresses kept in the "temp_sms" preferences and the pull-down list that
 * refills the form and deletes them, a Packet marshalled through a Bundle and a Parcel, the kept
 * language choice and the exit prompt. The stub is started before and stopped after every test.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.stub.ControllerStub;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		// Each test gets its own stub, which stopController stops again after the test.
		controller = ControllerStub.start(0);
		AppConfig.serverPort = controller.port();
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** Fills a new login screen and taps login; asserts that the app's dialog shows the expected message. */
	private static void assertLoginMessage(int expected, String address, String user, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		AppHost.fill(login, address, user, password);
		login.findViewById(R.id.login_btn).performClick();
		// The wait's result is not checked; if the message never appears, the assertEquals below
		// fails and reports the text actually shown.
		AppHost.waitFor(() -> dialogText().equals(login.getString(expected)), 10000);
		assertEquals(login.getString(expected), dialogText());
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An absent or dismissed dialog counts as "", so a message left on an older, closed dialog
		// does not satisfy a later wait.
		return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void seniorLoginOpensMain() {
		// The exact-class check rejects any subclass or other screen that login could return.
		Main main = AppHost.login(controller, "admin", "123456");
		assertTrue(controller.loggedIn());
		assertEquals(Main.class, main.getClass());
	}

	@Test
	public void refusedLoginsAndEmptyFieldsShowTheirMessages() throws Exception {
		AppHost.start();
		// The stub refuses admin with a wrong password and does not know the user nobody; the next
		// three calls each leave one field empty in turn: address, user, password.
		assertLoginMessage(R.string.UserOrPasswordError, "127.0.0.1", "admin", "bad");
		assertTrue("a refused login closes its link", AppHost.waitFor(() -> !controller.linked(), 5000));
		assertLoginMessage(R.string.UserDoesNotExist, "127.0.0.1", "nobody", "1");
		assertLoginMessage(R.string.TheIPAddressIsMandatory, "", "admin", "1");
		assertLoginMessage(R.string.UserNameIsMandatory, "127.0.0.1", "", "1");
		assertLoginMessage(R.string.UserPasswordIsMandatory, "127.0.0.1", "admin", "");
		// Binding port 0 takes a free port, and try-with-resources closes the socket at once, so
		// nothing listens on that port and the login that follows fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppConfig.serverPort = closed.getLocalPort();
		}
		assertLoginMessage(R.string.DataConnectionFailedPleaseCheckTheNetwork, "127.0.0.1", "admin", "123456");
		// None of the attempts above logged in, including the one with the right password sent to
		// the closed port.
		assertFalse(controller.loggedIn());
	}

	@Test
	public void savedAddressesFillTheFormAndDeleteOnlyTheirOwnPassword() {
		AppHost.start();
		assertLoginMessage(R.string.DataConnectionFailedPleaseCheckTheNetwork, "127.0.0.2", "guest", "bad");
		assertLoginMessage(R.string.UserOrPasswordError, "127.0.0.1", "admin", "bad");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		SharedPreferences prefs = login.getSharedPreferences("temp_sms", Context.MODE_PRIVATE);
		assertEquals("127.0.0.2", prefs.getString("user1", ""));
		assertEquals("guest", prefs.getString("user01", ""));
		assertEquals("bad", prefs.getString("pwd02", ""));

		// Clearing every field first makes the refill from the list observable.
		AppHost.fill(login, "", "", "");
		login.findViewById(R.id.ImageButton_ip).performClick();
		ListView list = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_pulldown_list);
		// One row per saved address, with row 0 showing slot 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Tapping a row's text copies its address and user name into the form.
		row.findViewById(R.id.pull_list_item_text).performClick();
		assertEquals("127.0.0.2", ((EditText) login.findViewById(R.id.login_ip)).getText().toString());
		assertEquals("guest", ((EditText) login.findViewById(R.id.login_user)).getText().toString());

		login.findViewById(R.id.ImageButton_ip).performClick();
		list = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_pulldown_list);
		// The image on row 1 deletes slot 2: its address and password keys read empty, while slot
		// 1 keeps all its values.
		list.getAdapter().getView(1, null, list).findViewById(R.id.pull_list_item_image).performClick();
		assertEquals("", prefs.getString("user2", ""));
		assertEquals("", prefs.getString("pwd02", ""));
		assertEquals("bad", prefs.getString("pwd01", ""));
		assertEquals("127.0.0.2", prefs.getString("user1", ""));

		// all five slots taken: a new address takes the fifth slot, with its own user and password
		for (int i = 2; i <= 5; i++) {
			prefs.edit().putString("user" + i, "127.0.0." + (i + 1)).putString("user0" + i, "u" + i)
					.putString("pwd0" + i, "p" + i).commit();
		}
		assertLoginMessage(R.string.DataConnectionFailedPleaseCheckTheNetwork, "127.0.0.7", "seven", "7");
		assertEquals("127.0.0.7", prefs.getString("user5", ""));
		assertEquals("seven", prefs.getString("user05", ""));
		assertEquals("7", prefs.getString("pwd05", ""));
		assertEquals("p4", prefs.getString("pwd04", ""));
	}

	@Test
	public void loginPacketKeepsItsFieldsWhenItsBundleIsMarshalled() {
		Packet packet = new Packet();
		packet.setType(3);
		packet.setUser("admin");
		packet.setPassword("123456");
		Bundle data = new Bundle();
		data.putParcelable("packet", packet);
		Parcel parcel = Parcel.obtain();
		// Writing the whole Bundle runs the Packet through its Parcelable code, which reading the
		// entry back from the live Bundle would skip.
		data.writeToParcel(parcel, 0);
		// Rewinds the parcel; reading without this would start at the end of the written data.
		parcel.setDataPosition(0);
		// Packet's class loader is passed so the Bundle can find the Packet class when it
		// unparcels the entry.
		Packet back = (Packet) parcel.readBundle(Packet.class.getClassLoader()).getParcelable("packet");
		assertEquals(3, back.getType());
		assertEquals("admin", back.getUser());
		assertEquals("123456", back.getPassword());
	}

	@Test
	public void languageChoiceRelabelsTheScreenAndIsKept() {
		Login login = AppHost.start();
		login.findViewById(R.id.login_imgbtn_language).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second choice in the language dialog.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("登入", ((Button) login.findViewById(R.id.login_btn)).getText().toString());
		// A Login built afterwards shows the same label, so the choice outlives the first screen.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("登入", ((Button) again.findViewById(R.id.login_btn)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Login login = AppHost.start();
		// The back button only opens the confirmation here; the test leaves it unanswered.
		login.findViewById(R.id.login_bt_back).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(login.getString(R.string.DetermineTheExitProcedure), shadowOf(dialog).getMessage().toString());
	}
}
