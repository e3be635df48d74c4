/*
 * Builds a modal, read-only dialog that shows the settings stored in one color solution's INI
 * data. The constructor sets the title, fills every field from the INIFileAccessor in initialize,
 * and then wires the close handlers in regListeners, which needs okBtn to exist already. Each
 * value is read, mapped from a code to display text where needed, and put into a borderless,
 * uneditable text field. Several rows are always shown, while others are added only when their key
 * holds a recognized or non-blank value. The two columns sit in a GridBag center pane inside a
 * scroll pane, below a header and above an OK button.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CCInfoDlg extends JDialog
{
    /**
     * Shared source for every localized label and for the yes/no and intent words; each lookup
     * passes an English fallback.
     */
    private SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;
    private JPanel topPane;
    private JLabel infoLab;

    private JPanel centerPane;
    private JLabel ccNameLab;
    private JTextField ccNameTF;
    private JLabel deviceNameLab;
    private JTextField deviceNameTF;
    private JLabel colorPlaneLab;
    private JTextField colorPlaneTF;
    private JLabel resolutionLab;
    private JTextField resolutionTF;
    private JLabel sourceIccLab;
    private JTextField sourceIccTF;
    private JLabel destIccLab;
    private JTextField destIccTF;
    private JLabel paperWhiteLab;
    private JTextField paperWhiteTF;
    private JLabel inkTypeLab;
    private JTextField inkTypeTF;
    private JLabel bkInkTypeLab;
    private JTextField bkInkTypeTF;
    private JLabel mediaTypeLab;
    private JTextField meidaTypeTF;
    private JLabel deviceLab;
    private JTextField deviceTF;
    private JLabel totalInkLab;
    private JTextField totalInkTF;
    private JLabel colIntentLab;
    private JTextField colIntentTF;
    private JLabel devLinkLab;
    private JTextField devLinkTF;

    private JPanel bottomPane;
    private JButton okBtn;

    /**
     * Shown as it is in the first row; this value is not read from the INI data.
     */
    private String ccName;
    private boolean nulDesIcc = false;

    public CCInfoDlg(JFrame owner, String ccName, INIFileAccessor iniFile)
    {
        // Modal, so showing the dialog blocks the caller until one of the dispose handlers runs.
        super(owner, true);
        setTitle(param.getString("colorCorrection.ccinfo", "Color Solution Info"));
        this.ccName = ccName;
        // initialize must run before regListeners, because the listener is attached to okBtn,
        // which initialize creates.
        initialize(iniFile);
        regListeners();
        this.setSize(660, 450);
        // Centered after setSize so that the position is computed from the final 660 by 450 size.
        UIUtil.setCenterLocation(owner, this);
    }

    private JPanel createHeaderpane()
    {
        // Uses the dialog's title, so setTitle must come before initialize, as it does in the
        // constructor.
        return new JtpParamViewHeaderPane(getTitle(), null);
    }

    private void initialize(INIFileAccessor iniFile)
    {
        this.setLayout(new BorderLayout(10, 0));
        // Both columns use a one-column GridLayout, which ignores the GridBagConstraints passed
        // with each add. Rows stack in the order they are added, and each label lines up with its
        // field only because every pair is added to both columns at the same point.
        JPanel leftPane = new JPanel(new GridLayout(0, 1, 0, 5));
        JPanel rightPane = new JPanel(new GridLayout(0, 1, 0, 5));

        leftPane.setOpaque(false);
        rightPane.setOpaque(false);

        bgPane = new ECGridPanel();
        bgPane.setLayout(new BorderLayout());

        topPane = new JPanel();
        topPane = createHeaderpane();

        centerPane = new ECGridPanel();
        centerPane.setBorder(BorderFactory.createTitledBorder(param.getString("colorCorrection.ccinfo",
                "Color Solution Info")));
        // Row 0 holds glue, the left column, the right column and glue again; addRendIntent may
        // add a row 13 below them.
        centerPane.setLayout(new GridBagLayout());

        ccNameLab = new JLabel(param.getString("colorCorrection.ccname", "Solution name: "));
        ccNameTF = new JTextField(ccName);
        leftPane.add(ccNameLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(ccNameTF, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));

        // Set before the first get so that every later section lookup uses this setting.
        iniFile.setSectionIgnoreCase(true);

        String deviceName = iniFile.get("device parameter", "DeviceName", "");
        deviceNameLab = new JLabel(param.getString("colorCorrection.ccdevice", "Applies to: "));
        deviceNameTF = new JTextField(deviceName);
        leftPane.add(deviceNameLab, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(deviceNameTF, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        // ReadINI
        String colorPlane = iniFile.get("device parameter", "ColorPlane", "");
        colorPlaneLab = new JLabel(param.getString("colorCorrection.colormode", "Color Mode: "));
        // A color plane derived from the device name overrides the INI value whenever it is
        // non-null and non-empty.
        String colorPlaneTem = CCDataManager.getColorPlaneFromDeviceName(deviceName);
        if (colorPlaneTem != null && !"".equals(colorPlaneTem))
        {
            colorPlane = colorPlaneTem;
        }
        // The localized "Color" word is appended with no space, so a plane of "4" shows as "4"
        // directly followed by that word.
        colorPlaneTF = new JTextField(colorPlane + param.getString("colorCorrection.color", "Color"));
        leftPane.add(colorPlaneLab, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 0, 4, 15), 0, 0));
        rightPane.add(colorPlaneTF, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));

        // ReadINI
        resolutionLab = new JLabel(param.getString("colorCorrection.Resolution", "Resolution: "));
        String resX = iniFile.get("device parameter", "ResolutionX", "");
        String resY = iniFile.get("device parameter", "ResolutionY", "");
        // Numbers are shown rounded to one decimal; a missing or non-numeric value as its raw text.
        String xStr = resX;
        String yStr = resY;
        try
        {
            // If ResolutionX parses but ResolutionY does not, the exception comes after xStr was
            // replaced, so X shows rounded while Y keeps its raw text.
            xStr = String.valueOf(CalculateUtil.round(Double.parseDouble(resX), 1));
            yStr = String.valueOf(CalculateUtil.round(Double.parseDouble(resY), 1));
        }
        catch (NumberFormatException e)
        {
        }
        // An X of 720 and a Y of 1440 give the rounded numbers joined as "X * Y  dpi", with two
        // spaces before the unit.
        resolutionTF = new JTextField(xStr + " * " + yStr + "  dpi");
        leftPane.add(resolutionLab, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(resolutionTF, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        sourceIccLab = new JLabel(param.getString("colorCorrection.inputICC", "Input ICC: "));
        sourceIccTF = new JTextField(iniFile.get("Process parameter", "SourceICCFile", ""));
        destIccLab = new JLabel(param.getString("colorCorrection.outputIcc", "Output ICC: "));
        destIccTF = new JTextField(iniFile.get("Process parameter", "DeviceICCFile", ""));
        devLinkLab = new JLabel(param.getString("colorCorrection.devicelink", "DeviceLink: "));
        devLinkTF = new JTextField();
        // Read without a default, so a missing key gives null. The row appears only for a
        // non-blank path, and because it is added here it follows the resolution row.
        String devLinkFile = iniFile.get("Process parameter", "DevicelinkICCFile");
        if (devLinkFile != null && !"".equals(devLinkFile.trim()))
        {
            devLinkTF.setText(devLinkFile);
            leftPane.add(devLinkLab, new GridBagConstraints(0, 12, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(devLinkTF, new GridBagConstraints(0, 12, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));

        }

        paperWhiteLab = new JLabel(param.getString("colorCorrection.paperWhite", "Paper White:"));

        String paperWhite1 = iniFile.get("Color parameter", "bAddPaperWhite", "");
        // Read without a default so that null can mark an absent key, which is the only case in
        // which the color-section value below is used.
        String paperWhite2 = iniFile.get("print parameter", "bAddPaperWhite");
        String paperWhite = "";
        // The print section's flag takes priority over the color section's. Only an exact "TRUE"
        // counts as yes; with both keys absent it is no.
        if (paperWhite2 != null)
        {
            paperWhite = (paperWhite2.equals("TRUE")) ? param.getString("word.yes", "Yes")
                    : param.getString("word.no", "No");
        }
        else
        {
            paperWhite = (paperWhite1.equals("TRUE")) ? param.getString("word.yes", "Yes")
                    : param.getString("word.no", "No");
        }

        paperWhiteTF = new JTextField(paperWhite);

        // ReadINI
        String calibrationType = iniFile.get("General_Infor", "CalibrationType");

        inkTypeLab = new JLabel(param.getString("colorCorrection.ink", "Ink Type: "));
        String inkTypePara = iniFile.get("device parameter", "InkType", "");
        String inkType = "";
        // Only "0" and "1" map to a name. Any other value, or a missing InkType key, leaves the row
        // hidden.
        if (inkTypePara.equals("0"))
        {
            inkType = " " + param.getString("colorCorrection.ink.Pigment", "Pigment");
        }
        else if (inkTypePara.equals("1"))
        {
            inkType = " " + param.getString("colorCorrection.ink.Dye", "Dye");
        }

        inkTypeTF = new JTextField(inkType);
        if (inkType != "")
        {
            leftPane.add(inkTypeLab, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(inkTypeTF, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        }
        bkInkTypeLab = new JLabel(param.getString("colorCorrection.blackInk", "Black Ink Type: "));
        String bkInkTypePara = iniFile.get("device parameter", "BlackType", "");
        String bkInkType = "";
        // Same rule as the ink type: "0" gives PhotoK and "1" gives MatteK, and these names are
        // not localized; any other value hides the row.
        if (bkInkTypePara.equals("0"))
        {
            bkInkType = "PhotoK";
        }
        else if (bkInkTypePara.equals("1"))
        {
            bkInkType = "MatteK";
        }

        bkInkTypeTF = new JTextField(bkInkType);
        if (bkInkType != "")
        {
            leftPane.add(bkInkTypeLab, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(bkInkTypeTF, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        }
        mediaTypeLab = new JLabel(param.getString("colorCorrection.mediaType", "MediaType: "));
        String mediaType = iniFile.get("device parameter", "PaperName");
        meidaTypeTF = new JTextField(mediaType);
        // The media row appears only when PaperName is present and non-empty.
        if (mediaType != null && !mediaType.equals(""))
        {
            leftPane.add(mediaTypeLab, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(meidaTypeTF, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        }
        deviceLab = new JLabel(param.getString("colorCorrection.mesureDevice", "Device: "));
        // MeasureID codes "1" to "8" map to fixed instrument names that are not localized.
        String devicePara = iniFile.get("General_Infor", "MeasureID", "");
        String device = "";
        if (devicePara.equals("1"))
        {
            device = "Eye-One";
        }
        else if (devicePara.equals("2"))
        {
            device = "DTP41";
        }
        else if (devicePara.equals("3"))
        {
            device = "DTP45";
        }
        else if (devicePara.equals("4"))
        {
            device = "DTP70";
        }
        else if (devicePara.equals("5"))
        {
            device = "DTP20";
        }
        else if (devicePara.equals("6"))
        {
            device = "Eye-One_iO";
        }
        else if (devicePara.equals("7"))
        {
            device = "Eye-One Embeded in HP2100";
        }
        else if (devicePara.equals("8"))
        {
            device = "Eye-One_ISIS";

        }

        deviceTF = new JTextField(device);
        // Unlike the ink rows, visibility depends on the raw code, so any non-empty MeasureID
        // outside 1 to 8, such as "9", shows the row with an empty field.
        if (!devicePara.equals(""))
        {
            leftPane.add(deviceLab, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
            rightPane.add(deviceTF, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        }
        totalInkLab = new JLabel(param.getString("colorCorrection.totalInk", "Total Ink:"));

        String version = iniFile.get("General_Infor", "Version");
        StringBuffer totalInk = new StringBuffer();

        String ckTotalInk = iniFile.get("Color parameter", "MaxInkByPercent");

        // Only the presence of a Version key matters, not its value. With the key, three limits
        // are shown; without it, only MaxInkByPercent is shown.
        if (version != null)
        {
            String mkTotalInk = iniFile.get("Color parameter", "MaxInkByPercent1");
            String ykTotalInk = iniFile.get("Color parameter", "MaxInkByPercent2");

            // Values of 300, 280 and 260 give "CK:300   MK:280   YK:260". A missing key appears as
            // the text null, because StringBuffer.append writes that for a null String.
            totalInk.append("CK:").append(ckTotalInk).append("   ");
            totalInk.append("MK:").append(mkTotalInk).append("   ");
            totalInk.append("YK:").append(ykTotalInk);
        }
        else
        {
            totalInk.append(ckTotalInk);
        }
        totalInkTF = new JTextField(totalInk.toString());

        // The total ink row is always added, even when every key is missing.
        leftPane.add(totalInkLab, new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
        rightPane.add(totalInkTF, new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));

        String useDevLink = iniFile.get("Process parameter", "UseDevicelinkICC");
        String colIntent = iniFile.get("Color parameter", "RenderIntent");

        colIntentLab = new JLabel(param.getString("colorCorrection.intent", "Color Intent: "));
        colIntentTF = new JTextField("");

        String deviceColorData = iniFile.get("Color parameter", "DeviceColorData");
        String sourceColorData = iniFile.get("Color parameter", "SourceColorData");
        // The intent text is filled only when both color data keys are non-blank. Otherwise the
        // row below can still be added, with an empty field.
        if (deviceColorData != null && deviceColorData.trim().length() != 0 && sourceColorData != null
                && sourceColorData.trim().length() != 0)
        {
            colIntentTF.setText(getColIntentName(colIntent));
        }
        // The intent row is added when the code is "0" to "3" and UseDevicelinkICC is absent or
        // exactly "FALSE". A value of "TRUE" or "false" keeps the row out.
        if (getColIntentName(colIntent) != "")
        {
            if (useDevLink != null)
            {
                if (useDevLink.equals("FALSE"))
                {
                    addRendIntent();
                }
            }
            else
            {
                addRendIntent();
            }

        }

        // Using a device link, or a Newspaper calibration below, blanks the paper white text after
        // it was computed.
        if (useDevLink != null && useDevLink.equals("TRUE"))
        {
            paperWhiteTF.setText("");
        }

        if (calibrationType != null && calibrationType.equals("Newspaper"))
        {
            paperWhiteTF.setText("");
        }

        // The labels colIntentLab and devLinkLab are in this list too, unlike the other labels.
        UIUtil.setNoBorder(new JComponent[]
                { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, sourceIccTF, destIccTF, paperWhiteTF, inkTypeTF,
                        bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, colIntentLab, colIntentTF, devLinkLab,
                        devLinkTF, });

        UIUtil.setUneditable(new JTextField[]
                { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, sourceIccTF, destIccTF, paperWhiteTF, inkTypeTF,
                        bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, colIntentTF, devLinkTF });

        UIUtil.setOpaque(new JTextField[]
                { ccNameTF, deviceNameTF, colorPlaneTF, resolutionTF, sourceIccTF, destIccTF, paperWhiteTF, inkTypeTF,
                        bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, colIntentTF, devLinkTF });
        bottomPane = new JPanel();
        bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 25, 7));
        okBtn = new JButton(param.getString("word.ok", "OK"));
        UIUtil.installButtonUI(new JButton[]
            { okBtn });
        bottomPane.add(okBtn);

        // The glue cells in columns 0 and 3 have weight 1 and share the spare width, which keeps
        // the two middle columns centered.
        centerPane.add(Box.createGlue(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 5, 4, 15), 0, 0));
        centerPane.add(leftPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(4, 0, 4, 15), 0, 0));
        centerPane.add(rightPane, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 0, 4, 4), 0, 0));
        centerPane.add(Box.createGlue(), new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 14, 4, 4), 0, 0));
        bgPane.add(topPane, BorderLayout.NORTH);

        // Wrapped in a scroll pane so a long list of rows can scroll within the fixed 450-pixel
        // height.
        JScrollPane scrollPane = new JScrollPane(centerPane);
        centerPane.setOpaque(false);
        scrollPane.setBorder(null);
        bgPane.add(scrollPane, BorderLayout.CENTER);

        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.EAST);
        bgPane.add(bottomPane, BorderLayout.SOUTH);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.WEST);
        UIUtil.setAllTransparent(bgPane);
        getContentPane().add(bgPane);

    }

    private void regListeners()
    {
        // OK and the window close button both dispose the dialog, which ends the modal wait in the
        // caller.
        okBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CCInfoDlg.this.dispose();
            }
        });

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                CCInfoDlg.this.dispose();
            }
        });

    }

    /**
     * Maps a RenderIntent code to its localized name with one leading space. Only "0" to "3" are
     * known; null or any other code gives the empty string, which callers test to decide whether
     * the intent row is shown.
     */
    private String getColIntentName(String index)
    {
        String result = "";
        if (index != null)
        {
            if (index.equals("0"))
            {
                result = " " + param.getString("colorCorrection.intent.Perceptual", "Perceptual");
            }
            else if (index.equals("1"))
            {
                result = " " + param.getString("colorCorrection.intent.Relative", "Relative");
            }
            else if (index.equals("2"))
            {
                result = " " + param.getString("colorCorrection.intent.Saturation", "Saturation");
            }
            else if (index.equals("3"))
            {
                result = " " + param.getString("colorCorrection.intent.Absolute", "Absolute");
            }
        }

        return result;
    }

    /**
     * Places the intent label and field in row 13 of the center pane, under the left glue and the
     * left column, with no fill so each keeps its preferred size.
     */
    private void addRendIntent()
    {
        centerPane.add(colIntentLab, new GridBagConstraints(0, 13, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(4, 5, 4, 15), 0, 0));
        centerPane.add(colIntentTF, new GridBagConstraints(1, 13, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 14, 4, 4), 0, 0));
    }
}
