/*
 * Linked cell of XmlParseStack: it holds one tree node, and next points to the cell below it.
 */
package com.sysavia.danmu.parserxml;

class StackNode {
    public XmlTreeNode tn;
    public StackNode next;

    public StackNode(XmlTreeNode tn) {
        this.tn = tn;
        next = null;
    }
}
