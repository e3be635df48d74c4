/*
 * Property panel that shows and edits the front and back page numbers of the selected page
 * elements. setSheetElements stores the selection and the primary view, then fills the two
 * IntFields from the primary Page. The back-number row is hidden when the page's sheet is
 * single-sided. An action event in either field validates that field. It then collects the
 * matching front or back PageContent of every selected element, sets the value inside one undoable
 * operation and repaints both sides. setWorkSpacePane must be called before any edit, because the
 * handler uses the workspace's undo manager.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 工具焦点为页组元素时,属性页中的页码属性编辑面板。
 */

public class PageNoEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 7759632552750204854L;

    /**
     * The selection that edits are applied to; each element is cast to Page in the handler, so the
     * list must hold only Page elements.
     */
    private List<? extends SheetElement> elementList;
    /**
     * Only this view's element supplies the values shown in the fields; the other selected
     * elements are not read when refreshing.
     */
    private ElementView primaryView;
    private WorkSpacePane workspace;

    // ----- 正面页码:页码,背面页码:页码
    private JLabel frontPageNoLabel;
    private IntField frontPageNoField;
    private JLabel backPageNoLabel;
    private IntField backPageNoField;

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList,
                                 ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {
        frontPageNoLabel = new JLabel();
        // Both fields are built with identical arguments, so front and back numbers accept the
        // same values.
        frontPageNoField = new IntField(1, 10000, 1);
        frontPageNoField.setColumns(5);
        frontPageNoField.setTooltipEnable(true);
        backPageNoLabel = new JLabel();
        backPageNoField = new IntField(1, 10000, 1);
        backPageNoField.setColumns(5);
        backPageNoField.setTooltipEnable(true);

        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.COMMON_PAGENUMBER));

        frontPageNoLabel.setText(Side.FRONT.getDisplayName());
        backPageNoLabel.setText(Side.BACK.getDisplayName());

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true,
                frontPageNoLabel, frontPageNoField, backPageNoLabel,
                backPageNoField);

        add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        backPageNoField.addActionListener(updateEventHandler);
        frontPageNoField.addActionListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(frontPageNoField,
                backPageNoField);
    }

    /**
     * Components must exist before regListeners attaches handlers to them.
     */
    public PageNoEditor() {
        initComponents();
        regListeners();
    }

    /**
     * Requires primaryView to be set and its element to be a Page.
     */
    public void updateProperties() {
        Page page = (Page) primaryView.getSheetElement();
        frontPageNoField.setIntValue(page.getFrontPageContent().getPageNo());
        backPageNoField.setIntValue(page.getBackPageContent().getPageNo());

        Sheet sheet = page.getSheet();
        // The back row stays visible when the page has no sheet or when the work style is anything
        // other than single-sided.
        if (sheet == null || sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
            backPageNoLabel.setVisible(true);
            backPageNoField.setVisible(true);
        } else {
            backPageNoLabel.setVisible(false);
            backPageNoField.setVisible(false);
        }
    }

    /**
     * One handler instance serves both fields; the event source alone decides whether front or
     * back contents are edited.
     */
    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // An invalid entry in the field that fired beeps and returns before any page is
            // touched.
            if ((e.getSource() == frontPageNoField && !frontPageNoField
                    .doValidate())
                    || (e.getSource() == backPageNoField && !backPageNoField
                    .doValidate())) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // The contents are gathered first and passed to beginUndoableOperation before any
            // setPageNo call, so the undo step is opened over exactly the contents that change.
            List<PageContent> pageContentList = new LinkedList<PageContent>();
            for (SheetElement element : elementList) {
                Page page = (Page) element;
                if (e.getSource() == frontPageNoField) {
                    pageContentList.add(page.getFrontPageContent());
                } else if (e.getSource() == backPageNoField) {
                    pageContentList.add(page.getBackPageContent());
                }
            }

            workspace.getUndoManager().beginUndoableOperation(pageContentList);
            for (PageContent pageContent : pageContentList) {
                if (e.getSource() == frontPageNoField) {
                    // Every selected page gets the same number; e.g. three selected pages with 5
                    // in the front field all get front page number 5.
                    pageContent.setPageNo(frontPageNoField.getIntValue());
                } else if (e.getSource() == backPageNoField) {
                    pageContent.setPageNo(backPageNoField.getIntValue());
                }
            }
            // The begin/finish pair groups all per-page changes into one undo step labelled with
            // the page-number message.
            workspace.getUndoManager().finishUndoableOperation(
                    R.GANGING_PAGENUMBER_MODIFY);
            workspace.repaintBothSides();
        }
    }
}
