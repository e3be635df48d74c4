package com.galvovex.elecroc.impostpl.template.generator;

import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One drawing step that can be both written to a document and replayed on a Graphics2D.
 */
public abstract class GraphicsOperation {

    /**
     * 生成 元素
     *
     * @param doc 文档
     * @return doc 下生成的元素
     */
    public abstract Element[] createElement(Document doc);

    /**
     * 使用时 直接在Graphics上执行
     *
     * @param g2d 画布
     */
    public abstract void operate(Graphics2D g2d);
}
