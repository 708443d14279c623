/*
 * Holds one page of a used-car list reply: a page block, the list of UsedCarEntity items and two
 * strings, all through plain getters and setters with no logic. The field names datalist and page
 * match the keys BaseListHandler reads from a reply's data object.
 */
package com.elratix.car.entity;

import java.util.List;

public class UsedCarListEntity {

	private PageBean page;
	private List<UsedCarEntity> datalist;
	private String total_sell;
	private String sell_car_url;

	public PageBean getPage() {
		return page;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public List<UsedCarEntity> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<UsedCarEntity> datalist) {
		this.datalist = datalist;
	}

	public String getTotal_sell() {
		return total_sell;
	}

	public void setTotal_sell(String total_sell) {
		this.total_sell = total_sell;
	}

	public String getSell_car_url() {
		return sell_car_url;
	}

	public void setSell_car_url(String sell_car_url) {
		this.sell_car_url = sell_car_url;
	}

	/**
	 * Its three int fields stay 0 until their setters are called.
	 */
	public static class PageBean {
		private int tp;
		private int tr;
		private int cp;

		public int getTp() {
			return tp;
		}

		public void setTp(int tp) {
			this.tp = tp;
		}

		public int getTr() {
			return tr;
		}

		public void setTr(int tr) {
			this.tr = tr;
		}

		public int getCp() {
			return cp;
		}

		public void setCp(int cp) {
			this.cp = cp;
		}

	}

}
