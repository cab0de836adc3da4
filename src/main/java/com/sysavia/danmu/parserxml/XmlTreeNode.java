/*
 * A bare tree node: each node links to one child only, so a parsed path forms a chain of element
 * names.
 */
package com.sysavia.danmu.parserxml;

/**
 * A node of a parsed XML tree: the element name and its first child.
 */
class XmlTreeNode {
    public String name;
    public XmlTreeNode child;

    public XmlTreeNode(String name) {
        this.name = name;
    }

    public XmlTreeNode getChild() {
        return child;
    }
}
