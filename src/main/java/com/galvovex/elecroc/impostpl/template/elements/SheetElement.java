/*
 * Abstract base for one node in a tree of sheet elements. Each node has a parent, an ordered child
 * list, and a placement made of anchor points, offsets and a rotation, plus flags for the front
 * and back sides. The same state passes through XML load/save, deep copy through CopyHelper, and
 * undo snapshots that restore either the properties or the tree links. Child add/remove events go
 * to the node's own listeners first and then bubble up the parent chain. Per-side views and
 * virtual guide lines are built lazily and cached. Copies and snapshots never carry them over.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.RealCloneable;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.ExtProperties;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.CompoundSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 面板元素
 */
public abstract class SheetElement implements Copyable,RealCloneable,XMLSerializable,Snapshotable {
	/** 编号 */
	protected UUID id=UUID.randomUUID();
	/** 父元素 */
	protected SheetElement parent=null;
	/** 子元素列表 */
	protected LinkedList<SheetElement> childrenList;
	/** 父元素锚点 */
	protected ReferencePoint parentAnchorPoint=ReferencePoint.BOTTOM_LEFT;
	/** 当前元素锚点 */
	protected ReferencePoint elementAnchorPoint=ReferencePoint.BOTTOM_LEFT;
	/** 水平偏移 */
	protected Value xOffset=FixedValue.createZero();
	/** 垂直偏移 */
	protected Value yOffset=FixedValue.createZero();
	/** 角度 */
	protected Rotation rotation=Rotation.R0;
	/** 背面是否镜像 */
	protected boolean mirrorOnBackSide=false;
	/** 是否应用于对称工艺餐单 */
	protected boolean symmetricOnBackSide=true;
	/** 是否启用 */
	protected boolean enabled=true;
	/** 是否加白基 */
	protected boolean whiteSubstrate=false;
	/** 正面，背面，双面均可见 */
	protected Side visibleSide=Side.FRONT_AND_BACK;
	/** 锁定状态 */
	protected LockState lockState=LockState.NOT_LOCKED;
	
	/** 元素正面视图（渲染使用）。不进行State拷贝。 */
	protected ElementView frontView;
	/** 元素背面视图（渲染使用）。不进行State拷贝。 */
	protected ElementView backView;
	
	/** 虚拟辅助线。不进行State拷贝。 */
	protected List<SheetElementAnchorLinePair> virtualGuideLines=null;
	
	/** 监听器列表。不进行State拷贝。 */
	protected List<SheetElementEventListener> listeners=null;
	
	/** 扩展属性列表。 */
	protected ExtProperties extProperties;

	/**
	 * Reads back the attributes that saveToElement writes, under the same names, including the
	 * spelling "VisableSide". Enum attributes go through valueOf, so each must hold an exact
	 * constant name. Boolean flags fall back to false when missing, so a missing "Enabled" or
	 * "SymmetricOnBack" gives false, even though both fields start as true.
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		/* 锚点信息 */
		parentAnchorPoint=ReferencePoint.valueOf(element.getAttribute("ParentAnchorPoint"));
		elementAnchorPoint=ReferencePoint.valueOf(element.getAttribute("ElementAnchorPoint"));
		/* 元素角度 */
		rotation=Rotation.valueOf(element.getAttribute("Rotation"));
		/* 背面是否镜像 */
		mirrorOnBackSide=XMLUtil.parseBooleanValue(element,"MirrorOnBack",false);
		/* 是否应用于对称工艺餐单 */
		symmetricOnBackSide=XMLUtil.parseBooleanValue(element,"SymmetricOnBack",false);
		/* 是否加白基 */
		whiteSubstrate=XMLUtil.parseBooleanValue(element, "WhiteSubstrate", false);
		/* 是否启用 */
		enabled=XMLUtil.parseBooleanValue(element,"Enabled",false);
		/* 可见面 */
		visibleSide=Side.valueOf(element.getAttribute("VisableSide"));
		/* 锁定状态 */
		lockState=LockState.valueOf(element.getAttribute("LockState"));
		/* 偏移信息 */
		xOffset=helper.loadValueFromChildElement(element,"XOffset");
		// Offsets are read as Value objects through the helper, not as plain floats, so a
		// non-fixed Value stored by saveToElement is rebuilt as the same kind.
		yOffset=helper.loadValueFromChildElement(element,"YOffset");
		
		/* 读取父节点 */
		Element parentElement=XMLUtil.getSingleElementByTagName(element,"Parent");
		// The parent sits as the first child of the "Parent" wrapper, which saveToElement always
		// creates but fills only when the helper produced an element for the parent.
		parent=(SheetElement)helper.loadFromElement(XMLUtil.getFirstChildElement(parentElement));
		
		/* 读取子节点 */
		childrenList=helper.loadLinkedListFromChildElement(element,"ChildElements");
		
		extProperties=(ExtProperties)helper.loadFromChildElement(element,"ExtProperties");
		
		// Only loaded objects that implement SheetElementEventListener are kept; others are
		// dropped. The listeners field is replaced only when the helper returns a list.
		List<XMLSerializable> listeners=helper.loadLinkedListFromChildElement(element, "Listeners");
		if(listeners!=null) {
			this.listeners=new LinkedList<>();
			for(XMLSerializable listener:listeners) {
				if(listener instanceof SheetElementEventListener) {
					this.listeners.add((SheetElementEventListener)listener);
				}
			}
		}
	}
	/**
	 * Enums are written by name() so that valueOf in loadFromElement can parse them, and booleans
	 * as "true"/"false" for XMLUtil.parseBooleanValue.
	 */
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		element.setAttribute("ParentAnchorPoint", parentAnchorPoint.name());
		element.setAttribute("ElementAnchorPoint", elementAnchorPoint.name());
		element.setAttribute("Rotation", rotation.name());
		element.setAttribute("MirrorOnBack", String.valueOf(mirrorOnBackSide));
        element.setAttribute("SymmetricOnBack", String.valueOf(symmetricOnBackSide));
		element.setAttribute("WhiteSubstrate", String.valueOf(whiteSubstrate));
        element.setAttribute("Enabled", String.valueOf(enabled));
		element.setAttribute("VisableSide",visibleSide.name());
		element.setAttribute("LockState", lockState.name());
		element.appendChild(helper.createValueElement(xOffset, "XOffset"));
		element.appendChild(helper.createValueElement(yOffset, "YOffset"));
		
		Element parentElement=XMLUtil.createChildElement(element, "Parent");
		Element pEle=helper.createElement(parent);
		if(pEle!=null) {
			parentElement.appendChild(pEle);
		}
		// The child list and extension properties are written only when present. A leaf element
		// therefore has no "ChildElements" node at all.
		if(childrenList!=null) {
			element.appendChild(helper.createListElement(childrenList, "ChildElements"));
		}
		if(extProperties!=null) {
			element.appendChild(helper.createElement(extProperties));
		}
		// Only listeners that also implement XMLSerializable are persisted. Any other registered
		// listener is lost across a save/load cycle.
		if(listeners!=null) {
			Element listenersElement=XMLUtil.createChildElement(element, "Listeners");
			for(SheetElementEventListener listener:listeners) {
				if(listener instanceof XMLSerializable) {
					listenersElement.appendChild(helper.createElement((XMLSerializable) listener));
				}
			}
		}
	}
	
	/**
	 * 获取工作风格。
	 */
	public WorkStyle getWorkStyle() {
		// The work style comes from the sheet found through the parent chain. A detached element
		// gets null.
		Sheet sheet=getSheet();
		return sheet==null?null:sheet.getWorkStyle();
	}
	
	/**
	 * 获取元素视图。
	 */
	public ElementView getElementView(Side side) {
		// One view per side is created on first request and then reused until the field is
		// cleared; copyTo clears both views. Any side other than FRONT or BACK, including
		// FRONT_AND_BACK, throws IllegalArgumentException.
		if(side==Side.FRONT) {
			if(frontView==null) frontView=createElementView(side);
			return frontView;
		}else if(side==Side.BACK) {
			if(backView==null) backView=createElementView(side);
			return backView;
		}else{
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * 创建元素视图。
	 */
	public abstract ElementView createElementView(Side side);
	
	/**
	 * 获得编号。
	 */
	public UUID getElementID() {
		return id;
	}

	/**
	 * 设置编号。
	 */
	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * 获取父级元素。
	 */
	public SheetElement getParent() {
		return parent;
	}
	
	/**
	 * 设置父级元素。
	 */
	public void setParent(SheetElement parent) {
		this.parent = parent;
	}

	/**
	 * 获得可见方向。
	 */
	public Side getVisibleSide() {
		return visibleSide;
	}

	/**
	 * 设置可见方向。
	 */
	public void setVisibleSide(Side visibleSide) {
		this.visibleSide = visibleSide;
	}

	/**
	 * 获得父级锚点。
	 */
	public ReferencePoint getParentAnchorPoint() {
		return parentAnchorPoint;
	}

	/**
	 * 设置父级锚点。
	 */
	public void setParentAnchorPoint(ReferencePoint parentAnchorPoint) {
		this.parentAnchorPoint = parentAnchorPoint;
	}

	/**
	 * 获得元素锚点。
	 */
	public ReferencePoint getElementAnchorPoint() {
		return elementAnchorPoint;
	}

	/**
	 * 设置元素锚点。
	 */
	public void setElementAnchorPoint(ReferencePoint elementAnchorPoint) {
		this.elementAnchorPoint = elementAnchorPoint;
	}

	/**
	 * 获得水平偏移。
	 */
	public float getXOffset() {
		// Returns the current numeric value of the offset Value, which may not be a FixedValue.
		return xOffset.getValue();
	}

	/**
	 * 设置水平偏移。
	 */
	public void setXOffset(float xOffset) {
		// Wraps the float in a new FixedValue, which replaces whatever Value object was there
		// before.
		setXOffsetValueObject(new FixedValue(xOffset));
	}
	
	/**
	 * 获取垂直偏移。
	 */
	public float getYOffset() {
		return yOffset.getValue();
	}

	/**
	 * 设置垂直偏移。
	 */
	public void setYOffset(float yOffset) {
		setYOffsetValueObject(new FixedValue(yOffset));
	}
	
	/**
	 * 获取水平偏移值对象。
	 */
	public Value getXOffsetValueObject() {
		return xOffset;
	}
	
	/**
	 * 获取垂直偏移值对象。
	 */
	public Value getYOffsetValueObject() {
		return yOffset;
	}

	/**
	 * 设置水平偏移值对象。
	 */
	public void setXOffsetValueObject(Value xOffset) {
		this.xOffset = xOffset;
	}
	
	/**
	 * 设置垂直偏移值对象。
	 */
	public void setYOffsetValueObject(Value yOffset) {
		this.yOffset = yOffset;
	}
	
	/**
	 * 获得旋转方式。
	 */
	public Rotation getRotation() {
		return rotation;
	}

	/**
	 * 设置旋转方式。
	 */
	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	/**
	 * 背面是否镜像。
	 */
	public boolean isMirrorOnBackSide() {
		return mirrorOnBackSide;
	}

	/**
	 * 设置背面镜像。
	 */
	public void setMirrorOnBackSide(boolean mirrorOnBackSide) {
		this.mirrorOnBackSide = mirrorOnBackSide;
	}

	/**
	 * 是否应用于对称工艺餐单。
	 */
	public boolean isSymmetricOnBackSide() {
		return symmetricOnBackSide;
	}

	/**
	 * 设置是否应用于对称工艺面板。
	 */
	public void setSymmetricOnBackSide(boolean symmetricOnBackSide) {
		this.symmetricOnBackSide = symmetricOnBackSide;
	}
	
	/**
	 * 元素是否启用。
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * 设置是否启用。
	 */
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}
	
	/**
	 * 获取锁定状态。
	 */
	public LockState getLockState() {
		return lockState;
	}
	
	/**
	 * 设置锁定状态。
	 */
	public void setLockState(LockState lockState) {
		this.lockState=lockState;
	}
	
	/**
	 * 是否为白基。
	 */
	public boolean isWhiteSubstrate() {
		return whiteSubstrate;
	}
	
	/**
	 * 设置白基。
	 */
	public void setWhiteSubstrate(boolean whiteSubstrate) {
		this.whiteSubstrate=whiteSubstrate;
	}
	
	/**
	 * 获取元素是否可移动。
	 */
	public boolean isMovable() {
		// Any lock state other than NOT_LOCKED makes the element immovable.
		return getLockState()==LockState.NOT_LOCKED;
	}
	
	/**
	 * 获取元素是否可调整大小。
	 */
	public boolean isResizable() {
		// Resizing also needs the concrete class to implement Resizable; resize() checks the same
		// thing.
		return getLockState()==LockState.NOT_LOCKED&&this instanceof Resizable;
	}
	
	/**
	 * 添加裁切线及其扩展标。
	 */
	public void addCropMarks(boolean enable,MarkParams markParams) {};
	
	/**
	 * 获取子元素的索引。
	 */
	public synchronized int indexOfChildren(SheetElement childSheetElement) {
		// Returns -1 for a null argument, for an element without children, or when the child is
		// not found.
		if(childSheetElement!=null&&childrenList!=null)
			return	childrenList.indexOf(childSheetElement);
		return -1;
	}
	
	/**
	 * 增添子元素。
	 */
	public void addChildSheetElement(SheetElement childSheetElement) {
		// Index -1 always falls through to the append branch of addSheetElementImpl.
		addChildSheetElement(-1,childSheetElement);
	}

	/**
	 * 增添子元素。
	 */
	public synchronized void addChildSheetElement(int index,SheetElement childSheetElement) {
		// The child list is created lazily, so a leaf keeps a null list until its first child
		// arrives.
		if(childrenList==null) {
			childrenList=new LinkedList<>();
		}
		// Detaching from the previous parent first keeps a child in only one list. That parent
		// fires its remove event before this add event. When the old parent is this element, the
		// child is taken out and re-inserted, and the index counts positions after the removal.
		SheetElement oldParent=childSheetElement.getParent();
		if(oldParent!=null) {
			oldParent.removeChildSheetElement(childSheetElement);
		}
		// The child's parent link is set after the insert and before the event fires, so listeners
		// see a consistent tree.
		addSheetElementImpl(index, childSheetElement);
		childSheetElement.setParent(this);
		//触发元素添加事件.
		fireSheetElementEvent(new SheetElementAddEvent(this,childSheetElement));
	}
	
	/**
	 * 添加子元素的实现。
	 */
	protected void addSheetElementImpl(SheetElement childSheetElement) {
		addSheetElementImpl(-1, childSheetElement);
	}
	
	/**
	 * 添加子元素的实现。
	 */
	protected void addSheetElementImpl(int index,SheetElement childSheetElement) {
		// Any index outside [0, size) appends. With 3 children, index 1 inserts before the second
		// child, while index 3, 7 or -1 all append.
		if(index>=0&&index<childrenList.size()) {
			childrenList.add(index, childSheetElement);
		}else {
			childrenList.add(childSheetElement);
		}
	}
	
	/**
	 * 增添子元素列表。
	 */
	public void addChildSheetElements(List<? extends SheetElement> elements) {
		addChildSheetElements(-1,elements);
	}
	
	/**
	 * 增添子元素列表。
	 */
	public synchronized void addChildSheetElements(int index,List<? extends SheetElement> elements) {
		// The append-or-insert choice is made once. When inserting, the index grows per element to
		// keep the input order: index 1 with [a, b] puts a at 1 and b at 2.
		boolean appendAtEnd=childrenList==null||index<0||index>=childrenList.size();
		for(SheetElement element:elements) {
			if(appendAtEnd) {
				addChildSheetElement(element);
			}else {
				addChildSheetElement(index++,element);
			}
		}
	}
	
	/**
	 * 移除子元素。
	 */
	public synchronized void removeChildSheetElement(SheetElement childSheetElement) {
		// An event fires only when the child was really in the list. The child's own parent field
		// is left unchanged here.
		if(childrenList!=null) {
			boolean removed=childrenList.remove(childSheetElement);
			if(removed) {
				fireSheetElementEvent(new SheetElementRemoveEvent(this, childSheetElement));
			}
		}
	}
	
	/**
	 * 移除子元素列表。
	 */
	public void removeChildSheetElements(List<? extends SheetElement> elements) {
		for(SheetElement element:elements) {
			removeChildSheetElement(element);
		}
	}
	
	/**
	 * 移除所有子节点。
	 */
	public void removeAllChildSheetElements() {
		if(childrenList!=null) {
			// Iterates over a snapshot copy, because each removal changes childrenList and would
			// otherwise break iteration over it.
			ArrayList<SheetElement> children=new ArrayList<SheetElement>(childrenList);
			removeChildSheetElements(children);
		}
	}
	
	/**
	 * 获取元素宽度（本地坐标空间）。
	 */
	public abstract float getLocalWidth();
	
	/**
	 * 获取元素高度（本地坐标空间）。
	 */
	public abstract float getLocalHeight();
	
	/**
	 * 获得元素边框（本地坐标空间）。
	 */
	public Rectangle2D getLocalBounds() {
		// Local bounds always start at the origin; width and height come from the subclass.
		return new Rectangle2D.Float(0, 0, getLocalWidth(), getLocalHeight());
	}
	
	/**
	 * 获得元素选择边框（本地坐标空间）。
	 */
	public Rectangle2D getLocalSelectionBounds() {
		return getLocalBounds();
	}
	
	/**
	 * 获得类型名称。
	 */
	public abstract String getTypeDisplayName();
	
	/**
	 * 获取类型名称。
	 */
	public String getTypeName() {
		// Uses the runtime class, so each subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}
	
	/**
	 * 获取控件类型图标。
	 */
	public Icon getTypeIcon() {
		return SheetElementIcons.getSharedInstance().getSheetElementIcon(this);
	}
	
	/**
	 * 遍历面板元素。
	 * @return 如果遍历全部完成，返回true，如果遍历没有完成（在中间某处退出），返回false。
	 */
	public boolean visit(SheetElementVisitor visitor) {
		// Children are walked through Util.descendingIterator before the element itself. A false
		// result from any child, or from visitSheetElement, ends the whole walk at once, and
		// endSheetElement is then not called for this element or its ancestors.
		SheetElementVisitor.VisitControl visitControl=visitor.startSheetElement(this);
		if(visitControl.isVisitChildren()) {
			/* 遍历当前元素的子元素 */
			if(childrenList!=null) {
				Iterator<SheetElement> iter=Util.descendingIterator(childrenList);
				while(iter.hasNext()) {
					SheetElement child=iter.next();
					boolean childResult=child.visit(visitor);
					if(!childResult) {
						return false;
					}
				}
			}
		}
		if(visitControl.isVisitSelf()) {
			/* 遍历当前元素 */
			boolean ret=visitor.visitSheetElement(this);
			if(!ret) {
				return false;
			}
		}
		visitor.endSheetElement(this);
		return true;
	}
	
	/**
	 * 反向遍历面板元素（先自己再子元素）。
	 * @return 如果遍历全部完成，返回true，如果遍历没有完成（在中间某处退出），返回false。
	 */
	public boolean reverseVisit(SheetElementVisitor visitor) {
		// Mirrors visit, but the element is handled before its children, and the children go in
		// plain list order. Early exit skips endSheetElement in the same way.
		SheetElementVisitor.VisitControl visitControl=visitor.startSheetElement(this);
		if(visitControl.isVisitSelf()) {
			/* 遍历当前元素 */
			boolean ret=visitor.visitSheetElement(this);
			if(!ret) {
				return false;
			}
		}
		if(visitControl.isVisitChildren()) {
			/* 遍历当前元素的子元素 */
			if(childrenList!=null) {
				for(SheetElement child:childrenList) {
					boolean childResult=child.reverseVisit(visitor);
					if(!childResult) {
						return false;
					}
				}
			}
		}
		visitor.endSheetElement(this);
		return true;
	}

	/**
	 * Deep-copies the reference fields through the helper. Views, guide lines and listeners are
	 * reset because the guide-line pairs are built with this element as their owner. Keeping them
	 * would tie the copy to the original and make it notify the original's listeners.
	 */
	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		SheetElement copied=(SheetElement)obj;
		copied.parent=(SheetElement)helper.copy(parent);
		copied.xOffset=(Value)helper.copy(xOffset);
		copied.yOffset=(Value)helper.copy(yOffset);
		copied.childrenList=(LinkedList<SheetElement>)helper.copy(childrenList);
		copied.extProperties=(ExtProperties)helper.copy(extProperties);
		
		copied.frontView=null;
		copied.backView=null;
		copied.virtualGuideLines=null;
		copied.listeners=null;
	}

	/** 浅度复制 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares the parent, child list, offset Values and caches with the
		// original until copyTo replaces them.
		return super.clone();
	}
	
	/**
	 * 获取所在面板。
	 */
	public Sheet getSheet() {
		// Walks up the parent chain. In this class a root without a parent yields null.
		return parent==null?null:parent.getSheet();
	}

	public Snapshot createSnapshot() {
		return new SheetElementSnapshot(this);
	}
	
	/**
	 * 创建节点结构快照。
	 */
	public Snapshot createStructureSnapshot() {
		return new SheetElementStructureSnapshot(this);
	}
	
	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		// PROPERTIES and STRUCTURE select one snapshot kind; any other type combines both in a
		// CompoundSnapshot.
		if(type==SnapshotType.PROPERTIES) {
			return createSnapshot();
		}else if(type==SnapshotType.STRUCTURE) {
			return createStructureSnapshot();
		}else {
			return new CompoundSnapshot(createSnapshot(),createStructureSnapshot());
		}
	}
	
	/**
	 * 遍历虚拟辅助线（元素边缘及中心的水平、垂直辅助线）。
	 */
	public synchronized void visitVirtualGuideLines(Side side,AnchorLineVisitor visitor) {
		// The guide-line pairs are built once and cached. Front views are visited only when the
		// requested side includes the front and the element is visible there, and likewise for the
		// back. Asking for FRONT_AND_BACK on a front-only element visits just the six front views.
		if(virtualGuideLines==null) {
			virtualGuideLines=createVirtualGuideLines();
		}
		if((side==Side.FRONT||side==Side.FRONT_AND_BACK)
				&&(visibleSide==Side.FRONT||visibleSide==Side.FRONT_AND_BACK)) {
			for(SheetElementAnchorLinePair guideLine:virtualGuideLines) {
				visitor.visit(guideLine.getElementView(Side.FRONT));
			}
		}
		if((side==Side.BACK||side==Side.FRONT_AND_BACK)
				&&(visibleSide==Side.BACK||visibleSide==Side.FRONT_AND_BACK)) {
			for(SheetElementAnchorLinePair guideLine:virtualGuideLines) {
				visitor.visit(guideLine.getElementView(Side.BACK));
			}
		}
	}
	
	/**
	 * 创建虚拟辅助线列表。
	 */
	protected List<SheetElementAnchorLinePair> createVirtualGuideLines() {
		// Three horizontal lines through the top, center and bottom, and three vertical lines
		// through the left, center and right, all with zero offset.
		List<SheetElementAnchorLinePair> g=new LinkedList<>();
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.TOP_CENTER,Orientation.HORIZONTAL,FixedValue.createZero()));
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.CENTER,Orientation.HORIZONTAL,FixedValue.createZero()));
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.BOTTOM_CENTER,Orientation.HORIZONTAL,FixedValue.createZero()));
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.CENTER_LEFT,Orientation.VERTICAL,FixedValue.createZero()));
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.CENTER,Orientation.VERTICAL,FixedValue.createZero()));
		g.add(new SheetElementAnchorLinePair(this,ReferencePoint.CENTER_RIGHT,Orientation.VERTICAL,FixedValue.createZero()));
		return g;
	}
	
	/**
	 * 根据手柄拖拽大小调整尺寸。调整成功时返回{true,true}，否则返回{false,false}。
	 */
	public boolean[] resize(ReferencePoint handlePosition,float dx,float dy,final Snapshot initialStateSnapshot) {
		// Non-resizable elements are refused without any change. All sizes are computed from the
		// snapshot taken at drag start, not from current state, so each call during a drag applies
		// the total drag distance.
		if(!(this instanceof Resizable)) {
			return new boolean[] {false,false};
		}
		boolean canResizeBothDirection=((Resizable)this).canResizeBothDirectionAtSameTime();
		final Value initialXoffset=initialStateSnapshot.getSnapshotXOffset();
		final Value initialYoffset=initialStateSnapshot.getSnapshotYOffset();
		final float initialWidth=initialStateSnapshot.getSnapshotWidth();
		final float initialHeight=initialStateSnapshot.getSnapshotHeight();
		// A snapshot lacking offsets or holding a negative size refuses the resize before any
		// field is touched.
		if(initialXoffset==null||initialYoffset==null||initialWidth<0||initialHeight<0) {
			return new boolean[] {false,false};
		}
		float mx=0,my=0,mw=0,mh=0;
		// Corner handles set both axes; an edge-middle handle sets only one, and its other delta
		// stays 0.
		boolean setX=handlePosition.isLeftColumn()||handlePosition.isRightColumn();
		boolean setY=handlePosition.isTopRow()||handlePosition.isBottomRow();
		// mx is the offset change and mw the width change, both set by which column the element
		// anchor is in. With a left anchor, dragging the left handle by dx=-5 gives mx=-5 and
		// mw=5. With a right anchor, the right handle at dx=5 gives mx=5 and mw=5, because the
		// anchored edge itself moves.
		if(elementAnchorPoint.isLeftColumn()) {
			if(handlePosition.isLeftColumn()) {
				mx=dx;
				mw=-dx;
			}else if(handlePosition.isRightColumn()) {
				mx=0;
				mw=dx;
			}
		}else if(elementAnchorPoint.isCenterColumn()) {
			if(handlePosition.isLeftColumn()) {
				mx=dx/2;
				mw=-dx;
			}else if(handlePosition.isRightColumn()) {
				mx=dx/2;
				mw=dx;
			}
		}else{
			if(handlePosition.isLeftColumn()) {
				mx=0;
				mw=-dx;
			}else if(handlePosition.isRightColumn()) {
				mx=dx;
				mw=dx;
			}
		}
		// The height signs are the reverse of the width signs: a top handle adds dy and a bottom
		// handle subtracts it. With a bottom anchor, the top handle at dy=4 gives my=0 and mh=4,
		// while the bottom handle at dy=-4 gives my=-4 and mh=4.
		if(elementAnchorPoint.isTopRow()) {
			if(handlePosition.isTopRow()) {
				my=dy;
				mh=dy;
			}else if(handlePosition.isBottomRow()) {
				my=0;
				mh=-dy;
			}
		}else if(elementAnchorPoint.isCenterRow()) {
			if(handlePosition.isTopRow()) {
				my=dy/2;
				mh=dy;
			}else if(handlePosition.isBottomRow()) {
				my=dy/2;
				mh=-dy;
			}
		}else{
			if(handlePosition.isTopRow()) {
				my=0;
				mh=dy;
			}else if(handlePosition.isBottomRow()) {
				my=dy;
				mh=-dy;
			}
		}
		// For a non-horizontal rotation, local width and height lie along the parent's y and x
		// axes. So the size deltas and axis flags are swapped, while mx and my stay in parent
		// axes.
		if(!rotation.isHorizontal()) {
			boolean swappedFlag=setX;
			setX=setY;
			setY=swappedFlag;
			float swappedSize=mw;
			mw=mh;
			mh=swappedSize;
		}
		// A result that is not positive refuses the resize with nothing changed. For example,
		// initialWidth 10 with mw=-12 gives -2.
		Value newWidth=new FixedValue(initialWidth+mw);
		Value newHeight=new FixedValue(initialHeight+mh);
		if(newWidth.getValue()<=0||newHeight.getValue()<=0) {
			return new boolean[] {false,false};
		}
		// Elements that allow both directions get both offsets and both sizes applied, whatever
		// the handle.
		if(canResizeBothDirection) {
			setXOffsetValueObject(initialXoffset.add(mx));
			setYOffsetValueObject(initialYoffset.add(my));
			((Resizable)this).setWidth(newWidth);
			((Resizable)this).setHeight(newHeight);
		}else {
			// Elements that cannot resize both ways at once keep only the axis with the larger
			// size change. For example, mw=8 and mh=3 changes only the width and its offset.
			if(setX&&setY) {
				if(Math.abs(mw)>Math.abs(mh)) {
					setY=false;
				}else {
					setX=false;
				}
			}
			// The flags name local axes, the offsets parent axes: when not horizontal, the width
			// moves the y offset and the height the x offset.
			if(setX) {
				if(rotation.isHorizontal()) {
					setXOffsetValueObject(initialXoffset.add(mx));
				}else {
					setYOffsetValueObject(initialYoffset.add(my));
				}
				((Resizable)this).setWidth(newWidth);
			}
			if(setY) {
				if(rotation.isHorizontal()) {
					setYOffsetValueObject(initialYoffset.add(my));
				}else {
					setXOffsetValueObject(initialXoffset.add(mx));
				}
				((Resizable)this).setHeight(newHeight);
			}
		}
		// Success is reported the same way whichever axes actually changed.
		return new boolean[] {true,true};
	}
	
	/**
	 * Strict ancestry: the walk starts at the element's parent, so a.isAncestorOf(a) is false. For
	 * a chain a→b→c, a.isAncestorOf(c) is true.
	 */
	public boolean isAncestorOf(SheetElement element) {
		if(element==null) return false;
		SheetElement ancestor=element.getParent();
		if(ancestor==null) return false;
		while(ancestor!=null) {
			if(ancestor==this) return true;
			ancestor=ancestor.getParent();
		}
		return false;
	}
	
	/**
	 * The listener list is created lazily. The same listener added twice is notified twice.
	 */
	public synchronized void addSheetElementListener(SheetElementEventListener listener) {
		if(listeners==null) {
			listeners=new LinkedList<>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Removes one occurrence of the listener, if any.
	 */
	public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
		if(listeners!=null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Local listeners are notified first, then the event is passed up to each ancestor in turn.
	 * Adding a grandchild therefore reaches the listeners of every ancestor. The lock of each
	 * element is held while its parent's lock is taken.
	 */
	protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
		if(listeners!=null) {
			for(SheetElementEventListener listener:listeners) {
				listener.sheetElementEvent(event);
			}
		}
		if(parent!=null) {
			parent.fireSheetElementEvent(event);
		}
	}
	
	/**
	 * 是否有扩展属性。
	 */
	public boolean hasExtProperties() {
		// Checks without creating anything, unlike getExtProperties, which would create an empty
		// instance that saveToElement then writes out.
		return extProperties!=null&&!extProperties.isEmpty();
	}
	
	/**
	 * 获取扩展属性列表。
	 */
	public synchronized ExtProperties getExtProperties() {
		// Lazily creates the properties so callers always get a non-null object to fill.
		if(extProperties==null) {
			extProperties=new ExtProperties();
		}
		return extProperties;
	}
	
	/**
	 * 节点结构快照。
	 */
	protected static class SheetElementStructureSnapshot extends Snapshot {
		/**
		 * Records only the tree links. The child list is copied, so later inserts and removals do
		 * not change the snapshot, but the child objects themselves are shared.
		 */
		private SheetElement parent=null;
		private LinkedList<SheetElement> childrenList;
		public SheetElementStructureSnapshot(SheetElement sheetElement) {
			parent=sheetElement.parent;
			if(sheetElement.childrenList==null) {
				childrenList=null;
			}else{
				childrenList=new LinkedList<>(sheetElement.childrenList);
			}
		}
		@Override
		protected void restoreState(Object target) {
			SheetElement element=(SheetElement)target;
			// A fresh list copy is installed on each restore, so one snapshot can be restored
			// repeatedly. Each child's parent is pointed back at this element, because the child
			// may have been moved elsewhere in the meantime.
			element.parent=parent;
			element.childrenList=childrenList==null?null:new LinkedList<>(childrenList);
			if(childrenList!=null) {
				for(SheetElement child:childrenList) {
					child.parent=element;
				}
			}
		}
	}
	
	/**
	 * 元素快照。
	 */
	public static class SheetElementSnapshot extends Snapshot {
		/**
		 * Holds the same placement and flag fields that saveToElement writes, without the tree
		 * links, which the structure snapshot covers. The offsets are kept as references to the
		 * Value objects present at capture time.
		 */
		private ReferencePoint parentAnchorPoint;
		private ReferencePoint elementAnchorPoint;
		private Value xOffset;
		private Value yOffset;
		private Rotation rotation;
		private boolean mirrorOnBackSide;
		private Side visibleSide;
		private boolean enabled;
		private LockState lockState;
		private boolean whiteSubstrate;
		private boolean symmetricOnBackSide;
		public SheetElementSnapshot(SheetElement sheetElement) {
			parentAnchorPoint=sheetElement.getParentAnchorPoint();
			elementAnchorPoint=sheetElement.getElementAnchorPoint();
			xOffset=sheetElement.getXOffsetValueObject();
			yOffset=sheetElement.getYOffsetValueObject();
			rotation=sheetElement.getRotation();
			mirrorOnBackSide=sheetElement.isMirrorOnBackSide();
			visibleSide=sheetElement.getVisibleSide();
			enabled=sheetElement.isEnabled();
			lockState=sheetElement.getLockState();
			whiteSubstrate=sheetElement.isWhiteSubstrate();
			symmetricOnBackSide=sheetElement.isSymmetricOnBackSide();
		}
		@Override
		protected void restoreState(Object target) {
			SheetElement element=(SheetElement)target;
			element.parentAnchorPoint=parentAnchorPoint;
			element.elementAnchorPoint=elementAnchorPoint;
			// Fields are written directly rather than through setters, so restoring fires no
			// events and does not touch the cached views.
			element.xOffset=xOffset;
			element.yOffset=yOffset;
			element.rotation=rotation;
			element.mirrorOnBackSide=mirrorOnBackSide;
			element.visibleSide=visibleSide;
			element.enabled=enabled;
			element.lockState=lockState;
			element.whiteSubstrate=whiteSubstrate;
			element.symmetricOnBackSide=symmetricOnBackSide;
		}
		/**
		 * 获取x偏移值对象。
		 */
		public Value getXOffset() {
			return xOffset;
		}
		/**
		 * 获取y偏移值对象。
		 */
		public Value getYOffset() {
			return yOffset;
		}
	}

	/*
     *  Creates an IndexElement map of SheetElement's i.e. a map
     *  with keys of ListIndex's and values of SheetElement's.
     *  Returns null if an element can't be moved.
     */
    protected TreeMap<Integer, SheetElement> getElementsIndexMap(List<SheetElement> elements) {
        // The TreeMap keeps the entries sorted by ascending index
        TreeMap<Integer, SheetElement> indexElementMap=new TreeMap<>();
        // For each given SheetElement, find its ListIndex & record it
        for (SheetElement element : elements) {
            // Bottom elements can't be moved at all
            if(element instanceof BottomSheetElement) {
                // One bottom element in the request invalidates the whole request, so no partial
                // move happens.
                return null;
            }
            // Needs a non-null childrenList. The canMove methods check this first; the move
            // methods rely on the caller. Duplicates in the input end up as a single map entry.
            int index=childrenList.indexOf(element);
            // Element must currently exist in the Children list
            if(index==-1) {
                return null;
            }
            indexElementMap.put(index, element);
        }
        return indexElementMap;
    }

    // This returns 1 plus the highest index of all bottom elements
    private int getLowestElementIndex() {
        // For [B, B, x, y] with B a bottom element, index ends at 1 and the result is 2; with no
        // bottom elements the result is 0. Bottom elements need not be contiguous: the last one
        // found decides.
        int position=0;
        int index=-1;
        for (SheetElement element : childrenList) {
            if (element instanceof BottomSheetElement)
                index=position;
            position++;
        }
        return index+1;
    }

    protected void moveChildren(List<SheetElement> elements,boolean moveUp) {
        // Move order - iterate over the list of SheetElements to be moved
        // Iterate from top down when moving up and from bottom up when moving
        // down.  This should avoid collisions between SheetElements when moving.

        TreeMap<Integer, SheetElement> indexElementMap=getElementsIndexMap(elements);
        if(indexElementMap==null) {
        	return;
        }
        // The entries are copied into a list so they can be walked in descending index order for
        // upward moves.
        List<Map.Entry<Integer, SheetElement>> entries=new ArrayList<>(indexElementMap.entrySet());
        Iterator<Map.Entry<Integer, SheetElement>> iter=null;
        if(moveUp) {
            int offset=1;
            // reverse the direction of iteration through entries
            iter=Util.descendingIterator(entries);
        }else {
            int offset=-1;
            iter=entries.iterator();
        }
        // An element that would leave the allowed range stays in place and
        // becomes the new limit for the elements that follow it.

        int maxIndex=childrenList.size()-1;
        // Downward moves may not go below the first slot after the last bottom element.
        int minIndex=getLowestElementIndex();
        while(iter.hasNext()) {
            Map.Entry<Integer, SheetElement> entry=iter.next();
            int index=entry.getKey();
            SheetElement element=entry.getValue();
            if(moveUp) {
                int newIndex=index+1;
                // Processing from the top, a blocked element lowers the limit for the rest. With
                // [a, b, c], moving [b, c] up blocks c and then b, so nothing moves; moving [a, c]
                // up blocks c, then swaps a with b, giving [b, a, c].
                if(newIndex>maxIndex) {
                    maxIndex=index-1;
                }else {
                	Collections.swap(childrenList, index, newIndex);
                }
            }else {
                int newIndex=index-1;
                // The downward case mirrors the upward one: a blocked element raises minIndex, so
                // elements packed just above the bottom elements stay where they are.
                if(newIndex<minIndex) {
                    minIndex=index+1;
                }else {
                	Collections.swap(childrenList, index, newIndex);
                }
            }
        }
    }
    
    /**
     * 是否可上移子节点列表。
     */
    public boolean canMoveChildrenUp(List<SheetElement> elements) {
    	// Without children, no input is movable.
    	if(childrenList==null) {
    		return false;
    	}
        TreeMap<Integer, SheetElement> indexElementMap=getElementsIndexMap(elements);
        if(indexElementMap==null) {
        	return false;
        }
        int minIndex=indexElementMap.firstKey();
        int maxIndex=indexElementMap.lastKey();
        // A span wider than the element count means a gap exists, and an element below the gap can
        // move into it. Indices {1, 3} for two elements give 3-1=2, which is at least 2. A
        // contiguous block like {1, 2} can move only when it does not hold the last slot.
        if(maxIndex-minIndex>=elements.size()) {
            // non-contiguous group - some element can move up
            return true;
        }else {
            // contiguous block - check whether the top element is already the last one
        	return maxIndex<childrenList.size()-1;
        }
    }
    
    /**
     * 是否可下移子节点列表。
     */
    public boolean canMoveChildrenDown(List<SheetElement> elements) {
    	if(childrenList==null) {
    		return false;
    	}
        TreeMap<Integer, SheetElement> indexElementMap=getElementsIndexMap(elements);
        if(indexElementMap==null) {
        	return false;
        }
        int minIndex=indexElementMap.firstKey();
        int maxIndex=indexElementMap.lastKey();
        if(maxIndex-minIndex>=elements.size()) {
            // non-contiguous group - some element can move down
            return true;
        }else {
            // contiguous block - check whether it already sits above the bottom elements
        	int lowestElementIndex=getLowestElementIndex();
        	// With a bottom element at 0 and a block at {1, 2}, the lowest index is 1, and 1 > 1
        	// is false, so the block cannot move down.
        	return minIndex>lowestElementIndex;
        }
    }
	
    /**
     * 上移子节点列表。
     */
	public void moveChildrenUp(List<SheetElement> elements) {
		moveChildren(elements, true);
	}
	
	/**
	 * 下移子节点列表。
	 */
	public void moveDown(List<SheetElement> elements) {
		// Same as moveChildrenUp but downward; the limit is the first slot after the bottom
		// elements.
		moveChildren(elements, false);
	}
	
	/**
     * 置顶子节点列表。
     */
	public void moveChildrenToTop(List<SheetElement> elements) {
		// Aborts entirely on any bottom element or non-child. Otherwise the elements are removed
		// and re-appended at the end in their old relative order, since the TreeMap is sorted by
		// old index. No add or remove events fire, because the list is edited directly.
		TreeMap<Integer, SheetElement> indexElementMap=getElementsIndexMap(elements);
        if(indexElementMap==null) {
            return;
        }
        childrenList.removeAll(elements);
        childrenList.addAll(indexElementMap.values());
	}
	
	/**
     * 置底子节点列表。
     */
	public void moveChildrenToBottom(List<SheetElement> elements) {
		TreeMap<Integer, SheetElement> indexElementMap=getElementsIndexMap(elements);
        if(indexElementMap==null) {
            return;
        }
        childrenList.removeAll(elements);
        // The insertion point is computed after the removal, so it refers to the shortened list.
        // For [B, x, y, z], moving [z] gives [B, z, x, y].
        childrenList.addAll(getLowestElementIndex(), indexElementMap.values());
	}
}
