/*
 * Loads a trapping profile from an XML file into trap styles, document colors and three override
 * flags held in memory, and writes that state back out as XML. The constructors call
 * setParameters, which takes the file's leading XML comment, takes the profile name from the file
 * name and walks the DOM through parseDocument into the create and modify helpers. saveDocument
 * rebuilds the same element layout from the fields, so what loading fills in is what saving
 * writes. Percent limits and the black width are converted between file form and memory form in
 * both directions. Non-ASCII color names are escaped as GBK hex on save and decoded on load.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.ColorantObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ACCTrapParameter extends AbstractTrapParameter{

	/**
	 * Shared parser, built by whichever of setParameters or saveDocument runs first and reused
	 * after that; the one built in setParameters has external entity and DTD loading turned off.
	 */
	private DocumentBuilder builder;

	private String profileName;

	/**
	 * StyleObject entries, one per TrappingParams element, in file order.
	 */
	private Vector trapStyles;

	/**
	 * DocumentColor entries in TrappingOrder sequence; ColorantControl data is merged into these
	 * by name, and saveDocument writes them in this order.
	 */
	private Vector documentColors;

	/**
	 * The three flags start false, and parsing can only turn them on; saveDocument writes discard
	 * as OverrideColorantParams and override as OverrideTrappingStyles, the same pairing
	 * parseDocument reads.
	 */
	private boolean discard;

	private boolean ignore;

	private boolean override;

	/**
	 * Text of the first XML comment in the loaded file, written back as a comment node ahead of
	 * the root on save.
	 */
	private String comment;

	/**
	 * Reads the default profile from a path relative to the working directory; if that is not a
	 * file, both vectors stay empty and the name stays "trapprofile".
	 */
	public ACCTrapParameter() {
		this.profileName = "trapprofile";
		trapStyles = new Vector();
		documentColors = new Vector();
		ignore = false;
		override = false;
		discard = false;
		setParameters(new File ("../conf/profile.trapper.xml"));
	}

	/**
	 * Starts in the same state as the default constructor, but loads from the given file.
	 */
	public ACCTrapParameter(File file) {
		this.profileName = "trapprofile";
		trapStyles = new Vector();
		documentColors = new Vector();
		ignore = false;
		override = false;
		discard = false;
		setParameters(file);
	}

	/**
	 * Output goes to the temp directory under the given name plus ProfileDataManager.TRAP_ACC_POST
	 * and is stored in the inherited paramFile field; any existing content is replaced.
	 */
	public void saveDocument(String name) {
		// 如果参数文件不存在，创造参数文件
		paramFile = new File ("../temp/" + name + ProfileDataManager.TRAP_ACC_POST);
		// A failed createNewFile is only logged; the write below still runs and reports its own
		// error.
		if (!paramFile.exists()) {
			try {
				paramFile.createNewFile();
			} catch (java.io.IOException ioe) {
				System.out.println("创建" + paramFile.getPath() + "错误！");
				ioe.printStackTrace();
			}
		}
		try {
			// Reuses the parser left from loading when there is one.
			if (builder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
			}
			Document doc = builder.newDocument();
			Element detailsEle = doc.createElement("TrappingDetails");
			detailsEle.setAttribute("IgnoreFileParams", Boolean.toString( ignore));
			detailsEle.setAttribute("OverrideColorantParams", Boolean.toString( discard));
			detailsEle.setAttribute("OverrideTrappingStyles", Boolean.toString( override));
			Element orderEle = doc.createElement("TrappingOrder");
			Element colorantControlEle = doc.createElement("ColorantControl");
			Element colorPool = doc.createElement("ColorPool");
			// Each color produces two elements, a SeparationSpec in TrappingOrder and a Color in
			// ColorPool, both carrying the escaped name, so that reloading can match them by the
			// decoded name.
			for (int i = 0; i < documentColors.size(); i++) {
				DocumentColor documentColor = (DocumentColor) documentColors.get(i);
				Element separationSpecEle = doc.createElement("SeparationSpec");

				separationSpecEle.setAttribute("Name", convert4Trap(documentColor.getColorName()));
				orderEle.appendChild(separationSpecEle);
				Element documentColorEle = doc.createElement("Color");
				documentColorEle.setAttribute("Name", convert4Trap(documentColor.getColorName()));
				documentColorEle.setAttribute("Density", Double.toString( documentColor.getDensity()));
				documentColorEle.setAttribute("ColorType", documentColor.getType());
				colorPool.appendChild(documentColorEle);
			}
			colorantControlEle.appendChild(colorPool);
			detailsEle.appendChild(orderEle);
			detailsEle.appendChild(colorantControlEle);
			// One TrappingParams element per style follows ColorantControl, with percent fields
			// divided back into fractions, e.g. a StepLimit of 25 is written as 0.25.
			for (int i = 0; i < trapStyles.size(); i++) {
				StyleObject style = (StyleObject) trapStyles.get(i);
				Element paramsEle = doc.createElement("TrappingParams");
				paramsEle.setAttribute("Enabled", Boolean.toString( style.isEnabled()));
				paramsEle.setAttribute("ID", style.getName());
				paramsEle.setAttribute("TrapWidth", Double.toString( style.getTrapWidth()));
				// Memory holds the absolute black width, while the file holds it as a multiple of
				// the trap width: with TrapWidth 0.25 and a black width of 0.5, the file gets 2.0,
				// and createStyleByAttr multiplies it back.
				paramsEle.setAttribute("BlackWidth", Double.toString( style.getBlackWidth()/style.getTrapWidth()));
				paramsEle.setAttribute("MinimumBlackWidth", Double.toString( style.getMiniumBlackWidth() ));
				paramsEle.setAttribute("TrapEndStyle", style.getTrapEndStyle());
				paramsEle.setAttribute("TrapJoinStyle", style.getTrapJoinStyle());
				paramsEle.setAttribute("StepLimit", Double.toString( style.getStepLimit()/100.0));
				paramsEle.setAttribute("BlackColorLimit", Double.toString( style.getBlackColorLimit()/100.0));
				paramsEle.setAttribute("BlackDensityLimit", Double.toString( style.getBlackDensityLimit()));
				paramsEle.setAttribute("SlidingTrapLimit", Double.toString( style.getSlidingTrapLimit()/100.0));
				paramsEle.setAttribute("TrapColorScaling", Double.toString( style.getTrapColorScaling()/100.0));
				paramsEle.setAttribute("CommonDensityLimit", Double.toString( style.getCommonDensityLimit()));
				paramsEle.setAttribute("ImageTrapPlacement", style.getImageTrapPlacement());
				paramsEle.setAttribute("ImageResolution", Integer.toString( style.getImageResolution()));
				paramsEle.setAttribute("ImageToImageTrapping", Boolean.toString( style.isImageToImageTrapping()));
				paramsEle.setAttribute("ImageToObjectTrapping", Boolean.toString( style.isImageToObjectTrapping()));
				paramsEle.setAttribute("ImageMaskTrapping", Boolean.toString( style.isImageMaskTrapping()));

				paramsEle.setAttribute("TrapLengthRatio", String.valueOf( style.getTrapLengthThreshold()));
				paramsEle.setAttribute("SmallTextSize", String.valueOf( style.getMiniTextSize()));
				paramsEle.setAttribute("SmallObjectThreshold", String.valueOf( style.getSmallObjThreshold()));
				Vector colorants = style.getColorants();
				for (int j = 0; j < colorants.size(); j++) {
					ColorantObject colorant = (ColorantObject) colorants.get(j);
					Element colorantEle = doc.createElement("ColorantZoneDetails");
					colorantEle.setAttribute("Colorant", colorant.getColorant());
					colorantEle.setAttribute("StepLimit", Double.toString( colorant.getStepLimit()/100.0));
					colorantEle.setAttribute("TrapColorScaling", Double.toString( colorant.getTrapColorScaling()/100.0));
					paramsEle.appendChild(colorantEle);
				}
				// These go on the root, so each style overwrites them and the file keeps the last
				// style's values; with no styles the root has neither attribute.
				detailsEle.setAttribute("BlackStrokeWidth",String.valueOf( style.getOverprint_MinimalStrokeWidth()));
				detailsEle.setAttribute("BlackTextSize", String.valueOf( style.getOverprint_MinimalTextSize()));

				detailsEle.appendChild(paramsEle);
			}
			// Appending the comment first puts it ahead of TrappingDetails, where getComment finds
			// it on the next load.
			Comment c = doc.createComment(comment);
			doc.appendChild(c);
			doc.appendChild(detailsEle);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(doc);
			//以utf-8作为编码作为文件编码
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			//换行
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Any exception from building or writing is caught below and only printed; the method
			// returns normally either way.
			StreamResult result = new StreamResult(new FileOutputStream( paramFile ) );
			transformer.transform(source, result);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Returns the field itself, so changes a caller makes show up in the next save.
	 */
	public Vector getDocumentColors() {
		return documentColors;
	}

	/**
	 * Keeps the given vector reference; its elements must be DocumentColor, or the cast in
	 * saveDocument throws.
	 */
	public void setDocumentColors(Vector documentColors) {
		this.documentColors = documentColors;
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public Vector getTrapStyles() {
		return trapStyles;
	}
	public void setTrapStyles(Vector trapStyles) {
		this.trapStyles = trapStyles;
	}
	/**
	 * A path that is not a regular file is only logged, and the object keeps its constructed
	 * state.
	 */
	private void setParameters(File file) {
		// 如果参数文件不存在，错误
		if (!file.isFile()) {
			System.out.println(file.getPath() + "不存在！");
			return;
		}
		// The comment is read with a plain text reader, separately from the DOM parse below.
		comment = getComment(file);
		String name = file.getName();

		// The profile name is the file name up to its first dot, e.g. "default.trapper.xml" gives
		// "default".
		profileName = name.substring(0, name.indexOf("."));

		try {
			if (builder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 不加载外部实体和外部DTD
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				builder = factory.newDocumentBuilder();
			}
			// parseDocument runs inside this try, so a NumberFormatException from a malformed
			// number lands in the last catch without a message, and whatever was loaded before it
			// stays.
			parseDocument(builder.parse(file));
		} catch (java.io.IOException exp) {
			exp.printStackTrace();
		} catch (javax.xml.parsers.ParserConfigurationException exp) {
			exp.printStackTrace();
		} catch (org.xml.sax.SAXException exp) {
			exp.printStackTrace();
		} catch (Exception p) {
		}

	}
	/**
	 * Collects the lines after the first "<!--" up to the line that holds "-->", each followed by
	 * a newline; the closing line itself is not added.
	 */
	private String getComment(File file) {
		boolean start = false;
		int index = -1;
		StringBuffer buf = new StringBuffer();

		try {
			InputStreamReader inStream = new InputStreamReader(
					new FileInputStream(file));
			BufferedReader in = new BufferedReader(inStream);
			while (true) {
				String line = in.readLine();
				if (line == null)
					break;
				// Blank lines are skipped, including those inside the comment.
				if (line.length() <= 0)
					continue;

				// Text after "<!--" on the opening line is kept, but if that line also closes the
				// comment the loop stops before adding it, so a one-line comment yields an empty
				// string.
				if (!start && (index = line.indexOf("<!--")) != -1) {
					line = line.substring(index + 4, line.length());
					start = true;
					if (line.indexOf("-->") != -1)
						break;
				} else if ((index = line.indexOf("-->")) != -1) {
					break;
				}
				if (start) {
					buf.append(line).append("\n");
				}
			}
			in.close();
		} catch (IOException ex) {
			System.out.println(file.getAbsolutePath() + "读取错误!");
		}
		// Returns an empty string when the file has no comment or cannot be read.
		return buf.toString();
	}
	/**
	 * Root attributes set the flags, and child elements are handled in document order;
	 * ColorantControl can only update colors that an earlier TrappingOrder has added, because
	 * modifyDocumentColors looks them up in documentColors.
	 */
	private void parseDocument(Document doc) {
		if (doc == null) {
			return;
		}
		Element root = doc.getDocumentElement();
		NamedNodeMap attributes = root.getAttributes();
		for(int i=0;i<attributes.getLength();i++){
			Node child = attributes.item(i);
			String name = child.getNodeName();
			String value = child.getNodeValue();
			if(name.equals("OverrideColorantParams")){
				if(value.equalsIgnoreCase("true")){
					discard = true;
				}
			}else if(name.equals("OverrideTrappingStyles")){
				if(value.equalsIgnoreCase("true")){
					override = true;
				}
			}else if(name.equals("IgnoreFileParams")){
				// IgnoreFileParams set to true turns on both other flags, whatever their own
				// attributes say.
				if(value.equalsIgnoreCase("true")){
					ignore = true;
					discard = true;
					override = true;
				}
			}
		}
		NodeList children = root.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i++) {
			if(children.item(i) instanceof Element){
				Element child = (Element)children.item(i);
				String tagName = child.getTagName();
				if (tagName.equals("TrappingOrder")) {
					createDocumentColors(child);
				}else if(tagName.equals("TrappingParams")){
					createTrapStyles(child,root);
				}else if(tagName.equals("ColorantControl")){
					// The pool is used only when exactly one ColorPool element lies anywhere below
					// ColorantControl.
					NodeList colorPool = child.getElementsByTagName("ColorPool");
					if(colorPool.getLength()==1&&colorPool.item(0) instanceof Element){
						modifyDocumentColors((Element)colorPool.item(0));
					}
				}
			}
		}
	}
	/**
	 * Adds one DocumentColor per SeparationSpec that has a Name, decoding the hex escapes that
	 * convert4Trap writes; an entry without a Name is skipped.
	 */
	private void createDocumentColors(Element element){
		NodeList children = element.getChildNodes();
		int len = children.getLength();
		for(int i=0;i<len;i++){
			if(children.item(i) instanceof Element){
				Element child = (Element)children.item(i);
				if(child.getTagName().equals("SeparationSpec")){
					Attr attr = child.getAttributeNode("Name");
					if(attr == null) continue;
					String value = attr.getNodeValue();

						// 解析出中文
						value = convert2Chinese(value);

					documentColors.add(new DocumentColor(value));
				}
			}
		}
	}
	/**
	 * The style is added before its colorants are set; both refer to the same object, so the
	 * vector sees the finished style.
	 */
	private void createTrapStyles(Element trappingParamElement, Element root){
		NamedNodeMap attributes = trappingParamElement.getAttributes();
		StyleObject style = createStyleByAttr(attributes, root);
		trapStyles.add(style);
		//查询并设置colorantObject
		Vector colorantObjects = new Vector();
		NodeList children = trappingParamElement.getChildNodes();
		int len = children.getLength();
		for(int i=0;i<len;i++){
			if(children.item(i) instanceof Element){
				Element child = (Element)children.item(i);
				if(child.getTagName().equals("ColorantZoneDetails")){
					// Each zone starts from the style's StepLimit and TrapColorScaling, already in
					// percent, and then takes any attribute present, converted from fraction to
					// percent, e.g. 0.4 becomes 40.
					ColorantObject colorant = new ColorantObject(
							"",style.getStepLimit(),style.getTrapColorScaling());
					Attr attr = child.getAttributeNode("Colorant");
					if(attr != null){
						colorant.setColorant(attr.getNodeValue());
					}
					attr = child.getAttributeNode("StepLimit");
					if(attr != null){
						colorant.setStepLimit((int)Math.round(100*Double.parseDouble(attr.getNodeValue())));
					}
					attr = child.getAttributeNode("TrapColorScaling");
					if(attr != null){
						colorant.setTrapColorScaling((int)Math.round(100*Double.parseDouble(attr.getNodeValue())));
					}
					colorantObjects.add(colorant);
				}
			}
		}
		// Replaces the style's colorant list with those found here, which is an empty vector when
		// the element has no ColorantZoneDetails.
		style.setColorants(colorantObjects);
	}
	/**
	 * A Color whose name matches no SeparationSpec entry is ignored; a matched entry takes Density
	 * and ColorType when they are present.
	 */
	private void modifyDocumentColors(Element element){
		NodeList children = element.getChildNodes();
		int len = children.getLength();
		for(int i=0;i<len;i++){
			if(children.item(i) instanceof Element){
				Element child = (Element)children.item(i);
				if(child.getTagName().equals("Color")){
					DocumentColor documentColor = null;
					Attr attr = child.getAttributeNode("Name");
					if(attr != null){
						documentColor =searchColorByName(convert2Chinese(attr.getNodeValue()));
					}
					attr = child.getAttributeNode("Density");
					if(attr != null && documentColor != null){
						documentColor.setDensity(Double.parseDouble(attr.getNodeValue()));
					}
					attr = child.getAttributeNode("ColorType");
					if(attr != null && documentColor != null){
						documentColor.setType(attr.getNodeValue());
					}

				}
			}
		}
	}
	/**
	 * Builds one style from a TrappingParams element's attributes plus the two overprint values
	 * kept on the root; attributes not handled here keep the StyleObject defaults.
	 */
	private StyleObject createStyleByAttr(NamedNodeMap attributes,Element root){
		StyleObject style = new StyleObject();

		// getAttribute returns an empty string for a missing attribute, which falls through to 0.
		String blackStrokeWidth = root.getAttribute("BlackStrokeWidth");
		if(blackStrokeWidth != null && !blackStrokeWidth.equals("")){
			style.setOverprint_MinimalStrokeWidth( Double.parseDouble(blackStrokeWidth));
		}else{
			style.setOverprint_MinimalStrokeWidth(0);
		}
		// 从配置文件取出BlackTextSize
		String blackTextSize = root.getAttribute("BlackTextSize");
		if(blackTextSize != null && !blackTextSize.equals("")){
			style.setOverprint_MinimalTextSize(Double.parseDouble(blackTextSize));
		}else{
			style.setOverprint_MinimalTextSize(0);
		}

		int len = attributes.getLength();
		for(int k=0;k<len;k++){
			Node attribute = attributes.item(k);
			String name = attribute.getNodeName();
			String value = attribute.getNodeValue();
			if(name.equals("Enabled")){
				// Boolean attributes can only switch a setting off, on "false" in any case; any
				// other value leaves the StyleObject default.
				if(value.equalsIgnoreCase("false")){
					style.setEnabled(false);
				}
			}else if(name.equals("ID")){
				style.setName(value);
			}else if(name.equals("TrapWidth")){
				style.setTrapWidth(Double.parseDouble(value));
			}else if(name.equals("BlackWidth")){
				style.setBlackWidth(Double.parseDouble(value));
			}else if(name.equals("MinimumBlackWidth")){
				style.setMiniumBlackWidth(Double.parseDouble(value));
			}else if(name.equals("TrapJoinStyle")){
				style.setTrapJoinStyle(value);
			}else if(name.equals("TrapEndStyle")){
				style.setTrapEndStyle(value);
			}else if(name.equals("StepLimit")){
				// Percent-style limits are stored in the file as fractions and kept in memory as
				// ints rounded to the nearest percent: 0.254 becomes 25, and saveDocument writes
				// 25/100.0 = 0.25.
				style.setStepLimit((int)Math.round(100*Double.parseDouble(value)));
			}else if(name.equals("BlackColorLimit")){
				style.setBlackColorLimit((int)Math.round(100*Double.parseDouble(value)));
			}else if(name.equals("BlackDensityLimit")){
				style.setBlackDensityLimit(Double.parseDouble(value));
			}else if(name.equals("SlidingTrapLimit")){
				style.setSlidingTrapLimit((int)Math.round(100*Double.parseDouble(value)));
			}else if(name.equals("TrapColorScaling")){
				style.setTrapColorScaling((int)Math.round(100*Double.parseDouble(value)));
			}else if(name.equals("CommonDensityLimit")){
				style.setCommonDensityLimit(Double.parseDouble(value));
			}else if(name.equals("ImageTrapPlacement")){
				style.setImageTrapPlacement(value);
			}else if(name.equals("ImageResolution")){
				// ImageResolution must be an integer string; a value like "300.0" throws and stops
				// loading.
				style.setImageResolution(Integer.parseInt(value));
			}else if(name.equals("ImageToImageTrapping")){
				if(value.equalsIgnoreCase("false")){
					style.setImageToImageTrapping(false);
				}
			}else if(name.equals("ImageToObjectTrapping")){
				if(value.equalsIgnoreCase("false")){
					style.setImageToObjectTrapping(false);
				}
			}else if(name.equals("ImageMaskTrapping")){
				if(value.equalsIgnoreCase("false")){
					style.setImageMaskTrapping(false);
				}
			}else if( name.equals("TrapLengthRatio") ){
				style.setTrapLengthTreshold(Double.parseDouble(value));
			}else if( name.equals("SmallObjectThreshold") ){
				style.setSmallObjThreshold(Double.parseDouble(value));
			}else if( name.equals("SmallTextSize") ){
				style.setMiniTextSize(Double.parseDouble(value));
			}
		}
		// BlackWidth was read as a multiple of TrapWidth and is turned into an absolute width
		// here, after the loop, because attribute order is not fixed: TrapWidth 0.25 and
		// BlackWidth 2.0 give 0.5.
		style.setBlackWidth(style.getTrapWidth() * style.getBlackWidth());

		return style;
	}
	/**
	 * Linear scan that returns the first color with exactly this name, or null.
	 */
	private DocumentColor searchColorByName(String name){
		for(int i=0;i<documentColors.size();i++){
			DocumentColor documentColor = (DocumentColor)documentColors.get(i);
			if(documentColor.getColorName().equals(name)){
				return documentColor;
			}
		}
		return null;
	}
	//将中文字符转换成16进制，写入配置文件
	public String  convert4Trap(String str){
		// A character with a code above 128 becomes '#' plus its GBK bytes as '#'-separated hex,
		// so a two-byte character turns into six characters such as "#b0#a1"; all other characters
		// are copied unchanged.
		boolean isLetter = true; //是否符合规范，（全是英文还是带中文）
		char [] cs=str.toCharArray();

		StringBuffer  sb = new StringBuffer();
		for(int i=0;i<cs.length;i++){
			if(  cs[i] > 128 ) {
				isLetter = false;
				String newStr = '#'+ toHexString(""+cs[i]);
				sb.append(newStr);
			}
			else sb.append(cs[i]);
		}

		return sb.toString();
	}
	//中文字符转换为以#分隔的16进制字节
	public String toHexString(String str) {
		// Encodes with GBK, the same charset hexToString decodes with.
		byte[] buf = str.getBytes(Charset.forName("GBK"));
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<buf.length;i++){
			// A negative byte widens to an int with leading f digits, e.g. (byte)0xB0 gives
			// "ffffffb0", so only the last two digits are kept; a non-negative byte prints without
			// padding.
			if(Integer.toHexString(buf[i]).length()>6){
				sb.append("#"+Integer.toHexString(buf[i]).substring(6));
			}
			else
				sb.append("#"+Integer.toHexString(buf[i]));
		}
		// The leading '#' is dropped because convert4Trap adds its own.
		return sb.substring(1).toString();
	}
	//将16进制转换成中文，每两个字节组成一个字符
	public String hexToString(String str) {
		String input=str;
		String output= "";
		// The input is expected to start with '#', which is removed so the split yields only hex
		// units, e.g. "#b0#a1" gives "b0" and "a1".
		input = input.substring(1);
		String[] unit = input.split("#");
		// Units are consumed two at a time, and each pair decodes to one character.
		for(int i=0;i<unit.length;i+=2){
			String word="";
			String str1=unit[i];
			String str2=unit[i+1];
			byte byte1 = (byte) (Integer.parseInt(str1, 16));
			byte byte2 = (byte) (Integer.parseInt(str2, 16));
			byte [] tem= new byte[2];
			tem[0]=byte1;
			tem[1]=byte2;
			// Bytes are decoded as GBK, the same charset toHexString encodes with.
			word=new String(tem, Charset.forName("GBK"));
			output+=word;
		}

		return output;
	}
	//将16进制的sep字段转化成中文
	public String  convert2Chinese(String str){
		String input = "";
		String output = "";
		input = str;
		// Copies plain characters; each '#' starts a six-character escape of two hex bytes, which
		// is the form convert4Trap writes for a two-byte GBK character.
		if( input != "" ){
			for(int i = 0; i < input.length(); i++){
				if( input.charAt(i) != '#' )output = output+input.charAt(i);
				else{
					// For "C#b0#a1" this copies C, then passes "#b0#a1" to hexToString; adding 5
					// plus the loop's own increment moves past all six characters.
					String substr = input.substring(i , i+6);
					substr = hexToString(substr);
					output  = output + substr;
					i+=5;
				}

			}
		}

		return output;
	}

}
