package com.draneza.eronghui.pushmessage;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Html;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class SpanStyleTagHandler implements Html.TagHandler {

	/**
	 * start is the output length at the last opening span. A nested span overwrites it.
	 */
	int start = 0;
	int end = 0;
	// 用于保存属性值
	private final HashMap<String, String> styleMap = new HashMap<String, String>();

	private void recordSpanStart(String tag, Editable output, XMLReader xmlReader) {
		start = output.length();
	}

	/**
	 * 属性及属性值按照各自所占的下标存储于内置标签字符串数组中，
	 * 其下标为 i*5+1（属性）和 i*5+4（属性值）。 i表示第几个属性，
	 * 所以要循环设置属性值的key和value。
	 */
	private void collectAttributes(XMLReader xmlReader) {
		// Reflection on the parser's private fields. Any failure is silently ignored and leaves
		// styleMap unchanged.
		try {
			Field elementField = xmlReader.getClass().getDeclaredField(
					"theNewElement");
			elementField.setAccessible(true);
			Object element = elementField.get(xmlReader);
			Field attsField = element.getClass().getDeclaredField("theAtts");
			attsField.setAccessible(true);
			Object atts = attsField.get(element);
			Field dataField = atts.getClass().getDeclaredField("data");
			dataField.setAccessible(true);
			String[] data = (String[]) dataField.get(atts);
			Field lengthField = atts.getClass().getDeclaredField("length");
			lengthField.setAccessible(true);
			int len = (Integer) lengthField.get(atts);

			// For example, the second attribute (i=1) has its name at data[6] and its value at
			// data[9].
			for (int i = 0; i < len; i++) {
				String name = data[i * 5 + 1];
				String value = data[i * 5 + 4];
				// 如果想要获取更多的属性，在这里进行属性的筛选
				styleMap.put(name, value);
			}
		} catch (Exception e) {
		}
	}

	private void removeHiddenSpan(String tag, Editable output,
								  XMLReader xmlReader) {
		end = output.length();
		//如果style属性中包含“display:none”的，则移除该标签
		String style = styleMap.get("style");
		// styleMap is cleared at each opening span, so a style seen here comes from the last opening span or a later element.
		// The match is literal: "display: none" with a space is not removed.
		if (style != null && style.contains("display:none")) {
			// Deletes the text added since the last opening span tag.
			output.delete(start, end);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
						  XMLReader xmlReader) {
		// Runs for every tag, opening and closing, before the span check.
		if (opening && tag.toLowerCase().equals("span")) {
			styleMap.clear();
		}
		collectAttributes(xmlReader);//获取属性和属性值
		if (tag.toLowerCase().equals("span")) {//因为需要对span标签进行处理
			if (opening) {//如果是开始标签，则记录所占下标
				recordSpanStart(tag, output, xmlReader);
			}else {//如果是结束标签，则进行相关处理
				removeHiddenSpan(tag, output, xmlReader);
			}
		}
	}
}
