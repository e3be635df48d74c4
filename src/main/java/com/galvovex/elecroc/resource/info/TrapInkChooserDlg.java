/*
 * Lets the user pick an ink profile, merges the spot colors held in data into that profile's ink
 * list, then saves and uploads the result. The combo box is filled once at construction, and data
 * must be set with setData before the add button is clicked. On click, the chosen profile's ink
 * entries are read. Each spot color gets a density computed from its CMYK values against the first
 * four existing densities, and a name already present brings up an overwrite prompt. A changed
 * list is written to a temporary file and uploaded; Cancel, Escape or a click that imports nothing
 * just closes the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class TrapInkChooserDlg extends javax.swing.JDialog {
	private static SystemParam param = SystemParam.getInstance();

	private JPanel bgPane = new ECGridPanel();
	private JLabel addLabel = new JLabel();
	private JComboBox trapInkBox = new JComboBox();
	private JButton importBtn = new JButton();
	private JButton cancelBtn = new JButton();

	private final int width = 400;
	private final int height = 120;

	/**
	 * Spot colors to import; each element is cast to SpotColor on click. Until setData replaces it
	 * the vector is empty, so a click imports nothing.
	 */
	private Vector data = new Vector();

	/**
	 * Modal to its owner. Making the import button the root pane's default lets Enter start the
	 * import, while initialize binds Escape to cancel.
	 */
	public TrapInkChooserDlg(JDialog owner) {
		super(owner, true);

		initialize();
		setTitle(param.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		setSize(width, height);
		getContentPane().add(bgPane);
		setResizable(false);

		UIUtil.setCenterLocation(owner, this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getRootPane().setDefaultButton(importBtn);
	}

	/**
	 * Keeps the caller's vector itself, not a copy, so changes the caller makes before the click
	 * are seen.
	 */
	public void setData(Vector data) {
		this.data = data;
	}

	private void initialize() {
		// addLabel
		addLabel.setText(param.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		addLabel.setBounds(20, 20, 210, 25);
		// Each profile list entry is a String array whose first element is the name shown; the
		// selected name is later used both to load the ink data and to name the saved file.
		Vector inkList = ProfileDataManager.getProfileList(4);
		for (Object ink : inkList) {
			trapInkBox.addItem(((String[]) ink)[0]);
		}
		trapInkBox.setBounds(230, 20, 140, 25);

		// importBtn
		importBtn.setText(param.getResourceString("command.add"));
		importBtn.setBounds(100, 58, 80, 22);
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				importBtn_actionPerformed();
			}
		});

		// cancelBtn
		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.setBounds(200, 58, 80, 22);
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				setVisible(false);
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
		// The same action runs on Escape anywhere in the focused window, not only when the cancel
		// button has focus.
		cancelBtn.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(importBtn);
		ui.installButtonUI(cancelBtn);

		// With no layout manager, the setBounds calls above fix every position within the 400 by
		// 120 dialog.
		bgPane.setLayout(null);
		bgPane.add(addLabel, null);
		bgPane.add(trapInkBox, null);
		bgPane.add(importBtn, null);
		bgPane.add(cancelBtn, null);
	}
	
	  /**
	   * Change of base: log(8, 2) is ln 8 / ln 2, about 3.
	   */
	  public double log(double value, double base) {    
		double ret = 0d;
        ret=(Math.log(value)/Math.log(base)); 
        return ret;
      }
	  /**
	   * Density of one ink, where c is coverage as a fraction and d is a profile density: -1.7 *
	   * log10(1 - c * (1 - 10^(-0.6 d))). With c = 0 the log is 0 and the product is -0.0, which
	   * the check turns into 0.0. With c = 1 it reduces to -1.7 * -0.6 d = 1.02 d.
	   */
	  private double calDensity(double c,double d){
		  double ret=1;
		  ret=-1.7*Math.log10(1-c*(1-Math.pow(10,-0.6*d)));
		  if(Math.abs(ret)==0){
			  ret=0.0;
		  }
		  return ret;
	  }
	  /**
	   * Rounds half up through BigDecimal, so round(1.25, 1) gives 1.3. The BigDecimal is built
	   * from the exact binary value of the double.
	   */
	  public double round(double value, int scale) {          
			BigDecimal   bd = new BigDecimal(value);
			bd = bd.setScale(scale,BigDecimal.ROUND_HALF_UP);
			double   d = bd.doubleValue();   
			bd = null;   
			return d; 
		  }    
	  /**
	   * Pairs cyan, magenta, yellow and black with the first four entries of Densities in that
	   * order and sums the four results, so the profile must hold at least four inks or get
	   * throws. Each channel value is divided by 100 to give the coverage fraction.
	   */
	  private double calImportSpotDensity(SpotColor color,ArrayList<Float> Densities){
    	    double Density = 0;
    	    int cyan = ColorUtils.getColorValue(color.getCyan());
    	    int magenta = ColorUtils.getColorValue(color.getMagenta());
    	    int yellow = ColorUtils.getColorValue(color.getYellow());
    	    int black = ColorUtils.getColorValue(color.getBlack());
    	    Density=calDensity((double)cyan/100,Densities.get(0))+calDensity((double)magenta/100,Densities.get(1))+calDensity((double)yellow/100,Densities.get(2))+calDensity((double)black/100,Densities.get(3));
    		return Density;
	  }

	/**
	 * Each inkData entry is name, type and density. Names and densities are copied into lists
	 * whose indexes match inkData, and those indexes are used for replacement below.
	 */
	private void importBtn_actionPerformed() {
		String profileStr = (String)trapInkBox.getSelectedItem();
		Vector<Object[]> inkData = ProfileDataManager.getInkData(profileStr);
		//导入_start
   	    //取得已有版头页色名称和密度——迭代器_start
		ArrayList<String> spotColors = new ArrayList<String>();
		ArrayList<Float> Densities = new ArrayList<Float>();
		Vector curinkData=new Vector();
		for(Object[] ink:inkData){
   	    String spotColorName=(String)ink[0];
		spotColors.add(spotColorName);
		float Density=(Float)ink[2];
		Densities.add(Density);
		}
   	    //取得已有版头页色名称和密度——迭代器_end
		boolean importBoolean = false;
		boolean ignoreAll = false;
		// When the profile has no inks the loop never runs, nothing is imported, and the dialog
		// just closes.
		if ((spotColors != null) && (spotColors.size() > 0)) {
			for (int i = 0; i < data.size(); i++) {
			//1.导入——准备(色名称和密度)
				SpotColor color=(SpotColor) data.elementAt(i);
				// Density is computed before the duplicate check, so it is computed even for an
				// entry that is later skipped.
				double Density=calImportSpotDensity(color,Densities);
				String spot = color.getSpotName();
				if(spotColors.contains(spot)){//判断是否重复色名称
                //2.重复——询问是否覆盖
					if(!ignoreAll){
						// Result codes as handled below: 0 replaces this entry; 1 replaces or adds
						// every entry; 2 skips this one; 3 skips it and every later duplicate
						// without asking; 4 abandons the import without saving or closing.
						int result=showOverwriteOptionDlg(this,spot);
						
						if(result==0)//覆盖——本色
						{
							// Removing and then inserting at the same index keeps the ink order
							// and keeps spotColors aligned with inkData.
							int index=spotColors.indexOf(spot);
							inkData.remove(inkData.elementAt(index));
							Object[] ink={spot,ColorType.NORMAL,Density};
							inkData.insertElementAt(ink,index);
							importBoolean=true;
							
						}
						else if (result == 1) //覆盖全部
						{
							// Starts again from the first entry, not from i, so earlier names are
							// written again, including ones already added or skipped. Names not
							// yet present are appended and recorded.
							for(int j=0;j<data.size();j++){
								color=(SpotColor) data.elementAt(j);
							    Density=calImportSpotDensity(color,Densities);
                                if(spotColors.contains(((SpotColor)data.get(j)).getSpotName()))
                                {
                                    int index=spotColors.indexOf(((SpotColor)data.get(j)).getSpotName());
                                    inkData.remove(inkData.elementAt(index));
                                	Object[] ink={((SpotColor)data.get(j)).getSpotName(),ColorType.NORMAL,Density};
        				            inkData.insertElementAt(ink,index);
                                }
                                else
                                {
                                	Object[] ink={((SpotColor)data.get(j)).getSpotName(),ColorType.NORMAL,Density};
                                	inkData.add(ink);
                                	spotColors.add(color.getSpotName());
                                }
									
								}
							    importBoolean=true;
								// Leaves the outer loop, since the inner loop has handled every
								// entry.
								break;
							} 
						else if(result==2){//跳过
							}
						else if (result == 3){ 
							ignoreAll = true;
							}
						else if (result == 4){
							return;
							}
						}
					}
				else{//不相同，直接增添
					// The name is also added to spotColors, so a repeat of it later in data is
					// treated as a duplicate.
					Object[] ink={spot,ColorType.NORMAL,Density};
					inkData.add(ink);
					importBoolean = true;
					spotColors.add(color.getSpotName());
					}
				}
//导入_end			
		if ((inkData != null) && (inkData.size() > 0) && importBoolean) {
			File destFile = new File("../temp/" + profileStr);

			ProfileDataManager.saveInkData(destFile, inkData);
			try {
                boolean success = ProfileDataManager.doUpload(destFile,ProfileDataManager.typeToString(4),"Acme",true);
				if (!success) {
					JOptionPane.showMessageDialog(this, param.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"), "error", JOptionPane.ERROR_MESSAGE);
				}
				setVisible(false);
				dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			return;
		}
		setVisible(false);
		dispose();
	}
	}
	/**
	 * Puts the quoted spot name before the localized message and returns the option index chosen
	 * in the shared overwrite dialog.
	 */
	private static int showOverwriteOptionDlg(Component owner, String name) {
		String msg = "\"" + name + "\" " + param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");

		return DialogUtil.showOverwriteOptionDlg(owner, msg);
	}
}
