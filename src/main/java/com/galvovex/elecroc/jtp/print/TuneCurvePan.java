/*
 * Builds a Swing panel with one titled group holding a checkbox and a combo box, where ticking the
 * checkbox enables the combo box and unticking disables it.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TuneCurvePan extends JPanel{	
	
	private static SystemParam param=SystemParam.getInstance();
	
	private JPanel tcPane=new JPanel();
	
	protected JCheckBox inkPrinter=new JCheckBox();//选择色版曲线复选框	
	protected JComboBox tuneCurveBox=new JComboBox();//选择色版下拉框
	
    public TuneCurvePan() {
        init();
    }
    
    private void init() {
		//选择色版曲线复选框
		inkPrinter.setText(param.getResourceString("printjtp.curve.useCurve"));
		inkPrinter.setBounds(20, 20, 195, 20);
		inkPrinter.setOpaque(false);
			
		//选择色版下拉框
		tuneCurveBox.setBounds(23, 55, 220, 20);
		tuneCurveBox.setOpaque(false);
		
		//曲线设置面板
		tcPane.setBounds(20, 15, 300, 100);
		tcPane.setOpaque(false);
		tcPane.setBorder(new TitledBorder(param.getResourceString("printjtp.curve")));
		
		// Action events come from user clicks, so calling setSelected from code does not change
		// whether the combo box is enabled.
		inkPrinter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean b=inkPrinter.isSelected();
				tuneCurveBox.setEnabled(b);
			}
		});
		
		// With no layout manager, the setBounds values above place each component; a layout
		// manager would override them.
		tcPane.setLayout(null);
		tcPane.add(inkPrinter,null);
		tcPane.add(tuneCurveBox,null);
		
		this.setLayout(null);
		add(tcPane,null);
   }
}
