package com.esri.filegdb.util;

import com.esri.filegdb.IFieldInfo.FieldType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Name, alias, type and domain name of a table field. */
public class FieldMetadata {

	private final String name;
	private final String alias;
	private final FieldType type;
	private final String domainName;

	public FieldMetadata(String name, String alias, FieldType type, String domainName) {
		this.name = name;
		this.alias = alias;
		this.type = type;
		this.domainName = domainName;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public FieldType getType() {
		return type;
	}

	public String getDomainName() {
		return domainName;
	}

	/** Puts this field into a model map, under its name: alias, type id and domain name. */
	public void addToModel(Map<String, Object> model) {
		// The order alias, type id, domain name is the layout that getFromModel reads by index, so
		// both must change together.
		model.put(name, Arrays.asList(alias, type.id(), domainName));
	}

	/** The fields that addToModel put into the model map. */
	public static Map<String, FieldMetadata> getFromModel(Map<String, List<Object>> model) {
		// LinkedHashMap keeps the field order of the model map.
		Map<String, FieldMetadata> fields = new LinkedHashMap<>();
		for (Map.Entry<String, List<Object>> entry : model.entrySet()) {
			List<Object> value = entry.getValue();
			// The name comes from the key. The type is stored as its Integer id, for example 7 for
			// esriFieldTypeGeometry, and a value of any other class fails the cast.
			fields.put(entry.getKey(), new FieldMetadata(entry.getKey(), (String) value.get(0), FieldType.valueOf((Integer) value.get(1)), (String) value.get(2)));
		}
		return fields;
	}
}
