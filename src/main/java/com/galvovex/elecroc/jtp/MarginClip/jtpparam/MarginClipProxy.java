/*
 * Moves margin-clip settings between a ClipPanel form and one MarginClipParamData object, in an
 * auto mode (controls ending in 1) and a manual mode (controls ending in 2). getParamDataFromUI
 * copies the selected mode's controls into the data object and then validates them, showing a
 * warning dialog and returning false at the first bad value. setParamDataToUI works the other way:
 * it fills the selected mode's controls and preview, zeroes the other mode's controls, and then
 * refreshes the panel's control states. Both methods share the marginParam instance that
 * getJTPParam hands out.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.components.OriginPositionPane;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class MarginClipProxy extends JtpParamProxy {
	/**
	 * Shared settings singleton, used here for warning texts, the current unit type and the unit
	 * label appended to range errors.
	 */
	SystemParam param = SystemParam.getInstance();
	/**
	 * Created once in the constructor and reused, so every object returned by getJTPParam sees
	 * later reads from the UI.
	 */
	private MarginClipParamData marginParam;
	private MarginClip marginClip;
	private ClipPanel clipPanel;

	public MarginClipProxy(MarginClip margin){
		this.marginClip =margin;
		// The panel is captured once here, and all later reads and writes go to this panel
		// instance.
		clipPanel = marginClip.clipPanel;
		this.marginParam =new MarginClipParamData();
	}

	/**
	 * 获得JTPParam
	 * 
	 * @return JTPParam
	 */
	public JtpParamData getJTPParam() {
		return marginParam;
	}

	/**
	 * 从界面收集数据
	 * 
	 * @return 数据是否有效
	 */
	public boolean getParamDataFromUI() {
		// Both flags are stored from their own radio buttons, but only fz_Auto decides which
		// branch runs, here and in setParamDataToUI.
		marginParam.fz_Auto=clipPanel.autoRadio.isSelected();
		marginParam.fz_Bleed=clipPanel.manualRadio.isSelected();
		if (marginParam.fz_Auto) { // 自动模式
			float lmTop = ClipPanel.getValue(clipPanel.topField1);
			float lmBottom = ClipPanel.getValue(clipPanel.bottomField1);
			float lmLeft = ClipPanel.getValue(clipPanel.leftField1);
			float lmRight = ClipPanel.getValue(clipPanel.rightField1);
			// Array order is top, bottom, left, right; setParamDataToUI reads indexes 0 to 3 back
			// in the same order.
			marginParam.fz_AutoSize = new float[] { lmTop, lmBottom, lmLeft,
					lmRight };
			// The manual-mode values are reset so that the stored data carries only the auto
			// margins.
			marginParam.fz_BleedHorzSymmetric = false;
			marginParam.fz_BleedSize = new float[] { 0, 0, 0, 0 };
			marginParam.checkBox = clipPanel.adjustSizeCheckBox1.isSelected();
			marginParam.startPos = clipPanel.originLocationPane1
					.getOriginPosition().getPositionValue();
			String title =param.getResourceString("word.warn");
			// The page size is written into marginParam before it is validated, so on a false
			// return the object already holds the rejected values.
			if (clipPanel.adjustSizeCheckBox1.isSelected()) {
				float width = ClipPanel.getValue(clipPanel.widthField1);
				float height = ClipPanel.getValue(clipPanel.heightField1);
				marginParam.fz_SpecifyPageSize = new float[] { width, height };
                // For each size, emptiness or zero is checked before the upper bound. The order is
                // width empty, width too large, height empty, height too large, and only the first
                // failure is reported.
                if (clipPanel.widthField1.getText().equals("")||clipPanel.widthField1.getFloatValue()==0) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.width.empty"), title, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.widthField1.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.width.error") + " "
							+ param.getUnitLocationText()
							+ " .", title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.heightField1.getText().trim().equals("")||clipPanel.heightField1.getFloatValue()==0) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.height.empty"), title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.heightField1.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.height.error") + " "
							+ param.getUnitLocationText()
							+ " .", title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			} if (clipPanel.topField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.top.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.rightField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.right.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.bottomField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.bottom.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.leftField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.left.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			}

		}else{ // 手动模式

			// Manual mode keeps its own set of controls and its own check box and origin pane,
			// separate from the auto ones.
			marginParam.fz_BleedHorzSymmetric = clipPanel.bleedHorzSync.isSelected();
			float lmTop = ClipPanel.getValue(clipPanel.topField2);
			float lmBottom = ClipPanel.getValue(clipPanel.bottomField2);
			float lmLeft = ClipPanel.getValue(clipPanel.leftField2);
			float lmRight = ClipPanel.getValue(clipPanel.rightField2);
			marginParam.fz_BleedSize = new float[] { lmTop, lmBottom, lmLeft,
					lmRight };
			// The auto values are zeroed, which mirrors the reset of the bleed values in the auto
			// branch.
			marginParam.fz_AutoSize = new float[] { 0, 0, 0, 0 };
			marginParam.checkBox = clipPanel.adjustSizeCheckBox2.isSelected();
			marginParam.startPos = clipPanel.originLocationPane2
						.getOriginPosition().getPositionValue();
			String title =param.getResourceString("word.warn");
			if (clipPanel.adjustSizeCheckBox2.isSelected()) {
				float width = ClipPanel.getValue(clipPanel.widthField2);
				float height = ClipPanel.getValue(clipPanel.heightField2);
					marginParam.fz_SpecifyPageSize = new float[] { width,
							height };
                // Unlike the auto branch, both emptiness checks come before both range checks. So
                // an empty height is reported before an oversized width.
                if (clipPanel.widthField2.getText().trim().equals("")||clipPanel.widthField2.getFloatValue()==0) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.width.empty"), title, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.heightField2.getText().trim().equals("")||clipPanel.heightField2.getFloatValue()==0) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.height.empty"), title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.widthField2.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.width.error") + " "
							+ param.getUnitLocationText()
							+ " .", title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.heightField2.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.height.error") + " "
							+ param.getUnitLocationText()
							+ " .", title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}

			// The lower bound for the bleed margins is a fixed -10000 mm converted into the
			// current display unit, so negative margins are accepted down to that value.
			float minword = Unit.mmToDisplayValue(param.getUnitType(), -10000);
			// Each margin must lie between minword and SIZE_MAX, both inclusive.
			if (clipPanel.topField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.topField2.getFloatValue()<minword) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.top.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.rightField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.rightField2.getFloatValue()<minword) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.right.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.bottomField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.bottomField2.getFloatValue()<minword) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.bottom.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			} if (clipPanel.leftField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.leftField2.getFloatValue()<minword) {
				JOptionPane.showMessageDialog(clipPanel, param.getResourceString("word.left.error") + " "
						+ param.getUnitLocationText()
						+ " .", title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			}

		}
		// Reached only when every check in the chosen branch passed.
		return true;
	}

	/**
	 * Returns false when the stored margin or page-size arrays are unusable. In that case it
	 * returns before any field is filled and before updateControlStates runs.
	 */
	public boolean setParamDataToUI(){
		float[] fa;
		int t,b,l,r;
		if (marginParam.fz_Auto) {//自动模式
			// The radio is selected before the arrays are checked, so even a false return switches
			// the visible mode.
			clipPanel.autoRadio.setSelected(true);
			fa = marginParam.fz_AutoSize;
			// At least four margin values are required; any extra entries are ignored.
			if(fa==null|| fa.length<4) return false;

			float[] pageSize = marginParam.fz_SpecifyPageSize;
			// The page size must have exactly two entries, even when the check box is off.
			if(pageSize==null || pageSize.length!=2){
				return false;
			}

			ClipPanel.setValue(clipPanel.topField1, fa[0]);
			ClipPanel.setValue(clipPanel.bottomField1, fa[1]);
			ClipPanel.setValue(clipPanel.leftField1, fa[2]);
			ClipPanel.setValue(clipPanel.rightField1, fa[3]);
			// The previews take whole numbers, so each margin is converted with
			// CalculateUtil.floatToInt, while the text fields keep the float values.
			t = CalculateUtil.floatToInt(fa[0]);
			b = CalculateUtil.floatToInt(fa[1]);
			l = CalculateUtil.floatToInt(fa[2]);
			r = CalculateUtil.floatToInt(fa[3]);

			clipPanel.marginAdjustDemo.setMargin(t, b, l, r);    //界面原型参数设置

			ClipPanel.setValue(clipPanel.widthField1, pageSize[0]);
			ClipPanel.setValue(clipPanel.heightField1,  pageSize[1]);

			clipPanel.adjustSizeCheckBox1.setSelected(marginParam.checkBox);
			// startPos is mapped back to a Position through findByValue, the inverse of the
			// getPositionValue call used when reading.
			clipPanel.originLocationPane1.setOriginPosition(OriginPositionPane.Position.findByValue(marginParam.startPos));

			//将手动模式界面里的数据清空
			clipPanel.topField2.setFloatValue(0);
			clipPanel.bottomField2.setFloatValue(0);
			clipPanel.leftField2.setFloatValue(0);
			clipPanel.rightField2.setFloatValue(0);
			// The unused preview is restored to its default rather than given zero margins.
			clipPanel.pageAdjustDemo.setDefault();
			clipPanel.widthField2.setFloatValue(0);
			clipPanel.heightField2.setFloatValue(0);
		}else{//手动模式
			clipPanel.manualRadio.setSelected(true);

			fa = marginParam.fz_BleedSize;
			if (fa == null || fa.length < 4) return false;

			float[] pageSize = marginParam.fz_SpecifyPageSize;
			if(pageSize==null || pageSize.length!=2){
				return false;
			}

			ClipPanel.setValue(clipPanel.topField2, fa[0]);
			ClipPanel.setValue(clipPanel.bottomField2, fa[1]);
			ClipPanel.setValue(clipPanel.leftField2, fa[2]);
			ClipPanel.setValue(clipPanel.rightField2, fa[3]);

			t = CalculateUtil.floatToInt(fa[0]);
			b = CalculateUtil.floatToInt(fa[1]);
			l = CalculateUtil.floatToInt(fa[2]);
			r = CalculateUtil.floatToInt(fa[3]);

			// Manual mode shows its margins in pageAdjustDemo, while auto mode uses
			// marginAdjustDemo.
			clipPanel.pageAdjustDemo.setMargin(t, b, l, r);

			// The symmetric-bleed flag is restored only in manual mode, because the auto branch of
			// getParamDataFromUI always stores false.
			clipPanel.bleedHorzSync.setSelected(marginParam.fz_BleedHorzSymmetric) ;

			ClipPanel.setValue(clipPanel.widthField2, pageSize[0]);
			ClipPanel.setValue(clipPanel.heightField2,  pageSize[1]);

			clipPanel.adjustSizeCheckBox2.setSelected(marginParam.checkBox);
			clipPanel.originLocationPane2.setOriginPosition(OriginPositionPane.Position.findByValue(marginParam.startPos));

			//将自动模式界面里的数据清空
			clipPanel.topField1.setFloatValue(0);
			clipPanel.bottomField1.setFloatValue(0);
			clipPanel.leftField1.setFloatValue(0);
			clipPanel.rightField1.setFloatValue(0);
			// This mirrors the auto branch: the preview of the inactive mode is reset, and its
			// fields are zeroed.
			clipPanel.marginAdjustDemo.setDefault();
			clipPanel.widthField1.setFloatValue(0);
			clipPanel.heightField1.setFloatValue(0);

		}
		// Runs after either branch, so enabled states match the radio and check boxes just
		// restored.
		clipPanel.updateControlStates();
		return true;
	}
}
