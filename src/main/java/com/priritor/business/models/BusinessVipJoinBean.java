/*
 * Plain data holder for an organisation join offer: organisation alias, logo and name, a coin name
 * and count, a join type string, and a list of CoinInfo entries. Each CoinInfo has its own
 * organisation name, coin name and count. Both classes are Serializable and only get and set
 * fields, with no checks or defaults.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessVipJoinBean implements Serializable,DontObfuscateInterface {

	private String org_alias;
	private String org_logo;
	private String org_name;
	private String coin_name;
	private int coin_num;
	private String join_type;
	private ArrayList<CoinInfo> coinInfo;
	

	/**
	 * Returns null until setCoinInfo is called; no empty list is substituted, so null-check before
	 * iterating.
	 */
	public ArrayList<CoinInfo> getCoinInfo() {
		return coinInfo;
	}

	public void setCoinInfo(ArrayList<CoinInfo> coinInfo) {
		this.coinInfo = coinInfo;
	}

	public String getOrg_alias() {
		return org_alias;
	}

	public void setOrg_alias(String org_alias) {
		this.org_alias = org_alias;
	}

	public String getOrg_logo() {
		return org_logo;
	}

	public void setOrg_logo(String org_logo) {
		this.org_logo = org_logo;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getCoin_name() {
		return coin_name;
	}

	public void setCoin_name(String coin_name) {
		this.coin_name = coin_name;
	}

	public int getCoin_num() {
		return coin_num;
	}

	public void setCoin_num(int coin_num) {
		this.coin_num = coin_num;
	}

	public String getJoin_type() {
		return join_type;
	}

	public void setJoin_type(String join_type) {
		this.join_type = join_type;
	}

	/**
	 * As a non-static inner class, each CoinInfo holds a hidden reference to an enclosing
	 * BusinessVipJoinBean and can only be created through one. Serializing a CoinInfo therefore
	 * also serializes that outer object.
	 */
	public class CoinInfo implements Serializable,DontObfuscateInterface {

		private String org_name;
		private String coin_name;
		private int coin_num;

		public String getOrg_name() {
			return org_name;
		}

		public void setOrg_name(String org_name) {
			this.org_name = org_name;
		}

		public String getCoin_name() {
			return coin_name;
		}

		public void setCoin_name(String coin_name) {
			this.coin_name = coin_name;
		}

		public int getCoin_num() {
			return coin_num;
		}

		public void setCoin_num(int coin_num) {
			this.coin_num = coin_num;
		}

	}
}
