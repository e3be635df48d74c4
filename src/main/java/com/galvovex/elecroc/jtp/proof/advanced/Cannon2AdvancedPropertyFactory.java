/*
 * Picks and caches a per-device strategy that tells which paper types, paper sources and print
 * qualities a Canon printer model offers. getInstance builds one strategy per device name from a
 * Cannon2Properties holding the INI-loaded media type and paper source lists, and keeps it in a
 * static map, so later calls for that name reuse the first one. The paper types for a resolution
 * come from an XML file on the classpath, loaded once when the abstract base class initializes;
 * the parent of the matching element lists indices into the media type list. Each resulting
 * PaperType splits a "value/display" entry and reports the print qualities it allows.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 工厂模式
 */
public class Cannon2AdvancedPropertyFactory
{
    /**
     * Keyed by device name; holds the first strategy built for each name, together with the
     * Cannon2Properties it was built with. It is touched only inside the synchronized getInstance.
     */
    private static final Map<String, Canon2AdvancedProperty> STRATEGY_MAP = new HashMap<String, Canon2AdvancedProperty>();

    public static interface Canon2AdvancedProperty
    {
        /**
         *  描述:获取打印质量
         *  @param disPaperType 纸质在打印机中的的显示名称(不是实际的数字)
         *  @return 打印质量
         */
        String getQuality(String disPaperType);

        /**
         *  描述:获取纸质列表
         *  @param res 分辨率
         *  @return 纸质列表
         */
        List<Cannon2AdvancedPropertyFactory.PaperType> getPaperTypes(int res);

        /**
         * 描述:返回与打印纸款的io相匹配的纸源
         * @param io 纸款索引
         * @return 纸源列表
         */
        List<String> getPaperResource(int io);

        /**
         *  描述:获取默认的纸质
         *  @return 默认的纸质编号
         */
        int getDefaultPaperType();

        /**
         *  描述:获取纸源的资源名称
         *  @param source 显示名称:"source"
         *  @return 资源名称
         */
        String getPaperResourceName(String source);

    }

    /**
     * 纸质
     */
    public static class PaperType
    {
        private int index;
        private String disName;
        private String name;
        private String deviceName;


        public int getIndex()
        {
            return index;
        }

        public String getDisName()
        {
            return disName;
        }

        public String getName()
        {
            return name;
        }

        /**
         * 构造函数
         * @param name 纸质名
         * @param index 下标
         */
        private PaperType(String name, int index)
        {
            // The greedy match runs up to the last slash, so "A/B/C" gives name "A/B" and, on the
            // next line, disName "C". With no slash neither pattern matches, so name and disName
            // both keep the whole string.
            this.name = name.replaceAll("^(.*)/.*", "$1");
            this.disName = name.replaceAll("^.*/(.*)", "$1");
            this.index = index;
        }


        /**
         * 构造函数
         * @param name 纸质名
         * @param index 下标
         * @param deviceName 设备名称
         */
        private PaperType(String name, int index, String deviceName)
        {
            this(name, index);
            // getPrintQulitySupported reads deviceName, so it is only usable on instances made
            // through this constructor.
            this.deviceName = deviceName;

        }

        @Override
        public String toString()
        {
            return this.disName;
        }

        /**
         * @return 返回支持的打印质量
         */
        public Canon2ParamCtrl.PrintQulity[] getPrintQulitySupported()
        {
            //650,655,750,755返回的都是Normal
            if ((deviceName.equals("650") || deviceName.equals("655") || deviceName.equals("750") || deviceName.equals("755")))
            {
                // These four models get NORMAL for every index before the switch is reached.
                return new Canon2ParamCtrl.PrintQulity[]
                    {Canon2ParamCtrl.PrintQulity.NORMAL };
            }            
            // index is the entry's position in the media type list. Example: device "810" with
            // index 0 gives NORMAL only, device "500" with index 1 gives every PrintQulity value,
            // and indices 5 and 6 are NORMAL-only on every device that gets this far.
            switch (index)
            {
            case 0:
            case 1:
                // Of this list only 810, 815, 820 and 825 can still reach here, since the other
                // four returned above.
                if ((deviceName.equals("810") || deviceName.equals("820") || deviceName.equals("650")|| 
                        deviceName.equals("655")|| deviceName.equals("750") || deviceName.equals("755")|| 
                        deviceName.equals("815") || deviceName.equals("825")))
                {
                    return new Canon2ParamCtrl.PrintQulity[]
                        {Canon2ParamCtrl.PrintQulity.NORMAL };
                }
                return  Canon2ParamCtrl.PrintQulity.values();
                
            case 5:
            case 6:
                return new Canon2ParamCtrl.PrintQulity[]
                        {Canon2ParamCtrl.PrintQulity.NORMAL };
            default: 
                 return  Canon2ParamCtrl.PrintQulity.values();

            }

        }
    }

    private abstract static class AbstractCanon2AdvancedProperty implements Canon2AdvancedProperty
    {
        protected List<String> paperTypeList;
        protected String deviceName;
        /**
         * Shared by every strategy. If loading throws any of the caught exceptions, the trace is
         * printed and the field stays null.
         */
        protected static Document XML_CONFIGE;
        protected List<String> paperSourceList;
        protected Cannon2Properties cannon2Properties;
        static
        {
            InputStream is = null;
            try
            {
                is = DefaultCanon2AdvancedProperty.class
                        .getResourceAsStream("uicfg/canon/ConnonIPF.xml");
                // The relative path is resolved against the package of
                // DefaultCanon2AdvancedProperty, following Class.getResourceAsStream rules.
                XML_CONFIGE = XMLUtil.loadXMLDocument(is);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            catch (SAXException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The stream is closed whether parsing succeeded or not.
                IOStreamUtil.close(is);
            }
        }

        /**
         * Keeps references to the lists held by adProp rather than copies, so the strategy sees
         * entries loaded into them later.
         */
        private AbstractCanon2AdvancedProperty(String deviceName, Cannon2Properties adProp)
        {
            this.cannon2Properties = adProp;
            paperTypeList = adProp.getPaperTypeList();
            this.deviceName = deviceName;
            this.paperSourceList = adProp.getPaperSourceList();
        }

        @Override
        public List<PaperType> getPaperTypes(int resolution)
        {
            // The device name is lowercased here but not in getDefaultPaperType. Example: device
            // "6100" at resolution 300 selects a Map element with DeviceType='6100' and
            // resolution='300'.
            String xpath = "ConnonIPF//Map[@DeviceType='" + deviceName.toLowerCase() 
            + "' and @resolution='" + resolution + "']";
            Element element = XMLUtil.selectSingleElement(XML_CONFIGE, xpath);
            List<PaperType> paperTypes = new ArrayList<PaperType>();
            // No Map for this device and resolution gives an empty list, not null.
            if (element == null)
            {
                return paperTypes;
            }
            // The parent's content attribute lists media type indices separated by '|'. For
            // example, "0|3|5" yields PaperTypes from entries 0, 3 and 5 of the media type list,
            // in that order. A non-numeric piece makes parseInt throw, and an index past the list
            // end makes get throw.
            Element mediaGroup = (Element) element.getParentNode();
            String content = mediaGroup.getAttribute("content");
            String[] indexs = content.split("\\|");
            for (String string : indexs)
            {
                int index = Integer.parseInt(string);
                String name = paperTypeList.get(index);
                paperTypes.add(new PaperType(name, index, this.deviceName));
            }
            return paperTypes;
        }

        @Override
        public int getDefaultPaperType()
        {
            String xpath = "ConnonIPF/device[@name='" + this.deviceName + "']";
            Element element = XMLUtil.selectSingleElement(XML_CONFIGE, xpath);
            if (element == null)
            {
                return 0;
            }

            return 0;
        }

        public String getPaperResourceName(String source)
        {
            // Matches either half of a paper source entry, so a display name returns the value and
            // a value returns the display name; "" when nothing matches.
            return cannon2Properties.getValueFromDisplayName(source, "paperSource");
        }
    }

    private static class DefaultCanon2AdvancedProperty extends AbstractCanon2AdvancedProperty 
    {

        private DefaultCanon2AdvancedProperty(String deviceName, Cannon2Properties adProp)
        {
            super(deviceName, adProp);
        }

        @Override
        public List<String> getPaperResource(int io)
        {
            // Returns a copy, so callers may edit the result without changing the shared source
            // list.
            return new ArrayList<String>(this.paperSourceList);
        }

        @Override
        public String getQuality(String paperType)
        {
            // Receives a display name, per the interface. Example: on "500", "Glossy High" gives
            // "High" and anything without "High" gives "Normal"; on other models "Plain Paper"
            // gives "High", and a name matching none of the branches leaves null.
            String quality = null;
            if (this.deviceName.equals("500") || this.deviceName.equals("510") || this.deviceName.equals("600")
                    || this.deviceName.equals("610") || this.deviceName.equals("700") || this.deviceName.equals("710")
                    || this.deviceName.equals("810") || this.deviceName.equals("820"))
            {
                if (paperType.indexOf("High") >= 0)
                {
                    quality = "High";
                }
                else
                {
                    quality = "Normal";
                }
            }
            else
            {
                // Exact names are tested before the substring checks, so "Plain Paper" maps to
                // High even though it contains neither word.
                if (paperType.equals("Plain Paper"))
                {
                    quality = "High";
                }
                else if (paperType.equals("Coated Paper"))
                {
                    quality = "Normal";
                }
                else if (paperType.equals("Proofing Paper"))
                {
                    quality = "Normal";
                }
                else if (paperType.indexOf("Normal") >= 0)
                {
                    quality = "Normal";
                }
                else if (paperType.indexOf("High") >= 0)
                {
                    quality = "High";
                }

            }
            return quality;
        }
    }

    private static class Canon2AdvancedProperty1 extends DefaultCanon2AdvancedProperty
    {

        Canon2AdvancedProperty1(String deviceName, Cannon2Properties adProp)
        {
            super(deviceName, adProp);
        }

        @Override
        public List<String> getPaperResource(int io)
        {
            // Example: with sources [A, B, C], io 2 or 4 returns all three and any other io
            // returns [A, B]; an empty list stays empty.
            List<String> resourceList = new ArrayList<String>(this.paperSourceList);
           if(io == 2 || io == 4)
            {
                return resourceList;
            }
            // 去掉最后一个选项
            if (resourceList.size() > 0)
            {
                resourceList.remove(resourceList.size() - 1);
            }
            return resourceList;
        }
    }

    /**
     * Synchronized, so two threads cannot build and store separate strategies for one name. adProp
     * is used only on the first call for a device name; later calls return the cached strategy and
     * ignore it.
     */
    public synchronized static Canon2AdvancedProperty getInstance(String deviceName, Cannon2Properties adProp)
    {
        Canon2AdvancedProperty strategy = STRATEGY_MAP.get(deviceName);
        if (strategy == null)
        {
            // Only these three names get the variant that trims the last paper source.
            if ("5000".equals(deviceName) || "5100".equals(deviceName) || "6100".equals(deviceName))
            {
            	strategy = new Canon2AdvancedProperty1(deviceName, adProp);
            }
            else
            {
                strategy = new DefaultCanon2AdvancedProperty(deviceName,adProp);
            }
            STRATEGY_MAP.put(deviceName, strategy);
        }
        return strategy;
    }
}
