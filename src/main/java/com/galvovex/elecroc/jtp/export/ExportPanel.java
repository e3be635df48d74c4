/*
 * Lays out the export tab: an OutPanel with its path box disabled, plus an extra grid row with a
 * keep-file-name checkbox and a small Delete / length / digit number strip. The checkbox decides
 * whether the length field can be edited. ExportParamProxy reads and writes outPanel, keepFileName
 * and fileNameLen directly through their package access. selectPath appends a chosen directory to
 * a semicolon-separated path list.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.output.OutPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportPanel extends JPanel {
    OutPanel outPanel = new OutPanel();
    JCheckBox keepFileName = new JCheckBox();
    IntField fileNameLen = new IntField();

    private JPanel fileNamePan = new JPanel();

    private JLabel delLab = new JLabel();
    private JLabel digitLab = new JLabel();

    public ExportPanel() {
        jbInit();
    }

    void jbInit() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        outPanel.setPathBoxEnabled(false);

        keepFileName.setText("Keep File Name:");
        keepFileName.setOpaque(false);
        fileNameLen.setOpaque(false);

        keepFileName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Keeps the length field in step with the checkbox on each click; the starting
                // enabled state is set by ExportParamProxy.setParamDataToUI, not here.
                fileNameLen.setEnabled(keepFileName.isSelected());
            }
        });

        layOutNamePan();

        // Both go in grid row 4 of outPanel, the checkbox in column 0 and the name strip in column
        // 1; the 240-pixel right inset keeps the strip narrow.
        outPanel.add(keepFileName, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
        outPanel.add(fileNamePan, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 240), 0, 0));

        add(outPanel, BorderLayout.NORTH);
    }

    private void layOutNamePan() {
        fileNamePan.setLayout(new BorderLayout());
        fileNamePan.setBorder(null);
        fileNamePan.setOpaque(false);
        // Under BorderLayout the layout manager sets child sizes, so these setBounds values do not
        // decide the final placement.
        fileNamePan.setBounds(0, 0, 170, 20);

        delLab.setText("Delete");
        delLab.setOpaque(false);
        delLab.setBounds(0, 0, 50, 20);

        fileNameLen.setBounds(50, 0, 60, 20);

        digitLab.setBounds(110, 0, 50, 20);
        digitLab.setText("digit number");
        digitLab.setOpaque(false);

        fileNamePan.add(delLab, BorderLayout.WEST);
        fileNamePan.add(fileNameLen, BorderLayout.CENTER);
        fileNamePan.add(digitLab, BorderLayout.EAST);
    }

    public void selectPath(JTextField field,String title)
    {
        DirectoryChooser dc=new DirectoryChooser(title,true,0);
        dc.setSize(280,400);
        UIUtil.setCenterLocation(dc);
        dc.setVisible(true);
        if (dc.getRet())
        {
            String path=field.getText();
            // Joins with ';' without doubling it: field text A becomes A;B for chosen path B, an
            // empty field becomes just B, and A; becomes A;B.
            if ((path.length()>0)&&(!path.endsWith(";"))) path=path+";";
            path=path+dc.getPathInfo();
            field.setText(path);
        }
    }


}
