/*
 * Writes submitted surface sides as plate layout XML files in the working directory, loads and
 * saves surfaces through the test load and save helpers, and keeps a default surface backed by a
 * configuration file. Submitting surfaces first expands each surface into submit items, then
 * writes one file per item. The default surface is loaded lazily and handed out only as copies;
 * saving replaces the cached instance and writes it to the same file.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGenerator;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class LocalSurfaceService extends SurfaceService {

	private LocalTestJobResourceService jobService;
	
	public LocalSurfaceService(FileSystemService fsService,LocalTestJobResourceService jobService){
		super(fsService);
		this.jobService = jobService;
	}

	@Override
	public boolean submitSurface(Component owner,int resolution,Surface... surfaces) {
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		for(Surface surface:surfaces){
			submitItems.addAll(SubmitSurfaceAction.getSurfaceSubmitItem(surface));
		}
		
		// Delegates to the item-based overload, so both entry points share one output path.
		return submitSurface(owner,resolution,submitItems.toArray(new SurfaceSubmitItem[submitItems.size()]));
	}
	
	@Override
	public boolean submitSurface(Component owner,int resolution,SurfaceSubmitItem... submitItems) {
		for(SurfaceSubmitItem submitItem:submitItems){
			String surfaceName = submitItem.getSurfaceName();
			SurfaceSide surfaceSide = submitItem.getSurfaceSide();
			outputSurfaceSide(surfaceName,surfaceSide);
		}
		// Write errors are printed inside outputSurfaceSide and never reach the caller, which gets
		// false in every case.
		return false;
	}
	private void outputSurfaceSide(String surfaceName,SurfaceSide surfaceSide){
		try{
			Side side = surfaceSide.getSide();
			// The file name joins surface name, sheet name and side with underscores, so surface
			// S1 on sheet A yields S1_A_ followed by the side's text and .xml.
			FileOutputStream fos = new FileOutputStream(
					new File(surfaceName+"_"+surfaceSide.getSurface().getSheet().getName()+
							"_"+side+".xml"));
			PlateLayoutGenerator gen = new PlateLayoutGenerator(surfaceSide);
			Document doc = gen.createXMLDocument();
			XMLUtil.saveXMLDocument(doc, fos, "UTF-8", true);
			fos.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected LoadHelper createLoadHelper() {
		return new LocalTestLoadHelper();
	}

	@Override
	protected SaveHelper createSaveHelper() {
		return new LocalTestSaveHelper();
	}

	@Override
	public Permission getPermission(Surface surface) {
		return Permission.READ_AND_WRITE;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		LocalFileSystemService fss = (LocalFileSystemService)fsService;
		if(name==null || "".equals(name)){
			name = "Surface";
		}
		// Null or empty names fall back to Surface, so on node 3 the prefix is Surface_3.
		return name+"_"+fss.getNodeID();
	}

	private NodeFile defaultSurfaceFile = new LocalFile("../conf/DefaultSurfaceParam.xml");
	private Surface defaultSurface = null;
	private synchronized void loadDefaultSurface(){
		try{
			if(defaultSurfaceFile.exists()){
				// A missing file leaves defaultSurface null, so every later getDefaultSurface call
				// tries the load again.
				defaultSurface = super.load(defaultSurfaceFile);
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	@Override
	public synchronized Surface getDefaultSurface() {
		if(defaultSurface == null){
			loadDefaultSurface();
		}
		if(defaultSurface!=null){
			// Callers get a copy, so edits to it do not alter the cached default.
			return (Surface)new CopyHelper().copy(defaultSurface);
		}
		return null;
	}

	@Override
	public synchronized void saveDefaultSurface(Surface surface) {
		// The cache is updated before the write, so a failed save still changes the in-memory
		// default.
		defaultSurface = surface;
		try{
			super.save(surface, defaultSurfaceFile);
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	@Override
	protected String getResourceFilePattern() {
		String extension = getResourceFileExtension();
		// Same extension-based pattern as the factory's anonymous services.
		return "(.+?)([.]"+extension.substring(1,extension.length())+")";
	}

}
