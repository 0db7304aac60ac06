/*
 * Singly linked cell of NodeList holding one matched element, that element's first child at append
 * time, and the next cell.
 */
package com.draneza.commons.xml;

/*
 *  父节点同名节点子检索列表
 */
class ListNode
{
	public XmlElement first;
	public XmlElement second;
	public ListNode next;
	
	public ListNode(XmlElement first, XmlElement second)
	{
		this.first = first;
		this.second = second;
		this.next = null;
	}
	
	public void release()
	{
		// nothing to release
	}
}
