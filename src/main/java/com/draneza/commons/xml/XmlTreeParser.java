/*
 * Builds an XmlElement tree from an XML string in one pass of Android's pull parser, then answers
 * lookups of elements by tag name. The constructor keeps a stack of open elements: each start tag
 * is linked under the stack top as its last child and pushed, and each end tag pops. Lookups
 * collect every element with the name, in document order, into a NodeList and keep it until a
 * different name is asked for or reset runs.
 */
package com.draneza.commons.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * ======================XML 树解析类 =========================================
 */
public class XmlTreeParser
{
	private boolean parsed;
	private XmlElement root;
	private NodeList path;
	private String currentPath;
	
	public XmlTreeParser(String xmlString)
	{
		parsed = false;
		NodeStack stack = new NodeStack();
		XmlElement element = null;
		root = null;
		path = new NodeList();
		currentPath = null;
		
		XmlPullParser xmlPullParser = Xml.newPullParser();
		
		boolean inText = false;
		
		try
		{
			xmlPullParser.setInput(new StringReader(xmlString));
			int eventType = xmlPullParser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// inText lets text attach only to the most recently started element before
						// its end tag; text after a child closes, such as tail in
						// <a>x<b/>tail</a>, is dropped while a keeps x.
						inText = true;
						String tag = xmlPullParser.getName();
						element = new XmlElement(tag);
						
						if (root == null)
						{
							root = element;
						}
						else if (stack.peek().getFirstChild() != null)
						{
							XmlElement node = stack.peek().getFirstChild();
							
							// walk to the last sibling
							while (node.getNextSibling() != null)
							{
								node = node.getNextSibling();
							}
							node.setNextSibling(element);
							element.setParent(stack.peek()); 
							stack.peek().addChild(element);
						}
						else
						{
							stack.peek().setFirstChild(element);
							element.setParent(stack.peek());
							stack.peek().addChild(element);
						}
						
						stack.push(element);
						
						break;
					case XmlPullParser.TEXT:
						String text = xmlPullParser.getText();
						if (inText == true)
						{
							element.setText(text);
						}
						
						break;
					case XmlPullParser.END_TAG:
						stack.pop();
						inText = false;
						break;
				}
				eventType = xmlPullParser.next();
			}
			
			// Set only once END_DOCUMENT is reached; on an exception the flag stays false while
			// root may hold a partly built tree.
			parsed = true;
		}
		catch(XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void collectMatches(XmlElement element, String pattern)
	{
		if(element != null)
		{
			matchNode(pattern, element);
			matchChildren(pattern, element.getChildren());
		}
	}
	
	private void matchNode(String pattern, XmlElement element)
	{
		if (pattern.equals(element.getName()))
		{
			path.append(element);
		}
	}
	
	private void matchChildren(String pattern, ArrayList<XmlElement> children)
	{
		for(XmlElement element: children)
		{
			matchNode(pattern, element);
			matchChildren(pattern, element.getChildren());
		}
	}
	
	public int countMatches(String pattern)
	{
		if (pattern == null)
		{
			return 0;
		}
		if (currentPath == null || !pattern.equals(currentPath))
		{
			path.clear();
			
			// Matches come in pre-order: for <r><i/><g><i/></g><i/></r> and pattern i, index 0 is
			// the first i, 1 the one inside g and 2 the last.
			collectMatches(root, pattern);
			
			currentPath = pattern;
		}
		
		return path.size();
	}
	
	public XmlElement selectNode(String pattern, int i)
	{
		if (pattern == null)
		{
			return null;
		}
		if (currentPath == null || !pattern.equals(currentPath))
		{
			path.clear();
			
			collectMatches(root, pattern);
			
			currentPath = pattern;
		}
		
		return path.getAt(i);
	}
	
	/**
	 * Visits an element, then its first child's subtree, then its next sibling, recursing on both
	 * links, so stack depth grows with sibling count as well as nesting.
	 */
	public void traverseAll(XmlElement element)
	{
		if (element != null)
		{
			element.reset();
			traverseAll(element.getFirstChild());
			traverseAll(element.getNextSibling());
		}
	}
	
	public boolean isParsed()
	{
		return this.parsed;
	}
	
	public XmlElement getRoot()
	{
		return root;
	}
	
	public void reset()
	{
		path.clear();
		root = null;
		currentPath = null;
	}
}
