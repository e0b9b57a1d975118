/*
 * Maps slot numbers to icons in sorted order. It does no bounds check, so keeping slots within 1
 * to 4 is up to the callers.
 */
package com.pritavio.os10.launcher.datamodel;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One row of a page: up to four icons, keyed by their slot from 1 to 4.
 */
public class Row {

	/** The row's number on its page, from 1 to 4. */
	private int number;

	/** The icons of this row. */
	private SortedMap<Integer,Icon> icons=new TreeMap<Integer,Icon>(); //<slot,icon>

	public Row(int number){
		this.number=number;
	}

	public SortedMap<Integer,Icon> getIcons(){
		return icons;
	}

	public Icon getIcon(int slot){
		return icons.get(slot);
	}

	/**
	 * Adding to an occupied slot replaces the icon that was there.
	 */
	public void addIcon(int slot,Icon icon){
		icons.put(slot,icon);
	}

	public void deleteIcon(int slot){
		icons.remove(slot);
	}
}
