/*
 * Builds a modal dialog that collects the settings for new blank pages: a name, a page count, a
 * width and height, and an insert position chosen by radio buttons. The constructors run
 * initDialog, which creates the widgets and then sets input limits, defaults and listeners, in
 * that order. The caller opens the dialog with showMe, which blocks while it is shown. OK runs
 * doValidate and sets okPressed and disposes the dialog only when every check passes. Afterwards
 * the caller checks isOkPressed and reads the values through the getters, which query the widgets
 * directly.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.common.NameFilter;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 新增空白页对话框.
 */
public class CreateBlankPageDialog extends JDialog
{
    private static final long serialVersionUID = -7041393830992628829L;

    private JPanel fieldPane;

    private JLabel nameLabel;

    private JLabel pageCountLabel;

    private JLabel widthLabel;

    private JLabel heightLabel;

    private FilterField nameTextField;

    private IntField pageCountField;

    private UnitValueField widthTextField;

    private UnitValueField heightTextField;

    private JPanel locationPane;

    private JRadioButton firstRadioButton;

    private JRadioButton lastRadioButton;

    private JRadioButton pageNumberRadioButton;

    private IntField pageNumberField;

    private JButton okButton = new JButton(R.DIALOG_OK);

    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * Set to true only in okButton_actionPerformed after doValidate passes; closing the window any
     * other way leaves it false, which is how the caller sees a cancel.
     */
    private boolean okPressed = false;

    /**
     * May be null; then setDefaultParameters hides the name row and doValidate skips the
     * duplicate-name check.
     */
    private NameFilter nameFilter;

    public CreateBlankPageDialog(Frame owner, NameFilter nameFilter)
    {
        // The third argument makes the dialog modal, so setVisible in showMe blocks until the
        // dialog is disposed.
        super(owner, R.COMMAND_BLANK_NEW, true);
        this.nameFilter = nameFilter;
        initDialog();
    }

    public CreateBlankPageDialog(Dialog owner, NameFilter nameFilter)
    {
        // Same setup as the Frame constructor, for a dialog opened over another dialog.
        super(owner, R.COMMAND_BLANK_NEW, true);
        this.nameFilter = nameFilter;
        initDialog();
    }

    private void initDialog()
    {
        // Order matters: the later steps call methods on fields that initComponents creates, so
        // running them first would throw a NullPointerException.
        initComponents();
        setInputLimits();
        setDefaultParameters();
        regListeners();
    }

    private void initComponents()
    {
        // Closing with the window button disposes the dialog without touching okPressed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        fieldPane = new JPanel();
        nameLabel = new JLabel();
        pageCountLabel = new JLabel();
        widthLabel = new JLabel();
        heightLabel = new JLabel();
        nameTextField = new FilterField(true);
        pageCountField = new IntField(1, 99, 1);
        widthTextField = new UnitValueField();
        heightTextField = new UnitValueField();

        this.getContentPane().setLayout(new BorderLayout());

        ((JComponent) this.getContentPane()).setBorder(BorderFactory
                .createEmptyBorder(5, 5, 5, 5));

        fieldPane.setLayout(new GridBagLayout());
        nameLabel.setText(R.WORD_NAME);
        pageCountLabel.setText(R.GANGING_PAGE_NUMBERS);
        widthLabel.setText(R.COMMON_WIDTH);
        heightLabel.setText(R.COMMON_HEIGHT);

        // The name is prefilled with a default text, because doValidate rejects an empty name.
        nameTextField.setText(R.COMMON_BLANK);
        nameTextField.setColumns(15);

        pageCountField.setTooltipEnable(true);
        pageCountField.setColumns(15);
        widthTextField.setColumns(15);
        heightTextField.setColumns(15);

        // Column 0 holds the labels, aligned east so they sit next to their fields; each row is
        // one setting with a 10-pixel gap below it.
        fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        0, 10, 5), 0, 0));
        fieldPane.add(pageCountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));
        fieldPane.add(widthLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));
        fieldPane.add(heightLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));

        // The fields in column 1 get weightx 1.0, so they take any extra width when the dialog
        // grows.
        fieldPane.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));
        fieldPane.add(pageCountField, new GridBagConstraints(1, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));
        fieldPane.add(widthTextField, new GridBagConstraints(1, 2, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));
        fieldPane.add(heightTextField, new GridBagConstraints(1, 3, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));
        // Creates the radio buttons and the number field that regListeners and getInsertPosition
        // use.
        createLocationPane();

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(fieldPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);

    }
    
    public void showMe()
    {
        // pack sizes the dialog to its content before centering, so the position is computed from
        // the final size.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private JPanel createLocationPane()
    {
        locationPane = new JPanel();
        firstRadioButton = new JRadioButton(R.COMMON_FIRST);
        lastRadioButton = new JRadioButton(R.COMMON_LAST);
        pageNumberRadioButton = new JRadioButton(R.COMMAND_POSITION_CUSTOM);
        pageNumberField = new IntField(1, 1000, 1);
        pageNumberField.setColumns(4);
        pageNumberField.setTooltipEnable(true);

        locationPane.setLayout(new GridBagLayout());
        locationPane.setBorder(BorderFactory
                .createTitledBorder(R.WORD_PAGEPOSITION));
        // The group keeps at most one of the three position options selected; setDefaultParameters
        // selects the first one.
        ButtonGroup group = new ButtonGroup();
        group.add(firstRadioButton);
        group.add(lastRadioButton);
        group.add(pageNumberRadioButton);
        locationPane.add(firstRadioButton, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        locationPane.add(lastRadioButton, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        locationPane.add(pageNumberRadioButton, new GridBagConstraints(0, 2, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
        locationPane.add(pageNumberField, new GridBagConstraints(1, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 10, 10), 0, 0));
        return locationPane;
    }

    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }

    private void setInputLimits()
    {
        // Width and height share the same bounds from GangingConstants.
        UnitValue maxValue = GangingConstants.MAXVALUE;
        UnitValue minValue = GangingConstants.MINVALUE;
        widthTextField.setMaxValue(maxValue);
        heightTextField.setMaxValue(maxValue);
        widthTextField.setMinValue(minValue);
        heightTextField.setMinValue(minValue);
        // Caps the name at 30 characters.
        nameTextField.setMaxLength(30);
    }

    private void setDefaultParameters()
    {
        // With no filter the name row is hidden, but getPageName still returns the field's default
        // text.
        if (nameFilter == null)
        {
            nameLabel.setVisible(false);
            nameTextField.setVisible(false);
        }
        // Defaults to 210 × 297 mm, converted to the system unit before it is handed to the field.
        widthTextField.setValue(new UnitValue(210f, UnitEnum.MM)
                .toSysUnitValue());
        heightTextField.setValue(new UnitValue(297f, UnitEnum.MM)
                .toSysUnitValue());
        firstRadioButton.setSelected(true);
        // Starts disabled because the first option is selected; the listener in regListeners
        // enables it only for the custom option.
        pageNumberField.setEnabled(false);
    }

    private void regListeners()
    {
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // One listener serves all three buttons and enables the page-number field exactly
                // when the custom option is selected; for example, clicking the last option
                // disables it again.
                boolean isSelected = pageNumberRadioButton.isSelected();
                pageNumberField.setEnabled(isSelected);
            }
        };
        firstRadioButton.addActionListener(listener);
        lastRadioButton.addActionListener(listener);
        pageNumberRadioButton.addActionListener(listener);

        // Only OK is wired here; this class adds no listener to cancelButton.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
    }

    public boolean isOkPressed()
    {
        return okPressed;
    }
    
    public String getPageName()
    {
        return nameTextField.getText();
    }
    
    public int getPageCount()
    {
        int pageCount = pageCountField.getIntValue();
        // Values below 1 are reported as 0 (for example, -3 gives 0), so the page-count check in
        // doValidate catches them.
        return pageCount < 1 ? 0 : pageCount;
    }
    
    public float getPageWidth()
    {
        // Reads the width through the field's getPtValue, while setDefaultParameters sets it with
        // a system-unit UnitValue.
        return widthTextField.getPtValue();
    }

    public float getPageHeight()
    {
        return heightTextField.getPtValue();
    }

    /**
     * Zero-based insert index; Integer.MAX_VALUE stands for "after the last page".
     */
    public int getInsertPosition()
    {
        int pagePosition;
        // The custom entry is one-based on screen, so typing 5 gives index 4. Choosing the last
        // option gives Integer.MAX_VALUE.
        if (firstRadioButton.isSelected())
        {
            pagePosition = 0;
        }
        else if (lastRadioButton.isSelected())
        {
            pagePosition = Integer.MAX_VALUE;
        }
        else
        {
            pagePosition = pageNumberField.getIntValue() - 1;
        }
        return pagePosition;
    }

    private void okButton_actionPerformed(ActionEvent e)
    {
        // On failure the dialog stays open with the error shown, and focus is on the field that
        // failed.
        if (doValidate())
        {
            okPressed = true;
            this.dispose();
        }
    }

    private boolean doValidate()
    {
        boolean bRet = false;
        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";
        // The checks run in a fixed order and stop at the first failure, so only one message
        // appears, and focus moves to that field.
        if ("".equals(nameTextField.getText()))
        {
            msg = R.GANGING_BLANK_NULLTIP;
            nameTextField.requestFocusInWindow();
        }
        else if (nameFilter != null && !nameFilter.accept(nameTextField.getText().trim()))
        {
            msg = R.GANGING_BLANKPAGENAME_EXISTTIP;
            nameTextField.requestFocusInWindow();
        }
        else if (getPageCount() < 1)
        {
            msg = R.GANGING_PAGENUMBER_INVALID;
            pageCountField.requestFocusInWindow();
        }
        else if (!widthTextField.isValueValid())
        {
            msg = R.GANGING_WIDTH_INVALID;
            widthTextField.requestFocusInWindow();
        }
        else if (!heightTextField.isValueValid())
        {
            msg = R.GANGING_HIGH_INVALID;
            heightTextField.requestFocusInWindow();
        }
        else
        {
            bRet = true;
        }

        // Every failing branch sets msg, so the error box always carries the message of the first
        // failed check.
        if (!bRet)
        {
            JOptionPane.showMessageDialog(this, msg, title,
                    JOptionPane.ERROR_MESSAGE);
        }
        return bRet;
    }
}
