/*
 * Holds the data for sharing a short-video card that opens in a web page, adding to the title,
 * url, desc and icon kept by ImShareWeb. Every field here is a String, including the counts and
 * the 0/1 official-media flag, and the class never parses or checks them. Callers fill it either
 * through the full constructor or field by field through the setters, and the getters return
 * exactly what was stored.
 */
package com.veldania.priritor.im.module;

/**
 * 点击短视频圈子话题卡片历史数据，跳转webActivity的的分享格式
 */
public class ImShareVideoDetail  extends ImShareWeb{
	
	/**
	 * 视频播放图片地址
	 */
	private String image_url;
	/**
	 * 视频图片地址
	 */
	private String imageUrl;
	/**视频id*/
	private String videoId;
	/**评论数*/
	private String comm_num;
	/**是否点赞*/
	private String is_like;
	/**点赞数*/
	private String like_num;
	/**转数*/
	private String forward_num;
	/**别名*/
	private String video_alias;
	/**是不是官媒    0 非官媒 1官媒*/
	private String is_vorgm;
	/**节点Id*/
	private  String page;
	/**
	 * ID, cateID and keyword, like the other fields, are only stored and returned, never read
	 * elsewhere in this class.
	 */
	private String ID;
	private String cateID;
	private String keyword;
	/**发送人姓名*/
	private String nickName;
	
	
	
	/**
	 * Leaves every field here null, so the values must come from the setters.
	 */
	public ImShareVideoDetail(){
		
	}
	/**
	 * In this parameter list keyword comes before id, the reverse of the field order, so
	 * positional callers must follow this order. is_like has no parameter and stays null until
	 * setIs_like is called.
	 */
	public ImShareVideoDetail(String title , String url , String desc , String icon,
			String image_url , String imageUrl, String videoId, String comm_num, 
			String like_num, String forward_num, String video_alias,
			String is_vorgm , String page , String keyword , String id ,String cateID, String nickName){
		super(title, url, desc, icon);
		this.imageUrl = imageUrl;
		// image_url and imageUrl are two separate fields, each filled from its own argument and
		// each with its own getter and setter.
		this.image_url = image_url;
		this.videoId = videoId;
		this.comm_num = comm_num;
		this.like_num = like_num;
		this.forward_num = forward_num;
		this.video_alias = video_alias;
		this.is_vorgm = is_vorgm;
		this.page = page;
		this.ID = id;
		this.cateID = cateID;
		this.keyword = keyword;
		this.nickName = nickName;
		
	}
	
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The setter takes "id" but writes the field ID, which is what getID returns.
	 */
	public void setID(String id) {
		ID = id;
	}
	public String getCateID() {
		return cateID;
	}
	public void setCateID(String cateID) {
		this.cateID = cateID;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getIs_vorgm() {
		return is_vorgm;
	}
	public void setIs_vorgm(String is_vorgm) {
		this.is_vorgm = is_vorgm;
	}
	public String getComm_num() {
		return comm_num;
	}
	public void setComm_num(String comm_num) {
		this.comm_num = comm_num;
	}
	
	public String getIs_like() {
		return is_like;
	}
	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
	
	public String getLike_num() {
		return like_num;
	}
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public String getForward_num() {
		return forward_num;
	}
	public void setForward_num(String forward_num) {
		this.forward_num = forward_num;
	}
	public String getVideo_alias() {
		return video_alias;
	}
	public void setVideo_alias(String video_alias) {
		this.video_alias = video_alias;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

}
