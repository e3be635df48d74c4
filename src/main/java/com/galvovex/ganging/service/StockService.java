/*
 * Persists Stock resources as XML files under the stock/ root through the inherited resource
 * logic, naming each by its stock name and serializing with the simple helpers.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;

/**
 * 磅纸服务
 */
public abstract class StockService extends ResourceService<Stock> {

	public StockService(FileSystemService fsService) {
		// The superclass resolves this relative path into a directory node.
		super(fsService, "stock/");
	}

	/**
	 * 获得磅纸名称
	 */
	@Override
	protected String getResourceName(Stock stock) {
		return stock.getName();
	}

	@Override
	protected LoadHelper createLoadHelper() {
		return new SimpleLoadHelper();
	}

	@Override
	protected SaveHelper createSaveHelper() {
		return new SimpleSaveHelper();
	}

}
