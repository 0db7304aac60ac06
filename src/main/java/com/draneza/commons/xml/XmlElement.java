/*
 * Node of the in-memory XML tree built by XmlTreeParser, holding a tag name, text, a parent link
 * and two views of its children: a firstChild/nextSibling chain and an ArrayList. The parser keeps
 * both views in step, but addChild only touches the list, so a tree built by hand must also set
 * the links before the sibling walks in the query classes can see a child.
 */
package com.draneza.commons.xml;

import java.util.ArrayList;

/*
 * ==================================XML 节点类 ================================、
 */
public class XmlElement
{
	private String name;
	private String text;
	private XmlElement firstChild;
	private XmlElement parent;
	private XmlElement nextSibling;
	private ArrayList<XmlElement> children;
	
	public XmlElement()
	{
		this.name = null;
		// Text starts empty rather than null, so getText on an element that received no text
		// returns an empty string.
		this.text = "";
		this.firstChild = null;
		this.parent = null;
		this.nextSibling = null;
		children = new ArrayList<XmlElement>();
	}
	
	public XmlElement(String name)
	{
		this.name = name;
		this.text = "";
		this.firstChild = null;
		this.parent = null;
		this.nextSibling = null;
		children = new ArrayList<XmlElement>();
	}
	
	public XmlElement(String name, String text)
	{
		this.name = name;
		this.text = text;
		this.firstChild = null;
		this.parent = null;
		this.nextSibling = null;
		children = new ArrayList<XmlElement>();
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setFirstChild(XmlElement firstChild)
	{
		this.firstChild = firstChild;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setParent(XmlElement parent)
	{
		this.parent = parent;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public XmlElement getFirstChild()
	{
		return firstChild;
	}
	
	public void setNextSibling(XmlElement nextSibling)
	{
		this.nextSibling = nextSibling;
	}
	
	public XmlElement getParent()
	{
		return parent;
	}
	
	public void addChild(XmlElement child)
	{
		children.add(child);
	}
	
	public XmlElement getNextSibling()
	{
		return nextSibling;
	}
	
	public void reset()
	{
		// nothing to reset
	}
	
	public ArrayList<XmlElement> getChildren()
	{
		return children;
	}
}
