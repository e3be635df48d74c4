/*
 * Declares the business product type and the template type it works with; each TYPE constant binds
 * one template type, GANGING to GANGING and IMPOSE to IMPOSE.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.TemplateType;

/**
 * 
 *  描述：业务区分的接口，模板列表的权限接口
 */
public interface ProductService {
	public enum TYPE{
		GANGING(TemplateType.GANGING),IMPOSE(TemplateType.IMPOSE);
		public TemplateType getTemplateType() {
			return templateType;
		}

		TYPE(TemplateType templateType) {
			this.templateType = templateType;
		}

		private TemplateType templateType = TemplateType.GANGING;
	}
	/**
	 * 获取业务类型
	 * @return TYPE
	 */
 	public TYPE getType();
	public TemplateType getTemplateType();

}
