/*
 * Carries the String-to-String map type to fastjson for parseStringMap.
 */
package com.draneza.commons.json;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class StringMapTypeRef extends TypeReference<Map<String, String>> {}
