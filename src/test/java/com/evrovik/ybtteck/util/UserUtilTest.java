/*
 * Checks UserUtil's login state and its single stored order in the Robolectric application.
 */
package com.evrovik.ybtteck.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.model.OrderModel;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void loggedInFromSaveUntilLogout() {
		assertFalse(UserUtil.isLogin(c));
		// The login holds even with the first two strings empty; the phone and token are read back
		// as saved.
		UserUtil.saveUserinfo(c, "", "", "13800000000", "reg-id");
		assertTrue(UserUtil.isLogin(c));
		assertEquals("13800000000", UserUtil.getPhone(c));
		assertEquals("reg-id", UserUtil.getToken(c));
		UserUtil.userLogout(c);
		assertFalse(UserUtil.isLogin(c));
	}

	@Test
	public void savedOrderIsAlwaysRowOne() {
		OrderModel first = new OrderModel();
		first.setOrderNumber("1001");
		// Each order is saved into row 1, so the second save replaces the first.
		UserUtil.saveOrder(c, first);
		OrderModel second = new OrderModel();
		second.setOrderNumber("1002");
		second.setOrderCrateTime("1000");
		UserUtil.saveOrder(c, second);
		// MyWaitCircle reads the order this way.
		assertEquals("1000", FinalDb.create(c).findById(1, OrderModel.class).getOrderCrateTime());
		// getOrder reads the same row and gives the later order.
		assertEquals("1002", UserUtil.getOrder(c).getOrderNumber());

		// Saving null clears the order, so getOrder gives null.
		UserUtil.saveOrder(c, null);
		assertNull(UserUtil.getOrder(c));
	}
}
