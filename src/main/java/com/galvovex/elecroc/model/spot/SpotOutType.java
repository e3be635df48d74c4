/*
 * Lists four output actions, each carrying an index and the string that is saved. The two parse
 * methods search linearly and return null when nothing matches.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 专色油墨的输出类型。
 */
public enum SpotOutType{
	TO_PRINT_COLOR(0,"toPressColor"),//加入印刷颜色
	REPLACE(1,"replace"),//替换为印刷颜色
	IGNORE(2,"delete"),//过滤（删除）
	OUTPUT(3,"output");//输出
	
	private int index;
	private String nodeSaveValue;
	
	private static SystemParam param = SystemParam.getInstance();
	private SpotOutType(int index,String value){
		this.index = index;
		this.nodeSaveValue = value;
	}
	public static SpotOutType paserNodeSaveValue(String v){
		for(SpotOutType t : values()){
			if(t.nodeSaveValue.equals(v)){
				return t;
			}
		}
		return null;
	}
	
	public String getNodeSaveValue(){
		return nodeSaveValue;
	}
	
	public static SpotOutType paserIndex(int index){
		for(SpotOutType t: values()){
			if(t.index==index){
				return t;
			}
		}
		return null;
	}
	
	public String toString(){
		// The label is looked up by index, for example REPLACE reads key "spotcolor.operation1",
		// with "" as the fallback.
		return param.getString("spotcolor.operation"+index,"");
	}
	
	public int getIndex(){
		return index;
	}
}
