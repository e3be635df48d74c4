/*
 * A Swing list backed by a MutableListModel, with wrapper methods that forward element access,
 * addition and removal to that model, so callers can edit the list without fetching the model. On
 * macOS it also installs a key listener that selects every row at once.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.KeyboardUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JList;

public class MutableList extends JList
{
  public MutableList()
  {
    super(new MutableListModel());
    installDefaultLisnter();
  }

  public MutableListModel getContents()
  {
    return(MutableListModel)getModel();
  }

  public Object elementAt(int i)
  {
    return getContents().elementAt(i);
  }

  public void addElements(Vector v)
  {
    if (v != null)
    {
      getContents().addElements(v.toArray());
    }
  }


  public void addElement(Object obj)
  {
    getContents().addElement(obj);
  }

  /**
   * An index outside 0 to size-1 is ignored silently instead of throwing.
   */
  public void removeElementAt(int index)
  {
    if (index > - 1 && index < getContents().size())
    {
      getContents().removeElementAt(index);
    }
  }

  /**
   * Builds a new Vector holding the model's current elements in order, so later edits to the list
   * do not change the returned vector.
   */
  public Vector getData()
  {
    Vector v = new Vector();
    for (int i = 0; i < getContents().size(); i++)
    {
      v.addElement(getContents().elementAt(i));
    }
    return v;
  }

  public void removeElement(Object obj)
  {
    getContents().removeElement(obj);
  }

  /**
   * 检查某个元素是否存在
   * @params element 元素
   * @params dist 是否区分大小写 true区分false不分
   * @return 结果
   */
  public boolean elementIsExist(String element, boolean dist)
  {
    if (element == null) return false;
    boolean b = false;
    Object obj = null;
    int n = getContents().size();
    for(int i = 0; i < n; i++)
    {
      obj = getContents().elementAt(i);
      // Only String elements are compared, so any other object in the model never counts as a
      // match.
      if (obj instanceof String)
      {
        if(dist)
        {
          if (element.equals(obj))
          {
            b = true;
            break;
          }
        }
        else
        {
          if (element.equalsIgnoreCase((String)obj))
          {
            b = true;
            break;
          }
        }
      }
    }
    return b;
  }
  
  /**
   * 在MacOS下添加按键监听
   * CTRL + A 选中列表中全部文件
   */
  private void installDefaultLisnter()
  {
    if(SysTypeUtil.getInstance().isMacOS())
    {
      addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent evt)
        {
          int code = evt.getKeyCode();
          switch(code)
          {
            case KeyEvent.VK_A:
              if(KeyboardUtil.isControlDown(evt))
              {
                // An empty model is skipped. With five rows, the interval selected is 0 to 4.
                int size = getModel().getSize();
                if(size > 0)
                {
                  setSelectionInterval(0, size - 1);
                }
              }
              break;
            default:
              break;
          }
        }
      });
    }
  } // end installDefaultLisnter
}
