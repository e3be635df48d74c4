/*
 * Source of pages for one tab: a tab name, a document size, a list of documents and each
 * document's pages.
 */
package com.galvovex.swing.bookviewer;

import java.awt.Dimension;
import java.util.List;

public interface IDataAccesser {

    public String getName();

    public Dimension getDocuSize();

    public List<Docu> getDocuList();

    public List<Page> getPageList(Docu docu);

}
