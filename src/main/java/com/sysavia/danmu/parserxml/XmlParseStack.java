/*
 * Last-in, first-out stack of tree nodes built from linked StackNode cells, with top as the newest
 * cell. pop and peek return null on an empty stack instead of throwing, so a caller cannot tell an
 * empty stack apart from a pushed null.
 */
package com.sysavia.danmu.parserxml;

class XmlParseStack {
    private StackNode top = null;

    public XmlParseStack() {
    }

    public boolean isEmpty() {
        if (top == null)
            return true;
        else
            return false;
    }

    /**
     * Both branches make the new cell the top; on an empty stack its next stays null, which marks
     * the bottom.
     */
    public void push(XmlTreeNode node) {
        StackNode newNode = new StackNode(node);
        if (top == null) {

            top = newNode;
        } else {

            newNode.next = top;
            top = newNode;
        }
    }

    public XmlTreeNode pop() {
        if (isEmpty()) {
            return null;
        } else {
            XmlTreeNode rstTn;
            rstTn = top.tn;
            top = top.next;
            return rstTn;
        }
    }

    public XmlTreeNode peek() {
        if (isEmpty()) {

            return null;
        } else {

            return top.tn;
        }
    }

    public void destroy() {
        top = null;
    }
}
