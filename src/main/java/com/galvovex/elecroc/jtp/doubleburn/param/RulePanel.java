/*
 * A Swing panel that edits the double-burn rules in a DoubleBurnParamData. These rules cover how
 * input file names are tagged, how single-page and multi-page jobs are paired for automatic
 * combining, how output names treat the tag, and which pairing a manual submit uses. The
 * constructor builds every control once. setParamDataToUI copies a data object into the controls,
 * and getParamDataFromUI first validates the controls through checkParamDataFromUI and writes them
 * back only if that passes. Each radio group maps to a fixed string or int code, and the content
 * and ad tags are stored with a leading underscore that the panel strips on load and restores on
 * save.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Until setParamDataToUI runs, no radio button in any group is selected, so reading back first
 * yields the fallbacks ALL_PAGES, EQUAL_PAGES, status 2 and DefaultManualSubmit.
 */
public class RulePanel extends JPanel
{
    /**
     * Shared SystemParam instance, used here only to look up label and message strings by key.
     */
    private SystemParam param = SystemParam.getInstance();

    public RulePanel()
    {
        // Creates and lays out every control; the load and save methods dereference these fields,
        // so they are usable only after this call.
        jbInit();
        addListeners();
    }

    // 界面控件初始化
    private void jbInit()
    {
        // 输入规则设置
        this.inputPrefixSameBox = new JCheckBox(this.param.getString(
                "doubleburnjtp.RulePanel.InputPrefixHomonym", "Same prefix"));// "同名前缀"
        // Checked and locked, so the user cannot change the same-prefix rule, but setParamDataToUI
        // can still set its state from data.
        this.inputPrefixSameBox.setSelected(true);
        this.inputPrefixSameBox.setEnabled(false);
        this.postfixBox = new JCheckBox(this.param.getString("doubleburnjtp.RulePanel.postfixID", "Postfix ID"));// "后缀id"
        // Locked in the selected state like the prefix box; its selection still decides whether
        // the tag fields are enabled on load and whether tags are validated and saved.
        this.postfixBox.setSelected(true);
        this.postfixBox.setEnabled(false); // 固定下来
        JLabel tagLabel = new JLabel();
        tagLabel.setText(this.param.getString("doubleburnjtp.RulePanel.tagLabel", "JobName tag:"));// "作业名标识:"

        JLabel contentLabel = new JLabel();
        contentLabel.setText(this.param.getString("doubleburnjtp.RulePanel.content", "job1tag"));// 内容页
        this.contentField = new FilterField();
        // Typed characters are limited by the FilterField LIMITED_3 set; the field shows the tag
        // without its leading underscore, which is added on save.
        this.contentField.setIllegalChars(FilterField.LIMITED_3);
        this.contentField.setColumns(8);
        this.contentField.setText("Content");// "Content"
        // Disabled until setParamDataToUI enables both tag fields because the data has postfix
        // enabled.
        this.contentField.setEnabled(false);
        JLabel adLabel = new JLabel();
        adLabel.setText(this.param.getString("doubleburnjtp.RulePanel.ad", "job2tag"));// "广告页"
        this.adField = new FilterField();
        this.adField.setIllegalChars(FilterField.LIMITED_3);
        this.adField.setColumns(8);
        this.adField.setText("Ad");// "Ad"
        this.adField.setEnabled(false);

        // 自动输入规则设定
        this.nofixedPassNextBox = new JCheckBox(this.param
                .getString("doubleburnjtp.DoubleBurnPanel.nofixedpassnext", "未匹配文件传递到下个节点"));// "未匹配文件传递到下个节点"

        JPanel postfixPane = new JPanel(new GridBagLayout());
        // Labels sit in column 0 with horizontal weight 1.0, so spare width goes to the label
        // column.
        postfixPane.add(contentLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The field spans columns 1 and 2, and its left inset of -280 pulls it 280 pixels left of
        // its cell's start.
        postfixPane.add(this.contentField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, -280, 0, 0), 0, 0));
        postfixPane.add(adLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        postfixPane.add(this.adField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, -280, 0, 0), 0, 0));
        JPanel nofixed = new JPanel(new GridBagLayout());
        nofixed.add(this.nofixedPassNextBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.inputNamePanel = new JPanel();
        // A dashed titled top border plus 10 pixels of padding on each side.
        this.inputNamePanel.setBorder(BorderFactory.createCompoundBorder(ControlUtil
                .createTopDashLineTitledBorder(this.param.getString("doubleburnjtp.RulePanel.filenameSuffix",
                        "File name tag")), // "文件名后缀"
                BorderFactory.createEmptyBorder(0, 10, 0, 10)));
        // Vertical BoxLayout; postfixPane is its only child.
        this.inputNamePanel.setLayout(new BoxLayout(this.inputNamePanel, BoxLayout.Y_AXIS));
        this.inputNamePanel.add(postfixPane);

        JLabel smLabel = new JLabel(
                this.param.getString("doubleburnjtp.RulePanel.smDB", "Single page job / Multi-page job"));// "单页&多页"
        this.sm_OnlyFirstPage = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.firstPageOnly",
                "Combine first page of each job"));// "只合并每个作业的首页"
        this.sm_AllPages = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.allPages",
                "Combine single page with each page of multipage job")); // "将单页作业的内容页和多页作业每一页合并"
        // The group keeps at most one of the two choices selected and starts with none selected.
        this.smGroup = new ButtonGroup();
        this.smGroup.add(this.sm_OnlyFirstPage);
        this.smGroup.add(this.sm_AllPages);

        JLabel mmLabel = new JLabel(this.param.getString("doubleburnjtp.RulePanel.mmDB",
                "Multi-page job / Multi-page job"));// "多页&多页"
        // Reuses the same label key as sm_OnlyFirstPage, so both groups show identical text for
        // their first-page option.
        this.mm_OnlyFirstPage = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.firstPageOnly",
                "Combine first page of each job"));// "只合并每个作业的首页"
        this.mm_MatchedPages = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.matchedPages",
                "Combine all pages sequentially"));// "依次合并所有页"
        this.mmGroup = new ButtonGroup();
        this.mmGroup.add(this.mm_OnlyFirstPage);
        this.mmGroup.add(this.mm_MatchedPages);

        this.multiPagePanel = new JPanel();
        this.multiPagePanel.setBorder(ControlUtil.createTopDashLineTitledBorder(this.param.getString(
                "doubleburnjtp.RulePanel.forMultiPage", "Multi-page job")));// "多页作业"
        this.multiPagePanel.setLayout(null);

        // Labels span columns 0 and 1 with weight 1.0 so they take spare width; the radio buttons
        // sit in columns 2 and 4 of rows 1 and 3.
        this.multiPagePanel.setLayout(new GridBagLayout());
        this.multiPagePanel.add(smLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
        this.multiPagePanel.add(this.sm_OnlyFirstPage, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 5), 0, 0));
        this.multiPagePanel.add(this.sm_AllPages, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 5), 0, 0));
        this.multiPagePanel.add(mmLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
        this.multiPagePanel.add(this.mm_OnlyFirstPage, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 5), 0, 0));
        this.multiPagePanel.add(this.mm_MatchedPages, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 5), 0, 0));

        this.reservePostfix = new JRadioButton();
        this.reservePostfix.setText(this.param.getString("doubleburnjtp.RulePanel.preservePostfix", "Preserve tag"));// "保留标识"
        // Action events fire only on user clicks, not on setSelected, which is why
        // setParamDataToUI sets the suffix field's enabled state itself.
        this.reservePostfix.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Preserving the tag needs no suffix text, so the field is locked.
                RulePanel.this.addPostfixField.setEnabled(false);
            }
        });
        this.removePostfix = new JRadioButton();
        this.removePostfix.setText(this.param.getString("doubleburnjtp.RulePanel.delPostfix", "Remove tag"));// "去除标识"
        this.removePostfix.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                RulePanel.this.addPostfixField.setEnabled(false);
            }
        });
        this.addPostfix = new JRadioButton();
        this.addPostfix.setText(this.param.getString("doubleburnjtp.RulePanel.appendSuffix", "Append tag"));// "添加标识"
        this.addPostfix.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Only the append choice makes the suffix field editable.
                RulePanel.this.addPostfixField.setEnabled(true);
            }
        });
        this.addPostfixField = new FilterField();
        this.addPostfixField.setIllegalChars(FilterField.LIMITED_2);
        // Initial suffix, replaced on load by getFixedAddPostfix.
        this.addPostfixField.setText("_P");
        this.addPostfixField.setColumns(10);
        // Groups the three naming choices so that only one is selected at a time.
        this.postfixBtnGroup = new ButtonGroup();
        this.postfixBtnGroup.add(this.reservePostfix);
        this.postfixBtnGroup.add(this.removePostfix);
        this.postfixBtnGroup.add(this.addPostfix);
        this.outputNamePanel = new JPanel();
        this.outputNamePanel.setBorder(ControlUtil.createTopDashLineTitledBorder(this.param.getString(
                "doubleburnjtp.RulePanel.nameRule", "Name rule")));// "命名规则"
        // Left-aligned flow with 5-pixel gaps; the 10- and 20-pixel struts add the extra spacing
        // between choices.
        this.outputNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        this.outputNamePanel.add(Box.createHorizontalStrut(10));
        this.outputNamePanel.add(this.reservePostfix);
        this.outputNamePanel.add(Box.createHorizontalStrut(20));
        this.outputNamePanel.add(this.removePostfix);
        this.outputNamePanel.add(Box.createHorizontalStrut(20));
        this.outputNamePanel.add(this.addPostfix);
        this.outputNamePanel.add(this.addPostfixField);

        this.flowRulePanel = new JPanel();
        this.flowRulePanel.setBorder(BorderFactory.createTitledBorder(this.param.getString(
                "doubleburnjtp.RulePanel.autoRule", "Rules for automatic double burn")));// "自动规则"
        this.flowRulePanel.setLayout(new GridBagLayout());
        // Stacks the input-tag, multi-page and naming sections in rows 0 to 2, each filling the
        // width.
        this.flowRulePanel.add(this.inputNamePanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        this.flowRulePanel.add(this.multiPagePanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 5), 0, 0));
        this.flowRulePanel.add(this.outputNamePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 5), 0, 0));

        // 手动提交拼接规则
        this.defaultManualSubmit = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.default",
                "Pages combine sequentially in pairs"));// 默认逐对合并
        this.customManualSubmit = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.custom",
                "First page combines with following pages"));// 首页和后续页合并
        this.customManualAllSubmit = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.all", "Merge all files"));// 合并全部文件
        this.useAutoRuleSubmit = new JRadioButton(this.param.getString("doubleburnjtp.RulePanel.userule",
                "Using the automatic rules"));// "使用自动规则"
        // Makes the four manual submit modes mutually exclusive.
        this.manualBtnGroup = new ButtonGroup();
        this.manualBtnGroup.add(this.defaultManualSubmit);
        this.manualBtnGroup.add(this.customManualSubmit);
        this.manualBtnGroup.add(this.customManualAllSubmit);
        this.manualBtnGroup.add(this.useAutoRuleSubmit);

        this.manualRulePanel = new JPanel();
        this.manualRulePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(this.param
                .getString("doubleburnjtp.RulePanel.manualRule", "Manual double burn")), // 手动设置
                BorderFactory.createEmptyBorder(0, 10, 0, 10)));
        this.manualRulePanel.setLayout(new BoxLayout(this.manualRulePanel, BoxLayout.Y_AXIS));
        this.manualRulePanel.add(this.defaultManualSubmit);
        this.manualRulePanel.add(this.customManualSubmit);
        this.manualRulePanel.add(this.customManualAllSubmit);
        this.manualRulePanel.add(this.useAutoRuleSubmit);

        this.setLayout(new GridBagLayout());
        // The automatic rules go in row 0 and the manual rules in row 1, both filling the width.
        this.add(this.flowRulePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
        this.add(this.manualRulePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        // The glue takes vertical weight 1.0, so extra height collects below the two sections and
        // keeps them at the top.
        this.add(Box.createGlue(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

    }

    private void addListeners()
    {

    }

    public void setParamDataToUI(DoubleBurnParamData paramData)
    {
        // 输入规则
        boolean flag = paramData.isPrefixSame();
        // Selection follows the data even though the box is locked.
        this.inputPrefixSameBox.setSelected(flag);

        flag = paramData.isPostfixEnable();
        this.postfixBox.setSelected(flag);

        String content = paramData.getContent();
        // substring(1) drops the first character, undoing the underscore added on save, so
        // "_Content" shows as "Content". content must be non-null and at least one character long,
        // or this call throws.
        this.contentField.setText(content.substring(1));// 去除"_"
        String ad = paramData.getAd();
        this.adField.setText(ad.substring(1));// 去除"_"

        // Both tag fields follow the postfix flag, so they become editable only when the data has
        // postfix enabled.
        this.contentField.setEnabled(flag);
        this.adField.setEnabled(flag);
        this.nofixedPassNextBox.setSelected(paramData.isNofixedPassNext());

        String smRule = paramData.getSMRule();

        // smRule must be non-null, since equals is called on it; any other value leaves the
        // group's previous selection unchanged.
        if (smRule.equals("FIRST_PAGE"))
        {
            this.sm_OnlyFirstPage.setSelected(true);
        }
        else if (smRule.equals("ALL_PAGES"))
        {
            this.sm_AllPages.setSelected(true);
        }

        String mmRule = paramData.getMMRule();
        // EQUAL_PAGES, which the getter saves when neither button is selected, matches neither
        // branch, so loading it leaves the group as it was.
        if (mmRule.equals("FIRST_PAGE"))
        {
            this.mm_OnlyFirstPage.setSelected(true);
        }
        else if (mmRule.equals("MATCHED_PAGES"))
        {
            this.mm_MatchedPages.setSelected(true);
        }

        // 命名规则：0 保留，1 去除，2 添加
        int status = paramData.getReservePostfix();
        // A status outside 0 to 2 changes no selection and leaves the suffix field disabled.
        if (status == 0)
        {
            this.reservePostfix.setSelected(true);
        }
        else if (status == 1)
        {
            this.removePostfix.setSelected(true);
        }
        else if (status == 2)
        {
            this.addPostfix.setSelected(true);
        }
        this.addPostfixField.setText(paramData.getFixedAddPostfix());
        // The setSelected calls above fire no action listeners, so the enabled state is set here;
        // for example, status 1 shows the stored suffix but locks it.
        this.addPostfixField.setEnabled(status == 2); // 只有"添加标识"才可以修改
        // 手动提交拼接规则
        String manualSubmitMode = paramData.getManualSubmitMode();
        // Calling equals on the literal tolerates a null mode; a null or unknown mode leaves the
        // group as it was.
        if ("DefaultManualSubmit".equals(manualSubmitMode))
        {
            this.defaultManualSubmit.setSelected(true);
        }
        else if ("FirstCombinateOthers".equals(manualSubmitMode))
        {
            this.customManualSubmit.setSelected(true);
        }
        else if ("CombinateAll".equals(manualSubmitMode))
        {
            this.customManualAllSubmit.setSelected(true);
        }
        else if ("UseAutoRule".equals(manualSubmitMode))
        {
            this.useAutoRuleSubmit.setSelected(true);
        }
    }

    public boolean getParamDataFromUI(DoubleBurnParamData paramData)
    {
        // Validation runs before any setter, so a rejected form leaves paramData unchanged.
        if (!checkParamDataFromUI())
        {
            return false;
        }
        // 输入规则
        boolean flag = this.inputPrefixSameBox.isSelected();
        paramData.setPrefixSame(flag);

        flag = this.postfixBox.isSelected();
        paramData.setPostfixEnable(flag);
        // When postfix is off, content and ad are not written, and paramData keeps its earlier
        // values.
        if (flag)
        {
            String content = this.contentField.getText();
            // The underscore is prepended to the untrimmed field text, so a field holding "Ad"
            // saves as "_Ad", which setParamDataToUI turns back into "Ad".
            paramData.setContent('_' + content); // 约定，以"_"开头，做为标识管理
            String ad = this.adField.getText();
            paramData.setAd('_' + ad);
        }

        paramData.setNofixedPassNext(this.nofixedPassNextBox.isSelected());
        // Any state other than first page, including no selection, saves ALL_PAGES.
        if (this.sm_OnlyFirstPage.isSelected())
        {
            paramData.setSMRule("FIRST_PAGE");
        }
        else
        {
            paramData.setSMRule("ALL_PAGES");
        }

        // Two buttons give three outcomes: with neither selected, EQUAL_PAGES is saved.
        if (this.mm_OnlyFirstPage.isSelected())
        {
            paramData.setMMRule("FIRST_PAGE");
        }
        else if (this.mm_MatchedPages.isSelected())
        {
            paramData.setMMRule("MATCHED_PAGES");
        }
        else
        {
            paramData.setMMRule("EQUAL_PAGES");
        }

        // 命名规则：0 保留，1 去除，2 添加
        int status = 2;
        // status starts at 2 (append), so it stays 2 when the append button or no button is
        // selected.
        if (this.reservePostfix.isSelected())
        {
            status = 0;
        }
        else if (this.removePostfix.isSelected())
        {
            status = 1;
        }
        paramData.setReservePostfix(status);

        // The suffix text is saved whatever the status, so a value typed under append is kept
        // after switching to preserve or remove.
        String fixedPostfix = this.addPostfixField.getText();
        paramData.setFixedAddPostfix(fixedPostfix);

        // 手动提交拼接规则
        String mode = "DefaultManualSubmit"; // 逐对合并
        // mode starts as DefaultManualSubmit and keeps that value when its own button or no button
        // is selected.
        if (this.customManualSubmit.isSelected())
        {
            mode = "FirstCombinateOthers"; // 首页和后续页合并
        }
        else if (this.customManualAllSubmit.isSelected())
        {
            mode = "CombinateAll";
        }
        else if (this.useAutoRuleSubmit.isSelected())
        {
            mode = "UseAutoRule";
        }
        paramData.setManualSubmitMode(mode);

        return true;
    }

    /**
     * Checks run in the order content, ad, content against ad, then suffix. The first failure
     * shows an error dialog, moves focus to the offending field and returns false. The tag checks
     * apply only while the postfix box is selected.
     */
    private boolean checkParamDataFromUI()
    {
        if (this.postfixBox.isSelected())
        {
            String cont = this.contentField.getText().trim();
            // Trimmed text is checked, so a field holding only spaces counts as empty.
            if (cont.equals(""))
            {
                JOptionPane.showMessageDialog(this, this.param.getString("doubleburnjtp.RulePanel.ContentError",
                        "Content illegal"), this.param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);// "Content不合法"
                this.contentField.requestFocus(true);
                return false;
            }
            String ad = this.adField.getText().trim();
            if (ad.equals(""))
            {
                JOptionPane.showMessageDialog(this, this.param.getString("doubleburnjtp.RulePanel.AdError",
                        "Ad illegal"), this.param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);// "Ad不合法"
                this.adField.requestFocus(true);
                return false;
            }
            // Compared ignoring case, so "Ad" against "AD" fails, because the two job tags must
            // differ.
            if (cont.equalsIgnoreCase(ad))
            {
                String msg = this.param.getString("doubleburnjtp.RulePanel.ContentAdError",
                        "job1 and job2 can not be same name.");// "两个job不可以同名"
                // This case shows its error through DialogUtil rather than JOptionPane and puts
                // focus on the ad field.
                DialogUtil.showErrorDlg(this, msg);
                this.adField.requestFocus(true);
                return false;
            }
        }
        // The suffix is required only when append is selected; an empty suffix under preserve or
        // remove passes.
        if (this.addPostfix.isSelected() && this.addPostfixField.getText().trim().equals(""))
        {
            JOptionPane.showMessageDialog(this, this.param.getString("doubleburnjtp.DoubleBurnPanel.PostfixError",
                    "Postfix invalid!"), this.param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);// "后缀id不合法!"
            this.addPostfixField.requestFocus(true);
            return false;
        }
        return true;
    }

    // 流程运行参数
    // 输入规则设定
    private JPanel flowRulePanel; 
    /**
     * Holds only postfixPane, under the file name tag border.
     */
    private JPanel inputNamePanel;
    /**
     * Locked and selected by default; saved as the prefix-same flag.
     */
    private JCheckBox inputPrefixSameBox; 
    /**
     * Locked; its selection gates tag validation, tag saving and tag field editability on load.
     */
    private JCheckBox postfixBox;

    /**
     * First job's tag text, without the leading underscore.
     */
    private FilterField contentField; 
    /**
     * Second job's tag text, without the leading underscore; it must differ from contentField
     * ignoring case.
     */
    private FilterField adField; 

    /**
     * Saved and loaded as the nofixedPassNext flag.
     */
    private JCheckBox nofixedPassNextBox; // "未匹配的文件传递到下个节点"

    private JPanel multiPagePanel;
    /**
     * Single-page against multi-page rule; saves FIRST_PAGE when selected.
     */
    private JRadioButton sm_OnlyFirstPage;
    /**
     * Saves ALL_PAGES; also the value saved when neither button is selected.
     */
    private JRadioButton sm_AllPages;
    private ButtonGroup smGroup;
    /**
     * Multi-page against multi-page rule; saves FIRST_PAGE when selected.
     */
    private JRadioButton mm_OnlyFirstPage;
    /**
     * Saves MATCHED_PAGES when selected.
     */
    private JRadioButton mm_MatchedPages; // "逐次合并所有文件"
    private ButtonGroup mmGroup;

    // 命名规则设定
    private JPanel outputNamePanel;
    private JRadioButton reservePostfix; // "保留标识"
    private JRadioButton removePostfix; // "去除标识"
    private JRadioButton addPostfix; // "添加标识"
    /**
     * Suffix text saved as fixedAddPostfix; editable only while addPostfix is selected.
     */
    private FilterField addPostfixField; 
    /**
     * Keeps the preserve, remove and append choices mutually exclusive.
     */
    private ButtonGroup postfixBtnGroup;

    // 手动提交规则
    private JPanel manualRulePanel; // "手动提交规则"
    /**
     * Saves DefaultManualSubmit, which is also the mode saved when no manual button is selected.
     */
    private JRadioButton defaultManualSubmit; 
    /**
     * Saves FirstCombinateOthers.
     */
    private JRadioButton customManualSubmit; 
    /**
     * Saves CombinateAll.
     */
    private JRadioButton customManualAllSubmit; 
    /**
     * Saves UseAutoRule.
     */
    private JRadioButton useAutoRuleSubmit; 
    /**
     * Keeps the four manual submit choices mutually exclusive.
     */
    private ButtonGroup manualBtnGroup; 
}
