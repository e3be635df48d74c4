/*
 * Holds the settings for converting the colour spaces of a PDF and stores them in an INI file. The
 * outer class keeps global switches for embedded profiles, overprint, transparency and rendering
 * intent, and owns one nested ColorSpaceParam per input space (RGB, CMYK, Gray, LAB). Each of
 * those keeps its own image and graphic profile settings under its own INI section. loadParam and
 * saveParam walk the same three outer sections and call into the four nested objects between the
 * input and output parts. reset, the field initializers and the loadParam fallbacks must all give
 * the same defaults, and clone and equals cover every field so that copies can be compared.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * PDF CS Convert参数类，可通过 {@link #clone()} 来复制参数，通过 {@link #equals(Object)} 来比较参数是否相同
 */
public class CSConversionParamData extends JtpParamData
{

    /**
     * PDF CS Convert中的停靠模式
     */
    public enum ColorModel
    {
        /**
         * Values are written with name() under ProcessColorModel and read back with valueOf, so
         * renaming a constant makes stored files fail to load; DeviceN has no matching
         * ColorSpaceParam, and LAB has a ColorSpaceParam but no constant here.
         */
        RGB, CMYK, Gray, DeviceN
    };

    /**
     * PDF CS Convert中的颜色渲染方式
     */
    public enum RenderIntent
    {
        /**
         * Stored by name() for MainRI and for each space's ImgRenderIntent and GrfRenderIntent,
         * then parsed back with case-sensitive valueOf, so the spelling of each constant is part
         * of the file format.
         */
        Perceptual, Saturation, Relative, Absolute
    }

    /**
     * 单个颜色模式参数的接口
     */
    public interface IColorSpaceParam
    {

        /**
         * Fixed at construction, because no setter exists; ColorSpaceParam also builds its INI
         * section name from this value.
         */
        String getColorSpace();

        boolean isImageEnabled();

        void setImageEnabled(boolean enable);

        String getImageProfileType();

        void setImageProfileType(String profileType);

        String getImageProfile();

        void setImageProfile(String profile);

        RenderIntent getImgRenderIntent();

        void setImgRenderIntent(RenderIntent ri);

        boolean isGraphEnabled();

        void setGraphEnabled(boolean enable);

        String getGraphProfileType();

        void setGraphProfileType(String profileType);

        String getGraphProfile();

        void setGraphProfile(String profile);

        RenderIntent getGrfRenderIntent();

        void setGrfRenderIntent(RenderIntent ri);
    }

    /**
     * ColorSpaceParam类，它实现了IColorSpaceParam接口 此类为CMYK，RGB等颜色模式的参数载体
     */
    public static class ColorSpaceParam implements IColorSpaceParam, Cloneable
    {

        /**
         * Field initializers run before this body, so the "RGB" default on colorSpace is always
         * replaced by the argument; the name is not checked, and it picks the INI section used by
         * saveParam and loadParam.
         */
        public ColorSpaceParam(String colorSpace)
        {
            this.colorSpace = colorSpace;
        }

        String colorSpace = "RGB";
        /**
         * These defaults must match reset() and the fallbacks in loadParam, or a fresh object, a
         * reset object and one loaded from an empty file would compare unequal.
         */
        boolean imgEnabled = false;
        boolean grfEnabled = false;
        String imgProfileType = "Input Profile";
        String imgProfile = "None";
        RenderIntent imgRenderIntent = RenderIntent.Perceptual;
        String grfProfileType = "Input Profile";
        String grfProfile = "None";
        RenderIntent grfRenderIntent = RenderIntent.Perceptual;

        @Override
        public String getColorSpace()
        {
            return this.colorSpace;
        }

        @Override
        public boolean isImageEnabled()
        {
            return this.imgEnabled;
        }

        @Override
        public void setImageEnabled(boolean enable)
        {
            this.imgEnabled = enable;
        }

        @Override
        public String getImageProfileType()
        {
            return this.imgProfileType;
        }

        @Override
        public void setImageProfileType(String profileType)
        {
            this.imgProfileType = profileType;
        }

        @Override
        public String getImageProfile()
        {
            return this.imgProfile;
        }

        @Override
        public void setImageProfile(String profile)
        {
            this.imgProfile = profile;
        }

        @Override
        public RenderIntent getImgRenderIntent()
        {
            return this.imgRenderIntent;
        }

        @Override
        public void setImgRenderIntent(RenderIntent ri)
        {
            // Null is stored as given, but saveParam calls name() on this field and equals
            // compares it, so callers should pass a constant.
            this.imgRenderIntent = ri;
        }

        @Override
        public boolean isGraphEnabled()
        {
            return this.grfEnabled;
        }

        @Override
        public void setGraphEnabled(boolean enable)
        {
            this.grfEnabled = enable;
        }

        @Override
        public String getGraphProfileType()
        {
            return this.grfProfileType;
        }

        @Override
        public void setGraphProfileType(String profileType)
        {
            this.grfProfileType = profileType;
        }

        @Override
        public String getGraphProfile()
        {
            return this.grfProfile;
        }

        @Override
        public void setGraphProfile(String profile)
        {
            this.grfProfile = profile;
        }

        @Override
        public RenderIntent getGrfRenderIntent()
        {
            return this.grfRenderIntent;
        }

        @Override
        public void setGrfRenderIntent(RenderIntent ri)
        {
            this.grfRenderIntent = ri;
        }

        /**
         * The section is "PCColorSpace" plus the space name, for example "PCColorSpaceGray"; flags
         * are written by String.valueOf as "true" or "false" and intents by their constant names.
         * The ColorSpace key is written but never read back.
         */
        public void saveParam(INIFileAccessor iniFile)
        {
            String sectionName = "PCColorSpace" + this.getColorSpace();
            iniFile.add(sectionName, "ColorSpace", this.getColorSpace());
            iniFile.add(sectionName, "ImgEnabled", String.valueOf(this.imgEnabled));
            iniFile.add(sectionName, "GrfEnabled", String.valueOf(this.grfEnabled));
            iniFile.add(sectionName, "ImgProfileType", this.imgProfileType);
            iniFile.add(sectionName, "ImgProfile", this.imgProfile);
            iniFile.add(sectionName, "ImgRenderIntent", this.imgRenderIntent.name());
            iniFile.add(sectionName, "GrfProfileType", this.grfProfileType);
            iniFile.add(sectionName, "GrfProfile", this.grfProfile);
            iniFile.add(sectionName, "GrfRenderIntent", this.grfRenderIntent.name());
        }

        /**
         * Reads from the same section saveParam writes. Each missing key falls back to the default
         * rather than keeping the current value, so loading a file without this section resets
         * these fields. colorSpace is not read, because it chose the section.
         */
        public void loadParam(INIFileAccessor iniFile)
        {
            try
            {
                String sectionName = "PCColorSpace" + this.getColorSpace();
                this.imgEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
                this.grfEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
                this.imgProfileType = iniFile.get(sectionName, "ImgProfileType", "Input Profile");
                this.imgProfile = iniFile.get(sectionName, "ImgProfile", "None");
                // valueOf throws IllegalArgumentException for an unknown or differently cased
                // name; that is the superclass of NumberFormatException, so the catch below does
                // not take it and it reaches the caller.
                this.imgRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "ImgRenderIntent", "Perceptual"));
                this.grfProfileType = iniFile.get(sectionName, "GrfProfileType", "Input Profile");
                this.grfProfile = iniFile.get(sectionName, "GrfProfile", "None");
                this.grfRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "GrfRenderIntent", "Perceptual"));
            }
            catch (NumberFormatException e)
            {
            }
        }

        /**
         * colorSpace is left as is, so the object keeps its section name and stays the same space.
         */
        public void reset()
        {
            this.imgEnabled = false;
            this.grfEnabled = false;
            this.imgProfileType = "Input Profile";
            this.imgProfile = "None";
            this.imgRenderIntent = RenderIntent.Perceptual;
            this.grfProfileType = "Input Profile";
            this.grfProfile = "None";
            this.grfRenderIntent = RenderIntent.Perceptual;
        }
        
		@Override
		public boolean equals(Object otherObject) {
	        // Same instance, null and exact-class checks come first so that the cast further down
	        // cannot fail.
	        if (this == otherObject)
	            return true;
	        if (otherObject == null)
	            return false;
	        if (getClass() != otherObject.getClass())
	            return false;
	        ColorSpaceParam other = ((ColorSpaceParam) otherObject);
	        // colorSpace is part of the comparison, so an RGB and a CMYK object with identical
	        // settings are not equal.
	        if (this.colorSpace.equals(other.colorSpace) && this.imgEnabled == other.imgEnabled
	                && this.grfEnabled == other.grfEnabled && this.imgProfileType.equals(other.imgProfileType)
	                && this.imgProfile.equals(other.imgProfile) && this.imgRenderIntent == other.imgRenderIntent
	                && this.grfProfileType.equals(other.grfProfileType) && this.grfProfile.equals(other.grfProfile)
	                && this.grfRenderIntent == other.grfRenderIntent)
	            return true;
	        return false;
		}

        /**
         * Every field is a string, a flag or an enum, so the shallow copy shares nothing that can
         * change.
         */
        @Override
        protected ColorSpaceParam clone()
        {
            try
            {
                return (ColorSpaceParam) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Each default below matches the value set in reset() and the fallback used in loadParam.
     */
    boolean overrideCMYKEmbeddedProfile = true;
    boolean overrideNonCMYKEmbeddedProfile = true;
    /**
     * The Javadoc on the accessors gives 0 and 1 as meaningful values, and transparencyDeal has 0
     * to 2; the setters and loadParam do no range check.
     */
    int overprintDeal = 1;
    int transparencyDeal = 1;
    boolean imgGrfSame = false;
    /**
     * A single intent held apart from the image and graphic intents in each ColorSpaceParam. Both
     * are saved and loaded independently.
     */
    RenderIntent mainRI = RenderIntent.Perceptual;
    boolean regardGrayAsCMYK = false;
    /**
     * The four per-space objects are created once and reassigned only in clone. getColorSpaceParam
     * hands out these same instances, so changes made through it change this object.
     */
    ColorSpaceParam rgbColorSpaceParam = new ColorSpaceParam("RGB");
    ColorSpaceParam cmykColorSpaceParam = new ColorSpaceParam("CMYK");
    ColorSpaceParam grayColorSpaceParam = new ColorSpaceParam("Gray");
    ColorSpaceParam labColorSpaceParam = new ColorSpaceParam("LAB");
    ColorModel processColorModel = ColorModel.CMYK;
    /**
     * The field name is spelled as it stands; the INI key and the accessors use "SeparationOrder".
     */
    String seperationOrder = "CMYKOGB";
    boolean outputProfileEnabled = false;
    String outputProfile = "None";
    boolean useEmbeddedProfile = false;

    /**
     * 获取是否强制使用Embedded Profile处理CMYK图片和图形
     * 
     * @return 是否强制使用Embedded Profile处理CMYK图片和图形
     */
    public boolean isOverrideCMYKEmbeddedProfile()
    {
        return this.overrideCMYKEmbeddedProfile;
    }

    /**
     * 设置是否强制使用Embedded Profile处理CMYK图片和图形
     * 
     * @param override 是否强制使用Embedded Profile处理CMYK图片和图形
     */
    public void setOverrideCMYKEmbeddedProfileEnabled(boolean override)
    {
        this.overrideCMYKEmbeddedProfile = override;
    }

    /**
     * 获取是否强制使用Embedded Profile处理非CMYK图片和图形
     * 
     * @return 是否强制使用Embedded Profile处理非CMYK图片和图形
     */
    public boolean isOverrideNonCMYKEmbeddedProfile()
    {
        return this.overrideNonCMYKEmbeddedProfile;
    }

    /**
     * 设置是否强制使用Embedded Profile处理非CMYK图片和图形
     * 
     * @param override 是否强制使用Embedded Profile处理非CMYK图片和图形
     */
    public void setOverrideNonCMYKEmbeddedProfileEnabled(boolean override)
    {
        this.overrideNonCMYKEmbeddedProfile = override;
    }
    
    /**
     * [0]，overprintDeal为0，表示不保留叠印效果
     * [1]，overprintDeal为1，表示保留叠印效果
     * @return [0]，overprintDeal为0，表示不保留叠印效果
     * [1]，overprintDeal为1，表示保留叠印效果
     */
    public int getOverprintDealMethod()
    {
    	return this.overprintDeal;
    }
    
    /**
     * [0]，overprintDeal为0，表示不保留叠印效果
     * [1]，overprintDeal为1，表示保留叠印效果
     * @param overprintDeal 叠印的处理方式
     */
    public void setOverprintDealMethod(int overprintDeal)
    {
    	this.overprintDeal = overprintDeal;
    }

    /**
     * [0]，transparencyDeal为0，表示保留透明度
     * [1]，transparencyDeal为1，表示不保留透明度
     * [2]，transparencyDeal为2，表示忽略透明度
     * @return 透明度的处理方式
     */
    public int getTransparencyDealMethod()
    {
    	return this.transparencyDeal;
    }
    
    /**
     * [0]，transparencyDeal为0，表示保留透明度
     * [1]，transparencyDeal为1，表示不保留透明度
     * [2]，transparencyDeal为2，表示忽略透明度
     * @param transparencyDeal 透明度的处理方式
     */
    public void setTransparencyDealMethod(int transparencyDeal)
    {
    	this.transparencyDeal = transparencyDeal;
    }
    
    /**
     * 获取是否将图像与图形设置为同一属性
     * 
     * @return 是否将图像与图形设置为同一属性
     */
    public boolean isImageGraphSame()
    {
        return this.imgGrfSame;
    }

    /**
     * 设置是否将图像与图形设置为同一属性
     * 
     * @param same 是否将图像与图形设置为同一属性
     */
    public void setImageGraphSameEnabled(boolean same)
    {
        this.imgGrfSame = same;
    }

    /**
     * 获取所有颜色的RenderIntent
     * 
     * @return 所有颜色的RenderIntent
     */
    public RenderIntent getMainRenderIntent()
    {
        return this.mainRI;
    }

    /**
     * 设置所有颜色的RenderIntent
     * 
     * @param ri 所有颜色的RenderIntent
     */
    public void setMainRenderIntent(RenderIntent ri)
    {
        this.mainRI = ri;
    }

    /**
     * 获取是否将黑白图形当作CMYK处理
     * 
     * @return 是否将黑白图形当作CMYK处理
     */
    public boolean isRegardGrayAsCMYK()
    {
        return this.regardGrayAsCMYK;
    }

    /**
     * 设置是否将黑白图形当作CMYK处理
     * 
     * @param grayAsCMYK 是否将黑白图形当作CMYK处理
     */
    public void setRegardGrayAsCMYKEnabled(boolean grayAsCMYK)
    {
        this.regardGrayAsCMYK = grayAsCMYK;
    }

    /**
     * 获取指定颜色模式的参数类
     * 
     * @param colorSpace 颜色模式，可为"RGB", "CMYK", "Gray", "LAB"
     * @return 指定颜色模式的参数类，其它颜色模式返回null
     */
    public IColorSpaceParam getColorSpaceParam(String colorSpace)
    {
        // Matching ignores case, so "cmyk" and "CMYK" give the same object. A null argument throws
        // NullPointerException from equalsIgnoreCase, and any other name, DeviceN included,
        // returns null. The returned object is live rather than a copy.
        if (colorSpace.equalsIgnoreCase("RGB"))
            return this.rgbColorSpaceParam;
        else if (colorSpace.equalsIgnoreCase("CMYK"))
            return this.cmykColorSpaceParam;
        else if (colorSpace.equalsIgnoreCase("Gray"))
            return this.grayColorSpaceParam;
        else if (colorSpace.equalsIgnoreCase("LAB"))
            return this.labColorSpaceParam;
        else
            return null;
    }

    /**
     * 获取使用哪种ColorModel停靠
     * 
     * @return 使用哪种ColorModel停靠
     */
    public ColorModel getProcessColorModel()
    {
        return this.processColorModel;
    }

    /**
     * 设置使用哪种ColorModel停靠
     * 
     * @param model 使用哪种ColorModel停靠
     */
    public void setProcessColorModel(ColorModel model)
    {
        this.processColorModel = model;
    }

    /**
     * 获取颜色排列顺序
     * 
     * @return 颜色排列顺序
     */
    public String getSeparationOrder()
    {
        return this.seperationOrder;
    }

    /**
     * Stored as given; equals calls equals() on this field, so a null value makes comparing from
     * this side throw.
     */
    public void setSeparationOrder(String order)
    {
        this.seperationOrder = order;
    }

    /**
     * 获取是否启用输出Profile
     * 
     * @return 是否启用输出Profile
     */
    public boolean isOutputProfileEnabled()
    {
        return this.outputProfileEnabled;
    }

    /**
     * 设置是否启用输出Profile
     * 
     * @param enable 是否启用输出Profile
     */
    public void setOutputProfileEnabled(boolean enable)
    {
        this.outputProfileEnabled = enable;
    }

    /**
     * 获取输出Profile
     * 
     * @return 输出Profile文件名
     */
    public String getOutputProfile()
    {
        return this.outputProfile;
    }

    /**
     * 设置输出Profile
     * 
     * @param profile 输出Profile文件名
     */
    public void setOutputProfile(String profile)
    {
        this.outputProfile = profile;
    }

    /**
     * 是否在输出时合并嵌入Profile
     * 
     * @return 是否在输出时合并嵌入Profile
     */
    public boolean isUseEmbeddedProfile()
    {
        return this.useEmbeddedProfile;
    }

    /**
     * 设置是否在输出时合并嵌入Profile
     * 
     * @param use 是否在输出时合并嵌入Profile
     */
    public void setUseEmbeddedProfileEnabled(boolean use)
    {
        this.useEmbeddedProfile = use;
    }

    /**
     * Reads three sections in order: PCColorSpaceConversionParams, then PCInputParams followed by
     * the four per-space sections, then PCOutputParams. A missing key falls back to the same
     * default reset() uses, so an empty file gives the reset state.
     */
    @Override
    protected void loadParam(INIFileAccessor iniFile)
    {
        // If a call inside throws NumberFormatException, loading stops there. For example, a
        // failure on OverprintDeal leaves the two override flags already updated and every later
        // field holding its previous value.
        try
        {
            String sectionName = "PCColorSpaceConversionParams";

            this.overrideCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName,
                    "OverrideCMYKEmbeddedProfile", "true"));
            this.overrideNonCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName,
                    "OverrideNonCMYKEmbeddedProfile", "true"));
            this.overprintDeal = StringUtils.getInteger(iniFile.get(sectionName, "OverprintDeal", "1"));
            this.transparencyDeal = StringUtils.getInteger(iniFile.get(sectionName, "TransparencyDeal", "1"));
            
            sectionName = "PCInputParams";
            this.imgGrfSame = StringUtils.getBoolean(iniFile.get(sectionName, "ImgGrfSame", "false"));
            this.regardGrayAsCMYK = StringUtils.getBoolean(iniFile.get(sectionName, "RegardGrayAsCMYK", "false"));
            // Case-sensitive valueOf: an unknown MainRI raises IllegalArgumentException, which
            // passes the NumberFormatException catch and reaches the caller; ProcessColorModel
            // below behaves the same way.
            this.mainRI = RenderIntent.valueOf(iniFile.get(sectionName, "MainRI", "Perceptual"));
            // Each nested call reads its own "PCColorSpace" section, so the order of these four
            // calls doesn't matter.
            this.rgbColorSpaceParam.loadParam(iniFile);
            this.cmykColorSpaceParam.loadParam(iniFile);
            this.grayColorSpaceParam.loadParam(iniFile);
            this.labColorSpaceParam.loadParam(iniFile);
            sectionName = "PCOutputParams";
            this.processColorModel = ColorModel.valueOf(iniFile.get(sectionName, "ProcessColorModel", "CMYK"));
            this.seperationOrder = iniFile.get(sectionName, "SeparationOrder", "CMYKOGB");
            this.outputProfileEnabled = StringUtils
                    .getBoolean(iniFile.get(sectionName, "OutputProfileEnabled", "false"));
            this.outputProfile = iniFile.get(sectionName, "OutputProfile", "None");
            this.useEmbeddedProfile = StringUtils
                    .getBoolean(iniFile.get(sectionName, "UseEmbeddedProfile", "false"));
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * Writes the same sections and key names that loadParam reads. MainRI is written before
     * RegardGrayAsCMYK although loadParam reads them the other way round, which has no effect
     * because values are looked up by key.
     */
    @Override
    protected void saveParam(INIFileAccessor iniFile)
    {
        String sectionName = "PCColorSpaceConversionParams";
        iniFile.add(sectionName, "OverrideCMYKEmbeddedProfile", String.valueOf(this.overrideCMYKEmbeddedProfile));
        iniFile.add(sectionName, "OverrideNonCMYKEmbeddedProfile",
                String.valueOf(this.overrideNonCMYKEmbeddedProfile));
        iniFile.add(sectionName, "OverprintDeal", String.valueOf(this.overprintDeal));
        iniFile.add(sectionName, "TransparencyDeal", String.valueOf(this.transparencyDeal));
        
        sectionName = "PCInputParams";
        iniFile.add(sectionName, "ImgGrfSame", String.valueOf(this.imgGrfSame));
        iniFile.add(sectionName, "MainRI", this.mainRI.name());
        iniFile.add(sectionName, "RegardGrayAsCMYK", String.valueOf(this.regardGrayAsCMYK));
        // Each nested object writes its own section named after its colour space, such as
        // PCColorSpaceRGB.
        this.rgbColorSpaceParam.saveParam(iniFile);
        this.cmykColorSpaceParam.saveParam(iniFile);
        this.grayColorSpaceParam.saveParam(iniFile);
        this.labColorSpaceParam.saveParam(iniFile);
        sectionName = "PCOutputParams";
        // Written with name(), matching the valueOf parse in loadParam; a null model would throw
        // here.
        iniFile.add(sectionName, "ProcessColorModel", this.processColorModel.name());
        iniFile.add(sectionName, "SeparationOrder", this.seperationOrder);
        iniFile.add(sectionName, "OutputProfileEnabled", String.valueOf(this.outputProfileEnabled));
        iniFile.add(sectionName, "OutputProfile", this.outputProfile);
        iniFile.add(sectionName, "UseEmbeddedProfile", String.valueOf(this.useEmbeddedProfile));
    }

    /**
     * A fixed relative path returned as a constant; it does not depend on any field.
     */
    @Override
    protected String getTestFilePath()
    {
        return "test/jtpparam/PDFColorManager.param";
    }

    /**
     * Restores the same values as the field initializers and the loadParam fallbacks. The nested
     * resets keep each space's name, so the four objects stay in place and keep their identity.
     */
    @Override
    public void reset()
    {
        this.overrideCMYKEmbeddedProfile = true;
        this.overrideNonCMYKEmbeddedProfile = true;
        this.overprintDeal = 1;
        this.transparencyDeal = 1;
        this.imgGrfSame = false;
        this.mainRI = RenderIntent.Perceptual;
        this.regardGrayAsCMYK = false;
        this.rgbColorSpaceParam.reset();
        this.cmykColorSpaceParam.reset();
        this.grayColorSpaceParam.reset();
        this.labColorSpaceParam.reset();
        this.processColorModel = ColorModel.CMYK;
        this.seperationOrder = "CMYKOGB";
        this.outputProfileEnabled = false;
        this.outputProfile = "None";
        this.useEmbeddedProfile = false;
    }

    @Override
    public Object clone()
    {
        // The four ColorSpaceParam fields are copied too, so a setter reached through
        // getColorSpaceParam on the clone does not change the original.
        CSConversionParamData param = (CSConversionParamData) super.clone();
        // ColorSpaceParam.clone is protected but callable from the enclosing class and already
        // returns ColorSpaceParam, so no cast is needed.
        param.rgbColorSpaceParam = rgbColorSpaceParam.clone();
        param.cmykColorSpaceParam = cmykColorSpaceParam.clone();
        param.grayColorSpaceParam = grayColorSpaceParam.clone();
        param.labColorSpaceParam = labColorSpaceParam.clone();
        return param;
    }

    /**
     * Compares all sixteen fields, delegating the four per-space objects to
     * ColorSpaceParam.equals. The exact getClass check means an instance of a subclass never
     * equals an instance of this class.
     */
    @Override
    public boolean equals(Object otherObject)
    {
        if (this == otherObject)
            return true;
        if (otherObject == null)
            return false;
        if (this.getClass() != otherObject.getClass())
            return false;
        CSConversionParamData other = (CSConversionParamData) otherObject;
        // Strings are compared with equals on this side's value, so a null seperationOrder or
        // outputProfile here throws instead of returning false.
        if (this.overrideCMYKEmbeddedProfile == other.overrideCMYKEmbeddedProfile
                && this.overrideNonCMYKEmbeddedProfile == other.overrideNonCMYKEmbeddedProfile
                && this.imgGrfSame == other.imgGrfSame && this.mainRI == other.mainRI
                && this.regardGrayAsCMYK == other.regardGrayAsCMYK
                && this.rgbColorSpaceParam.equals(other.rgbColorSpaceParam)
                && this.cmykColorSpaceParam.equals(other.cmykColorSpaceParam)
                && this.grayColorSpaceParam.equals(other.grayColorSpaceParam)
                && this.labColorSpaceParam.equals(other.labColorSpaceParam)
                && this.processColorModel == other.processColorModel
                && this.seperationOrder.equals(other.seperationOrder)
                && this.outputProfileEnabled == other.outputProfileEnabled
                && this.outputProfile.equals(other.outputProfile)
                && this.useEmbeddedProfile == other.useEmbeddedProfile && this.overprintDeal == other.overprintDeal
                && this.transparencyDeal == other.transparencyDeal)
            return true;
        return false;
    }
}
