/*
 * Writes Elecroc-specific resource data onto XML elements handed in by the template save
 * machinery. It has three hooks, for custom mark resources, job resources and impose mark
 * resources. Each hook reads identifying fields from the concrete resource and sets them as string
 * attributes on the given element.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

public class ElecrocSaveHelper extends SaveHelper
{
    private ElecrocCustomMarkService customMarkService;
    
    public ElecrocSaveHelper(ElecrocCustomMarkService customMarkService)
    {
        super();
        this.customMarkService = customMarkService;
    }

    @Override
    public void saveCustomMarkResourceToXMLElement(JobResource customMarkResource, Element element)
    {
        // The cast has no type check, so any resource passed here must be an
        // ElecrocCustomMarkResource or a ClassCastException is thrown.
        ElecrocCustomMarkResource markRes = (ElecrocCustomMarkResource)customMarkResource;
        MarkUnit markUnit = markRes.getMarkUnit();
        element.setAttribute("MarkID", markUnit.getId());
        element.setAttribute("MarkName", markUnit.getName());
        element.setAttribute("MarkFile", markUnit.getFilePath());
    }

    @Override
    public void saveJobResourceToXMLElement(JobResource jobResource, Element element)
    {
        // Job resources of any other type leave the element untouched.
        if (jobResource instanceof ElecrocPDFJobResource)
        {
            ElecrocPDFJobResource pdfRes = (ElecrocPDFJobResource)jobResource;
    
            element.setAttribute("Type", "PDFJobResource");
            element.setAttribute("ResID", pdfRes.getResID());
            element.setAttribute("ResName", pdfRes.getName());
        }
    }

    @Override
    public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkResource, Element element)
    {
        // Impose mark resources of other types write nothing.
        if (imposeMarkResource instanceof ElecrocImposeMarkResource)
        {
            ElecrocImposeMarkResource resource = (ElecrocImposeMarkResource)imposeMarkResource;
            element.setAttribute("MarkID", resource.getMarkID());
            element.setAttribute("MarkName", resource.getMarkName());
            element.setAttribute("ImagePath", resource.getImagePath());
            // The boolean goes through XMLUtil's true/false helper, while the page size numbers
            // are written with String.valueOf.
            XMLUtil.setAttributeT_F(element, "PreSeparation", resource.isPreSeparation());
            element.setAttribute("Width", String.valueOf(resource.getPageWidth()));
            element.setAttribute("Height", String.valueOf(resource.getPageHeight()));
        }
    }
}
