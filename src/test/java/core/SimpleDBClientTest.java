/*
 * Exercises SimpleDBClient end to end: batched and async puts, async domain calls and the refusal
 * of calls made without a connection. Each test connects under an access key of its own and builds
 * its domains from nothing. items makes numbered test items, and itemCount reads the item count
 * back through the domain metadata call.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazonaws.sdb.AmazonSimpleDBException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.Test;

import util.FutureUtil;

public class SimpleDBClientTest {

	/**
	 * Builds count items named item0, item1 and so on, each with one attribute n padded to two
	 * digits so that string order matches number order (7 gives "07", which sorts below "12").
	 */
	private static List<AttributeItem> items(int count) {
		List<AttributeItem> items = new ArrayList<AttributeItem>();
		for (int i = 0; i < count; i++) {
			Hashtable<String, String> attributes = new Hashtable<String, String>();
			attributes.put("n", String.format("%02d", i));
			AttributeItem item = new AttributeItem();
			item.setItemName("item" + i);
			item.setAttrHash(attributes);
			items.add(item);
		}
		return items;
	}

	private static int itemCount(SimpleDBClient client, String domainName) throws Exception {
		return client.getDomainMetadataResult(domainName).getItemCount();
	}

	@Test
	public void batchPutSendsEveryItemInChunks() throws Exception {
		SimpleDBClient client = new SimpleDBClient();
		client.connect("batch-key", "secret");
		client.createDomain("bulk");
		// Sixty items are more than one batch call takes, so the client has to split them; the
		// metadata count shows that every chunk arrived.
		client.batchPutAttributes("bulk", items(60));
		assertEquals(60, itemCount(client, "bulk"));

		client.createDomain("bulk-async");
		List<Future<?>> chunks = client.batchPutAttributesAsync("bulk-async", items(60));
		// Sixty items in chunks of at most 25 give 25, 25 and 10, so three futures.
		assertEquals(3, chunks.size());
		FutureUtil.waitForDone(chunks, 10L);
		assertEquals(60, itemCount(client, "bulk-async"));
		try {
			// An async failure surfaces only from the future's get, wrapped in ExecutionException
			// with the SimpleDB exception as its cause, not from the call that started it.
			client.batchPutAttributesAsync("missing", items(1)).get(0).get();
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof AmazonSimpleDBException);
		}
		// n < '12' matches 00 to 11; names come in string order, so item10 and item11 sort before
		// item2, and the limit of 4 keeps the first four of those.
		assertEquals("[item0, item1, item10, item11]", client.query("bulk", "['n' < '12']", 4, null).getItemName().toString());
	}

	@Test
	public void asyncCallsAreDoneWhenTheirFuturesAre() throws Exception {
		SimpleDBClient client = new SimpleDBClient();
		client.connect("async-key", "secret");
		// get() waits for the creation to finish, so the listing below already contains the
		// domain.
		client.createDomainAsync("later").get();
		assertEquals("[later]", client.getDomainList(null, null).getDomainName().toString());
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		attributes.put("a", "1");
		Future<?> put = client.putAttributesAsync("later", "x", attributes, true);
		put.get();
		assertEquals(1, client.get("later", "x").getAttribute().size());
		client.deleteDomainAsync("later").get();
		assertTrue(client.getDomainList(null, null).getDomainName().isEmpty());
	}

	@Test
	public void callsNeedAConnection() throws Exception {
		SimpleDBClient client = new SimpleDBClient();
		try {
			client.createDomain("never");
			fail();
		} catch (AmazonSimpleDBException e) {
			// The exact not-connected message of the client is compared, so a change to that text
			// breaks this test.
			assertEquals("接続されていません。", e.getMessage());
		}
		client.connect("closed-key", "secret");
		// After disconnect the client again refuses calls, just as a client that never connected
		// does.
		client.disconnect();
		try {
			client.query("never", null, null, null);
			fail();
		} catch (AmazonSimpleDBException e) {
			assertEquals("接続されていません。", e.getMessage());
		}
	}
}
