/*
 * Modal dialog for creating or editing one custom spot color, with a name field at the top, a CMYK
 * color chooser in the center and OK/Cancel at the bottom. The constructor builds the widgets,
 * loads the passed spot color into them and only then attaches listeners. OK checks the name only
 * when creating a new color, and then writes the trimmed name into the same spot color object that
 * was passed in. The caller reads isOperationAbandoned and getSpotColor after the modal dialog
 * returns.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MySpotColorEditDlg extends JDialog implements IParamUI {
    private SystemParam param = SystemParam.getInstance();
    private ECGridPanel bgPane;
    private JLabel spotNameLab;
    private FilterField spotNameField;
    private CMYKColorChooser colorChooserPane;
    private JButton okBtn;
    private JButton cancelBtn;
    private CustomSpotColor spotColor;
    private MyCatalogEditDlg catalogDlg;
    private boolean isEdit;
    private boolean isAbandoned;

    /**
     * The dialog is modal over the catalog dialog, so the caller blocks until it is disposed. The
     * call order matters: initialize creates the name field, chooser and buttons that
     * setParamDataToUI and regListeners then use.
     */
    public MySpotColorEditDlg(MyCatalogEditDlg catalogDlg, String title, CustomSpotColor spotColor, boolean isEdit) {
        super(catalogDlg, title, true);
        this.catalogDlg = catalogDlg;
        this.spotColor = spotColor;
        this.isEdit = isEdit;
        initialize();
        // The paramData argument is ignored by setParamDataToUI, which reads the spotColor field
        // instead.
        setParamDataToUI(spotColor, null);
        regListeners();
    }

    private void initialize() {
        bgPane = new ECGridPanel();
        bgPane.setLayout(new BorderLayout());


        // north region
        JPanel namePane = new JPanel(new GridBagLayout());
        namePane.setOpaque(false);
        Dimension lblSize = new Dimension(100, 22);
        this.spotNameLab = new JLabel(param.getString("spot.name", "Spot color name"));
        this.spotNameLab.setPreferredSize(lblSize);
        this.spotNameLab.setMinimumSize(lblSize);
        this.spotNameField = new FilterField();
        this.spotNameField.setIllegalChars(SpotManageConstant.ILLEGAL_CHARS);
        this.spotNameField.setMaxLength(35);
        Dimension txtSize = new Dimension(150, 22);
        this.spotNameField.setPreferredSize(txtSize);
        this.spotNameField.setSize(txtSize);
        this.spotNameField.setMinimumSize(txtSize);
        this.spotNameField.setDefaultIllegalChars();

        // The label column has weight 0 and the field column weight 1.0, so extra width goes to
        // the field's column. With fill NONE the field stays 150 pixels wide and is anchored west.
        namePane.add(this.spotNameLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 10, 6, 0), 0, 0));
        namePane.add(this.spotNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 8, 6, 0), 0, 0));

        // south region
        FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
        JPanel ctrlPane = new JPanel(layout);
        ctrlPane.setOpaque(false);
        okBtn = new JButton(param.getString("word.ok", "OK"));
        cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
        Dimension btnSize = new Dimension(75, 25);
        okBtn.setPreferredSize(btnSize);
        cancelBtn.setPreferredSize(btnSize);
        ctrlPane.add(okBtn);
        ctrlPane.add(cancelBtn);

        // center region
        colorChooserPane = new CMYKColorChooser(spotColor);
        colorChooserPane.buildChooser();

        // add sub panel
        bgPane.add(namePane, BorderLayout.NORTH);
        bgPane.add(colorChooserPane, BorderLayout.CENTER);
        bgPane.add(ctrlPane, BorderLayout.SOUTH);

        // The child panels are non-opaque, so this grid panel's background shows behind them.
        bgPane.setOpaque(true);
        getContentPane().add(bgPane);

        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(this.okBtn);
        myUI.installButtonUI(this.cancelBtn);
    }

    private void loadSpotColor() {
        // spotColor must be non-null here, because its name is read directly.
        this.spotNameField.setText(spotColor.getSpotName());
        this.colorChooserPane.setColor(spotColor);
    }

    public boolean isOperationAbandoned() {
        return isAbandoned;
    }

    public String getSpotName() {
        // The returned name is trimmed, matching what OK stores in create mode.
        return this.spotNameField.getText().trim();
    }

    public CustomSpotColor getSpotColor() {
        return spotColor;
    }

    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // do nothing
    }

    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        loadSpotColor();
        // In edit mode the name cannot be changed, which is why the OK handler skips every name
        // check when isEdit is true.
        this.spotNameField.setEnabled(!isEdit);
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        this.okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // In create mode the checks run in order: blank, then uniqueness in the owning
                // catalog, then the reserved name. Each failure shows a warning and returns,
                // leaving the dialog open and isAbandoned unchanged.
                String spotName = spotNameField.getText();
                if (!isEdit) {
                    // Whitespace-only input such as three spaces trims to an empty string and is
                    // rejected.
                    if (spotName == null || spotName.trim().equals("")) {
                        String msg = param.getString("spotcolor.invalidSpotName", "Invalid spot name!");
                        DialogUtil.showWarningDlg(MySpotColorEditDlg.this, msg);
                        return;
                    }
                    if (!catalogDlg.checkNewSpotColorValidity(spotName)) {
                        String msg = param.getString("spotcolor.existSpotName", "The spot name already exists, please use another!");
                        DialogUtil.showWarningDlg(MySpotColorEditDlg.this, msg);
                        return;
                    }
                    // The comparison is exact and case-sensitive, so "Hidden" passes this check
                    // while "hidden" is refused.
                    if (spotName.equals("hidden")) {
                        String msg = param.getString("spotcolor.spotrule.hidden", "Hidden is default name, please give another name!");
                        DialogUtil.showWarningDlg(MySpotColorEditDlg.this, msg);
                        return;
                    }
                    spotColor.setSpotName(spotNameField.getText().trim());
                }
                // Edit mode reaches this point directly; the chooser's color is not read here.
                isAbandoned = false;
                MySpotColorEditDlg.this.dispose();
            }
        });

        this.cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isAbandoned = true;
                MySpotColorEditDlg.this.dispose();
            }
        });

        // Closing from the window frame is handled exactly like Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                isAbandoned = true;
                MySpotColorEditDlg.this.dispose();
            }
        });
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        // do nothing
    }
}
