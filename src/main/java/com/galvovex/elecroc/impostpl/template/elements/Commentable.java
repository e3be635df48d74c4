/*
 * Declares access to an element's annotation text, its font and the FBOrAB flag.
 */
package com.galvovex.elecroc.impostpl.template.elements;

/** 本元素含有注解 */
public interface Commentable {

	/** 得到注解文字内容 */
	public String getText();

	public void setText(String text);

	public boolean isFBOrAB();

	public void setFBOrAB(boolean fBOrAB);

	/** 得到注解文字的字体 */
	public String getFont();

	public void setFont(String font);

}
