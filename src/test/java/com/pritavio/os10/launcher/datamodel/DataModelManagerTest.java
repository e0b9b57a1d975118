/*
 * Checks DataModelManager.placeApp on the shared singleton with a hand-built empty page 1. An icon
 * without a slot goes to the first free one. A built-in with a slot takes it and moves any
 * occupant on. Placing the same icon twice leaves a single copy.
 */
package com.pritavio.os10.launcher.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelManagerTest {

	@Test
	public void iconTakingAnOccupiedSlotMovesTheOccupantToTheFirstFreeOne() {
		DataModelManager model = DataModelManager.getInstance();
		Page page = emptyFirstPage(model);
		Icon installed = new Icon();
		// Page 0, the default, means unplaced, so this icon lands in row 1, slot 1.
		model.placeApp(installed);
		assertSame(installed, page.getRow(1).getIcon(1));

		Icon builtIn = new Icon();
		builtIn.setPage(1);
		builtIn.setRow(1);
		builtIn.setRowIndex(1);
		model.placeApp(builtIn);
		assertSame(builtIn, page.getRow(1).getIcon(1));
		// The displaced icon moves to the next free slot, and its rowIndex is updated to 2.
		assertSame(installed, page.getRow(1).getIcon(2));
		assertEquals(2, installed.getRowIndex());
	}

	@Test
	public void placingAnIconAgainInItsOwnSlotKeepsItThereOnly() {
		DataModelManager model = DataModelManager.getInstance();
		Page page = emptyFirstPage(model);
		Icon builtIn = new Icon();
		builtIn.setPage(1);
		builtIn.setRow(1);
		builtIn.setRowIndex(1);
		model.placeApp(builtIn);
		// A second placement must not treat the icon's own slot as taken by another icon.
		model.placeApp(builtIn);
		assertSame(builtIn, page.getRow(1).getIcon(1));
		assertNull(page.getRow(1).getIcon(2));
		assertEquals(1, builtIn.getRowIndex());
	}

	private static Page emptyFirstPage(DataModelManager model) {
		Page page = new Page(1);
		// Four empty rows, as Page.initPageView expects.
		for (int j = 1; j <= 4; j++) {
			page.addRow(j, new Row(j));
		}
		model.addPage(1, page);
		return page;
	}
}
