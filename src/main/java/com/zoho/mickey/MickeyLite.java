package com.zoho.mickey;

import com.zoho.versioning.Component;
import com.zoho.versioning.PatchType;

public class MickeyLite implements Component {

	/**
	* Compares two version strings numerically.
	**/	
	
	@Override
	public int compare(String v1, String v2) {
		// Throws NumberFormatException unless both strings are plain integers, so dotted versions
		// such as "1.0.0" are rejected.
		return Integer.valueOf(v1).compareTo(Integer.valueOf(v2));
	}
	
	/**
	* Calculates the patch type of the passed version against the current version.
	**/

	public PatchType getPatchType(String compVersion) {
		// A null argument throws here; a non-numeric one throws NumberFormatException below.
		if(compVersion.equalsIgnoreCase(version())) {
			return PatchType.SAME;
		}
		else {
			if(Integer.parseInt(compVersion)/1000 > Integer.parseInt(version())/1000) {
				return PatchType.MAJOR;
			}
			if(Integer.parseInt(compVersion)/1000 == Integer.parseInt(version())/1000 && Integer.parseInt(compVersion)%1000/100 > Integer.parseInt(version())%1000/100) {
				return PatchType.MINOR;
			}
			if(Integer.parseInt(compVersion)/100 == Integer.parseInt(version())/100 && Integer.parseInt(compVersion)%100 > Integer.parseInt(version())%100) {
				return PatchType.MAINTENANCE;
			}
			return PatchType.LOWER;
		}
	}
	
	/**
	* Returns the Name - AdventNetMickeyLite
	**/

	public String name() {
		return "AdventNetMickeyLite";
	}
	
	/**
	* Returns the version of AdventNetMickeyLite
	**/

	public String version() {
		return "4330";
	}
	
	/**
	* Returns the Description - Micro Kernel Framework
	**/

	public String description() {
		return "Micro Kernel Framework";
	}
	
	/**
	* Returns the component types (none).
	**/
	
	public String[] componentType() {
		return new String[0];
	}
	
	/**
	* Returns the components this component depends on, with their versions.
	**/
	
	public String[][] dependencies() {
		return new String[][] {{"Versioning","1.0.0"}};
	}
}
