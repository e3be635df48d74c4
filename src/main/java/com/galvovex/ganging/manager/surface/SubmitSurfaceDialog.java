/*
 * Modal dialog that lets the user pick sheet surfaces to submit, flags those whose pages fall
 * outside the plate or paper or have no content, and reads a preview resolution in DPI. Callers
 * give it items through setData, may preselect some with setSelectedData, then call showMe, which
 * blocks because the dialog is modal. After showMe returns, isOkPressed, getSelectedSurfaceList
 * and getResolution give the outcome. setData runs the checks that attach a WarnInfo to each
 * flagged item, and both the selection listener and the OK handler read that WarnInfo back, so
 * setData should be called before showMe.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.ObjectSelectionPane;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.StringUtils;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.model.WarnInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as the list selection listener of the selection pane, so the status area below
 * the list follows the selected item.
 */
public class SubmitSurfaceDialog extends JDialog implements ListSelectionListener {
	private static final long serialVersionUID = 1337229434243185620L;

	private ObjectSelectionPane<SurfaceSubmitItem> surfaceSelPane;
	private IntField resolutionField;

	private static final Icon WARN_ICON = ResourceLoader
			.getImageIcon("/images/common/warning_red16.png");
	private static final Icon GREEN_ICON = ResourceLoader
			.getImageIcon("/images/common/green_check16.png");
	/**
	 * Icon, name and warning labels form the status area; the single-space texts keep the labels
	 * one line high while they are empty.
	 */
	private JLabel checkIconLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel submitItemNameLabel = new JLabel(" ", SwingConstants.LEFT);
	private JLabel warnInfolabe = new JLabel(" ");

	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	/**
	 * Set only when OK passes validation and the warning prompt; it stays false on cancel or
	 * window close.
	 */
	private boolean okPressed;

	private GangingContext gangingContext;

	public SubmitSurfaceDialog(Frame owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_SIGNATURE_SUBMIT, true);

		this.gangingContext = gangingContext;

		// Components must exist before listeners are attached to them, so initComponents runs
		// first.
		initComponents();
		regListeners();
	}

	public SubmitSurfaceDialog(Dialog owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_SIGNATURE_SUBMIT, true);

		this.gangingContext = gangingContext;

		initComponents();
		regListeners();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		surfaceSelPane = new ObjectSelectionPane<>(null);
		surfaceSelPane.setScrollPanePreferredSize(new Dimension(400, 280));

		JPanel warnInfoPane = new JPanel(new GridBagLayout());
		warnInfoPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		// The icon spans both rows at the left, with the item name above the warning text to its
		// right.
		warnInfoPane.add(checkIconLabel, new GridBagConstraints(0, 0, 1, 2,
				0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		warnInfoPane.add(submitItemNameLabel, new GridBagConstraints(1, 0, 1,
				1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		warnInfoPane.add(warnInfolabe, new GridBagConstraints(1, 1, 1, 1, 0.5,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		surfaceSelPane.addExtraComponent(warnInfoPane);

		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.add(createTitlePane(), BorderLayout.NORTH);
		contentPane.add(surfaceSelPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);

		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	private JPanel createTitlePane() {
		JLabel listTitleLabel = new JLabel(
				R.GANGING_SUBMITSIGNATURE_CHOOSE, SwingConstants.LEFT);
		// The bounds of this field are what doValidate reports through getMin and getMax when an
		// entry is rejected.
		resolutionField = new IntField(10, 144, 72);
		resolutionField.setColumns(5);
		resolutionField.setTooltipEnable(true);

		JPanel titlePane = new JPanel(new GridBagLayout());
		titlePane.add(listTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.5,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		titlePane.add(new JLabel(R.GANGING_PREVIEW_RESOLUTION),
				new GridBagConstraints(1, 0, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 5), 0, 0));
		titlePane.add(resolutionField, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		titlePane.add(new JLabel("DPI"), new GridBagConstraints(3, 0, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 80), 0, 0));
		return titlePane;
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);

		return ctrlPane;
	}

	public void setData(List<SurfaceSubmitItem> surfaceList) {
		surfaceSelPane.setObjects(surfaceList);
		setInvalidData(surfaceList);
	}

	private void setInvalidData(List<SurfaceSubmitItem> surfaceList) {
		surfaceSelPane.setInvalidObjects(getInvalidData(surfaceList));

		// OK is disabled when there is nothing to choose from; a non-empty list enables it even if
		// every item is flagged.
		boolean noItems = surfaceList == null || surfaceList.isEmpty();
		okButton.setEnabled(!noItems);
	}

	private Collection<SurfaceSubmitItem> getInvalidData(Collection<SurfaceSubmitItem> surfaceList) {
		Preferences pref = gangingContext.getServiceFactory()
				.getPreferencesService().userRootNode();
		// Each check can be switched off in the user's preferences; with all three off, no item is
		// examined and no WarnInfo is set.
		boolean checkEmpty = (Boolean) RSKey.CHECK_EMPTY_SHEET.load(pref);
		boolean outOfPaper = (Boolean) RSKey.CHECK_OUTOFPAPER.load(pref);
		boolean outOfPlatePref = (Boolean) RSKey.CHECK_OUTOFPLATE.load(pref);

		if (!checkEmpty && !outOfPaper && !outOfPlatePref)
			return Collections.emptyList();

		List<SurfaceSubmitItem> invalidList = new ArrayList<SurfaceSubmitItem>();
		for (final SurfaceSubmitItem surfaceItem : surfaceList) {
			Side side = surfaceItem.getSide();
			// For a two-sided item, the plate and paper bounds come from the front view and are
			// used for pages on both sides.
			Side sideTem = side == Side.FRONT_AND_BACK ? Side.FRONT : side;

			Sheet sheet = surfaceItem.getSheet();
			Paper paper = sheet.getPaper();
			Plate plate = sheet.getPlate();

			// The plate check is dropped for sheets without a plate, which also keeps plate from
			// being dereferenced below.
			boolean outOfPlate = plate != null ? outOfPlatePref : false;

			// A sorted set keeps each warning type once, in the comparator's order, however many
			// pages trip it.
			final Set<WarnInfo.WarnType> warns = new TreeSet<>(WarnInfo.WARNTYPE_COMPARATOR);

			final Rectangle2D plateBounds = outOfPlate ? plate.getElementView(
					sideTem).getBounds() : null;
			final Rectangle2D paperBounds = outOfPaper ? paper.getElementView(
					sideTem).getBounds() : null;

			// Collects every visible page view the walk reaches, for the empty-sheet test; a page
			// seen on both sides of a two-sided item is added twice.
			final List<Page> childrenPage = new LinkedList<>();
			paper.reverseVisit(new SheetElementVisitor() {

				// Checks one side of a page. The plate test runs until one page fails it, and a
				// page off the plate is also marked off the paper when that check is on, without
				// testing the paper bounds. Otherwise the paper test runs until one page fails it.
				// Example: with plate bounds x 0..100, a page at x 90..110 is not contained, so
				// OUTOFPLATE and OUTOFPAPER are both added and later pages skip both tests.
				private void visitPage(Page page, Side side) {
					ElementView view = page.getElementView(side);
					if (view == null || !view.isVisible())
						return;

					childrenPage.add(page);

					Rectangle2D bounds = view.getBounds();

					boolean inBounds = true;
					if (outOfPlate && !warns.contains(WarnInfo.WarnType.OUTOFPLATE)) {
						inBounds = plateBounds.contains(bounds);
						if (!inBounds) {
							warns.add(WarnInfo.WarnType.OUTOFPLATE);
							if (outOfPaper)
								warns.add(WarnInfo.WarnType.OUTOFPAPER);
						}
					}
					if (inBounds && outOfPaper
							&& !warns.contains(WarnInfo.WarnType.OUTOFPAPER)) {
						inBounds = paperBounds.contains(bounds);
						if (!inBounds)
							warns.add(WarnInfo.WarnType.OUTOFPAPER);
					}
				}

				@ImplementsInterface()
				public boolean visitSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof Page) {
						Page page = (Page) sheetElement;
						Side visibleSide = sheetElement.getVisibleSide();
						// A two-sided item checks each side the page is visible on; a one-sided
						// item checks only its own side, whatever side the page reports.
						if (side == Side.FRONT_AND_BACK) {
							if (visibleSide == Side.FRONT
									|| visibleSide == Side.FRONT_AND_BACK)
								visitPage(page, Side.FRONT);
							if (visibleSide == Side.BACK
									|| visibleSide == Side.FRONT_AND_BACK)
								visitPage(page, Side.BACK);
						} else {
							visitPage(page, side);
						}
					}
					return true;
				}

				@ImplementsInterface()
				public VisitControl startSheetElement(SheetElement sheetElement) {
					// Disabled elements are skipped along with their subtree; enabled pages are
					// visited, but their children are not walked.
					if (sheetElement.isEnabled()) {
						if (sheetElement instanceof Page)
							return VisitControl.SKIP_CHILDREN;
						else
							return VisitControl.CONTINUE;
					} else {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					}
				}

				@ImplementsInterface()
				public void endSheetElement(SheetElement sheetElement) {
				}

			});

			if (checkEmpty) {
				boolean hasPageContent = false;
				// A sheet has content when some collected page has an enabled content with a
				// source on a side the item covers; a sheet with no visible pages also counts as
				// empty.
				for (Page page : childrenPage) {
					if ((side == Side.FRONT || side == Side.FRONT_AND_BACK)
							&& page.getPageContent(Side.FRONT).getPageSource() != null
							&& page.getPageContent(Side.FRONT).isEnableObj()) {
						hasPageContent = true;
						break;
					}
					if ((side == Side.BACK || side == Side.FRONT_AND_BACK)
							&& page.getPageContent(Side.BACK).getPageSource() != null
							&& page.getPageContent(Side.BACK).isEnableObj()) {
						hasPageContent = true;
						break;
					}
				}
				if (!hasPageContent)
					warns.add(WarnInfo.WarnType.EMPTY_SHEET);
			}

			// Only flagged items get a WarnInfo and go into the invalid list; the WarnInfo of
			// unflagged items is left untouched.
			if (warns.size() > 0) {
				WarnInfo info = new WarnInfo(warns);
				surfaceItem.setWarnInfo(info);
				invalidList.add(surfaceItem);
			}
		}

		return invalidList;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		updateWarnInfo();
	}

	/**
	 * Resets the status area first so nothing from the previous selection remains when the
	 * selection is empty. A selected item then shows the warning icon and red text if it carries a
	 * WarnInfo, otherwise the green check.
	 */
	private void updateWarnInfo() {
		SurfaceSubmitItem item = surfaceSelPane.getSelectedObject();
		checkIconLabel.setVisible(false);
		submitItemNameLabel.setText(" ");
		warnInfolabe.setForeground(Color.BLACK);
		warnInfolabe.setText(" ");
		if (item != null) {
			checkIconLabel.setVisible(true);
			submitItemNameLabel.setText(item.toString());
			WarnInfo info = item.getWarnInfo();
			if (info != null) {
				checkIconLabel.setIcon(WARN_ICON);
				warnInfolabe.setForeground(Color.RED);
				warnInfolabe.setText(info.toString());
			} else {
				checkIconLabel.setIcon(GREEN_ICON);
			}
		}
	}

	public void setSelectedData(Collection<SurfaceSubmitItem> selectedSurfaces) {
		surfaceSelPane.setSelectedObjects(selectedSurfaces);
	}

	public List<SurfaceSubmitItem> getSelectedSurfaceList() {
		return surfaceSelPane.getSelectedObjects();
	}

	public int getResolution() {
		return resolutionField.getIntValue();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	private void regListeners() {
		surfaceSelPane.addListSelectionListener(this);

		okButton.addActionListener(new ActionListener() {
			@ImplementsInterface()
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
	}

	private void okButton_actionPerformed(ActionEvent e) {
		// Nothing further happens until doValidate accepts the selection and resolution;
		// doValidate has already shown the error.
		if (!doValidate())
			return;

		Collection<SurfaceSubmitItem> selectedObjects = surfaceSelPane
				.getSelectedObjects();

		// Flagged selected items are gathered so they can be listed in one confirmation message,
		// with names cut to 60 characters.
		Collection<SurfaceSubmitItem> invalidObjectes = new ArrayList<SurfaceSubmitItem>();
		for (SurfaceSubmitItem item : selectedObjects) {
			if (item.getWarnInfo() != null)
				invalidObjectes.add(item);
		}

		if (invalidObjectes.size() > 0) {
			String title = R.GANGING_SIGNATURESUBMIT_ALERT;
			StringBuilder msg = new StringBuilder(R.MESSAGE_WARN + ":");
			for (SurfaceSubmitItem item : invalidObjectes) {
				String name = StringUtils.abbreviate(item.toString(), 60);
				msg.append("\n").append(name);
				msg.append("\n    ").append(item.getWarnInfo().toString());
			}
			msg.append("\n" + R.GANGING_SUBMITSIGNATURE_CONFIRM);

			int nRet = JOptionPane.showConfirmDialog(this,
					msg.toString(), title, JOptionPane.YES_NO_CANCEL_OPTION);
			// Yes submits every selected item, No deselects the flagged ones and submits the rest,
			// and Cancel or closing the prompt keeps the dialog open.
			switch (nRet) {
			case JOptionPane.YES_OPTION:
				break;
			case JOptionPane.NO_OPTION:
				selectedObjects.removeAll(invalidObjectes);
				surfaceSelPane.setSelectedObjects(selectedObjects);
				break;
			default:
				return;
			}
		}

		// Set before dispose, which ends the modal showMe call so the caller can read the result.
		okPressed = true;

		dispose();
	}

	private boolean doValidate() {
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		List<SurfaceSubmitItem> selectedObjects = surfaceSelPane
				.getSelectedObjects();
		// Checks stop at the first failure, in this order: empty selection, blank resolution, then
		// the field's own validation; the failing control gets focus.
		if (selectedObjects.isEmpty()) {
			title = R.WORD_CHOOSE;
			msg = R.WORD_CHOOSE_WARNNING;
			surfaceSelPane.requestFocus();
		} else if ("".equals(resolutionField.getText().trim())) {
			title = R.COMMON_RESOLUTION;
			msg = R.GANGING_RESOLUTION_EMPTYALERT;
			resolutionField.requestFocus();
		} else if (!resolutionField.doValidate()) {
			title = R.COMMON_RESOLUTION;
			msg = R.GANGING_RESOLUTION_ALERT;
			// The %1 and %2 placeholders in the message become the field's minimum and maximum.
			msg = msg.replaceFirst("%1", String.valueOf(resolutionField.getMin()));
			msg = msg.replaceFirst("%2", String.valueOf(resolutionField.getMax()));
			resolutionField.requestFocus();
		} else {
			bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);
		}

		return bRet;
	}

	/**
	 * Blocks until the dialog is disposed, because the dialog is modal; pack sizes it from the
	 * preferred sizes set up in initComponents.
	 */
	public void showMe() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
