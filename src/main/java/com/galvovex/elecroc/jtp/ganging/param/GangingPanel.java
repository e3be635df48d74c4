/*
 * Builds the Swing form for ganging settings and copies its values to and from a GangingParamData
 * object. Three check boxes pick the mode: automatic media saving, template-based ganging and
 * interactive work. On user clicks, the listeners added by regListeners keep the first two
 * exclusive, keep at least one of the three on, and refresh which controls are enabled. Lengths
 * are shown in the current unit of the shared SystemParam and converted back when saved. Choosing
 * a template opens a selection dialog that is built on first use, loads the template through the
 * job's service factory and shows it in a preview view.
 */
package com.galvovex.elecroc.jtp.ganging.param;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoadUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.composer.ElecrocGangingServiceFactory;
import com.galvovex.elecroc.composer.TemplateSelectDialog;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The host calls setParamDataToUI to fill the form, regListeners to wire the mode rules, and
 * getParamDataFromUI to read values back; the constructor registers no listeners itself.
 */
public class GangingPanel extends JPanel implements IParamUI
{
    private static final long serialVersionUID = -7747211769382423011L;

    /**
     * Shared settings singleton; supplies the unit type for every length conversion and several
     * localized labels.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * Interactive-mode toggle; switched on by the listeners when both automatic modes end up
     * cleared.
     */
    private JCheckBox workModeCheckBox = new JCheckBox();

    private JPanel templatePane = new JPanel();
    /**
     * Template-mode toggle; selecting it clears the media-save toggle, and it stays enabled even
     * while the rest of templatePane is disabled.
     */
    private JCheckBox templateModeCheckBox = new JCheckBox();
    /**
     * Holds the chosen template path with forward slashes; updateComponentEnabledState keeps it
     * read-only, so the path comes only from the chooser or from loaded parameter data.
     */
    private JTextField templateField = new JTextField();
    private JButton chooseTemplateButton = new JButton();

    //模板预览区域
    private TemplatePreviewView templatePreviewPane = new TemplatePreviewView(
            SystemParam.getInstance().getString("impos.p2.preview", "TPL Preview"));

    private JPanel mediaSavePane = new JPanel();
    /**
     * Automatic media-saving toggle, selected by default in initComponents; its state enables or
     * disables the controls inside mediaSavePane.
     */
    private JCheckBox mediaSaveModeCheckBox = new JCheckBox();

    private JPanel mediaPane = new JPanel();
    private JComboBox mediaCombox = new JComboBox();
    private JLabel mediaWidthLabel = new JLabel();
    private JLabel mediaHeightLabel = new JLabel();
    private FloatField mediaWidthField = new FloatField();
    private FloatField mediaHeightField = new FloatField();

    private JPanel marginPane = new JPanel();
    private JLabel topMarginLabel = new JLabel();
    private JLabel leftMarginLabel = new JLabel();
    private JLabel bottomMarginLabel = new JLabel();
    private JLabel rightMarginLabel = new JLabel();
    private FloatField topMarginField = new FloatField();
    private FloatField leftMarginField = new FloatField();
    private FloatField bottomMarginField = new FloatField();
    private FloatField rightMarginField = new FloatField();

    private JPanel previewResolutionPane = new JPanel();
    private JLabel previewResolutionLabel = new JLabel();
    private IntField previewResolutionField = new IntField();
    private JLabel resolutionUnitLabel = new JLabel();

    private JPanel priorityPane = new JPanel();
    private JRadioButton radioXPriority = new JRadioButton();
    private JRadioButton radioYPriority = new JRadioButton();

    private JPanel pageGapPane = new JPanel();
    private JLabel horPageGapLabel = new JLabel();
    private FloatField horPageGapField = new FloatField();
    private JLabel verPageGapLabel = new JLabel();
    private FloatField verPageGapField = new FloatField();

    private JPanel markPane = new JPanel();
    private JCheckBox surfaceMarkCheckBox = new JCheckBox();
    private JCheckBox pageMarkCheckBox = new JCheckBox();

    /**
     * Created on first use by getTemplateSelectDialog and reused afterwards, so its owner is the
     * window from the first click.
     */
    private TemplateSelectDialog tplSelectDialog = null;
    /**
     * Bound to the current job and user at construction; used both by the selection dialog and to
     * load the picked template.
     */
    private ServiceFactory serviceFactory;

    /**
     * initComponents must run before updateComponentEnabledState, which reads the built panels.
     * Because auto mode starts selected, the template controls start disabled.
     */
    public GangingPanel()
    {
        serviceFactory = new ElecrocGangingServiceFactory(
                SystemParam.getInstance().getCurrentJobID(), -1, -1, -1,
                SystemParam.getInstance().getCurrentUser());
        initComponents();
        setInputLimits();
        updateComponentEnabledState();
    }

    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        // The cast throws ClassCastException for any other IParamData implementation.
        GangingParamData gangingParamData = (GangingParamData) paramData;

        mediaSaveModeCheckBox.setSelected(gangingParamData.isMediaSaveAutoMode);
        templateModeCheckBox.setSelected(gangingParamData.isTemplateAutoMode);
        workModeCheckBox.setSelected(gangingParamData.isWorkMode);
        // The enabled state is refreshed here because setSelected fires no ActionEvent, so the
        // listeners that normally refresh it do not run.
        updateComponentEnabledState();

        // The media is selected before the size fields are filled. If regListeners has run, a
        // standard media writes its own size into the fields, and the stored width and height
        // below then overwrite it.
        mediaCombox.setSelectedItem(gangingParamData.mediaName);
        mediaWidthField.setText(getDisplayText(gangingParamData.mediaWdith));
        mediaHeightField.setText(getDisplayText(gangingParamData.mediaHeight));
        topMarginField.setText(getDisplayText(gangingParamData.topMargin));
        leftMarginField.setText(getDisplayText(gangingParamData.leftMargin));
        bottomMarginField.setText(getDisplayText(gangingParamData.bottomMargin));
        rightMarginField.setText(getDisplayText(gangingParamData.rightMargin));
        horPageGapField.setText(getDisplayText(gangingParamData.horizontalPageGap));
        verPageGapField.setText(getDisplayText(gangingParamData.verticalPageGap));

        // Both radios are set so that the shared button group ends on the stored priority.
        radioXPriority.setSelected(gangingParamData.isXPriority);
        radioYPriority.setSelected(!gangingParamData.isXPriority);

        surfaceMarkCheckBox.setSelected(gangingParamData.isEnableSurfaceMark);
        pageMarkCheckBox.setSelected(gangingParamData.isEnablePageMark);

        // Only the path text is restored; the preview view is not reloaded from it.
        templateField.setText(gangingParamData.templatePath);
        previewResolutionField.setIntValue(gangingParamData.resolution);
    }

    @Override
    public void getParamDataFromUI(IParamData paramData)
    {
        // Same cast rule as in setParamDataToUI.
        GangingParamData gangingParamData = (GangingParamData) paramData;

        gangingParamData.isMediaSaveAutoMode = mediaSaveModeCheckBox.isSelected();
        gangingParamData.isTemplateAutoMode = templateModeCheckBox.isSelected();
        gangingParamData.isWorkMode = workModeCheckBox.isSelected();

        // Requires the combo model's selected item to be a String; otherwise the cast throws.
        gangingParamData.mediaName = (String) mediaCombox.getSelectedItem();
        // Each length is parsed and converted from display units. An empty or non-numeric field
        // makes getSaveData throw NumberFormatException, which stops the copy partway and leaves
        // the earlier fields already written.
        gangingParamData.mediaWdith = getSaveData(mediaWidthField.getText());
        gangingParamData.mediaHeight = getSaveData(mediaHeightField.getText());
        gangingParamData.topMargin = getSaveData(topMarginField.getText());
        gangingParamData.leftMargin = getSaveData(leftMarginField.getText());
        gangingParamData.bottomMargin = getSaveData(bottomMarginField.getText());
        gangingParamData.rightMargin = getSaveData(rightMarginField.getText());
        gangingParamData.horizontalPageGap = getSaveData(horPageGapField.getText());
        gangingParamData.verticalPageGap = getSaveData(verPageGapField.getText());

        // Y priority is stored as false, since the two radios share one button group.
        gangingParamData.isXPriority = radioXPriority.isSelected();

        gangingParamData.isEnableSurfaceMark = surfaceMarkCheckBox.isSelected();
        gangingParamData.isEnablePageMark = pageMarkCheckBox.isSelected();

        gangingParamData.templatePath = templateField.getText();
        gangingParamData.resolution = previewResolutionField.getIntValue();
    }

    @Override
    public void regListeners()
    {
        // 自动转换按钮
        mediaSaveModeCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (mediaSaveModeCheckBox.isSelected())
                {
                    templateModeCheckBox.setSelected(false);
                }
                if ((!mediaSaveModeCheckBox.isSelected()) && (!templateModeCheckBox.isSelected()))
                {
                    workModeCheckBox.setSelected(true);
                }
                updateComponentEnabledState();
            }
        });
        // 应用模板按钮
        templateModeCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (templateModeCheckBox.isSelected())
                {
                    mediaSaveModeCheckBox.setSelected(false);
                }
                if ((!mediaSaveModeCheckBox.isSelected()) && (!templateModeCheckBox.isSelected()))
                {
                    workModeCheckBox.setSelected(true);
                }
                updateComponentEnabledState();
            }
        });

        // 交互处理按钮
        workModeCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if ((!workModeCheckBox.isSelected()) && (!mediaSaveModeCheckBox.isSelected())
                        && (!templateModeCheckBox.isSelected()))
                {
                    mediaSaveModeCheckBox.setSelected(true);
                    updateComponentEnabledState();
                }
            }
        });

        mediaCombox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // The handler ignores the event kind, so it runs for both the deselect and the
                // select event of one change. Each pass reads the current selection and does the
                // same work.
                mediaSizeitemStateChanged(e);
            }
        });

        chooseTemplateButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                chooseTemplateActionPerformed(e);
            }
        });
    }

    /**
     * Does nothing; listeners added in regListeners stay attached.
     */
    @Override
    public void removeListeners()
    {

    }

    /**
     * Each child of mediaSavePane is a sub-panel, and setComponentEnabled switches only that
     * sub-panel's own children. So the combo, fields, radios and mark boxes follow the auto
     * toggle, while the titled sub-panels themselves stay enabled.
     */
    private void updateComponentEnabledState()
    {
        boolean enabled = mediaSaveModeCheckBox.isSelected();
        Component[] comp = mediaSavePane.getComponents();
        for (int i = 0; i < comp.length; i++)
        {
            if (comp[i] instanceof Container)
            {
                setComponentEnabled((Container) comp[i], enabled);
            }
        }

        // The children of templatePane are the toggle, the field and the button. This loop reaches
        // only their inner components, so the call on templatePane below is what switches those
        // three.
        enabled = templateModeCheckBox.isSelected();
        comp = templatePane.getComponents();
        for (int i = 0; i < comp.length; i++)
        {
            if (comp[i] instanceof Container)
            {
                setComponentEnabled((Container) comp[i], enabled);
            }
        }
        setComponentEnabled(templatePane, enabled);
        // Re-enabled after the blanket call so that template mode can be ticked again while it is
        // off.
        templateModeCheckBox.setEnabled(true);
        // Read-only in every mode, whichever way the enabled state went.
        templateField.setEditable(false);
    }

    /**
     * A standard media shows its fixed size, converted to the current unit, in locked fields.
     * Custom media unlocks the fields and keeps whatever text they already hold.
     */
    private void mediaSizeitemStateChanged(ItemEvent e)
    {
        MediaDimension mediaSize = ((MediaComboBoxModel) mediaCombox.getModel()).getSelectedMedia();
        if (!mediaSize.isCustomMedia())
        {
            mediaWidthField.setEnabled(false);
            mediaHeightField.setEnabled(false);
            String w = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getWidth(), 2);
            String h = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getHeight(), 2);
            mediaWidthField.setText(w);
            mediaHeightField.setText(h);
        }
        else
        {
            mediaWidthField.setEnabled(true);
            mediaHeightField.setEnabled(true);
        }
    }

    private void chooseTemplateActionPerformed(ActionEvent e)
    {
        // The owner window is found from the clicked button, so the dialog opens over whatever
        // window hosts this panel.
        Window win = SwingUtilities.getWindowAncestor((Component) e.getSource());
        TemplateSelectDialog tplSelDialog = getTemplateSelectDialog(win);
        TemplateFileNode[] tplNodes = tplSelDialog.showTemplateSelectDialog(false);
        // Only the first selected node is used. A null or empty result from the dialog leaves the
        // field and the preview unchanged.
        if (tplNodes != null && tplNodes.length >= 1 && tplNodes[0] instanceof TemplateFileNode)
        {
            TemplateFileNode templateFileNode = tplNodes[0];
            TemplateService templateService = serviceFactory.getTemplateService();
            Template template = templateService.getTemplate(templateFileNode, false);
            // A template that fails to load (null) also leaves the path and the preview as they
            // were.
            if (template != null)
            {
                NodeFile nodeFile = templateFileNode.getNodeFile();
                String templatePath = nodeFile.getPath();
                // Example: a path a\b\c.tpl becomes a/b/c.tpl, so the stored path uses forward
                // slashes on every platform.
                templatePath = templatePath.replace('\\', '/');
                templateField.setText(templatePath);
                templatePreviewPane.setTemplate(template);
            }
        }
    }

    /**
     * Any owner window that is not a Frame is cast to Dialog. Later calls return the cached dialog
     * and ignore the window passed in.
     */
    private TemplateSelectDialog getTemplateSelectDialog(Window win)
    {
        if (tplSelectDialog == null)
        {
            if (win instanceof Frame)
            {
                tplSelectDialog = new TemplateSelectDialog((Frame) win, R.GANGING_TEMPLATE_SELECT, serviceFactory);
            }
            else
            {
                tplSelectDialog = new TemplateSelectDialog((Dialog) win, R.GANGING_TEMPLATE_SELECT, serviceFactory);
            }
        }
        return tplSelectDialog;
    }

    /**
     * Lays the form out in five grid rows: the auto toggle beside the resolution, the media-save
     * panel, the template panel, the preview, and the interactive toggle. Each sub-panel is built
     * before it is added so that it is complete when placed.
     */
    private void initComponents()
    {
        buildPreviewResolutionPane();
        buildMediaSavePane();
        buildTemplatePane();
        buildTemplatePreviewPane();

        mediaSaveModeCheckBox.setText(ResourceLoadUtil.getInstance().getResourceString("ganging.auto"));
        // Makes automatic media saving the starting mode before the constructor's first
        // enabled-state pass.
        mediaSaveModeCheckBox.setSelected(true);
        workModeCheckBox.setText(ResourceLoadUtil.getInstance().getResourceString("ganging.interactive"));

        this.setLayout(new GridBagLayout());
        this.add(mediaSaveModeCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 25), 0, 0));
        this.add(previewResolutionPane, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 25), 0, 0));
        this.add(mediaSavePane, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 40, 5, 25), 0, 0));
        this.add(templatePane, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 25), 0, 0));
        this.add(templatePreviewPane, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 35, 5, 25), 0, 0));
        this.add(workModeCheckBox, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 25), 0, 0));
    }

    /**
     * The four sub-panels fill a two-by-two grid: media size and page gap on top, priority and
     * marks below.
     */
    private void buildMediaSavePane()
    {
        buildMediaPane();
        buildMarginPane();
        buildPageGapPane();
        buildPriorityPane();
        buildMarkPane();

        mediaSavePane.setLayout(new GridBagLayout());
        mediaSavePane.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        mediaSavePane.add(mediaPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mediaSavePane.add(pageGapPane, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mediaSavePane.add(priorityPane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mediaSavePane.add(markPane, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    private void buildMediaPane()
    {
        // Clears any old entries before a fresh model built from the GangingProperties media list
        // replaces the combo's model.
        if (mediaCombox.getItemCount() > 0)
        {
            mediaCombox.removeAllItems();
        }
        Vector<MediaDimension> vector = GangingProperties.getInstance().getMediaList();
        mediaCombox.setModel(new MediaComboBoxModel(vector));
        // This default selection happens before regListeners can run, so it does not fill the size
        // fields.
        mediaCombox.setSelectedItem(param.getResourceString("word.custom"));
        mediaWidthLabel.setText(R.COMMON_WIDTH);
        mediaHeightLabel.setText(R.COMMON_HEIGHT);
        mediaWidthField.setColumns(10);
        mediaHeightField.setColumns(10);

        mediaPane.setLayout(new GridBagLayout());
        mediaPane.setBorder(javax.swing.BorderFactory.createTitledBorder(ResourceLoadUtil.getInstance()
                .getResourceString("ganging.mediasize")));
        // The combo spans both rows, with width and height stacked to its right.
        mediaPane.add(mediaCombox, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mediaPane.add(mediaWidthLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mediaPane.add(mediaWidthField, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mediaPane.add(mediaHeightLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mediaPane.add(mediaHeightField, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    private void buildPreviewResolutionPane()
    {
        previewResolutionLabel.setText(ResourceLoadUtil.getInstance().getResourceString("common.resolution"));

        // The unit label is fixed text and is not loaded from resources.
        resolutionUnitLabel.setText("DPI");
        previewResolutionField.setColumns(10);

        previewResolutionPane.setLayout(new GridBagLayout());
        previewResolutionPane.add(previewResolutionLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        previewResolutionPane.add(previewResolutionField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        previewResolutionPane.add(resolutionUnitLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    }

    /**
     * Lays the margins out in two rows: top and bottom, then left and right, each label followed
     * by its field.
     */
    private void buildMarginPane()
    {
        topMarginLabel.setText(R.WORD_TOPMARGIN);
        bottomMarginLabel.setText(R.WORD_BOTTOMMARGIN);
        leftMarginLabel.setText(R.WORD_LEFTMARGIN);
        rightMarginLabel.setText(R.WORD_RIGHTMARGIN);
        topMarginField.setColumns(5);
        bottomMarginField.setColumns(5);
        leftMarginField.setColumns(5);
        rightMarginField.setColumns(5);

        marginPane.setLayout(new GridBagLayout());
        marginPane.setBorder(javax.swing.BorderFactory.createTitledBorder(ResourceLoadUtil.getInstance()
                .getResourceString("word.margin")));

        marginPane.add(topMarginLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        marginPane.add(topMarginField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        marginPane.add(bottomMarginLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        marginPane.add(bottomMarginField, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        marginPane.add(leftMarginLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        marginPane.add(leftMarginField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        marginPane.add(rightMarginLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        marginPane.add(rightMarginField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    }

    /**
     * X priority is the default; the button group makes the two radios exclusive.
     */
    private void buildPriorityPane()
    {
        radioXPriority.setText(param.getResourceString("replate.firstX"));
        radioYPriority.setText(param.getResourceString("replate.firstY"));
        ButtonGroup priorityGroup = new ButtonGroup();
        priorityGroup.add(radioXPriority);
        priorityGroup.add(radioYPriority);
        radioXPriority.setSelected(true);

        priorityPane.setLayout(new GridBagLayout());
        priorityPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param.getResourceString("replate.priority")));
        priorityPane.add(radioXPriority, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        priorityPane.add(radioYPriority, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    private void buildPageGapPane()
    {
        horPageGapLabel.setText(param.getResourceString("word.horizontal"));
        verPageGapLabel.setText(param.getResourceString("word.vertical"));
        horPageGapField.setColumns(10);
        verPageGapField.setColumns(10);

        pageGapPane.setLayout(new GridBagLayout());
        pageGapPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param.getResourceString("replate.interpage")));
        pageGapPane.add(horPageGapLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pageGapPane.add(horPageGapField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pageGapPane.add(verPageGapLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pageGapPane.add(verPageGapField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    }

    /**
     * The surface-mark box is hidden, but its value is still loaded and saved with the other
     * parameters.
     */
    private void buildMarkPane()
    {
        markPane.setLayout(new GridBagLayout());
        markPane.setBorder(javax.swing.BorderFactory.createTitledBorder(R.GANGING_MARK_PARAMETER));
        surfaceMarkCheckBox.setText("允许可拼版区域标记");
        pageMarkCheckBox.setText("允许小页标记");

        markPane.add(surfaceMarkCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        markPane.add(pageMarkCheckBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // 隐藏可拼版区域标记设置
        surfaceMarkCheckBox.setVisible(false);
    }

    /**
     * The field column takes all spare width (weight 1), which keeps the choose button at the
     * right edge.
     */
    private void buildTemplatePane()
    {
        templateModeCheckBox.setText(ResourceLoadUtil.getInstance().getResourceString("ganging.autoganging"));
        templateField.setColumns(10);
        chooseTemplateButton.setText("选择...");

        templatePane.setLayout(new GridBagLayout());
        templatePane.add(templateModeCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        templatePane.add(templateField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        templatePane.add(chooseTemplateButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * The fixed preferred size reserves room for the preview in the main grid, and the view's
     * header is hidden.
     */
    private void buildTemplatePreviewPane()
    {
        templatePreviewPane.setBorder(javax.swing.BorderFactory.createTitledBorder("预览"));
        templatePreviewPane.setPreferredSize(new Dimension(350, 200));
        templatePreviewPane.setViewHeaderVisible(false);
    }

    /**
     * Empty; the constructor calls it between building the form and setting the enabled state.
     */
    private void setInputLimits()
    {
    }

    /**
     * Sets only the direct children of the container; deeper components and the container itself
     * keep their state.
     */
    private void setComponentEnabled(Container container, boolean enabled)
    {
        Component[] comp = container.getComponents();
        for (int i = 0; i < comp.length; i++)
        {
            comp[i].setEnabled(enabled);
        }
    }

    /**
     * Converts a stored length to the current unit and prints the double as Java renders it; for
     * example, a converted value of 10 shows as 10.0.
     */
    private String getDisplayText(float f)
    {
        int type = param.getUnitType();
        double val = Unit.parseToDisplayData(type, f);
        return String.valueOf(val);
    }

    /**
     * Parses the text as a double, converts it to the stored unit, then narrows it to float, so
     * precision beyond float is lost. Empty or non-numeric text throws NumberFormatException, and
     * null text throws NullPointerException.
     */
    private float getSaveData(String text)
    {
        int type = param.getUnitType();
        double trueValue = new Double(text).doubleValue();
        trueValue = Unit.parseToSaveData(type, trueValue);
        return (float) trueValue;
    }

}
