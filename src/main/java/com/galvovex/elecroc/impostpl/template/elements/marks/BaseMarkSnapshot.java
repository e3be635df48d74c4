/*
 * Records a BaseMark's black-only flag when created and writes it back to a mark on restore; the
 * inherited state goes in the parent snapshot passed to the constructor.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class BaseMarkSnapshot extends Snapshot
    {
    private boolean blackOnly;

    public BaseMarkSnapshot(BaseMark object, Snapshot parentSnapshot)
        {
        super(parentSnapshot);

        this.blackOnly = object.blackOnly;
        }

    @Override
    protected void restoreState(Object object)
        {
        BaseMark mark = (BaseMark)object;
        mark.blackOnly = this.blackOnly;
        }
    }
