package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups several result lists: CustomerEntity items, two lists of ReportRepeatEntity, two lists of
 * FloorEntity, and the string fields suc and fai. Every field is public and starts as null, and
 * the accessors only read or write it.
 */
public class ReportFailEntity implements Serializable {

	public ArrayList<CustomerEntity> cusList;
	/**
	 * disList and timList share the type ReportRepeatEntity, so calling getVerifyStatus on their
	 * items needs verifyStatus to be a number from 1 to 6.
	 */
	public ArrayList<ReportRepeatEntity> disList;
	public ArrayList<ReportRepeatEntity> timList;
	public String suc;
	public String fai;
	public ArrayList<FloorEntity> cusProjectList;
	public ArrayList<FloorEntity> timProjectList;

	public ArrayList<ReportRepeatEntity> getTimList() {
		return timList;
	}

	public void setTimList(ArrayList<ReportRepeatEntity> timList) {
		this.timList = timList;
	}

	public ArrayList<FloorEntity> getTimProjectList() {
		return timProjectList;
	}

	public void setTimProjectList(ArrayList<FloorEntity> timProjectList) {
		this.timProjectList = timProjectList;
	}

	public ArrayList<FloorEntity> getCusProjectList() {
		return cusProjectList;
	}

	public void setCusProjectList(ArrayList<FloorEntity> cusProjectList) {
		this.cusProjectList = cusProjectList;
	}

	/**
	 * suc and fai are strings, so any numeric use requires parsing first.
	 */
	public String getSuc() {
		return suc;
	}

	public void setSuc(String suc) {
		this.suc = suc;
	}

	public String getFai() {
		return fai;
	}

	public void setFai(String fai) {
		this.fai = fai;
	}

	public ArrayList<CustomerEntity> getCusList() {
		return cusList;
	}

	public void setCusList(ArrayList<CustomerEntity> cusList) {
		this.cusList = cusList;
	}

	public ArrayList<ReportRepeatEntity> getDisList() {
		return disList;
	}

	public void setDisList(ArrayList<ReportRepeatEntity> disList) {
		this.disList = disList;
	}

}
