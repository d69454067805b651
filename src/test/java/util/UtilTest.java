/*
 * Checks the small utilities: two counters that walk a size in fixed chunks, waiting on futures,
 * the attribute assistant's proposals and image loading. The chunks helpers run a counter to its
 * end and render each step as "from-to".
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class UtilTest {

	/**
	 * Each step is rendered as "from-to" followed by a space, and the trim leaves "" when the
	 * counter gives no step at all.
	 */
	private static String chunks(ListLoopCounter counter) {
		StringBuilder sb = new StringBuilder();
		while (counter.next()) {
			sb.append(counter.getFromCount()).append("-").append(counter.getToCount()).append(" ");
		}
		return sb.toString().trim();
	}

	private static String chunks(SizeSplitUtil split) {
		StringBuilder sb = new StringBuilder();
		while (split.next()) {
			sb.append(split.getFromIndex()).append("-").append(split.getToIndex()).append(" ");
		}
		return sb.toString().trim();
	}

	@Test
	public void listLoopCounterGivesInclusiveBounds() {
		// Chunk size comes first and total second, and both bounds are inclusive: 60 in chunks of
		// 25 gives 0-24, 25-49 and 50-59.
		assertEquals("0-24 25-49 50-59", chunks(new ListLoopCounter(25, 60)));
		assertEquals("0-4 5-9", chunks(new ListLoopCounter(5, 10)));
		assertEquals("", chunks(new ListLoopCounter(5, 0)));
	}

	@Test
	public void sizeSplitUtilGivesExclusiveBoundsAndResets() {
		// Here the end is exclusive, in the form subList takes: 12 in chunks of 5 gives 0-5, 5-10
		// and 10-12; reset reuses the same object for a new total.
		SizeSplitUtil split = new SizeSplitUtil(5, 12);
		assertEquals("0-5 5-10 10-12", chunks(split));
		split.reset(5, 10);
		assertEquals("0-5 5-10", chunks(split));
		split.reset(5, 0);
		assertEquals("", chunks(split));
	}

	/**
	 * Starts a thread that completes the task after millis milliseconds, so a waiter has something
	 * still pending.
	 */
	private static FutureTask<String> later(final long millis) {
		final FutureTask<String> task = new FutureTask<String>(() -> {
			Thread.sleep(millis);
			return "done";
		});
		new Thread(task).start();
		return task;
	}

	@Test
	public void waitForDoneReturnsOnceEveryFutureIsDone() throws Exception {
		FutureTask<String> one = later(100);
		FutureUtil.waitForDone(one, 10L);
		assertTrue(one.isDone());
		// The later future is listed first, so waiting has to cover more than the first one that
		// finishes.
		List<Future<?>> futures = new ArrayList<Future<?>>(Arrays.asList(later(150), later(50)));
		FutureUtil.waitForDone(futures, 10L);
		assertTrue(futures.get(0).isDone() && futures.get(1).isDone());
	}

	@Test
	public void attributeAssistantProposesByThePreviousCharacter() {
		AttributeAssistant assistant = new AttributeAssistant();
		assistant.setColumnNameList(Arrays.asList("color", "size"));
		// At offset 13, after a closing bracket and spaces, set operators are offered; after a
		// quoted name and a space, comparisons; after "[" or in empty text, the column names.
		assertEquals("[intersection, union, not]", assistant.getTextList("['a' = 'b']  ", 13).toString());
		List<String> comparisons = assistant.getTextList("['a' ", 5);
		assertEquals("[starts-with, does-not-start-with, =, !=, >, >=, <, <=]", comparisons.toString());
		assertEquals("[color, size]", assistant.getTextList("[", 1).toString());
		assertEquals("[color, size]", assistant.getTextList("", 0).toString());
	}

	@Test
	public void resourceUtilLoadsAnImage() {
		// The path is a classpath resource, and the image is disposed because SWT images hold
		// system resources.
		Image image = new ResourceUtil(Display.getDefault()).getImage("/img/create.png");
		assertEquals(16, image.getBounds().width);
		image.dispose();
	}
}
