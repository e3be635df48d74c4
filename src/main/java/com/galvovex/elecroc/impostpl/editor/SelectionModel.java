/*
 * Keeps the ordered list of selected sheet elements and notifies registered ChangeListeners after
 * clearSelection, removeElements and setSelectedElements. The first list entry is the primary
 * selection, which resolves to an element view on the active side. The model can be saved to and
 * loaded from XML, copied through a CopyHelper, and captured in a snapshot that later restores the
 * list. Copying and snapshots carry only the selection, not the listeners. Root queries walk each
 * element's parent chain against the same list.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

/**
 * <p>
 * the model which holds all the selected sheet elements;
 * 维护被选元素列表
 * 
 */
public class SelectionModel implements Copyable, XMLSerializable, Snapshotable {

  public static final String TAG_NAME = "SelectionModel";

  public String getDefaultElementTagName() {
    return TAG_NAME;
  }

  /**
   * The snapshot type is ignored; every snapshot copies the list as it is at creation time.
   */
  public Snapshot createSnapshot(SnapshotType type) {
    return new SelectionModelSnapshot(this);
  }

  /**
   * Order matters because index 0 is the primary selection; the setters do not filter duplicates.
   */
  private List<SheetElement> selectedElements = new LinkedList<SheetElement>();

  private List<ChangeListener> listeners = new LinkedList<ChangeListener>();
  
  private UUID id;
  
  /** get XMLElement ID on which this object bind */
  public UUID getElementID() {
    return id;
  }

  /** set XMLElement which this object will bind */
  public void setElementID(UUID id) {
    this.id = id;
  }

  /** set status of this object with XMLElement element */
  public void loadFromElement(Element element, LoadHelper helper) {
    // Replaces the selection list but appends loaded listeners to the existing ones; each loaded
    // listener entry must be a ChangeListener or the cast throws ClassCastException. No change
    // event is fired.
    selectedElements = helper.loadLinkedListFromChildElement(element, "SelectedElements");
    List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
    for (XMLSerializable l : listeners) {
      this.listeners.add((ChangeListener) l);
    }
  }

  /** save status of this object into XMLElement element */
  public void saveToElement(Element element, SaveHelper helper) {
    // Only listeners that are also XMLSerializable are written, so any others are not restored by
    // loadFromElement.
    element.appendChild(helper.createListElement(selectedElements, "SelectedElements"));
    Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
    for (ChangeListener l : listeners) {
      if(l instanceof XMLSerializable) {
        listenersElement.appendChild(helper.createElement((XMLSerializable)l));
      }
    }
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone gives a shallow copy that shares both lists with this model; copyTo gives the
    // target its own selection list through the helper and leaves listeners untouched.
    return super.clone();
  }

  public void copyTo(Object obj, CopyHelper helper) {
    SelectionModel copied = (SelectionModel)obj;
    copied.selectedElements = helper.copyList(selectedElements);
  }
  
  public boolean isElementViewSelected(ElementView view) {
    return isSheetElementSelected(view.getSheetElement());
  }

  public boolean isSheetElementSelected(SheetElement element) {
    return selectedElements.contains(element);
  }

  public void clearSelection() {
    selectedElements.clear();
    fireSelectionChange();
  }

  public boolean isSelectionEmpty() {
    return selectedElements == null || selectedElements.isEmpty();
  }

  /**
   * return all selected elements account, not only root elements
   */
  public List<SheetElement> getSelectedSheetElementList() {
    // Returns a copy, so callers can change it without touching the selection.
    return new ArrayList<SheetElement>(selectedElements);
  }
  /**
   * remove elements in selection list;
   * a selection change event is always fired
   */
  public void removeElements(SheetElement... elements) {
    removeElements(Arrays.asList(elements));
  }

  /**
   * remove elements in selection list;
   * a selection change event is always fired
   */
  public void removeElements(Collection<SheetElement> elements) {
    // removeAll drops every occurrence of each given element, and the event fires even if nothing
    // was removed.
    selectedElements.removeAll(elements);
    fireSelectionChange();
  }

  public void setSelectedElements(SheetElement... elements) {
    setSelectedElements(Arrays.asList(elements));
  }

  public void setSelectedElements(List<? extends SheetElement> elements) {
    // Clearing before adding makes this a replacement, not a merge; the first element passed
    // becomes the primary selection.
    this.selectedElements.clear();
    this.selectedElements.addAll(elements);
    fireSelectionChange();
  }

  public SheetElement getPrimarySelection() {
    if (selectedElements != null && !selectedElements.isEmpty()) { return selectedElements.get(0); }
    return null;
  }

  public ElementView getPrimarySelectionView(GangingModel gangingModel) {
    SurfaceSide activeSurfaceSide = gangingModel.getActiveSurfaceSide();
    Side activeSide;
    // With no active surface side, the front side's view is used.
    if (activeSurfaceSide == null) {
      activeSide = Side.FRONT;
    } else {
      activeSide = activeSurfaceSide.getSide();
    }
    SheetElement primarySelection = getPrimarySelection();
    return primarySelection == null ? null : primarySelection.getElementView(activeSide);
  }

  /**
   * @return true if any of the element's ancestors are selected
   */
  public boolean isAncestorSelected(SheetElement element) {
    SheetElement e = element;
    // The walk starts at the parent, so the element's own selection does not count, and it stops
    // when getParent returns null.
    while ((e = e.getParent()) != null) {
      if (isSheetElementSelected(e)) { return true; }
    }
    return false;
  }

  public List<SheetElement> getSelectedRootSheetElementList() {
    // LinkedHashSet keeps selection order and drops duplicates. Example: with parent P and its
    // child C both selected, only P is returned; with only C selected, C is returned.
    LinkedHashSet<SheetElement> rootElements = new LinkedHashSet<SheetElement>();
    for (SheetElement element : selectedElements) {
      if (!isAncestorSelected(element)) {
        rootElements.add(element);
      }
    }
    return new ArrayList<SheetElement>(rootElements);
  }

  protected void fireSelectionChange() {
    // One event object is passed to every listener, in registration order.
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener cl : listeners) {
      cl.stateChanged(e);
    }
  }

  public void addSelectionChangeListener(ChangeListener cl) {
    listeners.add(cl);
  }

  public void removeSelectionListener(ChangeListener cl) {
    listeners.remove(cl);
  }

  /**
   * The constructor copies the list so later edits to the model do not alter the snapshot;
   * restoreState installs that list directly and fires no change event.
   */
  private static class SelectionModelSnapshot extends Snapshot {
    private List<SheetElement> selectedElements;
    public SelectionModelSnapshot(SelectionModel selectionModel) {
      selectedElements = new LinkedList<SheetElement>(selectionModel.selectedElements);
    }
    @Override
    protected void restoreState(Object target) {
      ((SelectionModel)target).selectedElements = selectedElements;
    }
  }

}
