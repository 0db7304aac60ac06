/*
 * Carries the String-to-Object map type to fastjson so parseObjectMap gets typed output.
 */
package com.draneza.commons.json;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class ObjectMapTypeRef extends TypeReference<Map<String, Object>> {}
