package com.galvovex.ganging.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class MoveableListModel<T> extends AbstractListModel {
  private static final long serialVersionUID = 9154259146897199915L;
  protected List<T> data = new ArrayList<T>();

  /**
   * indexes must be ascending; each earlier removal shifts later items left by one, so indexes[i]
   * - i is the current position. For indexes {2, 5}, items 2 and then 4 are removed.
   */
  public int moveTo(int pos, Object[] elements, int[] indexes) {
    for (int i = 0; i < indexes.length; i++) {
      data.remove(indexes[i] - i);
    }
    int length = data.size();
    int newPos = pos;
    // pos is clamped to 0..size after removal, and the clamped value is returned as the index of
    // the first moved element.
    if (newPos <= 0) {
      newPos = 0;
    }
    else if (newPos >= length) {
      newPos = length;
    }
    // Inserting in reverse at the same position keeps the elements in their given order.
    for (int i = elements.length - 1; i >= 0; i--) {
      data.add(newPos, (T) elements[i]);
    }
    fireContentsChanged(this, 0, data.size() - 1);
    return newPos;
  }

  /**
   * indices must be ascending and are walked from the last. A selected item already at the bottom
   * stays, and so does a block of selected items stacked directly above it; the others swap with
   * their lower neighbour. Result indices match the input positions.
   */
  public int[] moveDown(int[] indices) {
    int len = indices.length;
    int[] newIndices = new int[len];
    int max = data.size() - 1;
    Object[] elements = new Object[len];// 缓存所选元素
    int count = 0;
    for (int i = len - 1; i >= 0; i--) {
      if (indices[i] == max) {// 已经到底部
        ++count;
        elements[i] = data.get(indices[i]);
        newIndices[i] = indices[i];
      }
      else {
        if (count > 0) {
          // Reference comparison: the item below is the selected one that was held in place, so
          // this one is held too.
          if (data.get(indices[i] + 1) == elements[i + 1]) {// 保持相对位置不变
            ++count;
            elements[i] = data.get(indices[i]);
            newIndices[i] = indices[i];
          }
          else {// 将本行元素下移一位
            elements[i] = data.get(indices[i]);
            data.remove(indices[i]);
            data.add(indices[i] + 1, (T) elements[i]);
            newIndices[i] = indices[i] + 1;
          }
        }
        else {// 将本行元素下移一位
          elements[i] = data.get(indices[i]);
          data.remove(indices[i]);
          data.add(indices[i] + 1, (T) elements[i]);
          newIndices[i] = indices[i] + 1;
        }
      }
    }
    fireContentsChanged(this, 0, data.size() - 1);
    return newIndices;
  }

  /**
   * Mirror of moveDown, walking ascending indices from the first; items pinned at the top, and a
   * selected run directly below them, do not move.
   */
  public int[] moveUp(int[] indices) {
    int len = indices.length;
    int[] newIndices = new int[len];
    Object[] elements = new Object[len];// 缓存所选元素
    int count = 0;
    for (int i = 0; i < len; i++) {
      if (indices[i] == 0) {// 已在顶部
        ++count;
        elements[i] = data.get(indices[i]);
        newIndices[i] = indices[i];
      }
      else {
        if (count > 0) {
          if (data.get(indices[i] - 1) == elements[i - 1]) {// 保持相对位置不变
            ++count;
            elements[i] = data.get(indices[i]);
            newIndices[i] = indices[i];
          }
          else {// 将本行元素上移一位
            elements[i] = data.get(indices[i]);
            data.remove(indices[i]);
            data.add(indices[i] - 1, (T) elements[i]);
            newIndices[i] = indices[i] - 1;
          }
        }
        else {// 将本行元素上移一位
          elements[i] = data.get(indices[i]);
          data.remove(indices[i]);
          data.add(indices[i] - 1, (T) elements[i]);
          newIndices[i] = indices[i] - 1;
        }
      }
    }
    fireContentsChanged(this, 0, data.size() - 1);
    return newIndices;
  }

  /**
   * 获取元素个数
   */
  public int getSize() {
    return data.size();
  }

  /**
   * 获取索引位置的元素
   */
  public T getElementAt(int index) {
    // Out-of-range indexes return null instead of throwing, so firstElement and lastElement return
    // null on an empty model.
    if (index >= 0 && index < data.size()) {
      return data.get(index);
    }
    return null;
  }

  /**
   * 直接get
   */
  public T get(int index) {
    return getElementAt(index);
  }

  public List<T> getData() {
    // Returns a copy; changing it does not affect the model or fire events.
    return new ArrayList<T>(data);
  }

  /**
   * 按照Comparator接口重新排序元素
   */
  public void sort(Comparator<T> comparable) {
    Collections.sort(data, comparable);
    int size = data.size();
    // On an empty list this fires the range 0..-1.
    fireContentsChanged(this, 0, size - 1);
  }

  public void update(T elem) {
    // Refreshes only the first element equal to elem; nothing is fired if it is absent.
    int index = data.indexOf(elem);
    if (index != -1) {
      fireContentsChanged(this, index, index);
    }
  }

  /**
   * 判断存储数据List是否为空
   */
  public boolean isEmpty() {
    return data.isEmpty();
  }

  /**
   * 判断是否包含该元素
   */
  public boolean contains(T elem) {
    return data.contains(elem);
  }

  /**
   * Searches for the first occurrence of elem, testing for equality using the equals method.
   */
  public int indexOf(T elem) {
    return data.indexOf(elem);
  }

  /**
   * Compare the specified element with the elements in this list, and return the index of the last
   * occurrence of the element. The elements in the list are compared to the element using the
   * equals method.
   */
  public int lastIndexOf(T elem) {
    return data.lastIndexOf(elem);
  }

  /**
   * Returns the first element of this list, or null if the list is empty.
   */
  public T firstElement() {
    return getElementAt(0);
  }

  public T lastElement() {
    return getElementAt(getSize() - 1);
  }

  /**
   * Get the content of the model as an object array.
   */
  public Object[] toArray() {
    return data.toArray(new Object[data.size()]);
  }
}
