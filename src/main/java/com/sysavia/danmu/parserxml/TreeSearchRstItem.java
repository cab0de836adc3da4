/*
 * Result cell for TreeSearchRstList that keeps a found node together with the child passed in at
 * creation, linked to the next result through next.
 */
package com.sysavia.danmu.parserxml;

class TreeSearchRstItem {
    public XmlTreeNode dstNode;
    public XmlTreeNode child;
    public TreeSearchRstItem next;

    public TreeSearchRstItem(XmlTreeNode tn, XmlTreeNode child) {
        dstNode = tn;
        this.child = child;
        next = null;
    }

    public void display() {

        if (child != null) {

        }
    }
}
