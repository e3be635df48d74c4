/*
 * Adds a single black-only flag to a mark and carries it through the three paths a mark's state
 * takes: snapshots, XML loading and XML saving. Each override delegates to the superclass first
 * and then handles only the flag. Subclasses that chain to these methods in the same way keep the
 * inherited data first and add their own after it.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import org.w3c.dom.Element;

abstract public class BaseMark extends Mark
    {
    /*****************************************************************************************************************************************************
     *
     *
     *
     * Instance fields
     *
     *
     *
     ****************************************************************************************************************************************************/
    protected boolean blackOnly = false;


    /*****************************************************************************************************************************************************
     *
     *
     *
     * Getters/setters
     *
     *
     *
     ****************************************************************************************************************************************************/
    public boolean isBlackOnly() {return blackOnly;}

    public void setBlackOnly(boolean blackOnly) {this.blackOnly = blackOnly;}

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Methods
     *
     *
     *
     ****************************************************************************************************************************************************/
    @Override
    public Snapshot createSnapshot()
        {
        // The superclass snapshot is built first and passed in as the parent of the new snapshot,
        // which itself records only the flag.
        return new BaseMarkSnapshot(this, super.createSnapshot());
        }

    @Override
    public void loadFromElement(Element fromElement, LoadHelper helper)
        {
        super.loadFromElement(fromElement, helper);
        // The flag is read after the superclass fields, from the same element. The fallback passed
        // in is false, which matches the field's initial value.
        this.blackOnly = XMLUtil.parseBooleanValue(fromElement,"BlackOnly", false);
        }

    @Override
    public void saveToElement(Element toElement, SaveHelper helper)
        {
        super.saveToElement(toElement, helper);
        // The flag is written as an attribute on the element the superclass has just filled, under
        // the same name that loadFromElement reads back.
        XMLUtil.setAttributeT_F(toElement, "BlackOnly", this.blackOnly);
        }
    }
