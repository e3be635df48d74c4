/*
 * Modal dialog that collects a new printer's name, ink slot count, maximum slot key value and
 * plate size, and checks them against the printers already known before it closes. The constructor
 * creates the widgets, wires their listeners, then places them at fixed pixel positions. Choosing
 * a standard page type fills in and locks the width and height fields, while Custom unlocks them.
 * Confirm, by button or Enter, closes the dialog only when validation passes; Cancel or Escape
 * closes it unconfirmed. The caller then reads isCancel and, if confirmed, builds the result with
 * getNewPrinter.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class AddPrinterDialog extends JDialog {

    private JLabel printerFileNameLabel; 
    private JTextField printerNameField;
    
    private JPanel printPageParamPanel;
    private JTextField printPageWidthField;
    private JTextField printPageHeigthField;
    private JComboBox printPageTypeCmbx;
    
    private JLabel inkCountLabel;
    private IntField inkCountField;
    private JLabel slotKeyValueLabel;
    private IntField slotKeyValueField;
    
    /**
     * The caller's vector, kept by reference and only read, to reject a name that is already
     * taken.
     */
    private Vector<Printer> existingPrinters;
    
    private JButton confirmBtn;
    private JButton cancelBtn;

    /**
     * Set to true only by a confirm that passes validation, so any other way of closing the dialog
     * counts as a cancel.
     */
    private boolean confirmAdd = false;

    private static SystemParam param = SystemParam.getInstance();

    /**
     * The dialog is modal, so showing it blocks the caller until one of the listeners calls
     * dispose.
     */
    AddPrinterDialog(Dialog owner, Vector<Printer> printers){
        
        super(owner,param.getString("output.screen.addPrinter", "添加新印刷机"), true);
        
        existingPrinters = printers;

        initComponents();
        // This must run after initComponents because it uses the created fields, and its
        // setSelectedIndex call fires the page-type listener straight away.
        registerComponents();
        installComponents();

        UIUtil.installButtonUI(new JButton[]{confirmBtn, cancelBtn});
    }

    private void initComponents(){
        
        printerNameField = new JTextField();
        printerFileNameLabel = new JLabel(param.getString("output.screen.printerName", "印刷机名称") + ":");
        
        printPageParamPanel = new JPanel();
        printPageParamPanel.setBorder(BorderFactory.createTitledBorder(param.getString("output.screen.printerSizeTitle", "印版幅面大小(毫米)")));
        printPageWidthField = new IntField();
        printPageHeigthField = new IntField();
        printPageTypeCmbx = new JComboBox(PrintPageType.values());
        
        inkCountLabel = new JLabel(param.getString("output.screen.inkSplotCount", "墨斗数："));
        inkCountField = new IntField();
        // The ink count field starts at 34; the other numeric fields start empty, apart from the
        // page size filled in by the combo selection.
        inkCountField.setText("34");
        slotKeyValueLabel = new JLabel(param.getString("output.screen.maxSlotKeyValue", "最大墨键值") + ":");
        slotKeyValueField = new IntField();
        
        confirmBtn = new JButton(param.getString("dialog.OK", "确定"));
        cancelBtn = new JButton(param.getString("dialog.Cancel", "取消"));

    }

    private void installComponents(){
        int x = 15;
        int y = 25;

        // The dialog uses absolute positions on a null-layout panel, so it has a fixed 385 x 200
        // size and cannot be resized.
        this.setSize(385, 200);
        setResizable(false);

        JPanel contentPane = new ECGridPanel(null);
        this.setContentPane(contentPane);

        printerFileNameLabel.setBounds(x, y, 100, 20);
        add(printerFileNameLabel);
        printerNameField.setBounds(x+110, y, 80, 20);
        add(printerNameField);
        setFocusable(true);

        y +=30;
        inkCountLabel.setBounds(x,y,130, 20);
        add(inkCountLabel);
        inkCountField.setBounds(x+110, y, 80, 20);
        add(inkCountField);

        y +=30;
        slotKeyValueLabel.setBounds(x,y,100, 20);
        add(slotKeyValueLabel);
        slotKeyValueField.setBounds(x+110, y, 80, 20);
        add(slotKeyValueField);

        // The page panel starts at x 210, just right of the left column, whose fields end at 15 +
        // 110 + 80 = 205.
        printPageParamPanel.setBounds(210, 10, 150, 105);
        add(printPageParamPanel);
        
        printPageParamPanel.setLayout(null);
        printPageWidthField.setBounds(15,30,50,20);
        printPageParamPanel.add(printPageWidthField);
        JLabel XLabel = new JLabel("X");
        XLabel.setBounds(70,30,20,20);
        printPageParamPanel.add(XLabel);
        printPageHeigthField.setBounds(85,30,50,20);
        printPageParamPanel.add(printPageHeigthField);
        printPageTypeCmbx.setBounds(15,60,120,20);
        printPageParamPanel.add(printPageTypeCmbx);
        

        //按钮
        y += 45;
        // The buttons sit at y = 25 + 30 + 30 + 45 = 130, below the three rows of fields.
        x = 135;
        confirmBtn.setBounds(x-10, y, 75, 25);
        add(confirmBtn);
        cancelBtn.setBounds(x+80, y, 75, 25);
        add(cancelBtn);


        UIUtil.setTransparent(contentPane);
    }

    private void registerComponents(){

        printPageTypeCmbx.addItemListener(new ItemListener(){
            
            // This fires for both deselection and selection, but each call reads the current
            // selection, so both calls give the same result.
            public void itemStateChanged(ItemEvent e) {
                PrintPageType currentPrintPageType = (PrintPageType)printPageTypeCmbx.getSelectedItem();
                boolean isCustom = (currentPrintPageType == PrintPageType.CUSTOM);
                printPageWidthField.setEnabled(isCustom);
                printPageHeigthField.setEnabled(isCustom);
                // With Custom selected, the current width and height text stays in place for the
                // user to edit, and the 0 x 0 from toDimension is never written.
                if(isCustom) {
                    return;
                }
                printPageWidthField.setText(String.valueOf(currentPrintPageType.toDimension().width));
                printPageHeigthField.setText(String.valueOf(currentPrintPageType.toDimension().height));
            }
            
        });
        // Index 1 is A0 in declaration order, so the dialog opens showing a locked 840 x 1188
        // size.
        printPageTypeCmbx.setSelectedIndex(1);
        
        ActionListener cancelActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                confirmAdd = false;
                dispose();
            }
        };
        cancelBtn.addActionListener(cancelActionListener);
        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel whichever child of the dialog has focus; Enter
        // is bound to confirm the same way.
        cancelBtn.registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        ActionListener confirmActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // On a validation failure the dialog stays open, and the error box has already
                // been shown.
                if ( !checkNewPrinter() ) return;
                confirmAdd = true;
                dispose();
            }
        };
        confirmBtn.addActionListener(confirmActionListener);
        confirmBtn.registerKeyboardAction(confirmActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Checks run in this order: name, unique name, ink count, maximum key value, width, height.
     * The first failure stores its message and returns false, and the finally block shows that one
     * message. The method returns true only if every check passes and no message is set.
     */
    private boolean checkNewPrinter(){
        String message = null;
        try {
            String fieldContend = printerNameField.getText().trim();
            if(fieldContend == null || fieldContend.length() == 0){
                message = param.getString("output.screen.pringterNameEmpty", "印刷机的名称不可以为空!");
                return false;
            }
            
            for (Iterator i = existingPrinters.iterator(); i.hasNext();){
                Printer p = (Printer)i.next();
                // Names are compared exactly and case-sensitively, using the trimmed text of the
                // name field.
                if ( p.getName().equals(fieldContend) ) {
                    message = param.getString("output.screen.sameNamePrinterExsit", "同名印刷机已存在!");
                    return false;
                }
            }
            
            fieldContend = inkCountField.getText().trim();
            // A value is rejected when it is empty or is exactly the text "0".
            if(fieldContend == null || fieldContend.length() == 0 || fieldContend.equals("0")){
                message = param.getString("output.screen.inkSplotCountMsg", "漏斗数必须是大于0的整数!");
                return false;
            }
            
            fieldContend = slotKeyValueField.getText().trim();
            if(fieldContend == null || fieldContend.length() == 0 || fieldContend.equals("0")){
                message = param.getString("output.screen.slotKeyValueMsg", "最大墨键值必须是大于0的整数!");
                return false;
            }
            
            fieldContend = printPageWidthField.getText().trim();
            if(fieldContend == null || fieldContend.length() == 0 || fieldContend.equals("0")){
                message = param.getString("output.screen.pringterWidthMsg", "幅面宽度必须是大于0的整数!");
                return false;
            }
            
            fieldContend = printPageHeigthField.getText().trim();
            if(fieldContend == null || fieldContend.length() == 0 || fieldContend.equals("0")){
                message = param.getString("output.screen.pringterHeigthMsg", "幅面高度必须是大于0的整数!");
                return false;
            }
            
            return true;
            
        } finally {
            // The finally block runs on every return, so the error box appears only on the paths
            // that set message.
            if ( message != null ) {
                JOptionPane.showMessageDialog(this, message, param.getString("output.screen.addPrinterErroMsg", "添加印刷机错误"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Returns true after Cancel or Escape, and also when the window is closed without a successful
     * confirm.
     */
    public boolean isCancel(){
        return !confirmAdd;
    }

    /**
     * This is intended for use after a confirmed close. Each number comes from Integer.parseInt on
     * the raw field text, which throws NumberFormatException on text it cannot parse. The name is
     * taken as typed, without trimming.
     */
    public Printer getNewPrinter() {
        String name = printerNameField.getText();
        int width = Integer.parseInt(printPageWidthField.getText());
        int heigth = Integer.parseInt(printPageHeigthField.getText());
        int inkCount = Integer.parseInt(inkCountField.getText());
        int maxslotKeyValue = Integer.parseInt(slotKeyValueField.getText());
        return new Printer(name, width, heigth, inkCount, maxslotKeyValue);
    }
    
    /**
     * The combo box entries; toString supplies the label shown for each entry, and only Custom's
     * label comes from the parameters.
     */
    public enum PrintPageType {
        
        CUSTOM, A0, A1, A2;
        
        @Override
        public String toString() {
            switch (this){
                case CUSTOM : return param.getString("word.custom", "Custom");
                case A0 : return "A0";
                case A1 : return "A1";
                case A2 : return "A2";
                default : return null;
            }
        }
        
        /**
         * Sizes are in millimetres, matching the panel title; for example, A1 gives 594 x 840, and
         * each smaller size's longer side equals the previous size's shorter side.
         */
        public Dimension toDimension() {
            switch (this){
                case CUSTOM : return new Dimension(0, 0);
                case A0 : return new Dimension(840, 1188);
                case A1 : return new Dimension(594, 840);
                case A2 : return new Dimension(420, 594);
                default : return null;
            }
        }
        
    }

}
