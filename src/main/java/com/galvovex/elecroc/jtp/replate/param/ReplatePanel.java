/*
 * Edits the replate layout settings in a Swing panel: media size, splitting with overlap, gang
 * layout with directions, priority, inter-page spacing and rotation, marks, and preview
 * resolution. The constructor builds a fixed-pixel layout, sets field ranges, loads the media list
 * into the combo box, and only then attaches listeners. setParameter loads a ReplateParamData into
 * the controls, converting saved units to display units for the current unit type. getParameter
 * runs checkParameter, which may show dialogs, and then converts the display values back into a
 * new ReplateParamData, or returns null if the check fails. Helper methods work out which overlap
 * and inter-page fields are enabled or editable from the split, gang, direction and auto-overlap
 * checkboxes, and the isInit flag keeps the media combo handler idle while values are being
 * loaded.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReplatePanel extends JPanel
{
    /**
     * Shared singleton that supplies the current unit type and the localized strings; every unit
     * conversion in this class reads its unit type at the time of the call.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * Stays false from construction until the first setParameter finishes, and is cleared again at
     * the start of each later setParameter call. While it is false, mediaSize_itemStateChanged
     * returns at once, so combo selections made during loading do not rewrite or unlock the media
     * fields.
     */
    private boolean isInit = false;

    // Set media parameter
    private TitledBorder mediaBorder;
    private JPanel mediaPane = new JPanel();
    private JLabel lblMediaWidth = new JLabel();
    private JLabel lblMediaHeight = new JLabel();
    private FloatField txtMediaHeight = new FloatField();
    private FloatField txtMediaWidth = new FloatField();
    private JComboBox comboxMedia = new JComboBox();

    // Set split parameter
    private TitledBorder splitBorder;
    private JPanel splitPane = new JPanel();
    private JCheckBox chkboxSplit = new JCheckBox();

    // Set Overlapping parameter
    private TitledBorder overlapBorder;
    private JPanel overlapPane = new JPanel();
    private JLabel lblOverlapWidth = new JLabel();
    private JLabel lblOverlapHeight = new JLabel();
    private FloatField txtOverlapWidth = new FloatField();
    private FloatField txtOverlapHeight = new FloatField();

    // Set gang parameter
    private TitledBorder gangBorder;
    private JPanel gangPane = new JPanel();
    private JCheckBox chkboxGang = new JCheckBox();

    // Set directory parameter
    private TitledBorder directoryBorder;
    private JPanel directoryPane = new JPanel();
    private JCheckBox chkboxEnableX = new JCheckBox();
    private JCheckBox chkboxEnableY = new JCheckBox();

    // Set priority parameter
    private TitledBorder priorityBorder;
    private JPanel priorityPane = new JPanel();
    private ButtonGroup priorityGroup = new ButtonGroup();
    private JRadioButton radioXPriority = new JRadioButton();
    private JRadioButton radioYPriority = new JRadioButton();

    // Set interpage parameter
    private TitledBorder interpageBorder;
    private JPanel interpagePane = new JPanel();
    private JLabel lblInterpageWidth = new JLabel();
    private JLabel lblInterpageHeight = new JLabel();
    private FloatField txtInterpageWidth = new FloatField();
    private FloatField txtInterpageHeight = new FloatField();

    // Set Mark parameter
    private JPanel markPane = new JPanel();
    private TitledBorder markBorder;
    private JCheckBox chkboxSurface = new JCheckBox();
    private JCheckBox chkboxPage = new JCheckBox();
    private JCheckBox chkboxAutoOverlap = new JCheckBox();

    // dpi
    private JLabel resolutionUnitLabel = new JLabel();
    /**
     * Package-private rather than private; jbInit limits it to 18..72, and getParameter reads its
     * text with Integer.parseInt.
     */
    IntField previewResolutionField = new IntField();

    // Set preview parameter
    private JPanel previewPanel = new JPanel();
    private JLabel previewResolutionLabel = new JLabel();
    private Border previewBorder;

    // Set rotate
    private JPanel rotatePan = new JPanel();
    private JLabel rotateLab = new JLabel(param.getResourceString("option.rotate"));
    private JComboBox rotateBox = new JComboBox();
    /**
     * The order of this array sets the rotate combo indices 0..4. getParameter stores the selected
     * index and setParameter restores it by index, so a stored rotate value is a position in this
     * array.
     */
    private String[] rotateStrs = new String[] {
            param.getResourceString("option.rotate.no"),
            param.getResourceString("option.rotate.90"),
            param.getResourceString("option.rotate.180"),
            param.getResourceString("option.rotate.270"),
            param.getResourceString("option.rotate.auto") };

    /**
     * Listeners are installed last, so the selections and model changes made in jbInit and initUI
     * trigger none of the handlers.
     */
    public ReplatePanel()
    {
        jbInit();
        initUI();
        installListener();
    }

    /**
     * check the paraemeter
     * 
     * 
     */
    public boolean checkParameter()
    {
        // Each of the four spacing checks below shows its own warning and clears bRet on its own,
        // so one call can show several dialogs, and focus ends on the last field that failed. A
        // parse failure or an out-of-range media size jumps to the catch block instead, which
        // shows a single generic message.
        boolean bRet = true;
        try
        {
            // These texts are in display units for the current unit type; each value is converted
            // to saved units before it is compared.
            float interPageWidth = StringUtils.getFloat(txtInterpageWidth.getText()); // 页间跳距水平方向
            float interPageHeight = StringUtils.getFloat(txtInterpageHeight.getText());// 页间跳距垂直方向
            float width = StringUtils.getFloat(txtMediaWidth.getText());// 介质宽度
            float height = StringUtils.getFloat(txtMediaHeight.getText());// 介质高度
            float overlapWidth = StringUtils.getFloat(txtOverlapWidth.getText());// 重叠间距水平方向
            float overlapHeight = StringUtils.getFloat(txtOverlapHeight.getText());// 重叠间距垂直方向

            // 计算介质长宽
            float saveWid = (float) Unit.parseToSaveData(param.getUnitType(), width);
            float saveHei = (float) Unit.parseToSaveData(param.getUnitType(), height);
            // Media width and height must each lie in (0, 0xA618] saved units, the same ceiling
            // initUI converts into the fields' maximum. For example, a width of 0 gives saveWid 0,
            // which fails the <= 0 test; the exception is caught below and reported as an invalid
            // parameter, and no field is focused.
            if (saveWid > 0xA618 || saveHei > 0xA618 || saveWid <= 0 || saveHei <=0)
            {
                throw new IllegalArgumentException("Media size is to large");
            }
            // 计算页间跳距水平方向
            float saveInterWidth = (float) Unit.parseToSaveData(param.getUnitType(), interPageWidth);
            // The inter-page width may equal the media width but not exceed it. For example, with
            // media width 100 an inter-page width of 100 passes and 100.5 fails, both measured in
            // saved units.
            if (saveInterWidth > saveWid)
            {
                JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidWidth1", "页间距水平方向不能超过介质宽度"),
                        param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                txtInterpageWidth.selectAll();
                txtInterpageWidth.requestFocus();
                bRet = false;
            }
            // 计算重叠间距水平方向
            float saveOverWidth = (float) Unit.parseToSaveData(param.getUnitType(), overlapWidth);
            // The same rule as above, applied to the horizontal overlap against the media width.
            if (saveOverWidth > saveWid)
            {
                JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidWidth2", "重叠间距水平方向不能超过介质宽度"),
                        param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                txtOverlapWidth.selectAll();
                txtOverlapWidth.requestFocus();
                bRet = false;
            }

            // 计算页间跳距垂直方向
            float saveInterHeight = (float) Unit.parseToSaveData(param.getUnitType(), interPageHeight);
            // The inter-page height is compared with the media height in saved units; equal values
            // pass.
            if (saveInterHeight > saveHei)
            {
                JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidHeight1", "页间距垂直方向不能超过介质高"),
                        param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                txtInterpageHeight.selectAll();
                txtInterpageHeight.requestFocus();
                bRet = false;
            }
            // 计算重叠间距垂直方向
            float saveOverHeight = (float) Unit.parseToSaveData(param.getUnitType(), overlapHeight);
            // The vertical overlap is compared with the media height; after this check bRet is
            // false if any of the four spacing checks failed.
            if (saveOverHeight > saveHei)
            {
                JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidHeight2", "重叠间距垂直方向不能超过介质高度"),
                        param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
                txtOverlapHeight.selectAll();
                txtOverlapHeight.requestFocus();
                bRet = false;
            }
            // When neither gang nor split is selected, the user is asked to confirm. Any answer
            // other than Yes, including closing the dialog, makes the result false. This prompt
            // still appears when an earlier check has already failed.
            if(!chkboxGang.isSelected() && !chkboxSplit.isSelected() )
            {
                int val = JOptionPane.showConfirmDialog(this,param.getResourceString("replate.msg.paramwarn"),param.getResourceString("message.warn"),JOptionPane.YES_NO_OPTION);
                if(val != JOptionPane.YES_OPTION )
                {
                    bRet = false;
                }
            }
        }
        catch (Exception exp)
        {
            // Any exception thrown in the block, from parsing or from the media-size range check,
            // ends up here with one generic warning.
            JOptionPane.showMessageDialog(this, param.getResourceString("replate.msg.invalidparam"),
                    param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
            bRet = false;
        }
        return bRet;
    }

    /**
     * get the replate paraemeter
     * 
     * @return ReplateParamData
     */
    public ReplateParamData getParameter()
    {
        // Returns null whenever checkParameter fails, so callers must test the result; because of
        // checkParameter, calling this method can open dialogs. Lengths are converted from display
        // units to saved units through getSaveData.
        ReplateParamData replateParam = null;
        if (checkParameter())
        {
            replateParam = new ReplateParamData();
            replateParam.setMediaWdith(getSaveData(txtMediaWidth.getText()));
            replateParam.setMediaHeight(getSaveData(txtMediaHeight.getText()));
            replateParam.setEnableSplit(chkboxSplit.isSelected());
            replateParam.setOverlapWidth(getSaveData(txtOverlapWidth.getText()));
            replateParam.setOverlapHeight(getSaveData(txtOverlapHeight.getText()));
            replateParam.setEnableGang(chkboxGang.isSelected());
            replateParam.setEnableXDirectory(chkboxEnableX.isSelected());
            replateParam.setEnableYDirectory(chkboxEnableY.isSelected());
            // checkParameter does not read the resolution field; this parseInt throws
            // NumberFormatException for non-integer text, and nothing here catches it.
            replateParam.setResolution(Integer.parseInt(previewResolutionField.getText().trim()));
            // If neither radio button is selected, setXPriority is never called and the object
            // keeps its own initial value.
            if (radioXPriority.isSelected())
            {
                replateParam.setXPriority(true);
            }
            else if (radioYPriority.isSelected())
            {
                replateParam.setXPriority(false);
            }
            replateParam.setInterpageWidth(getSaveData(txtInterpageWidth.getText()));
            replateParam.setInterpageHeight(getSaveData(txtInterpageHeight.getText()));
            replateParam.setEnablePageMark(chkboxPage.isSelected());
            replateParam.setEnableSurfaceMark(chkboxSurface.isSelected());
            replateParam.setAutoOverlap(chkboxAutoOverlap.isSelected());
            // Rotation is saved as the combo index, which matches the position in rotateStrs.
            replateParam.setRotate(rotateBox.getSelectedIndex());
        }

        return replateParam;
    }
    
    /**
     * Searches ReplateProperties' media list for the first entry whose width and height both pass
     * CalculateUtil.approximate against the saved values with tolerance argument 1.0. On a match,
     * that entry is selected, its own dimensions are shown to two decimals, and both fields are
     * locked. If nothing matches, the saved values are shown in editable fields and the last list
     * entry is selected; an empty list makes medias.get(size - 1) throw.
     */
    private void setMedia(ReplateParamData replateParam)
    {
    	double dw = replateParam.getMediaWdith();// 介质宽度
    	double dh = replateParam.getMediaHeight();// 介质高度
    	
    	boolean custom = true;
    	Vector medias = ReplateProperties.getInstance().getMediaList();
    	for(int i=0;i<medias.size();i++)
    	{
    		MediaDimension d = (MediaDimension)medias.get(i);
    	
    		if(CalculateUtil.approximate(dw, d.getWidth(), 1.0) && CalculateUtil.approximate(dh, d.getHeight(), 1.0))
    		{
    			custom = false;
    			comboxMedia.setSelectedItem(d.getMediaName());
    			
    			// The preset's own dimensions are shown here, not the saved ones, so a near match
    			// snaps to the preset size the next time getParameter reads the fields.
    			String s = Unit.parseToDisplayData2(param.getUnitType(),d.getWidth(),2);
    			txtMediaWidth.setText(s);
    			txtMediaWidth.setEnabled(false);
    			
    			s = Unit.parseToDisplayData2(param.getUnitType(),d.getHeight(),2);
    			txtMediaHeight.setText(s);
    			txtMediaHeight.setEnabled(false);
    			
    			break;
    		}
    	}
    	
    	if(custom)
    	{
    		String s = Unit.parseToDisplayData2(param.getUnitType(),dw,2);
			txtMediaWidth.setText(s);
			txtMediaWidth.setEnabled(true);
			
			s = Unit.parseToDisplayData2(param.getUnitType(),dh,2);
			txtMediaHeight.setText(s);
			txtMediaHeight.setEnabled(true);
			
			// the last media entry is the custom one
			MediaDimension media = (MediaDimension)medias.get(medias.size()-1);
			comboxMedia.setSelectedItem(media.getMediaName());
    	}
    }

    /**
     * The order of steps matters here. Auto-overlap is set before setSplitEnable because that
     * method reads chkboxAutoOverlap to decide whether to enable the overlap fields. Gang is set
     * before the X/Y boxes because their change listeners call setGangParamStatus, which reads
     * chkboxGang. The method always returns true.
     */
    public boolean setParameter(ReplateParamData replateParam)
    {
        isInit = false;
        setMedia(replateParam);
        chkboxAutoOverlap.setSelected(replateParam.isAutoOverlap());
        boolean b = replateParam.isEnableSplit();
        // Calling setSelected does not fire chkboxSplit's ActionListener, so the split-dependent
        // state is applied by the explicit call below.
        chkboxSplit.setSelected(b);
        setSplitEnable(replateParam.isEnableSplit());

        // Overlap and inter-page values are shown with String.valueOf of the converted double, so
        // they are not limited to two decimals as the media fields are.
        double ow = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(),replateParam.getOverlapWidth());
        double oh = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(),replateParam.getOverlapHeight());
        txtOverlapWidth.setText(String.valueOf(ow));
        txtOverlapHeight.setText(String.valueOf(oh));
        
        // setSelected on chkboxGang fires its ChangeListener only when the state actually changes;
        // the explicit setGangEnable call also applies the state when it does not change.
        chkboxGang.setSelected(replateParam.isEnableGang());
        setGangEnable(replateParam.isEnableGang());
        // Each of these setSelected calls can fire setGangParamStatus through the direction
        // listeners, using the gang state set just above.
        chkboxEnableX.setSelected(replateParam.isEnableXDirectory());
        chkboxEnableY.setSelected(replateParam.isEnableYDirectory());

        // The ButtonGroup makes selecting one radio button deselect the other.
        if (replateParam.isXPriority())
        {
            radioXPriority.setSelected(true);
        }
        else
        {
            radioYPriority.setSelected(true);
        }
        
        double iw = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(), replateParam.getInterpageWidth());
        double ih = Unit.parseToDisplayData(SystemParam.getInstance().getUnitType(),replateParam.getInterpageHeight());
        txtInterpageWidth.setText(String.valueOf(iw));
        txtInterpageHeight.setText(String.valueOf(ih));
        
        chkboxSurface.setSelected(replateParam.isEnableSurfaceMark());
        chkboxPage.setSelected(replateParam.isEnablePageMark());
        
        previewResolutionField.setText(String.valueOf(replateParam.getResolution()));
        // setSelectedIndex throws IllegalArgumentException for any index outside 0..4, the range
        // of rotateStrs.
        rotateBox.setSelectedIndex(replateParam.getRotate());
        isInit = true;
        return true;
    }

    /**
     * Editability of the overlap fields always follows enable, but their enabled state changes
     * only when auto-overlap is off. With auto-overlap on, the fields keep whatever enabled state
     * setOverlapParamStatus last gave them.
     */
    void setSplitEnable(boolean enable)
    {
        chkboxAutoOverlap.setEnabled(enable);
        txtOverlapWidth.setEditable(enable);
        txtOverlapHeight.setEditable(enable);
        if (!chkboxAutoOverlap.isSelected())
        {
            txtOverlapWidth.setEnabled(enable);
            txtOverlapHeight.setEnabled(enable);
        }
    }

    /**
     * Turning gang on hands the priority and inter-page states to setGangParamStatus, which then
     * sets each inter-page field's enabled state by its direction and overrides the plain enable
     * applied just above. Turning gang off disables and locks every gang control.
     */
    void setGangEnable(boolean enable)
    {
        
        chkboxEnableY.setEnabled(enable);
        chkboxEnableX.setEnabled(enable);
        lblInterpageWidth.setEnabled(enable);
        lblInterpageHeight.setEnabled(enable);
        txtInterpageWidth.setEnabled(enable);
        txtInterpageHeight.setEnabled(enable);
        rotateLab.setEnabled(enable);
        rotateBox.setEnabled(enable);
        if (enable)
        {
            setGangParamStatus();
        }
        else
        {
            radioXPriority.setEnabled(enable);
            radioYPriority.setEnabled(enable);
            txtInterpageWidth.setEditable(enable);
            txtInterpageHeight.setEditable(enable);
        }
    }

    /**
     * Runs on every ChangeEvent from the gang box, including rollover and press; it only reapplies
     * the current selection, so repeated calls give the same state.
     */
    void chkboxGang_stateChanged(ChangeEvent evt)
    {
        setGangEnable(chkboxGang.isSelected());
    }

    void chkboxSplit_stateChanged(ActionEvent e)
    {
        boolean b = chkboxSplit.isSelected();
        setSplitEnable(b);
        // setSplitEnable leaves the overlap fields' enabled state alone while auto-overlap is
        // checked, so they are disabled here explicitly when split is turned off.
        if (!b)
        {
            txtOverlapWidth.setEnabled(b);
            txtOverlapHeight.setEnabled(b);
        }
    }

    /**
     * 安装监听器
     * 
     */
    private void installListener()
    {
        // The checkboxes other than split use ChangeListeners, which fire on any button-model
        // change, including programmatic setSelected, rollover and press; their handlers recompute
        // state from the current selections, so extra calls do no harm. Split uses an
        // ActionListener, which fires only on user actions, so code that sets chkboxSplit must
        // call setSplitEnable itself.
        chkboxGang.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                chkboxGang_stateChanged(e);
            }
        });
        chkboxSplit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chkboxSplit_stateChanged(e);
            }
        });
        chkboxEnableX.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                setGangParamStatus();
            }
        });
        chkboxEnableY.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                setGangParamStatus();
            }
        });
        chkboxAutoOverlap.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                setOverlapParamStatus();
            }
        });
        // An ItemListener is notified for both the deselected and the newly selected item, and the
        // handler does not check which one, so it runs twice per change, reading the current
        // selection each time.
        comboxMedia.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                mediaSize_itemStateChanged(e);
            }
        });
    }

    /**
     * When a preset is chosen, both fields are locked and filled with its size to two decimals.
     * When the custom entry is chosen, the fields are unlocked and keep their current text.
     * Nothing happens while isInit is false.
     */
    @SuppressWarnings("unchecked")
    private void mediaSize_itemStateChanged(ItemEvent e)
    {
        if (!isInit)
        {
            return;
        }
        MediaDimension mediaSize = ((MediaComboBoxModel) comboxMedia.getModel())
                .getSelectedMedia();
        if (!mediaSize.isCustomMedia())
        {
            txtMediaWidth.setEnabled(false);
            txtMediaHeight.setEnabled(false);
            String w = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getWidth(), 2);
            String h = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getHeight(), 2);
            txtMediaWidth.setText(w);
            txtMediaHeight.setText(h);
        }
        else
        {
            txtMediaWidth.setEnabled(true);
            txtMediaHeight.setEnabled(true);
        }
    }

    /**
     * Sets only the enabled state, not editability, and does not look at split. When setParameter
     * checks auto-overlap, this runs first, and the setSplitEnable call that follows then settles
     * editability.
     */
    private void setOverlapParamStatus()
    {
        if (chkboxAutoOverlap.isSelected())
        {
            txtOverlapWidth.setEnabled(false);
            txtOverlapHeight.setEnabled(false);
        }
        else
        {
            txtOverlapWidth.setEnabled(true);
            txtOverlapHeight.setEnabled(true);
        }
    }

    /**
     * Does nothing unless gang is selected. The priority radios are enabled only when both
     * directions are on. Each inter-page field is editable and enabled exactly when its direction
     * is on. For example, X on and Y off makes width editable and enabled, and height locked and
     * disabled.
     */
    private void setGangParamStatus()
    {
        if (chkboxGang.isSelected())
        {
            boolean isPriorityEnable = chkboxEnableX.isSelected() && chkboxEnableY.isSelected();
            radioXPriority.setEnabled(isPriorityEnable);
            radioYPriority.setEnabled(isPriorityEnable);
            if (chkboxEnableX.isSelected() && chkboxEnableY.isSelected())
            {
                txtInterpageWidth.setEditable(true);
                txtInterpageHeight.setEditable(true);
            }
            else if (chkboxEnableX.isSelected() && !chkboxEnableY.isSelected())
            {
                txtInterpageWidth.setEditable(true);
                txtInterpageHeight.setEditable(false);
            }
            else if (!chkboxEnableX.isSelected() && chkboxEnableY.isSelected())
            {
                txtInterpageWidth.setEditable(false);
                txtInterpageHeight.setEditable(true);
            }
            else
            {
                txtInterpageWidth.setEditable(false);
                txtInterpageHeight.setEditable(false);
            }
            // 根据排版方式选中的方向设置颜色
            txtInterpageWidth.setEnabled(chkboxEnableX.isSelected());
            txtInterpageHeight.setEnabled(chkboxEnableY.isSelected());
        }

    }

    /**
     * Builds the whole component tree with null layouts and fixed pixel bounds. Texts set here
     * with fallback defaults, including the literal English titles, are replaced by
     * setLocalization at the end, except for the rotate and preview texts, which come straight
     * from resource strings.
     */
    private void jbInit()
    {
        // 各边框实例化
        splitBorder = new TitledBorder("");
        mediaBorder = new TitledBorder("");
        gangBorder = new TitledBorder("");
        overlapBorder = new TitledBorder("");
        interpageBorder = new TitledBorder("");
        priorityBorder = new TitledBorder("");
        directoryBorder = new TitledBorder("");
        markBorder = new TitledBorder("");
        previewBorder = new TitledBorder(param.getResourceString("command.preview"));

        chkboxGang.setOpaque(false);
        chkboxGang.setText(param.getString("replate.enablegang", "Enable Gang"));
        chkboxGang.setBounds(new Rectangle(20, 20, 130, 26));

        // With a null layout, nothing is positioned automatically; every child added below needs
        // explicit bounds, and resizing the panel does not move them.
        this.setLayout(null);
        txtMediaHeight.setText(param.getString("replate.zero", "0.0"));
        txtMediaHeight.setBounds(new Rectangle(165, 48, 73, 23));
        lblMediaWidth.setText(param.getString("label.width", "Width"));
        lblMediaWidth.setBounds(new Rectangle(120, 22, 54, 18));
        lblMediaHeight.setText(param.getString("label.height", "Height"));
        lblMediaHeight.setBounds(new Rectangle(120, 49, 54, 18));
        mediaPane.setBorder(mediaBorder);
        mediaPane.setOpaque(false);
        mediaPane.setBounds(new Rectangle(10, 10, 290, 80));
        mediaPane.setLayout(null);
        splitBorder.setTitleColor(Color.black);
        splitBorder.setTitle(param.getString("replate.splitparam", "Split Parameter"));
        mediaBorder.setTitle(param.getString("replate.media", "Media"));
        txtMediaWidth.setText("0.0");
        txtMediaWidth.setBounds(new Rectangle(165, 20, 73, 23));
        chkboxSplit.setOpaque(false);
        chkboxSplit.setText(param.getString("replate.eaglesplit", "Enagle Split"));
        chkboxSplit.setBounds(new Rectangle(8, 20, 125, 26));
        splitPane.setBorder(splitBorder);
        splitPane.setMaximumSize(new Dimension(32767, 32767));
        splitPane.setOpaque(false);
        splitPane.setBounds(new Rectangle(10, 164, 290, 158));
        splitPane.setLayout(null);
        txtOverlapHeight.setBounds(new Rectangle(80, 49, 75, 23));
        txtOverlapHeight.setText(param.getString("replate.zero", "0.0"));
        lblOverlapWidth.setBounds(new Rectangle(12, 22, 65, 18));
        lblOverlapWidth.setHorizontalAlignment(SwingConstants.LEADING);
        lblOverlapWidth.setHorizontalTextPosition(SwingConstants.TRAILING);
        lblOverlapWidth.setText(param.getString("label.horizontal", "Horizontal"));
        lblOverlapHeight.setBounds(new Rectangle(12, 50, 65, 18));
        lblOverlapHeight.setText(param.getString("label.Vertical", "Vertical"));
        txtOverlapWidth.setBounds(new Rectangle(80, 20, 75, 23));
        txtOverlapWidth.setText(param.getString("replate.zero", "0.0"));
        gangPane.setBorder(gangBorder);
        gangPane.setOpaque(false);
        gangPane.setBounds(new Rectangle(305, 89, 347, 232));
        gangPane.setLayout(null);
        gangBorder.setTitle(param.getString("replate.gangparam", "Gang Parameter"));
        chkboxEnableX.setOpaque(false);
        chkboxEnableX.setText(param.getString("replate.enablex", "Enable X Directory"));
        chkboxEnableX.setBounds(new Rectangle(9, 16, 140, 26));
        chkboxEnableY.setOpaque(false);
        chkboxEnableY.setText(param.getString("replate.enabley", "Enable Y Directory"));
        chkboxEnableY.setBounds(new Rectangle(165, 16, 140, 26));
        radioXPriority.setOpaque(false);
        radioXPriority.setActionCommand("jRadioButton1");
        radioXPriority.setText(param.getString("replate.xfirst", "X Directory First"));
        radioXPriority.setBounds(new Rectangle(7, 16, 125, 26));
        radioYPriority.setOpaque(false);
        radioYPriority.setActionCommand("jRadioButton1");
        radioYPriority.setText(param.getString("replate.yfirst", "Y Directory First"));
        radioYPriority.setBounds(new Rectangle(167, 16, 125, 26));
        lblInterpageWidth.setText(param.getString("label.horizontal", "Horizontal"));
        lblInterpageWidth.setBounds(new Rectangle(11, 26, 65, 18));
        txtInterpageWidth.setText(param.getString("replate.zero", "0.0"));
        txtInterpageWidth.setBounds(new Rectangle(80, 24, 63, 23));
        txtInterpageHeight.setText(param.getString("replate.zero", "0.0"));
        txtInterpageHeight.setBounds(new Rectangle(80, 53, 63, 23));
        lblInterpageHeight.setText(param.getString("label.Vertical", "Vertical"));
        lblInterpageHeight.setBounds(new Rectangle(11, 53, 65, 18));
        overlapPane.setBorder(overlapBorder);
        overlapPane.setOpaque(false);
        overlapPane.setBounds(new Rectangle(8, 65, 273, 85));
        overlapPane.setLayout(null);
        overlapBorder.setTitle(param.getResourceString("replate.overlapTitle"));
        interpagePane.setBorder(interpageBorder);
        interpagePane.setDebugGraphicsOptions(0);
        interpagePane.setOpaque(false);
        interpagePane.setBounds(new Rectangle(10, 139, 328, 86));
        interpagePane.setLayout(null);
        // This literal title, like the Priority, Directory and Mark titles below, is replaced by
        // setLocalization.
        interpageBorder.setTitle("Page margin(mm)");
        priorityPane.setBorder(priorityBorder);
        priorityPane.setOpaque(false);
        priorityPane.setBounds(new Rectangle(10, 91, 328, 48));
        priorityPane.setLayout(null);
        priorityBorder.setTitle("Priority");
        directoryPane.setBorder(directoryBorder);
        directoryPane.setOpaque(false);
        directoryPane.setBounds(new Rectangle(10, 44, 328, 48));
        directoryPane.setLayout(null);
        directoryBorder.setTitle("Directory");

        rotateLab.setBounds(10, 15, 50, 20);
        rotateLab.setOpaque(false);
        rotateBox.setOpaque(false);
        rotateBox.setBounds(59, 15, 106, 20);
        // Clearing the combo first leaves it holding exactly the five rotate strings, in array
        // order, so the indices line up with rotateStrs.
        rotateBox.removeAllItems();
        for (String str : rotateStrs)
        {
            rotateBox.addItem(str);
        }
        rotatePan.setOpaque(false);
        rotatePan.setBounds(new Rectangle(158, 159, 170, 46));
        rotatePan.setLayout(null);
        rotatePan.setBorder(new TitledBorder(param.getResourceString("option.rotate")));
        rotatePan.add(rotateLab);
        rotatePan.add(rotateBox);

        markPane.setBorder(markBorder);
        markPane.setBounds(new Rectangle(10, 89, 293, 75));
        markPane.setLayout(null);
        markBorder.setTitle("Mark Parameter");
        chkboxSurface.setText("Enable Surface Mark");
        chkboxSurface.setOpaque(false);
        chkboxSurface.setBounds(new Rectangle(8, 20, 150, 26));
        chkboxPage.setText("Enable Page Mark");
        chkboxPage.setOpaque(false);
        chkboxPage.setBounds(new Rectangle(8, 45, 150, 26));
        chkboxAutoOverlap.setText("Auto Overlap");
        chkboxAutoOverlap.setOpaque(false);
        chkboxAutoOverlap.setBounds(new Rectangle(8, 42, 120, 26));
        comboxMedia.setBounds(new Rectangle(9, 33, 100, 22));
        comboxMedia.setFocusable(false);

        resolutionUnitLabel.setText(" DPI");
        resolutionUnitLabel.setBounds(new Rectangle(153, 25, 38, 22));
        previewResolutionField.setBounds(new Rectangle(77, 25, 75, 20));
        // The default of 72 equals the field's maximum; IntField enforces the range 18..72.
        previewResolutionField.setText("72");
        previewResolutionField.setMin(18);
        previewResolutionField.setMax(72);
        previewResolutionField.setTooltipEnable(true);
        previewResolutionField.setColumns(8);

        previewPanel.setLayout(null);
        previewPanel.setBounds(new Rectangle(305, 10, 347, 55));
        previewPanel.setBorder(previewBorder);
        previewPanel.setOpaque(false);
        previewResolutionLabel.setBounds(new Rectangle(10, 25, 70, 20));
        previewResolutionLabel.setText(param.getResourceString("label.resolution"));
        previewResolutionLabel.setAlignmentX(0.0F);
        previewResolutionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // mediaPane
        mediaPane.add(txtMediaWidth, null);
        mediaPane.add(txtMediaHeight, null);
        mediaPane.add(lblMediaHeight, null);
        mediaPane.add(lblMediaWidth, null);
        mediaPane.add(comboxMedia, null);

        this.add(previewPanel, null);

        previewPanel.add(previewResolutionField, null);
        previewPanel.add(resolutionUnitLabel, null);
        previewPanel.add(previewResolutionLabel, null);
        this.add(gangPane, null);

        // markPane
        markPane.setOpaque(false);
        markPane.add(chkboxSurface, null);
        markPane.add(chkboxPage, null);
        this.add(markPane, null);
        // Adding a component to a container it already belongs to first removes it, so each
        // component still appears only once in rotatePan.
        rotatePan.add(rotateLab);
        rotatePan.add(rotateBox);
        // Neither radio button starts out selected; one is first selected by setParameter.
        priorityGroup.add(radioXPriority);
        priorityGroup.add(radioYPriority);
        interpagePane.add(txtInterpageHeight, null);
        interpagePane.add(txtInterpageWidth, null);
        interpagePane.add(lblInterpageWidth, null);
        interpagePane.add(lblInterpageHeight, null);
        priorityPane.add(radioXPriority, null);
        priorityPane.add(radioYPriority, null);
        gangPane.add(directoryPane, null);
        gangPane.add(chkboxGang, null);
        gangPane.add(interpagePane, null);
        gangPane.add(rotatePan, null);
        this.add(splitPane, null);
        directoryPane.add(chkboxEnableY, null);
        directoryPane.add(chkboxEnableX, null);
        gangPane.add(priorityPane, null);
        overlapPane.add(lblOverlapHeight, null);
        overlapPane.add(txtOverlapHeight, null);
        overlapPane.add(txtOverlapWidth, null);
        overlapPane.add(lblOverlapWidth, null);
        splitPane.add(chkboxSplit, null);
        splitPane.add(overlapPane, null);
        splitPane.add(chkboxAutoOverlap, null);
        this.add(mediaPane, null);
        // Called last so its resource strings replace the default texts set above.
        setLocalization();
    }

    /**
     * Every length field gets the same display-unit maximum, converted from 0xA618 saved units,
     * the ceiling checkParameter enforces for media size, and a minimum of 0. The tighter limit of
     * spacing not exceeding the media size is checked only in checkParameter.
     */
    @SuppressWarnings("unchecked")
	private void initUI()
    {
        float wid = (float) Unit.parseToDisplayData(param.getUnitType(), 0xA618);
        float hei = (float) Unit.parseToDisplayData(param.getUnitType(), 0xA618);

        txtMediaWidth.setMax(wid);
        txtMediaWidth.setMin(0f);
        txtMediaWidth.setMaximumFractionDigits(2);
        txtMediaHeight.setMax(hei);
        txtMediaHeight.setMin(0f);
        txtMediaHeight.setMaximumFractionDigits(2);
        txtInterpageHeight.setMax(hei);
        txtInterpageHeight.setMin(0f);
        txtInterpageWidth.setMax(wid);
        txtInterpageWidth.setMin(0f);
        txtOverlapHeight.setMax(hei);
        txtOverlapHeight.setMin(0f);
        txtOverlapWidth.setMax(wid);
        txtOverlapWidth.setMin(0f);
        
        // remove all medias before
        if( comboxMedia.getItemCount() > 0 )
        {
        	comboxMedia.removeAllItems();
        }

        ReplateProperties prop = ReplateProperties.getInstance();
        Vector v = prop.getMediaList();
        comboxMedia.setModel(new MediaComboBoxModel(v));
        // Selects the custom entry by its localized name; setMedia assumes this entry is the last
        // in the list.
        comboxMedia.setSelectedItem(param.getResourceString("word.custom"));
    }

    /**
     * Set Localization String
     * 
     * 
     */
    private void setLocalization()
    {
        // The locale unit label is appended to the media, overlap and inter-page titles, the three
        // groups whose fields hold lengths.
        String unitLabel = " (" + Unit.getLocaleUnitLabel() + ")";

        mediaBorder.setTitle(param.getResourceString("replate.media") + unitLabel);
        lblMediaWidth.setText(param.getResourceString("word.width"));
        lblMediaHeight.setText(param.getResourceString("word.height"));

        splitBorder.setTitle(param.getResourceString("replate.split"));
        chkboxSplit.setText(param.getResourceString("replate.enablesplit"));

        overlapBorder.setTitle(param.getResourceString("replate.overlap") + unitLabel);
        lblOverlapWidth.setText(param.getResourceString("word.horizontal"));
        lblOverlapHeight.setText(param.getResourceString("word.vertical"));

        gangBorder.setTitle(param.getResourceString("replate.gang"));
        chkboxGang.setText(param.getResourceString("replate.enablegang"));

        directoryBorder.setTitle(param.getResourceString("replate.directory"));
        chkboxEnableX.setText(param.getResourceString("replate.enableX"));
        chkboxEnableY.setText(param.getResourceString("replate.enableY"));

        priorityBorder.setTitle(param.getResourceString("replate.priority"));
        radioXPriority.setText(param.getResourceString("replate.firstX"));
        radioYPriority.setText(param.getResourceString("replate.firstY"));

        interpageBorder.setTitle(param.getResourceString("replate.interpage") + unitLabel);
        lblInterpageWidth.setText(param.getResourceString("word.horizontal"));
        lblInterpageHeight.setText(param.getResourceString("word.vertical"));
        markBorder.setTitle(param.getResourceString("replate.markparam"));
        chkboxSurface.setText(param.getResourceString("replate.sufacemark"));
        chkboxPage.setText(param.getResourceString("replate.pagemark"));
        chkboxAutoOverlap.setText(param.getResourceString("replate.autooverlap"));
    }

    /**
     * Converts a saved-unit value to display units for the current unit type and returns it as
     * String.valueOf text, with no rounding.
     */
    private String getDisplayText(float f)
    {
        int type = param.getUnitType();
        double val = Unit.parseToDisplayData(type, f);

        return String.valueOf(val);
    }

    /**
     * Parses the display text as a double, throwing NumberFormatException on non-numeric text and
     * NullPointerException on null, then converts it to saved units. getParameter calls it only
     * after checkParameter has parsed the same texts.
     */
    private double getSaveData(String text)
    {
        int type = param.getUnitType();
        double trueValue = new Double(text).doubleValue();
        trueValue = Unit.parseToSaveData(type, trueValue);
        return trueValue;
    }
}
