/*
 * Describes one material: its keys, name, type, size, material_long and location, all as strings.
 * The fields are public, so the getters and setters are only one of two ways to reach the same
 * values.
 */
package com.galdania.superapp.bean;

public class SubFile {
	/**
	 * Public fields can be written directly, bypassing the setters, so no setter can be relied on
	 * to guard a value.
	 */
	public String cmr_pk;
	public String material_pk;
	public String material_name;
	public String material_type;
	/**
	 * Size is text, not a number, so any arithmetic on it needs parsing first.
	 */
	public String material_size;
	public String material_long;
	public String material_transcode_file_location;
	
	public String getCmr_pk() {
		return cmr_pk;
	}
	public void setCmr_pk(String cmr_pk) {
		this.cmr_pk = cmr_pk;
	}
	public String getMaterial_pk() {
		return material_pk;
	}
	public void setMaterial_pk(String material_pk) {
		this.material_pk = material_pk;
	}
	public String getMaterial_name() {
		return material_name;
	}
	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}
	public String getMaterial_type() {
		return material_type;
	}
	public void setMaterial_type(String material_type) {
		this.material_type = material_type;
	}
	public String getMaterial_size() {
		return material_size;
	}
	public void setMaterial_size(String material_size) {
		this.material_size = material_size;
	}
	
	public String getMaterial_long() {
		return material_long;
	}
	public void setMaterial_long(String material_long) {
		this.material_long = material_long;
	}
	public String getMaterial_transcode_file_location() {
		return material_transcode_file_location;
	}
	public void setMaterial_transcode_file_location(
			String material_transcode_file_location) {
		this.material_transcode_file_location = material_transcode_file_location;
	}
	
	
}
