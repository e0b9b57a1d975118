/*
 * Holds one launcher icon's data and builds its on-screen view on demand. getIconLayout creates a
 * fresh vertical view with the image over the label and keeps it in iconLayout.
 * attachClickListener then hooks that stored view, so it must follow getIconLayout and affects
 * only the newest view. The slot fields are set by whatever places the icon and are read back when
 * the icon is moved.
 */
package com.pritavio.os10.launcher.datamodel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * An icon of the launcher: a built-in key with its own drawable, or an installed app, and the
 * slot (page, row, index in the row) where it stands. Page 0 means not placed yet.
 */
public class Icon {

	private String label;

	/** Drawable resource of a built-in icon. */
	private int icon;

	private int page;

	private int row;

	private int rowIndex;

	/** The package of an installed app, or the key of a built-in one. */
	private String packageName;

	/** Set for installed apps only. */
	private ApplicationInfo appInfo;

	/** The view made by the last getIconLayout call. */
	private LinearLayout iconLayout;

	public void setLabel(String label){
		this.label=label;
	}

	public void setIcon(int icon){
		this.icon=icon;
	}

	public int getPage(){
		return page;
	}

	public void setPage(int page){
		this.page=page;
	}

	public int getRow(){
		return row;
	}

	public void setRow(int row){
		this.row=row;
	}

	public int getRowIndex(){
		return rowIndex;
	}

	public void setRowIndex(int rowIndex){
		this.rowIndex=rowIndex;
	}

	public String getPackage(){
		return packageName;
	}

	public void setPackage(String packageName){
		this.packageName=packageName;
	}

	public void setAppInfo(ApplicationInfo appInfo){
		this.appInfo=appInfo;
	}

	/**
	 * Makes the icon's view: its image (an installed app's own icon, else the drawable) over its
	 * label, taking an equal share of the parent's width.
	 */
	public LinearLayout getIconLayout(LinearLayout parent){
		Context context=parent.getContext();
		// Converts 48 density-independent pixels into real pixels: at density 2.0 the image is 96
		// px square.
		int size=(int)(48*context.getResources().getDisplayMetrics().density);
		iconLayout=new LinearLayout(context);
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives each icon a quarter of a four-slot row, the same share as
		// Page's empty spacer views.
		iconLayout.setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT,1));

		ImageView image=new ImageView(context);
		// appInfo chooses the image source: an installed app's own icon from the package manager,
		// otherwise the icon field, which stays 0 if setIcon was never called.
		if(appInfo!=null){
			image.setImageDrawable(appInfo.loadIcon(context.getPackageManager()));
		}else{
			image.setImageResource(icon);
		}
		iconLayout.addView(image,new LayoutParams(size,size));

		TextView text=new TextView(context);
		text.setText(label);
		text.setTextColor(Color.WHITE);
		text.setSingleLine();
		text.setGravity(Gravity.CENTER);
		iconLayout.addView(text);
		return iconLayout;
	}

	/** A tap on the icon's view takes the action for its package. */
	public void attachClickListener(){
		// iconLayout is only set by getIconLayout, so calling this first throws a
		// NullPointerException.
		iconLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// packageName is read at tap time, so a later setPackage changes what the tap
				// does.
				ClickActions.getInstance().takeClickActionForApp(packageName);
			}
		});
	}
}
