/*
 * A JList backed by a DefaultListModel, with helpers that add, remove, copy and search elements
 * through that model. On macOS a key listener also selects every row when A is pressed while
 * KeyboardUtil reports control down. Every helper casts the model back to DefaultListModel, so the
 * model set in the constructor must stay in place.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class MutableList extends JList {

  public MutableList() {
    // The list starts on an empty DefaultListModel. If setModel swaps in another model type, the
    // cast in getContents throws ClassCastException for every helper.
    super(new DefaultListModel());
    installDefaultLisnter();
  }

  public DefaultListModel getContents() {
    return((DefaultListModel)getModel());
  }

  public Object elementAt(int i) {
    return getContents().elementAt(i);
  }

  public void addElements(List d) {
    // A null list adds nothing. Entries are appended in list order, and nulls and duplicates are
    // added as they are.
    if(d!=null) {
      int nSize = d.size();
      for(int i = 0; i < nSize; i++) {
        getContents().addElement(d.get(i));
      }
    }
  }

  public void addElement(Object d) {
    getContents().addElement(d);
  }

  public void addElements(Object[] d) {
    // The array must not be null, since the for-each reads its length. Each entry is appended in
    // order.
    DefaultListModel model = getContents();
    for (Object object : d) {
      model.addElement(object);
    }
  }

  public void removeElementAt(int no){
    // Indexes outside 0..size-1 are ignored instead of throwing, such as the -1 that JList reports
    // when nothing is selected.
    if(no>-1 && no<getContents().size()){
      getContents().removeElementAt(no);
    }
  }

  public Vector getData(){
    // A new Vector holding the elements in model order. Later changes to the list do not show in
    // it, though the element objects are shared.
    Vector v = new Vector();
    for(int i=0;i<getContents().size();i++){
      v.addElement(getContents().elementAt(i));
    }
    return v;
  }

  public void removeElement(Object d) {
    // Only the first element equal to d is removed.
    getContents().removeElement(d);
  }

  public void removeAllElements() {
    getContents().removeAllElements();
  }

  /**
   * 判断当前列表中是否存在指定正文的元素, dist为true时区分大小写.
   * @param element String
   * @param dist boolean
   * @return boolean
   */
  public boolean elementIsExist(String element, boolean dist) {
    // A null search text never matches.
    if(element==null) {
      return false;
    }

    boolean b = false;
    int nSize = getContents().size();
    for(int i = 0; i < nSize; i++) {
      Object obj = getContents().elementAt(i);
      // Non-String elements are skipped. For example, "ABC" with dist false matches an element
      // "abc", but with dist true it does not.
      if(obj instanceof String) {
        if (dist) {
          if (element.equals(obj)) {
            b = true;
            break;
          }
        }
        else {
          if (element.equalsIgnoreCase( (String) obj)) {
            b = true;
            break;
          }
        }
      }
    }
    return b;
  }

  /**
   * 在mac上支持command+a选择全部
   */
  private void installDefaultLisnter() {
    // The select-all listener is added only on macOS.
    if(SystemParam.getInstance().isMacOS()) {
      addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          int code = evt.getKeyCode();

          switch(code) {
            //CTRL A
            case KeyEvent.VK_A:
              if(KeyboardUtil.isControlDown(evt)) {
                int size = getModel().getSize();
                // An empty model is skipped, so setSelectionInterval(0, -1) is never called.
                if(size>0) {
                  setSelectionInterval(0, size-1);
                }
              }
              break;
            default:
              break;
          }
        }
      });

    }
  }
}
