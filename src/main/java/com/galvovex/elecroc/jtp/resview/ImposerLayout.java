/*
 * Builds an imposition resource view: a horizontal split pane holding the input page list under a
 * start-number toolbar, the output list, and an image preview. Reordering the input (up/down
 * buttons, the move-to-position prompt, blank page insertion) edits the ordered input container
 * and then persists the result through adjustData or saveData. The start-number field shows the
 * renderer's start ID and writes a zero-based value to the "ResStartNumber" job property. Context
 * menus are rebuilt on each request from menu items shared with the superclass, and their
 * visibility depends on the selection, the resource type, licences, and whether the node is a
 * share node. setData, updateInput and eventHandler use widgets created in initComponent, so
 * initComponent must run first.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.DustResourceListCellRenderer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ImposerLayout extends PreviewableResView {
	/** 空白页 -- 对话框JFrame/JDialog使用的标题 */
	private String blankTitle = param.getResourceString("job.JobWorkplace.BlankPageTitle");

	/** 空白页 -- 重复次数错误提示 */
	private String rcMsg = param.getResourceString("job.JobWorkplace.RepeatCountErrorMsg");

	/** 输入输出容器 */
	protected HorMultiSplitPane multiSplitPane;

	/** 输入页面面板 */
	private JPanel leftPanel;

	/** 输入页面起始编号输入域 */
	protected IntField startNumField;

	/** 调整输入页面顺序工具条 */
	protected JToolBar adjustPanel;

	/** 输入页面起始编号标签 */
	protected JLabel startNumLabel;

	/** 调整输入页面顺序向上按钮(有图标) */
	protected JButton upButton;

	/** 调整输入页面顺序向下按钮(有图标) */
	protected JButton downButton;

	/** 强制插入空白页面按钮(有图标) */
	protected JButton blankButton;

	/**
	 * Renderer installed on the input list by updateInput; its getStartID value is what the
	 * start-number field displays and what it falls back to when focus is lost.
	 */
	protected DustResourceListCellRenderer drlcr;

	/** 空白页 -- 人工干预主对话框 */
	private BlankPageDialog bpd = null;

	/**
	 * Move-to-position item: created in extendsPopupMenu, wired to moveResource in
	 * extendsPopupMenuItemListener, and added only to the input menu.
	 */
	protected JMenuItem moveMI;

	/**
	 * 构造方法
	 */
	public ImposerLayout(ResourceViewContext ctx) {
		super(ctx);
	}

	/** 初始化界面组件 */
	public void initComponent() {
		multiSplitPane = new HorMultiSplitPane();
		// 左侧输入页面
		leftPanel = new JPanel(new BorderLayoutExt());
		adjustPanel = new JToolBar();
		ControlUtil.setStyle(adjustPanel, "ToolBarWithBackgroundStyle4");

		startNumLabel = new JLabel(SystemParam.getInstance().getResourceString("page.startNumber"));
		startNumField = new IntField();
		startNumField.setColumns(4);

		// With min 0 and max 9999, setStartID accepts the one-based entries 1 to 10000.
		startNumField.setMin(0);
		startNumField.setMax(9999);
		upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		blankButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_add_blank.png"));
		Insets margin = new Insets(0, 0, 0, 0);
		upButton.setMargin(margin);
		downButton.setMargin(margin);
		blankButton.setMargin(margin);

		// 右侧的图片预览
		imgPane = new ImagePanel();
		// 输入、输出资源列表
		irc = new ResourceList(true, 1);
		drlcr = new DustResourceListCellRenderer();

		orc = new ResourceList(true, 1);
		// isp and osp are scroll panes held by the superclass; the input and output lists become
		// their viewports.
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		// Losing focus puts the renderer's value back into the field, so an edit that was not
		// confirmed is discarded; only pressing Enter (the action event) commits it through
		// setStartID.
		startNumField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				recoverStartID();
			}
		});
		startNumField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setStartID();
			}
		});
		// Grid row: the label and field sit in columns 0–1, the glue in column 2 takes all extra
		// width (weight 1.0), and this pushes the down, up and blank buttons to the right edge in
		// that order.
		adjustPanel.setLayout(new GridBagLayout());
		adjustPanel.add(startNumLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(9, 5, 2, 5), 0, 0));
		adjustPanel.add(startNumField,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(9, 0, 2, 0), 0, 0));
		adjustPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		adjustPanel.add(downButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		adjustPanel.add(upButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		adjustPanel.add(blankButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		leftPanel.add(adjustPanel, BorderLayout.NORTH);
		leftPanel.add(isp, BorderLayout.CENTER);
		// All three panes are added with equal weight 1.0 at positions 0, 1 and 2.
		multiSplitPane.add(leftPanel, 1.0f, 0);
		multiSplitPane.add(osp, 1.0f, 1);
		multiSplitPane.add(imgPane, 1.0f, 2);
		setLayout(new BorderLayout());
		add(multiSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Does nothing beyond the superclass when context is null. Otherwise it refreshes the renderer
	 * and button states before reading the start ID into the field.
	 */
	public void setData() {
		super.setData();
		if (context != null) {
			updateInput();
			startNumField.setText(drlcr.getStartID() + "");
			repaint();
		}
	}

	/**
	 * Reinstalls the renderer each time after it has loaded the start ID from the context. For a
	 * share node, the up, down and blank-page buttons are disabled, which leaves the input order
	 * read-only from the toolbar.
	 */
	public void updateInput() {
		drlcr.asynStartID(context);
		((ResourceList) irc).setCellRenderer(drlcr);

		boolean status = context.getJtpNode().isShareNode();
		upButton.setEnabled(!status);
		downButton.setEnabled(!status);
		blankButton.setEnabled(!status);
	}

	private void recoverStartID() {
		startNumField.setText(drlcr.getStartID() + "");
	}

	private void setStartID() {
		try {
			// A non-numeric entry falls into the empty catch, so no property changes and the typed
			// text remains until focus is lost.
			int num = Integer.parseInt(startNumField.getText().trim());
			// The field is one-based but the stored value is zero-based. For example, entering 5
			// saves "4", and entering 0 is ignored. After a successful save, setData reloads the
			// data, so the field shows whatever start ID the renderer now reports.
			if (num > startNumField.getMin()
					&& num <= startNumField.getMax() + 1) {
				num--;
				boolean saved = ResourceDataManager.setJobProperty(context,
						"ResStartNumber", String.valueOf(num));
				if (saved) {
					setData();
				}
			}
		} catch (NumberFormatException ne) {

		}

	}

	/**
	 * Order matters here. The menu is rebuilt, common state is applied, resetMenus runs, and then
	 * the input-specific settings override visibility. moveMI is made visible first and hidden
	 * again at the end for share nodes.
	 */
	protected void setInputContextMenuState() {
		addInputPopupMenu();
		setCommonMenuState();

		resetMenus();
		pageRplMenu.setVisible(true);
		moveMI.setVisible(true);

		// Always checks the input list's selection, whatever inInputContainer says.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);

		// Sorting is enabled only when the container that was clicked has at least one resource.
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		boolean hasData = data != null && !data.isEmpty();
		sortMenu.setEnabled(hasData);

		byTypeMenuItem.setVisible(false);
		pasteMenuItem.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		boolean hasSelection = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);

		// Preview comparison needs exactly two selected input resources.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);

		// 判断选中的文件是否为PDF或Spread且系统是否启用PDF对比功能
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());

		markMI.setEnabled(hasSelection);
		downMI.setEnabled(hasSelection);
		moveMI.setEnabled(hasSelection);

		// Holds isShareNode(). When it is true, sorting, page replacement, deletion, emptying and
		// moving are all hidden, leaving only the non-editing entries.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(!isNotShareRefNode);
			pageRplMenu.setVisible(!isNotShareRefNode);
			deleteMenuItem.setVisible(!isNotShareRefNode);
			emptyMI.setVisible(!isNotShareRefNode);
			moveMI.setVisible(!isNotShareRefNode);
		}
	}

	/**
	 * Does not call setCommonMenuState. It computes selection and type flags itself for the
	 * smaller output menu.
	 */
	protected void setOutputContextMenuState() {
		addOutputPopupMenu();

		resetMenus();
		pageRplMenu.setVisible(true);

		boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc
				.getSelectedResources().size() > 0;
		// A PDFPage selection blocks both copy and delete (deleteMenuItem uses canCopy below). A
		// PDFM selection hides info and preview.
		boolean canCopy = hasSelection && selJobResource.getType() != JobResourceType.PDFPage;

		boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;
		if (selJobResource instanceof ImposJobResource) {
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		} else {
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		}
		infoMenuItem.setVisible(isRootVisible);
		infoMenuItem.setEnabled(isRootVisible);

		copyMenuItem.setVisible(true);
		copyMenuItem.setEnabled(canCopy);

		previewMenuItem.setVisible(isRootVisible);
		previewMenuItem.setEnabled(isRootVisible);

		// Emptying depends on the output list's count even when inInputContainer is true.
		emptyMI.setEnabled(orc.elementCount() > 0);
		deleteMenuItem.setEnabled(canCopy);

		// 判断选中的文件是否为PDF或Spread且系统是否启用PDF对比功能
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());

		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(!isNotShareRefNode);
			pageRplMenu.setVisible(!isNotShareRefNode);
			deleteMenuItem.setVisible(!isNotShareRefNode);
			emptyMI.setVisible(!isNotShareRefNode);

		}
	}

	/**
	 * Selection and element counts come from whichever list inInputContainer points at.
	 * selJobResource is dereferenced only when hasSelection is true.
	 */
	protected void setCommonMenuState() {
		boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc
				.getSelectedResources().size() > 0;
		boolean canCopy = hasSelection && selJobResource.getType() != JobResourceType.PDFPage;

		boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;
		// The mark item is visible only when the selected resource is of type PDFS.
		boolean isMark = hasSelection && selJobResource.getType() == JobResourceType.PDFS;

		infoMenuItem.setEnabled(hasSelection);
		previewMenuItem.setEnabled(hasSelection);
		deleteMenuItem.setEnabled(hasSelection);
		pageRplMenu.setEnabled(hasSelection);
		pdfCmpMenu.setEnabled(hasSelection);

		if (selJobResource instanceof ImposJobResource) {
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
		} else {
			infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		}

		boolean hasElements = inInputContainer ? irc.elementCount() > 0 : orc.elementCount() > 0;
		emptyMI.setEnabled(hasElements);

		int selectedCount = inInputContainer ? irc.getSelectedResources().size() : orc
				.getSelectedResources().size();
		// Unlike the output menu, copy here is enabled for any non-empty selection, including
		// PDFPage.
		copyMenuItem.setEnabled(selectedCount > 0);

		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);

		// Page replacement is shown when either the page-replace licence or the PDF-compare
		// licence is present.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);

		copyMenuItem.setVisible(true);
		// The download item is hidden for imposition resources.
		downMI.setVisible(!(selJobResource instanceof ImposJobResource));
	}

	/**
	 * moveMI is created here, so this must run before extendsPopupMenuItemListener, which attaches
	 * its listener.
	 */
	protected void extendsPopupMenu() {
		createPopupMenuItem_preview();
		createPopupMenuItem_mark();
		createPopupMenuItem_down();
		moveMI = new JMenuItem(param.getResourceString("page.msg.title1"));
	}

	protected void extendsPopupMenuItemListener() {
		super.extendsPopupMenuItemListener();
		moveMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveResource();
			}
		});
	}

	protected void addInputPopupMenu() {
		// Clearing first keeps repeated right-clicks from stacking duplicate items. The add order
		// below is the menu order.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(moveMI);
	}

	protected void addOutputPopupMenu() {
		// Output menu is a subset of the input one: it has no submit, mark, download, paste, page
		// replace, sort or move.
		popupMenu.removeAll();
		popupMenu.add(infoMenuItem);

		popupMenu.add(previewMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(refreshMI);
	}

	/**
	 * 事件侦听注册
	 */
	protected void eventHandler() {
		super.eventHandler();

		// isAdjust is raised around the move and save and lowered afterwards. inInputContainer is
		// forced true so adjustData saves the input list and not the output list.
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;
				((OrderedResourceContainer) irc).moveUp();
				adjustData();
				isAdjust = false;
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;
				((OrderedResourceContainer) irc).moveDown();
				adjustData();
				isAdjust = false;
			}
		});

		// 强制插入空白页
		blankButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAdjust = true;
				inInputContainer = true;

				// The dialog is modal, so saveData runs only after it closes, and it runs even
				// when the user cancelled.
				doInsertBlankPage();
				saveData();
				isAdjust = false;
			}
		});
	}

	/**
	 * Sort settings are stored for container index 0 (input), then the input data is reloaded. A
	 * null result leaves the list as it was.
	 */
	protected void sortResource(SortType type, boolean isDescending) {
		context.setDescending(0, isDescending);
		context.setSortType(0, type);
		List<JobResource> data = ResourceDataManager.getInputData(context);
		if (data != null) {
			irc.setData(data);
		}
	}

	/**
	 * 保存调整后的页面顺序，并将排序方式重置为自然顺序
	 */
	private void adjustData() {
		// Index 0 is the input container and index 1 the output. After a manual reorder, the
		// stored sort is reset to NATURAL ascending, so the saved order is not re-sorted away.
		if (inInputContainer) {
			List<JobResource> data = irc.getData();
			ResourceDataManager.adjustInputData(data, context);
			context.setDescending(0, false);
			context.setSortType(0, SortType.NATURAL);
		} else {
			List<JobResource> data = orc.getData();
			ResourceDataManager.adjustOutputData(data, context);
			context.setDescending(1, false);
			context.setSortType(1, SortType.NATURAL);
		}
	}

	/** 空白页 -- 人工干预主对话框 */
	private class BlankPageDialog extends JDialog {
		/** 插入重复次数 */
		IntField rcfield;

		/** 插入位置 */
		IntField locfield;

		/** 确认按钮 */
		JButton okButton = new JButton(param.getResourceString("dialog.OK"));

		/** 取消按钮 */
		JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

		/** 空白页 -- 人工干预构造方法 */
		public BlankPageDialog(JFrame frame, String title, boolean model) {
			// Collects a repeat count and a one-based insert position for blank pages. It is built
			// once and reused by doInsertBlankPage.
			super(frame, title, model);
			// Pressing Enter anywhere in the dialog triggers the OK button.
			this.getRootPane().setDefaultButton(okButton);

			JPanel p = new JPanel(new BorderLayout());

			String insertLocationRes = param.getResourceString("job.JobWorkplace.InsertLocation");
			JLabel locLabel = new JLabel(insertLocationRes);
			locfield = new IntField();
			locfield.setText("1");

			String repeatCountRes = param.getResourceString("job.JobWorkplace.RepeatCount");
			JLabel rclabel = new JLabel(repeatCountRes);
			// The repeat count is bounded to 1–255. The location field gets only an upper bound,
			// through setMaxLocation.
			rcfield = new IntField(rcMsg, blankTitle, 1, 255);
			rcfield.setText("1");

			ControlUtil.layoutLabelComponentMatrix(p, 1, true, true, new Component[] { rclabel,
					rcfield, locLabel, locfield });
			ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
			ui.installButtonUI(okButton);
			ui.installButtonUI(cancelButton);
			getContentPane().add(p, BorderLayout.CENTER);
			getContentPane().add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }),
					BorderLayout.SOUTH);

			((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

			eventHandler();
		}

		/** 窗体事件监听 */
		private void eventHandler() {
			CloseListener closeListener = new CloseListener();

			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Both values are parsed separately, and a parse failure shows an error,
					// focuses the bad field and keeps the dialog open.
					int rc = -1;
					int loc = -1;
					// 插入重复次数
					String rcText = rcfield.getText().trim();
					try {
						rc = Integer.parseInt(rcText);
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(null, rcMsg, blankTitle,
								JOptionPane.ERROR_MESSAGE);
						rcfield.requestFocus();
						return;
					}
					// 插入位置
					String locText = locfield.getText().trim();
					String locMsg = param.getResourceString("job.JobWorkplace.InsertLocationErrorMsg");
					try {
						// Converts the entry to a zero-based index, which is valid from 0 to size
						// inclusive, where size means appending. For example, with 3 pages,
						// entering 4 gives loc 3 (append) and entering 5 is rejected.
						loc = Integer.parseInt(locText) - 1;
						if (loc < 0 || loc > irc.getData().size()) {
							JOptionPane.showMessageDialog(null, locMsg, blankTitle,
									JOptionPane.ERROR_MESSAGE);
							locfield.requestFocus();
							return;
						}
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(null, locMsg, blankTitle,
								JOptionPane.ERROR_MESSAGE);
						locfield.requestFocus();
						return;
					}

					insertBlankPage(rc, loc);

					// Hidden rather than disposed, so the cached instance in bpd can be shown
					// again.
					BlankPageDialog.this.setVisible(false);

				}
			});
			cancelButton.addActionListener(closeListener);

			//点击ESC取消页面
			cancelButton.registerKeyboardAction(closeListener, KeyStroke
					.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		/** 空白页 -- 关闭窗口监听 */
		private class CloseListener implements ActionListener {
			/**
			 * Shared by the Cancel button and the ESC key registered above.
			 */
			public void actionPerformed(ActionEvent e) {
				BlankPageDialog.this.dispose();
			}
		}

		/** 设置插入位置上限 */
		public void setMaxLocation(int loc) {
			// Sets the field's upper bound. doInsertBlankPage passes element count + 1.
			locfield.setMax(loc);
		}

		/** 设置默认插入位置 */
		public void setDefaultLocation(int loc) {
			// Maps the zero-based selected index to a one-based entry. For example, a selected
			// index of 2 shows "3", and no selection (-1) shows "1".
			if (loc >= 0)
				locfield.setText(loc + 1 + "");
			else
				locfield.setText("1");
		}

	}

	/** 人工干预 -- 显示对话框 */
	protected void doInsertBlankPage() {
		// Created lazily on first use and then cached. Every time the dialog is shown, it is
		// refreshed with the current list size and selection before it is packed and centred.
		if (bpd == null) {
			JFrame frame = UIUtil.getTopFrame(this);
			bpd = new BlankPageDialog(frame, blankTitle, true);
		}
		bpd.setMaxLocation(irc.elementCount() + 1);
		bpd.setDefaultLocation(((OrderedResourceContainer) irc).getSelectedIndex());
		bpd.pack();
		bpd.setResizable(false);
		UIUtil.setCenterLocation(bpd);
		// Blocks until the modal dialog is hidden or disposed.
		bpd.setVisible(true);
	}

	/** 人工干预 -- 插入空白页 */
	private void insertBlankPage(int rc, int loc) {
		// A count of zero or less inserts nothing. Each copy is a new PDFS resource with the blank
		// page ID and name and an empty path, and every copy is inserted at the same index, loc.
		if (rc > 0) {
			for (int i = 0; i < rc; i++) {
				DefaultJobResource res = new PDFJobResource();

				res.setId(JobResourceUtil.BLANK_PAGE_ID);

				res.setName(JobConstants.BLANK_PAGE);

				res.setType(JobResourceType.PDFS);

				res.setStatus(JobResourceStatus.DEFAULT);

				res.setPath("");
				((OrderedResourceContainer) irc).insertData((JobResource) res, loc);
			}
		}
	}

	/** 移动资源 */
	private void moveResource() {
		// Keeps prompting until the user cancels (null) or a move succeeds. Each invalid entry
		// shows a warning and asks again.
		boolean b = false;
		while (b == false) {
			try {
				String moveNo = (String) JOptionPane.showInputDialog(null, param
						.getResourceString("page.msg.warn1"), param.getResourceString("page.msg.title1"),
						JOptionPane.PLAIN_MESSAGE, UIManager.getIcon("OptionPane.informationIcon"),
						null, "");
				// Cancel is checked first, so the user can always leave the loop, even with
				// nothing selected.
				if (moveNo == null) {
					//取消输入
					b = true;
					break;
				} else if (moveNo != null && moveNo.trim().equals("")) {
					//空值，重新录入
					JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn2"),
							param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
					b = false;
					continue;
				} else if (moveNo != null && ((OrderedResourceContainer) irc).getSelectedIndex() < 0) {
					//没有选择要移动的资源
					JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn3"),
							param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
					b = false;
					continue;
				} else if (moveNo != null && Integer.parseInt(moveNo.trim()) <= irc.elementCount()
						&& Integer.parseInt(moveNo.trim()) > 0) {
					//数字 正常移动

					int pos = Integer.parseInt(moveNo.trim());
					((OrderedResourceContainer) irc).moveTo(pos - 1);
					// A valid entry runs from 1 to elementCount and is converted to a zero-based
					// target. For example, entering 5 with five items moves the selection to index
					// 4, entering 0 or 6 gives the range warning, and entering "x" throws
					// NumberFormatException and gives the invalid-character warning.
					saveData();

					b = true;
				} else {
					JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn4"),
							param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
					b = false;
				}
			} catch (NumberFormatException e) {
				//输入内容为非法字符
				JOptionPane.showMessageDialog(null, param.getResourceString("page.msg.warn5"),
						param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}
}
