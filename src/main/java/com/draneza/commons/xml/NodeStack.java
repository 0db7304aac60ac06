/*
 * Linked LIFO stack the tree parser uses to track open elements; the top is the element whose
 * start tag was seen most recently without a matching end tag.
 */
package com.draneza.commons.xml;

class NodeStack
{
	private StackNode top;
	
	public NodeStack()
	{
		top = null;
	}
	
	public void push(XmlElement element)
	{
		StackNode s = new StackNode(element);
		
		if (top == null)
		{
			top = s;
		}
		else
		{
			s.next = top;
			top = s;
		}
	}
	
	public boolean isEmpty()
	{
		return (this.top == null) ? true : false;
	}
	
	public XmlElement pop()
	{
		XmlElement element = null;
		
		// Popping an empty stack returns null instead of throwing.
		if (this.isEmpty())		
			element = null;
		else {
            element = top.element;
            top = top.next;
        }
		
		return element;
	}
	
	public XmlElement peek()
	{
		return isEmpty() ? null : this.top.element;
	}
	
	public void clear()
	{
		top = null;
	}
}
