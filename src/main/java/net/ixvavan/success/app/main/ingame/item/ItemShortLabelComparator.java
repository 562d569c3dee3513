/*
 * Orders items alphabetically by short label. An item with a null label sorts before any item with
 * a label, and two null labels count as equal.
 */
package net.ixvavan.success.app.main.ingame.item;

import java.util.Comparator;

import net.ixvavan.success.app.main.util.StringUtil;

public class ItemShortLabelComparator implements Comparator<Item> {
	public int compare(Item t1, Item t2) {
		return t1.getShortLabel() == null && t2.getShortLabel() == null ? 0 : (t1.getShortLabel() == null ? -1 : (t2.getShortLabel() == null ? 1 : StringUtil.ALPHABETICAL_ORDER.compare(t1.getShortLabel(), t2.getShortLabel())));
	}
}
