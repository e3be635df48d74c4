/*
 * A Swing panel that edits font normalization settings: a list of absent fonts, a list of
 * available fonts, and pairs that map an absent font to a substitute font. The pairs live in
 * fontSubstituteTable and are mirrored as "absent -> font" text rows in substituteList. Handlers
 * must update both together. Building the panel lays out the components, loads both font lists and
 * the absent-font maximum from NormalizerProperties, and only then registers the listeners. Adding
 * or clearing absent fonts first asks a server page reached through SystemParam.getURL. Mouse
 * presses on the three lists keep their selections linked, and getParamDataFromUI copies the PDF
 * options into a NormalizerParamData.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.IncKeySelectionManager;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.IParamData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Every handler runs on the Swing event thread and works straight on the list models, so none of
 * the shared fields below are guarded for other threads.
 */
public class FontPanel extends JPanel
{
    /**
     * Upper bound for the absent-font maximum field; the field accepts 0 to 200.
     */
    public static final int MAX_VALID_NUMBER        = 200;

    //字体参数区域
    //缺失字体最大容许数
    protected JLabel    absentFontMaxNumLabel       = new JLabel();
    /**
     * Starts at 200 in jbInit, then setFontsInfo overwrites it with the stored maximum.
     */
    protected IntField  absentFontMaxNumField       = new IntField();
    /**
     * Joins the two names of a substitution row. Parsing code takes the absent name as the text
     * before the first space, which works because the add dialog rejects names that contain a
     * space.
     */
    protected static final String ARROW      = " -> ";

    /**
     * Shared settings object that supplies every localized string and resolves server paths into
     * URLs.
     */
    private SystemParam param = SystemParam.getInstance();
    private NormalizerParamData normalizeParam = new NormalizerParamData();

    /**
     * Only its label is set here; no handler shown reads its state.
     */
    protected JCheckBox ignoreBox = new JCheckBox();
    protected JCheckBox MainFontBox = new JCheckBox();
    protected JPanel psPane = new JPanel();
    /**
     * Starts selected; getParamDataFromUI does not copy it.
     */
    protected JCheckBox fontFail = new JCheckBox();

    protected JPanel pdfPane = new JPanel();
    /**
     * Starts unselected; getParamDataFromUI copies it into fz_embedBasicFont.
     */
    protected JCheckBox embedBasicFont = new JCheckBox();
    protected JCheckBox errorHint = new JCheckBox();

    protected JPanel fontPane = new JPanel();
    protected JButton  refreshBtn             = new JButton();
    protected JButton  clearBtn               = new JButton();  // 清除按钮
    protected JButton  delBtn                 = new JButton();  // 删除按钮
    protected JButton  addBtn                 = new JButton();  // 添加按钮
    protected JButton  delSubstituteBtn       = new JButton();  // 删除替代字体对按钮
    protected JButton  clearSubstituteBtn     = new JButton();  // 清除替代字体对按钮
    /**
     * Single selection, so a press here maps the selected absent fonts to exactly one font.
     */
    protected MutableList fontList = new MutableList();  // 字体列表框
    /**
     * Multiple selection, so one font can be assigned to several absent fonts in one press.
     */
    protected MutableList absenteeList = new MutableList();  // 缺失字体列表框
    /**
     * Holds one "absent -> font" row for each entry of fontSubstituteTable.
     */
    protected MutableList substituteList = new MutableList();  // 替代字体列表框
    protected JScrollPane sp1	= new JScrollPane(absenteeList);
    protected JScrollPane sp2	= new JScrollPane(fontList);
    protected JScrollPane sp3	= new JScrollPane(substituteList);
    protected JLabel      fontLabel           = new JLabel();  // 字体标签
    protected JLabel      absenteeLabel       = new JLabel();  // 缺失字体标签
    protected JLabel      substituteLabel     = new JLabel();  // 替代字体标签
    /**
     * Its model is rebuilt from the available font list on each load, and selFont restores its
     * choice afterward.
     */
    protected JComboBox fontBox = new JComboBox();
    protected JLabel      absentFontLabel     = new JLabel();  // 缺失字体的标签

    /**
     * Only used by the clear handler, to decide whether the server must be told before the local
     * list is emptied.
     */
    protected Normalizer nor;

    /**
     * Maps an absent font name to its substitute font. Each key has exactly one matching row in
     * substituteList, so every add or remove here is paired with one on that list.
     */
    protected Hashtable<String,String> fontSubstituteTable = new Hashtable<String,String>();  // 字体替代表

    /**
     * Combo box selection saved by refresh before the lists reload, then reapplied by setFontsInfo
     * because a new model resets the selection.
     */
    private Object selFont = null;

    /**
     * jbInit builds, loads and wires everything, so the panel is usable as soon as the constructor
     * returns.
     */
    public FontPanel(Normalizer _nor) {
        this.nor = _nor;
        jbInit();
        initUI();
    }

    /**
     * Builds the component tree, then fills the lists, then attaches the listeners; the listeners
     * come last so that loading the data does not run any handler.
     */
    private void jbInit()
    {
        ignoreBox.setEnabled(true);
        ignoreBox.setText(param.getResourceString(
                "normalizerjtp.FontPanel.IgnoreAbsentee"));
        MainFontBox.setEnabled(true);
        MainFontBox.setText(param.getResourceString(
                "normalizerjtp.FontPanel.BaseFontAdvanced"));
        JPanel topPane = new JPanel();
        topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        topPane.add(ignoreBox);
        topPane.add(MainFontBox);

        psPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        psPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.PSParam")));
        psPane.add(fontFail);
        fontFail.setText(param.getResourceString("normalizerjtp.FontPanel.FontFail"));
        fontFail.setEnabled(true);
        fontFail.setSelected(true);

        pdfPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        pdfPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.embedBasic.title")));
        pdfPane.add(embedBasicFont);
        pdfPane.add(errorHint);
        embedBasicFont.setEnabled(true);
        embedBasicFont.setSelected(false);
        embedBasicFont.setText(param.getResourceString("normalizerjtp.FontPanel.embedBasic"));
        errorHint.setEnabled(true);
        errorHint.setText(param.getResourceString("normalizerjtp.FontPanel.errorHint"));

        fontPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.FontParam")));
        fontPane.setLayout(null);
        absentFontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.ENFont"));
        fontBox.setEnabled(true);
        absentFontMaxNumLabel.setText(param.getResourceString("normalizerjtp.FontPanel.MaxAbsentFont"));
        // Keeps typed values within 0 to MAX_VALID_NUMBER, for example 250 falls outside the
        // allowed range.
        absentFontMaxNumField.setLimitedValues(0, MAX_VALID_NUMBER);
        absentFontMaxNumField.setIntValue(200);
        fontBox.setKeySelectionManager(new IncKeySelectionManager());
        absenteeLabel.setText(param.getResourceString("normalizerjtp.FontPanel.absentFontList"));
        fontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.FontsList"));
        substituteLabel.setText(param.getResourceString("normalizerjtp.FontPanel.SubstituteList"));
        fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fontList.addMouseListener(new MouseAdapter()
        {
        });
        // Multiple selection lets fontList_mousePressed assign one font to several absent fonts at
        // once.
        absenteeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        substituteList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // substituteList_mousePressed reads the pressed row back into the other two lists.
        substituteList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                substituteList_mousePressed();
            }
        });
        addBtn.setText(param.getResourceString("normalizerjtp.FontPanel.AddAbsentee"));
        addBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"));
        delBtn.setText(param.getResourceString("normalizerjtp.FontPanel.DelAbsentee"));
        delBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.DelAbsenteeTip")); //delete the font in white list
        clearBtn.setText(param.getResourceString("normalizerjtp.FontPanel.ClearAbsentee"));
        clearBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.ClearFontTitle")); //delete all the fonts in white list
        delSubstituteBtn.setText(param.getResourceString("normalizerjtp.FontPanel.DeleteSubstitute"));
        delSubstituteBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTip"));
        clearSubstituteBtn.setText(param.getResourceString("normalizerjtp.FontPanel.ClearSubstitute"));
        clearSubstituteBtn.setToolTipText(param.getResourceString("normalizerjtp.FontPanel.ClearSubstituteTip"));
        refreshBtn.setText(param.getResourceString("command.refresh"));

        // Replaces the null layout set above. Rows are 0 combo box, 1 maximum field, 2 separator,
        // 3 buttons and 4 the three lists; only row 4 has weight 1,1, so it takes all extra space
        // when resized.
        fontPane.setLayout(new GridBagLayout());
        fontPane.add(absentFontLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        fontPane.add(fontBox,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        fontPane.add(absentFontMaxNumLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        fontPane.add(absentFontMaxNumField,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        fontPane.add(new JSeparator(),
                new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(20, 5, 5, 5), 0, 0));

        // All six buttons sit in one centered row spanning the three grid columns.
        fontPane.add(ControlUtil.createGroupOfButtonPane(
                new JButton[] {addBtn, delBtn, clearBtn, refreshBtn, delSubstituteBtn, clearSubstituteBtn}
        ), new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        // GridLayout(1, 0) puts the three titled lists in one row of equal-width columns with a 10
        // pixel gap.
        JPanel fontListGridPane = new JPanel(new GridLayout(1, 0, 10, 0));
        fontListGridPane.add(createTitledScrollPane(absenteeLabel, sp1));
        fontListGridPane.add(createTitledScrollPane(fontLabel, sp2));
        fontListGridPane.add(createTitledScrollPane(substituteLabel, sp3));

        fontPane.add(fontListGridPane,
                new GridBagConstraints(0, 4, 3, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        //配置格式化参数组件
        this.setLayout(new GridBagLayout());
        // topPane spans both columns; psPane and pdfPane share row 1 at weight 0.5 each, and
        // fontPane fills the remaining height in row 2.
        this.add(topPane,
                new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        this.add(psPane,
                new GridBagConstraints(0, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        this.add(pdfPane,
                new GridBagConstraints(1, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));


        this.add(fontPane,
                new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        // i18n must run before layout is shown so the hidden box takes no space; setFontsInfo
        // fills the lists before regListeners attaches handlers.
        i18n();
        setFontsInfo();
        regListeners();
    }

    /**
     * Stacks the label above its list with a 5 pixel vertical gap and left-aligns the label text.
     */
    private Component createTitledScrollPane(JLabel label, JScrollPane scrollPane) {
        label.setHorizontalAlignment(SwingConstants.LEFT);
        JPanel pane = new JPanel(new BorderLayout(0, 5));
        pane.add(label, "North");
        pane.add(scrollPane, "Center");
        return pane;
    }

    /**
     * Only hides the base-font checkbox; its text is still set in jbInit.
     */
    private void i18n() {
        MainFontBox.setVisible(false);
    }

    /**
     * Repeats the input dialog until the user cancels or enters a name without a space. An empty
     * name ends the loop and adds nothing. A known name just highlights it and its pair. A new
     * name is added only after the server page answers.
     */
    private void addBtn_actionPerformed()
    {
        boolean c = false;
        // c becomes true on cancel or on a valid name, and stays false after the space error so
        // the dialog reopens.
        while(!c)
        {
            String font = JOptionPane.showInputDialog(
                    null,
                    param.getResourceString("normalizerjtp.FontPanel.AddFontMsg"),
                    param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),
                    JOptionPane.DEFAULT_OPTION);
            // Cancel or closing the dialog returns null and ends the loop with no change.
            if(font == null)
            {
                c = true;
            }
            else
            {
                // Example: "Arial Black" fails this test and shows the error dialog; "SimSun"
                // passes.
                if(font.indexOf(" ") == -1)
                {
                    c = true;
                    //检查是否已经在列表内存在
                    if(font != null && !font.equals(""))
                    {
                        if(!absenteeList.elementIsExist(font,false))
                        {
                            boolean b = false;
                            // The name is run through Coder.encodeUTF8 before being placed in the
                            // query, so for "SimSun" the request carries newlackfont set to the
                            // encoded form of SimSun.
                            String aspFile = "/elecroc/font.aspx?act=addlackfont&newlackfont=" + Coder.encodeUTF8(font);
                            try {
                                URL url = param.getURL(aspFile);
                                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

                                //需要添加缺失字体
                                String read = br.readLine();
                                // Any first line from the server, even an empty one, counts as
                                // success; a reply with no lines at all leaves b false.
                                if (read != null)
                                    b = true;
                                br.close();
                            } catch (MalformedURLException e1) {
                                e1.printStackTrace();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            // On a URL or I/O error b stays false, so the list is left untouched
                            // and the user sees only the stack trace on the console.
                            if (b) {
                                absenteeList.addElement(font);
                                absenteeList.setSelectedValue(font, true);
                                fontList.clearSelection();
                            }
                        }
                        else
                        {
                            // For a name already present, nothing is sent. The existing entry is
                            // selected and, when it has a substitute, both the font and its pair
                            // row are highlighted.
                            absenteeList.setSelectedValue(font,true);
                            if(fontSubstituteTable.containsKey(font))
                            {
                                fontList.setSelectedValue(fontSubstituteTable.get(font), true);
                                substituteList.setSelectedValue(font+ARROW+fontSubstituteTable.get(font), true);
                            }
                        }
                    }
                }
                else
                {
                    JOptionPane.showConfirmDialog(
                            null,
                            param.getResourceString("normalizerjtp.FontPanel.aadFontinvalidMsg"),
                            param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),
                            JOptionPane.DEFAULT_OPTION);
                    c = false;
                }
            }
        }
    }
    //缺失字体单一删除按钮
    private void delBtn_actionPerformed()
    {
        // The loop below casts each value to String, so the list is expected to hold only strings.
        Object[] fonts = absenteeList.getSelectedValues();
        if((fonts == null) || fonts.length == 0)
            return;

        int res = JOptionPane.showConfirmDialog(
                null,
                param.getResourceString("normalizerjtp.FontPanel.AlertDeleteAbsentee"),
                param.getResourceString("message.warn"),
                JOptionPane.OK_CANCEL_OPTION);

        if(JOptionPane.OK_OPTION != res)
            return;

        // Each font is handled on its own, so a font that NormalizerProperties refuses to delete
        // stays in the list while the others go.
        for(int i = 0; i < fonts.length; i++){
            String font = (String)fonts[i];
            // The pair row is rebuilt from the table value, e.g. "SimSun" mapped to "Arial"
            // removes "SimSun -> Arial".
            if(NormalizerProperties.deleteAbsentFont(font)) {
                absenteeList.removeElement(font);
                //如果删除缺失字项同时清除替代字表中的对应字体对
                if(fontSubstituteTable.containsKey(font))
                {
                    substituteList.removeElement(font+ARROW+fontSubstituteTable.get(font));
                    fontSubstituteTable.remove(font);
                }
                fontList.clearSelection();
            }
        }
    }

    //缺失字体清空按钮
    private void cleanBtn_actionPerformed()
    {
        // After the user confirms, clears the absent list, every substitution pair and the font
        // selection; it stops if the server call fails.
        int result = JOptionPane.showConfirmDialog(
                null,
                param.getResourceString("normalizerjtp.FontPanel.AlertCleanAbsentee"),
                param.getResourceString("normalizerjtp.FontPanel.ClearFontTitle"),
                JOptionPane.OK_CANCEL_OPTION);
        if(result == JOptionPane.OK_OPTION)
        {
            // b starts true, so when editing non-default parameters no request is made and the
            // lists are cleared locally only.
            boolean b = true;
            // The server page is called only while the default parameters are being edited.
            if (nor.isEditDefaultParam()) {
                String aspFile = "/elecroc/font.aspx?act=clearabsentfont";
                try {
                    URL url = param.getURL(aspFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

                    String read = br.readLine();
                    if (read != null)
                        b =true;
                    br.close();
                } catch (MalformedURLException e1) {
                    b = false;
                    e1.printStackTrace();
                } catch (IOException e2) {
                    b = false;
                    e2.printStackTrace();
                }
            }
            // Any URL or I/O error sets b false and leaves all lists as they were.
            if (b) {
                absenteeList.getContents().removeAllElements();
                fontSubstituteTable.clear();
                fontList.clearSelection();
                substituteList.getContents().removeAllElements();
            }
        }
    }

    /**
     * The button and the public method share one reload path.
     */
    private void refreshBtn_actionPerformed()
    {
        refreshed();
    }

    //刷新列表中的信息
    public void refreshed()
    {
    	//先删除旧数据
        selFont = fontBox.getSelectedItem();
        // Clears the absent and available lists before setFontsInfo appends to them; without this
        // every reload would duplicate entries. Substitution rows and fontSubstituteTable are
        // kept, and only their selection is dropped.
        absenteeList.getContents().removeAllElements();
        fontList.getContents().removeAllElements();
        substituteList.clearSelection();
        //添加新信息
        setFontsInfo();
    }

    //删除替代字体对
    private void delSubstituteBtn_actionPerformed()
    {
        // Shows a notice when nothing is selected; otherwise asks for confirmation before removing
        // the chosen pairs.
        if(substituteList.getSelectedValues().length > 0)
        {
            int result = JOptionPane.showConfirmDialog(
                    null,
                    param.getResourceString("normalizerjtp.FontPanel.AlertDeleteSubstitute"),
                    param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTitle"),
                    JOptionPane.OK_CANCEL_OPTION);
            if(result == JOptionPane.OK_OPTION)
            {
                Object[] substituteFonts = substituteList.getSelectedValues();
                if(substituteFonts != null && substituteFonts.length > 0)
                {
                    String absenteeFont = null;
                    for(int i = 0; i < substituteFonts.length; i++)
                    {
                        substituteList.removeElement(substituteFonts[i]);
                        // The absent name ends at the first space, e.g. "SimSun -> Arial" gives
                        // index 6 and key "SimSun", which is then removed from the table.
                        int j = substituteFonts[i].toString().indexOf(" ");
                        absenteeFont = substituteFonts[i].toString().substring(0, j);
                        fontSubstituteTable.remove(absenteeFont);
                    }
                    absenteeList.clearSelection();
                    fontList.clearSelection();
                }
            }
        }
        else
        {
            JOptionPane.showConfirmDialog(
                    null,
                    param.getResourceString("normalizerjtp.FontPanel.AlertSelectSubstituteMsg"),
                    param.getResourceString("normalizerjtp.FontPanel.DeleteSubstituteTitle"),
                    JOptionPane.DEFAULT_OPTION);
        }
    }

    //清除替代字体对
    private void clearSubstituteBtn_actionPerformed()
    {
        // Does nothing when there are no pairs, so no confirmation is shown for an empty list.
        if(substituteList.getModel().getSize() > 0)
        {
            int result = JOptionPane.showConfirmDialog(
                    null,
                    param.getResourceString("normalizerjtp.FontPanel.AlertClearSubstitute"),
                    param.getResourceString("normalizerjtp.FontPanel.ClearSubstituteTitle"),
                    JOptionPane.OK_CANCEL_OPTION);
            if(result == JOptionPane.OK_OPTION)
            {
                //字体替代表
                fontSubstituteTable.clear();
                int sz = substituteList.getModel().getSize();
                // Removes from the last index down so earlier indices do not shift during the
                // loop; for three rows the order is 2, 1, 0.
                for(int i = sz-1; i >= 0; i--)
                    substituteList.removeElementAt(i);

                //clear selections
                absenteeList.clearSelection();
                fontList.clearSelection();
            }
        }
    }

    //缺失字体列表框鼠标操作
    private void absenteeList_mousePressed()
    {
        // For each selected absent font, highlights its substitute and pair row, or clears both
        // highlights when it has none. A later unmapped font therefore clears the highlights that
        // an earlier mapped one set.
        Object[] values = absenteeList.getSelectedValues();
        for(int i = 0;i < values.length; i++){
            String absentee = (String)values[i];
            Object font = fontSubstituteTable.get(absentee);
            if(font != null) {
                fontList.setSelectedValue(font, true);
                substituteList.setSelectedValue(absentee+ARROW+font, true);
            } else {
                fontList.clearSelection();
                substituteList.clearSelection();
            }
        }
    }

    /**
     * Assigns the pressed font to every selected absent font. An existing pair is removed first,
     * so each absent font keeps one row. Example: absent "A" and "B" selected and "Arial" pressed
     * gives rows "A -> Arial" and "B -> Arial".
     */
    private void fontList_mousePressed()
    {
        Object[] values = absenteeList.getSelectedValues();
        String existenceFont = (String)fontList.getSelectedValue();
        for(int i = 0; i<values.length; i++){
            String absenteeFont = (String)values[i];
            if(fontSubstituteTable.containsKey(absenteeFont)){
                substituteList.removeElement(absenteeFont + ARROW + fontSubstituteTable.get(absenteeFont));
            }
            substituteList.addElement(absenteeFont + ARROW + existenceFont);
            fontSubstituteTable.put(absenteeFont,existenceFont);
        }
    }

    /**
     * Reverse link: selecting a pair row highlights its absent font and its substitute in the
     * other two lists.
     */
    private void substituteList_mousePressed()
    {
        if(substituteList.getSelectedValue() != null)
        {
            String substitute = (String) substituteList.getSelectedValue();
            // Example "SimSun -> Arial": the first space is at index 6, so the absentee is
            // "SimSun".
            String absentee = substitute.substring(0,substitute.indexOf(" "));
            // The last space is at index 9, so substring gives " Arial" and trim gives "Arial".
            String font = substitute.substring(substitute.lastIndexOf(" ")).trim();
            absenteeList.clearSelection();
            absenteeList.setSelectedValue(absentee,true);
            fontList.setSelectedValue(font,true);
        }
    }

    //加载字体列表和缺失字体列表
    public void setFontsInfo()
    {
        // Appends to the current lists rather than replacing them, so callers other than the
        // constructor must empty them first, as refresh does.
        int max = NormalizerProperties.getAbsentFontMaxNumber();
        absentFontMaxNumField.setText(String.valueOf(max));

        Vector<String> fv = NormalizerProperties.getFontList();
        Vector<String> av = NormalizerProperties.getAbsentFontList();

        // When no fonts are returned the combo box keeps its previous model and selection.
        if(fv.size() != 0){
            fontList.addElements(fv);
            fontBox.setModel(new DefaultComboBoxModel(fv));
            //新建立一个Model之后，SelectedItem会默认成第一个
            if(selFont!=null){
            	fontBox.setSelectedItem(selFont);
            }
        }

        // An empty absent-font list leaves that list unchanged, which after refresh means empty.
        if(av.size() != 0){
            absenteeList.addElements(av);
        }
    }


    /**
     * true shows the add, delete and clear buttons and enables the maximum field; false hides and
     * disables them. Refresh stays visible either way, and the substitution buttons are not
     * touched.
     */
    public void setComponentState(boolean tf)
    {
        refreshBtn.setVisible(true);

        clearBtn.setVisible(tf);
        delBtn.setVisible(tf);
        addBtn.setVisible(tf);
        absentFontMaxNumField.setEnabled(tf);
    }

    // 刷新已读的字体表格
    public void refresh()
    {
    	//先删除旧数据
        selFont = fontBox.getSelectedItem();
        // Same steps as refreshed: save the combo box choice, empty both font lists, keep the
        // substitution rows but drop their selection, then reload.
        absenteeList.getContents().removeAllElements();
        fontList.getContents().removeAllElements();
        substituteList.clearSelection();
        //添加新信息
        setFontsInfo();
    }

    private void initUI(){

    }

    /**
     * Ignores any other parameter type. Only the two PDF checkboxes are copied; the other options
     * on this panel are not written.
     */
    public void getParamDataFromUI(IParamData paramData) {
        if (!(paramData instanceof NormalizerParamData)) {
            return;
        }
        NormalizerParamData normalizerParam = (NormalizerParamData) paramData;

        normalizerParam.fz_embedBasicFont = embedBasicFont.isSelected();
        normalizerParam.fz_errorHint = errorHint.isSelected();
    }

    /**
     * Call once only; each call adds another listener to every component, so each click would run
     * its handler once per call.
     */
    public void regListeners() {
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addBtn_actionPerformed();
                absentFontMaxNumField.getIntValue();
            }
        });

        //删除缺失字体
        delBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                delBtn_actionPerformed();
            }
        });

        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cleanBtn_actionPerformed();
            }
        });

        refreshBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refreshBtn_actionPerformed();
            }
        });

        delSubstituteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                delSubstituteBtn_actionPerformed();
            }
        });

        clearSubstituteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearSubstituteBtn_actionPerformed();
            }
        });

        // Absent-list presses show each font's current substitute.
        absenteeList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                absenteeList_mousePressed();
            }
        });
        // Font-list presses create or replace pairs for the selected absent fonts.
        fontList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                fontList_mousePressed();
            }
        });
        // Substitute-list presses select the two fonts named in the pressed row.
        substituteList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                substituteList_mousePressed();
            }
        });
    }
}
