/*
 * Holds three strings for one score record and is built only by copying another instance.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

public class ScoreRecordEntity implements Serializable {

	public String change;
	public String optTime;
	public String record;

	/**
	 * The only constructor. A null source leaves all three fields null; otherwise the strings are
	 * read through the source's getters.
	 */
	public ScoreRecordEntity(ScoreRecordEntity source) {
		if (source != null) {
			change=source.getChange();
			optTime = source.getOptTime();
			record = source.getRecord();

		}
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getOptTime() {
		return optTime;
	}

	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

}
