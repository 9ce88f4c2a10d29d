/*
 * Holds one coupon record as plain fields with a getter and setter each, storing whatever it is
 * given with no checks or conversion; it implements Serializable so instances can go through Java
 * serialization.
 */
package cn.rallavio.app.entity.user;

import java.io.Serializable;

public class YHQItem implements Serializable{
	
	
	private String coupon_no;//	String		优惠券id
	private int status;//	int		优惠券状态
	private int price_type;//	int		优惠券类型
	/**
	 * The face value is kept as a String, so nothing here parses or formats it.
	 */
	private String price;//	String		优惠券面额
	/**
	 * Begin and end times are plain strings; nothing here parses them or checks that begin comes
	 * before end.
	 */
	private String valid_begin;//	String		优惠券生效时间
	private String valid_end;//	String		优惠券失效时间
	private int cost_type;//	int		适用消费类型
	/**
	 * Held as an int; this class gives its values no meaning.
	 */
	private int is_superposition;//	int		可否与其他优惠券一起使用
	/**
	 * Set separately from price_type, and changing one never updates the other, so callers must
	 * keep the code and its display text consistent.
	 */
	private String price_type_name;//	String		类型汉字拼接(可直接显示给用户看)
	private String cost_type_name;//	String		消费类型汉字拼接(可直接显示给用户看)
	private String describ;//	String		优惠券描述
	
	
	public String getCoupon_no() {
		return coupon_no;
	}
	public void setCoupon_no(String coupon_no) {
		this.coupon_no = coupon_no;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPrice_type() {
		return price_type;
	}
	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getValid_begin() {
		return valid_begin;
	}
	public void setValid_begin(String valid_begin) {
		this.valid_begin = valid_begin;
	}
	public String getValid_end() {
		return valid_end;
	}
	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}
	public int getCost_type() {
		return cost_type;
	}
	public void setCost_type(int cost_type) {
		this.cost_type = cost_type;
	}
	public int getIs_superposition() {
		return is_superposition;
	}
	public void setIs_superposition(int is_superposition) {
		this.is_superposition = is_superposition;
	}
	public String getPrice_type_name() {
		return price_type_name;
	}
	public void setPrice_type_name(String price_type_name) {
		this.price_type_name = price_type_name;
	}
	public String getCost_type_name() {
		return cost_type_name;
	}
	public void setCost_type_name(String cost_type_name) {
		this.cost_type_name = cost_type_name;
	}
	public String getDescrib() {
		return describ;
	}
	public void setDescrib(String describ) {
		this.describ = describ;
	}

}
