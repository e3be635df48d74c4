/*
 * Swing table model that shows a vector of Rule objects, one rule per row, in seven columns: spot
 * name, operation, replacement spot, and C, M, Y and K values that are blank unless the operation
 * is COERCE_TO_CMYK. Mutators change the `data` vector inherited from SortableTableModel and then
 * fire the matching table event so attached views update. The lookup helpers (existsSpotColor,
 * existsSimulateCmykRule, existsOtherCmykRule, isReferencedByOtherRule) read cells through
 * getValueAt by column index, so they depend on the column layout chosen in getValueAt.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RuleTableModel extends SortableTableModel {

	private SystemParam param = SystemParam.getInstance();
	/**
	 * Headers come from SystemParam keys with English fallbacks, while the four ink headers are
	 * fixed literals; the array length is the column count, so it must stay in step with the cases
	 * in getValueAt.
	 */
	private final String[] columnNames = { param.getString("spot.name",	"Spot name"), param.getString("word.operation","Operation"),
			param.getString("command.replaceby","Replace by"), "C", "M", "Y", "K" };

	
	/**
	 * 用于保存{@link Rule}的列表
	 */
	public RuleTableModel() {

	}

	public RuleTableModel(Vector data) {
		this.setData(data);
	}

	/*
	 * ************table行列相关 *
	 */
	@Override
	public Vector getData() {
		return data;
	}

	public void setData(Vector data) {
		// A null argument keeps the current vector, but the full data-changed event is still
		// fired.
		if (data != null) {
			this.data = data;
		}
		this.fireTableDataChanged();
	}

	/**
	 * 添加一个规则
	 * 
	 * @param rule
	 */
	public void addRule(Rule rule) {
		if (rule == null) {
			return;
		}
		data.add(rule);
		// The rule was appended, so its row is size minus one; e.g. with 3 rules already present
		// the new row is 3.
		int lastRow = data.size() - 1;
		this.fireTableRowsInserted(lastRow, lastRow);
	}

	
	/**
	 * 批量添加多个规则,将忽略名称重复
	 * 
	 * @param rules
	 */
	public void addRules(Vector<Rule> rules) {
		String spotName ;
		for (Rule r : rules) {
			spotName=r.getSpotColorName();
			// The check runs against the current data, which includes rules added earlier in this
			// loop, so two incoming rules with the same spot name keep only the first.
			if(!containsSpot(spotName)){
				this.data.add(r);	
			}
		}
		this.fireTableDataChanged();
	}

	/**
	 * 判断当前列表中是否已经存在指定色彩名称
	 * @param spotColor 要判断的色彩名称
	 * @return 存在返回true,否则返回false
	 */
	private boolean containsSpot(String spotColor) {
		Rule r;
		for (Object o : data) {
			r=(Rule)o;
			// A null spotColor throws NullPointerException here; a rule whose own name is null
			// never matches.
			if(spotColor.equals(r.getSpotColorName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 删除一个规则
	 * 
	 * @param rule
	 */
	public void delRule(Rule rule) {
		// The index must be read before removal, because afterwards the rule is no longer in the
		// vector and the deleted-row event needs its old position.
		int row = data.indexOf(rule);
		data.remove(rule);
		this.fireTableRowsDeleted(row, row);
	}

	/**
	 * 删除多个规则
	 * 
	 * @param list
	 */
	public void delRules(ArrayList<Rule> list) {
		data.removeAll(list);
		// removeAll can drop rows that are not next to each other, so a full data-changed event is
		// fired rather than a single row range.
		this.fireTableDataChanged();
	}
	public void removeRow(int r) {
		this.data.removeElementAt(r);
		this.fireTableRowsDeleted(r, r);
	}

	@Override
	public String getColumnName(int c) {
		return columnNames[c];
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return String.class;
	}

	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length;
	}

	@ImplementsInterface
	public Object getValueAt(int row, int col) {
		// Out-of-range rows yield null instead of throwing; the lookup helpers below guard against
		// null cell values.
		if (row >= data.size() || row < 0) {
			return null;
		}
		Rule rule = (Rule) data.get(row);
		Object obj=null;
		Rule.OperationEnum opEnum=rule.getOperation();
		switch (col) {
		case 0:
			obj = rule.getSpotColorName();
			break;
		case 1:
			obj = opEnum.toString();
			break;
		case 2:
			obj = rule.getSubstitutedSpot();
			break;
		case 3:
			// Ink values appear only for COERCE_TO_CMYK rules; other operations give an empty
			// string, not null, in columns 3 to 6.
			if(opEnum==Rule.OperationEnum.COERCE_TO_CMYK){
				obj = String.valueOf(rule.getC());
			}else{
				obj="";
			}
			break;
		case 4:
			if(opEnum==Rule.OperationEnum.COERCE_TO_CMYK){
				obj = String.valueOf(rule.getM());
			}else{
				obj="";
			}
			break;
		case 5:
			if(opEnum==Rule.OperationEnum.COERCE_TO_CMYK){
				obj = String.valueOf(rule.getY());
			}else{
				obj="";
			}
			break;
		case 6:
			if(opEnum==Rule.OperationEnum.COERCE_TO_CMYK){
				obj = String.valueOf(rule.getK());
			}else{
				obj="";
			}
			break;
		}
		return obj;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (value == null) {
			return;
		}
		Rule r;
		r = (Rule) data.get(rowIndex);
		// The string is passed to Rule.setValue together with the column index, so Rule decides
		// which field the column maps to; a non-String value throws ClassCastException at the
		// cast.
		r.setValue(columnIndex, (String) value);
	}

	/**
	 * 是否已经存在该色彩
	 * 
	 * @param spotName
	 * @return 已经存在该色彩时返回数据行的行索引(row index)，否则返回-1
	 */
	public int existsSpotColor(String spotName) {
		int i;
		String s = null;
		// Returns the first matching row; e.g. with names [A, B, A], looking up A gives 0.
		for (i = 0; i < this.getRowCount(); i++) {
			s = (String) this.getValueAt(i, 0);
			if (s != null && s.equals(spotName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 当前规则表中是否存在模拟色彩转换规则
	 * 
	 * @return
	 */
	public boolean existsSimulateCmykRule() {
		int i;
		String op = null;
		for (i = 0; i < this.getRowCount(); i++) {
			op = (String) this.getValueAt(i, 1);
			if (op != null && op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 现有规则表中是否存在其他模拟色彩转换规则,只要存在一个根据selRow是否为-1判断为编辑和新建。
	 * 
	 * @return
	 */
	public boolean existsOtherCmykRule(int selRow) {
		int  i;
		String op = null;
		for (i = 0; i < this.getRowCount(); i++) {
			// Skipping selRow keeps a rule being edited from counting against itself; passing -1
			// for a new rule checks every row.
			if (i != selRow) {
				op = (String) this.getValueAt(i, 1);
				if (op != null && op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检查该色彩是否在其他规则中作为色彩被替换
	 * 
	 * @param spotName
	 *            色彩名称
	 * @return
	 */
	public boolean isReferencedByOtherRule(String spotName) {
		return isReferencedByOtherRule(spotName, null);
	}

	/**
	 * 检查该色彩是否被互补其他色彩所替换(忽略列表中的)
	 * 
	 * @param spotName
	 *            色彩名称
	 * @param ignoreSet
	 *            忽略互补色彩列表
	 * @return
	 */
	public boolean isReferencedByOtherRule(String spotName, Set<String> ignoreSet) {
		int i;
		String sbst = null;
		String ruleName=null;
		for (i = 0; i < this.getRowCount(); i++) {
			sbst = (String) this.getValueAt(i, 2);
			ruleName=(String) this.getValueAt(i, 0);
			// Rows whose own spot name is in ignoreSet are skipped before the Replace by column is
			// compared; a null set skips nothing.
			if (ignoreSet != null && ignoreSet.contains(ruleName)) {
				continue;
			}
			if (sbst != null && sbst.equals(spotName)) {
				return true;
			}
		}
		return false;
	}

	public Rule findRule(String spotName) {
		Rule r = null;
		for (Object o : data) {
			r = (Rule) o;
			// Unlike existsSpotColor, this reads the vector directly and returns the Rule itself,
			// or null when no name matches.
			if (r.getSpotColorName().equals(spotName)) {
				return r;
			}
		}
		return null;
	}
/**
 * 查找指定类型规则
 * @param operationStyle
 * @return
 */
	public List<Rule> findRule(Rule.OperationEnum operationStyle) {
		List<Rule> ruleList = new ArrayList<Rule>();
		List allRule = this.getData();
		for (Object object:allRule) {
			Rule rule = (Rule) object;
			// Identity comparison is enough because operations are enum constants.
			if (rule.getOperation()==operationStyle) {
				ruleList.add(rule);
			}
		}
		return ruleList;
	}
	/**
	 * 查找指定类型规则的名称
	 * @param operationStyle
	 * @return
	 */
	public List<String> findRuleName(Rule.OperationEnum operationStyle) {
		List<String> ruleList = new ArrayList<String>();
		List allRule = this.getData();
		for (Object object:allRule) {
			Rule rule = (Rule) object;
			if (rule.getOperation()==operationStyle) {
				ruleList.add( rule.getSpotColorName());
			}
		}
		return ruleList;
	}
}
