/*
 * Models one sheet of a template: a root element tree (a Plate holding a Paper, or a lone Paper),
 * a work style, named smart marks and event listeners. The sheet listens to its root and re-fires
 * each event to its own listeners, which include every smart mark added through addSmartMark.
 * State is written to and read from XML through the helpers and copied through copyTo. Hit tests
 * walk the root tree with visitor objects. createSheet builds a ready sheet from a media and stock
 * and adds the media's smart marks.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 定义了一个“张”,包括根元素rootElement,根元素一般用来放背景图（钢板）
 * rootElement下面可以放各种Element
 * @see Plate#addChildSheetElement(SheetElement)
 * 
 */
public class Sheet implements SheetElementEventListener,Copyable,XMLSerializable{
	public static final String TAG_NAME = "Sheet";
	
	private UUID id;
	/**
	 * Created lazily by addSheetElementListener and replaced wholesale on load, so it is null for
	 * a new sheet with no listener yet.
	 */
	private List<SheetElementEventListener> listeners;
	private WorkStyle workStyle;
	private SheetElement rootSheetElement;
	/**
	 * Kept unique by name through addSmartMark.
	 */
	private List<SmartMark> smartMarks = new LinkedList<SmartMark>();
	private String name;
	private SheetInfo info;

	/**
	 * Leaves root, work style and name null until they are set or loaded.
	 */
	public Sheet() {
		id = UUID.randomUUID();
		info = new SheetInfo(this);
	}
	/**
	 * The random id makes each new sheet unequal to every other. rootElement must be non-null
	 * because setRootElement dereferences it.
	 */
	public Sheet(SheetElement rootElement,WorkStyle workStyle) {
		id = UUID.randomUUID();
		info = new SheetInfo(this);
		this.workStyle = workStyle;
		setRootElement( rootElement );
		
	}
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}
	/**
	 * 该表的可读名字
	 */
	public String getName() {
		return name;
	}
	/**
	 * 该表的可读名字
	 */
	public void setName(String name) {
		this.name = name;
	}
	public SheetInfo getInfo(){
		return info;
	}
	
	@Override
	public String toString() {
		return name == null ? "" : name;
	}
	public void loadFromElement(Element element, LoadHelper helper) {
		// getAttribute yields an empty string for a missing attribute, so a missing or empty Name
		// falls back to Sheet1.
		this.name = element.getAttribute("Name");
		if(name==null || "".equals(name)){
			name = "Sheet1";
		}
		Element rEle = XMLUtil.getSingleElementByTagName(element, "RootElement");
		String workStyleName = element.getAttribute("WorkStyle");
		// Empty means no work style. Any other text must be an exact WorkStyle constant name, or
		// valueOf throws IllegalArgumentException.
		if(!workStyleName.equals("")){
			workStyle = WorkStyle.valueOf( workStyleName );
		}else{
			workStyle = null;
		}
		// The root is the first child element inside RootElement.
		rootSheetElement = (SheetElement) helper.loadFromElement( XMLUtil.getFirstChildElement(rEle) );

		smartMarks = helper.loadLinkedListFromChildElement(element, "SmartMarks");
		// The listener list is rebuilt from XML, and any loaded object that is not a
		// SheetElementEventListener is dropped.
		this.listeners = new LinkedList<SheetElementEventListener>();
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
		for (XMLSerializable l : listeners) {
			if( l instanceof SheetElementEventListener ){
				this.listeners.add((SheetElementEventListener)l);
			}
		}
		
	}
	public void saveToElement(Element element, SaveHelper helper) {
		element.setAttribute("Name", name);
		element.setAttribute("WorkStyle", workStyle==null ? "" : workStyle.name());
		
		Element rootElement = XMLUtil.createChildElement(element, "RootElement");
		// If the helper yields no element, RootElement is written empty.
		Element rEle = helper.createElement(rootSheetElement);
		if(rEle!=null){
			rootElement.appendChild(rEle);
		}

		element.appendChild(helper.createListElement(smartMarks,"SmartMarks") );

		Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
		// Only XMLSerializable listeners are written, so other listeners are not restored by
		// loadFromElement.
		if(listeners!=null){
			for(SheetElementEventListener l:listeners){
				if(l instanceof XMLSerializable){
					listenersElement.appendChild(helper.createElement((XMLSerializable)l));
				}
			}
		}
	}

	/**
	 * Hash and equality depend only on id, so two sheets with the same UUID are equal whatever
	 * their contents.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Sheet other = (Sheet) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * If obj came from clone, every field starts shared with this sheet. info is rebuilt so it is
	 * bound to the copy rather than shared, and listeners, root and marks are copied through the
	 * helper. id, name and workStyle are left as they are, so a cloned copy keeps this id and
	 * equals this sheet.
	 */
	public void copyTo(Object obj, CopyHelper helper) {
		Sheet copied = (Sheet)obj;
		copied.info = new SheetInfo(copied);
		copied.listeners = helper.copyList(listeners);
		copied.rootSheetElement = (SheetElement)helper.copy( rootSheetElement );
		copied.smartMarks = helper.copyList(smartMarks);
	}

	
	

	/**
	 * Detaches the old root first, clearing its sheet back-reference and this listener, so it
	 * stops forwarding events here. The new root must be non-null; it becomes parentless, gets
	 * this sheet as back-reference when it is a BackgroundSheetElement, and gets this sheet as
	 * listener.
	 */
	public void setRootElement(SheetElement rootElement) {
		if(rootSheetElement!=null){
			if(rootSheetElement instanceof BackgroundSheetElement){
				((BackgroundSheetElement)rootSheetElement).setSheet(null);
			}
			rootSheetElement.removeSheetElementListener(this);
		}
		this.rootSheetElement = rootElement;
		rootSheetElement.setParent(null);
		if(rootElement instanceof BackgroundSheetElement){
			((BackgroundSheetElement)rootElement).setSheet(this);
		}
		rootSheetElement.addSheetElementListener(this);
		
	}
	public SheetElement getRootSheetElement() {
		return rootSheetElement;
	}
	
	
	/**
	 * 获取智能印记的个数
	 */
	public int getSmartMarkCount() {
		return smartMarks.size();
	}
	/**
	 * 获取指定索引处的智能印记
	 */
	public SmartMark getSmartMark(int index) {
		return smartMarks.get(index);
	}
	/**
	 * 添加智能印记，先判断当前是否有同名印记，有就先删除之
	 */
	public void addSmartMark(SmartMark smartMark) {
		// Null is ignored. A mark with the same name is removed first, so there is at most one
		// mark per name. The new mark is then listed, registered as listener and told it was
		// added, in that order.
		if(smartMark==null){
			return;
		}
		String name = smartMark.getName();
		SmartMark oldMark = getSmartMark(name);
		if(oldMark!=null){
			removeSmartMark(oldMark);
		}
		smartMarks.add(smartMark);
		addSheetElementListener(smartMark);
		smartMark.addToSheet(this);
	}
	/**
	 * 移除智能印记
	 */
	public void removeSmartMark(SmartMark smartMark) {
		if(smartMark==null){
			return;
		}
		// Reverse of addSmartMark: removed from the list, told it left, then unregistered as
		// listener.
		smartMarks.remove(smartMark);
		smartMark.removeFromSheet(this);
		removeSheetElementListener(smartMark);
	}
	
	
	/**
	 * Duplicates are not checked, so a listener added twice is notified twice.
	 */
	public synchronized void addSheetElementListener(SheetElementEventListener listener) {
		if(listeners==null){
			listeners = new LinkedList<SheetElementEventListener>();
		}
		listeners.add(listener);
	}
	public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
		if(listeners!=null){
			listeners.remove(listener);
		}
	}
	/**
	 * Notifies in list order while holding the lock. Listeners must not add or remove listeners of
	 * this sheet during notification, because the LinkedList is being iterated.
	 */
	protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
		if(listeners!=null){
			for(SheetElementEventListener listener:listeners){
				listener.sheetElementEvent(event);
			}
		}
	}

	/**
	 * Events from the root arrive here and are passed unchanged to this sheet's listeners.
	 */
	public void sheetElementEvent(SheetElementEvent event) {
		fireSheetElementEvent(event);
	}
	/**
	 * Walks the whole root tree with a ViewFinder built from the point, side, work style and
	 * filter, then returns what it found. Needs a root element.
	 */
	public ElementView elementViewAtPoint(Point2D point2d,Side side,SheetElementFilter filter ) {
		ViewFinder finder = new ViewFinder(point2d ,side,workStyle,filter);
		getRootSheetElement().visit( finder );
		return finder.getView();
	}
	/**
	 * Same lookup, but the walk is steered by the given VisitControl through a
	 * GroupElementsViewFinder.
	 */
	public ElementView elementViewAtPoint(Point2D point2d,Side side,SheetElementVisitor.VisitControl visitControl ) {
		GroupElementsViewFinder finder = new GroupElementsViewFinder(point2d ,side, workStyle, visitControl);
		getRootSheetElement().visit( finder );
		return finder.getView();
	}
	/**
	 * 返回的矩形原点永远是(0,0)，大小为根元素的本地宽高，不考虑其缩放及旋转
	 */
	public Rectangle2D getPlateBounds() {
		SheetElement rootElement = getRootSheetElement() ;
		return new Rectangle2D.Float(0,0, rootElement.getLocalWidth(), rootElement.getLocalHeight());
	}
	/**
	 * 获取该sheet的工作样式
	 */
	public WorkStyle getWorkStyle() {
		return workStyle;
	}
	/**
	 * 设置工作样式
	 */
	public void setWorkStyle(WorkStyle workStyle) {
		this.workStyle = workStyle;
	}
	public Surface getFrontSurface() {
		WorkStyle workStyle = getWorkStyle();
		// For these two work styles the front surface covers FRONT_AND_BACK; every other style,
		// null included, gives FRONT.
		if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE ){
			return new Surface(this,Side.FRONT_AND_BACK);
		}else{
			return new Surface(this,Side.FRONT);
		}
	}
	public Surface getBackSurface() {
		WorkStyle workStyle = getWorkStyle();
		// Only SHEETWISE and PERFECTOR yield a back surface; other styles, null included, return
		// null.
		if(workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR){
			return new Surface(this,Side.BACK);
		}else{
			return null;
		}
	}
	/**
	 * 获取名字为name的智能印记
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSmartMark(String name) {
		// Linear search in list order; an unknown name gives null. Because of the unchecked cast,
		// a caller expecting the wrong type gets ClassCastException at its assignment.
		for(SmartMark mark: smartMarks){
			if(mark.getName().equals(name)){
				return (T) mark;
			}
		}
		return null;
	}
	/**
	 * 返回此表上的打孔智能印记
	 */
	public PunchSmartMark getPunchMark() {
		// Found only if a mark whose getName() is PunchMark was added; setPunchMark stores a mark
		// under its own name.
		return getSmartMark("PunchMark");
	}
	/**
	 * 设置打孔智能印记
	 */
	public void setPunchMark(PunchSmartMark punchMark){
		addSmartMark( punchMark );
	}
	/**
	 * 返回此表上的定位线智能印记
	 */
	public GuideLineSmartMark getGuideLineMark(){
		return getSmartMark("GuideLine");
	}
	
	/**
	 * 设置定位线智能印记
	 */
	public void setGuideLineMark(GuideLineSmartMark guidelineMark){
		addSmartMark( guidelineMark );
	}
	/**
	 * 返回此表上的叠板智能印记
	 */
	public CentralSmartMark getCentralMark(){
		return getSmartMark("CentralMark");
	}
	
	/**
	 * 设置叠板智能印记
	 */
	public void setGuideLineMark(CentralSmartMark centralMark){
		// Stored under the mark's own name, so getCentralMark finds it only if that name is
		// CentralMark.
		addSmartMark( centralMark );
	}
	/**
	 * 返回此sheet上面的plate,如果根元素不是Plate返回null
	 */
	public Plate getPlate(){
		if(rootSheetElement instanceof Plate){
			return (Plate) rootSheetElement;
		}else{
			return null;
		}
	}
	public Paper getPaper() {
		Paper paper = null;
		// A Plate root gives its paper, a Paper root gives itself, and any other root or no root
		// gives null.
		if(rootSheetElement instanceof Plate){
			paper = ((Plate) rootSheetElement).getPaper();
		}else if(rootSheetElement instanceof Paper){
			paper = (Paper) rootSheetElement;
		}
		return paper;
	}
	/**
	 * 创建指定Media，Stock的Sheet
	 * 
	 * @param margin 本参数为null是，表示“居中”
	 */
	public static Sheet createSheet(Media media, Stock stock,
			WorkStyle workStyle,float[] margin) {
		// At least one of media and stock must be non-null, or the constructor receives a null
		// root and fails. A media gives a Plate root with the paper as its child; without media
		// the paper itself is the root.
		Plate plate = null;
		Paper paper = null;
		if(media!=null){
			plate = new Plate( media );
		}
		if(stock!=null){
			paper = new Paper( stock );
			// margin[1] and margin[2] become the paper's x and y offsets from the plate's
			// bottom-left corner, so margin needs at least three entries; the others are not read
			// here.
			if(media!=null && margin!=null){
				paper.setParentAnchorPoint( ReferencePoint.BOTTOM_LEFT );
				paper.setElementAnchorPoint( ReferencePoint.BOTTOM_LEFT );
				paper.setXOffset( margin[1] );
				paper.setYOffset( margin[2] );
			}else if(media!=null && margin==null){
					paper.setParentAnchorPoint( ReferencePoint.CENTER );
					paper.setElementAnchorPoint( ReferencePoint.CENTER );
					paper.setXOffset( 0 );
					paper.setYOffset( 0 );
			}
			if(plate!=null){
				plate.addChildSheetElement(paper);
			}
		}
		Sheet sheet;
		if(plate!=null){
			sheet = new Sheet(plate, workStyle);
		}else{
			sheet = new Sheet(paper, workStyle);
		}
		// The media's guideline, punch and central marks are added in that order, and a later mark
		// with an earlier one's name replaces it.
		if(media!=null){
			GuideLineSmartMark guidelineMark = media.getGuidelineMark();
			if(guidelineMark!=null){
				sheet.addSmartMark(guidelineMark);
			}
			PunchSmartMark punchMark = media.getPunchMark(); 
			if(punchMark!=null){
				sheet.addSmartMark( punchMark );
			}
			CentralSmartMark centralMark = media.getCentralMark(); 
			if(centralMark!=null){
				sheet.addSmartMark( centralMark );
			}
		}
		return sheet;
	}

}
