/*
 * Exercises FinalDb on the Robolectric application's database. Saved WZCXModel rows come back from
 * findAll in save order, including a null column. deleteAll and dropDb leave no rows, and
 * CarModel's annotated key is numbered from 1 in save order.
 */
package com.evrovik.ybtteck.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.WZCXModel;

@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

	private FinalDb db;

	@Before
	public void setUp() {
		db = FinalDb.create(RuntimeEnvironment.getApplication());
	}

	/**
	 * The city may be null, to check that a null column comes back as null and not as an empty
	 * string.
	 */
	private static WZCXModel query(String plate, String city) {
		WZCXModel m = new WZCXModel();
		m.setVehicleNumber(plate);
		m.setCityName(city);
		return m;
	}

	@Test
	public void findAllGivesRowsInInsertionOrderUntilDeleteAll() {
		db.save(query("京B22222", "北京"));
		db.save(query("京A11111", null));
		List<WZCXModel> rows = db.findAll(WZCXModel.class);
		assertEquals(2, rows.size());
		assertEquals("京B22222", rows.get(0).getVehicleNumber());
		assertEquals("北京", rows.get(0).getCityName());
		assertEquals("京A11111", rows.get(1).getVehicleNumber());
		assertNull(rows.get(1).getCityName());

		db.deleteAll(WZCXModel.class);
		assertTrue(db.findAll(WZCXModel.class).isEmpty());
	}

	@Test
	public void annotatedKeyIsAssignedAndFound() {
		CarModel a = new CarModel();
		a.setVehicleNumber("A");
		CarModel b = new CarModel();
		b.setVehicleNumber("B");
		db.save(a);
		db.save(b);
		// Keys 1 and 2 were given in save order, so id 2 is b. Id 3 was never saved and must give
		// null.
		CarModel found = db.findById(2, CarModel.class);
		assertEquals("B", found.getVehicleNumber());
		// getId returns an Integer, so the boxed expected value keeps the comparison on the Object
		// overload.
		assertEquals(Integer.valueOf(2), found.getId());
		assertNull(db.findById(3, CarModel.class));
	}

	@Test
	public void tablesComeBackAfterDropDb() {
		db.save(query("京A11111", "北京"));
		db.dropDb();
		// After dropDb, findAll must give an empty list, and save must work again, so the table is
		// made anew when it is needed.
		assertTrue(db.findAll(WZCXModel.class).isEmpty());
		db.save(query("京C33333", "天津"));
		assertEquals("京C33333", db.findAll(WZCXModel.class).get(0).getVehicleNumber());
	}
}
