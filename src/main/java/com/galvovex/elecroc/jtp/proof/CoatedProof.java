/*
 * Records which coated-proof print modes and resolutions a named device supports, and maps a mode
 * to the resolution string to print with. Resolutions are stored as "width height" strings built
 * by addResolution, and getCoatedProofResolution looks up those same strings to choose between two
 * candidates. The nested CoatedProofMode enum turns stored integers into modes and handles the
 * legacy value 1 by way of BlackType, which turns an ordinal into a black cartridge type.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通打印机双面胶打印模式通信描述类
 */
public class CoatedProof implements Serializable {
	private static final long serialVersionUID = -2732951112973937279L;

	//普色墨盒默认分辨率
	private static final String RESOLUTION_DEFAULT = "1440 1440";
	//色调模式默认分辨率
	private static final String RESOLUTION_TONE = "1440 1440";
	//清晰模式默认分辨率
	private static final String RESOLUTION_DETAIL = "1440 1440";
	//快速模式默认分辨率
	private static final String RESOLUTION_UN_GENERAL1 = "1440 720";
	/**
	 * getCoatedProofResolution tries the two candidates in this order, and they use the same
	 * "width height" form that addResolution produces.
	 */
	private static final String RESOLUTION_UN_GENERAL2 = "720 1440";
	//常规模式默认分辨率
	private static final String RESOLUTION_GENERAL1 = "1440 720";
	private static final String RESOLUTION_GENERAL2 = "720 1440";

	private String deviceName = "";
	
	/**
	 * 该设备支持的双面胶打印模式
	 */
	private List<CoatedProofMode> modes = new ArrayList<CoatedProofMode>();
	
	/**
	 * 该设备支持的双面胶打印分辨率
	 */
	private List<String> resolutions = new ArrayList<String>();

	public CoatedProof(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public CoatedProofMode[] getModes() {
		return modes.toArray(new CoatedProofMode[modes.size()]);
	}

	/**
	 * Returns the live list, so additions made through it skip the duplicate check in addMode;
	 * getModes returns a separate array instead.
	 */
	public List<CoatedProofMode> getModeList() {
		return modes;
	}

	public void addMode(CoatedProofMode mode) {
		if (!modes.contains(mode)) {
			modes.add(mode);
		}
	}

	public boolean containsMode(CoatedProofMode mode) {
		return modes.contains(mode);
	}

	/**
	 * Joins width and height with one space, e.g. ("1440", "720") gives "1440 720", and ignores a
	 * string already present; containsResolution must be given the same form.
	 */
	public void addResolution(String resolution_w, String resolution_h) {
		String resolution = resolution_w + " " + resolution_h;
		if (!resolutions.contains(resolution)) {
			resolutions.add(resolution);
		}
	}

	public boolean containsResolution(String resolution) {
		return resolutions.contains(resolution);
	}

	/**
	 * 获取指定的双面胶打印模式的分辨率
	 * 
	 * @param proofMode
	 *            双面胶打印模式
	 * @return 分辨率
	 */
	public String getCoatedProofResolution(CoatedProofMode proofMode) {
		// TONE and DETAIL get a fixed resolution, while GENERAL and UN_GENERAL take the first
		// registered candidate. Example: a device that only added ("720", "1440") gets "720 1440"
		// for GENERAL, since "1440 720" is absent. With neither registered it still gets "720
		// 1440". NONE falls to the default case.
		switch (proofMode) {
		case TONE:
			return RESOLUTION_TONE;
		case DETAIL:
			return RESOLUTION_DETAIL;
		case UN_GENERAL:
			if (containsResolution(RESOLUTION_UN_GENERAL1)) {
				return RESOLUTION_UN_GENERAL1;
			} else if (containsResolution(RESOLUTION_UN_GENERAL2)) {
				return RESOLUTION_UN_GENERAL2;
			} else {
				return "720 1440";
			}
		case GENERAL:
			if (containsResolution(RESOLUTION_GENERAL1)) {
				return RESOLUTION_GENERAL1;
			} else if (containsResolution(RESOLUTION_GENERAL2)) {
				return RESOLUTION_GENERAL2;
			} else {
				return "720 1440";
			}
		default:
			return RESOLUTION_DEFAULT;
		}
	}

	/**
	 * 双面胶打印模式。
	 */
	public static enum CoatedProofMode {
		/**
		 * 未知， 不承载信息。
		 */
		NONE(0, "", null),
		/**
		 * 色调模式
		 */
		TONE(11, SystemParam.getInstance().getResourceString(
				"proofjtp.coated.tone"), BlackType.MattBlack),
		/**
		 * 清晰模式
		 */
		DETAIL(12, SystemParam.getInstance().getResourceString(
				"proofjtp.coated.detail"), BlackType.PhotoBlack),
		/**
		 * 常规模式
		 */
		GENERAL(13, SystemParam.getInstance().getResourceString(
				"proofjtp.coated.general"), BlackType.PhotoBlack),
		/**
		 * 快速模式
		 */
		UN_GENERAL(14, SystemParam.getInstance().getResourceString(
				"proofjtp.coated.un_general"), BlackType.MattBlack);
		
		/**
		 * 旧版本值
		 */
		public static final int OLD_VALUE = 1;

		/**
		 * 模式 值
		 */
		private int value;
		/**
		 * 模式 名称
		 */
		private String name;

		/**
		 * 预览和补纸的模式选择需要根根据是否使用黑色墨盒来确定，不能直接使用<code>value</code>属性判断。
		 * 所以新增加此属性以判断黑色墨盒的类型来确定打印机模式。
		 */
		private BlackType blackType;

		/**
		 * Display names are fetched from SystemParam when the enum class first initializes, so
		 * they are fixed from then on and toString returns them.
		 */
		CoatedProofMode(int value, String name, BlackType blackType) {
			this.value = value;
			this.name = name;
			this.blackType = blackType;
		}

		/**
		 * @return 模式 值
		 */
		public int getValue() {
			return value;
		}

		/**
		 * @return 模式 名称
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * @return 模式对应的黑色墨盒的类型
		 */
		public BlackType getBlackType() {
			return blackType;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * 判断是否属于双面胶打印模式
		 * 
		 * <ul>
		 * <li>如果是{@link CoatedProofMode#NONE}，则根据方法参数<code>value</code>
		 * 进行判断：如果是双面胶模式的旧值则属于双面胶模式，反之则不属于双面胶模式</li>
		 * <li>如果不是{@link CoatedProofMode#NONE}，既属于双面胶模式。</li>
		 * </ul>
		 * 
		 * @param value
		 *            双面胶模式对应的值
		 * @return 是否属于双面胶模式
		 */
		public boolean isCoatedProof(int value) {
			// Non-NONE modes always count as coated, and NONE counts only for the legacy value 1.
			// Example: parse(1) yields NONE, and NONE.isCoatedProof(1) is true, while
			// NONE.isCoatedProof(0) is false.
			return this != NONE || value == OLD_VALUE;
		}

		/**
		 * 根据双面胶打印模式值及黑色墨盒类型解析为双面胶打印模式类型
		 * 
		 * <ul>
		 * <li>如果是双面胶打印模式的旧值，则根据黑色墨盒类型判断双面胶打印模式类型</li>
		 * <li>如果不是双面胶打印模式的旧值，则根据双面胶打印模式值判断双面胶打印模式类型</li>
		 * <li>如果模式值非法则判断该打印机不属于双面胶打印模式，既返回
		 * {@link CoatedProofMode#NONE}</li>
		 * </ul>
		 * 
		 * @param i
		 *            双面胶模式对应的值
		 * @param blackType
		 *            黑色墨盒类型，当参数<code>i</code>为双面胶打过模式旧类型时有效
		 * @param modes
		 *            要解析的双面胶打印模式列表
		 * @return 非{@link CoatedProofMode#NONE}则表示该打印机属于双面胶打印模式，且返回值为该打印机对应的双面胶打印模式。
		 *         {@link CoatedProofMode#NONE}则表示该打印机不属于双面胶打印模式
		 */
		public final static CoatedProofMode parse(int i, int blackType,
				CoatedProofMode[] modes) {
			// Legacy value 1 carries no mode of its own, so the first entry in modes with a
			// matching black type is taken; e.g. blackType 1 parses to MattBlack and picks
			// whichever of TONE or UN_GENERAL comes first in the array.
			if (i == OLD_VALUE) {
				BlackType b = BlackType.parse(blackType);
				for (CoatedProofMode mode : modes) {
					if (mode.getBlackType() == b) {
						return mode;
					}
				}
			} else {
				// Any other value must equal a mode's value, such as 13 for GENERAL, and only
				// modes in the given array are candidates; an empty array or no match ends in
				// NONE.
				for (CoatedProofMode mode : modes) {
					if (mode.getValue() == i) {
						return mode;
					}
				}
			}
			return NONE;
		}

		/**
		 * 根据双面胶打印模式值解析为双面胶打印模式类型
		 * <ul>
		 * <li>如果模式值非法则判断该打印机不属于双面胶打印模式，既返回{@link CoatedProofMode#NONE}</li>
		 * </ul>
		 * 
		 * @param i
		 *            双面胶模式值
		 * @return <li>非{@link CoatedProofMode#NONE}则表示该打印机属于双面胶打印模式，且返回值为该打印机对应的双面胶打印模式。</li>
		 *         <li>{@link CoatedProofMode#NONE}则表示该打印机不属于双面胶打印模式</li>
		 */
		public final static CoatedProofMode parse(int i) {
			// Searches every constant, so 0 returns NONE by its own value, and 1 or any unknown
			// number returns NONE as well.
			for (CoatedProofMode mode : CoatedProofMode.values()) {
				if (mode.getValue() == i) {
					return mode;
				}
			}
			return NONE;
		}
	}

	/**
	 * 黑色墨盒类型
	 */
	public static enum BlackType {
		/** 相片黑墨盒 */
		PhotoBlack,
		/** 亚光黑墨盒 */
		MattBlack;

		/**
		 * 将i解析成墨盒类型
		 * <ul>
		 * <li>如果<code>i</code>的值不在0~{@link BlackType#values()}.length-1
		 * 之间，则默认返回相片黑</li>
		 * </ul>
		 * 
		 * @param i
		 *            墨盒类型对应的值
		 * @return 墨盒类型
		 */
		public final static BlackType parse(int i) {
			// Matches by ordinal: 0 is PhotoBlack, 1 is MattBlack, and any other number falls back
			// to PhotoBlack.
			for (BlackType b : BlackType.values()) {
				if (b.ordinal() == i) {
					return b;
				}
			}
			return PhotoBlack;
		}
	}
}
