package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telribex.AppHost;
import com.telribex.stub.ControllerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	@Test
	public void seniorLoginOpensMain() {
		Main main = AppHost.login(controller, "admin", "123456");
		assertTrue(controller.loggedIn());
		assertEquals(Main.class, main.getClass());
	}
}
