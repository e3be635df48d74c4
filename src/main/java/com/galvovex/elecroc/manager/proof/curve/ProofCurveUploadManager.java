/*
 * Adapts the generic upload flow to proof curves: each check works on the CurveType held in
 * fileProperties. Duplicate checks and removals go to ProofCurveDataManager. The file-type check
 * parses each chosen file as UTF-8 XML and compares its root CurveType attribute with that type.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.curve.CurveType;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.w3c.dom.Document;

/**
 * <li>ClassID：ProofCurveUploadManager.java </li>
 * <li>功能说明：校样曲线上传管理器</li>
 */
public class ProofCurveUploadManager extends UploadManager {

    public ProofCurveUploadManager(JFrame owner, CurveType fileProperties, UploadStrategy strategy) {
        super(owner, fileProperties, strategy);
    }

    /**
     * Reduces the chosen files to their short names and returns ProofCurveDataManager's answer for
     * the current curve type unchanged.
     */
    protected String[] checkExists(File[] files) {
        CurveType ct = (CurveType) fileProperties;
        return ProofCurveDataManager.checkExists(ct, FileUtil.getShortName(files));
    }

    protected boolean checkFileType(File[] files) {
        try {
            CurveType ct = (CurveType) fileProperties;
            // Stops at the first mismatching file and shows a tip that starts with its short name.
            // A file without the attribute gets "" from getAttribute, so it also counts as a
            // mismatch.
            for (File f : files) {
                Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f), "UTF-8");
                String curveType = doc.getDocumentElement().getAttribute("CurveType");
                if (!curveType.equals(ct.toString())) {
                    String message = FileUtil.getShortName(f) + ": "
                            + SystemParam.getInstance().getResourceString("proofmngr.curve.curveTypeDisunion");
                    DialogUtil.showTipDlg(owner, message);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void removeFile(String fileName) {
        CurveType ct = (CurveType) fileProperties;
        // Removal is keyed by the stored curve name plus the curve type, so equal names under
        // different types are told apart.
        ProofCurveDataManager.removeProofCurve(fileName, ct);
    }
}
