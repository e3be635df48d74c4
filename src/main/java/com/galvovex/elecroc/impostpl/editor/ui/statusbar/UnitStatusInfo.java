/*
 * Shows the current system display unit in the status bar.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * 状态栏上的当前显示尺寸单位
 * </p>
 *  
 */
public class UnitStatusInfo extends JLabel implements ChangeListener {

    public UnitStatusInfo() {
        super("", JLabel.LEFT);

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        // Filled in before registering, so the label shows the unit at once rather than waiting
        // for the first unit change; each later change rewrites it from UnitEnum.getSystemUnit().
        updateUnitInfo();

        UnitEnum.addSystemUnitChangeListener(this);
    }

    private void updateUnitInfo() {
        setText(R.WORD_UNIT + ":  " + UnitEnum.getSystemUnit());
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateUnitInfo();
    }
}
