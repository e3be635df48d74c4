package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.MutableList;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only panel showing the source path, size, page size and separation list of one mark. It
 * uses absolute positioning.
 */
public class MarkInfoPanel extends JPanel {

	SystemParam param = SystemParam.getInstance();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JLabel jLabel4 = new JLabel();

	JLabel sourceLabel = new JLabel();

	JLabel sizeLabel = new JLabel();

	JLabel dmLabel = new JLabel();

	JLabel jLabel9 = new JLabel();

	JScrollPane jScrollPane1 = new JScrollPane();

	MutableList sepList = new MutableList();

	
	public MarkInfoPanel() {

		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The layout is null, so every child needs explicit bounds, or it will not be visible.
	 */
	void jbInit() throws Exception {
		jLabel1.setText(param.getResourceString("job.PDFPageInfo.SourceFile"));
		jLabel1.setBounds(new Rectangle(15, 25, 100, 20));
		this.setLayout(null);
		jLabel3.setRequestFocusEnabled(true);
		jLabel3.setText(param.getResourceString("job.PDFPageInfo.FileSize"));
		jLabel3.setBounds(new Rectangle(15, 67, 100, 20));
		jLabel4.setRequestFocusEnabled(true);
		jLabel4.setText(param.getResourceString("job.PDFPageInfo.PageSize"));
		jLabel4.setBounds(new Rectangle(15, 107, 100, 20));
		sourceLabel.setBounds(new Rectangle(115, 25, 500, 20));
		sizeLabel.setBounds(new Rectangle(115, 67, 160, 20));
		dmLabel.setBounds(new Rectangle(115, 107, 180, 20));

		jLabel9.setText(param.getResourceString("job.PDFPageInfo.SeparateColorList"));
		jLabel9.setBounds(new Rectangle(315, 50, 170, 20));
		jScrollPane1.setBounds(new Rectangle(315, 70, 170, 95));
		this.add(jScrollPane1, null);
		this.add(sourceLabel, null);
		this.add(jLabel1, null);
		this.add(jLabel9, null);
		this.add(jLabel3, null);
		this.add(sizeLabel, null);
		this.add(jLabel4, null);
		this.add(dmLabel, null);
		jScrollPane1.getViewport().add(sepList, null);
		sepList.setBackground(Color.white);
	}

	/**
	 * A null argument clears every field. This is how the viewer blanks the panel after a delete
	 * or refresh.
	 */
	public void setMark(MarkInfo info) {
		if (info != null) {
			sourceLabel.setText(info.getFilePath());

			sizeLabel.setText(info.getFileSize() + " Bytes");

			// The page size is the coordinate difference in each direction, shown in the user's
			// unit. For example, X0=0 and X1=595 show the display form of 595. The result may be
			// negative if the coordinates come reversed.
			String pageSize = Unit.parseToDisplayData(param.getUnitType(),
					String.valueOf(info.getX1() - info.getX0()))
					+ "  X  "
					+ Unit.parseToDisplayData(param.getUnitType(), String
							.valueOf(info.getY1() - info.getY0()))
					+ "  "
					+ Unit.getLocaleUnitLabel();

			dmLabel.setText(pageSize);

			// The old entries are cleared first, so that separations from the previous mark are
			// not appended to.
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
