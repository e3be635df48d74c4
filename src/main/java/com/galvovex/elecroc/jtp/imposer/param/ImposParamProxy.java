/*
 * Moves the imposition settings of one job between an ImposParamData object and the Swing widgets
 * of an Impos view. setParamDataToUI copies the held data into the panes. getParamDataFromUI
 * checks the form first and writes it back only if every check passes. Lengths are converted
 * through Unit with the unit type from SystemParam: display form when filling the form, save form
 * when reading it. The signature list on the right is rebuilt from stored template paths, with
 * page counts taken from the template list on the left. A server call rejects a file-naming setup
 * already used by another imposer node.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ImposParamProxy extends JtpParamProxy{
	
	/**
	 * The view whose panes (imposPane, sinaturePane, namePanel, tabbedPane) every method here
	 * reads or writes.
	 */
	Impos impos;
	
	ImposeTPL signatureLabel;

	//单位
	Unit unit;

	/**
	 * The live parameter object; created with defaults in the constructor and overwritten field by
	 * field by getParamDataFromUI.
	 */
	private ImposParamData imposParam;
	
	/**
	 * Snapshot made by backupParams; null until that method has been called once.
	 */
	private ImposParamData backupParam;
	
	/**
	 * Cached SystemParam singleton, used for resource strings in the naming checks and the naming
	 * sample.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Only the view is stored here; until imposParam is replaced or filled, setParamDataToUI shows
	 * ImposParamData defaults.
	 */
	public ImposParamProxy(Impos jtpView)
	{
		impos = jtpView;
		imposParam = new ImposParamData();
	}
	
	/**
	 * Always returns true; every field is pushed unconditionally, so imposParam must already hold
	 * its creep values as two space-separated tokens and non-null strings for the text fields.
	 */
	public boolean setParamDataToUI()
	{	
		String text = String.valueOf(imposParam.fz_ImpositionPageNumber);
		impos.imposPane.totalPages.setText(text);
        
        // 获取正在使用的单位
		int unitType = SystemParam.getInstance().getUnitType();
        
		//装订方法
		text = imposParam.strBindMethod;
        // Both branches fill the four creep fields the same way; only the localized bind method
        // shown in the combo box differs. Any value other than "SaddleStich" shows as perfect
        // bound.
        if(text.equals("SaddleStich"))
        {
        	impos.imposPane.bindMethod.setSelectedItem(SystemParam.getInstance().getResourceString("impos.p1.SaddleStitch"));         	
  		    
        	String innerCreepValue = imposParam.strInnerCreepValue;
	        // Stored creep is "x y" in save units, e.g. "1.5 2.0" gives X "1.5" and Y "2.0", each
	        // converted to display units with 4 as the last argument.
	        StringTokenizer token = new StringTokenizer(innerCreepValue, " ");
	        String innerCreepX = token.nextToken();
	        String innerCreepY = token.nextToken();
	        // 内刀口
	        impos.imposPane.innerCreepx.setText(Unit.parseToDisplayData(unitType, innerCreepX, 4));
	        impos.imposPane.innerCreepy.setText(Unit.parseToDisplayData(unitType, innerCreepY, 4));
	        
	        String outerCreepValue = imposParam.strOuterCreepValue;
	        StringTokenizer token2 = new StringTokenizer(outerCreepValue, " ");
	        String outerCreepX = token2.nextToken();
	        String outerCreepY = token2.nextToken();
	        // 外刀口
	        impos.imposPane.outerCreepx.setText(Unit.parseToDisplayData(unitType, outerCreepX, 4));
	        impos.imposPane.outerCreepy.setText(Unit.parseToDisplayData(unitType, outerCreepY, 4));
	                       
        }
        else
        {
        	impos.imposPane.bindMethod.setSelectedItem(SystemParam.getInstance().getResourceString("impos.p1.PerfectBound"));         	
        	String innerCreepValue = imposParam.strInnerCreepValue;  //内刀口
	        StringTokenizer token = new StringTokenizer(innerCreepValue, " ");
	        String innerCreepX = token.nextToken();
	        String innerCreepY = token.nextToken();
	        // 内刀口
	        impos.imposPane.innerCreepx.setText(Unit.parseToDisplayData(unitType, innerCreepX, 4));
	        impos.imposPane.innerCreepy.setText(Unit.parseToDisplayData(unitType, innerCreepY, 4));
	        
	        String outerCreepValue = imposParam.strOuterCreepValue; //外刀口
	        StringTokenizer token2 = new StringTokenizer(outerCreepValue, " ");
	        String outerCreepX = token2.nextToken();
	        String outerCreepY = token2.nextToken();
	        // 外刀口
	        impos.imposPane.outerCreepx.setText(Unit.parseToDisplayData(unitType, outerCreepX, 4));
	        impos.imposPane.outerCreepy.setText(Unit.parseToDisplayData(unitType, outerCreepY, 4));
	        
        }
        
        //数据备注
        text = imposParam.strComment;
        // The preview resolution below is shown as the integer part plus " DPI", e.g. 300.0f
        // becomes "300 DPI", which must match an item in the combo box to be selected.
        impos.imposPane.commentField.setText(text);
        
        //预览分辨率
        impos.imposPane.previewResolutionBox.setSelectedItem((int)imposParam.previewResolution+" DPI");
        //校样线
        if(imposParam.fz_ProofLine)
        	impos.imposPane.blueRimBox.setSelected(true);
        else
        {
        	impos.imposPane.blueRimBox.setSelected(false);
        }
        
        // The embedded font, blank error and color mode settings go straight to their widgets with
        // no unit conversion.
        impos.imposPane.embeddedBox.setSelected(imposParam.fz_EmbeddedFont);
        
        impos.imposPane.autoBlankErrorBox.setSelected(imposParam.fz_ErrorForBlank);
        
        impos.imposPane.colorModeList.setSelectedItem(imposParam.strSeparationMode);

        //折到出血
        
		text=String.valueOf(imposParam.fz_TopBleedToFold);
		// When bleed is folded, the field shows "0.0" and is disabled, so the stored bleed value
		// is not displayed. Otherwise the field is enabled and shows the stored value in display
		// units. The same pattern repeats for bottom, right and left.
		if(text.equals("true"))
		{
			impos.imposPane.topBleedToFold.setSelected(true);
			impos.imposPane.topbleedvalue.setText("0.0");
			impos.imposPane.topbleedvalue.setEnabled(false);
		}
		else
		{
			impos.imposPane.topBleedToFold.setSelected(false);
			impos.imposPane.topbleedvalue.setEnabled(true);
			impos.imposPane.topbleedvalue.setText("0.0");
			String bleedValue = String.valueOf(imposParam.strTopBleedValue);
			impos.imposPane.topbleedvalue.setText(Unit.parseToDisplayData(unitType, bleedValue, 4));
		}
		
		
		text=String.valueOf(imposParam.fz_BottomBleedToFold);
		if(text.equals("true"))
		{
			impos.imposPane.bottomBleedToFold.setSelected(true);
			impos.imposPane.bottombleedvalue.setText("0.0");
			impos.imposPane.bottombleedvalue.setEnabled(false);
		}
		else
		{
			impos.imposPane.bottomBleedToFold.setSelected(false);
			impos.imposPane.bottombleedvalue.setEnabled(true);	
			impos.imposPane.bottombleedvalue.setText("0.0");		
			String bleedValue = String.valueOf(imposParam.strBottomBleedValue);
			impos.imposPane.bottombleedvalue.setText(Unit.parseToDisplayData(unitType, bleedValue, 3));
		}
		
		
		text=String.valueOf(imposParam.fz_RightBleedToFold);
		if(text.equals("true"))
		{
			impos.imposPane.rightBleedToFold.setSelected(true);
			impos.imposPane.rightbleedvalue.setEnabled(false);
			impos.imposPane.rightbleedvalue.setText("0.0");
		}
		else
		{	
			impos.imposPane.rightBleedToFold.setSelected(false);
			impos.imposPane.rightbleedvalue.setEnabled(true);
			impos.imposPane.rightbleedvalue.setText("0.0");
			String bleedValue = String.valueOf(imposParam.strRightBleedValue);
			impos.imposPane.rightbleedvalue.setText(Unit.parseToDisplayData(unitType, bleedValue, 4));
		}

		text=String.valueOf(imposParam.fz_LeftBleedToFold);
		if(text.equals("true"))
		{
			impos.imposPane.leftBleedToFold.setSelected(true);
			impos.imposPane.leftbleedvalue.setEnabled(false);
			impos.imposPane.leftbleedvalue.setText("0.0");
		}
		else
		{
			impos.imposPane.leftBleedToFold.setSelected(false);
			impos.imposPane.leftbleedvalue.setEnabled(true);
			impos.imposPane.leftbleedvalue.setText("0.0");
			String bleedValue = String.valueOf(imposParam.strLeftBleedValue);
			impos.imposPane.leftbleedvalue.setText(Unit.parseToDisplayData(unitType, bleedValue, 4));
		}
		
		//---------------------------------------------------------
		
        
        text = imposParam.strOddTransverseLocationValue;//奇数贴向左较准宽度	
        // The odd and even sheet offsets are stored in save units and converted for display like
        // the bleeds.
        impos.imposPane.oddTransverse.setText(Unit.parseToDisplayData(unitType, text, 4));
        
        text = imposParam.strOddLognitudinalLocationValue;//奇数贴向上较准宽度
        impos.imposPane.oddLognitudinal.setText(Unit.parseToDisplayData(unitType, text, 4));
        
        text = imposParam.strEvenTransverseLocationValue;//偶数贴向右较准宽度
        impos.imposPane.evenTransverse.setText(Unit.parseToDisplayData(unitType, text, 4));

        text = imposParam.strEvenLognitudinalLocationValue;//偶数贴向上较准宽度	
        impos.imposPane.evenLognitudinal.setText(Unit.parseToDisplayData(unitType, text, 4));
        
        //------ [签名]------
		//左侧模板列表（可拖放到右侧进行排序）
        impos.sinaturePane.signatureTPLList.getContents().removeAllElements();
        // The left template list is cleared and refilled for the current job before the right list
        // is built, because getSignatureList looks up page counts in the left list.
        Vector signatureTPLListV = 
		 Impos.getSignInfo(impos.sinaturePane.imposParamPane.impos.getJobID());
        impos.sinaturePane.signatureTPLList.addElements(signatureTPLListV);
        
        // The signature page total is shown as plain text; getParamDataFromUI parses it back with
        // Integer.parseInt.
        text = String.valueOf(imposParam.fz_TemplatePageNumber);
        impos.sinaturePane.totalPage.setText(text);
        //右侧的模板
                
        Vector signatureJobListV = getSignatureList(imposParam.templateList);
        // getSignatureList clears the right list itself and returns merged labels, which are
        // appended here.
        impos.sinaturePane.signatureJobList.addElements(signatureJobListV);
        
        // updateComponentState is called after the enabled box is set, so it runs with the
        // restored state.
        impos.namePanel.enabledCheckBox.setSelected(imposParam.fz_Enabled);
        impos.namePanel.updateComponentState();
        //名称设置
        if (imposParam.strNamingType.equals("Business"))
        {//书商
        	// Naming widgets are filled only for the "Business" naming type; for any other value
        	// they keep whatever they showed before.
        	impos.namePanel.jobCheckBox_Busi.setSelected(imposParam.fz_JobName);
        	impos.namePanel.fileNameCheckBox_Busi.setSelected(imposParam.fz_FileName);
        	impos.namePanel.surfaceNameCheckBox_Busi.setSelected(imposParam.fz_SurfaceName);
        	// An unchecked surface name or date leaves its field disabled and empty, so a stored
        	// string is not shown.
        	if (imposParam.fz_SurfaceName) {
        		impos.namePanel.surfaceNameField_Busi.setEnabled(true);
        		impos.namePanel.surfaceNameField_Busi.setText(imposParam.strSurfaceName);
        	} else {
        		impos.namePanel.surfaceNameField_Busi.setEnabled(false);
        		impos.namePanel.surfaceNameField_Busi.setText("");
        	}
        	
        	impos.namePanel.dateCheckBox_Busi.setSelected(imposParam.fz_SurfaceDate);
        	if (imposParam.fz_SurfaceDate) {
        		impos.namePanel.dateField_Busi.setEnabled(true);
        		impos.namePanel.dateField_Busi.setText(imposParam.strSurfaceDate);
        	} else {
        		impos.namePanel.dateField_Busi.setEnabled(false);
        		impos.namePanel.dateField_Busi.setText("");
        	}
        	
        	impos.namePanel.signatureNumCheckBox_Busi.setSelected(imposParam.fz_SignatureNum);
        	// The sequence number field is enabled only when naming as a whole is also enabled.
        	// Otherwise it is disabled and reset to 1.
        	if (imposParam.fz_SignatureNum && imposParam.fz_Enabled) {
        		impos.namePanel.signatureNumField_Busi.setEnabled(true);
        		impos.namePanel.signatureNumField_Busi
        				.setIntValue(imposParam.strSignatureNum);
        	} else {
        		impos.namePanel.signatureNumField_Busi.setEnabled(false);
        		impos.namePanel.signatureNumField_Busi.setIntValue(1);
        	}
        	
        	impos.namePanel.sheetCheckBox_Busi.setSelected(imposParam.fz_Sheet);
        	// The sample label is recomputed only when naming is enabled; otherwise it is blanked.
        	if (imposParam.fz_Enabled) {
        		impos.namePanel.updateSampleLabel_Busi();
        	} else {
        		impos.namePanel.sampleLabel_Busi.setText("");
        	}
        	
        }
        
        //参数设置成功
        return true;
	}

	/**
	 * Returns false at the first invalid field, after showing an alert, switching to its tab and
	 * focusing it. Every check runs before any write, so imposParam is left unchanged when any
	 * check fails. Checks run in order: signature total (tab 1), imposition total, creeps, bleeds,
	 * offsets, then naming.
	 */
	public boolean getParamDataFromUI()
	{

		// The signature page total and totalPages are both checked as integers here, before they
		// are parsed later with Integer.parseInt.
		boolean bint = Unit.checkIntegerValue(impos.sinaturePane.totalPage.getText(), false);
		String message = "";
		// Only an integer check runs here; nothing checks the total against the number of listed
		// signatures.
		if(!bint)
		{ //总页数不为数字！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.pagenumberinvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(1);
			impos.sinaturePane.signatureJobList.requestFocus();
			return false;
		}
		
		// This total is on tab 0, while the signature total above is on tab 1; the index passed to
		// setSelectedIndex must follow the tab order.
		bint = Unit.checkIntegerValue(impos.imposPane.totalPages.getText(), true);
		if(!bint)
		{ //总页数不为数字！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.pagenumberinvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.totalPages.requestFocus();
			return false;
		}
		
		//判断内刀口x值
		bint=Unit.checkDoubleValue(impos.imposPane.innerCreepx.getText().trim(), true);
		// Each creep, bleed and offset field is trimmed and checked as a double with the same
		// flag, so the later parseToSaveData calls receive text that passed this check.
		if(!bint)
		{   //内刀口x值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.innerCreepxInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.innerCreepx.requestFocus();
			return false;
		}
	
		//判断内刀口Y值
		bint=Unit.checkDoubleValue(impos.imposPane.innerCreepy.getText().trim(), true);
		if(!bint)
		{
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.innerCreepyInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.innerCreepy.requestFocus();
			return false;
		}
	
		
		//判断外刀口x值
		bint=Unit.checkDoubleValue(impos.imposPane.outerCreepx.getText().trim(), true);
		if(!bint)
		{   //外刀口x值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.outerCreepxInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.outerCreepx.requestFocus();
			return false;
		}
	
		
		//判断外刀口y值
		bint=Unit.checkDoubleValue(impos.imposPane.outerCreepy.getText().trim(), true);
		if(!bint)
		{   //外刀口y值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.outeryCreepInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.outerCreepy.requestFocus();
			return false;
		}
		
		//判断顶部出血
		bint=Unit.checkDoubleValue(impos.imposPane.topbleedvalue.getText().trim(), true);
		if(!bint)
		{   //顶部出血值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.topBleedbValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.topbleedvalue.requestFocus();
			return false;
		}
		
		//判断底部出血
		bint=Unit.checkDoubleValue(impos.imposPane.bottombleedvalue.getText().trim(), true);
		if(!bint)
		{   //底部出血值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.bottomBleedbValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.bottombleedvalue.requestFocus();
			return false;
		}
		
		//判断右侧出血
		bint=Unit.checkDoubleValue(impos.imposPane.rightbleedvalue.getText().trim(), true);
		if(!bint)
		{   //右侧出血值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.rightBleedbValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.rightbleedvalue.requestFocus();
			return false;
		}
		
		//判断左侧出血
		bint=Unit.checkDoubleValue(impos.imposPane.leftbleedvalue.getText().trim(), true);
		if(!bint)
		{   //左侧出血值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.leftBleedbValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.leftbleedvalue.requestFocus();
			return false;
		}
		
		//判断奇数贴校准值
		bint=Unit.checkDoubleValue(impos.imposPane.oddTransverse.getText().trim(), true);
		if(!bint)
		{   //奇数贴横向校准值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.OddTransverseLocationValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.oddTransverse.requestFocus();
			return false;
		}
		
		bint=Unit.checkDoubleValue(impos.imposPane.oddLognitudinal.getText().trim(), true);
		if(!bint)
		{   //奇数贴纵向校准值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.OddLognitudinalLocationValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.oddLognitudinal.requestFocus();
			return false;
		}
		
		//判断偶数贴较准值
		bint=Unit.checkDoubleValue(impos.imposPane.evenLognitudinal.getText().trim(), true);
		if(!bint)
		{   //偶数贴纵向校准值不正确！ 
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.evenLognitudinalLocationValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.evenLognitudinal.requestFocus();
			return false;
		}
		
		// The even offsets are checked longitudinal before transverse, the reverse of the odd
		// pair, so with both invalid the longitudinal one is reported.
		bint=Unit.checkDoubleValue(impos.imposPane.evenTransverse.getText().trim(), true);
		if(!bint)
		{   //偶数贴横向校准值不正确！
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.evenTransverseLocationValueInvalidate"),
				    SystemParam.getInstance().getResourceString("param.AlertTitle"),
				    JOptionPane.DEFAULT_OPTION);
			impos.tabbedPane.setSelectedIndex(0);
			impos.imposPane.evenTransverse.requestFocus();
			return false;
		}
					
		//文件名的设置
		if(impos.namePanel.enabledCheckBox.isSelected())
		{
			// Naming fields are checked only when naming is enabled. A checked surface name must
			// not be blank, a checked date must pass DateUtil.validateDateTime with mode 1, and a
			// checked sequence number must be an integer. The server-side name check runs last,
			// after these local checks pass.
			if(impos.namePanel.surfaceNameCheckBox_Busi.isSelected() 
					&& impos.namePanel.surfaceNameField_Busi.getText().trim().equals("")) {
				message =param.getResourceString("param.Impos.SurfaceNameInvalidate"); 
				
				JOptionPane.showMessageDialog(null, message, 
				param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
				impos.tabbedPane.setSelectedComponent(impos.namePanel);
				impos.namePanel.surfaceNameField_Busi.requestFocus();
				return false;
			}
			
			if(impos.namePanel.dateCheckBox_Busi.isSelected() 
					&& !DateUtil.validateDateTime(impos.namePanel.dateField_Busi.getText().trim(),1)) {
				message =param.getResourceString("param.Impos.DateInvalidate"); 
				
				JOptionPane.showMessageDialog(null, message, 
				param.getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
				impos.tabbedPane.setSelectedComponent(impos.namePanel);
				impos.namePanel.dateField_Busi.requestFocus();
				return false;
			}
			
			if(impos.namePanel.signatureNumCheckBox_Busi.isSelected() )
			{
				// An invalid sequence number is rejected here, before getNamingParamData_com reads
				// it with getIntValue.
				bint=Unit.checkIntegerValue(impos.namePanel.signatureNumField_Busi.getText().trim(), false);
				if(!bint) {//帖序号不正确
					message =param.getResourceString("param.Impos.SignatureSerialInvalidate"); 
					
					JOptionPane.showMessageDialog(null, message, 
							param.getResourceString("param.AlertTitle"),JOptionPane.ERROR_MESSAGE);
					impos.tabbedPane.setSelectedComponent(impos.namePanel);
					impos.namePanel.signatureNumField_Busi.requestFocus();
					return false;
				}
			}
			//是否是同名
			if (isSetSameName())
					return false;
			

			
		}
		
		//单位
		int unitType = SystemParam.getInstance().getUnitType();
		// 获取导出参数
		String value = "";
		String text = "";
		
		//晒版总数
		value = impos.imposPane.totalPages.getText();
		// Both parses rely on the integer checks at the top of the method.
		imposParam.fz_ImpositionPageNumber = Integer.parseInt(value);
		//签名总数
		value = impos.sinaturePane.totalPage.getText();
		imposParam.fz_TemplatePageNumber = Integer.parseInt(value);
		//装订方式
		text = (String)impos.imposPane.bindMethod.getSelectedItem();
		// The combo box holds localized text, so the stored key is found by comparing against the
		// same resource string used when filling the form; anything else saves as "PerfectBound".
		if(text.equals(SystemParam.getInstance().getResourceString("impos.p1.SaddleStitch")))
			value = "SaddleStich";
        else
        	value = "PerfectBound";
        imposParam.strBindMethod = value;
        //备注
        value = impos.imposPane.commentField.getText();
        imposParam.strComment = value;
        //预览分辨率
        value = (String)impos.imposPane.previewResolutionBox.getSelectedItem();
        // Takes the text before the first space, e.g. "300 DPI" gives "300" and 300.0f. The item
        // needs a space, or indexOf returns -1 and substring throws.
        imposParam.previewResolution = StringUtils.getFloat(
        		value.substring(0,value.indexOf(" ")));
		//校样线
        imposParam.fz_ProofLine = impos.imposPane.blueRimBox.isSelected();
        
        //内刀口
        String saveX = Unit.parseToSaveData(unitType, impos.imposPane.innerCreepx.getText());
		String saveY = Unit.parseToSaveData(unitType, impos.imposPane.innerCreepy.getText());
		// Rebuilds the "x y" form that setParamDataToUI splits, e.g. save values "1.5" and "2.0"
		// give "1.5 2.0".
		value = saveX + " " + saveY;
		imposParam.strInnerCreepValue = value;
		
		//外刀口
		saveX = Unit.parseToSaveData(unitType, impos.imposPane.outerCreepx.getText());
		saveY = Unit.parseToSaveData(unitType, impos.imposPane.outerCreepy.getText());
		value = saveX + " " + saveY;
		imposParam.strOuterCreepValue = value;
        
		//顶部出血
		value = Unit.parseToSaveData(unitType, impos.imposPane.topbleedvalue.getText());
		// With a fold box ticked, the disabled field still holds "0.0", so a zero bleed is saved
		// for that side.
		imposParam.strTopBleedValue = value;
		//底部出血
		value = Unit.parseToSaveData(unitType, impos.imposPane.bottombleedvalue.getText());
		imposParam.strBottomBleedValue = value;
		//左侧出血
		value = Unit.parseToSaveData(unitType, impos.imposPane.leftbleedvalue.getText());
		imposParam.strLeftBleedValue = value;
		//右侧出血
		value = Unit.parseToSaveData(unitType, impos.imposPane.rightbleedvalue.getText());
		imposParam.strRightBleedValue = value;
		
		//顶部折页是否已忽略出血
		imposParam.fz_TopBleedToFold = impos.imposPane.topBleedToFold.isSelected();
		//底部折页是否已忽略出血
		imposParam.fz_BottomBleedToFold = impos.imposPane.bottomBleedToFold.isSelected();
		//右侧折页是否已忽略出血
		imposParam.fz_RightBleedToFold = impos.imposPane.rightBleedToFold.isSelected();
		//左侧折页是否已忽略出血
		imposParam.fz_LeftBleedToFold = impos.imposPane.leftBleedToFold.isSelected();
		
		////奇数贴纸向左偏移
		value = Unit.parseToSaveData(unitType,impos.imposPane.oddTransverse.getText());
		imposParam.strOddTransverseLocationValue =  value;
		//奇数贴纸向上偏移
		value = Unit.parseToSaveData(unitType,impos.imposPane.oddLognitudinal.getText());
		imposParam.strOddLognitudinalLocationValue = value;
		
		//偶数贴纸向右偏移
		value = Unit.parseToSaveData(unitType,impos.imposPane.evenTransverse.getText());
		imposParam.strEvenTransverseLocationValue = value;
		//偶数贴纸向上偏移
		value = Unit.parseToSaveData(unitType,impos.imposPane.evenLognitudinal.getText());
		imposParam.strEvenLognitudinalLocationValue = value;
		

		//签名列表
		imposParam.templateList = impos.sinaturePane.getSignatureList();
		
		//保存的签名列表
			
		value = impos.sinaturePane.getSaveSignaturelist();
		// The right list is saved twice: as a template list and as a string from
		// getSaveSignaturelist.
		imposParam.saveTemplate = value;
		
		//use embedded font
		imposParam.fz_EmbeddedFont = impos.imposPane.embeddedBox.isSelected();
		//auto blank error
		imposParam.fz_ErrorForBlank = impos.imposPane.autoBlankErrorBox.isSelected();	        
		//color
		imposParam.strSeparationMode = impos.imposPane.colorModeList.getSelectedItem().toString(); 
		
		//命名设置
		imposParam.fz_Enabled = impos.namePanel.enabledCheckBox.isSelected();
		// When naming is disabled, strNamingType and every naming field keep their previous
		// values; only fz_Enabled changes.
		if(imposParam.fz_Enabled)
		{
			imposParam.strNamingType = "Business";
			getNamingParamData_com();
		}

		
		return true;
	}
	
	/**
	 * Copies the six naming check boxes, then takes the surface name, date and sequence number
	 * only for ticked boxes, so unticked ones keep old values. It then builds fz_NameFormat from
	 * the same flags.
	 */
	public void getNamingParamData_com()
	{
		imposParam.fz_JobName=impos.namePanel.jobCheckBox_Busi.isSelected();
		imposParam.fz_FileName=impos.namePanel.fileNameCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceName=impos.namePanel.surfaceNameCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceDate=impos.namePanel.dateCheckBox_Busi.isSelected();
		imposParam.fz_SignatureNum=impos.namePanel.signatureNumCheckBox_Busi.isSelected();
		imposParam.fz_Sheet=impos.namePanel.sheetCheckBox_Busi.isSelected();
		
		if(imposParam.fz_SurfaceName)
		{
			imposParam.strSurfaceName=impos.namePanel.surfaceNameField_Busi.getText();
		}
		
		if(imposParam.fz_SurfaceDate)
		{
			imposParam.strSurfaceDate=impos.namePanel.dateField_Busi.getText();
		}
		
		if(imposParam.fz_SignatureNum)
		{
			imposParam.strSignatureNum= 
					impos.namePanel.signatureNumField_Busi.getIntValue();
		}
		
		//文件命名样例
		StringBuffer name=new StringBuffer();
		// Parts are joined in fixed order with "_" before every part after the job name, and
		// "_<SideName>" always ends it. For example, job name and sheet ticked give "<JobName>_" +
		// the sheet resource + "<SheetNo>_<SideName>". File name alone gives
		// "_<FileName>_<SideName>".
		if(imposParam.fz_JobName)
		{
			name.append("<JobName>");
		}
		if(imposParam.fz_FileName)
		{
			name.append("_");
			name.append("<FileName>");
		}
		if(imposParam.fz_SurfaceName)
		{
			name.append("_");
			name.append(imposParam.strSurfaceName);
		}
		if(imposParam.fz_SurfaceDate)
		{
			name.append("_");
			name.append(imposParam.strSurfaceDate);
		}		
		if(imposParam.fz_SignatureNum)
		{
			name.append("_").append(param.getResourceString("param.impos.signature"))
			.append("<SigNo>");
		}
		if(imposParam.fz_Sheet)
		{
			name.append("_").append(param.getResourceString("param.impos.sheet"))
			.append("<SheetNo>");
		}
		name.append("_<SideName>");
		
		/**文件名*/
		imposParam.fz_NameFormat=name.toString();
	}
	
	/**
	 * 设置右列表
	 * @param tplList
	 */
	public Vector getSignatureList(Vector tplList)
	{
		// Builds the right-hand labels from template paths, numbering them by position in tplList
		// starting at 1. Consecutive equal paths are merged into one label, compared ignoring
		// case, and that label's repeat method is called. For example, paths A, A, B give labels
		// id 1 (repeated once) and id 3.
		int id = 0;
		Vector v = new Vector();
		impos.sinaturePane.signatureJobList.getContents().removeAllElements();
		
		int pageNum = 0;
		// An empty tplList still clears the right list and returns an empty Vector.
		int len = tplList.size();
		
		SignatureJobLabel label;
		SignatureJobLabel preLabel=null;
		int size =
			impos.sinaturePane.signatureTPLList.getContents().getSize();
		for (int i = 0; i < len; i++) {
			id++;
			String tplPath = (String) tplList.elementAt(i);
			// Splits at the last backslash, e.g. "C:\tpl\A.tpl" gives location "C:\tpl\" and name
			// "A.tpl". With no backslash, lastIndexOf is -1, so location is "" and name is the
			// whole path.
			int sepIndex = tplPath.lastIndexOf("\\");
			String location = tplPath.substring(0, sepIndex + 1);
			String name = tplPath.substring(sepIndex + 1);

			// Takes the page count of the first left-list template whose name matches exactly.
			// pageNum is not reset per entry, so a name with no match keeps the previous entry's
			// count, or 0 for the first entry.
			for (int j = 0; j < size; j++) {
				ImposeTPL tpl = 
					(ImposeTPL)impos.sinaturePane.
					signatureTPLList.getContents().elementAt(j);
				if (tpl.getName().equals(name)) {
					pageNum = tpl.getPage();
					break;
				}
			}
			label = new SignatureJobLabel(id, location, name, pageNum);
			// Only the previous added label is compared, so equal paths that are not adjacent give
			// separate labels.
			if(label != null && 
					preLabel != null &&
					label.getLocation().equalsIgnoreCase(preLabel.getLocation()) &&
					label.getName().equalsIgnoreCase(preLabel.getName()))
			{
				preLabel.repeat();
			}
			else
			{
				v.addElement(label);
				preLabel = label;
			}
		}
		
		return v;
	}

	/**
	 * Returns the same object as getImposParam, so callers of either see later writes from
	 * getParamDataFromUI.
	 */
	public JtpParamData getJTPParam() {
		return imposParam;
	}
	
	public ImposParamData getImposParam() {
		return imposParam;
	}
	
	/**
	 * The snapshot is whatever ImposParamData.clone returns; it is later read through
	 * getBackupParams.
	 */
	void backupParams()
	{
		backupParam=(ImposParamData)(imposParam.clone());
	}
	
	/**
	 * Null if backupParams has not run.
	 */
	ImposParamData getBackupParams()
	{
		return backupParam;
	}
	
	/**
	 * 判断是否有同名的名称
	 */
	private boolean isSetSameName()
	{
		// Returns true when the server reports the naming setup as taken, after switching to the
		// naming tab and warning; getParamDataFromUI then returns false. The current job ID from
		// SystemParam, the node ID and the raw widget state are sent. Free text fields are UTF-8
		// encoded for the query string, and the flags are sent as "true"/"false".
		int jobID = SystemParam.getInstance().getCurrentJobID();
		int nodeID =impos.getNodeID();
		
		boolean bJobName= impos.namePanel.jobCheckBox_Busi.isSelected();
		boolean bFileName = impos.namePanel.fileNameCheckBox_Busi.isSelected();
		boolean bSurfaceDate = impos.namePanel.dateCheckBox_Busi.isSelected();
		boolean bSurfaceName = impos.namePanel.surfaceNameCheckBox_Busi.isSelected();
		boolean bSigNum = impos.namePanel.signatureNumCheckBox_Busi.isSelected();
		boolean bSheet = impos.namePanel.sheetCheckBox_Busi.isSelected();
		String surfaceName =impos.namePanel.surfaceNameField_Busi.getText().trim();
		String surfaceDate=impos.namePanel.dateField_Busi.getText().trim();
		String sigNum = impos.namePanel.signatureNumField_Busi.getText().trim();
		
		//构造地址
		
		String aspx = "/elecroc/impos.aspx?act=checkName" +
				"&jobID="+jobID+
				"&nodeID="+nodeID+
				"&bJobName="+bJobName+
				"&bFileName="+bFileName+
				"&bSurfaceDate="+bSurfaceDate+
				"&bSurfaceName="+bSurfaceName+
				"&bSigNum="+bSigNum+
				"&bSheet="+bSheet+
				"&surfaceName="+Coder.encodeUTF8(surfaceName)+
				"&surfaceDate="+Coder.encodeUTF8(surfaceDate)+
				"&sigNum="+Coder.encodeUTF8(sigNum);
		
		// Only the first response line is read. The reply "None" means the name is free, and any
		// other text is the user shown in the warning.
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		String usedBy = strList.get(0);

			
		if(!usedBy.equals("None"))
		{
			impos.tabbedPane.setSelectedComponent(impos.namePanel);
			
			
			// The user text goes between two resource strings, each with a built-in English
			// fallback when the resource key is absent.
			String alertMsg=param
			.getString(
					"param.Impos.nameIsUsedAlert1",
					"The name is already used by other imposer processor(Node")
					+usedBy
					+param.getString("param.Impos.nameIsUsedAlert2",
					"), please rename it");

			DialogUtil.showWarningDlg(alertMsg);
							
			// True means a conflict was found, the opposite sense from the validate methods, which
			// return true on success.
			return true;
		}

		return false;

	}
	
	
	
}
