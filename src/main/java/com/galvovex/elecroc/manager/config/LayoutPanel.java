/*
 * Builds a settings page of seven integer fields for main-window and job-desktop dimensions,
 * placed with absolute coordinates in two titled groups. setConfigData must run before saveConfig:
 * it keeps the ConfigData reference and copies each of its seven sizes into a field as text, and
 * saveConfig later writes the edited text back through that same reference. The bounds for each
 * field are handed to IntField in jbInit, and checkParam accepts every input, so on save the only
 * checks here are the blank-text skip and Integer.parseInt.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LayoutPanel extends JPanel implements IConfigable {
    
    private SystemParam param = SystemParam.getInstance();
    
    /**
     * Stays null until setConfigData is called, so a saveConfig before that call fails on the
     * first non-blank field.
     */
    protected ConfigData configData;
    
    private JPanel p1 = new JPanel();
    private JPanel p2 = new JPanel();
    
    private JLabel widthLabel = new JLabel();
    private IntField wf = new IntField();
    
    private JLabel heightLabel = new JLabel();
    private IntField hf = new IntField();
    private IntField bhf = new IntField();
    
    private IntField lwf = new IntField();
    private JLabel bottomHeightLabel = new JLabel();
    private JLabel leftWidthLabel = new JLabel();
    private JLabel treeWidthLabel = new JLabel();
    private IntField twf = new IntField();
    private IntField ehf = new IntField();
    private JLabel editorHeightLabel = new JLabel();
    private IntField rwf = new IntField();
    private JLabel runListWidthLabel = new JLabel();
    
    /**
     * Any exception thrown while building the components is printed and swallowed, so construction
     * still returns a panel, possibly only partly built.
     */
    public LayoutPanel() {
        try {
            jbInit();
            
            initUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // With a null layout every child sits where its setBounds rectangle puts it, so moving or
        // resizing a control means editing its Rectangle. Coordinates of controls inside p1 and p2
        // are relative to that group.
        this.setLayout(null);
        p1.setBorder(new TitledBorder(param.getResourceString("config.MainFrameTitle")));
        p1.setBounds(new Rectangle(15, 15, 440, 124));
        p1.setLayout(null);
        p2.setBorder(new TitledBorder(param.getResourceString("config.JobDesktopTitle")));
        p2.setBounds(new Rectangle(15, 157, 440, 154));
        p2.setLayout(null);
        widthLabel.setText(param.getResourceString("config.Width"));
        widthLabel.setBounds(new Rectangle(20, 35, 109, 18));
        wf.setBounds(new Rectangle(133, 35, 63, 22));
        heightLabel.setText(param.getResourceString("config.Height"));
        heightLabel.setBounds(new Rectangle(230, 35, 107, 18));
        hf.setBounds(new Rectangle(344, 35, 63, 22));
        bhf.setBounds(new Rectangle(344, 81, 63, 22));
        lwf.setBounds(new Rectangle(133, 80, 63, 22));
        bottomHeightLabel.setBounds(new Rectangle(230, 81, 108, 18));
        bottomHeightLabel.setText(param.getResourceString("config.BH"));
        leftWidthLabel.setBounds(new Rectangle(20, 81, 108, 18));
        leftWidthLabel.setText(param.getResourceString("config.LW"));
        treeWidthLabel.setText(param.getResourceString("config.JTW"));
        treeWidthLabel.setBounds(new Rectangle(20, 32, 144, 18));
        twf.setBounds(new Rectangle(169, 32, 63, 22));
        ehf.setBounds(new Rectangle(169, 73, 63, 22));
        editorHeightLabel.setBounds(new Rectangle(20, 73, 142, 18));
        editorHeightLabel.setText(param.getResourceString("config.JEH"));
        rwf.setBounds(new Rectangle(169, 112, 63, 22));
        runListWidthLabel.setBounds(new Rectangle(20, 112, 143, 18));
        runListWidthLabel.setText(param.getResourceString("config.RLW"));
        this.add(p1, null);
        p1.add(leftWidthLabel, null);
        p1.add(widthLabel, null);
        p1.add(lwf, null);
        p1.add(wf, null);
        p1.add(heightLabel, null);
        p1.add(bottomHeightLabel, null);
        p1.add(bhf, null);
        p1.add(hf, null);
        this.add(p2, null);
        p2.add(treeWidthLabel, null);
        p2.add(runListWidthLabel, null);
        p2.add(editorHeightLabel, null);
        p2.add(twf, null);
        p2.add(ehf, null);
        p2.add(rwf, null);

        // The ranges passed to the fields are: main width 500–1280, main height 300–1024, left
        // width 0–200, bottom height 0–100, tree width 0–300, and editor height and run-list width
        // 0–1280. Every field is set to unsigned.
        wf.setMax(1280);
        wf.setMin(500);
        wf.setSignedSupport(false);
        hf.setMax(1024);
        hf.setMin(300);
        hf.setSignedSupport(false);
        lwf.setMax(200);
        lwf.setMin(0);
        lwf.setSignedSupport(false);
        bhf.setMax(100);
        bhf.setMin(0);
        bhf.setSignedSupport(false);
        twf.setMax(300);
        twf.setMin(0);
        twf.setSignedSupport(false);
        ehf.setMax(1280);
        ehf.setMin(0);
        ehf.setSignedSupport(false);
        rwf.setMax(1280);
        rwf.setMin(0);
        rwf.setSignedSupport(false);
    }
    
    private void initUI() {
        this.setOpaque(false);
        p1.setOpaque(false);
        p2.setOpaque(false);
    }
    
    public Component getView() {
        return this;
    }
    
    /**
     * Each field is trimmed, and a blank one is skipped so its stored value stays as it was.
     * Otherwise the text is parsed, so "  800 " becomes 800 for setMainFrameWidth. Non-numeric
     * text makes Integer.parseInt throw NumberFormatException out of this method, and the setters
     * earlier in the sequence have already been applied by then.
     */
    public void saveConfig() {
        
        String s1 = wf.getText().trim();
        if (!s1.equals("")) {
            configData.setMainFrameWidth(Integer.parseInt(s1));
        }
        
        String s2 = hf.getText().trim();
        if (!s2.equals("")) {
            configData.setMainFrameHeight(Integer.parseInt(s2));
        }
        
        String s3 = lwf.getText().trim();
        if (!s3.equals("")) {
            configData.setMainFrameLeftWidth(Integer.parseInt(s3));
        }
        
        String s4 = bhf.getText().trim();
        if (!s4.equals("")) {
            configData.setMainFrameBottomHeight(Integer.parseInt(s4));
        }
        
        String s5 = twf.getText().trim();
        if (!s5.equals("")) {
            configData.setJtTreeWidth(Integer.parseInt(s5));
        }
        
        String s6 = ehf.getText().trim();
        if (!s6.equals("")) {
            configData.setJtEditorHeight(Integer.parseInt(s6));
        }
        
        String s7 = rwf.getText().trim();
        if (!s7.equals("")) {
            configData.setRunListWidth(Integer.parseInt(s7));
        }
    }
    
    public boolean checkParam() {
        return true;
    }
    
    /**
     * Keeps cd for saveConfig and shows each size as decimal text through string concatenation, so
     * a width of 1024 appears as "1024".
     */
    public void setConfigData(ConfigData cd) {
        configData  = cd;
        wf.setText(cd.getMainFrameWidth()+"");
        hf.setText(cd.getMainFrameHeight()+"");
        lwf.setText(cd.getMainFrameLeftWidth()+"");
        bhf.setText(cd.getMainFrameBottomHeight()+"");
        twf.setText(cd.getJtTreeWidth()+"");
        ehf.setText(cd.getJtEditorHeight()+"");
        rwf.setText(cd.getRunListWidth()+"");
    }
}
