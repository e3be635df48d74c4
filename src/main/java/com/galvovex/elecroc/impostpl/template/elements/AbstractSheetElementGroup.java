/*
 * A sheet element that holds a separate list of grouped elements beside its inherited
 * childrenList. The list is read and written under a "GroupElements" child node, passed through
 * the copy helper in copyTo, and captured by a structure snapshot layered on the superclass
 * snapshot. visit walks childrenList and then the group list, each from last to first, before
 * visiting the element itself. reverseVisit visits the element first, then the group list and then
 * childrenList, each from first to last. In both walks a false result stops the walk at once, so
 * endSheetElement is not called for this element or its ancestors.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;

/**
 * 元素组.一组元素合成的成组元素
 */
public abstract class AbstractSheetElementGroup extends SheetElement {
	/**
	 * Stays null until loaded or copied; isGroupElement and reverseVisit read it directly, so it
	 * must be set before they are called.
	 */
	protected LinkedList<SheetElement> elements = null;

	public void loadFromElement(Element element, LoadHelper helper) {
		// Inherited state is loaded first; the group list is then read from the "GroupElements"
		// child.
		super.loadFromElement(element, helper);
		elements = helper.loadLinkedListFromChildElement(element, "GroupElements");
	}

	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		if (elements != null) {
			element.appendChild(helper.createListElement(elements, "GroupElements"));
		}
	}

	public boolean isGroupElement(SheetElement element) {
		return elements.contains(element);
	}

	public Snapshot createStructureSnapshot() {
		// The superclass snapshot becomes the parent, so a restore covers inherited state as well
		// as the group list.
		return new GroupElementSnapshot(this, super.createStructureSnapshot());
	}

	// clone attributes
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		AbstractSheetElementGroup copied = (AbstractSheetElementGroup) obj;
		// The cast assumes helper.copy returns a LinkedList when given one.
		copied.elements = (LinkedList<SheetElement>) helper.copy(elements);
	}

	public boolean visit(SheetElementVisitor visitor) {
		// The returned control decides separately whether children and the element itself are
		// visited.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);

		// visit children
		if (visitControl.isVisitChildren() && childrenList != null) {
			// Runs from back to front: children [a, b, c] are visited as c, b, a.
			Iterator<SheetElement> iter = Util.descendingIterator(childrenList);
			while (iter.hasNext()) {
				SheetElement child = iter.next();
				boolean r = child.visit(visitor);
				if (!r)
					return false;
			}
		}

		// visit the elements in this group
		if (visitControl.isVisitChildren()) {
			// Group members are visited only after every child has been visited.
			Iterator<SheetElement> iterator = Util.descendingIterator(elements);
			while (iterator.hasNext()) {
				SheetElement element = iterator.next();
				boolean r = element.visit(visitor);
				if (!r)
					return false;
			}
		}

		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret)
				return false;
		}

		// Reached only when no child, group member or self visit returned false.
		visitor.endSheetElement(this);

		return true;
	}

	public boolean reverseVisit(SheetElementVisitor visitor) {
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);

		// visit itself
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret)
				return false;
		}

		if (visitControl.isVisitChildren()) {
			// Runs front to back, the opposite of the order used in visit.
			Iterator<SheetElement> iterator = elements.iterator();
			while (iterator.hasNext()) {
				SheetElement element = iterator.next();
				boolean r = element.reverseVisit(visitor);
				if (!r)
					return false;
			}
		}

		if (visitControl.isVisitChildren() && childrenList != null) {
			Iterator<SheetElement> iter = childrenList.iterator();
			while (iter.hasNext()) {
				SheetElement child = iter.next();
				boolean r = child.reverseVisit(visitor);
				if (!r)
					return false;
			}
		}

		visitor.endSheetElement(this);

		return true;
	}

	protected static class GroupElementSnapshot extends Snapshot {

		private LinkedList<SheetElement> elements;

		public GroupElementSnapshot(AbstractSheetElementGroup groupElement, Snapshot parent) {
			super(parent);
			if (groupElement.elements == null) {
				elements = null;
			} else {
				// A new list is taken, so later changes to the group's list leave the snapshot
				// unchanged; the elements themselves are shared.
				elements = new LinkedList<SheetElement>(groupElement.elements);
			}
		}

		protected void restoreState(Object target) {
			AbstractSheetElementGroup element = (AbstractSheetElementGroup) target;
			// A fresh list is handed over so the same snapshot can be restored again, and each
			// member's parent is pointed back at the target.
			element.elements = elements == null ? null : new LinkedList<SheetElement>(elements);
			if (elements != null) {
				for (SheetElement child : elements) {
					child.parent = element;
				}
			}
		}

	}

}
