/*
 * Wraps two lists. One is a flat list of ReportEntity; the other holds ReportListEntity items,
 * each with a date and its own ReportEntity list.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportDataEntity implements Serializable {
	public ArrayList<ReportEntity> RecordInfoList;
	public ArrayList<ReportListEntity> everydayList;

	public ArrayList<ReportEntity> getRecordInfoList() {
		return RecordInfoList;
	}

	/**
	 * The parameter differs from the field only in case, so the unqualified assignment targets the
	 * field RecordInfoList.
	 */
	public void setRecordInfoList(ArrayList<ReportEntity> recordInfoList) {
		RecordInfoList = recordInfoList;
	}

	public ArrayList<ReportListEntity> getEverydayList() {
		return everydayList;
	}

	public void setEverydayList(ArrayList<ReportListEntity> everydayList) {
		this.everydayList = everydayList;
	}

}
