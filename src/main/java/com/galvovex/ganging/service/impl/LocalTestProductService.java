/*
 * A product service whose type starts as IMPOSE and can be changed with setType. The template type
 * is derived from the current type on each call, so it follows setType.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.ProductService;

public class LocalTestProductService implements ProductService
{

	private TYPE type = TYPE.IMPOSE;

	public void setType(TYPE type)
	{
		this.type = type;
	}

	public TYPE getType()
	{
		return type;
	}

	public TemplateType getTemplateType()
	{
		return getType().getTemplateType();
	}

}
