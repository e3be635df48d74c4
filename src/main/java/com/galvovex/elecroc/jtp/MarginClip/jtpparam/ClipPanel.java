/*
 * Builds a Swing panel with two option groups, an automatic and a manual clip mode, chosen by a
 * pair of radio buttons. Each group has four margin fields, optional width and height fields, an
 * origin-position chooser and a DemoPanel preview. A margin field converts its value from the
 * display unit to millimetres on Enter or focus loss and passes it to its group's preview. One
 * shared listener reacts to radio, checkbox and origin changes by calling updateControlStates,
 * which disables everything and then re-enables only what the current selections allow. Field
 * ranges come from setSizeRange, and static helpers convert between millimetres and the unit held
 * by the SystemParam singleton.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.components.OriginPositionPane;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.plaf.ECImagePanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lays out every child with absolute bounds, so this panel and its two group panes depend on fixed
 * pixel coordinates rather than a layout manager.
 */
public class ClipPanel extends JPanel
{

    //constructor
    public ClipPanel()
    {
        // Any exception thrown while building the components is printed and swallowed, so
        // construction still returns and the panel may be only partly assembled.
        try
        {
            jbInit();
        }
        catch (Exception exp)
        {
            exp.printStackTrace ();
        }
    }
    /**
     * Static fields are initialised when the class loads, before any instance field initialiser
     * runs, so the initialisers below that call param.getString can rely on it even though it is
     * declared after the constructor.
     */
    private static SystemParam param = SystemParam.getInstance();
    JRadioButton autoRadio = new JRadioButton();
    JPanel autoPane = new JPanel();
    JLabel rightLabel1 = new JLabel();
    JLabel leftLabel1 = new JLabel();
    JLabel bottomLabel1 = new JLabel();
    JLabel topLabel1 = new JLabel();
    FloatField topField1 = new FloatField();
    FloatField bottomField1 = new FloatField();
    FloatField leftField1 = new FloatField();
    FloatField rightField1 = new FloatField();
    /**
     * Preview for the automatic group; it receives millimetre margins from the
     * top/bottom/left/right field listeners and from updateControlStates.
     */
    DemoPanel marginAdjustDemo = new DemoPanel(false);
    JCheckBox adjustSizeCheckBox1 = new JCheckBox(param.getString("marginclipJTP.sizeAfter", "调整后页面尺寸："));
    OriginPositionPane originLocationPane1 = new OriginPositionPane(OriginPositionPane.Position.CENTER);
    OriginPositionPane originLocationPane2 = new OriginPositionPane(OriginPositionPane.Position.CENTER);
    FloatField heightField1 = new FloatField();
    FloatField widthField1 = new FloatField();
    JLabel heightLabe1 = new JLabel(param.getString("word.height", "高"));
    JLabel widthLabe1 = new JLabel(param.getString("word.width", "宽"));
    FloatField heightField2 = new FloatField();
    FloatField widthField2 = new FloatField();
    JLabel heightLabe2 = new JLabel(param.getString("word.height", "高"));
    JLabel widthLabe2 = new JLabel(param.getString("word.width", "宽"));
    JCheckBox adjustSizeCheckBox2 = new JCheckBox(param.getString("marginclipJTP.sizeAfter", "调整后页面尺寸："));
    /**
     * Public, static and mutable: every new ClipPanel overwrites it in setSizeRange with 1000 mm
     * expressed in the current display unit, so all instances share the most recent value.
     */
    public static float SIZE_MAX = 1000f;
    /**
     * Lower bound for the manual margin fields, set in setSizeRange and read by the manual branch
     * of updateControlStates; it stays 0 until setSizeRange runs.
     */
    float min;
    JRadioButton manualRadio = new JRadioButton();
    JPanel manualPane = new JPanel();
    JCheckBox bleedHorzSync = new JCheckBox();
    JLabel rightLabel2 = new JLabel();
    JLabel leftLabel2 = new JLabel();
    JLabel bottomLabel2 = new JLabel();
    JLabel topLabel2 = new JLabel();
    FloatField topField2 = new FloatField();
    FloatField bottomField2 = new FloatField();
    FloatField leftField2 = new FloatField();
    FloatField rightField2 = new FloatField();
    /**
     * Preview for the manual group, fed by the second set of margin fields.
     */
    DemoPanel pageAdjustDemo = new DemoPanel(true);
    /**
     * Strings of spaces used as titled-border titles; they leave a gap in each border's top line
     * where the corresponding radio button sits over it.
     */
    String blank1 = "                                                  ";
    String blank2 = "                                                   ";

    /**
     * Wires listeners first, then configures and places every component, adds both group panes and
     * finally applies the numeric ranges through setSizeRange.
     */
    private void jbInit() throws Exception
    {
        // Grouping makes the two clip modes mutually exclusive; updateControlStates only handles
        // the case where one of them is selected.
        ButtonGroup group = new ButtonGroup();
        group.add(autoRadio);
        group.add(manualRadio);

        // One instance serves both as ActionListener for the radios and size checkboxes and as
        // ChangeListener for the origin panes, so every change reaches updateControlStates.
        UpdateControlStatesListner updateControlStatesListener = new UpdateControlStatesListner();
        originLocationPane1.addPositionChangeListener(updateControlStatesListener);
        originLocationPane2.addPositionChangeListener(updateControlStatesListener);
        autoRadio.addActionListener(updateControlStatesListener);
        adjustSizeCheckBox1.addActionListener(updateControlStatesListener);
        manualRadio.addActionListener(updateControlStatesListener);
        adjustSizeCheckBox2.addActionListener(updateControlStatesListener);

        // Must run before the titled borders are created below, because it can shorten blank1 and
        // blank2, which are read only when the borders are built.
        i18n();

        autoRadio.setOpaque(false);
        // The label ends with the current unit text in parentheses, so the radio shows which unit
        // the margin fields expect.
        autoRadio.setText(param.getResourceString("marginclipJTP.autoClip") + " " + "(" + param.getUnitLocationText() + ")");
        autoRadio.setBounds(new Rectangle(20, 20, 220, 20));
        // A null layout means every child added to autoPane needs explicit bounds, as set on each
        // component below.
        autoPane.setLayout(null);
        autoPane.setOpaque(false);
        autoPane.setBorder(BorderFactory.createTitledBorder(blank1));
        autoPane.setBounds(new Rectangle(10, 24, 650, 160));
        adjustSizeCheckBox1.setBounds(new Rectangle(10, 30, 190, 30));
        topLabel1.setText(param.getResourceString("word.top") + ":");
        topLabel1.setBounds(new Rectangle(205, 75, 45, 22));
        topLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        topField1.setBounds(new Rectangle(245, 75, 60, 22));
        // Enter in the field converts the displayed value to millimetres, turns it into an int
        // with CalculateUtil.floatToInt, stores it as the preview's top margin and repaints the
        // pane so the preview updates.
        topField1.addActionListener(new ActionListener() //top
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(topField1.getFloatValue());
                        marginAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
                        autoPane.repaint();
                    }
                });
        // Repeats the Enter handling on focus loss, so the preview also follows a value that was
        // typed and then left with Tab or a click.
        topField1.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(topField1.getFloatValue());
                        marginAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));

                        autoPane.repaint();
                    }
                });

        bottomLabel1.setText(param.getResourceString("word.bottom") + ":");

        // Under a Chinese locale the bottom label is moved left and widened from 45 to 55 pixels;
        // the right label below is positioned the same way.
        if (param.isChineseLocale())
        {
            bottomLabel1.setBounds(new Rectangle(257, 75, 55, 22));
        }
        else
        {
            bottomLabel1.setBounds(new Rectangle(320, 75, 45, 22));
        }

        bottomLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        bottomField1.setBounds(new Rectangle(370, 75, 60, 22));
        bottomField1.addActionListener(new ActionListener() //bottom
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(bottomField1.getFloatValue());
                        marginAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));

                        autoPane.repaint();
                    }
                });
        bottomField1.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(bottomField1.getFloatValue());
                        marginAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
                        autoPane.repaint();
                    }
                });
        leftLabel1.setText(param.getResourceString("word.left") + ":");
        leftLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        leftLabel1.setBounds(new Rectangle(205, 110, 45, 22));
        leftField1.setBounds(new Rectangle(245, 110, 60, 22));
        leftField1.addActionListener(new ActionListener() //left
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(leftField1.getFloatValue());
                        marginAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));

                        autoPane.repaint();
                    }
                });
        leftField1.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(leftField1.getFloatValue());
                        marginAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
                        autoPane.repaint();
                    }
                });
        rightLabel1.setText(param.getResourceString("word.right") + ":");
        if (param.isChineseLocale())
        {
            rightLabel1.setBounds(new Rectangle(257, 110, 55, 22));
        }
        else
        {
            rightLabel1.setBounds(new Rectangle(320, 110, 45, 22));
        }

        rightLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        rightField1.setBounds(new Rectangle(370, 110, 60, 22));
        rightField1.addActionListener(new ActionListener() //right
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(rightField1.getFloatValue());
                        marginAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));

                        autoPane.repaint();
                    }
                });
        rightField1.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(rightField1.getFloatValue());
                        marginAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
                        autoPane.repaint();
                    }
                });
        // The preview sits at the right-hand side of the automatic pane, to the right of the
        // margin fields, which end at x 430.
        marginAdjustDemo.setBounds(new Rectangle(450, 16, 130, 160));
        adjustSizeCheckBox1.setOpaque(false);
        originLocationPane1.setOpaque(false);
        widthField1.setBounds(new Rectangle(245, 30, 60, 22));
        heightLabe1.setBounds(new Rectangle(320, 33, 45, 22));
        widthLabe1.setBounds(new Rectangle(205, 33, 45, 22));
        heightField1.setBounds(new Rectangle(370, 30, 60, 22));
        originLocationPane1.setBounds(new Rectangle(125, 65, 75, 75));
        autoPane.add(widthField1, null);
        autoPane.add(heightField1, null);
        autoPane.add(heightLabe1, null);
        autoPane.add(widthLabe1, null);
        autoPane.add(leftField1, null);
        autoPane.add(rightLabel1, null);
        autoPane.add(rightField1, null);
        autoPane.add(leftLabel1, null);
        autoPane.add(topLabel1, null);
        autoPane.add(bottomField1, null);
        autoPane.add(bottomLabel1, null);
        autoPane.add(topField1, null);
        autoPane.add(marginAdjustDemo, null);
        autoPane.add(originLocationPane1, null);
        autoPane.add(adjustSizeCheckBox1, null);

        // Same unit suffix as the automatic radio; this radio sits 190 pixels lower, just above
        // the top edge of manualPane.
        manualRadio.setText(param.getResourceString("marginclipJTP.manualClip") + " " + "(" + param.getUnitLocationText() + ")");
        manualRadio.setBounds(new Rectangle(20, 210, 180, 20));
        manualRadio.setOpaque(false);
        manualPane.setLayout(null);
        manualPane.setOpaque(false);
        // Same gap trick as the automatic border, using blank2 so the manual radio is not crossed
        // by the border line.
        manualPane.setBorder(BorderFactory.createTitledBorder(blank2));
        manualPane.setBounds(new Rectangle(10, 214, 650, 200));
        bleedHorzSync.setOpaque(false);
        bleedHorzSync.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.bleedsyn"));
        bleedHorzSync.setBounds(new Rectangle(10, 140, 160, 30));
        topLabel2.setOpaque(false);
        topLabel2.setText(param.getResourceString("word.top") + ":");
        topLabel2.setBounds(new Rectangle(200, 75, 45, 22));
        topLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        topField2.setBounds(new Rectangle(235, 75, 75, 22));
        // The manual group repeats the automatic wiring but updates pageAdjustDemo and repaints
        // manualPane instead.
        topField2.addActionListener(new ActionListener() //top
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(topField2.getFloatValue());
                        pageAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        topField2.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(topField2.getFloatValue());
                        pageAdjustDemo.setTop(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        bottomLabel2.setOpaque(false);
        bottomLabel2.setText(param.getResourceString("word.bottom") + ":");

        if (param.isChineseLocale())
        {
            bottomLabel2.setBounds(new Rectangle(257, 75, 55, 22));
        }
        else
        {
            bottomLabel2.setBounds(new Rectangle(315, 75, 45, 22));
        }


        bottomLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        bottomField2.setBounds(new Rectangle(360, 75, 75, 22));
        bottomField2.addActionListener(new ActionListener() //bottom
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(bottomField2.getFloatValue());
                        pageAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));

                        manualPane.repaint();
                    }
                });
        bottomField2.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(bottomField2.getFloatValue());
                        pageAdjustDemo.setBottom(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        leftLabel2.setOpaque(false);
        leftLabel2.setText(param.getResourceString("word.left") + ":");
        leftLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        leftLabel2.setBounds(new Rectangle(200, 110, 45, 22));
        leftField2.setBounds(new Rectangle(235, 110, 75, 22));
        leftField2.addActionListener(new ActionListener() //left
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(leftField2.getFloatValue());
                        pageAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        leftField2.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(leftField2.getFloatValue());
                        pageAdjustDemo.setLeft(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        rightLabel2.setOpaque(false);
        rightLabel2.setText(param.getResourceString("word.right") + ":");
        if (param.isChineseLocale())
        {
            rightLabel2.setBounds(new Rectangle(257, 110, 55, 22));
        }
        else
        {
            rightLabel2.setBounds(new Rectangle(315, 110, 45, 22));
        }
        rightLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        rightField2.setBounds(new Rectangle(360, 110, 75, 22));
        rightField2.addActionListener(new ActionListener() //right
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        float mmValue = parseToSaveData(rightField2.getFloatValue());
                        pageAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));

                        manualPane.repaint();
                    }
                });
        rightField2.addFocusListener(new FocusAdapter()
                {

                    public void focusLost(FocusEvent event)
                    {
                        float mmValue = parseToSaveData(rightField2.getFloatValue());
                        pageAdjustDemo.setRight(CalculateUtil.floatToInt(mmValue));
                        manualPane.repaint();
                    }
                });
        // The manual preview is one pixel wider and taller than the automatic one and starts at x
        // 430 instead of 450.
        pageAdjustDemo.setBounds(new Rectangle(430, 16, 131, 161));
        widthField2.setBounds(new Rectangle(245, 30, 60, 22));
        heightLabe2.setBounds(new Rectangle(320, 33, 45, 22));
        widthLabe2.setBounds(new Rectangle(205, 33, 45, 22));
        heightField2.setBounds(new Rectangle(370, 30, 60, 22));
        originLocationPane2.setBounds(new Rectangle(125, 65, 75, 75));
        adjustSizeCheckBox2.setBounds(new Rectangle(10, 30, 190, 30));
        adjustSizeCheckBox2.setOpaque(false);
        manualPane.add(widthField2, null);
        manualPane.add(heightLabe2, null);
        manualPane.add(widthLabe2, null);
        manualPane.add(heightField2, null);
        manualPane.add(originLocationPane2, null);
        manualPane.add(adjustSizeCheckBox2, null);
        manualPane.add(bleedHorzSync, null);
        manualPane.add(leftLabel2, null);
        manualPane.add(leftField2, null);
        manualPane.add(rightLabel2, null);
        manualPane.add(rightField2, null);
        manualPane.add(topLabel2, null);
        manualPane.add(topField2, null);
        manualPane.add(bottomField2, null);
        manualPane.add(bottomLabel2, null);
        manualPane.add(pageAdjustDemo, null);

        // Both radios and both group panes are positioned by their own bounds, so the outer panel
        // also uses no layout manager.
        setLayout(null);
        add(autoRadio, null);
        add(autoPane, null);
        add(manualRadio, null);
        add(manualPane, null);
        // Runs last, after every field exists, and sets min before any listener can call
        // updateControlStates and read it.
        setSizeRange();
    }

    /**
     * On macOS both border titles are set to the same, shorter run of spaces, changing how wide
     * the gap behind each radio is.
     */
    private void i18n()
    {
        if (param.isMacOS())
        {
            blank1 = "                                        ";
            blank2 = "                                        ";
        }
    }

    /**
     * Both callbacks ignore their event and simply recompute all control states, so the order in
     * which events arrive does not matter.
     */
    public class UpdateControlStatesListner implements ActionListener, ChangeListener
    {

        public void actionPerformed(ActionEvent e)
        {
            updateControlStates();
        }

        public void stateChanged(ChangeEvent e)
        {
            updateControlStates();
        }
    }

    /**
     * Works in two passes: first disable every control of both groups and hide both previews, then
     * turn back on only what the selected mode, its size checkbox and its origin position allow.
     */
    protected void updateControlStates()
    {
        // Resetting everything first means a control left enabled by an earlier mode is switched
        // off when the mode changes.
        adjustSizeCheckBox1.setEnabled(false);
        heightField1.setEnabled(false);
        widthField1.setEnabled(false);
        originLocationPane1.setEnabled(false);
        topField1.setEnabled(false);
        bottomField1.setEnabled(false);
        rightField1.setEnabled(false);
        leftField1.setEnabled(false);
        marginAdjustDemo.setVisible(false);

        adjustSizeCheckBox2.setEnabled(false);
        heightField2.setEnabled(false);
        widthField2.setEnabled(false);
        originLocationPane2.setEnabled(false);
        topField2.setEnabled(false);
        bottomField2.setEnabled(false);
        rightField2.setEnabled(false);
        leftField2.setEnabled(false);
        pageAdjustDemo.setVisible(false);
        bleedHorzSync.setEnabled(false);

        // If neither radio is selected, neither branch runs and every control of both groups stays
        // disabled with both previews hidden.
        if (autoRadio.isSelected())
        {
            adjustSizeCheckBox1.setEnabled(true);
            marginAdjustDemo.setVisible(true);
            // With the size checkbox ticked, the origin decides which margins can be edited, e.g.
            // TOP_LEFT enables top and left, TOP_CENTER only top, and CENTER none of the four.
            if (adjustSizeCheckBox1.isSelected())
            {
                heightField1.setEnabled(true);
                widthField1.setEnabled(true);
                originLocationPane1.setEnabled(true);

                // Each of the four tests below matches one row or column of the origin grid, so a
                // corner position enables two fields and an edge-centre position enables one.
                OriginPositionPane.Position pos = originLocationPane1.getOriginPosition();
                if (pos == OriginPositionPane.Position.TOP_LEFT || pos == OriginPositionPane.Position.TOP_CENTER || pos == OriginPositionPane.Position.TOP_RIGHT)
                {
                    topField1.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.BOTTOM_LEFT || pos == OriginPositionPane.Position.BOTTOM_CENTER || pos == OriginPositionPane.Position.BOTTOM_RIGHT)
                {
                    bottomField1.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.TOP_LEFT || pos == OriginPositionPane.Position.CENTER_LEFT || pos == OriginPositionPane.Position.BOTTOM_LEFT)
                {
                    leftField1.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.TOP_RIGHT || pos == OriginPositionPane.Position.CENTER_RIGHT || pos == OriginPositionPane.Position.BOTTOM_RIGHT)
                {
                    rightField1.setEnabled(true);
                }
                // Disabled fields and values above SIZE_MAX become 0. For example, with SIZE_MAX
                // 1000, an enabled top field holding 25.5 keeps 25.5, while a holding of 1200, or
                // any value in a disabled field, becomes 0.
                topField1.setFloatValue((topField1.isEnabled() && topField1.getFloatValue() <= SIZE_MAX) ? topField1.getFloatValue() : 0f);
                bottomField1.setFloatValue((bottomField1.isEnabled() && bottomField1.getFloatValue() <= SIZE_MAX) ? bottomField1.getFloatValue() : 0f);
                leftField1.setFloatValue((leftField1.isEnabled() && leftField1.getFloatValue() <= SIZE_MAX) ? leftField1.getFloatValue() : 0f);
                rightField1.setFloatValue((rightField1.isEnabled() && rightField1.getFloatValue() <= SIZE_MAX) ? rightField1.getFloatValue() : 0f);

                // The preview here takes the displayed values cast straight to int, which
                // truncates toward zero (25.5 becomes 25); the field listeners instead convert to
                // millimetres first.
                int t = (int) topField1.getFloatValue();
                int b = (int) bottomField1.getFloatValue();
                int l = (int) leftField1.getFloatValue();
                int r = (int) rightField1.getFloatValue();
                marginAdjustDemo.setMargin(t, b, l, r);
            }
            else
            {
                // Without the size option all four margins are editable, and their current values
                // and the preview are left as they are.
                topField1.setEnabled(true);
                bottomField1.setEnabled(true);
                rightField1.setEnabled(true);
                leftField1.setEnabled(true);
            }

            // Selecting the automatic mode also clears the manual group's bleed-sync and size
            // checkboxes; the manual branch does not clear the automatic checkbox.
            bleedHorzSync.setSelected(false);
            adjustSizeCheckBox2.setSelected(false);
        }
        else if (manualRadio.isSelected())
        {

            // The bleed-sync checkbox is enabled only in manual mode, whether or not the size
            // checkbox is ticked.
            adjustSizeCheckBox2.setEnabled(true);
            pageAdjustDemo.setVisible(true);
            bleedHorzSync.setEnabled(true);
            // Same origin-driven enabling as the automatic branch, applied to the manual group's
            // fields.
            if (adjustSizeCheckBox2.isSelected())
            {
                heightField2.setEnabled(true);
                widthField2.setEnabled(true);
                originLocationPane2.setEnabled(true);

                OriginPositionPane.Position pos = originLocationPane2.getOriginPosition();
                if (pos == OriginPositionPane.Position.TOP_LEFT || pos == OriginPositionPane.Position.TOP_CENTER || pos == OriginPositionPane.Position.TOP_RIGHT)
                {
                    topField2.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.BOTTOM_LEFT || pos == OriginPositionPane.Position.BOTTOM_CENTER || pos == OriginPositionPane.Position.BOTTOM_RIGHT)
                {
                    bottomField2.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.TOP_LEFT || pos == OriginPositionPane.Position.CENTER_LEFT || pos == OriginPositionPane.Position.BOTTOM_LEFT)
                {
                    leftField2.setEnabled(true);
                }
                if (pos == OriginPositionPane.Position.TOP_RIGHT || pos == OriginPositionPane.Position.CENTER_RIGHT || pos == OriginPositionPane.Position.BOTTOM_RIGHT)
                {
                    rightField2.setEnabled(true);
                }
                // Manual margins may be negative, so a value is kept only when its field is
                // enabled and the value lies between min and SIZE_MAX; for example, with min
                // -10000, -50 is kept but -20000 becomes 0.
                topField2.setFloatValue((topField2.isEnabled() && topField2.getFloatValue() <= SIZE_MAX && topField2.getFloatValue() >= min) ? topField2.getFloatValue() : 0f);
                bottomField2.setFloatValue((bottomField2.isEnabled() && bottomField2.getFloatValue() <= SIZE_MAX && bottomField2.getFloatValue() >= min) ? bottomField2.getFloatValue() : 0f);
                leftField2.setFloatValue((leftField2.isEnabled() && leftField2.getFloatValue() <= SIZE_MAX && leftField2.getFloatValue() >= min) ? leftField2.getFloatValue() : 0f);
                rightField2.setFloatValue((rightField2.isEnabled() && rightField2.getFloatValue() <= SIZE_MAX && rightField2.getFloatValue() >= min) ? rightField2.getFloatValue() : 0f);

                // Again the displayed values are truncated to int rather than converted to
                // millimetres before reaching the preview.
                int t = (int) topField2.getFloatValue();
                int b = (int) bottomField2.getFloatValue();
                int l = (int) leftField2.getFloatValue();
                int r = (int) rightField2.getFloatValue();
                pageAdjustDemo.setMargin(t, b, l, r);
            }
            else
            {
                // As in the automatic branch, an unticked size option leaves all four manual
                // margins editable.
                topField2.setEnabled(true);
                bottomField2.setEnabled(true);
                rightField2.setEnabled(true);
                leftField2.setEnabled(true);
            }
        }
    }

    protected JPanel createTitlePane()
    {
        return new ECImagePanel("");
    }

    /**
     * Both limits start in millimetres and are converted to the current display unit, so the
     * allowed range follows the unit the user sees.
     */
    private void setSizeRange()
    {

        // With millimetres as the display unit this is simply 1000; other units give the
        // equivalent of 1000 mm.
        float max = parseToDisplayData(1000); //1000 mm
        // Overwrites the shared static bound that updateControlStates uses for clamping.
        SIZE_MAX = max;
        setLimitedValues(topField1, 0f, max, false);
        setLimitedValues(bottomField1, 0f, max, false);
        setLimitedValues(leftField1, 0f, max, false);
        setLimitedValues(rightField1, 0f, max, false);

        // Only the manual margin fields accept negative values, down to the equivalent of -10000
        // mm.
        min = parseToDisplayData(-10000); //-10000 mm
        // Passing true enables signed input for these four fields, matching the negative min.
        setLimitedValues(topField2, min, max, true);
        setLimitedValues(bottomField2, min, max, true);
        setLimitedValues(leftField2, min, max, true);
        setLimitedValues(rightField2, min, max, true);
        // Width and height in both groups are limited to 0 through max, unsigned.
        setLimitedValues(widthField2, 0f, max, false);
        setLimitedValues(widthField1, 0f, max, false);
        setLimitedValues(heightField1, 0f, max, false);
        setLimitedValues(heightField2, 0f, max, false);
    }

    /**
     * Applies one range to a field and shows it as a tooltip such as "0.0 - 1000.0" followed by
     * the unit text, using float's default string form.
     */
    private void setLimitedValues(FloatField field, float min, float max, boolean isSignedSupport)
    {
        field.setMin(min);
        field.setMax(max);
        field.setSignedSupport(isSignedSupport);
        // Allows up to four fractional digits, enough to hold converted values in units other than
        // millimetres.
        field.setMaximumFractionDigits(4);
        field.setToolTipText(min + " - " + max + " " + param.getUnitLocationText());
    }

    /**
     * Reads a field's displayed value and returns it in millimetres, so callers can store values
     * regardless of the current unit.
     */
    public static float getValue(FloatField field)
    {
        return parseToSaveData(field.getFloatValue());
    }

    /**
     * Inverse of getValue: takes millimetres and shows them in the current display unit.
     */
    public static void setValue(FloatField field, float val)
    {
        field.setFloatValue(parseToDisplayData(val));
    }

    /**
     * Converts from the unit selected in SystemParam to millimetres; every margin listener passes
     * its field value through this.
     */
    public static float parseToSaveData(float fData)
    {
        return Unit.parseToMMValue(param.getUnitType(), fData);
    }

    /**
     * Converts millimetres to the unit selected in SystemParam; used for the range limits and by
     * setValue.
     */
    public static float parseToDisplayData(float fData)
    {
        return Unit.mmToDisplayValue(param.getUnitType(), fData);
    }

    /**
     * Unlike the four-argument overload, this variant turns on limited support, leaves signed
     * input and fraction digits unchanged, and builds its tooltip from getUnitLabel instead of
     * getUnitLocationText.
     */
    private void setLimitedValues(FloatField field, float min, float max)
    {
        field.setLimitedSupport(true);
        field.setMin(min);
        field.setMax(max);
        field.setToolTipText(min + " - " + max + " " + param.getUnitLabel());
    }

    /**
     * Shows the panel alone in a 680 by 538 frame that exits the program when closed.
     */
    public static void main(String[] args)
    {
        JFrame f = new JFrame("clip pane test");
        f.setSize(680, 538);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().add(new ClipPanel());
        f.setVisible(true);
    }
}
