/*
 * Moves per-user settings between a ConfigData object and the server's policy.aspx userconfig
 * endpoint. Loading starts from a ConfigData filled by its constructor and by loadMainFrameConfig.
 * It then reads the server reply line by line as key=value pairs and overwrites the matching
 * fields. Saving writes the same keys as one query string and reports whether the server answered
 * saveok. Both methods are static and keep no state; saveMainFrameConfig runs only after the
 * server accepts a save, never after a rejected or failed request.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ConfigDataManager {

  private ConfigDataManager() {

  }
  
  /**
   * 加载用户配置参数
   */
  public static ConfigData getUserConfigData(String user) {
	  
	// The caller always gets this object back. Fields the reply does not carry keep the values set
	// by the constructor and loadMainFrameConfig, and a read failure part way through still
	// returns the fields parsed so far.
	ConfigData cd = new ConfigData(); 
	  
	// This runs before the server reply is read, so any field that the reply also carries is set
	// by the reply last.
	cd.loadMainFrameConfig(user);
	  
    // The user name goes through Coder.encodeUTF8 before it is placed in the query string, and
    // SystemParam resolves this path into the URL that is opened.
    String aspx = "/elecroc/policy.aspx?act=userconfig&type=load&user=" + Coder.encodeUTF8(user);
    BufferedReader br = null;
    try {
      URL url = SystemParam.getInstance().getURL(aspx);
      // The reply is decoded as UTF-8, so font names and UnitLabel text with non-ASCII characters
      // arrive intact.
      br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8")); 
      String line = null;  
      // Only the very first line is tested for the -1 marker; a -1 on a later line matches no key
      // and is ignored.
      boolean first = true;
      while ((line = br.readLine()) != null) { 
        // A first line of -1 returns the locally filled object unchanged, and the finally block
        // still closes the reader.
        if (first && (line.equals("-1"))) {
          return cd;
        }
        first = false;

        // Each key is matched by its prefix including the equals sign. A line that is only the key
        // with nothing after it is skipped, so that field keeps its earlier value. The value is
        // everything after the first equals sign. For example, BigFont=Dialog,1,14 gives new
        // Font("Dialog", 1, 14), where style 1 is Font.BOLD. Fewer than three tokens throw
        // NoSuchElementException, and a non-numeric style or size throws NumberFormatException;
        // neither is caught in this method.
        if (line.startsWith("BigFont=") && !line.endsWith("BigFont=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          StringTokenizer token = new StringTokenizer(s, ",");
          cd.setBigFont(new Font(token.nextToken(), 
                          Integer.parseInt(token.nextToken()), 
                          Integer.parseInt(token.nextToken())));
          // continue ends the handling of this line, so each line sets at most one field, and a
          // line whose key matches no check is ignored.
          continue;
        }

        if (line.startsWith("DefaultFont=") && !line.endsWith("DefaultFont=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          StringTokenizer token = new StringTokenizer(s, ",");
          cd.setDefaultFont(new Font(token.nextToken(), 
                          Integer.parseInt(token.nextToken()), 
                          Integer.parseInt(token.nextToken())));
          continue;
        }

        if (line.startsWith("SmallFont=") && !line.endsWith("SmallFont=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          StringTokenizer token = new StringTokenizer(s, ",");
          cd.setSmallFont(new Font(token.nextToken(), 
                          Integer.parseInt(token.nextToken()), 
                          Integer.parseInt(token.nextToken())));
          continue;
        }

        // Three comma-separated integers become red, green and blue; for example,
        // BgColor=240,240,240 gives a light grey. java.awt.Color throws IllegalArgumentException
        // for any component outside 0 to 255.
        if (line.startsWith("BgColor=") && !line.endsWith("BgColor=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          StringTokenizer token = new StringTokenizer(s, ",");
          cd.setBgColor(new Color(Integer.parseInt(token.nextToken()), 
                                  Integer.parseInt(token.nextToken()), 
                                  Integer.parseInt(token.nextToken())));
          continue;
        }

        if (line.startsWith("FgColor=") && !line.endsWith("FgColor=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          StringTokenizer token = new StringTokenizer(s, ",");
          cd.setFgColor(new Color(Integer.parseInt(token.nextToken()), 
                                  Integer.parseInt(token.nextToken()), 
                                  Integer.parseInt(token.nextToken())));
          continue;
        }

        // Integer values such as MainFrameWidth=800 go straight to Integer.parseInt, which throws
        // NumberFormatException on spaces or non-digits.
        if (line.startsWith("MainFrameWidth=") && !line.endsWith("MainFrameWidth=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setMainFrameWidth(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("MainFrameHeight=") && !line.endsWith("MainFrameHeight=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setMainFrameHeight(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("MainFrameHeight=") && !line.endsWith("MainFrameHeight=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setMainFrameHeight(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("MainFrameLeftWidth=") && !line.endsWith("MainFrameLeftWidth=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setMainFrameLeftWidth(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("MainFrameBottomHeight=") && !line.endsWith("MainFrameBottomHeight=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setMainFrameBottomHeight(Integer.parseInt(s));
          continue;
        }
        
        if (line.startsWith("JTTreeWidth=") && !line.endsWith("JTTreeWidth=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setJtTreeWidth(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("JTEditorHeight=") && !line.endsWith("JTEditorHeight=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setJtEditorHeight(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("RunListWidth=") && !line.endsWith("RunListWidth=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setRunListWidth(Integer.parseInt(s));
          continue;
        }
        
        if (line.startsWith("UnitType=") && !line.endsWith("UnitType=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setUnitType(Integer.parseInt(s));
          continue;
        }

        // UnitLabel is the only value stored as raw text, so further equals signs or commas in it
        // are kept unchanged.
        if (line.startsWith("UnitLabel=") && !line.endsWith("UnitLabel=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setUnitLabel(s);
          continue;
        }

        if (line.startsWith("UnitPrecision=") && !line.endsWith("UnitPrecision=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setUnitPrecision(Integer.parseInt(s));
          continue;
        }

        // new Float accepts forms like 1.5 or 1e0 and throws NumberFormatException for anything
        // else.
        if (line.startsWith("PDFScale=") && !line.endsWith("PDFScale=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setPdfScale(new Float(s));
          continue;
        }
        
        if (line.startsWith("ImposScale=") && !line.endsWith("ImposScale=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setImposScale(new Float(s));
          continue;
        }

        if (line.startsWith("JtpSelectionAttribute=") && !line.endsWith("JtpSelectionAttribute=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          // Only text equal to CURRENT_JTP_SELECTED's toString selects that mode; any other value
          // selects NEW_JTP_SELECTED. The save method writes the mode with the same toString, so a
          // saved mode reads back as itself.
          cd.setJtpSubmittedMode(s.equals(ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED.toString()) ? 
              ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED : 
              ConfigData.JtpSubmittedMode.NEW_JTP_SELECTED);
          continue;
        }

        if (line.startsWith("OpenRunInfoDlg=") && !line.endsWith("OpenRunInfoDlg=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          // Boolean.parseBoolean gives true only for "true" in any letter case; every other value
          // gives false.
          cd.setOpenRunInfoDlg(Boolean.parseBoolean(s));
          continue;
        }

        if (line.startsWith("ManualPriority=") && !line.endsWith("ManualPriority=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setManualPriority(Integer.parseInt(s));
          continue;
        }

        if (line.startsWith("HotfolderPriority=") && !line.endsWith("HotfolderPriority=")) {
          int index = line.indexOf("=");
          String s = line.substring(index + 1); 
          
          cd.setHotfolderPriority(Integer.parseInt(s));
          continue;
        }

      }

    } catch (MalformedURLException e1) {
    	// The URL could not be built; the trace is printed and the method still returns cd.
    	e1.printStackTrace();
    } catch (IOException e2) {
    	// A failed read keeps whatever fields were set from the lines already read.
    	e2.printStackTrace();
    }
    finally {
      // This runs on every exit path, including the early return for -1.
      IOStreamUtil.close(br);
    }
    
    return cd;
  }

  /**
   * 保存用户配置参数
   */
  public static boolean saveUserConfigData(String user, ConfigData cd) {

    // This stays false unless the first reply line is exactly saveok.
    boolean bRet = false;
    StringBuffer buffer = new StringBuffer();
    // These keys match the prefixes getUserConfigData parses, so a saved ConfigData can be loaded
    // back. Every font and color in cd must be non-null, because their getters are dereferenced
    // without checks.
    buffer.append("/elecroc/policy.aspx?act=userconfig&type=save&user=");
    buffer.append(Coder.encodeUTF8(user));

    // Each font is written as name,style,size with only the name encoded; for example, a bold
    // 14-point Dialog font becomes BigFont=Dialog,1,14.
    buffer.append("&BigFont=");
    buffer.append(Coder.encodeUTF8(cd.getBigFont().getName()));
    buffer.append(",");
    buffer.append(cd.getBigFont().getStyle());
    buffer.append(",");
    buffer.append(cd.getBigFont().getSize());
    buffer.append("&DefaultFont=");
    buffer.append(Coder.encodeUTF8(cd.getDefaultFont().getName()));
    buffer.append(",");
    buffer.append(cd.getDefaultFont().getStyle());
    buffer.append(",");
    buffer.append(cd.getDefaultFont().getSize());
    buffer.append("&SmallFont=");
    buffer.append(Coder.encodeUTF8(cd.getSmallFont().getName()));
    buffer.append(",");
    buffer.append(cd.getSmallFont().getStyle());
    buffer.append(",");
    buffer.append(cd.getSmallFont().getSize());

    // Each color is written as red,green,blue integers, the form the loader splits on commas.
    buffer.append("&BgColor=");
    buffer.append(cd.getBgColor().getRed());
    buffer.append(",");
    buffer.append(cd.getBgColor().getGreen());
    buffer.append(",");
    buffer.append(cd.getBgColor().getBlue());
    buffer.append("&FgColor=");
    buffer.append(cd.getFgColor().getRed());
    buffer.append(",");
    buffer.append(cd.getFgColor().getGreen());
    buffer.append(",");
    buffer.append(cd.getFgColor().getBlue());

    buffer.append("&MainFrameWidth=");
    buffer.append(cd.getMainFrameWidth());
    buffer.append("&MainFrameHeight=");
    buffer.append(cd.getMainFrameHeight());
    buffer.append("&MainFrameLeftWidth=");
    buffer.append(cd.getMainFrameLeftWidth());
    buffer.append("&MainFrameBottomHeight=");
    buffer.append(cd.getMainFrameBottomHeight());
    buffer.append("&JTTreeWidth=");
    buffer.append(cd.getJtTreeWidth());
    buffer.append("&JTEditorHeight=");
    buffer.append(cd.getJtEditorHeight());
    buffer.append("&RunListWidth=");
    buffer.append(cd.getRunListWidth());

    buffer.append("&UnitType=");
    buffer.append(cd.getUnitType());
    buffer.append("&UnitLabel=");
    buffer.append(cd.getUnitLabel());
    buffer.append("&UnitPrecision=");
    buffer.append(cd.getUnitPrecision());
    buffer.append("&PDFScale=");
    // The float values are appended in Java's decimal text form, such as 1.5, which new Float
    // parses back on load.
    buffer.append(cd.getPdfScale());
    buffer.append("&ImposScale=");
    buffer.append(cd.getImposScale());
    buffer.append("&JtpSelectionAttribute=");
    // The enum is appended through its toString, the same text the loader compares against.
    buffer.append(cd.getJtpSubmittedMode());

    buffer.append("&OpenRunInfoDlg=");
    buffer.append(cd.isOpenRunInfoDlg());
    buffer.append("&ManualPriority=");
    buffer.append(cd.getManualPriority());
    buffer.append("&HotfolderPriority=");
    buffer.append(cd.getHotfolderPriority());

    BufferedReader br = null;
    String read = null;
    try {
      URL url = SystemParam.getInstance().getURL(buffer.toString());
      br = new BufferedReader(new InputStreamReader(url.openStream()));
      // Only the first reply line is read; an empty reply gives null and leaves bRet false.
      read = br.readLine();

      if (read != null && read.equals("saveok")) {
        bRet = true;
      }

    } catch (IOException e2) {
    	// A network failure is printed and ends as a false result.
    	e2.printStackTrace();
    }
    finally {
      IOStreamUtil.close(br);
    }

    if (bRet) {
      cd.saveMainFrameConfig(user);
    }

    return bRet;
  }

}
