/*
 * Singly linked list of search results, appended at the tail and read by index. Each addLast
 * records the node's child as it is at that moment. Both addLast and getTreeNode walk the chain
 * from head, and getTreeNode also calls length, so each call costs time proportional to the list
 * size.
 */
package com.sysavia.danmu.parserxml;

class TreeSearchRstList {
    TreeSearchRstItem head = null;

    public TreeSearchRstList() {
    }

    public boolean isEmpty() {
        return head == null;
    }

    public int length() {
        int len = 0;
        TreeSearchRstItem pItem;
        pItem = head;
        while (pItem != null) {
            len++;
            pItem = pItem.next;
        }
        return len;
    }

    public void addLast(XmlTreeNode tn) {
        TreeSearchRstItem ptr;
        ptr = head;
        TreeSearchRstItem item = new TreeSearchRstItem(tn, tn.getChild());
        if (isEmpty()) {
            head = item;
        } else {
            while (ptr.next != null) {
                ptr = ptr.next;

            }
            ptr.next = item;
        }

    }

    /**
     * An index at or beyond length returns null; with 3 items, index 3 gives null, while index 2
     * follows two links and returns the third node.
     */
    public XmlTreeNode getTreeNode(int index) {
        TreeSearchRstItem pItem;

        pItem = head;
        if (index >= length()) {
            return null;
        } else {
            for (int i = 0; i < index; i++) {
                pItem = pItem.next;
            }
            return pItem.dstNode;
        }
    }

    /**
     * Dropping head makes the whole chain unreachable, so length becomes 0 and isEmpty becomes
     * true.
     */
    public void setEmpty() {
        head = null;
    }


}
