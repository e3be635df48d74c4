/*
 * Builds the parameter editor for a normalizer job ticket as a tabbed pane with PostScript-to-PDF,
 * font and compression tabs, plus a PDL-to-PostScript tab only under a Chinese locale. The
 * constructor applies transparency to the tabbed pane and then binds a proxy to this view.
 * showEditDialog syncs the font panel's editable state, creates the dialog once, and shows it at a
 * fixed size.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Normalizer extends  JtpParamView {
    public static final String IMAGE_PATH = "/images/normalizerjtp/";
    JTabbedPane tabbedPane;
    PSToPDFPanel psToPDFPane;
    FontPanel fontPane;
    CompressPanel  compressPane;
    PDLToPSPanel pdfToPSPane;
    private ChangeListener fontAction;

    NormalizerProxy normalizerProxy;

    public Normalizer(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        // The proxy is created last, so getJTPProxy returns null until the constructor finishes.
        normalizerProxy = new NormalizerProxy(this);
    }


    @Override
    protected JComponent createContentPane() {
        psToPDFPane = new PSToPDFPanel();
        fontPane = new FontPanel(this);
        compressPane = new CompressPanel();
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getResourceString("normalizerjtp.PSToPDFPanel.Title"), psToPDFPane);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.addTab(param.getResourceString("word.fonts"), fontPane);
        tabbedPane.addTab(param.getResourceString("normalizerjtp.CompressPanel.Title"), compressPane);
        if(param.isChineseLocale()){
        	pdfToPSPane= new PDLToPSPanel();
        	tabbedPane.addTab(param.getResourceString("normalizerjtp.PDLToPSPanel.Title"), pdfToPSPane);
        }
        // refresh the font panel whenever its tab gets selected
        if(fontAction==null){
        	fontAction = new ChangeListener() {
    			@Override
    			public void stateChanged(ChangeEvent e) {
                    // Index 1 is the font tab only because it is the second addTab call, so
                    // reordering the tabs would break this refresh.
                    if (tabbedPane.getSelectedIndex()==1) {
                        fontPane.refreshed();
                    }
    		   } 
    		};
        }
       // This runs on every call, even when the listener is reused, so a newly created tabbed pane
       // also gets it.
       tabbedPane.addChangeListener(fontAction);
        return tabbedPane;
    }


    public JtpParamProxy getJTPProxy() {
        return normalizerProxy;
    }


    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getResourceString("normalizerjtp.paramTitle"),
        		JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    private void resetStatus(){
    	// The font panel's editability follows isEditDefaultParam and is re-evaluated each time
    	// the dialog opens.
    	fontPane.setComponentState(isEditDefaultParam());
    }

    private void initUI() {
        //set tabbedPane and its children transparent
        UIUtil.setAllTransparent(tabbedPane);
    }


    public void showEditDialog() {
    	resetStatus();
    	if(editDialog == null){
            initEditDialog(param.getResourceString("normalizerjtp.paramTitle"));
    	}
    	// Starting on tab 0 means a later switch to the font tab fires the listener and refreshes
    	// the font panel.
    	tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.pack();
        // This fixed size replaces whatever size pack computed just before.
        editDialog.setSize(835, 712);
        editDialog.setResizable(false);
        centerWindow(editDialog);
        editDialog.setVisible(true);
    }


}
