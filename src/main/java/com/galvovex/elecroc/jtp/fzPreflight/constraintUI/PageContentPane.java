/*
 * Provides the Page Contents panel: an enable checkbox and seven action buttons for page
 * conditions such as blank pages, layers, pattern and shading fills, transparency, and embedded
 * spot colors with overprint or transparency, none with a value field. getActionButtons and
 * getActionkeys supply parallel arrays that setParamDataToUI and getParamDataFromUI pass to the
 * shared helpers to read and write the "PageContents" INI section. With no values to check,
 * checkParam2 always passes and no listeners are registered. firePreflightAtionChanged emits one
 * message per button, indexed by array position.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * 页面属性配置 约束面板
 */
public class PageContentPane extends ConstraintUI {
    private ActionButton blankAct = new ActionButton(); //页面空白
    private ActionButton layerAct = new ActionButton(); //页面包含图层

    private ActionButton pattenAct = new ActionButton(); //页面包含图案填充
    private ActionButton shadeAct = new ActionButton(); //页面包含平滑渐变填充
    private ActionButton transparentsAct = new ActionButton(); //页面包含透明对象

    private ActionButton overprintedSpotAct = new ActionButton(); //页内嵌入专色含有叠印属性
    private ActionButton transparentSpotAct = new ActionButton(); //页内嵌入专色透明属性

    private SystemParam param = SystemParam.getInstance();

    public PageContentPane(String groupName, String nodeName) {
        super(groupName, nodeName);
        init();
        regListeners();
    }

    private void init() {
        enable.setOpaque(false);
        enable.setFocusable(false);
        enable.setText(param.getString("pageContentPane.enable", "Enable Page Content"));
        blankAct.setname(param.getString("pageContentPane.blankAct", "Page is blank"));
        layerAct.setname(param.getString("pageContentPane.layerAct", "Page contains layers"));
        pattenAct.setname(param.getString("pageContentPane.pattenAct", "Page contains patten fills"));
        shadeAct.setname(param.getString("pageContentPane.shadeAct", "Page contains smooth shadings"));
        transparentsAct.setname(param.getString("pageContentPane.transparentsAct", "Page contains transparents elements"));
        overprintedSpotAct.setname(param.getString("pageContentPane.overprintedSpotAct", "Spot color is embedded with overprint property"));
        transparentSpotAct.setname(param.getString("pageContentPane.transparentSpotAct", "Spot color is embedded with transparence property"));

        // Single column with 10 px gaps; the buttons are added in the same order that
        // getActionButtons returns them.
        JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
        pane.setOpaque(false);
        pane.add(blankAct);
        pane.add(layerAct);
        pane.add(pattenAct);
        pane.add(shadeAct);
        pane.add(transparentsAct);
        pane.add(overprintedSpotAct);
        pane.add(transparentSpotAct);

        this.setLayout(new GridBagLayout());
        this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        // NONE fill with weights of 1 and a NORTHWEST anchor keeps the button column at its
        // natural size in the top-left corner.
        this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    }

    /**
     * Returns a new array on each call. Its order must match getActionkeys index by index, because
     * loading, saving and event indices all follow it.
     */
    private ActionButton[] getActionButtons() {
        ActionButton[] btns = {blankAct, layerAct, pattenAct, shadeAct, transparentsAct, overprintedSpotAct, transparentSpotAct};
        return btns;
    }

    /**
     * Key i names the INI entry for button i from getActionButtons; for example, index 4 is
     * transparentsAct and maps to FZ_TransparencyFills.
     */
    private String[] getActionkeys() {
        String actionKeys[] = {"FZ_BlankPage", "FZ_MultiLayers", "FZ_PattenFills", "FZ_ShadingsFills"
                , "FZ_TransparencyFills", "FZ_OverprintedSpotFills", "FZ_TransparentSpotFills"};
        return actionKeys;
    }

    public void getParamDataFromUI(IParamData paramData) {
        // Requires a PreflightParamData holding an INIData; any other type makes the casts throw
        // ClassCastException.
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "PageContents";
        ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
        saveActionButton(ini, section, getActionkeys(), getActionButtons());
    }

    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "PageContents";
        // A missing FZ_Enable key leaves the panel unchecked.
        enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
        setActionButton(ini, section, getActionkeys(), getActionButtons());
    }

    /**
     * Empty because no button here drives a value field.
     */
    public void regListeners() {

    }

    public void removeListeners() {

    }

    /**
     * 检查相应的参数
     */
    @Override
    protected boolean checkParam2() {
        // There is nothing to validate, since the panel has no text fields.
        return true;
    }

    @Override
    public void firePreflightAtionChanged() {
        ActionButton[] btns = this.getActionButtons();
        // The message index equals the array position, from 0 for blankAct to 6 for
        // transparentSpotAct, and the text is only the button name.
        for (int i = 0; i < btns.length; ++i) {
            ActionButton actionBtn = btns[i];
            String value = actionBtn.getname();
            ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
                    actionBtn.getPreflightAction(), nodeName, groupNodeName, value, i);
            fireAtionChanged(msg);
        }
    }

    /**
     * 意味着,所属的标题栏上的复选框反转了
     */
    @Override
    public void toggleSelect() {
        // Inverts rather than sets the state, so calls must pair one to one with header toggles.
        enable.setSelected(!enable.isSelected());
    }
}
