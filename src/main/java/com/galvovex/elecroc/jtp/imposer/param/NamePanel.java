/*
 * Builds a Swing panel where the user picks which parts make up a generated name (job, file name,
 * surface with editable text, date, signature count and sheet) and shows a live sample of the
 * chosen parts joined by underscores. A master enable box drives updateComponentState, which
 * switches every sub-control on or off and resets selections and field text. Each part box's
 * listener refreshes the sample through updateSampleLabel_Busi. Static helpers translate between
 * stored type keys such as "Business" or "Date" and localized display text, which is loaded from
 * SystemParam once when the class is initialized.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NamePanel extends JPanel {
    private static final long serialVersionUID = 1642252051003312953L;
    public static final String TYPE_BUSINESS = "Business";
    public static final String TYPE_NEWS = "News";

    /**
     * Static initializers run in textual order, so this singleton must be declared before the
     * label constants that read it. Every label string is resolved once, at class load.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * parse2Data also accepts this text for Business, but parse2Display never returns it.
     */
    protected static final String DEFAULT = param
            .getResourceString("word.default");
    protected static final String BUSI = param
            .getResourceString("word.commercial");
    protected static final String NEWS = param.getResourceString("word.news");

    protected static final String JOB = param.getResourceString("word.job");
    protected static final String FILENAME = param
            .getResourceString("word.file_name");
    protected static final String SURFACE = param
            .getResourceString("word.surface");
    protected static final String DATE = param.getResourceString("word.date");
    protected static final String SIGNATURE = param
            .getResourceString("word.signature");
    protected static final String FOLD = param.getResourceString("word.fold");
    protected static final String COLOR = param.getResourceString("word.color");
    protected static final String OTHER = param.getResourceString("word.other");
    protected static final String PAGE = param.getResourceString("word.page");
    protected static final String FORSHORT = param
            .getResourceString("impos.p3.forShort");
    protected static final String SURFACESERIAL = param
            .getResourceString("impos.p3.surfaceSerial");
    protected static final String SHEET = param.getResourceString("word.sheet");
    protected static final String SHEETID = param
            .getResourceString("word.sheetId");

    /**
     * SAMPLE prefixes the sample label, and POSTSCRIPT is the display text parse2Display returns
     * for the Surface key.
     */
    private static final String SAMPLE = param.getResourceString("word.sample");
    private static final String POSTSCRIPT = param
            .getResourceString("impos.p3.postscript");

    /**
     * Master switch, created in jbInit rather than here; its listener calls updateComponentState
     * on every click.
     */
    public JCheckBox enabledCheckBox;
    private JPanel busiPanel = new JPanel(); // 商务

    public JCheckBox jobCheckBox_Busi = new JCheckBox();
    public JCheckBox fileNameCheckBox_Busi = new JCheckBox(); // 文件名
    public JCheckBox surfaceNameCheckBox_Busi = new JCheckBox(); // 版面名称
    public FilterField surfaceNameField_Busi = new FilterField(); // 存放名称
    public JCheckBox dateCheckBox_Busi = new JCheckBox(); // 日期
    public FilterField dateField_Busi = new FilterField(true); // 存放日期
    public JCheckBox signatureNumCheckBox_Busi = new JCheckBox(); // 印张条数
    public IntField signatureNumField_Busi = new IntField(1, 9999, 1); // 存放印张条数
    public JCheckBox sheetCheckBox_Busi = new JCheckBox(); // 印数
    public JLabel sampleLabel_Busi = new JLabel();

    /**
     * 构造函数
     */
    public NamePanel() {
        // Exceptions from building the layout are only printed, so a failure leaves a partly built
        // panel instead of failing construction.
        try {
            jbInit();
            initUI();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Maps a stored key to localized text. data must be non-null because equals is called on it,
     * and an unknown key yields an empty string. The Surface key maps to POSTSCRIPT, not SURFACE,
     * so "Surface" gives the impos.p3.postscript text.
     */
    public static String parse2Display(String data) {
        if (data.equals(NamePanel.TYPE_BUSINESS)) {
            return BUSI;
        } else if (data.equals(NamePanel.TYPE_NEWS)) {
            return NEWS;
        } else if (data.equals("Job")) {
            return JOB;
        } else if (data.equals("Surface")) {
            return POSTSCRIPT;
        } else if (data.equals("Date")) {
            return DATE;
        } else if (data.equals("Fold")) {
            return FOLD;
        } else if (data.equals("Color")) {
            return COLOR;
        } else if (data.equals("Other")) {
            return OTHER;
        } else if (data.equals("Page")) {
            return PAGE;
        } else if (data.equals("ForShort")) {
            return FORSHORT;
        } else if (data.equals("SurfaceSerial")) {
            return SURFACESERIAL;
        }
        return "";
    }

    /**
     * Inverse of parse2Display, with extra inputs: DEFAULT maps to Business, and both SURFACE and
     * POSTSCRIPT map to Surface, so "Surface" survives a round trip through either label. Branches
     * are tried in order, so if two resource strings are equal the earlier branch wins. The last
     * two branches compare ignoring case, the rest exactly. Unknown text gives an empty string,
     * and display must be non-null.
     */
    public static String parse2Data(String display) {
        if (display.equals(BUSI) || display.equals(DEFAULT)) {
            return NamePanel.TYPE_BUSINESS;
        } else if (display.equals(NEWS)) {
            return NamePanel.TYPE_NEWS;
        } else if (display.equals(JOB)) {
            return "Job";
        } else if (display.equals(SURFACE)) {
            return "Surface";
        } else if (display.equals(POSTSCRIPT)) {
            return "Surface";
        } else if (display.equals(DATE)) {
            return "Date";
        } else if (display.equals(FOLD)) {
            return "Fold";
        } else if (display.equals(COLOR)) {
            return "Color";
        } else if (display.equals(OTHER)) {
            return "Other";
        } else if (display.equals(PAGE)) {
            return "Page";
        } else if (display.equalsIgnoreCase(SURFACESERIAL)) {
            return "SurfaceSerial";
        } else if (display.equalsIgnoreCase(FORSHORT)) {
            return "ForShort";
        }
        return "";
    }

    /**
     * 界面初始化
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Built before the layout so it can be placed at row 0, above busiPanel at row 1.
        enabledCheckBox = new JCheckBox(param.getString("word.enable", "Enable"));
        createBusiPanel();

        setLayout(new GridBagLayout());
        this.add(enabledCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NORTHWEST, new Insets(
                10, 10, 0, 0), 0, 0));
        // weighty 1.0 gives the business panel all spare height, but it fills only horizontally
        // and is anchored top-left, so extra space stays below it.
        this.add(busiPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Only user clicks reach this listener; programmatic setSelected calls fire no
        // ActionEvent, so code that changes the box must call updateComponentState itself.
        enabledCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateComponentState();
            }
        });
    }

    private void initUI() {
    }

    /**
     * Fills busiPanel with a titled box that holds the six part check boxes in column 0, with
     * their input fields in column 1 on the same rows, and puts the sample label beneath it. The
     * three fields start disabled and are enabled only when their check box is on.
     */
    private void createBusiPanel() {
        sampleLabel_Busi.setText(SAMPLE + ":");
        sampleLabel_Busi.setForeground(Color.BLUE);

        jobCheckBox_Busi.setText(JOB);
        fileNameCheckBox_Busi.setText(param.getResourceString("word.FileName"));
        surfaceNameCheckBox_Busi.setText(SURFACE);
        surfaceNameField_Busi.setIllegalChars(FilterField.LIMITED_2);
        surfaceNameField_Busi.setEnabled(false);
        surfaceNameField_Busi.setColumns(20);
        dateCheckBox_Busi.setText(DATE);
        dateField_Busi.setEnabled(false);
        dateField_Busi.setColumns(20);
        signatureNumCheckBox_Busi.setText(SIGNATURE);
        signatureNumField_Busi.setEnabled(false);
        signatureNumField_Busi.setColumns(20);
        sheetCheckBox_Busi.setText(SHEET);

        JPanel topPanel = new JPanel(new GridBagLayout());
        topPanel.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("param.Impos.nameOption")));
        topPanel.add(jobCheckBox_Busi, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 5), 0, 0));
        topPanel.add(fileNameCheckBox_Busi, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(surfaceNameCheckBox_Busi, new GridBagConstraints(0, 2, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(dateCheckBox_Busi, new GridBagConstraints(0, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(signatureNumCheckBox_Busi, new GridBagConstraints(0, 4, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(sheetCheckBox_Busi, new GridBagConstraints(0, 5, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 5), 0, 0));

        topPanel.add(surfaceNameField_Busi, new GridBagConstraints(1, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        topPanel.add(dateField_Busi, new GridBagConstraints(1, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        topPanel.add(signatureNumField_Busi, new GridBagConstraints(1, 4, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        // Glue in column 2 takes all extra width (weightx 1.0), keeping the boxes and fields
        // packed to the left.
        topPanel.add(Box.createGlue(), new GridBagConstraints(2, 4, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 10), 0, 0));

        busiPanel.setLayout(new GridBagLayout());
        busiPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));
        busiPanel.add(sampleLabel_Busi, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 10, 10), 0, 0));

        addListener_Busi();
    }

    /**
     * Wires each part box so a click refreshes the sample. Boxes that have a field also enable
     * that field and set or clear its text. The sample reflects only which boxes are ticked, never
     * the field contents.
     */
    private void addListener_Busi() {
        jobCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSampleLabel_Busi();
            }
        });

        fileNameCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSampleLabel_Busi();
            }
        });

        surfaceNameCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = surfaceNameCheckBox_Busi.isSelected();
                surfaceNameField_Busi.setEnabled(b);
                if (b) {
                    // Ticking seeds the field with the SURFACE label as an editable default;
                    // unticking clears it.
                    surfaceNameField_Busi.setText(SURFACE);
                } else {
                    surfaceNameField_Busi.setText("");
                }
                updateSampleLabel_Busi();
            }
        });

        dateCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = dateCheckBox_Busi.isSelected();
                if (b) {
                    Date date = new Date();
                    // Seeds the field with today's date from the system clock in the default time
                    // zone: four-digit year, two-digit month and two-digit day, separated by
                    // hyphens.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String s = format.format(date);
                    dateField_Busi.setText(s);
                } else {
                    dateField_Busi.setText("");
                }
                dateField_Busi.setEnabled(b);
                updateSampleLabel_Busi();
            }
        });

        signatureNumCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = signatureNumCheckBox_Busi.isSelected();
                signatureNumField_Busi.setEnabled(b);
                // The sample does not read this field, so refreshing before the text reset gives
                // the same result. Unticking leaves the field's last text in place and only
                // disables it.
                updateSampleLabel_Busi();
                if (b) {
                    signatureNumField_Busi.setText("1");
                }
            }
        });

        sheetCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only unticking is handled. The user must confirm, and any result other than OK,
                // including closing the dialog, re-ticks the box. setSelected fires no
                // ActionEvent, so this listener is not re-entered. Ticking the box does nothing
                // here.
                if (sheetCheckBox_Busi.isSelected() != true) {
                    // 提示用户禁用此项的风险
                    int result = JOptionPane.showConfirmDialog(
                            null,
                            param.getResourceString("sheet.alert"),
                            param.getResourceString("message.warn"),
                            JOptionPane.OK_CANCEL_OPTION);
                    if (result != JOptionPane.OK_OPTION) {
                        sheetCheckBox_Busi.setSelected(true);
                        updateSampleLabel_Busi();
                    } else {
                        // 在ok选择的情况下
                        sheetCheckBox_Busi.setSelected(false);
                        updateSampleLabel_Busi();
                    }
                }
            }
        });
    }

    /**
     * Applies the master switch: every part box follows it, and each field is enabled only when
     * both the switch and its own box are on.
     */
    public void updateComponentState() {
        boolean b = enabledCheckBox.isSelected();
        jobCheckBox_Busi.setEnabled(b);
        fileNameCheckBox_Busi.setEnabled(b);
        surfaceNameCheckBox_Busi.setEnabled(b);
        dateCheckBox_Busi.setEnabled(b);
        signatureNumCheckBox_Busi.setEnabled(b);
        sheetCheckBox_Busi.setEnabled(b);
        surfaceNameField_Busi.setEnabled(b ? surfaceNameCheckBox_Busi
                .isSelected() : false);
        dateField_Busi.setEnabled(b ? dateCheckBox_Busi.isSelected() : false);
        signatureNumField_Busi.setEnabled(b ? signatureNumCheckBox_Busi
                .isSelected() : false);

        // Disabling resets to a fixed state: every box is unticked except the signature box, which
        // is left ticked. The fields are cleared, the signature count goes back to 1 and the
        // sample is emptied. These setSelected calls fire no ActionEvent, so the field text is
        // reset here directly.
        if (!b) {
            jobCheckBox_Busi.setSelected(b);
            fileNameCheckBox_Busi.setSelected(b);
            surfaceNameCheckBox_Busi.setSelected(b);
            dateCheckBox_Busi.setSelected(b);
            signatureNumCheckBox_Busi.setSelected(!b);
            sheetCheckBox_Busi.setSelected(b);

            surfaceNameField_Busi.setText("");
            dateField_Busi.setText("");
            signatureNumField_Busi.setText("1");

            sampleLabel_Busi.setText("");
        } else {
            // Enabling forces signature and sheet on and disables the signature box, so it cannot
            // be unticked while the panel is on. Its field is enabled again here because the
            // earlier field check ran before the box was ticked. The other boxes keep their
            // current state.
            signatureNumCheckBox_Busi.setSelected(b);
            sheetCheckBox_Busi.setSelected(b);
            signatureNumCheckBox_Busi.setEnabled(false);
            signatureNumField_Busi.setText("1");
            signatureNumField_Busi.setEnabled(b);
            updateSampleLabel_Busi();
        }
    }

    /**
     * Rebuilds the sample from the ticked boxes in a fixed order (job, file name, surface, date,
     * signature, sheet id), each followed by an underscore. Example: with job and date ticked, the
     * text is SAMPLE, ": ", JOB, "_", DATE once the trailing underscore is cut.
     */
    public void updateSampleLabel_Busi() {
        StringBuffer sb = new StringBuffer();
        sb.append(SAMPLE).append(": ");

        if (jobCheckBox_Busi.isSelected()) {
            sb.append(JOB).append("_");
        }
        if (fileNameCheckBox_Busi.isSelected()) {
            sb.append(FILENAME).append("_");
        }
        if (surfaceNameCheckBox_Busi.isSelected()) {
            sb.append(SURFACE).append("_");
        }
        if (dateCheckBox_Busi.isSelected()) {
            sb.append(DATE).append("_");
        }
        if (signatureNumCheckBox_Busi.isSelected()) {
            sb.append(SIGNATURE).append("_");
        }
        if (sheetCheckBox_Busi.isSelected()) {
            sb.append(SHEETID).append("_");
        }

        //删除最后一个"_"
        if (sb.charAt(sb.length() - 1) == '_') {
            // With no box ticked, the last character is the space after the colon, so nothing is
            // removed and the label shows only the prefix.
            sb.deleteCharAt(sb.length() - 1);
        }
        sampleLabel_Busi.setText(sb.toString());
    }

}
