/*
 * Shows a dialog, modal if the caller asks, where the user fills a list with font names and then
 * confirms a selection with Add. The list is filled either from the fixed set of fourteen base
 * font names via Default Set or by the caller through setData. The constructor records the owner's
 * size, or the screen size, before jbInit builds the layout, because jbInit uses that size to
 * place the dialog. Add stores the selected values in fontSet and closes, Reset empties both the
 * list and fontSet, and Cancel or Escape closes without touching fontSet. Callers read the outcome
 * through getData once the dialog is gone.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class AddFontDlg extends JDialog
{
    private JButton defaultBtn = new JButton("Default Set");
    private JButton loadBtn    = new JButton("Load...");
    private JButton browserBtn = new JButton("Browser...");
    private JButton resetBtn   = new JButton("Reset");
    private JButton addBtn = new JButton("Add");
    private JButton cancelBtn  = new JButton("Cancel");
    private JPanel  listPane   = new ECGridPanel();
    private JList fontList   = new JList();
    private DefaultListModel listModel = new DefaultListModel();
    private Object[] fontSet ;
    
    private Dimension parentSize;
    private final String[] defaultSet = {"Courier", "Courier-Bold", "Courier-BoldOblique","Courier-Oblique",
                                         "Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique",
                                         "Symbol", "Times-Bold", "Times-BoldItalic", "Times-Italic",
                                         "Times-Roman", "ZapfDingbats"};
    
    /**
     * 构造函数
     */
    public AddFontDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // With no owner frame, the screen size is used for centring instead of the frame size.
        if(frame == null){
            parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        }else{
            parentSize = frame.getSize();
        }
        // jbInit must run after parentSize is set; initUI then styles the buttons that jbInit has
        // laid out.
        jbInit();
        initUI();
        setLocation();        
    }
    
    public Object[] getData(){
        // Returns the selection recorded by Add, or null when the dialog was closed without Add.
        return fontSet;
    }
    
    /**
     * A null array leaves the list as it is. Only the list is refilled, since the parameter
     * shadows the field, so getData still returns whatever Add or Reset last recorded.
     */
    public void setData(Object[] fontSet){
        if(fontSet == null){
            return;
        }
        listModel.removeAllElements();
        int len = fontSet.length;
        for(int i=0; i<len; i++){
            listModel.addElement(fontSet[i]);
        }
        fontList.setModel(listModel);
        listPane.doLayout();
    }

    /**
     * 初始化场景
     */
    private void jbInit(){
        ECGridPanel panel = new ECGridPanel();
        panel.setLayout(new BorderLayout());
        
        //list panel
        fontList.setVisibleRowCount(11);
        fontList.setModel(listModel);
        fontList.setFixedCellHeight(22);
        fontList.setFixedCellWidth(150);
        listPane.add(new JScrollPane(fontList), BorderLayout.CENTER);
        
        panel.add(listPane, BorderLayout.CENTER);
        
        panel.add(createCtrlPane(new JButton[]{defaultBtn, loadBtn, browserBtn,
                                 resetBtn, addBtn, cancelBtn}), BorderLayout.EAST);
    
        // Load and Browser are still laid out and wired but hidden, so only Default Set, Reset,
        // Add and Cancel can be reached.
        loadBtn.setVisible(false);
        browserBtn.setVisible(false);

        Container contentPane = this.getContentPane();
        contentPane.add(panel);
        
        Dimension dlgSize = new Dimension(300,300);
        this.setSize(dlgSize);
        this.setResizable(false);
        // Centring uses only the size, not the owner's position: on a 1920x1080 screen the 300x300
        // dialog lands at ((1920-300)/2, (1080-300)/2) = (810, 390).
        this.setLocation((parentSize.width - dlgSize.width) / 2,
                         (parentSize.height - dlgSize.height) / 2); 
        
        installListener();
    }
    
    private void initUI()
    {
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(defaultBtn);
        ui.installButtonUI(loadBtn);
        ui.installButtonUI(browserBtn);
        ui.installButtonUI(resetBtn);
        ui.installButtonUI(addBtn);
        ui.installButtonUI(cancelBtn);
    }
    
    private void setLocation()
    {
        
    }
    
    private JPanel createCtrlPane(JButton[] btns)
    {
        Dimension d = new Dimension(82,22);
        return ECGridPanel.createCtrlPane(btns, d, 10, 15);
    }
    
    private void installListener()
    {
        defaultBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                defaultBtn_actionPerformed();
            }
        });
        loadBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loadBtn_actionPerformed();
            }
        });
        browserBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                browserBtn_actionPerformed();
            }
        });
        resetBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                resetBtn_actionPerformed();
            }
        });
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addBtn_actionPerformed();
            }
        });
        ActionListener closeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelBtn_actionPerformed();
            }
        };
        cancelBtn.addActionListener(closeListener);
        // Because it is registered with WHEN_IN_FOCUSED_WINDOW, Escape closes the dialog whichever
        // component has focus, through the same handler as Cancel.
        cancelBtn.registerKeyboardAction(closeListener, 
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    private void defaultBtn_actionPerformed()
    {
        // Clearing first keeps repeated clicks from duplicating names, so the list then holds
        // exactly the fourteen default names.
        listModel.removeAllElements();
        int len = defaultSet.length;
        for(int i=0; i<len; i++){
            listModel.addElement(defaultSet[i]);
        }
        fontList.setModel(listModel);
        listPane.doLayout();
    }
    
    private void loadBtn_actionPerformed()
    {
        
    }
    
    private void browserBtn_actionPerformed()
    {
        
    }
    
    private void resetBtn_actionPerformed()
    {
        listModel.removeAllElements();
        fontList.setModel(listModel);
        // After this, getData returns null unless Add is pressed again.
        fontSet = null;
        listPane.doLayout();
    }
    
    private void addBtn_actionPerformed()
    {
        // getSelectedValues returns the selected items in list order, and an empty array when
        // nothing is selected, so Add with no selection gives getData an empty array rather than
        // null.
        fontSet = fontList.getSelectedValues();
        dispose();
    }
    
    private void cancelBtn_actionPerformed()
    {
        // Only closes the dialog; fontSet keeps its earlier value, which is null unless an earlier
        // Add set it.
        dispose();
    }
    
}
