/*
 * Holds one remote template file chosen for a task and parses it into a Template on the first
 * getTemplate call, caching the result. A parse failure sets loadError, so later calls return null
 * without reading the file again. Files whose suffix is not tpl get a placeholder template named
 * after the file. Equality and hash use only the remote file, so two configs for the same file
 * compare equal, and clone gives a shallow copy that shares the file and any loaded template.
 * createXMLElement and readFromXMLElement write and read a config as a FileSpec element whose
 * FileName attribute holds the path.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 某次将模板添加到预拼任务列表中时，模板的设置信息
 * 如预拼选择模板的时候，选中的模板重复了两次，则会新建两个TemplateFileConfig对象，
 * 它们的模板文件是相同的。
 */
public class TemplateFileConfig implements Cloneable {
	
	private RemoteFile templateFile = null;
	private Template template = null;
	private boolean loadError = false;	// 模板读取过程中是否发生错误
	
	public TemplateFileConfig(RemoteFile templateFile) {
		super();
		this.templateFile = templateFile;
	}
	
	public Template getTemplate() {
		return this.getTemplate(true);
	}
	/**
	 * @param whenNotLoadUseNullobject 如果模板尚未读取，是否读取tpl模板；非tpl文件总是返回Null Object。
	 */
	public Template getTemplate(boolean whenNotLoadUseNullobject) {
		String filename = templateFile.getName();
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole name
		// becomes the suffix. The check is case-sensitive, so a name like a.TPL takes the
		// placeholder branch.
		String suffix = filename.substring(filename.lastIndexOf('.') + 1);
		if(suffix.equals("tpl")){
			// Passing false returns whatever is cached, possibly null, without reading the file.
			if (template == null && !loadError && whenNotLoadUseNullobject) {
				try {
					template = Template.readFromStream(templateFile.openInputStream(), templateFile.getName(), templateFile.getPath());
				} catch (ParserConfigurationException e) {
					loadError = true;
					e.printStackTrace();
				} catch (SAXException e) {
					loadError = true;
					e.printStackTrace();
				} catch (IOException e) {
					loadError = true;
					e.printStackTrace();
				}
			}
		}else{
			template = Template.getNullTPL();
			template.setName(filename);
			template.setPath(templateFile.getPath());
		}

		return template;
	}

	public String getFilePath(boolean replaceDumbHostname) {
		String path = templateFile.getPath();
		// Any other path is put under a server share: for path Upload\a.tpl and false, the result
		// is \\%Server_Imp%\Elecroc\Upload\a.tpl.
		if(path.startsWith("\\\\")){ //如果已经是ＵＮＣ的形式，则直接返回
			return path;
		}
		if(replaceDumbHostname){//使用实际的hostname
			return "\\\\" + SystemParam.getInstance().getHostName() + "\\Elecroc\\"
					+ path;
		}else{
			return "\\\\%Server_Imp%\\Elecroc\\" + path ;
		}
	}
	
	protected RemoteFile getTemplateFile() {
		return templateFile;
	}
	protected void setTemplateFile(RemoteFile tplFile) {
		this.templateFile = tplFile;
	}
	
	/**
	 * 检查是否正反转
	 */
	public boolean isDoubleFace(){
		// getTemplate may trigger the parse here; only a template with exactly one sheet can
		// report true.
		Template tpl = getTemplate();
		if( null == tpl){
			return false;
		}
		int sheetCount = tpl.getSheetCount();
		if(sheetCount != 1){
			return false;
		}
		Sheet sheet = tpl.getSheet(0);
		return sheet.isDoubleFace();
	}
	
	@Override
	public String toString() {
		return templateFile.getName();
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((templateFile == null) ? 0 : templateFile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final TemplateFileConfig other = (TemplateFileConfig) obj;
		if (templateFile == null) {
			if (other.templateFile != null)
				return false;
		} else if (!templateFile.equals(other.templateFile))
			return false;
		return true;
	}
	
	@Override
	public TemplateFileConfig clone() {
		try {
			return (TemplateFileConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public Element createXMLElement(Document doc, boolean replaceDumbHostname) {
		Element tplFileEle = doc.createElement("FileSpec");
		tplFileEle.setAttribute("FileName", getFilePath(replaceDumbHostname));
		return tplFileEle;
	}

	public static TemplateFileConfig readFromXMLElement(Element tplEle) {
		String fileName = tplEle.getAttribute("FileName");
		tplEle.getAttribute("ColorMode");
		// The template is not read here; it is parsed on the first getTemplate call.
		return new TemplateFileConfig(new RemoteFile(fileName));
	}

	public void clearTemplateObject() {
		// Drops the cached template so the next getTemplate rereads the file; loadError is left as
		// it is.
		template = null;
	}

}
