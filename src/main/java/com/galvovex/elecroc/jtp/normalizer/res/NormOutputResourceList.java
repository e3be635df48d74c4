/*
 * A resource list that installs KeepItemSeleletedSelecionModel, allows multiple interval selection
 * and draws selected items in white on JobConstants.SELECTION_BG.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.Color;

import javax.swing.ListSelectionModel;

//保持选中项的资源列表
public class NormOutputResourceList extends ResourceList {

	public NormOutputResourceList(boolean _readOnly) {
		super(_readOnly);
		setSelectionModel(new KeepItemSeleletedSelecionModel()); //保持选中项
		setSelectionBackground(JobConstants.SELECTION_BG);
		setSelectionForeground(Color.white);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
}
