/*
 * Holds a name and a counter that addCount and delCount change by one; toString builds the label,
 * e.g. name "A" with count 3 gives "A(3)".
 */
package com.galvovex.elecroc.manager.proof.spot;

/**
 * 自定义专色结点的用户对象：显示为"名称(个数)"，个数随添加、删除的专色增减
 */
class MyTreeNodeUserObject {
	private String name;
	private int count;

	public MyTreeNodeUserObject(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public void addCount() {
		count++;
	}

	public void delCount() {
		count--;
	}

	public String toString() {
		return name + "(" + count + ")";
	}
}
