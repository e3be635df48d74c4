/*
 * Moves print settings between one PrintParamData and the Print view's print, mark and curve
 * panels. setParamDataToUI keeps printPane.isInit false while it fills the controls and sets it
 * true on each return except the one after the mark panel rejects its data. getParamDataFromUI
 * checks the media size, margins, scales, copies and the panels' own checks, and writes values
 * back mostly as "true"/"false" strings or keywords such as "None" and "Both". The paper tag is
 * written between the width and height checks, and the mark data last. Media templates and tune
 * curves come from the shared PrintProperties instance, which is given this proxy's JTP ID.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Moves the print settings between the Print view's panels (print, marks, tune curve) and a
 * PrintParamData model.
 */
public class PrintParamProxy extends JtpParamProxy 
{
    Print print;
    /**
     * Created empty in the constructor; getJTPParam and getPrintParam return this same object.
     */
    PrintParamData printParam;
    SystemParam param = SystemParam.getInstance();
    
    public PrintParamProxy(Print jtpView)
    {
        print = jtpView;
        printParam = new PrintParamData();
    }
    
    /**
     * String fields read here must be non-null, since compareTo, equals, startsWith and
     * Integer.parseInt are called on them.
     */
    public boolean setParamDataToUI()
    {
        print.printPane.isInit = false;
        
        String text = printParam.mediaDimension;
        print.printPane.setmediasize("101 202", text);
        
        text = printParam.fz_Landscape;
        
        text = printParam.colorantDepth;
        
        
        text = printParam.fz_AntiAliasLevel;
       
        
        text = printParam.resolution;
        
        print.printPane.resBox.setSelectedItem(text);
        
        text = printParam.processColorModel;
        
        // A stored "DeviceCMYK" selects "CMYK"; values without the prefix pass unchanged, and
        // getParamDataFromUI saves the combo text without it.
        if (text.startsWith("Device"))
        {
            text = text.substring("Device".length());
        }
        
        // The stripped text is used both to select the mode and for processcolormodecheck.
        print.printPane.processcolormode.setSelectedItem(text);
        print.printPane.processcolormodecheck(text);

        // The curve list depends on the colour mode, so it is rebuilt before the stored curve is
        // chosen; selecting an unchanged mode above fires no item event.
        changeColorMode(text);
        // Only the exact string "true" turns the curve on; the curve box is enabled only then but
        // always gets the stored curve.
        boolean useCurve = printParam.useCurve.equals("true");
        print.curvePane.inkPrinter.setSelected(useCurve);
        print.curvePane.tuneCurveBox.setEnabled(useCurve);
        // If the stored curve is not among the items just loaded, a non-editable combo box keeps
        // its current selection.
        print.curvePane.tuneCurveBox.setSelectedItem(printParam.tuneCurve);
        
        text = printParam.colorantOrder;
        
        print.printPane.cmt.setColorOrder(text);
        
        text = printParam.fz_OverprintParams;
        // Cleared first and set again only for DisableBlack; indexes 0, 1 and 2 stand for Disable,
        // Enable and DisableBlack, the mapping getParamDataFromUI reads back, and any other value
        // leaves the combo as it was.
        print.printPane.blackSuperimposition.setSelected(false);
        if (text.compareTo("Enable") == 0)
        {
            print.printPane.overprint.setSelectedIndex(1);
        }
        else if (text.compareTo("Disable") == 0)
        {
            print.printPane.overprint.setSelectedIndex(0);
        }
        else if (text.compareTo("DisableBlack") == 0)
        {
            print.printPane.overprint.setSelectedIndex(2); 
            print.printPane.blackSuperimposition.setSelected(true);
        }
        
        text = printParam.fz_UserDefinedOverprintParams;
        if (text.compareTo("true") == 0)
        {
            print.printPane.userdefineoverprint.setSelected(true);
        }
        else
        {
            print.printPane.userdefineoverprint.setSelected(false);
        }
        // Called directly because setSelected fires no item event when the state does not change,
        // so the handler runs in both cases.
        print.printPane.userdefineoverprint_itemStateChanged();        
        
        text = printParam.fz_EnableSpotColor;
        if (text.compareTo("true") == 0)
        {
            print.printPane.enablespotcolor.setSelected(true);
        }
        else
        {
            print.printPane.enablespotcolor.setSelected(false);
        }
        
        text = printParam.fz_OutputBlankPlane;
        if (text.compareTo("true") == 0)
        {
            print.printPane.blackplane.setSelected(true);
        }
        else
        {
            print.printPane.blackplane.setSelected(false);
        }
        
        text = printParam.ignoreSourceChar;
        
        text = printParam.centerAcross;
        // None makes the margin fields and their labels editable and Both disables them; any other
        // value leaves the box and the fields unchanged.
        if (text.compareTo("None") == 0)
        {
            print.printPane.centeracross.setSelected(false);
            
            print.printPane.leftEdit.setEnabled(true);
            print.printPane.topEdit.setEnabled(true);
            print.printPane. lblHorMargin.setEnabled(true);            
            print.printPane.lblVerMargin.setEnabled(true);            
            
        }
        else if (text.compareTo("Both") == 0)
        {
            print.printPane.centeracross.setSelected(true);
            
            print.printPane.leftEdit.setEnabled(false);
            print.printPane.topEdit.setEnabled(false);
            print.printPane. lblHorMargin.setEnabled(false);            
            print.printPane.lblVerMargin.setEnabled(false);            
        }
        
        text = printParam.fz_Copies;
        // Copies and print ink must be stored as integer text; anything else makes parseInt throw
        // NumberFormatException.
        print.printPane.copies.setIntValue(Integer.parseInt(text));
        
        text = printParam.fz_PrintInk;
        print.printPane.printink.setIntValue(Integer.parseInt(text));

 

        text = printParam.mirrorAround;
        
        // Any value except "None" checks the box, which is saved back as "MediaWidth".
        if (text.compareTo("None") == 0)
        {
            print.printPane.mirroraround.setSelected(false);
        }
        else
        {
            print.printPane.mirroraround.setSelected(true);
        }
        
        text = printParam.polarity;
        
        // Negative clears the box and Positive sets it; other values leave it unchanged.
        if (text.compareTo("Negative") == 0)
        {
            print.printPane.polarity.setSelected(false);
        }
        else if (text.compareTo("Positive") == 0)
        {
            print.printPane.polarity.setSelected(true);
        }
        
        // fz_CheckLine, like the other boolean strings here, counts as on only when it equals
        // "true".
        print.printPane.checkLine.setSelected(printParam.fz_CheckLine.equals("true"));
        
        text = printParam.fz_Blank;
        // fz_Blank holds "left top" split at the first space, so "10 20" gives left 10 and top 20
        // before unit conversion; with no space, or one at index 0, the margin fields keep their
        // text.
        int len = text.indexOf(' ');
        
        int unitType = SystemParam.getInstance().getUnitType();
        if (len > 0)
        {
            print.printPane.leftEdit.setText(Unit.parseToDisplayData(unitType,text.substring(0, len)));
            print.printPane.topEdit.setText(Unit.parseToDisplayData(unitType,text.substring(len + 1)));
        }
        
        text = printParam.fz_IsFitPage;
        if (text.compareTo("true") == 0)
        {
            print.printPane.fitPage.setSelected(true);
        }
        else
        {
            print.printPane.fitPage.setSelected(false);
        }
        
        // Same reason as userdefineoverprint_itemStateChanged above: the handler runs even when
        // fitPage's state did not change.
        print.printPane.fitPage_itemStateChanged();
        
        text = printParam.rotate;
        // OutputUtil maps the stored rotation to a combo index here, and getRotateByIndex maps it
        // back when saving.
        int index = OutputUtil.getIndexByRotate(text);
        print.printPane.rotateControl.setSelectedIndex(index);
        
        print.printPane.chkboxExceedMedia.setSelected(printParam.enableExceedMedia);
        // The scale texts are shown exactly as stored, matching how getParamDataFromUI saves them.
        print.printPane.scalex.setText(printParam.scaleX);
        print.printPane.scaley.setText(printParam.scaleY);
        print.printPane.enableSplitCheckBox.setSelected(printParam.isEnableSplit.equals("true"));
        print.printPane.autoOverlapCheckBox.setSelected(printParam.isAutoOverlap.equals("true"));
        print.printPane.overlapWidthField.setText(Unit.parseToDisplayData(unitType,printParam.overlapWidth));
        print.printPane.overlapHeightField.setText(Unit.parseToDisplayData(unitType,printParam.overlapHeight));
        
        // Splitting off disables the auto-overlap box; splitting on enables it and, when auto
        // overlap is off, also the overlap size fields, which are not disabled in the other cases
        // here.
        if (printParam.isEnableSplit.equals("true"))
        {
            print.printPane.autoOverlapCheckBox.setEnabled(true);
            
            if (!printParam.isAutoOverlap.equals("true"))
            {
                print.printPane.overlapWidthField.setEnabled(true);
                print.printPane.overlapHeightField.setEnabled(true);
            }
        }
        else
        {
            print.printPane.autoOverlapCheckBox.setEnabled(false);
        }
        
        // Passes true when exceeding the media is allowed or fit page is "true" in any letter
        // case.
        print.printPane.releatedSplitState(printParam.enableExceedMedia || printParam.fz_IsFitPage.equalsIgnoreCase("true"));
        
        
        // The mark panel gets a clone, not the stored MarkParameter; printParam.markParam is
        // replaced only by getMarkData when the UI is read back.
        print.markPane.reset((MarkParameter) (printParam.markParam.clone()));
        
        // A rejection ends the fill here with isInit still false, before the media templates are
        // loaded.
        if (!print.markPane.updateData(false))
            return false;
        
        String tempPaperTag = printParam.mediaDimension; 
        String paperTag = printParam.paperTag;
        
        // The JTP ID is set on the shared PrintProperties before the template list is fetched from
        // it.
        PrintProperties.getInstance().setJtpId(getJTPID());
        Vector<?> mediaListTpl = PrintProperties.getInstance().getMediaListTpl(true);
 
        
        print.printPane.mediaTplComboBox.setModel(new MediaComboBoxModel((Vector)mediaListTpl));
        
        // With templates, the template box is shown; with none and isUseTpl stored, the box is
        // cleared, the size at index 4 of the media list is set under the tag A4, and the method
        // returns false; with neither, the box is hidden.
        if (mediaListTpl.size() > 0)
        {
            print.printPane.useTplCheckBox.setVisible(true);
        }
        else
        {
            if(printParam.isUseTpl)
            {
                  // no templates available: fall back to A4
                  print.printPane.useTplCheckBox.setSelected(false);
                  print.printPane.setMediaVisible(print. printPane.useTplCheckBox.isSelected());
                  
                  print.printPane.setmediasize( 
                          PrintProperties.getInstance().getMediaList().get(4).getWidth() 
                          + " " 
                          + PrintProperties.getInstance().getMediaList().get(4).getHeight(), 
                          "A4");
                  print.printPane.isInit = true;
                  
               return false;
            }else
            {
             print.printPane.useTplCheckBox.setVisible(false);   
            }
            
        }
        
         // Without templates, the stored dimension and tag set the media; with templates, only the
         // tag is used, and if setMediaTplSize rejects it a warning is shown and the method
         // returns false before the template box and border are updated.
         if (!printParam.isUseTpl) {
             print.printPane.setmediasize(tempPaperTag, paperTag);
         } else {
             boolean setTpl=print.printPane.setMediaTplSize(paperTag);
             if (!setTpl) {
                     // alert message
                     JOptionPane.showMessageDialog(UIUtil.getRootFrame(),
                             SystemParam.getInstance().getResourceString("param.Print.template.error"),
                             SystemParam.getInstance().getResourceString("param.AlertTitle"),
                             JOptionPane.WARNING_MESSAGE);
                     print.printPane.isInit = true;
                     return false;
             }
         }
        
         // Reached only after the media was set, so from here the template box reflects isUseTpl.
         print.printPane.useTplCheckBox.setSelected(printParam.isUseTpl);
        
         print.printPane.setMediaVisible(print.printPane.useTplCheckBox.isSelected());
         
         // The media border reads "Template" in template mode; otherwise it shows the localized
         // media title followed by the unit label in parentheses.
         if(print.printPane.useTplCheckBox.isSelected())
         {
             print.printPane.mediaPane.setBorder (javax.swing.BorderFactory.createTitledBorder ("Template"));
         }else
         {
             print.printPane.mediaPane.setBorder (new TitledBorder(param.getResourceString ("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
         }
         
        print.printPane.isInit = true;
        
        return true;
    }

    /**
     * Checks width, height, margins, scales and copies, then the print and mark panels' own
     * checks, showing a message and focusing the field at the first failure.
     */
    public boolean getParamDataFromUI()
    {
        double min = print.printPane.mediawidth.getMin();
        double max = print.printPane.mediawidth.getMax();
        
        
        // The width must lie between the field's own minimum and maximum.
        boolean ok = Unit.checkDoubleValue(print.printPane.mediawidth.getText().trim(), min, max, false);
        
        if (!ok)
        {
            JOptionPane.showConfirmDialog(
                null, 
                SystemParam.getInstance().getResourceString("param.Normalizer.ErrorMediaWidth"),
                SystemParam.getInstance().getResourceString("param.AlertTitle"),
                JOptionPane.DEFAULT_OPTION);
            
            print.printPane.mediawidth.requestFocus();
            
            return false;
        }
        
       // read  tpl data
        if(!print.printPane.useTplCheckBox.isSelected())
          {
              // The tag comes from the size combo without templates, with mediaTypeID set to 9, or
              // from the template combo with mediaTypeID left as it is; these writes and isUseTpl
              // happen before the height check, so they stay even if it fails.
              printParam.mediaTypeID = 9;
              printParam.paperTag=(String) (print.printPane.mediasize.getSelectedItem());
          }
        else
         {
        printParam.paperTag=(String) (print.printPane.mediaTplComboBox.getSelectedItem());
         }
       printParam.isUseTpl=print.printPane.useTplCheckBox.isSelected();
        min = print.printPane.mediaheight.getMin();
        max = print.printPane.mediaheight.getMax();
        
        
        ok = Unit.checkDoubleValue(print.printPane.mediaheight.getText().trim(), min, max, false);
        if (!ok)
        {
            JOptionPane.showConfirmDialog(
                null, 
                SystemParam.getInstance().getResourceString("param.Normalizer.ErrorMediaHeight"),
                SystemParam.getInstance().getResourceString("param.AlertTitle"),
                JOptionPane.DEFAULT_OPTION);
            
            print.printPane.mediaheight.requestFocus();
            
            return false;
        }
        
        // Margins are checked only without centring, the case in which setParamDataToUI leaves
        // their fields enabled.
        if (!print.printPane.centeracross.isSelected())
        {
            if(!Unit.checkDoubleValue(print.printPane.leftEdit.getText().trim(), true))
            {
                JOptionPane.showConfirmDialog(
                        null, 
                        SystemParam.getInstance().getResourceString("param.Print.LeftMarginInvalidate"),
                        SystemParam.getInstance().getResourceString("param.AlertTitle"),
                        JOptionPane.DEFAULT_OPTION);
                    
                print.printPane.leftEdit.requestFocus();
                return false;
            }
            
            if(!Unit.checkDoubleValue(print.printPane.topEdit.getText().trim(), true))
            {
                JOptionPane.showConfirmDialog(
                        null, 
                        SystemParam.getInstance().getResourceString("param.Print.TopMarginInvalidate"),
                        SystemParam.getInstance().getResourceString("param.AlertTitle"),
                        JOptionPane.DEFAULT_OPTION);
                    
                print.printPane.topEdit.requestFocus();
                return false;
            }
        }
        
        ok = Unit.checkDoubleValue(print.printPane.scalex.getText(), false);
        if (!ok)
        {
            JOptionPane.showConfirmDialog(
                null, 
                SystemParam.getInstance().getResourceString("param.Output.scalexInvalidate"),
                SystemParam.getInstance().getResourceString("param.AlertTitle"),
                JOptionPane.DEFAULT_OPTION);
            
            print.printPane.scalex.requestFocus();
            return false;
        }
        
        ok = Unit.checkDoubleValue(print.printPane.scaley.getText(), false);
        if (!ok)
        {
            JOptionPane.showConfirmDialog(
                null, 
                SystemParam.getInstance().getResourceString("param.Output.scaleyInvalidate"),
                SystemParam.getInstance().getResourceString("param.AlertTitle"),
                JOptionPane.DEFAULT_OPTION);
            
            print.printPane.scaley.requestFocus();
            return false;
        }
        
        // The copies count is checked on the spinner editor's text, while the saved value comes
        // from copies.getIntValue.
        ok = Unit.checkIntegerValue(((JTextField)print.printPane.copiesSpin.getEditor()).getText().trim(), false);
        if (!ok)
        {
            JOptionPane.showConfirmDialog(
                null, 
                SystemParam.getInstance().getResourceString("param.Print.CopiesInvalidate"),
                SystemParam.getInstance().getResourceString("param.AlertTitle"),
                JOptionPane.DEFAULT_OPTION);
            
            print.printPane.copiesSpin.getEditor().requestFocus();
            return false;
        }
        
        // Panel-level checks run only after every single field above has passed.
        if (!print.printPane.checkParam())
            return false;
        
        if (!print.markPane.checkParam())
            return false;
        
        String value = "";
        
        //update media size tag value
        if (true)
        {
            // Saved in the form setParamDataToUI passes back to setmediasize as its first
            // argument.
            value = print.printPane.getmediasize();
            
            printParam.mediaDimension = value;
        }
        
        //update landscape mode value
        if (true)
        {
            value = printParam.fz_Landscape;
            printParam.fz_Landscape = value;
        }

        //update Colorant depth value        
        if (true)
        {
            value = printParam.colorantDepth;
            printParam.colorantDepth = value;
        }
        
        //update Anti alias level value
        if (true)
        {
            value = printParam.fz_AntiAliasLevel;
            printParam.fz_AntiAliasLevel = value;
        }

        //update resolution value
        if (true)
        {
            value = print.printPane.resBox.getSelectedItem().toString();
            printParam.resolution = value;
        }
        
        //update process color model value
        if (true)
        {
            // Stored as the combo text, without the "Device" prefix that setParamDataToUI strips.
            value = (String)print.printPane.processcolormode.getSelectedItem();
            
            printParam.processColorModel = value;
        }
        //update colorant order value
        if (true)
        {
            value = print.printPane.cmt.getColorOrder();
            
            printParam.colorantOrder = value;
        }
        //update Overprint Color value
        if (true)
        {
            // With user-defined overprint, combo index 0, 1 or 2 picks Disable, Enable or
            // DisableBlack; otherwise a checked black-superimposition box gives DisableBlack and
            // an unchecked one Disable.
            if (print.printPane.userdefineoverprint.isSelected()) //User defined
            {
                    if (print.printPane.overprint.getSelectedIndex() == 0)
                    {
                        value = "Disable";
                    }
                    else if (print.printPane.overprint.getSelectedIndex() == 1)
                    {
                        value = "Enable";
                    }
                    else if (print.printPane.overprint.getSelectedIndex() == 2)
                    {
                        value = "DisableBlack";
                    }
            }
            else if (print.printPane.blackSuperimposition.isSelected()) //None User defined but black is selected;
            {
                value = "DisableBlack";
            }
            else //None
            {
                value = "Disable";
            }
            
            printParam.fz_OverprintParams = value;
        }        
        
        //update User defined value;
        if (true)
        {
            if (print.printPane.userdefineoverprint.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.fz_UserDefinedOverprintParams = value;
        }
        
        //update Enable Spot Color value;
        if (true)
        {
            if (print.printPane.enablespotcolor.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.fz_EnableSpotColor = value;
        }
        
        //update Black Plane value;
        if (true)
        {
            if (print.printPane.blackplane.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.fz_OutputBlankPlane = value;
        }
        
        //update ignore source characteristic value
        if (true)
        {
            value = printParam.ignoreSourceChar;
            printParam.ignoreSourceChar = value;
        }
        
        //update center across value
        if (true)
        {
            // Centring saves "Both" and no centring "None", the two values setParamDataToUI acts
            // on.
            if (!print.printPane.centeracross.isSelected())
            {
                value = "None";
            }
            else
            {
                value = "Both";
            }
            
            printParam.centerAcross = value;
        }

        //update copies value
        if (true)
        {
            value = String.valueOf(print.printPane.copies.getIntValue());
            printParam.fz_Copies = value;
        }

        //update print ink value
        if (true)
        {
            value = String.valueOf(print.printPane.printink.getIntValue());
            printParam.fz_PrintInk = value;
        }

        

        //update mirror around value
        if (true)
        {
            if (!print.printPane.mirroraround.isSelected())
            {
                value = "None";
            }
            else
            {
                value = "MediaWidth";
            }
            
            printParam.mirrorAround = value;
        }            
        
        //update polarity value
        if (true)
        {
            if (print.printPane.polarity.isSelected())
            {
                value = "Positive";
            }
            else
            {
                value = "Negative";
            }
            
            printParam.polarity = value;
        }       
        
        printParam.fz_CheckLine = print.printPane.checkLine.isSelected() ? "true" : "false";
        
        //update blank value
        if (true)
        {
            int unitType = SystemParam.getInstance().getUnitType();
            // Saved as "left top" in save units, the pair that is split at the first space when
            // loaded.
            value = Unit.parseToSaveData(unitType,print.printPane.leftEdit.getText()) + " " +
                        Unit.parseToSaveData(unitType,print.printPane.topEdit.getText());
            
            printParam.fz_Blank = value;
        }
        
        //update is fit page value
        if (true)
        {
            if (print.printPane.fitPage.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.fz_IsFitPage = value;
        }
        
        //update is rotate value
        if (true)
        {
            int index = print.printPane.rotateControl.getSelectedIndex();
            value = OutputUtil.getRotateByIndex(index);
            
            printParam.rotate = value;
        }
        
        printParam.enableExceedMedia = print.printPane.chkboxExceedMedia.isSelected();
        
        
        // The scale texts are saved exactly as typed, without unit conversion.
        value = print.printPane.scalex.getText();
        printParam.scaleX = value;
        
        value = print.printPane.scaley.getText();
        printParam.scaleY = value;
        

        //update is split
        if (true)
        {
            if (print.printPane.enableSplitCheckBox.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.isEnableSplit = value;
        }
        
        //auto overlap
        if (true)
        {
            if (print.printPane.autoOverlapCheckBox.isSelected())
            {
                value = "true";
            }
            else
            {
                value = "false";
            }
            
            printParam.isAutoOverlap = value;
        }
        
        //overlap
        if (true)
        {
            // Overlap sizes are converted to save units like the margins.
            int unitType = SystemParam.getInstance().getUnitType();
            value = print.printPane.overlapWidthField.getText();
            printParam.overlapWidth = Unit.parseToSaveData(unitType,value);
            
            value = print.printPane.overlapHeightField.getText();
            printParam.overlapHeight = Unit.parseToSaveData(unitType,value);
        }
      
        // updateData(true) runs after the fields above are already written to printParam, so a
        // false here returns with those writes kept and markParam unchanged.
        if (print.markPane.updateData(true))
        {
            printParam.markParam = print.markPane.getMarkData();
           
        }
        else
        {
            return false;
        }
        
        //update tune curve
        printParam.useCurve = print.curvePane.inkPrinter.isSelected() ? "true" : "false";
        Object curve = print.curvePane.tuneCurveBox.getSelectedItem();
        // A combo with no selection stores an empty curve name.
        printParam.tuneCurve = curve == null ? "" : curve.toString();
        // When no curve list has been fetched the stored path is kept.
        if (PrintProperties.getInstance().getTuneCurvePath() != null)
        {
            printParam.tuneCurvePath = PrintProperties.getInstance().getTuneCurvePath();
        }
                
        return true;
    }
    
    /**
     * 按颜色模式重新取得色版曲线列表
     */
    public void changeColorMode(String colorMode)
    {
        // Empties the curve box and refills it with the curves PrintProperties reloads for this
        // JTP ID and colour mode; a null list leaves the box empty.
        print.curvePane.tuneCurveBox.removeAllItems();
        Vector<String> curves = PrintProperties.getInstance().reloadCurveList(getJTPID(), colorMode);
        if (curves != null)
        {
            for (String curve : curves)
            {
                print.curvePane.tuneCurveBox.addItem(curve);
            }
        }
    }
    
    public JtpParamData getJTPParam()
    {
        return printParam;
    }
    
    public PrintParamData getPrintParam()
    {
        return printParam;
    }
}
