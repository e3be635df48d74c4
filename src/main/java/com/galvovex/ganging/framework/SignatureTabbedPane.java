/*
 * Holds one tab per open working signature, each tab's component being its SignatureWorkSpace. The
 * licence decides three things together: the hint text painted when no tab is open, the create
 * action in the popup menu, and whether a double click on the empty tab area creates a template or
 * a surface. Closing a tab by double click or closeTabAt goes through closeWorkingSheet and the
 * confirm dialog. Every selection change is turned into StateChangeEvents for the listeners
 * registered here.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.StringUtils;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.actions.file.CloseAction;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.common.JCloseableTabbedPane;
import com.galvovex.ganging.framework.WorkingSpaceCloseConfirm.CloseConfirmOption;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class SignatureTabbedPane extends JCloseableTabbedPane {

	private static final long serialVersionUID = 9074697997921233458L;

	private static final ImageIcon ICON_TEMPLATE = ResourceLoader.getImageIcon("/images/ganging/tab_template.png"); //$NON-NLS-1$
	private static final ImageIcon ICON_SURFACE = ResourceLoader.getImageIcon("/images/ganging/tab_surface.png"); //$NON-NLS-1$

	private GangingFrame gangingFrame;
	private SignatureWorkSpaceContent workSpaceContent;
	private WorkingSpaceCloseConfirm confirm;
	/**
	 * An empty string means no hint is painted.
	 */
	private String backgroundText = "";
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * Holds the component of the tab hit by the last left press, or null for the empty area. It is
	 * compared on the next press to detect a double click on one target.
	 */
	private Component pressedComponent;
	
	public SignatureTabbedPane(final GangingFrame gangingFrame, SignatureWorkSpaceContent workSpaceContent, WorkingSpaceCloseConfirm confirm) {
		setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
		 
		this.gangingFrame = gangingFrame;
		this.workSpaceContent = workSpaceContent;
		this.confirm = confirm;

		// Under the impose licence the template hint appears only if creating templates is
		// licensed; otherwise the surface hint is always used.
		if (isImpose()) {
			if (isCreateTemplateLicenced()) {
				backgroundText = R.GANGING_NEWTEMPLATE_CLICK;
			}
		} else {
			backgroundText = R.GANGING_NEWSIGNATURE_CLICK;
		}

		createExtendPopupMenu();

		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Each change sends two events in this order: ALL_STATE, then
				// SIGNATURE_STRUCTURE_CHANGE.
				fireStateChanged(EventType.ALL_STATE);
				fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);
			}
		});
		
		UIUtil.setCustomStyle("GangingTabbedPaneStyle", this);
	}

	private boolean isImpose() {
		return gangingFrame.getServiceFactory().getLicenceService().isImpose();
	}

	protected boolean isCreateTemplateLicenced() {
		return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.CreateTemplate);
	}

	protected boolean isSaveTemplateLicenced() {
		return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveTemplate);
	}

	private void createExtendPopupMenu() {
		// The separator sets the new items apart from the entries popupMenu already holds. The
		// create entry follows the same licence rules as the hint text.
		popupMenu.addSeparator();

		if (isImpose()) {//新建模板
			if (isCreateTemplateLicenced()) {
				popupMenu.add(new CreateTemplateAction(gangingFrame));
				popupMenu.addSeparator();
			}
		} else {//新建面
			popupMenu.add(new CreateSurfaceAction(gangingFrame));
			popupMenu.addSeparator();
		}
		
		popupMenu.add(gangingFrame.getPreferenceAction());
		popupMenu.addSeparator();
		popupMenu.add(new CloseAction(gangingFrame));
	}

	public void setTitleAt(int index, String title) {
		// Every title goes through getTitle, so all tabs are abbreviated and padded alike.
		super.setTitleAt(index, getTitle(title));
	}

	public JToolTip createToolTip() {
		return super.createToolTip();
	}

	protected void closeTabAt(int index) {
		// Closes with confirmation; a double click on a tab also comes here.
		closeWorkingSheetAt(index);
	}

	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
		Component pressed = tabNumber < 0 ? null : getComponentAt(tabNumber);
		Component previous = pressedComponent;
		pressedComponent = pressed;
		// Any even click count counts as a double click, so the second, fourth and later clicks
		// all act; both presses must hit the same tab, or both the empty area.
		if ((e.getClickCount() % 2 == 0) && pressed == previous) {
			if (tabNumber >= 0) {//如果点击了Tab标签，则关闭
				closeTabAt(tabNumber);
			} else {//点击了非Tab标签的地方,则
				// The create call gets true only when no tab is open yet, and false when tabs
				// already exist.
				if (getTabCount() > 0) {//已有打开的标签
					if (isImpose()) {//新建模板
						if (isCreateTemplateLicenced()) {
							CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, false);
						}
					} else {//新建面
						CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, false);
					}
				} else {//没有打开的标签
					if (isImpose()) {//新建模板
						if (isCreateTemplateLicenced()) {
							CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, true);
						}
					} else {//新建面
						CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, true);
					}
				}
			}
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// Example: in an 800 by 600 pane, a string 300 px wide and 30 px high gets x 250 and
		// baseline y 285.
		if (getTabCount() <= 0 && backgroundText.length() > 0) {
			Font oldFont = g.getFont();
			g.setFont(oldFont.deriveFont(Font.BOLD, 24));
			g.setColor(Color.GRAY);
			int strHeight = g.getFontMetrics().getHeight();
			int strWidth = g.getFontMetrics().stringWidth(backgroundText);
			g.drawString(backgroundText, (getWidth() - strWidth) / 2, (getHeight() - strHeight) / 2);
		}
	}

	private static String getTitle(String sheetName) {
		// Names that abbreviate leaves unchanged are padded to at least 5 characters, e.g. "A1"
		// becomes "A1" plus three spaces. Abbreviated names are not padded.
		String title = StringUtils.abbreviate(sheetName, 15);
		if (title != null && title.equals(sheetName)) {
			title = appendBlank(title, 5);
		}
		return title ;
	}
	
	private static String appendBlank(String str, int maxWidth) {
		// Adds one space per recursive call until the length reaches maxWidth; longer strings are
		// returned as they are.
		if (str.length() < maxWidth) {
			return appendBlank(str + " ", maxWidth);
		}
		return str;
	}

	private WorkingSignature getWorkingSheet(SignatureWorkSpace workSpace) {
		return workSpaceContent.findWoringSheet(workSpace);
	}
	
	public void openWorkingSheet(WorkingSignature workingSignature, String name, boolean isTemplate) {
		SignatureWorkSpace workSpace = workingSignature.getSignatureWorkSpace();
		// A workspace already in the pane is only selected again. A new tab is appended last,
		// hence the index getTabCount() - 1.
		int index = indexOfComponent(workSpace);
		if (index == -1) {//还没有打开此说明的工作区
			// The tab title and tooltip come from the template's name.
			addWorkSpaceTab(workSpace, workingSignature.getTemplate().getName(), isTemplate);
			index = getTabCount() - 1;
		}
		setSelectedIndex(index);
	}
	
	private void addWorkSpaceTab(SignatureWorkSpace workSpace, String name, boolean isTemplate) {//根据名字打开说明
		String title = getTitle(name);
		// Templates get the template icon and blue text, while surfaces keep the default
		// foreground (null). The full name becomes the tooltip, while the title may be
		// abbreviated.
		Icon icon = isTemplate ? ICON_TEMPLATE : ICON_SURFACE;
		Color color = isTemplate ? Color.BLUE : null;
		addTab(title, icon, workSpace, name);
		setForegroundAt(getTabCount() - 1, color);
	}

	private CloseConfirmOption closeWorkingSheetAt(int index) {
		// Every tab component is cast to SignatureWorkSpace, and the working signature is looked
		// up from it.
		SignatureWorkSpace workSpace = (SignatureWorkSpace) getComponentAt(index);
		WorkingSignature signature = getWorkingSheet(workSpace);
		return closeWorkingSheet(signature, true);
	}

	public CloseConfirmOption closeWorkingSheet(WorkingSignature signature, boolean isCheckConfirm) {
		// Under the impose licence without SaveTemplate, confirmation is skipped and the tab
		// closes at once.
		if (isImpose() && !isSaveTemplateLicenced()) {
			isCheckConfirm = false;
		}
		if (signature != null) {
			// With confirmation, the tab stays only on CANCEL, and the chosen option is returned.
			// Without confirmation, and for a null signature, CANCEL is returned, so that value
			// alone does not show whether the tab was removed.
			if (isCheckConfirm) {
				CloseConfirmOption confirmOption = confirm.confirm(signature);
				if (confirmOption != CloseConfirmOption.CANCEL) {
					remove(signature.getSignatureWorkSpace());
				}
				return confirmOption;
			} else {
				remove(signature.getSignatureWorkSpace());
			}
		}
		return CloseConfirmOption.CANCEL;
	}

	public SignatureWorkSpace getSelectedSignatureWorkSpace() {
		// Null when no tab is open or the selected component is not a workspace.
		SignatureWorkSpace workSpace = null;
		if (getTabCount() > 0) {
			Component component = getSelectedComponent();
			if (component != null) {
				if (component instanceof SignatureWorkSpace) {
					workSpace = (SignatureWorkSpace) component;
				}
			}
		}
		return workSpace;
	}

	public void fireStateChanged(EventType eventType) {
		fireStateChanged(new StateChangeEvent(this, eventType));
	}

	public void fireStateChanged(StateChangeEvent event) {
		// Listeners run synchronously, in the order they were added, on the caller's thread.
		StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
		for (StateChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}

	/** Registers StateChangeListener to receive events.
	 * @param listener The listener to register.
	 */
	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}

	/** Removes StateChangeListener from the list of listeners.
	 * @param listener The listener to remove.
	 */
	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}
}
