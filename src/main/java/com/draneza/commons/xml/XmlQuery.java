/*
 * Same loading and lookup front end as XmlListQuery over XmlTreeParser, limited to text lookups,
 * child maps and counts of elements by name. load must be called first with the XML text; queries
 * return null on a failed parse or when no element matches the name at the given 0-based index.
 */
package com.draneza.commons.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * XML树节点搜索引擎
 */
public class XmlQuery
{
	private XmlTreeParser parser;
	
	public XmlQuery()
	{
		parser = null;
	}
	
	/**
	 *加载xml树
	 */
	public boolean load(String path)
	{
		parser = new XmlTreeParser(path);
		
		return parser.isParsed();
	}
	
	/**
	 * 根据节点名查询节点文本值
	 * @param pattern
	 * @return
	 */
	public String queryText(String pattern, int index) //查找一个节点
	{
		if(parser.isParsed())
		{
			// selectNode reuses the parser's cached match list only while the name equals the
			// previous one, so alternating names walks the whole tree again each time.
			XmlElement element = parser.selectNode(pattern, index);
			
			if(element != null)
			{
				return element.getText();
			}
		}
		
		return null;
	}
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
	 * 根据节点名查询子节点映射
	 * @param pattern
	 * @return
	 */
	public List<HashMap<String, String>> queryRootMaps(String pattern)
	{
		if(parser.isParsed())
		{
			XmlElement element = parser.selectNode(pattern, 0);
			
			if(element != null)
			{
				// Builds one map per direct child of the first match, from each grandchild's name
				// to its text; duplicate grandchild names keep the last text.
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
	 * 根据节点名查询子节点映射
	 * @param pattern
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
	 * 释放解析器
	 */
	public void reset()
	{
		// Clears the tree but not the parse flag, so countMatches then returns 0, not -1.
		parser.reset();
	}
	
	/**
	 * 获得某个节点的重复几次
	 * @param pattern
	 * @return
	 */
	public int countMatches(String pattern) //计数节点，获得重复多少次  
	{
		if(!parser.isParsed())
		{
			// -1 signals a failed parse; 0 means parsed with no match.
			return -1;
		}
		
		return parser.countMatches(pattern);
	}
	
}
