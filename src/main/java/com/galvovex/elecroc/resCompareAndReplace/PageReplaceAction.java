/*
 * Swing action that replaces the page compared on side A with the page compared on side B once the
 * user confirms. actionPerformed wraps the two current pages in one-element lists and shows a
 * yes/no dialog built by getMessageComponent. On yes it removes page A from container 0 and page B
 * from container 1, then records the pair through addReplacedMap.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class PageReplaceAction extends AbstractAction
{
  static final SystemParam param = SystemParam.getInstance();

  protected IPageCompare compareOwner;

  public PageReplaceAction(IPageCompare compareOwner, ImageIcon imageIcon)
  {
    this(compareOwner, null, imageIcon);
  }

  public PageReplaceAction(IPageCompare compareOwner, String description, ImageIcon imageIcon)
  {
    this.compareOwner = compareOwner;

    // A blank or whitespace-only description leaves the tooltip unset.
    if ((description != null) && (!"".equals(description.trim())))
      putValue("ShortDescription", description);

    if (imageIcon != null)
    {
      putValue("SmallIcon", imageIcon);
    }
  }

  /**
   * Two resources match only when both are non-null and have equal id and path. getId and getPath
   * of resA must not return null, or the equals call throws.
   */
  protected boolean compareResource(DefaultJobResource resA, DefaultJobResource resB)
  {
    if ((resA != null) && (resB != null) && (resA.getId().equals(resB.getId())) && (resA.getPath().equals(resB.getPath())))
    {
      return true;
    }
    return false;
  }

  /**
   * Below the confirmation text, adds one line per index in the form "B replace A", with the verb
   * localised. Returns null when either list is null or the sizes differ.
   */
  protected Object getMessageComponent(List<JobResource> selectedResourceA, List<JobResource> selectedResourceB)
  {
    if ((selectedResourceA != null) && (selectedResourceB != null) && (selectedResourceA.size() == selectedResourceB.size()))
    {
      StringBuilder buf = new StringBuilder(param.getString("page.replaceConfirm", "您确定要进行如下页面替换吗？") + "\n");

      int maxLength = 0;

      int rows = selectedResourceA.size();
      DefaultJobResource jr;
      String temp;
      for (int i = 0; i < rows; i++)
      {
        // Each element must be a DefaultJobResource, or the cast throws ClassCastException.
        jr = (DefaultJobResource)selectedResourceB.get(i);
        temp = param.isEnglishLocale() ? "replace" : "替换";
        buf.append(PageCompareStyle2Panel.getResourceString(jr))
          .append("   ").append(temp);

        jr = (DefaultJobResource)selectedResourceA.get(i);
        buf.append("   ")
          .append(PageCompareStyle2Panel.getResourceString(jr))
          .append('\n');
      }

      return UIUtil.createLongMessageObject(buf.toString());
    }
    return null;
  }

  public void actionPerformed(ActionEvent e)
  {
    // A null compared page passes the cast and is carried into the lists and the replacement map.
    DefaultJobResource selectedResourceA = (DefaultJobResource)this.compareOwner.getComparedPageA();
    DefaultJobResource selectedResourceB = (DefaultJobResource)this.compareOwner.getComparedPageB();

    List resourceListA = new ArrayList();
    List resourceListB = new ArrayList();
    resourceListA.add(selectedResourceA);
    resourceListB.add(selectedResourceB);

    String title = param.getString("page.replace", "页面替换");
    int result = JOptionPane.showConfirmDialog(
      this.compareOwner.getWindow(), 
      getMessageComponent(resourceListA, resourceListB), 
      title, 
      JOptionPane.YES_NO_OPTION);

    // Any answer other than yes, including closing the dialog, leaves the containers and the map
    // unchanged.
    if (result != JOptionPane.YES_OPTION) return;

    ResourceContainer[] rcs = this.compareOwner.getResourceContainers();

    // One list is reused and cleared after the first removal, so the second container receives
    // only page B. The first two containers must be ResourceList instances.
    List data = new ArrayList();
    data.add(selectedResourceA);
    ((ResourceList)rcs[0]).removeData(data);
    data.clear();
    data.add(selectedResourceB);
    ((ResourceList)rcs[1]).removeData(data);

    // The map is updated only after both pages have left their lists.
    this.compareOwner.addReplacedMap(selectedResourceA, selectedResourceB);
  }
}
