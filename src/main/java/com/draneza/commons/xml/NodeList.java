/*
 * Singly linked list that XmlTreeParser fills with every element matching a name, in document
 * order, so selectNode can fetch the n-th match.
 */
package com.draneza.commons.xml;

/*
 * ======================同名节点列表===============================
 */
class NodeList
{
	private ListNode head;
	
	public NodeList()
	{
		this.head = null;
	}
	
	public XmlElement getAt(int index)
	{
		ListNode pt = head;
		
		// size walks the whole chain, so each lookup costs two passes; an index at or beyond the
		// count returns null.
		if (index < this.size()) {
            for (int i = 0; i < index; i++) {
                pt = pt.next;
            }
            return pt.first;
        } else {
        	return null;
        }
	}
	
	/**
     * 在单链表的表尾添加元素
     * 
     * @param e
     *            e
     */
	public void append(XmlElement e)
	{
		ListNode pt = head;
		ListNode q = new ListNode(e, e.getFirstChild());
		
		// Each append walks from head to the tail, so n appends cost on the order of n squared
		// steps.
		if (!this.isEmpty()) {
            while (pt.next != null) {
                pt = pt.next;
            }
            pt.next = q;
        } else {
            head = q;
        }
	}
	
	public boolean isEmpty()
	{
		return (this.head == null) ? true : false;
	}
	
	public int size()
	{
		int size = 0;
		ListNode pt = head;
		
		while (pt != null) {
            size++;
            pt = pt.next;
        }
		
		return size;
	}
	
	public void clear() {
        head = null;
    }
}
