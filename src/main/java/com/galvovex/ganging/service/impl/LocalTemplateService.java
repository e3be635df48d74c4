/*
 * Stores templates as UTF-8 XML through the test save and load helpers, grants full permission,
 * and takes its template type and root path from the product service given at construction.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.TemplateService;

import java.io.InputStream;
import java.io.OutputStream;

public class LocalTemplateService extends TemplateService {

	public FileSystemService fsService = null;
	public ProductService productService = null;
	
	public LocalTemplateService(FileSystemService fsService,ProductService productService){
		this.fsService = fsService;
		this.productService = productService;
	}
	
	@Override
	protected boolean saveTemplate(OutputStream stream, Template template) {
		try{
			SaveHelper saveHelper = new LocalTestSaveHelper();
			// Page content is left out of the saved XML.
			saveHelper.setSavePageContent(false);
			saveHelper.getDocument().appendChild(
					saveHelper.createElement(template));
			saveHelper.saveToStream(stream, "UTF-8");
			// Closes the caller's stream on success, so callers must not write to it afterwards.
			stream.close();
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public Template loadTemplate(InputStream stream) {
		LoadHelper loadHelper = new LocalTestLoadHelper();
		// The cast assumes the stream's root element loads as a Template; anything else fails with
		// a ClassCastException.
		return (Template)loadHelper.loadFromStream(stream);
	}

	@Override
	public Permission getPermission() {
		return Permission.READ_AND_WRITE;
	}

	@Override
	public TemplateType getTemplateType() {
		return productService.getTemplateType();
	}

	@Override
	public String getTemplateRootPath() {
		return productService.getTemplateType().getRootPath();
	}

}
