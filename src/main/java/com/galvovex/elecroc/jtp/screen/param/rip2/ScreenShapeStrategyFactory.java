/*
 * Builds and caches per-number GroupStrategy objects that answer which choices and which default a
 * screen parameter may take, given the current values of other parameters. getInstance takes the
 * digits out of an id and returns one shared strategy per number, so every caller with the same
 * number sees the same caches. DefaultStrategy reads the DataList elements of the element handed
 * to paseElement lazily, in document order, and keeps what it parsed in per-type lists. The three
 * subclasses call it and then replace dot size or density results with values computed from the
 * RESOLUTION constraint, which must hold a Float.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.XMLConditonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public abstract class ScreenShapeStrategyFactory {
    /**
     * Keyed by the number taken from the id. It is filled on first request and never cleared, so
     * each strategy and its caches live for the rest of the process.
     */
    private static Map<Integer, ScreenParamConfig.GroupStrategy> STRATEGY_MAP = new HashMap<Integer, ScreenParamConfig.GroupStrategy>();

    /**
     * Synchronized so two threads asking for the same number cannot create and register two
     * different strategies.
     */
    public synchronized static ScreenParamConfig.GroupStrategy getInstance(String id) {
        // The pattern drops each run of non-digits that comes before a digit run, so "Strategy3"
        // becomes 3 and "a1b2" becomes 12. Non-digits after the last digit stay, and those, or an
        // id with no digits at all, make parseInt throw NumberFormatException.
        int order = Integer.parseInt(id.replaceAll("\\D*(\\d+)", "$1"));
        ScreenParamConfig.GroupStrategy strategy = STRATEGY_MAP.get(order);
        if (strategy != null) {
            return strategy;
        }
        // Numbers 2, 3 and 4 pick the specialised strategies; any other number, including 0 and 1,
        // gets DefaultStrategy.
        switch (order) {
        case 2:
            strategy = new FMStrategy();
            break;
        case 3:
            strategy = new LuckcloudStrategy();
            break;
        case 4:
            strategy = new EagleFAMStrategy();
            break;
        default:
            strategy = new DefaultStrategy();
            break;
        }
        STRATEGY_MAP.put(order, strategy);
        return strategy;
    }

    /**
     * Answers queries from the XML element stored by paseElement, which must run before the first
     * query. Parsed entries are appended to per-type lists and never re-parsed, so each list acts
     * as a cursor into the DataList elements of its type.
     */
    private static class DefaultStrategy extends ScreenParamConfig.GroupStrategy {
        protected Element strategyEle;
        /**
         * Per data type, the SupportingData already parsed, in the order their DataList elements
         * appear.
         */
        private Map<ScreenDataType, List<SupportingData<?>>> supportingDataCoach = new HashMap<ScreenDataType, List<SupportingData<?>>>();
        private XMLConditonFactory xmlConditonFactory = XMLConditonFactory.getInstance();
        /**
         * Per data type, the DefaultData already parsed, flattened across all DataList elements of
         * that type in document order.
         */
        private Map<ScreenDataType, List<DefaultData>> defaultValueCoach = new HashMap<ScreenDataType, List<DefaultData>>();

        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            List<SupportingData<?>> supportingDataList = supportingDataCoach.get(supportingType);
            if (supportingDataList == null) {
                supportingDataList = new ArrayList<SupportingData<?>>();
                supportingDataCoach.put(supportingType, supportingDataList);
            } else {
                // Cached entries are tried first; SupportingData.Match passes when its condition
                // is null or matches the constraints.
                for (SupportingData<?> supportingData : supportingDataList) {
                    if (supportingData.Match(constrainst)) {
                        return supportingData;
                    }
                }
            }
            // Parsing resumes just after the last cached entry. The cache holds the first size
            // DataList elements, because each parsed one is appended before its condition is
            // tested. Example: with two cached and constraints that fit neither, parsing starts at
            // the third DataList.
            int startIndex = supportingDataList.size();
            // Selects every DataList child whose type attribute equals the type's XML name;
            // positions in this array line up with positions in the cache.
            Element[] dataLists = XMLUtil.selectElementList(strategyEle,
                    String.format("DataList[@type='%s']", supportingType.getXMLAttName()));
            for (int i = startIndex; i < dataLists.length; i++) {
                Element dl = dataLists[i];
                Element contrainstEle = XMLUtil.selectSingleElement(dl, "Contrainst");
                // A null result is treated below as a condition that always matches.
                Condition condition = xmlConditonFactory.paser(contrainstEle);
                boolean customable = Boolean.parseBoolean(dl.getAttribute("customable"));
                List<ScreenCellData<?>> collection = new ArrayList<ScreenCellData<?>>();
                Element[] dataElments = XMLUtil.selectElementList(dl, "Data");
                String dataType = dl.getAttribute("dataType");
                for (Element dataElment : dataElments) {
                    collection.add(ScreenParamConfig.paseCellData(dataType, dataElment));
                }
                SupportingData supportingData = null;
                Element dataLimitEle = XMLUtil.selectSingleElement(dl, "DataLimit");
                // Bounds are read only for customable lists that have a DataLimit and at least one
                // Data element. The number type of max and min follows the runtime type of the
                // first item's value, and any type other than Integer, Float or Double leaves both
                // null. These entries carry a fraction of 1; the others get -1 and no bounds
                // through the shorter constructor.
                if (customable && dataLimitEle != null && collection.size() > 0) {
                    Object sampleValue = collection.get(0).getValue();
                    String maxStr = dataLimitEle.getAttribute("max");
                    String minStr = dataLimitEle.getAttribute("min");
                    Number max = null, min = null;
                    if (sampleValue instanceof Integer) {
                        max = Integer.parseInt(maxStr);
                        min = Integer.parseInt(minStr);
                    } else if (sampleValue instanceof Float) {
                        max = Float.parseFloat(maxStr);
                        min = Float.parseFloat(minStr);
                    } else if (sampleValue instanceof Double) {
                        max = Double.parseDouble(maxStr);
                        min = Double.parseDouble(minStr);
                    }

                    supportingData = new SupportingData(customable, collection, max, min, 1, condition);
                }
                if (supportingData == null) {
                    supportingData = new SupportingData(customable, collection, condition);
                }
                // Cached even when it does not match, so a later call with other constraints finds
                // it without parsing again.
                supportingDataList.add(supportingData);
                if (condition == null || condition.Match(constrainst)) {
                    return supportingData;
                }
            }
            // Null when no DataList of this type fits the constraints, so callers must handle a
            // missing result.
            return null;
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            List<DefaultData> defaultValueList = defaultValueCoach.get(dataType);
            if (defaultValueList != null) {
                for (DefaultData defaultData : defaultValueList) {
                    if (defaultData.Match(constrainst)) {
                        return defaultData.getCellData();
                    }
                }
            } else {
                defaultValueList = new ArrayList<DefaultData>();
                defaultValueCoach.put(dataType, defaultValueList);
            }
            // targetIndex counts the DefaultData elements parsed so far across all lists of this
            // type, and the loop finds where that position falls. Example: with lists holding 2
            // and 3 DefaultData and 3 cached, the first list is skipped whole (0 + 2 <= 3), then
            // the second starts at index 1 and parses its last two elements.
            int targetIndex = defaultValueList.size();
            Element[] dataLists = XMLUtil.selectElementList(strategyEle,
                    String.format("DataList[@type='%s']", dataType.getXMLAttName()));
            int dl_len, skippedNum = 0;
            Element dl;
            String dt;
            for (Element dataList : dataLists) {
                Element[] dataElments = XMLUtil.selectElementList(dataList, "DefaultData");
                dl_len = dataElments.length;
                if (skippedNum + dl_len <= targetIndex) {
                    skippedNum += dl_len;
                } else {
                    dl = dataList;
                    dt = dl.getAttribute("dataType");
                    // For lists after the one where parsing resumed, skippedNum already reaches
                    // targetIndex, so they start at 0.
                    int beginIndex = Math.max(0, targetIndex - skippedNum);
                    skippedNum += beginIndex;
                    Element contrainstEle1 = XMLUtil.selectSingleElement(dl, "Contrainst");
                    Condition condition1 = xmlConditonFactory.paser(contrainstEle1);
                    for (int i = beginIndex; i < dataElments.length; i++) {
                        // Each entry keeps the list-level and the element-level condition. Either
                        // may be null, and null counts as a match both in the test below and in
                        // DefaultData.Match.
                        List<Condition> conditionList = new ArrayList<Condition>();
                        conditionList.add(condition1);
                        Element dataEle = dataElments[i];
                        Element contrainstEle2 = XMLUtil.selectSingleElement(dataEle, "Contrainst");
                        Condition condition2 = xmlConditonFactory.paser(contrainstEle2);
                        conditionList.add(condition2);
                        ScreenCellData<?> defaultValue = ScreenParamConfig.paseCellData(dt, dataEle);
                        // Added before the test, so the cache stays in step with targetIndex even
                        // when this entry is returned.
                        defaultValueList.add(new DefaultData(defaultValue, conditionList));
                        boolean match = (condition1 == null || condition1.Match(constrainst))
                                && (condition2 == null || condition2.Match(constrainst));
                        if (match) {
                            return defaultValue;
                        }
                        skippedNum++;
                    }
                }
            }
            // Null when no DefaultData of this type fits the constraints.
            return null;
        }

        @Override
        protected void paseElement(Element strategyEle) {
            // Only stores the element; nothing is parsed until a query asks for a type.
            this.strategyEle = strategyEle;
        }
    }

    /**
     * Replaces the dot size choices and default with a range derived from the RESOLUTION
     * constraint; all other types fall through to DefaultStrategy.
     */
    private static class FMStrategy extends DefaultStrategy {
        /**
         * Keyed by resolution value. The first result for a resolution is reused on later calls,
         * including the customable flag it was built with.
         */
        Map<Float, SupportingData<?>> screenDotSupportDataCoach = new HashMap<Float, SupportingData<?>>();
        Map<Float, ScreenCellData<?>> defaultScreenDotCoach = new HashMap<Float, ScreenCellData<?>>();

        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            if (supportingType == ScreenDataType.SCREEN_DOT_SIZE) {
                // The XML entry is still fetched, but only its customable flag is used.
                SupportingData<Float> supportingData = (SupportingData<Float>) super.getSupportingData(supportingType,
                        constrainst);
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                SupportingData<Float> coachData = (SupportingData<Float>) screenDotSupportDataCoach.get(resolution);
                if (coachData == null) {
                    Float min = getScreenDotScope(true, resolution);
                    Float max = getScreenDotScope(false, resolution);
                    List<ScreenCellData<Float>> itemList = new ArrayList<ScreenCellData<Float>>();
                    itemList.add(new ScreenCellData<Float>(min.toString(), min, true, true, ScreenDataType.SCREEN_DOT_SIZE));
                    itemList.add(new ScreenCellData<Float>(max.toString(), max, true, true, ScreenDataType.SCREEN_DOT_SIZE));
                    // The two items are the range ends, which also become the bounds, with one
                    // decimal digit and no condition.
                    coachData = new SupportingData(supportingData.isCustomable(), itemList, max, min, 1, null);
                    screenDotSupportDataCoach.put(resolution, coachData);
                }
                return coachData;
            }
            return super.getSupportingData(supportingType, constrainst);
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // Called for every type, so the DefaultStrategy cache advances even when the dot size
            // result comes from the cache below.
            ScreenCellData superDefault = super.getDefaultData(dataType, constrainst);
            switch (dataType) {
            case SCREEN_DOT_SIZE:
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                ScreenCellData<Float> coachData = (ScreenCellData<Float>) defaultScreenDotCoach.get(resolution);
                if (coachData == null) {
                    Float min = getScreenDotScope(true, resolution);
                    Float max = getScreenDotScope(false, resolution);
                    Float value = (Float) superDefault.getValue();
                    // An XML default outside the range falls back to the lower end. Example:
                    // resolution 2540 gives a range of 10.0 to 80.0, so a default of 120 becomes
                    // 10.0.
                    if (value < min || value > max) {
                        value = min;
                    }
                    coachData = new ScreenCellData<Float>(value.toString(), value, true, true, dataType);
                    defaultScreenDotCoach.put(resolution, coachData);
                }
                return coachData;
            }

            return superDefault;
        }

        /**
         * minV is 254000 / resolution. The lower end is minV rounded to an integer and divided by
         * 10, and the upper end is the same for 8 * minV. Example: resolution 1200 gives minV
         * 211.67, so the range is 21.2 to 169.3.
         */
        private Float getScreenDotScope(boolean min, Float resolution) {
            double minV = 1.0 / resolution.floatValue() * 254000.0;
            if (min) {
                return Math.round(minV) / 10f;
            }
            return Math.round(8 * minV) / 10f;
        }

    }

    /**
     * Computes HIGH_DENSITY and LOW_DENSITY from the RESOLUTION constraint instead of the XML
     * values, without caching; other types use DefaultStrategy.
     */
    private static class EagleFAMStrategy extends DefaultStrategy {
        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // Fetched for every type; for the two density types only its customable flag is kept.
            SupportingData<Float> supportingData = (SupportingData<Float>) super.getSupportingData(supportingType,
                    constrainst);
            if (supportingType == ScreenDataType.HIGH_DENSITY || supportingType == ScreenDataType.LOW_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                // The two ends are 25400 / resolution times 2 and times 3, rounded to one decimal.
                // Example: resolution 2540 gives 20.0 and 30.0, and resolution 1200 gives 42.3 and
                // 63.5.
                Float min = Math.round(2.0 / resolution.floatValue() * 25400.0 * 10.0) / 10f;
                Float max = Math.round(3.0 / resolution.floatValue() * 25400.0 * 10.0) / 10f;
                List<ScreenCellData<Float>> itemList = new ArrayList<ScreenCellData<Float>>();
                itemList.add(new ScreenCellData<Float>(min.toString(), min, true, true, supportingType));
                itemList.add(new ScreenCellData<Float>(max.toString(), max, true, true, supportingType));
                supportingData = new SupportingData(supportingData.isCustomable(), itemList, max, min, 1, null);
            }
            return supportingData;
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // High density defaults to the lower end of that range and low density to the upper
            // end; the XML defaults are not read for either.
            if (dataType == ScreenDataType.HIGH_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                Float min = Math.round(2.0 / resolution.floatValue() * 25400.0 * 10.0) / 10f;
                return new ScreenCellData<Float>(min.toString(), min, true, true, dataType);
            }
            if (dataType == ScreenDataType.LOW_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                Float max = Math.round(3.0 / resolution.floatValue() * 25400.0 * 10.0) / 10f;
                return new ScreenCellData<Float>(max.toString(), max, true, true, dataType);
            }
            return super.getDefaultData(dataType, constrainst);
        }
    }

    /**
     * Rescales the XML values of HIGH_DENSITY and LOW_DENSITY, both choices and defaults, by 2540
     * divided by the RESOLUTION constraint.
     */
    private static class LuckcloudStrategy extends DefaultStrategy {
        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            SupportingData superData = super.getSupportingData(supportingType, constrainst);
            switch (supportingType) {
            case LOW_DENSITY:
            case HIGH_DENSITY:
                ScreenCellData<?> resolution = constrainst.get(ScreenDataType.RESOLUTION);
                List<?> itemList = superData.getItemList();
                List<ScreenCellData<Float>> collection = new ArrayList<ScreenCellData<Float>>(itemList.size());
                for (int i = 0; i < itemList.size(); i++) {
                    ScreenCellData defaultData = (ScreenCellData) itemList.get(i);
                    collection.add((ScreenCellData<Float>) getFixDensity(defaultData, resolution));
                }
                // Built anew on each call with the short constructor, so the bounds and condition
                // of the XML entry are dropped.
                return new SupportingData(superData.isCustomable(), collection);
            }
            return superData;
        }

        private ScreenCellData<?> getFixDensity(ScreenCellData<?> densityOn2540, ScreenCellData<?> resoution) {
            Float resValue = (Float) resoution.getValue();
            Float value = (Float) densityOn2540.getValue();
            // Float arithmetic, rounded to a whole number. Example: value 100 at resolution 1200
            // gives 2540 * 100 / 1200 = 211.67, stored as 212.0; at resolution 2540 the value
            // stays the same.
            Float newValue = new Float(Math.round(2540 * value / resValue));
            return new ScreenCellData<Float>(newValue.toString(), newValue, true, false,
                    densityOn2540.getScreenDataType());
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            ScreenCellData defaultCellData = super.getDefaultData(dataType, constrainst);
            switch (dataType) {
            case LOW_DENSITY:
            case HIGH_DENSITY:
                ScreenCellData<?> resoution = constrainst.get(ScreenDataType.RESOLUTION);
                return getFixDensity(defaultCellData, resoution);
            }
            return defaultCellData;
        }

    }

    /**
     * One parsed default value together with the conditions it needs; used only inside the
     * DefaultStrategy cache.
     */
    private static class DefaultData {
        ScreenCellData<?> cellData;
        List<Condition> conditonList;

        private DefaultData(ScreenCellData<?> cellData, List<Condition> conditonList) {
            this.cellData = cellData;
            this.conditonList = conditonList;
        }

        /**
         * True when every non-null condition matches, so an empty list or a list of only nulls
         * matches anything.
         */
        public boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            boolean match = true;
            for (Condition condition : conditonList) {
                if (condition != null && !condition.Match(constrainst)) {
                    match = false;
                    break;
                }
            }
            return match;
        }

        public ScreenCellData<?> getCellData() {
            return cellData;
        }

        @Override
        public String toString() {
            return cellData.toString() + conditonList.toString();
        }
    }
}
