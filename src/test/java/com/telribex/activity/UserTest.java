package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;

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
public class UserTest {
	private ControllerStub controller;
	private User user;
	private ListView list;

	@Before
	public void openUsers() {
		controller = SystemTest.begin();
		user = SystemTest.open(controller, R.id.systemSet_Button08, User.class).get();
		list = user.findViewById(R.id.user_listview);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** The rows as shown: name|enabled|created. */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row, so the text read comes from
			// the current data and not from a recycled view.
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.ItemDate)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.ItemTime)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.ItemNumber)).getText());
		}
		return rows;
	}

	private List<String> names() {
		// Keeps the text before the first '|'. For "carol|<enabled>|<created>" this gives "carol".
		return rows().stream().map(r -> r.substring(0, r.indexOf('|'))).toList();
	}

	private void fill(String name, String password, String confirm) {
		SystemTest.type(user, R.id.user_name, name);
		SystemTest.type(user, R.id.user_pwd, password);
		SystemTest.type(user, R.id.user_okpwd, confirm);
	}

	private void click(int id) {
		user.findViewById(id).performClick();
		AppHost.idle();
	}

	/**
	 * The positive button of the latest dialog confirms the delete. The idle afterwards lets the
	 * click's work run before the test goes on.
	 */
	private void confirmDelete() {
		click(R.id.user_button_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addEditDeleteReachTheController() {
		String enabled = user.getString(R.string.IsEnabled);
		// The seeded users show a date with no time. Rows added later show a full date and time
		// (checked further on).
		assertEquals(List.of("admin|" + enabled + "|2024-01-01", "guest|" + enabled + "|2024-02-15"), rows());

		fill("carol", "abc", "abc");
		((RadioButton) user.findViewById(R.id.user_RadioButton01)).setChecked(true);
		((RadioButton) user.findViewById(R.id.user_RadioButton04)).setChecked(true);
		click(R.id.user_button_add);
		assertTrue(AppHost.waitFor(() -> names().equals(List.of("admin", "carol", "guest")), 5000));
		Home.User carol = controller.home.user("carol");
		assertEquals("abc", carol.password());
		assertEquals(1, carol.enabled());
		assertEquals(0, carol.senior());
		assertTrue(rows().get(1).matches("carol\\|" + enabled + "\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Clicking row 1 loads carol into the form, filling the confirm field with her stored
		// password. Only the name is then changed.
		shadowOf(list).performItemClick(1);
		assertEquals("carol", SystemTest.text(user, R.id.user_name));
		assertEquals("abc", SystemTest.text(user, R.id.user_okpwd));
		SystemTest.type(user, R.id.user_name, "dave");
		click(R.id.user_button_set);
		assertTrue(AppHost.waitFor(() -> names().equals(List.of("admin", "dave", "guest")), 5000));
		assertEquals(null, controller.home.user("carol"));
		assertEquals("abc", controller.home.user("dave").password());

		shadowOf(list).performItemClick(1);
		confirmDelete();
		assertTrue(AppHost.waitFor(() -> names().equals(List.of("admin", "guest")), 5000));
		assertEquals(null, controller.home.user("dave"));
		assertEquals(2, controller.home.users.size());
	}

	@Test
	public void rulesStopBadSaves() {
		// Each bad form shows its own toast and stops the save. The order covers an empty name, a
		// duplicate name, an empty confirm field and a mismatched confirm field.
		fill("", "1", "1");
		click(R.id.user_button_add);
		assertEquals(user.getString(R.string.UserNameIsMandatory), toast());
		fill("guest", "1", "1");
		click(R.id.user_button_add);
		assertEquals(user.getString(R.string.ThisUserNameAlreadyExists), toast());
		fill("erin", "1", "");
		click(R.id.user_button_add);
		assertEquals(user.getString(R.string.UserPasswordIsMandatory), toast());
		fill("erin", "1", "2");
		click(R.id.user_button_add);
		assertEquals(user.getString(R.string.SecondaryPasswordIsNotConsistent), toast());

		// admin is the last enabled senior user: neither disabled nor deleted
		shadowOf(list).performItemClick(0);
		((RadioButton) user.findViewById(R.id.user_RadioButton02)).setChecked(true);
		click(R.id.user_button_set);
		assertEquals(user.getString(R.string.NeedToKeepAtLeastOneSeniorAccount), toast());
		// Clears the toast from the refused edit, so the next assertion can only pass on a toast
		// raised by the refused delete.
		ShadowToast.reset();
		confirmDelete();
		assertEquals(user.getString(R.string.NeedToKeepAtLeastOneSeniorAccount), toast());

		AppHost.run(500);
		assertTrue(controller.received(5).isEmpty() && controller.received(6).isEmpty() && controller.received(7).isEmpty());
		assertEquals(List.of("admin", "guest"), names());
	}
}
