/*
 * Reads ScreenParamConfig.xml once into a synchronized singleton and answers questions about the
 * choices and defaults for each screen table column. The constructor hands each Group element to a
 * GroupStrategy taken from ScreenShapeStrategyFactory by its id, and the first one becomes the
 * common group. A lookup first asks the group of the screen shape found in the constraint map,
 * then falls back to the common group. Contrainst elements become an AndCondition of
 * ItemConditions, checked against a map of column type to cell. getDefaultDataSet builds rows from
 * Cell elements and swaps each cell for the equal item in its column's choices.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 加网参数配置(ScreenParamConfig.xml，与本类同在一个包中)的解析。
 * <p>
 * 配置文件的结构：
 * 
 * <pre>
 * &lt;ScreenParamConfig&gt;
 *   &lt;Group id="common0"&gt;           与网形无关的数据(色彩模式、网形、输出方式...)
 *     &lt;DataList type="colorModel" dataType="String" customable="false"&gt;
 *       &lt;Contrainst&gt;...&lt;/Contrainst&gt;          可选，列表适用的条件
 *       &lt;Data name="CMYK" value="DeviceCMYK"/&gt;
 *       &lt;DataLimit min="1" max="100"/&gt;          可选，可自定义的数值列表的范围
 *       &lt;DefaultData value="DeviceCMYK"&gt;&lt;Contrainst&gt;...&lt;/Contrainst&gt;&lt;/DefaultData&gt;
 *     &lt;/DataList&gt;
 *   &lt;/Group&gt;
 *   &lt;Group id="group1"&gt;...&lt;/Group&gt;      网形组，网形的Data用group属性指明所属的组
 *   &lt;DefaultDataSet colorModel="DeviceCMYK"&gt;   各色彩模式下表格的默认行
 *     &lt;Row&gt;&lt;Cell type="colorPalete" dataType="String" value="Cyan"/&gt;...&lt;/Row&gt;
 *   &lt;/DefaultDataSet&gt;
 * &lt;/ScreenParamConfig&gt;
 * </pre>
 * 
 * type是ScreenDataType的XML属性名，dataType是单元格值的类型(String、Integer、Float、Double、
 * Boolean或ScreenShape)。单元格的属性：value，name(缺省同value，网形缺省为其显示名)，enable(缺省
 * true)，editable(缺省false)；网形另有id与group。
 * <p>
 * 条件(Contrainst)由若干Item组成，全部满足时条件成立：
 * &lt;Item type="screenShap" value="Round,Ellipse"/&gt; 表示该项的值是所列值之一，
 * &lt;Item type="resolution" min="1000" max="3000"/&gt; 表示数值在范围之内(含两端)。
 */
public final class ParseConfig {

	private ParseConfig() {
	}

	/**
	 * 条件：判断一组数据(如表格中一行的各列与色彩模式、分辨率)是否满足。
	 */
	public interface Condition {
		boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst);
	}

	/**
	 * 加网参数配置：按条件给出各列的可选数据与默认值，以及各色彩模式的默认表格数据。
	 * 依赖网形的数据由网形所属的组(GroupStrategy)给出，组中没有的再从公共组中查找。
	 */
	public static class ScreenParamConfig {

		public static final String CONFIG_FILE = "ScreenParamConfig.xml";

		private static ScreenParamConfig instance;

		/**
		 * Null when the file could not be read. In that case every lookup returns null and
		 * getDefaultDataSet returns an empty list.
		 */
		private Element root;

		/**
		 * The first Group in document order, whatever its id. It is null when there are no groups.
		 */
		private GroupStrategy common;

		/**
		 * Being synchronized means concurrent first calls create one instance and read the file
		 * only once.
		 */
		public static synchronized ScreenParamConfig getInstance() {
			if (instance == null) {
				instance = new ScreenParamConfig(loadConfig());
			}
			return instance;
		}

		/**
		 * Reads the configuration beside this class; when it cannot be read the error is printed
		 * and null is returned, which leaves the configuration without any data.
		 */
		private static Element loadConfig() {
			InputStream in = ParseConfig.class.getResourceAsStream(CONFIG_FILE);
			if (in == null) {
				new IllegalStateException("Screen config not found: " + CONFIG_FILE).printStackTrace();
				return null;
			}
			try {
				Document doc = XMLUtil.loadXMLDocument(in);
				return doc.getDocumentElement();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					// A close failure is ignored, because the document has already been parsed or
					// its error already printed.
					in.close();
				} catch (Exception e) {
				}
			}
		}

		/**
		 * 由配置的根元素建立配置；各组交给ScreenShapeStrategyFactory中对应编号的组策略，第一个组是公共组。
		 */
		ScreenParamConfig(Element root) {
			this.root = root;
			if (root == null) {
				return;
			}
			Element[] groups = XMLUtil.selectElementList(root, "Group");
			for (int i = 0; i < groups.length; i++) {
				GroupStrategy strategy = ScreenShapeStrategyFactory.getInstance(groups[i].getAttribute("id"));
				strategy.paseElement(groups[i]);
				if (i == 0) {
					common = strategy;
				}
			}
		}

		/**
		 * 按条件取得某类数据的可选项；没有时返回null。
		 */
		public SupportingData<?> getSupportingData(ScreenDataType type,
				Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			// If the constraints hold a shape whose group is "group1", that group's strategy is
			// asked first. A null answer from it falls back to the common group.
			GroupStrategy group = getShapeGroup(type, constrainst);
			if (group != null) {
				SupportingData<?> data = group.getSupportingData(type, constrainst);
				if (data != null) {
					return data;
				}
			}
			return common == null ? null : common.getSupportingData(type, constrainst);
		}

		/**
		 * 按条件取得某类数据的默认值；没有时返回null。
		 */
		public ScreenCellData<?> getDefaultData(ScreenDataType type,
				Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			GroupStrategy group = getShapeGroup(type, constrainst);
			if (group != null) {
				ScreenCellData<?> data = group.getDefaultData(type, constrainst);
				if (data != null) {
					return data;
				}
			}
			return common == null ? null : common.getDefaultData(type, constrainst);
		}

		/**
		 * The group of the screen shape among the constraints, or null when there is none; the
		 * shape list itself never depends on a shape.
		 */
		private GroupStrategy getShapeGroup(ScreenDataType type, Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			// A shape list is never taken from a shape group, so SCREEN_SHAPE lookups and calls
			// without constraints go straight to the common group.
			if (type == ScreenDataType.SCREEN_SHAPE || constrainst == null) {
				return null;
			}
			ScreenCellData<?> shape = constrainst.get(ScreenDataType.SCREEN_SHAPE);
			return ScreenShape.isScreenShape(shape) ? ((ScreenShape) shape).getGroupStrategy() : null;
		}

		/**
		 * 某色彩模式(按值或名称匹配)的默认表格数据，每次返回新建的行。单元格的值在对应列的可选项中时
		 * 使用该可选项，使其与下拉框中的项相同。没有该色彩模式时返回空列表。
		 */
		public List<Map<ScreenDataType, ScreenCellData<?>>> getDefaultDataSet(ScreenCellData<?> colorModel) {
			List<Map<ScreenDataType, ScreenCellData<?>>> dataSet = new ArrayList<Map<ScreenDataType, ScreenCellData<?>>>();
			if (root == null) {
				return dataSet;
			}
			for (Element set : XMLUtil.selectElementList(root, "DefaultDataSet")) {
				String model = set.getAttribute("colorModel");
				// The attribute may equal either the value or the name. With value "DeviceCMYK"
				// and name "CMYK", both colorModel="DeviceCMYK" and colorModel="CMYK" select the
				// set.
				if (!model.equals(String.valueOf(colorModel.getValue())) && !model.equals(colorModel.getName())) {
					continue;
				}
				for (Element rowEle : XMLUtil.selectElementList(set, "Row")) {
					HashMap<ScreenDataType, ScreenCellData<?>> row = new HashMap<ScreenDataType, ScreenCellData<?>>();
					// The constraint map grows cell by cell, so each cell's choices are looked up
					// under the colour model and the cells before it in the same row. The order of
					// the Cell elements therefore matters.
					Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>();
					constrainst.put(ScreenDataType.COLOR_MODEL, colorModel);
					for (Element cellEle : XMLUtil.selectElementList(rowEle, "Cell")) {
						ScreenCellData<?> cell = paseCellData(cellEle.getAttribute("dataType"), cellEle);
						// When no equal choice exists, the parsed cell is kept as it is.
						ScreenCellData<?> item = findItem(cell, constrainst);
						if (item != null) {
							cell = item;
						}
						row.put(cell.getScreenDataType(), cell);
						constrainst.put(cell.getScreenDataType(), cell);
					}
					dataSet.add(row);
				}
				// Only the first matching DefaultDataSet is used.
				break;
			}
			return dataSet;
		}

		private ScreenCellData<?> findItem(ScreenCellData<?> cell, Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			SupportingData<?> data = getSupportingData(cell.getScreenDataType(), constrainst);
			if (data == null || data.getItemList() == null) {
				return null;
			}
			for (ScreenCellData<?> item : data.getItemList()) {
				// Values are compared by their string forms. Integer 150 matches a cell value
				// "150", but Float 1.0 prints as "1.0" and does not match "1".
				if (String.valueOf(item.getValue()).equals(String.valueOf(cell.getValue()))) {
					return item;
				}
			}
			return null;
		}

		/**
		 * 由Data、DefaultData或Cell元素生成单元格数据。数据类型取自元素的type属性，没有时取自所在的
		 * DataList；元素中的Contrainst成为单元格的条件。
		 */
		public static ScreenCellData<?> paseCellData(String dataType, Element dataEle) {
			String typeAtt = dataEle.getAttribute("type");
			// Data and DefaultData take their type from the enclosing DataList, while Cell carries
			// its own type.
			if (typeAtt.length() == 0 && dataEle.getParentNode() instanceof Element) {
				typeAtt = ((Element) dataEle.getParentNode()).getAttribute("type");
			}
			ScreenDataType type = ScreenDataType.paseAtt(typeAtt);
			String valueStr = dataEle.getAttribute("value");
			// enable is false only for "false", and editable is true only for "true", ignoring
			// case in both.
			boolean enable = !"false".equalsIgnoreCase(dataEle.getAttribute("enable"));
			boolean editable = "true".equalsIgnoreCase(dataEle.getAttribute("editable"));
			// hasAttribute keeps name="" as an empty name instead of treating it as absent.
			String name = dataEle.hasAttribute("name") ? dataEle.getAttribute("name") : null;

			if ("ScreenShape".equals(dataType)) {
				// A missing or non-numeric id throws NumberFormatException to the caller.
				int id = Integer.parseInt(dataEle.getAttribute("id"));
				if (name == null) {
					name = valueStr;
					// The loop does not stop at the first match, so the last enum constant with
					// this id gives the name. If none has the id, the name stays the value string.
					for (ScreenShapeEnum shape : ScreenShapeEnum.values()) {
						if (shape.getId() == id) {
							name = shape.getDisplayName();
						}
					}
				}
				String group = dataEle.getAttribute("group");
				// Without a group attribute the shape gets no strategy, and lookups under it use
				// only the common group.
				GroupStrategy strategy = group.length() == 0 ? null : ScreenShapeStrategyFactory.getInstance(group);
				return new ScreenShape(id, name, valueStr, enable, editable, type, strategy);
			}

			// "String", an empty dataType or any unknown type keeps the raw string. Bad numbers
			// throw NumberFormatException. Boolean.valueOf never throws and gives false for
			// anything but "true".
			Object value;
			if ("Integer".equals(dataType)) {
				value = Integer.valueOf(valueStr);
			} else if ("Float".equals(dataType)) {
				value = Float.valueOf(valueStr);
			} else if ("Double".equals(dataType)) {
				value = Double.valueOf(valueStr);
			} else if ("Boolean".equals(dataType)) {
				value = Boolean.valueOf(valueStr);
			} else {
				value = valueStr;
			}
			if (name == null) {
				name = valueStr;
			}
			// Only non-shape cells get a condition, because shape Data elements return above
			// without reading Contrainst.
			Condition condition = XMLConditonFactory.getInstance().paser(XMLUtil.selectSingleElement(dataEle, "Contrainst"));
			return new ScreenCellData<Object>(name, value, enable, editable, type, condition);
		}

		/**
		 * 网形组的数据策略：给出该组网形下各列的可选项与默认值。
		 */
		public static abstract class GroupStrategy {

			public abstract SupportingData<?> getSupportingData(ScreenDataType supportingType,
					Map<ScreenDataType, ScreenCellData<?>> constrainst);

			public abstract ScreenCellData<?> getDefaultData(ScreenDataType dataType,
					Map<ScreenDataType, ScreenCellData<?>> constrainst);

			/**
			 * 读入配置中该组的元素
			 */
			protected abstract void paseElement(Element strategyEle);
		}
	}

	/**
	 * 由配置中的Contrainst元素生成条件
	 */
	public static class XMLConditonFactory {

		/**
		 * Created eagerly and holds no state, so all callers share it.
		 */
		private static final XMLConditonFactory INSTANCE = new XMLConditonFactory();

		public static XMLConditonFactory getInstance() {
			return INSTANCE;
		}

		/**
		 * 元素为null或没有Item时返回null，即没有条件。
		 */
		public Condition paser(Element contrainstEle) {
			if (contrainstEle == null) {
				return null;
			}
			List<ItemCondition> items = new ArrayList<ItemCondition>();
			// Only direct children named Item are read. Other children and deeper Items are
			// ignored.
			for (Node n = contrainstEle.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "Item".equals(n.getNodeName())) {
					Element e = (Element) n;
					String values = e.getAttribute("value");
					// An empty value means no list test. "Round,Ellipse" gives two entries, which
					// Match trims. A missing min or max arrives as "", so that bound is not
					// checked.
					items.add(new ItemCondition(ScreenDataType.paseAtt(e.getAttribute("type")),
							values.length() == 0 ? new String[0] : values.split(","), e.getAttribute("min"),
							e.getAttribute("max")));
				}
			}
			// A Contrainst with no Item yields null, which is no condition at all, not one that
			// never matches.
			return items.isEmpty() ? null : new AndCondition(items);
		}
	}

	/**
	 * 全部条件都满足时成立
	 */
	private static class AndCondition implements Condition, Serializable {

		private static final long serialVersionUID = 1L;

		private List<ItemCondition> items;

		AndCondition(List<ItemCondition> items) {
			this.items = items;
		}

		public boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			// Checking stops at the first failing item.
			for (ItemCondition item : items) {
				if (!item.Match(constrainst)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public String toString() {
			return items.toString();
		}
	}

	/**
	 * 一类数据的条件：值为所列值之一(数值按大小比较)，并在min、max之间；数据不存在时不成立。
	 */
	private static class ItemCondition implements Condition, Serializable {

		private static final long serialVersionUID = 1L;

		private ScreenDataType type;

		private String[] values;

		private String min;

		private String max;

		ItemCondition(ScreenDataType type, String[] values, String min, String max) {
			this.type = type;
			this.values = values;
			this.min = min;
			this.max = max;
		}

		public boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst) {
			// A condition on a column with no data in the map fails, so it cannot match before
			// that column is known.
			ScreenCellData<?> cell = constrainst == null ? null : constrainst.get(type);
			if (cell == null || cell.getValue() == null) {
				return false;
			}
			String value = cell.getValue().toString();
			// With values ["1000","1200"], a value "1200.0" matches through numeric equality in
			// equalsValue.
			if (values.length > 0) {
				boolean found = false;
				for (String v : values) {
					if (equalsValue(v.trim(), value)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
			// Both bounds are inclusive. With min=1000 and max=3000, "3000" passes, "3000.5" fails
			// and "abc" fails as non-numeric. A non-numeric min or max throws from parseDouble.
			if (min.length() > 0 || max.length() > 0) {
				Double number = toNumber(value);
				if (number == null) {
					return false;
				}
				if (min.length() > 0 && number < Double.parseDouble(min)) {
					return false;
				}
				if (max.length() > 0 && number > Double.parseDouble(max)) {
					return false;
				}
			}
			return true;
		}

		private static boolean equalsValue(String expected, String value) {
			if (expected.equals(value)) {
				return true;
			}
			Double a = toNumber(expected);
			Double b = toNumber(value);
			// Two numeric strings such as "1e3" and "1000" are equal here.
			return a != null && b != null && a.doubleValue() == b.doubleValue();
		}

		/**
		 * Returns null rather than throwing, so non-numeric text simply fails the numeric tests.
		 */
		private static Double toNumber(String s) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}

		@Override
		public String toString() {
			return type + "=" + Arrays.toString(values) + "[" + min + "," + max + "]";
		}
	}
}
