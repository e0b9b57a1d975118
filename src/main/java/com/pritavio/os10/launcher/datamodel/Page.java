/*
 * Holds one page's rows, keyed by index, and turns them into a view. initPageView walks rows 1 to
 * 4 and slots 1 to 4, asking each Icon for a new layout or adding a blank spacer. It keeps the
 * result in pageLayout for getPageLayout. The Context comes from DataModelManager's activity, so
 * that activity must be set before the view is built.
 */
package com.pritavio.os10.launcher.datamodel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One page of the launcher: four rows of four icon slots, and the view that shows them.
 */
public class Page {

	/** The page's number, from 1. */
	private int number;

	/** The rows of this page. */
	private SortedMap<Integer,Row> rowList=new TreeMap<Integer,Row>(); //<index,row>

	/** The page's view, built by initPageView. */
	private LinearLayout pageLayout;

	public Page(int number){
		this.number=number;
	}

	/**
	 * An existing row at the same index is replaced.
	 */
	public void addRow(int index,Row newRow){
		rowList.put(index,newRow);
	}

	public Row getRow(int index){
		return rowList.get(index);
	}

	public SortedMap<Integer,Row> getRowList(){
		return rowList;
	}

	public LinearLayout getPageLayout(){
		return pageLayout;
	}

	/**
	 * Builds the page's view afresh, so a page that the pager builds again gets views with no
	 * parent: 4 rows of 4 equal slots, each slot an icon's layout or left empty.
	 */
	public void initPageView(){
		Context context=DataModelManager.getInstance().getActivity();
		pageLayout=new LinearLayout(context);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		for(int k=1; k<=4; k++){
			LinearLayout rowLayout=new LinearLayout(context);
			for(int j=1; j<=4; j++){
				// All four rows must have been added beforehand; a missing row gives null here and
				// a NullPointerException.
				Icon icon=getRow(k).getIcon(j);
				if(icon!=null){
					rowLayout.addView(icon.getIconLayout(rowLayout));
				}else{
					// A blank view with the same weight as an icon keeps the other slots in place:
					// a row holding only slot 3 still shows it in the third quarter.
					rowLayout.addView(new View(context),new LayoutParams(0,LayoutParams.MATCH_PARENT,1));
				}
			}
			// Height 0 with weight 1 gives each of the four rows a quarter of the page height.
			pageLayout.addView(rowLayout,new LayoutParams(LayoutParams.MATCH_PARENT,0,1));
		}
	}
}
