package com.pritavio.os10.launcher.datamodel;

import android.widget.LinearLayout;

import com.pritavio.os10.launcher.ViewPagesActivity;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
* The Class DataModelManager manages the data model of the application.
*/
public class DataModelManager {
	
	/** singleton DataModelManager instance **/
	private static DataModelManager instance=null;
	
	/** The activity.  The main launcher activity**/
	private ViewPagesActivity activity;
	
	/** UI and Data Model Data Structures **/
	
	/** A map of applications. */
	private static Map<String,Icon> appMap=new TreeMap<String,Icon>(); //<pkgname,app>
	
	/** A list of pages that contain rows of apps */
	private static SortedMap<Integer,Page> pageList=new TreeMap<Integer,Page>(); //<index,page>
    


	
	/**
	* Instantiates a new data model manager.
	*/
	private DataModelManager(){
	}
	
	
	/**
	 * Gets the single instance of DataModelManager.
	 *
	 * @return single instance of DataModelManager
	 */
	public static DataModelManager getInstance(){
		
		if(instance==null){
			instance=new DataModelManager(); 
		}
		  
		return instance;
	}
	
	
	public int getAppsSize(){
		return appMap.size();
	}
	
	
	
	/**
	 * Adds a app to the data model. An app that is already in the list is not overwritten.
	 *
	 * @param newApp new app
	 */
	public void addApp(Icon newApp){
	    	// The map key is the package name, so the first Icon added for a package is the one
	    	// kept.
	    	if(!appMap.containsKey(newApp.getPackage())){
	    		appMap.put(newApp.getPackage(),newApp);
	    	}
	}
	
	
	/** Algorithm to place apps in the first available empty slot in the page model **/
	public void placeApp(Icon newApp){
		
		//Case 1: does it exist?
		if(newApp.getPage()<=0){	//newApp does not already exist
			
			// Pages are read by key from 1 to size, so page keys must run from 1 with no gaps, or
			// get returns null and the next line throws. Slots are filled page by page, row by
			// row, left to right, and the first empty one wins.
			pageloop:
			for(int i=1; i<=pageList.size();i++){
				Page page =pageList.get(i);
				for(int k=1; k<=page.getRowList().size(); k++){
					Row row=page.getRowList().get(k);
					// Each row has four slots keyed 1 to 4. If every slot on every page is taken,
					// the icon is not placed and its page stays at zero or below.
					for (int j=1; j<=4; j++){
						if(row.getIcons().get(j)==null){
							row.addIcon(j, newApp);
							
							newApp.setPage(i);
							newApp.setRow(k);
							newApp.setRowIndex(j);
							
							break pageloop;
						}
					}
				}
			}
		}else{	//newApp already exists
			
			Page page=pageList.get(newApp.getPage());
			Row row=page.getRow(newApp.getRow());
			Icon existingApp=row.getIcon(newApp.getRowIndex());
			
			if(existingApp==null){
				
				row.addIcon(newApp.getRowIndex(), newApp);
				
			}else if(existingApp!=newApp){
				
				// The slot is taken by another icon, so the newcomer keeps it and the current occupant
				// is moved elsewhere.
				updatePlacement(existingApp, newApp); 
			}
			
		}
	}
	
	
	/** Algorithm to update the icons position in the page model **/
	public void updatePlacement(Icon existingApp, Icon newApp){
		

		//extract the occupant and place it into the available position
		Page page=pageList.get(existingApp.getPage());
		Row row=page.getRow(existingApp.getRow());
		row.deleteIcon(existingApp.getRowIndex());
		row.addIcon(existingApp.getRowIndex(), newApp);
		
		/** clear the occupant's position so it gets placed in the first free slot **/
		existingApp.setRowIndex(0);
		existingApp.setRow(0);
		existingApp.setPage(0);
		
		placeApp(existingApp);
		
		
	}
	
	/**
	 * Gets the pages size.
	 *
	 * @return the pages size
	 */
	public int getPageSize(){
		return pageList.size();
	}
	
	
	/**
	 * Gets the page at index.
	 *
	 * @param index the index
	 * @return the page
	 */
	public Page getPage(int index){
		return pageList.get(index);
	}
	
	
	/**
	 * Adds a page.
	 *
	 * @param index the index
	 * @param newPage the new page
	 */
	public void addPage(int index,Page newPage){
		pageList.put(index,newPage);
	}
	
	
	/**
	 * Gets the page layout.
	 *
	 * @param position the page index
	 * @return the page layout
	 */
	public LinearLayout getPageView(int position){
		return pageList.get(position).getPageLayout();
	}
	
	/**
	 * Inits the page views.
	 */
	public void initPageViews(){
		for(int i=1; i<=getPageSize();i++){
			Page page=getPage(i);
			page.initPageView();
		}
		// Listeners are attached only after every page view has been built.
		initAppsListeners();
	}
	
	
	/**
	 * Inits a page view
	 */
	public void initPageView(int pageIndex){
		Page page=getPage(pageIndex);
		page.initPageView();
		initAppsListeners(pageIndex);
	}
	
	
	/**
	 * Inits the apps listeners for a specific page.
	 */
	public void initAppsListeners(int pageIndex){    
		// Walks every app rather than the page's rows, so the cost grows with the total number of
		// apps.
		for(Icon app : appMap.values()){
			if(app.getPage()==pageIndex){
				app.attachClickListener();
			}
		}
	}
	
	public void initAppsListeners(){
		for(Icon app : appMap.values()){
				app.attachClickListener();
		}
	}
	
	
	/**
	 * Sets the main activity.
	 *
	 * @param viewPagerActivity the new main activity
	 */
	public void setMainActivity(ViewPagesActivity viewPagerActivity){
		activity=viewPagerActivity;
	}
	
	
	/**
	 * Gets the main activity.
	 *
	 * @return the main activity
	 */
	public ViewPagesActivity getActivity(){
		return activity;
	}
	
	
	/**
	 * Returns the apps
	 * 
	 * @return the map of apps keyed by package name
	 */
	public Map<String,Icon> getAppsMap(){
		return appMap;
	}
	

}
