/*
 * One cell of NodeStack: the stored element and a link to the cell below it.
 */
package com.draneza.commons.xml;

/*
 * ===================================엘레멘트 적재기 =========================================
 */

class StackNode
{
	public XmlElement element;
	public StackNode next;
	
	public StackNode(XmlElement element)
	{
		this.element = element;
		this.next = null;
	}
}
