/*
 * Swing panel that shows a MarkInfo as labelled text: source path, size in bytes, page dimensions
 * in the user's unit, and the list of separation colours. Components sit at fixed pixel bounds set
 * once in jbInit. setMark then either fills the value labels and the list or blanks them all.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.MutableList;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MarkInfoPanel extends JPanel {

	/**
	 * Supplies the localized title strings and the unit type used when formatting dimensions.
	 */
	SystemParam param = SystemParam.getInstance();

	JLabel sourceTitleLabel = new JLabel();

	JLabel sizeTitleLabel = new JLabel();

	JLabel pageSizeTitleLabel = new JLabel();

	JLabel sourceLabel = new JLabel();

	JLabel sizeLabel = new JLabel();

	JLabel dmLabel = new JLabel();

	JLabel sepListTitleLabel = new JLabel();

	JScrollPane sepListScrollPane = new JScrollPane();

	MutableList sepList = new MutableList();

	
	public MarkInfoPanel() {

		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With a null layout, each setBounds rectangle is the final pixel position. Titles sit at x=15
	 * with their values at x=115, and the separation list is at x=315.
	 */
	void jbInit() throws Exception {
		sourceTitleLabel.setText(param.getResourceString("job.PDFPageInfo.SourceFile"));
		sourceTitleLabel.setBounds(new Rectangle(15, 25, 100, 20));
		this.setLayout(null);
		sizeTitleLabel.setRequestFocusEnabled(true);
		sizeTitleLabel.setText(param.getResourceString("job.PDFPageInfo.FileSize"));
		sizeTitleLabel.setBounds(new Rectangle(15, 67, 100, 20));
		pageSizeTitleLabel.setRequestFocusEnabled(true);
		pageSizeTitleLabel.setText(param.getResourceString("job.PDFPageInfo.PageSize"));
		pageSizeTitleLabel.setBounds(new Rectangle(15, 107, 100, 20));
		sourceLabel.setBounds(new Rectangle(115, 25, 500, 20));
		sizeLabel.setBounds(new Rectangle(115, 67, 160, 20));
		dmLabel.setBounds(new Rectangle(115, 107, 180, 20));

		sepListTitleLabel.setText(param.getResourceString("job.PDFPageInfo.SeparateColorList"));
		sepListTitleLabel.setBounds(new Rectangle(315, 50, 170, 20));
		sepListScrollPane.setBounds(new Rectangle(315, 70, 170, 95));
		this.add(sepListScrollPane, null);
		this.add(sourceLabel, null);
		this.add(sourceTitleLabel, null);
		this.add(sepListTitleLabel, null);
		this.add(sizeTitleLabel, null);
		this.add(sizeLabel, null);
		this.add(pageSizeTitleLabel, null);
		this.add(dmLabel, null);
		// The list becomes the scroll pane's viewport view so that long colour lists scroll.
		sepListScrollPane.getViewport().add(sepList, null);
		sepList.setBackground(Color.white);
	}

	/**
	 * Page size is the signed differences x1-x0 by y1-y0, each passed as text to
	 * Unit.parseToDisplayData. For example, x0=0 and x1=595.0 sends "595.0".
	 */
	public void setMark(MarkInfo info) {
		if (info != null) {
			sourceLabel.setText(info.getFilePath());

			sizeLabel.setText(info.getFileSize() + " Bytes");

			String pageSize = Unit.parseToDisplayData(param.getUnitType(),
					String.valueOf(info.getX1() - info.getX0()))
					+ "  X  "
					+ Unit.parseToDisplayData(param.getUnitType(), String
							.valueOf(info.getY1() - info.getY0()))
					+ "  "
					+ Unit.getLocaleUnitLabel();

			dmLabel.setText(pageSize);

			// The list is emptied before adding so that showing another mark does not append to
			// the previous entries.
			sepList.getContents().removeAllElements();

			sepList.addElements(info.getSepList());
		} else {
			sourceLabel.setText("");
			sizeLabel.setText("");
			dmLabel.setText("");
			sepList.getContents().removeAllElements();
		}
	}

}
