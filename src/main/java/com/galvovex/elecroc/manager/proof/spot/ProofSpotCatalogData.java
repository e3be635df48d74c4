/*
 * Loads a proof-spot catalog from an XML document, keeps it in memory for editing and writes it
 * back with toXml. The XML constructor reads the SystemSpotRef flag, the PantoneTable names, the
 * GlobalCurve settings and one ProofSpot per ProofSpot element; toXml writes the same elements and
 * attributes, so its output can be read back by that constructor. Custom spots keep their
 * insertion order, and the list getters hand out the live collections.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProofSpotCatalogData {

    private String proofSpotTableName = "";
    private Vector<ProofSpot> customSpotList;
    private ArrayList<String> pantoneList;
    private boolean systemSpotFirst;
    private String globalCurve;
    private String globalCurveUICtrl;
    private boolean globalCurveFirst;

    /**
     * Empty catalog; the name stays "" and the global curve control points stay null until set.
     */
    public ProofSpotCatalogData() {
        customSpotList = new Vector<ProofSpot>();
        pantoneList = new ArrayList<String>();
        systemSpotFirst = false;
        globalCurve = "Default";
        globalCurveFirst = false;
    }

    public ProofSpotCatalogData(String proofSpotTableName, Document doc) {
        this.proofSpotTableName = proofSpotTableName;
        Element root = doc.getDocumentElement();

        // The "//" path matches SystemSpotRef at any depth, while GlobalCurve below is looked up
        // only as a direct child of a ProofSpotTable root.
        Element systemSpotRef = XMLUtil.selectSingleElement(root, "//SystemSpotRef");
        // DOM getAttribute returns "" for a missing attribute, so an absent flag reads as false.
        this.systemSpotFirst = systemSpotRef.getAttribute("SystemSpotFirst").equals("true");
        Element pantoneRefList[] = XMLUtil.selectElementList(root, "//PantoneTable");
        this.pantoneList = new ArrayList<String>(pantoneRefList.length);
        for(Element e:pantoneRefList) {
            pantoneList.add(e.getAttribute("Name"));
        }

        Element curveRef = XMLUtil.selectSingleElement(root, "/ProofSpotTable/GlobalCurve");
        this.globalCurve = curveRef.getAttribute("Name");
        this.globalCurveFirst = curveRef.getAttribute("GlobalCurveFirst").equals("true");
        this.globalCurveUICtrl = curveRef.getAttribute("Curve");

        Element[] proofSpotList = XMLUtil.selectElementList(root, "//ProofSpot");
        this.customSpotList = new Vector<ProofSpot>(proofSpotList.length);
        for(Element e:proofSpotList) {
            ProofSpot proofSpot = new ProofSpot();
            proofSpot.setSpotName(e.getAttribute("Name"));

            // A missing or non-"CMYK" ColorMode puts the spot in Lab mode and reads LabVal; an
            // empty LabVal then makes setLAB throw NumberFormatException.
            String colorMode = e.getAttribute("ColorMode");
            proofSpot.setColorMode(colorMode);

            if(colorMode.equals("CMYK")) {
                proofSpot.setCMYK(e.getAttribute("CmykVal"));
            } else {
                proofSpot.setLAB(e.getAttribute("LabVal"));
            }

            // Any ColorRange other than "Device", including a missing one, is stored as "Source".
            proofSpot.setColorRange(convert(e.getAttribute("ColorRange")));
            // A missing Opacity attribute gives "", which Float.parseFloat rejects with
            // NumberFormatException, so each ProofSpot element needs this attribute.
            proofSpot.setOpacity(e.getAttribute("Opacity"));

            // These lookups do not return null here because the new ProofSpot was built with all
            // five curve keys; the literals match the ProofSpot constants.
            proofSpot.getSeperationSamplingValue("Curve").setUICtrlPoints(e.getAttribute("Curve"));
            proofSpot.getSeperationSamplingValue("Curve_C").setUICtrlPoints(e.getAttribute("Curve_C"));
            proofSpot.getSeperationSamplingValue("Curve_M").setUICtrlPoints(e.getAttribute("Curve_M"));
            proofSpot.getSeperationSamplingValue("Curve_Y").setUICtrlPoints(e.getAttribute("Curve_Y"));
            proofSpot.getSeperationSamplingValue("Curve_K").setUICtrlPoints(e.getAttribute("Curve_K"));

            customSpotList.add(proofSpot);
        }
    }

    /**
     * Example: "Device" gives "Device", while "device" or "" gives "Source".
     */
    private String convert(String colRan) {
        String res = "Source";
        if (colRan.equals("Source")) {
            res = "Source";
        } else if (colRan.equals("Device")) {
            res = "Device";
        }
        return res;
    }

    /**
     * Builds a new DOM document with a ProofSpotTable root holding SystemSpotRef (one PantoneTable
     * child per name), GlobalCurve and one ProofSpot per custom spot, in list order. Any exception
     * is printed and null is returned, so callers must check for null.
     */
    public Document toXml() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            Element root = doc.createElement("ProofSpotTable");
            doc.appendChild(root);

            Element systemSpotRef = doc.createElement("SystemSpotRef");
            systemSpotRef.setAttribute("SystemSpotFirst", String.valueOf(systemSpotFirst));
            for(String pantoneName:pantoneList) {
                Element pantoneEle = doc.createElement("PantoneTable");
                pantoneEle.setAttribute("Name", pantoneName);
                systemSpotRef.appendChild(pantoneEle);
            }
            root.appendChild(systemSpotRef);

            Element globalCurveEle = doc.createElement("GlobalCurve");
            globalCurveEle.setAttribute("Name", globalCurve);
            globalCurveEle.setAttribute("Curve", globalCurveUICtrl);
            globalCurveEle.setAttribute("GlobalCurveFirst", String.valueOf(globalCurveFirst));
            root.appendChild(globalCurveEle);

            for(ProofSpot spot : customSpotList) {
                Element ele = doc.createElement("ProofSpot");
                ele.setAttribute("Name", spot.getSpotName());
                ele.setAttribute("ColorMode", spot.getColorModeStr());
                ele.setAttribute("ColorRange", spot.getColorRange());

                // Both value attributes are written; for mode 1 or 3 the one not matching the mode
                // is empty, and the XML constructor reads only the attribute that matches
                // ColorMode.
                ele.setAttribute("CmykVal", spot.getCmykStr());
                ele.setAttribute("LabVal", spot.getLabStr());

                ele.setAttribute("Opacity", spot.getOpacity() + "");

                ele.setAttribute("Curve", spot.getSeperationSamplingValue(ProofSpot.CMYK).getUICtrlPoints());
                ele.setAttribute("Curve_C", spot.getSeperationSamplingValue(ProofSpot.CURVE_C).getUICtrlPoints());
                ele.setAttribute("Curve_M", spot.getSeperationSamplingValue(ProofSpot.CURVE_M).getUICtrlPoints());
                ele.setAttribute("Curve_Y", spot.getSeperationSamplingValue(ProofSpot.CURVE_Y).getUICtrlPoints());
                ele.setAttribute("Curve_K", spot.getSeperationSamplingValue(ProofSpot.CURVE_K).getUICtrlPoints());
                root.appendChild(ele);
            }
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getUICtrlPointsName(ProofSpot spot) {
        return spot.getColor();
    }

    public String getGlobalCurve() {
        return globalCurve;
    }

    public void setGlobalCurve(String globalCurve) {
        this.globalCurve = globalCurve;
    }

    public void setGlobalCurveUICtrl(String uiCtrlPoints) {
        this.globalCurveUICtrl = uiCtrlPoints;
    }

    public boolean isGlobalCurveFirst() {
        return globalCurveFirst;
    }

    public void setGlobalCurveFirst(boolean globalCurveFirst) {
        this.globalCurveFirst = globalCurveFirst;
    }

    public void addProofSpot(ProofSpot spot) {
        customSpotList.add(spot);
    }

    /**
     * Replaces the first spot with the same name, or simply appends when none matches; the new
     * spot goes to the end either way. Example: list [A, B, C] plus a new B gives [A, C, B].
     */
    public void addProofSpot2(ProofSpot spot) {
        ProofSpot ref = null;
        for(ProofSpot ps : customSpotList) {
            if(ps.getSpotName().equals(spot.getSpotName())) {
                ref = ps;
                break;
            }
        }
        // When no name matched, ref is null and Vector.remove(null) changes nothing as long as the
        // list holds no null entries.
        customSpotList.remove(ref);
        customSpotList.add(spot);
    }

    /**
     * ProofSpot does not override equals, so only the identical instance is removed.
     */
    public void removeProofSpot(ProofSpot spot) {
        customSpotList.remove(spot);
    }

    public void addPantoneCatalog(String pantoneCatalogName) {
        pantoneList.add(pantoneCatalogName);
    }

    /**
     * Removes only the first matching name when the same catalog was added twice.
     */
    public void removePantoneCatalog(String pantoneCatalogName) {
        pantoneList.remove(pantoneCatalogName);
    }

    /**
     * Returns the live list, so changes made by the caller affect what toXml writes.
     */
    public Vector<ProofSpot> getCustomSpotList() {
        return customSpotList;
    }

    public ArrayList<String> getPantoneList() {
        return pantoneList;
    }

    public void setPantoneList(ArrayList<String> pantoneList) {
        this.pantoneList = pantoneList;
    }

    public String getCatalogName() {
        return proofSpotTableName;
    }

  	public void setCatalogName(String proofSpotTableName) {
  		this.proofSpotTableName = proofSpotTableName;
  	}

    public boolean isSystemSpotFirst() {
        return systemSpotFirst;
    }

    public void setSystemSpotFirst(boolean systemSpotFirst) {
        this.systemSpotFirst = systemSpotFirst;
    }
}
