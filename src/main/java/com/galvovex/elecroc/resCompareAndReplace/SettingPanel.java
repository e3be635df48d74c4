/*
 * Dialog for two difference-comparison settings, a mismatch threshold in pixels and a partition
 * size chosen from a fixed list, pre-filled from the constructor arguments. jbInit builds the
 * layout and addListeners then wires the buttons. On OK with a threshold from 1 to 99, the values
 * are stored, isOk becomes true, the dialog closes, and showDialog writes them to an XML file and
 * confirms. Any other threshold resets the field to 1 and shows an error. Callers read isOk,
 * getPixel and getPartSize after the dialog closes.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SettingPanel extends JDialog
{
  private static final SystemParam param = SystemParam.getInstance();

  protected JDialog parent;
  JLabel precisionLabel;
  IntField precisionField;
  JLabel pixelLabel;
  JLabel partitionLabel;
  JComboBox partBox;
  JButton okButton;
  JButton cancelButton;
  /**
   * Both start as the constructor values. pixel takes the field value on every OK press, but
   * partSize changes only when the threshold is valid.
   */
  int pixel;
  int partSize;

  public int getPixel()
  {
    return this.pixel;
  }

  public int getPartSize() {
    return this.partSize;
  }

  /**
   * Set true only by a valid OK; cancelling or closing the window leaves it false.
   */
  private boolean isOk = false;

  public boolean isOk() {
    return this.isOk;
  }

  public SettingPanel(int pixel, int partSize)
  {
    this.pixel = pixel;
    this.partSize = partSize;
    // jbInit must run first, because addListeners dereferences the buttons it creates.
    jbInit();
    addListeners();
  }

  private JPanel createHeaderPane() {
    return new CommonHeaderPane(param.getResourceString("pagecompare.settings.differentCompareParameter"), null);
  }

  private void jbInit()
  {
	
   	setLayout(new BorderLayout());
   
   	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
       
   	JPanel pane = new ECGridPanel(new GridBagLayout());
   	pane.setOpaque(false);
  
   	precisionLabel = new JLabel(param.getResourceString("pagecompare.settings.differentParameter.threshold"));
   	precisionField = new IntField(1, 99, 1);
   	precisionField.setTooltipEnable(true);
   	precisionField.setColumns(5);
   	
   	pixelLabel = new JLabel("pixel");
   	precisionField.setIntValue(pixel);
   	partitionLabel = new JLabel(param.getResourceString("pagecompare.settings.differentParameter.area"));
   	
   	partBox = new JComboBox();
   	int[] partSize = { 10, 20, 30, 50, 100 };
   	for (int option : partSize)
           partBox.addItem(Integer.valueOf(option));
       // If the stored partSize is not one of the five options, the non-editable combo ignores it
       // and the first item, 10, stays selected.
       partBox.setSelectedItem(Integer.valueOf(this.partSize));
   
   	okButton = new JButton(param.getResourceString("dialog.OK"));
   	cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
       
   	ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
   	ui.installButtonUI(okButton);
   	ui.installButtonUI(cancelButton);
   	pane.add(createHeaderPane(), new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   	pane.add(partitionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
   	pane.add(partBox, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
   	pane.add(precisionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
   	pane.add(precisionField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 5), 0, 0));
   	pane.add(pixelLabel, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 10), 0, 0));
   
   	JPanel bottomPane = new JPanel();
   	bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 30, 20));
   	// okButton is reassigned here, so the button added to bottomPane, made the default button and
   	// wired in addListeners is this word.ok one.
   	okButton = new JButton(SystemParam.getInstance().getString("word.ok", "OK"));
   	UIUtil.installButtonUI(new JButton[] { okButton });
   	   
   	UIUtil.installButtonUI(new JButton[] { cancelButton });
   	bottomPane.add(okButton);
   	bottomPane.add(cancelButton);
   	pane.add(bottomPane, new GridBagConstraints(0, 4, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
    
   	getContentPane().add(pane, "Center");
   	getRootPane().setDefaultButton(okButton);
   	setResizable(false);
  }

  private void addListeners()
  {
  
   	cancelButton.addActionListener(new java.awt.event.ActionListener()
   	{
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
       });
       okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// The field value is stored before the range check, so an invalid entry still
				// overwrites pixel, although isOk stays false.
				SettingPanel.this.pixel = SettingPanel.this.precisionField.getIntValue();
                if ((SettingPanel.this.pixel > 0) && (SettingPanel.this.pixel < 100))
                {
                    SettingPanel.this.isOk = true;
                    
					// Combo items are Integers, so going through toString and Integer.valueOf
					// yields the same number.
					SettingPanel.this.partSize = Integer.valueOf(SettingPanel.this.partBox.getSelectedItem().toString()).intValue();
                    dispose();
                    // Settings are saved only on this valid path, after the dialog has been
                    // disposed.
                    showDialog();
                }
                else
                {
                    // An out-of-range value is replaced by 1, which is then selected and focused
                    // so the user can type over it after the error box closes.
                    SettingPanel.this.precisionField.setIntValue(1);
                    infoDialog();
                    SettingPanel.this.precisionField.selectAll();
                    SettingPanel.this.precisionField.requestFocus();
                }
            }
       });
	  
  }

  void infoDialog()
  {
    JOptionPane.showConfirmDialog(this, 
      param.getResourceString("pagecompare.settings.differentParameter.invalidThreshold"), 
      param.getResourceString("profile.alertitle"), 
      JOptionPane.DEFAULT_OPTION, 
      JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Builds a root setting element with partSize and pixel children holding decimal text, for
   * example 20 and 5. It saves the document to temp/setting.xml in the parent of the working
   * directory, then shows a confirmation.
   */
  void showDialog() {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = null;
    try {
      db = dbf.newDocumentBuilder();
    } catch (Exception pce) {
      System.err.println(pce);
      // A parser configuration failure ends the whole JVM, not just this dialog.
      System.exit(1);
    }
    Document doc = db.newDocument();

    Element root = doc.createElement("setting");
    doc.appendChild(root);
    Element sizeChild = doc.createElement("partSize");
    sizeChild.setTextContent(String.valueOf(this.partSize));
    root.appendChild(sizeChild);
    Element pixelChild = doc.createElement("pixel");
    pixelChild.setTextContent(String.valueOf(this.pixel));
    root.appendChild(pixelChild);

    File file = new File(".." + File.separator + "temp" + File.separator + "setting.xml");
    try {
      // Save failures are swallowed, so the confirmation below appears whether or not the file was
      // written.
      XMLUtil.saveXml(doc, file);
    }
    catch (Exception ignored)
    {
    }

    JOptionPane.showConfirmDialog(this, param.getResourceString("pagecompare.settings.SaveOK"), param.getResourceString("pagecompare.setting"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
  }
}
