/*
 * Extends TemplateService so that template storage keeps custom marks: saving and loading both go
 * through helpers built around the same ElecrocCustomMarkService, so marks written by saveTemplate
 * can be read back by loadTemplate. The template type and its root path are read from the
 * ProductService on each call. The permission comes from ResourcePermissionService's resource
 * check.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.TemplateService;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 模板服务，因为需要保存自定义标记等，所以重写
 */
public class ElecrocTemplateService extends TemplateService {

    private FileSystemService fsService = null;

    private ProductService productService = null;

    private ElecrocCustomMarkService customMarkService = null;

    /**
     * Stores the collaborators for the life of the service. customMarkService is handed to both
     * helpers, and productService is asked again on every getTemplateType and getTemplateRootPath
     * call.
     */
    public ElecrocTemplateService(FileSystemService fsService, ProductService productService, ElecrocCustomMarkService customMarkService) {
        this.fsService = fsService;
        this.productService = productService;
        this.customMarkService = customMarkService;
    }

    @Override
    protected boolean saveTemplate(OutputStream stream, Template template) {
        try {
            // A new helper is built on each call, so no serialization state carries over from one
            // save to the next.
            final SaveHelper saveHelper = new ElecrocSaveHelper(customMarkService);
            saveHelper.setSavePageContent(false);
            // The element built from the template becomes the document root before anything is
            // written.
            saveHelper.getDocument().appendChild(saveHelper.createElement(template));
            saveHelper.saveToStream(stream, "UTF-8");
            // The stream is closed here only after a successful write; if an earlier step throws,
            // control jumps to the catch and the stream is left as it was.
            stream.close();
            return true;
        } catch (Exception e) {
            // Failures are printed and reported as false instead of being thrown to the caller.
            e.printStackTrace();
            return false;
        }
    }

    public Template loadTemplate(InputStream stream) {
        // The first helper argument is null. The cast below throws ClassCastException if the
        // stream yields an object that is not a Template.
        LoadHelper loadHelper = new ElecrocLoadHelper(null, customMarkService);
        return (Template)loadHelper.loadFromStream(stream);
    }

    @Override
    public Permission getPermission() {
        return ResourcePermissionService.getResourcePermission();
    }

    @Override
    public TemplateType getTemplateType() {
        return productService.getTemplateType();
    }

    @Override
    public String getTemplateRootPath() {
        // Read through productService on every call, so a change of template type there changes
        // the root path returned.
        return productService.getTemplateType().getRootPath();
    }


}
