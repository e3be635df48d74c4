/*
 * A list model whose mutators change the inherited data list and then fire the matching added,
 * removed or changed event over the touched index range, so attached views stay in step. Most
 * List-style methods just delegate to the Vector-style ones.
 */
package com.galvovex.ganging.common;

import java.util.Collection;
import java.util.List;

public class GangingListModel<T> extends MoveableListModel<T> {
	private static final long serialVersionUID = -5261238131906216493L;

	public void setData(List<? extends T> data) {
		int size = this.data.size();
		// The old contents go out in one removal event before the new ones arrive in one added
		// event; replacing 3 items with 2 fires removed 0..2, then added 0..1.
		if(size >= 1){
			this.data.clear();
			this.fireIntervalRemoved(this, 0, size-1);
		}
		if(!data.isEmpty()){
			this.data.addAll(data);
			this.fireIntervalAdded(this, 0, this.data.size() - 1);
		}
	}

	/* Vector类提供的接口 */
	public void setElementAt(T element, int index) {
		this.data.set(index, element);
		this.fireContentsChanged(this, index, index);
	}

	public void removeElementAt(int index) {
		this.data.remove(index);
		this.fireIntervalRemoved(this, index, index);
	}

	public void insertElementAt(T element, int index) {
		this.data.add(index, element);
		this.fireIntervalAdded(this, index, index);
	}

	public void addElement(T element) {
		int index = this.data.size();
		this.data.add(element);
		this.fireIntervalAdded(this, index, index);
	}

	public boolean removeElement(T element) {
		// The index is taken before removal because the element has no position afterwards, and no
		// event fires when it was absent.
		int index = this.indexOf(element);
		boolean rv = this.data.remove(element);
		if (index >= 0) {
			this.fireIntervalRemoved(this, index, index);
		}
		return rv;
	}

	public void removeAllElements() {
		// The last index is read before clear so the removal event can cover the old range.
		int index = this.data.size() - 1;
		this.data.clear();
		if (index >= 0) {
			this.fireIntervalRemoved(this, 0, index);
		}
	}

	@Override
	public String toString() {
		return this.data.toString();
	}

	/* List集合类提供的接口 */

	public T set(int index, T element) {
		this.data.get(index);
		T rv = this.data.get(index);
		this.data.set(index, element);
		this.fireContentsChanged(this, index, index);
		return rv;
	}

	public void add(T element) {
		this.addElement(element);
	}

	public void add(T element, int index) {
		this.insertElementAt(element, index);
	}

	public void insert(T element, int index) {
		this.insertElementAt(element, index);
	}

	public void remove(T element) {
		this.removeElement(element);
	}

	public T remove(int index) {
		// The old element is read first so it can be returned.
		T rv = this.data.get(index);
		this.data.remove(index);
		this.fireIntervalRemoved(this, index, index);
		return rv;
	}

	public void removeAll(List<? extends T> c) {
		int index;
		for (T t : c) {
			// Each item removes only the first matching element and fires its own event, so later
			// indices are already shifted when the next item is looked up.
			index = this.data.indexOf(t);
			if (index != -1) {
				this.data.remove(index);
				this.fireIntervalRemoved(this, index, index);
			}
		}
	}

	public void removeAll() {
		this.removeAllElements();
	}

	public void clear() {
		this.removeAllElements();
	}

	public void addAll(int index, Collection<T> c) {
		if (!c.isEmpty()) {
			// 指定位置在容器中有效，执行插入操作
			if (index >= 0 && index < this.data.size()) {
				int size = this.data.size();
				this.data.addAll(index, c);
				if (size < this.data.size()) {
					// Inserting 2 items at index 1 fires added 1..2.
					this.fireIntervalAdded(this, index, index + c.size() - 1);
				} else if (size == this.data.size()) {
					this.fireContentsChanged(this, 0, this.data.size() - 1);
				}
			}
			// 指定位置无效，执行添加到最后
			else {
				this.addAll(c);
			}
		}
	}

	public void addAll(Collection<T> c) {
		if (!c.isEmpty()) {
			int size = this.data.size();
			this.data.addAll(c);
			if (size < this.data.size()) {
				// Appending 2 items to 3 fires added 3..4.
				this.fireIntervalAdded(this, size, this.data.size() - 1);
			} else if (size == this.data.size()) {
				this.fireContentsChanged(this, 0, this.data.size() - 1);
			}
		}
	}
}
