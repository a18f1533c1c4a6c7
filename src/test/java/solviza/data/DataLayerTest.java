package solviza.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.Store;
import server.StubServer;
import server.Token;
import solviza.AppTestBase;
import solviza.data.action.AcionCommond;
import util.misc.JsonUtils;

/** The lists and actions every screen rests on, against the server stand-in. */
public class DataLayerTest extends AppTestBase {

	/** The events a data object reports: {status, operation}. */
	static class Events implements DataListener {
		final List<int[]> seen = new ArrayList<int[]>();

		public void DataEvent(Data sender, int status, int operation, String text, Object[] args) {
			seen.add(new int[] { status, operation });
		}

		boolean has(int status, int operation) {
			for (int[] e : seen)
				if (e[0] == status && e[1] == operation)
					return true;
			return false;
		}
	}

	@Test
	public void aListLoadsItsFirstPageGetsMoreAndRefreshes() {
		Token seller = Store.createLoggedInPerson("卖家");
		List<Long> ids = new ArrayList<Long>();
		for (int i = 1; i <= 35; i++)
			ids.add(Store.addCommodity(seller.personId, "宝贝" + i, "说明", 10, 3, new ArrayList<Long>()).id);
		DataTransit t = new DataTransit();
		t.m_lArg0 = seller.personId;
		t.m_iArg0 = PersonCommodityList.ALL;
		ListData list = (ListData) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonCommodityList.class, t);
		Events events = new Events();
		list.AddListener(events);

		list.Refresh(1);
		idleUntil(() -> events.has(1, ListData.LIST_OPERATION_REFRESH));
		assertEquals(30, list.mList.length);
		assertTrue(list.m_bHasMore);
		assertEquals((long) ids.get(34), JsonUtils.getLong(list.mList[0], "commodity_id", 0));

		assertTrue(list.GetMore(1));
		idleUntil(() -> events.has(1, ListData.LIST_OPERATION_GET_MORE));
		assertEquals(35, list.mList.length);
		assertFalse(list.m_bHasMore);
		assertEquals((long) ids.get(0), JsonUtils.getLong(list.mList[34], "commodity_id", 0));
		assertFalse(list.GetMore(1));

		events.seen.clear();
		list.Refresh(1);
		idleUntil(() -> events.has(1, ListData.LIST_OPERATION_REFRESH));
		assertEquals(30, list.mList.length);
	}

	@Test
	public void aFailedGetMoreEndsAndCanBeTriedAgain() {
		Token seller = Store.createLoggedInPerson("卖家");
		for (int i = 1; i <= 35; i++)
			Store.addCommodity(seller.personId, "宝贝" + i, "说明", 10, 3, new ArrayList<Long>());
		DataTransit t = new DataTransit();
		t.m_lArg0 = seller.personId;
		t.m_iArg0 = PersonCommodityList.ALL;
		ListData list = (ListData) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonCommodityList.class, t);
		Events events = new Events();
		list.AddListener(events);
		list.Refresh(1);
		idleUntil(() -> events.has(1, ListData.LIST_OPERATION_REFRESH));

		StubServer.stop();
		assertTrue(list.GetMore(1));
		idleUntil(() -> !list.IsOperation(ListData.LIST_OPERATION_GET_MORE));
		StubServer.start();
		assertTrue(list.GetMore(1));
		idleUntil(() -> events.has(1, ListData.LIST_OPERATION_GET_MORE));
		assertEquals(35, list.mList.length);
	}

	@Test
	public void followingAPersonReachesTheServerAndAFailureIsHeard() {
		Token me = login("我");
		Token other = Store.createLoggedInPerson("邻居");
		DataTransit t = new DataTransit();
		t.m_lArg0 = other.personId;
		Person person = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, t);
		Events events = new Events();
		person.AddListener(events);

		AcionCommond.FollowPerson(other.personId);
		idleUntil(() -> events.has(1, Person.OPERATION_RELATION_CHANGE));
		assertTrue(Store.person(me.personId).following.contains(other.personId));

		// following oneself is refused by the server: the person hears the failure
		DataTransit self = new DataTransit();
		self.m_lArg0 = me.personId;
		Person mine = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, self);
		Events mineEvents = new Events();
		mine.AddListener(mineEvents);
		AcionCommond.FollowPerson(me.personId);
		idleUntil(() -> mineEvents.has(-100, Person.OPERATION_RELATION_CHANGE));
		assertFalse(Store.person(me.personId).following.contains(me.personId));
	}
}
