/*
 * Swing action that moves an item in a sequence. Each instance is fixed to one MoveTypeEnum, which
 * supplies its label and tooltip and is passed to the Moveable's move method on every activation.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MoveSequenceAction extends AbstractAction {

    private MoveTypeEnum moveType;
    private Moveable moveable;

    public MoveSequenceAction(Moveable moveable, MoveTypeEnum moveType) {
        this.moveable = moveable;
        this.moveType = moveType;

        putValue(NAME, moveType.getName());
        putValue(SHORT_DESCRIPTION, moveType.getDescription());
        // Only the up and down move types get an icon; every other type appears as text only.
        if (MoveTypeEnum.Move_To_Up == moveType || MoveTypeEnum.Move_To_Down == moveType)
            putValue(SMALL_ICON, moveType.getImageIcon());
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        moveable.move(moveType);
    }

}
