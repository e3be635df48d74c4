/*
 * Creates management panels by type, using a configuration file read once when the single shared
 * factory is first requested. The constructor maps each recognised ManagePane entry to its class
 * name and properties file. createManagePane then loads that type's localized properties through
 * SystemParam and instantiates the class by reflection. If a stored pane exists in mngrPaneTable,
 * it is returned first.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManagerFactory {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ManagerFactory factory = null;
	private Map<ManagerType, ManagerClassInfo> mngrInfoTable ;
	private Map<ManagerType, AbstractManagePane> mngrPaneTable ;
	
	/**
	 * Fills mngrInfoTable from the configuration. If loading or parsing fails, the exception is
	 * printed and the table keeps whatever entries were read before the failure.
	 */
	private ManagerFactory() {
		
		mngrInfoTable = new HashMap<ManagerType, ManagerClassInfo>();
		mngrPaneTable = new HashMap<ManagerType, AbstractManagePane>();
		
		try {
			// The path is relative, so it resolves against the process working directory.
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream("../conf/system/manager.xml"));
			Element[] list = XMLUtil.selectElementList(doc.getDocumentElement(), "//ManagePane");
			for (Element e:list) {
				String typeStr = e.getAttribute("Type");
				ManagerType type = ManagerType.parse(typeStr);
				// ManagerType.parse returns null for an unrecognised or misspelled Type attribute,
				// and that entry is skipped.
				if (type != null) {
					String className = e.getAttribute("ClassName");
					String properties = e.getAttribute("Properties");
					mngrInfoTable.put(type, new ManagerClassInfo(type, className, properties));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the factory on first use. Later calls return the same object without rereading the
	 * configuration.
	 */
	public static ManagerFactory getInstance() {
		if (factory == null) {
			factory = new ManagerFactory();
		}
		return factory;
	}
	
	/**
	 * Returns null when the type has no configuration entry or when instantiation fails. The
	 * properties file is loaded before the class is instantiated, so the new pane can read its
	 * strings.
	 */
	public AbstractManagePane createManagePane(ManagerType type) {
		AbstractManagePane mngrPane = mngrPaneTable.get(type);
		if (mngrPane != null) {
			return mngrPane;
		}
		
		// A type absent from the configuration gives null here and no pane is created.
		ManagerClassInfo classInfo = mngrInfoTable.get(type);
		if (classInfo == null) {
			return null;
		}
		
		String className = classInfo.getClassName();
		if (className != null) {
			SystemParam param = SystemParam.getInstance();
			// For example, locale "en" and Properties "user.properties" give
			// "../resource/manager/en/user.properties".
			String properties = "../resource/manager/"+param.getLocale() + "/" + classInfo.getProperties();
			param.loadProperties(properties);
			try {
				Class cl = Class.forName(classInfo.getClassName());
				// The class needs an accessible no-argument constructor. A missing class, a
				// failing constructor or a wrong type is caught and printed, and the method then
				// returns null.
				mngrPane = (AbstractManagePane)cl.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mngrPane;
	}
}
