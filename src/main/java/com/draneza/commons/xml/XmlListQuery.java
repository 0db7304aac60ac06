/*
 * Front end over XmlTreeParser that loads an XML string and reads text or child maps from the n-th
 * element with a given name, counting from 0 in document order. load must run before any other
 * call, since the parser field starts null. Each query gets the parser's cached match list, then
 * walks the chosen element's firstChild/nextSibling chain, and returns null when parsing failed or
 * no element matches the name and index.
 */
package com.draneza.commons.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmlListQuery
{
	private XmlTreeParser parser;

	/**
	 * 可以检索同名的节点组
	 */
	public XmlListQuery()
	{
		parser = null;
	}
	
	/**
	 *加载xml树
	 */
	public boolean load(String path)
	{
		// The argument is parsed as XML text, not opened as a file; a failed parse still replaces
		// the previous parser, and load returns false.
		parser = new XmlTreeParser(path);
		
		return parser.isParsed();
	}
	
	/**
	 * 查询节点文本值
	 * @param pattern 节点名称
	 * @return
	 */
	public String queryText(String pattern, int index) //查找一个节点
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, index);
			
			if(element != null)
			{
				return element.getText();
			}
		}
		
		return null;
	}
	
	/**
	 * 查询第一个同名节点的文本值
	 * @param pattern 节点名称
	 * @return
	 */
	public String queryRootText(String pattern) //查找一个节点
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, 0);
			
			if(element != null)
			{
				return element.getText();
			}
		}
		
		return null;
	}
	
	/**
	 * 查询第一个同名节点下的所有节点映射
	 * @param pattern 节点名称
	 * @return
	 */
	public List<HashMap<String, String>> queryRootMaps(String pattern)
	{
		if(parser.isParsed())
		{
			// Each direct child of the first match becomes one map from its own children's names
			// to their texts; for <list><row><id>1</id><name>a</name></row><row/></list> the
			// result is [{id=1, name=a}, {}].
			XmlElement element = parser.selectNode(pattern, 0);
			
			if(element != null)
			{
				List<HashMap<String, String>> returnList = new ArrayList<HashMap<String,String>>();

				XmlElement tempElement = element.getFirstChild();
				
				while(tempElement != null)
				{
					XmlElement cElement = tempElement.getFirstChild();
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					while(cElement != null)
					{
						// A repeated child name overwrites the earlier entry:
						// <row><id>1</id><id>2</id></row> yields {id=2}.
						map.put(cElement.getName(), cElement.getText());
						cElement = cElement.getNextSibling(); 
					}
					returnList.add(map);
					tempElement = tempElement.getNextSibling();
				}
				return returnList;
			}
		}
		
		return null;
	}
	

	/**
	 * 查询第一个同名节点下的所有节点值
	 * @param pattern 节点名称
	 * @return
	 */
	public List<String> queryRootValues(String pattern)
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, 0);
			
			if(element != null)
			{
				List<String> returnList = new ArrayList<String>();

				XmlElement tempElement = element.getFirstChild();
				
				while(tempElement != null)
				{
					// Collects the text of each direct child of the first match in sibling order;
					// children with no text give empty strings.
					String strElement = tempElement.getText().toString();
					XmlElement cElement = tempElement.getFirstChild();
					
					HashMap map = new HashMap<String, String>();
					
					while(cElement != null)
					{
						map.put(cElement.getName(), cElement.getText());
						cElement = cElement.getNextSibling(); 
					}
					returnList.add(strElement);
					tempElement = tempElement.getNextSibling();
				}
				return returnList;
			}
		}
		
		return null;
	}
	
	/**
	 * 直接定位节点
	 * @param query 节点名称
	 * @param index
	 */
	public void navigate(String query,int index)
	{
		// Discards the element but leaves the parser's match list cached for query, so later
		// lookups with the same name and any index skip the tree walk.
		parser.selectNode(query, index);
	}
	
	/**
	 * 查询子节点映射
	 * @param pattern 节点名称
	 * @param index 同名节点索引
	 * @return
	 */
	public List<HashMap<String, String>> queryChildMaps(String pattern, int index)
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, index);
			
			if(element != null)
			{
				List<HashMap<String, String>> returnList = new ArrayList<HashMap<String,String>>();

				XmlElement tempElement = element.getFirstChild();
				
				while(tempElement != null)
				{
					XmlElement cElement = tempElement.getFirstChild();
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					while(cElement != null)
					{
						map.put(cElement.getName(), cElement.getText());
						cElement = cElement.getNextSibling(); 
					}
					returnList.add(map);
					tempElement = tempElement.getNextSibling();
				}
				return returnList;
			}
		}
		
		return null;
	}
	
	/**
	 * 根据节点名称查询子节点映射
	 * @param pattern 节点名称
	 * @param tagName 子节点名称
	 * @param index 查询同名节点索引
	 * @return
	 */
	public List<HashMap<String, String>> queryChildMapsByName(String pattern, String tagName, int index)
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, index);
			
			if(element != null)
			{
				List<HashMap<String, String>> returnList = new ArrayList<HashMap<String,String>>();
				
				XmlElement tempElement = element.getFirstChild();
				
				while(tempElement != null)
				{
					// Only direct children whose tag equals tagName add a map; for tagName row,
					// <list><row>..</row><meta>..</meta></list> yields one map.
					if (tempElement.getName().equals(tagName))
					{
						XmlElement cElement = tempElement.getFirstChild();
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						while(cElement != null)
						{
							map.put(cElement.getName(), cElement.getText());
							cElement = cElement.getNextSibling(); 
						}
						returnList.add(map);
						
					}
					tempElement = tempElement.getNextSibling();
				}
				return returnList;
			}
		}
		return null;
	}
	
	/**
	 * 释放解析器
	 */
	public void reset()
	{
		// Empties the parser's tree and cache; later queries find no matches and return null, and
		// countMatches returns 0 because the parse flag stays set.
		parser.reset();
	}
	
	/**
	 * 获得某个节点的重复几次
	 * @param pattern
	 * @return
	 */
	public int countMatches(String pattern) //计数节点，获得重复多少次  
	{
		// -1 marks a failed parse, keeping it distinct from a real count of 0.
		if(!parser.isParsed())
		{
			return -1;
		}
		
		return parser.countMatches(pattern);
	}
	
}
