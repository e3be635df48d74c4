/*
 * Maps a job type number to a product type, and from that to a template type: the impose job type
 * gives IMPOSE and any other number gives GANGING.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.ProductService;

public class ElecrocProductService implements ProductService
{
    private int jtpType;

    public ElecrocProductService(int jtpType)
    {
        super();
        this.jtpType = jtpType;
    }

    @Override
    public TYPE getType()
    {
        // job type 69 is the impose job type
        if (jtpType == 69)
            return TYPE.IMPOSE;
        return TYPE.GANGING;
    }

    @Override
    public TemplateType getTemplateType()
    {
        return getType().getTemplateType();
    }

}
