/*
 * Holds one named set of ink-saving settings: three ICC profiles, a main rendering intent plus
 * optional CMYK and RGB intents, integer ink limits and levels, and colour-preservation flags.
 * toINI writes every setting except the name into four INI sections, and createFromINI reads the
 * same keys back with the name supplied separately, so both must keep identical section and key
 * strings. doNotNeedReCalc compares only the profiles, intents, enable switches and integer
 * values, while equals and hashCode also include the name and all option flags. Fields are
 * package-private and set only by the constructor; no method here changes them afterwards.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class InkSaveParam {

	/**
	 * 名称
	 */
	String name;
	
	/**
	 * CMYK输入的ICC文件
	 */
	ImmutableIccFile cmykInputIccFile;
	
	/**
	 * RGB输入的ICC文件
	 */
	ImmutableIccFile rgbInputIccFile;
	
	/**
	 * 目标ICC文件
	 */
	ImmutableIccFile destIccFile;
	
	/**
	 * 主渲染意图
	 */
	ColorIntent mainColorIntent;
	
	/**
	 * 是否开启CMYK渲染意图
	 */
	boolean enableCmykColorIntent;
	
	/**
	 * CMYK渲染意图
	 */
	ColorIntent cmykColorIntent;
	
	/**
	 * 是否开启RGB渲染意图
	 */
	boolean enableRgbColorIntent;
	
	/**
	 * RGB渲染意图
	 */
	ColorIntent rgbColorIntent;
	
	int totalInkLimit;
	
	int blackInkLimit;
	
	int blackInkStartPoint;
	
	/**
	 * 由构造参数 blackInkEndPoint 赋值
	 */
	int nChromaZone;
	
	int blackInkGenerationLevel;
	
	int chromaReplaceLevel;
	
	/**
	 * 纯色保留
	 */
	boolean pureColorPrsv;
	
	/**
	 * 双色保留
	 */
	boolean dualColorPrsv;
	
	
	/**
	 * 三色保留
	 */
	boolean threeColorPrsv;

	/**
	 * 实地色保留
	 */
	boolean solidColorPrsv;
	
	/**
	 * 并应用到专色
	 */
	boolean applyToSpot;
	
	/**
	 * 仅处理美工线
	 */
	boolean onlyArtLine;
	
	/**
	 * RGB黑色控制
	 */
	boolean rgbBlackControl;
	
	
	/**
	 * Copies each argument into the same-named field without checks, except that blackInkEndPoint
	 * lands in nChromaZone; null profiles or intents are accepted here but make toINI throw
	 * NullPointerException later.
	 */
	public InkSaveParam(String name, ImmutableIccFile cmykInputIccFile, ImmutableIccFile rgbInputIccFile,
			ImmutableIccFile destIccFile, ColorIntent mainColorIntent, boolean enableCmykColorIntent,
			ColorIntent cmykColorIntent, boolean enableRgbColorIntent, ColorIntent rgbColorIntent,
			int totalInkLimit, int blackInkLimit, int blackInkStartPoint, int blackInkEndPoint,
			int blackInkGenerationLevel, int chromaReplaceLevel, boolean pureColorPrsv, boolean dualColorPrsv, 
			boolean threeColorPrsv, boolean solidColorPrsv, boolean applyToSpot, boolean onlyArtLine, boolean rgbBlackControl) {
		this.name = name;
		this.cmykInputIccFile = cmykInputIccFile;
		this.rgbInputIccFile = rgbInputIccFile;
		this.destIccFile = destIccFile;
		this.mainColorIntent = mainColorIntent;
		this.enableCmykColorIntent = enableCmykColorIntent;
		this.cmykColorIntent = cmykColorIntent;
		this.enableRgbColorIntent = enableRgbColorIntent;
		this.rgbColorIntent = rgbColorIntent;
		this.totalInkLimit = totalInkLimit;
		this.blackInkLimit = blackInkLimit;
		this.blackInkStartPoint = blackInkStartPoint;
		// The end point is kept under this field, so it is serialized under the key nChromaZone
		// and returned by getBlackInkEndPoint; e.g. an end point of 80 is written as
		// nChromaZone=80.
		this.nChromaZone = blackInkEndPoint;
		this.blackInkGenerationLevel = blackInkGenerationLevel;
		this.chromaReplaceLevel = chromaReplaceLevel;
		this.pureColorPrsv = pureColorPrsv;
		this.dualColorPrsv = dualColorPrsv;
		this.threeColorPrsv = threeColorPrsv;
		this.solidColorPrsv = solidColorPrsv;
		this.applyToSpot = applyToSpot;
		this.onlyArtLine = onlyArtLine;
		this.rgbBlackControl = rgbBlackControl;
	}

	/**
	 * 转换为INI
	 */
	public INIFileAccessor toINI() {
		
		// Builds a fresh accessor on each call; the name is not stored, since createFromINI
		// receives the name as its own argument.
		INIFileAccessor ini = new INIFileAccessor();
		
		// Profiles are stored in encoded string form and restored with ImmutableIccFile.decode, so
		// encode and decode must stay inverse; a null profile throws NullPointerException here.
		ini.add("ICCProfile", "CMYKInputICC", cmykInputIccFile.encode());
		ini.add("ICCProfile", "RGBInputICC", rgbInputIccFile.encode());
		ini.add("ICCProfile", "DestICC", destIccFile.encode());
		
		// Intents are written by enum constant name, e.g. Perceptual, because createFromINI
		// restores them with ColorIntent.valueOf, which accepts only the exact constant name;
		// renaming a constant stops existing INI data from being read.
		ini.add("ColorIntent", "Main", mainColorIntent.name());
		// Booleans become "true" or "false", which Boolean.valueOf reads back without loss.
		ini.add("ColorIntent", "EnableCMYK", String.valueOf(enableCmykColorIntent));
		ini.add("ColorIntent", "CMYK", cmykColorIntent.name());
		ini.add("ColorIntent", "EnableRGB", String.valueOf(enableRgbColorIntent));
		ini.add("ColorIntent", "RGB", rgbColorIntent.name());
		
		ini.add("InkSaveParams", "TotalInkLimit", String.valueOf(totalInkLimit));
		ini.add("InkSaveParams", "BlackInkLimit", String.valueOf(blackInkLimit));
		ini.add("InkSaveParams", "BlackInkStartPoint", String.valueOf(blackInkStartPoint));
		// The black-ink end point appears only under this key; createFromINI passes it back into
		// the blackInkEndPoint constructor slot.
		ini.add("InkSaveParams", "nChromaZone", String.valueOf(nChromaZone));
		ini.add("InkSaveParams", "BlackInkGenerationLevel", String.valueOf(blackInkGenerationLevel));
		ini.add("InkSaveParams", "ChromaReplaceLevel", String.valueOf(chromaReplaceLevel));
		
		ini.add("ColorOptions", "PureColorPreserve", String.valueOf(pureColorPrsv));
		ini.add("ColorOptions", "DualColorPreserve", String.valueOf(dualColorPrsv));
		ini.add("ColorOptions", "ThreeColorPreserve", String.valueOf(threeColorPrsv));
		ini.add("ColorOptions", "SolidColorPreserve", String.valueOf(solidColorPrsv));
		ini.add("ColorOptions", "ApplyToSpot", String.valueOf(applyToSpot));
		ini.add("ColorOptions", "OnlyArtLine", String.valueOf(onlyArtLine));
		ini.add("ColorOptions", "RGBBlackControl", String.valueOf(rgbBlackControl));
		
		
		return ini;
	}
	
	/**
	 * 从INI文件构建省墨参数
	 */
	public static InkSaveParam createFromINI(String name, INIFileAccessor ini) {
		
		// Arguments are read in constructor order, so each key must line up with its parameter
		// position. Integer.parseInt throws NumberFormatException on text that is not a plain
		// integer, and ColorIntent.valueOf throws IllegalArgumentException on an unknown name,
		// while Boolean.valueOf quietly gives false for anything other than "true" in any case. A
		// round trip through toINI yields an object equal to the original only when the same name
		// is passed in.
		InkSaveParam result = new InkSaveParam(
				name, 
				ImmutableIccFile.decode(ini.get("ICCProfile", "CMYKInputICC")), 
				ImmutableIccFile.decode(ini.get("ICCProfile", "RGBInputICC")),
				ImmutableIccFile.decode(ini.get("ICCProfile", "DestICC")), 
				ColorIntent.valueOf(ini.get("ColorIntent", "Main")), 
				Boolean.valueOf(ini.get("ColorIntent", "EnableCMYK")), 
				ColorIntent.valueOf(ini.get("ColorIntent", "CMYK")),
				Boolean.valueOf(ini.get("ColorIntent", "EnableRGB")), 
				ColorIntent.valueOf(ini.get("ColorIntent", "RGB")),
				Integer.parseInt(ini.get("InkSaveParams", "TotalInkLimit")),
				Integer.parseInt(ini.get("InkSaveParams", "BlackInkLimit")),
				Integer.parseInt(ini.get("InkSaveParams", "BlackInkStartPoint")),
				Integer.parseInt(ini.get("InkSaveParams", "nChromaZone")),
				Integer.parseInt(ini.get("InkSaveParams", "BlackInkGenerationLevel")),
				Integer.parseInt(ini.get("InkSaveParams", "ChromaReplaceLevel")),
				Boolean.valueOf(ini.get("ColorOptions", "PureColorPreserve")), 
				Boolean.valueOf(ini.get("ColorOptions", "DualColorPreserve")), 
				Boolean.valueOf(ini.get("ColorOptions", "ThreeColorPreserve")), 
				Boolean.valueOf(ini.get("ColorOptions", "SolidColorPreserve")), 
				Boolean.valueOf(ini.get("ColorOptions", "ApplyToSpot")), 
				Boolean.valueOf(ini.get("ColorOptions", "OnlyArtLine")), 
				Boolean.valueOf(ini.get("ColorOptions", "RGBBlackControl"))
		);
		
		return result;
		
	}


	public String getName() {
		return name;
	}


	public ImmutableIccFile getCmykInputIccFile() {
		return cmykInputIccFile;
	}


	public ImmutableIccFile getRgbInputIccFile() {
		return rgbInputIccFile;
	}


	public ImmutableIccFile getDestIccFile() {
		return destIccFile;
	}


	public ColorIntent getMainColorIntent() {
		return mainColorIntent;
	}


	public boolean isEnableCmykColorIntent() {
		return enableCmykColorIntent;
	}


	public ColorIntent getCmykColorIntent() {
		return cmykColorIntent;
	}


	public boolean isEnableRgbColorIntent() {
		return enableRgbColorIntent;
	}


	public ColorIntent getRgbColorIntent() {
		return rgbColorIntent;
	}


	public int getTotalInkLimit() {
		return totalInkLimit;
	}


	public int getBlackInkLimit() {
		return blackInkLimit;
	}


	public int getBlackInkStartPoint() {
		return blackInkStartPoint;
	}


	/**
	 * Reads nChromaZone, the field that holds the constructor's blackInkEndPoint argument.
	 */
	public int getBlackInkEndPoint() {
		return nChromaZone;
	}


	public int getBlackInkGenerationLevel() {
		return blackInkGenerationLevel;
	}


	public int getChromaReplaceLevel() {
		return chromaReplaceLevel;
	}


	public boolean isPureColorPrsv() {
		return pureColorPrsv;
	}


	public boolean isDualColorPrsv() {
		return dualColorPrsv;
	}


	public boolean isThreeColorPrsv() {
		return threeColorPrsv;
	}


	public boolean isSolidColorPrsv() {
		return solidColorPrsv;
	}



	public boolean isApplyToSpot() {
		return applyToSpot;
	}



	public boolean isOnlyArtLine() {
		return onlyArtLine;
	}


	public boolean isRgbBlackControl() {
		return rgbBlackControl;
	}


	/**
	 * 是否不需要重新计算的
	 * @param other 与之比较的省墨参数
	 */
	public boolean doNotNeedReCalc(InkSaveParam other) {
		
		// Returns false at the first differing setting among the six integer values, the three
		// profiles, the three intents and the two enable switches; other must not be null. The
		// name and the seven preservation and option flags are not compared, so two parameters
		// differing only in, say, pureColorPrsv return true here while equals returns false.
		if (this.nChromaZone != other.nChromaZone) {
			return false;
		}
		
		if (this.blackInkGenerationLevel != other.blackInkGenerationLevel) {
			return false;
		}
		
		
		if (this.blackInkLimit != other.blackInkLimit) {
			return false;
		}
		
		if (this.blackInkStartPoint != other.blackInkStartPoint) {
			return false;
		}
		
		if (this.chromaReplaceLevel != other.chromaReplaceLevel) {
			return false;
		}
		
		// Two null intents count as equal, and one null against one set intent counts as a
		// difference; the same pattern repeats for each profile and intent below.
		if (this.cmykColorIntent == null) {
			if (other.cmykColorIntent != null) {
				return false;
			}
		} else if (!this.cmykColorIntent.equals(other.cmykColorIntent)) {
			return false;
		}
		
		if (this.cmykInputIccFile == null) {
			if (other.cmykInputIccFile != null) {
				return false;
			}
		} else if (!this.cmykInputIccFile.equals(other.cmykInputIccFile)) {
			return false;
		}
		
		if (this.destIccFile == null) {
			if (other.destIccFile != null) {
				return false;
			}
		} else if (!this.destIccFile.equals(other.destIccFile)) {
			return false;
		}
		
		// The enable switches are compared apart from the intents themselves, so toggling a switch
		// alone makes this return false even when the intent values match.
		if (this.enableCmykColorIntent != other.enableCmykColorIntent) {
			return false;
		}
		
		if (this.enableRgbColorIntent != other.enableRgbColorIntent) {
			return false;
		}
		
		if (this.mainColorIntent == null) {
			if (other.mainColorIntent != null) {
				return false;
			}
		} else if (!this.mainColorIntent.equals(other.mainColorIntent)) {
			return false;
		}
		
		if (this.rgbColorIntent == null) {
			if (other.rgbColorIntent != null) {
				return false;
			}
		} else if (!this.rgbColorIntent.equals(other.rgbColorIntent)) {
			return false;
		}
		
		if (this.rgbInputIccFile == null) {
			if (other.rgbInputIccFile != null) {
				return false;
			}
		} else if (!this.rgbInputIccFile.equals(other.rgbInputIccFile)) {
			return false;
		}
		
		if (this.totalInkLimit != other.totalInkLimit) {
			return false;
		}
		
		return true;
	}


	/**
	 * Mixes all the fields that equals compares with the usual multiply-by-31 scheme, booleans
	 * adding 1231 or 1237 and nulls 0; e.g. starting from 1, applyToSpot=true gives
	 * 31*1+1231=1262, then nChromaZone=5 gives 31*1262+5=39127. Overflow wraps as Java int
	 * arithmetic does, and profile hashes come from ImmutableIccFile.hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (applyToSpot ? 1231 : 1237);
		result = prime * result + nChromaZone;
		result = prime * result + blackInkGenerationLevel;
		result = prime * result + blackInkLimit;
		result = prime * result + blackInkStartPoint;
		result = prime * result + chromaReplaceLevel;
		result = prime * result + ((cmykColorIntent == null) ? 0 : cmykColorIntent.hashCode());
		result = prime * result + ((cmykInputIccFile == null) ? 0 : cmykInputIccFile.hashCode());
		result = prime * result + ((destIccFile == null) ? 0 : destIccFile.hashCode());
		result = prime * result + (dualColorPrsv ? 1231 : 1237);
		result = prime * result + (enableCmykColorIntent ? 1231 : 1237);
		result = prime * result + (enableRgbColorIntent ? 1231 : 1237);
		result = prime * result + ((mainColorIntent == null) ? 0 : mainColorIntent.hashCode());
		// Unlike doNotNeedReCalc, the name takes part here, so two settings with identical values
		// but different names hash and compare as different.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (onlyArtLine ? 1231 : 1237);
		result = prime * result + (pureColorPrsv ? 1231 : 1237);
		result = prime * result + (rgbBlackControl ? 1231 : 1237);
		result = prime * result + ((rgbColorIntent == null) ? 0 : rgbColorIntent.hashCode());
		result = prime * result + ((rgbInputIccFile == null) ? 0 : rgbInputIccFile.hashCode());
		result = prime * result + (solidColorPrsv ? 1231 : 1237);
		result = prime * result + (threeColorPrsv ? 1231 : 1237);
		result = prime * result + totalInkLimit;
		return result;
	}


	/**
	 * Compares all 22 fields in the same order as hashCode and returns false at the first
	 * mismatch; the same reference returns true at once and null returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match rather than instanceof, so an instance of a subclass never
		// equals a plain InkSaveParam and the relation stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		InkSaveParam other = (InkSaveParam) obj;
		if (applyToSpot != other.applyToSpot)
			return false;
		if (nChromaZone != other.nChromaZone)
			return false;
		if (blackInkGenerationLevel != other.blackInkGenerationLevel)
			return false;
		if (blackInkLimit != other.blackInkLimit)
			return false;
		if (blackInkStartPoint != other.blackInkStartPoint)
			return false;
		if (chromaReplaceLevel != other.chromaReplaceLevel)
			return false;
		if (cmykColorIntent == null) {
			if (other.cmykColorIntent != null)
				return false;
		} else if (!cmykColorIntent.equals(other.cmykColorIntent))
			return false;
		// Profiles are compared through ImmutableIccFile.equals, so that class alone decides when
		// two profiles match.
		if (cmykInputIccFile == null) {
			if (other.cmykInputIccFile != null)
				return false;
		} else if (!cmykInputIccFile.equals(other.cmykInputIccFile))
			return false;
		if (destIccFile == null) {
			if (other.destIccFile != null)
				return false;
		} else if (!destIccFile.equals(other.destIccFile))
			return false;
		if (dualColorPrsv != other.dualColorPrsv)
			return false;
		if (enableCmykColorIntent != other.enableCmykColorIntent)
			return false;
		if (enableRgbColorIntent != other.enableRgbColorIntent)
			return false;
		if (mainColorIntent == null) {
			if (other.mainColorIntent != null)
				return false;
		} else if (!mainColorIntent.equals(other.mainColorIntent))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (onlyArtLine != other.onlyArtLine)
			return false;
		if (pureColorPrsv != other.pureColorPrsv)
			return false;
		if (rgbBlackControl != other.rgbBlackControl)
			return false;
		if (rgbColorIntent == null) {
			if (other.rgbColorIntent != null)
				return false;
		} else if (!rgbColorIntent.equals(other.rgbColorIntent))
			return false;
		if (rgbInputIccFile == null) {
			if (other.rgbInputIccFile != null)
				return false;
		} else if (!rgbInputIccFile.equals(other.rgbInputIccFile))
			return false;
		if (solidColorPrsv != other.solidColorPrsv)
			return false;
		if (threeColorPrsv != other.threeColorPrsv)
			return false;
		if (totalInkLimit != other.totalInkLimit)
			return false;
		return true;
	}

}
