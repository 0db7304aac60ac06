/*
 * Carries the type List of String-to-Object maps to fastjson's parser despite erasure.
 */
package com.draneza.commons.json;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

class MapListTypeRef extends TypeReference<List<Map<String, Object>>> {}
