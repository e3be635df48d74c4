/*
 * Builds an in-memory tree of SAXTreeNode objects from SAX events. A root node named Root sits at
 * the bottom of a node stack. startElement appends a new element node to the stack top and pushes
 * it, and endElement pops it. characters and comment attach leaf nodes to the stack top.
 * getTreeRoot returns the tree once parsing ends, and nothing resets it between parses.
 */
package com.galvovex.elecroc.common;

import java.io.Serializable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX处理基类，在此主要用原生SAX默认实现的各种事件接口
 */

public class SAXHandlerBase extends DefaultHandler implements LexicalHandler,
        Serializable,Cloneable{

    /**
     * 根节点
     */
    protected SAXTreeNode root;

    /**
     * 流节点栈
     */
    private Vector nodeStack = new Vector();
    private SAXTreeNode currentNode;

    public SAXHandlerBase() {
        super();

        root = new SAXTreeNode();
        root.setNodeValue("Root");
        // With Root kept at the bottom, top-level elements find a parent on the stack.
        nodeStack.addElement(root);
    }

    public SAXTreeNode getTreeRoot() {
        return root;
    }

    public void startDocument() throws SAXException {

    }

    public void endDocument() throws SAXException {

    }

    public void startElement(String url, String localName, String qName,
                             Attributes attrs) throws SAXException {
        currentNode = new SAXTreeNode();
        // Attributes are stored by qualified name in a table, so a repeated name keeps only the
        // last value.
        if (attrs != null && attrs.getLength() > 0) {
            for (int i = 0; i < attrs.getLength(); i++)
                currentNode.addAttribute(attrs.getQName(i), attrs.getValue(i));
        }
        currentNode.setNodeType(SAXTreeNode.ELEMENT);
        currentNode.setNodeValue(qName);
        SAXTreeNode superNode = (SAXTreeNode) nodeStack.lastElement();
        superNode.addChild(currentNode);
        nodeStack.addElement(currentNode);
    }

    public void endElement(String url, String localName, String qName) throws
            SAXException {
        // The stack holds the chain of open elements from Root down, so balanced start and end
        // events leave only Root behind.
        nodeStack.removeElementAt(nodeStack.size() - 1);
        currentNode = (SAXTreeNode) nodeStack.lastElement();
    }

    public void characters(char[] buf, int offset, int len) throws
            SAXException {
        String characters = new String(buf, offset, len);
        // Trimming drops whitespace-only runs between tags and strips outer blanks from kept text.
        // A parser may split one text run into several calls, and each call becomes its own TEXT
        // child.
        characters = characters.trim();
        //处理回车和空格
        if (characters.length() < 1) {
            return;
        }
        else {
            if (characters.charAt(0) == '\n' || characters.charAt(0) == ' ')
                return;
        }
        currentNode = new SAXTreeNode();
        currentNode.setNodeType(SAXTreeNode.TEXT);
        currentNode.setNodeValue(characters);
        SAXTreeNode superNode = (SAXTreeNode) nodeStack.lastElement();
        superNode.addChild(currentNode);
    }

    public void startDTD(String typeName, String publicID, String systemID) throws
            SAXException {

    }

    public void endDTD() throws SAXException {

    }

    public void startEntity(String entityName) throws SAXException {

    }

    public void endEntity(String entityName) throws SAXException {

    }

    public void startCDATA() throws SAXException {

    }

    public void endCDATA() throws SAXException {

    }

    public void comment(char[] commentChars, int offset, int len) throws
            SAXException {
        // This is a LexicalHandler event and arrives only if the parser is given this handler as
        // its lexical handler. The comment text is kept untrimmed as a COMMENT child of the open
        // element.
        currentNode = new SAXTreeNode();
        currentNode.setNodeValue(new String(commentChars, offset, len));
        currentNode.setNodeType(SAXTreeNode.COMMENT);
        SAXTreeNode superNode = (SAXTreeNode) nodeStack.lastElement();
        superNode.addChild(currentNode);
    }

}
