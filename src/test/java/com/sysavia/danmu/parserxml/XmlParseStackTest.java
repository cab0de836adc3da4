/*
 * Pushes two nodes, then checks that peek shows the top without removing it and that pops return
 * them newest first.
 */
package com.sysavia.danmu.parserxml;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Issue 17: the XML parse stack hands nodes back last in, first out. */
public class XmlParseStackTest {

    @Test
    public void popsNodesInReverseOrderOfPushing() {
        XmlTreeNode root = new XmlTreeNode("root");
        XmlTreeNode item = new XmlTreeNode("item");
        XmlParseStack stack = new XmlParseStack();
        stack.push(root);
        stack.push(item);

        assertSame(item, stack.peek());
        assertSame(item, stack.pop());
        assertSame(root, stack.pop());
        // A pop on the empty stack must give null, not throw.
        assertNull(stack.pop());
    }
}
