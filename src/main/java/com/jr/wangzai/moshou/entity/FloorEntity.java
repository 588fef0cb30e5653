/*
 * Carries one project's data as mostly String fields, a few nested objects and two lists. Each is
 * exposed both as a public field and through a getter and setter pair. Most String fields start as
 * "", but brokerage, projectServiceMobile, activity, houses, images and rule start as null. The
 * accessors only read or write their field, so writing a public field directly has the same effect
 * as calling its setter. ReportFailEntity keeps lists of these objects.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorEntity implements Serializable {

	/**
	 * projectId and recordId are kept as text, so comparing two instances' ids needs equals rather
	 * than ==.
	 */
	public String projectId="";
	public String recordId="";
	public String projectName = "";
	public String imageUrl = "";
	/**
	 * Has no initial value, unlike most of its neighbours, so getBrokerage returns null until a
	 * setter or a direct write supplies one.
	 */
	public String brokerage ;
	public String projectDistrictName = "";
	public String projectOpeningDate = "";
	public String projectAddress = "";
	public String projectPropertyCompany = "";
	public String projectSellingPoint = "";
	public String projectAveragePrice = "";
	/**
	 * Also null by default, so callers that use it need their own null check.
	 */
	public String projectServiceMobile;
	public String projectTenementType = "";
	public String projectHouseholdSum = "";
	public String projectCarportSum = "";
	public String projectDevelopers = "";
	public String projectBargainRoomTime = "";
	public String projectOnsellHousing = "";
	public String projectPriceDetail = "";
	public String projectPropertyAge = "";
	public String projectLicenceCode = "";
	public String projectCoveringArea = "";
	public String projectBuildArea = "";
	public String projectArea = "";
	public String projectPropertyCost = "";
	public String projectHot = "";
	/**
	 * The only primitive field. It starts at 1 rather than 0, so an instance that never had it set
	 * reads as 1.
	 */
	public int projectRecommend = 1;
	public String projectDecorate = "";
	public String collect = "";
	/**
	 * recommendNum, visitNum, signNum and userNum hold counts as text. Callers must parse them and
	 * handle text that is not a number.
	 */
	public String recommendNum = "";
	public String visitNum = "";
	public String signNum = "";
	public String userNum = "";
	public String clientProtect = "";
	/**
	 * Coordinates are stored as text, so code that needs numbers must convert them and handle the
	 * empty default.
	 */
	public String projectLon = "";
	public String projectLat = "";


	/**
	 * Kept as plain strings with no format check. The nested rule object has its own startTime and
	 * endTime, which are set independently of these.
	 */
	public String projectRuleStartTime = "";

	public String projectRuleEndTime = "";

	/**
	 * Stored raw. getReportNumber here returns the field unchanged, unlike
	 * RuleEntity.getReportNumber, which maps the code to a label.
	 */
	public String reportNumber = "";
	/**
	 * Nested values default to null. Because the class is Serializable, Java serialization of an
	 * instance with these set also needs ActivityEntity, HouseEntity, BannerEntity and RuleEntity
	 * to be serializable; otherwise it fails with NotSerializableException.
	 */
	public ActivityEntity activity;
	public ArrayList<HouseEntity> houses;
	public ArrayList<BannerEntity> images;
	public RuleEntity rule;

	public String getProjectRuleStartTime() {
		return projectRuleStartTime;
	}

	public void setProjectRuleStartTime(String projectRuleStartTime) {
		this.projectRuleStartTime = projectRuleStartTime;
	}

	public String getProjectRuleEndTime() {
		return projectRuleEndTime;
	}

	public void setProjectRuleEndTime(String projectRuleEndTime) {
		this.projectRuleEndTime = projectRuleEndTime;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	/**
	 * Returns the text as stored, with no trimming or validation.
	 */
	public String getProjectLon() {
		return projectLon;
	}

	public void setProjectLon(String projectLon) {
		this.projectLon = projectLon;
	}

	public String getProjectLat() {
		return projectLat;
	}

	public void setProjectLat(String projectLat) {
		this.projectLat = projectLat;
	}

	public String getClientProtect() {
		return clientProtect;
	}

	public void setClientProtect(String clientProtect) {
		this.clientProtect = clientProtect;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}

	public String getProjectDistrictName() {
		return projectDistrictName;
	}

	public void setProjectDistrictName(String projectDistrictName) {
		this.projectDistrictName = projectDistrictName;
	}

	public String getProjectOpeningDate() {
		return projectOpeningDate;
	}

	public void setProjectOpeningDate(String projectOpeningDate) {
		this.projectOpeningDate = projectOpeningDate;
	}

	public String getProjectAddress() {
		return projectAddress;
	}

	public void setProjectAddress(String projectAddress) {
		this.projectAddress = projectAddress;
	}

	public String getProjectPropertyCompany() {
		return projectPropertyCompany;
	}

	public void setProjectPropertyCompany(String projectPropertyCompany) {
		this.projectPropertyCompany = projectPropertyCompany;
	}

	public String getProjectSellingPoint() {
		return projectSellingPoint;
	}

	public void setProjectSellingPoint(String projectSellingPoint) {
		this.projectSellingPoint = projectSellingPoint;
	}

	public String getProjectAveragePrice() {
		return projectAveragePrice;
	}

	public void setProjectAveragePrice(String projectAveragePrice) {
		this.projectAveragePrice = projectAveragePrice;
	}

	public String getProjectServiceMobile() {
		return projectServiceMobile;
	}

	public void setProjectServiceMobile(String projectServiceMobile) {
		this.projectServiceMobile = projectServiceMobile;
	}

	public String getProjectTenementType() {
		return projectTenementType;
	}

	public void setProjectTenementType(String projectTenementType) {
		this.projectTenementType = projectTenementType;
	}

	public String getProjectHouseholdSum() {
		return projectHouseholdSum;
	}

	public void setProjectHouseholdSum(String projectHouseholdSum) {
		this.projectHouseholdSum = projectHouseholdSum;
	}

	public String getProjectCarportSum() {
		return projectCarportSum;
	}

	public void setProjectCarportSum(String projectCarportSum) {
		this.projectCarportSum = projectCarportSum;
	}

	public String getProjectDevelopers() {
		return projectDevelopers;
	}

	public void setProjectDevelopers(String projectDevelopers) {
		this.projectDevelopers = projectDevelopers;
	}

	public String getProjectBargainRoomTime() {
		return projectBargainRoomTime;
	}

	public void setProjectBargainRoomTime(String projectBargainRoomTime) {
		this.projectBargainRoomTime = projectBargainRoomTime;
	}

	public String getProjectOnsellHousing() {
		return projectOnsellHousing;
	}

	public void setProjectOnsellHousing(String projectOnsellHousing) {
		this.projectOnsellHousing = projectOnsellHousing;
	}

	public String getProjectPriceDetail() {
		return projectPriceDetail;
	}

	public void setProjectPriceDetail(String projectPriceDetail) {
		this.projectPriceDetail = projectPriceDetail;
	}

	public String getProjectPropertyAge() {
		return projectPropertyAge;
	}

	public void setProjectPropertyAge(String projectPropertyAge) {
		this.projectPropertyAge = projectPropertyAge;
	}

	public String getProjectLicenceCode() {
		return projectLicenceCode;
	}

	public void setProjectLicenceCode(String projectLicenceCode) {
		this.projectLicenceCode = projectLicenceCode;
	}

	public String getProjectCoveringArea() {
		return projectCoveringArea;
	}

	public void setProjectCoveringArea(String projectCoveringArea) {
		this.projectCoveringArea = projectCoveringArea;
	}

	public String getProjectBuildArea() {
		return projectBuildArea;
	}

	public void setProjectBuildArea(String projectBuildArea) {
		this.projectBuildArea = projectBuildArea;
	}

	public String getProjectArea() {
		return projectArea;
	}

	public void setProjectArea(String projectArea) {
		this.projectArea = projectArea;
	}

	public String getProjectPropertyCost() {
		return projectPropertyCost;
	}

	public void setProjectPropertyCost(String projectPropertyCost) {
		this.projectPropertyCost = projectPropertyCost;
	}

	public String getProjectHot() {
		return projectHot;
	}

	public void setProjectHot(String projectHot) {
		this.projectHot = projectHot;
	}

	public int getProjectRecommend() {
		return projectRecommend;
	}

	/**
	 * Accepts any int; nothing here restricts the range.
	 */
	public void setProjectRecommend(int projectRecommend) {
		this.projectRecommend = projectRecommend;
	}

	public String getProjectDecorate() {
		return projectDecorate;
	}

	public void setProjectDecorate(String projectDecorate) {
		this.projectDecorate = projectDecorate;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	public String getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}

	public String getSignNum() {
		return signNum;
	}

	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public ActivityEntity getActivity() {
		return activity;
	}

	public void setActivity(ActivityEntity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this entity. It
	 * is null until setHouses runs or the field is written.
	 */
	public ArrayList<HouseEntity> getHouses() {
		return houses;
	}

	public void setHouses(ArrayList<HouseEntity> houses) {
		this.houses = houses;
	}

	/**
	 * Like getHouses, returns the live list or null.
	 */
	public ArrayList<BannerEntity> getImages() {
		return images;
	}

	public void setImages(ArrayList<BannerEntity> images) {
		this.images = images;
	}

	/**
	 * Returns the nested rule or null, so callers reading fields such as reportNumber through it
	 * should check for null first.
	 */
	public RuleEntity getRule() {
		return rule;
	}

	/**
	 * Replacing the rule does not touch this entity's own projectRuleStartTime,
	 * projectRuleEndTime, reportNumber or clientProtect, which keep their values.
	 */
	public void setRule(RuleEntity rule) {
		this.rule = rule;
	}
}
