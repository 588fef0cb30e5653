/*
 * Holds the app's shared configuration: server base addresses, relative paths for each backend
 * endpoint, response codes, cache and database settings, paging size and version-check states. Two
 * helpers build full image URLs. Endpoint paths are only suffixes and must be appended to a base
 * address before use. getImgUrl takes its base from a string resource, not from IMG_URL.
 */
package com.jr.wangzai.moshou.utils;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;

@SuppressWarnings("static-access")
public class Const {

	public static final String IMG_URL="https://203.0.113.10";
	public static  final  String BASIC_URL="https://203.0.113.11:8080/xktservice";
	/**
	 * version and terminal are not final, so any code can reassign them at runtime, and every
	 * later reader sees the new value.
	 */
	public static String version = "1.0";// 版本号
	public static final String SHARE_URL="http://share.example/xkt/index.html?pid=";//分享页面
	public static String terminal = "android";// 终端
	
	/**
	 * Most paths below start with a slash, so the base they are appended to should not end with
	 * one.
	 */
	public static final String REGISTER="/mobile/regist";//注册
	public static final String LOGIN="/login";//登录
	public static final String USER_PROBLEM="/question/get";//遇到问题
	public static final String USER_INFO="/person/get";//获取用户信息
	/**
	 * This path, CATEGORYS and the School/... paths carry no leading slash, so whatever they are
	 * joined to must supply the separator itself.
	 */
	public static final String CHECKTOKEN="User/loginWithToken";//校验荣云token
	public static final String REG_SEND_CODE="/regist/send/sms/code";//注册验证码
	public static final String LOGINOUT="/logout";//登出
	public static final String PWD_FIND="/password/retrieve";//忘记密码
	public static final String PWD_SEND_CODE="/send/sms/code";//忘记密码验证码
	public static final String PWD_MODIFY="/person/password/modify";//修改密码
	public static final String USER_HEADIMG="/file/upload/user/header";//上传用户头像
	public static final String MODEIFY_PHONE="/person/mobile/modify";//换绑手机号
	public static final String USER_UPDATE="/person/modify";//完善用户信息
	public static final String USER_AGREE="/protocol/get";//会员协议
	public static final String MESSAGE_COUNT="/message/count";//获取未读消息
	public static final String MESSAGE="/message/get";//获取消息列表
	public static final String MESSAGE_READ="/message/read";//查看消息 
	
	public static final String APP_INFO="/config/android/get";//获取应用信息配置
	public static final String CATEGORYS="Category/getAllCategories";//分类名称
	public static final String SCHOOL_BANNER="School/getSchoolBanner";//banner  
	public static final String SCHOOL_Announcement="School/getSchoolAnnouncement";  //公告
	public static final String RECOMMEND_COURSES="School/getRecommendCourses";  //推荐课程
	public static final String WEEK_COURSES="School/getWeekRecommendCourses"; //周课程
	/**
	 * The comment says a dictionary value is added, so callers attach it to the request
	 * themselves; the constant holds only the bare path.
	 */
	public static final String FLOOR_ALL="/project/recommend/list"; //楼盘列表，加字典值
	public static final String FLOOR_CITY="/project/cities/get"; //楼盘列表筛选城市
	public static final String FLOOR_DISTRICT="/project/district/get"; //楼盘列表筛选区域
	public static final String FLOOR_CONDITION="/project/list/condition"; //楼盘列表筛选条件获取
	public static final String FLOOR_HOT="/project/list/hot"; //热门楼盘筛选
	public static final String FLOOR_DETAILS="/project/detail/get"; //楼盘列表详情
	public static final String CUSTOMER_LIST="/customer/list";//客户管理列表
	public static final String CUSTOMER_DETAILS="/customer/detail/get"; //客户详情
	public static final String ADD_CUSTOMER="/customer/add"; //客户新增
	public static final String CUSTOMER_DEL="/customer/delete";//客户删除
	public static final String CUSTOMER_UPDATE="/customer/update";//客户修改
	
	public static final String goods_list="/goods/list";//商品列表
	public static final String goods_details="/goods/detail";//商品详情
	public static final String goods_change="/goods/order/add";//商品兑换
	public static final String goods_change_list="/goods/order/list";//商品兑换记录
	public static final String MAIN_BANNER="/banner/image/get"; //首页轮播图
	public static final String FLOOR_COLLECT="/project/collect/list";//收藏楼盘列表
	public static final String COLLECT_ADD="/project/collect/add"; //收藏新增
	public static final String COLLECT_CANCEL="/project/collect/cancel";//收藏取消
	
	public static final String REPORT_CUSTOMER="/project/un/recommend/customer/list";//已报备客户列表
	public static final String ADD_REPORT="/recommend/add";       //新增报备
	public static final String REPORT_ALL="/recommend/list"; //全部报备列表
	public static final String REPORT_DEL="/recommend/revocation";//报备撤销
	public static final String REPORT_DETAILS="/recommend/detail/get"; //报备详情
	public static final String record_list="/vip/score/record/get";//可用积分查询
	public static final String vip_card="/user/vip/add";//等级卡申请
	public static final String add_vip="/vip/record/add";//添加开通vip记录
	
	 
	public static final String recommend_statistic="/recommend/statistic/get";//报备统计
	public static final String lock_list="/project/lock/list";//码客报备客户列表
	public static final String house_lock="/project/lock/add";//增加楼盘锁定
	public static final String MYCUSTOMER="/project/recommend/customer/list";//我的客户
	
  	// 数据库名称
	public static final String DB_NAME = "jirui";

	// 缓存端口
	public static final int CACHE_PROT = 8800;

	// web资源端口
	public static final int WEB_RES_PROT = 8801;

	// 缓存码
	public static final int CACHE_CODE = 4369;

	// 缓存唯一标示符类型
	public static final String CACHE_KEY_TYPE = "m3u8_key";

	public static final String CACHE_USER_TYPE = "user";
	
	/**
	 * Response codes are kept as strings and must be compared with equals against the code as
	 * received; OK below is the int form of the success value.
	 */
	public static final String CODE_SUCCESS="200"; //返回成功标示
	public static final String CODE_REPORT_SUC="207"; //报备成功标示
	public static final String CODE_REPORT_MISSTIME="208"; //报备返回码
	
	public static final String CODE_REPORT_ERROR="206"; //报备失败标示
	public static final String CODE_TOKEN_MISS="20112";  //token丢失
	public static final String CODE_ID_MISS="20100"; //id 丢失
	public static final int OK = 200;
	/**
	 * Default page size for list requests.
	 */
	public static final int LIMIT=10; // 列表默认条数
	public static final String ID="id";
	
	/**
	 * The three version-check states are ordered -1, 0, 1, so a result can be compared numerically
	 * as well as by equality.
	 */
	public static  final int LOW_VERSIO=-1;  //版本检测
	public static  final int NORMAL_VERSIO=0; //版本检测
	public static  final int HEIGHT_VERSIO=1 ; //版本检测
	
	/**
	 * Prepends the server_url string resource, read through the application instance, so
	 * EdusohoApp.app must already be set. imgurl is appended as is, and a null argument becomes
	 * the text "null" through string concatenation.
	 */
	public  static String getImgUrl(String imgurl){
		return EdusohoApp.app.getString(R.string.server_url)+imgurl;
	}
	
	/**
	 * Builds a static map image request centred on the given point, with longitude before
	 * latitude, a fixed 720x400 size and zoom 17. The doubles use Java's default formatting, so
	 * 116.4 and 39.9 give center=116.4,39.9.
	 */
	public  static String getMapImgUrl(double longitude, double latitude){
				String imgurl="http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE&center="+longitude+","+latitude+"&width=720&height=400&zoom=17&dpiType=ph";
				return imgurl;
	}
	
}
