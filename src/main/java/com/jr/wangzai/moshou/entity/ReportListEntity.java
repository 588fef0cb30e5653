/*
 * Pairs one date string with the ReportEntity list for it. ReportDataEntity keeps a list of these
 * as its everydayList.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportListEntity implements Serializable {
	public String date;
	/**
	 * Same field name as in ReportDataEntity, but here the elements are ReportEntity rather than
	 * ReportListEntity.
	 */
	public ArrayList<ReportEntity> everydayList;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<ReportEntity> getEverydayList() {
		return everydayList;
	}

	public void setEverydayList(ArrayList<ReportEntity> everydayList) {
		this.everydayList = everydayList;
	}

}
